package app.daldebex;

import android.view.View;

import com.raldator.photo_travel.ui.DaldeBexCropActivity;

/**
 * Closes the crop guide for good: hides it and records firstIntoCropDaldeBex as false.
 */
public class CropHintClickListener implements View.OnClickListener {
    public final DaldeBexCropActivity activity;

    public CropHintClickListener(DaldeBexCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PrefsHelper.putBoolean("firstIntoCropDaldeBex", false);
        activity.guideLayout.setVisibility(View.GONE);
    }
}
