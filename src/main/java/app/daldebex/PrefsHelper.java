/*
 * Static int and boolean accessors for the application's private "photo_travel" SharedPreferences,
 * reached through BFYConfig.getApp(). The getters return defaultValue when the key is absent. The
 * setters write with apply(), which updates the in-memory copy at once and saves to disk
 * asynchronously, so a read right after a put already sees the new value.
 */
package app.daldebex;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldator.zh.bafenyilib.config.BFYConfig;

public class PrefsHelper {
    public static int getInt(String key, int defaultValue) {
        return BFYConfig.getApp().getSharedPreferences("photo_travel", Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = BFYConfig.getApp().getSharedPreferences("photo_travel", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }


    public static boolean getBoolean(String key, boolean defaultValue) {
        return BFYConfig.getApp().getSharedPreferences("photo_travel", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = BFYConfig.getApp().getSharedPreferences("photo_travel", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
