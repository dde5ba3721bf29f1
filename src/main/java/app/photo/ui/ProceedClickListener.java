/*
 * Click handler that starts cropping unless the photo was already processed and
 * PhotoHelper.shouldShowAd returns false; in that case it shows the times-error dialog instead.
 */
package app.photo.ui;

import android.view.View;

import com.raldator.photo_profession.ui.PhotoProfessionCropActivity;

public class ProceedClickListener implements View.OnClickListener {
    public final PhotoProfessionCropActivity activity;

    public ProceedClickListener(PhotoProfessionCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.photoProcessed && !PhotoHelper.shouldShowAd()) {
            PhotoHelper.showTimesErrorDialog(activity);
        } else {
            activity.startCrop();
        }
    }
}
