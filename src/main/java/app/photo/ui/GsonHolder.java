/*
 * Holds one shared Gson instance built with the default builder settings.
 */
package app.photo.ui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder {
    public static Gson gson=new GsonBuilder().create();
}
