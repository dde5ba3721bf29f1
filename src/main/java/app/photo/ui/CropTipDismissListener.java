package app.photo.ui;

import android.view.View;

import com.raldator.photo_profession.ui.PhotoProfessionCropActivity;

/**
 * Closes the crop guide for good: hides it and records firstIntoCropPhotoProfession as false.
 */
public class CropTipDismissListener implements View.OnClickListener {
    public final PhotoProfessionCropActivity activity;

    public CropTipDismissListener(PhotoProfessionCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PreferenceStore.putBoolean("firstIntoCropPhotoProfession", false);
        activity.cropGuideLayout.setVisibility(View.GONE);
    }
}
