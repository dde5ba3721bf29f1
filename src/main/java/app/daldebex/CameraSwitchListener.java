/*
 * Click handler for the camera screen that flips between back and front cameras. It then sets the
 * activity's cameraFacing, flash button and template icon to match the new facing. Clicks that
 * ViewUtils reports as double clicks are dropped.
 */
package app.daldebex;

import android.view.View;

import com.raldator.photo_travel.ui.DaldeBexCameraActivity;
import com.raldator.photo_travel.ui.R;
import com.otaliastudios.cameraview.controls.Flash;

import permission.view.ViewUtils;

/**
 * Updates flash and template state to match the value of cameraView.toggleFacing().
 */
public class CameraSwitchListener implements View.OnClickListener {
    public final DaldeBexCameraActivity activity;

    public CameraSwitchListener(DaldeBexCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ViewUtils.isDoubleClick()) return;
        // Nothing changes while a picture or video is being taken.
        if (!activity.cameraView.isTakingPicture() && !activity.cameraView.isTakingVideo()) {
            switch (activity.cameraView.toggleFacing()) {
                case BACK:
                    activity.flashButton.setEnabled(true);
                    // cameraFacing is 0 for back and 1 for front. Going back only re-enables the
                    // flash button and leaves the flash mode as it is.
                    activity.cameraFacing = 0;
                    activity.templateButton.setImageResource(R.mipmap.icon_camera_template_photo_travel);
                    break;
                // The front camera forces flash OFF, disables its button and shows the off icon,
                // so no torch state carries over.
                case FRONT:
                    activity.cameraFacing = 1;
                    activity.flashButton.setEnabled(false);
                    activity.cameraView.setFlash(Flash.OFF);
                    activity.flashButton.setImageResource(R.mipmap.icon_flash_n_photo_travel);
                    activity.templateButton.setImageResource(R.mipmap.icon_camera_template_big_photo_travel);
                    break;
            }
        }
    }
}
