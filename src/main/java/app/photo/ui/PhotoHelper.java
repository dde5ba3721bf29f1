package app.photo.ui;

import android.app.Activity;

import app.daldebex.DaldeBexUtil;

/**
 * The professional ID photo's daily use gate, on its own counter; the rest of its helpers are
 * DaldeBexUtil's.
 */
public class PhotoHelper {

    public static boolean shouldShowAd() {
        return PreferenceStore.getInt("photoProfessionTimes", 0) < DaldeBexUtil.DAILY_FREE_TIMES;
    }

    public static void showTimesErrorDialog(Activity activity) {
        DaldeBexUtil.showTimesError(activity);
    }
}
