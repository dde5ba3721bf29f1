package app.module.poems.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import permission.view.ViewUtils;

public class AppUtils {

    /**
     * Returns the whole asset as UTF-8 text, or null when it can't be read.
     */
    public static String readAsset(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void setScreenGuard(Activity activity, View view) {
        ViewUtils.fitViewToBannerHeight(activity, view);
    }
}
