package app.photo.ui;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldator.zh.bafenyilib.config.BFYConfig;

/**
 * All four methods use the same private "photo_profession" file. Getters return the default when
 * the key is absent.
 */
public class PreferenceStore {
    public static int getInt2(String str, int Default) {
        SharedPreferences sp = BFYConfig.getApp().getSharedPreferences("photo_profession", Context.MODE_PRIVATE);
        // Throws ClassCastException if the key was stored with another type.
        return sp.getInt(str, Default);
    }

    public static void putInt(String str, int z) {
        SharedPreferences.Editor edit = BFYConfig.getApp().getSharedPreferences("photo_profession", Context.MODE_PRIVATE).edit();
        edit.putInt(str, z);
        // apply() writes in the background; the new value is readable at once.
        edit.apply();
    }

    public static boolean getBoolean2(String str, boolean Default) {
        SharedPreferences sp = BFYConfig.getApp().getSharedPreferences("photo_profession", Context.MODE_PRIVATE);
        return sp.getBoolean(str, Default);
    }

    public static void putBoolean(String str, boolean z) {
        SharedPreferences.Editor edit = BFYConfig.getApp().getSharedPreferences("photo_profession", Context.MODE_PRIVATE).edit();
        edit.putBoolean(str, z);
        edit.apply();
    }
}
