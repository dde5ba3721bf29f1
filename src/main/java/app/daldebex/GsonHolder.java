/*
 * Shares one Gson instance, built with default settings, through a static field.
 */
package app.daldebex;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHolder {
    public static Gson gson = new GsonBuilder()
            .create();
}
