/*
 * Click handler for switching lenses on PhotoProfessionCameraActivity. It works directly on the
 * activity's public fields, so that activity owns every view and flag changed here.
 */
package app.photo.ui;

import android.view.View;

import com.raldator.photo_profession.ui.PhotoProfessionCameraActivity;
import com.raldator.photo_profession.ui.R;

import com.otaliastudios.cameraview.controls.Flash;

import permission.view.ViewUtils;

/**
 * Updates flash, mirrorMode and the template icon to match the facing reported by cameraView.toggleFacing().
 */
public class CameraFacingClickListener implements View.OnClickListener {

    public final PhotoProfessionCameraActivity activity;

    public CameraFacingClickListener(PhotoProfessionCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // A second tap inside ViewUtils' double-click window is dropped, so the lens does not flip
        // twice.
        if (ViewUtils.isDoubleClick()) return;
        // Taps are ignored while cameraView.isTakingPicture() or isTakingVideo() returns true.
        if (activity.cameraView.isTakingPicture() || activity.cameraView.isTakingVideo()) return;
        // toggleFacing() returns the facing after the switch, so each case sets up for the lens
        // now in use.
        switch (activity.cameraView.toggleFacing()) {
            case BACK:
                // Back lens: the flash button becomes usable again, but the flash mode itself is
                // left as it is.
                activity.flashButton.setEnabled(true);
                activity.mirrorMode = 0;
                activity.templateButton.setImageResource(R.mipmap.icon_camera_template_photo_profession);
                break;
            case FRONT:
                // Front lens: flash is forced off and its button locked, and the icon is reset to
                // the off state so it matches.
                activity.mirrorMode = 1;
                activity.flashButton.setEnabled(false);
                activity.cameraView.setFlash(Flash.OFF);
                activity.flashButton.setImageResource(R.mipmap.icon_flash_n_photo_profession);
                activity.templateButton.setImageResource(R.mipmap.icon_camera_template_big_photo_profession);
                break;
        }
    }
}
