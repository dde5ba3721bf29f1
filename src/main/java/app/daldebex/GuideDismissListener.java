package app.daldebex;

import android.view.View;

import com.raldator.photo_travel.ui.DaldeBexEditActivity;

/**
 * Hides the edit guide and records firstIntoEditDaldeBex as false in the photo_travel
 * preferences.
 */
public class GuideDismissListener implements View.OnClickListener {
    public final DaldeBexEditActivity activity;

    public GuideDismissListener(DaldeBexEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrefsHelper.putBoolean("firstIntoEditDaldeBex", false);
        activity.editGuideLayout.setVisibility(View.GONE);
    }
}
