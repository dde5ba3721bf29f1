/*
 * Toggles the camera's torch from the flash button and swaps the button icon to match.
 */
package app.photo.ui;

import android.view.View;

import com.raldator.photo_profession.ui.PhotoProfessionCameraActivity;
import com.raldator.photo_profession.ui.R;

import com.otaliastudios.cameraview.controls.Flash;

public class FlashToggleClickListener implements View.OnClickListener {

    public final PhotoProfessionCameraActivity activity;

    public FlashToggleClickListener(PhotoProfessionCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps are dropped while cameraView is null, so nothing happens before the camera view
        // exists.
        if (activity.cameraView != null) {
            // Only TORCH counts as on. Any other mode, such as OFF or AUTO, switches to TORCH on
            // this tap.
            if (Flash.TORCH == activity.cameraView.getFlash()) {
                activity.cameraView.setFlash(Flash.OFF);
                activity.flashButton.setImageResource(R.mipmap.icon_flash_n_photo_profession);
            } else {
                activity.cameraView.setFlash(Flash.TORCH);
                activity.flashButton.setImageResource(R.mipmap.icon_flash_s_light_photo_profession);
            }
        }
    }
}
