package app.daldebex;

import android.util.Base64;

public class Base64Helper {

    /** Base64 on one line, as the face services take it. */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
