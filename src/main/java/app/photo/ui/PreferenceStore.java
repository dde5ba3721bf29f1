/*
 * Reads and writes simple settings in the app's private SharedPreferences file "photo_profession".
 * It reaches the file through the application from BFYConfig, so callers need no Context of their
 * own. Each call fetches the store again.
 */
package app.photo.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldator.zh.bafenyilib.config.BFYConfig;

public class PreferenceStore {
    public static int getInt(String key, int defaultValue) {
        SharedPreferences sp = BFYConfig.getApp().getSharedPreferences("photo_profession", Context.MODE_PRIVATE);
        // Returns defaultValue when the key is absent. A key stored with another type makes
        // SharedPreferences throw ClassCastException.
        return sp.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor edit = BFYConfig.getApp().getSharedPreferences("photo_profession", Context.MODE_PRIVATE).edit();
        edit.putInt(key, value);
        // apply() updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        edit.apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences sp = BFYConfig.getApp().getSharedPreferences("photo_profession", Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = BFYConfig.getApp().getSharedPreferences("photo_profession", Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, value);
        edit.apply();
    }
}
