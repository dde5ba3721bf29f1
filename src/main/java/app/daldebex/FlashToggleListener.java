/*
 * Toggles the camera flash between TORCH and OFF and swaps the flash button icon to match; nothing
 * happens while cameraView is null.
 */
package app.daldebex;

import android.view.View;

import com.raldator.photo_travel.ui.DaldeBexCameraActivity;
import com.raldator.photo_travel.ui.R;
import com.otaliastudios.cameraview.controls.Flash;

public class FlashToggleListener implements View.OnClickListener {
    public final DaldeBexCameraActivity activity;

    public FlashToggleListener(DaldeBexCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.cameraView != null) {
            // Any mode other than TORCH, such as AUTO or ON, counts as off and switches to TORCH.
            if (Flash.TORCH == activity.cameraView.getFlash()) {
                activity.cameraView.setFlash(Flash.OFF);
                activity.flashButton.setImageResource(R.mipmap.icon_flash_n_photo_travel);
            } else {
                activity.cameraView.setFlash(Flash.TORCH);
                activity.flashButton.setImageResource(R.mipmap.icon_flash_s_light_photo_travel);
            }
        }
    }
}
