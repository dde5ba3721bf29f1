package app.module.poems.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.ResourceUtils;

import permission.view.ViewUtils;

public class AppUtils {

    /**
     * Returns the whole asset as UTF-8 text, or null when it can't be read.
     */
    public static String readAsset(String fileName, Context context) {
        return ResourceUtils.readAssets2String(fileName, "UTF-8");
    }

    public static void fitViewToBannerHeight(Activity activity, View view) {
        ViewUtils.fitViewToBannerHeight(activity, view);
    }
}
