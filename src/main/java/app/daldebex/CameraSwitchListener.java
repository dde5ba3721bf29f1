package app.daldebex;

import android.view.View;

import com.raldator.photo_travel.ui.DaldeBexCameraActivity;
import com.raldator.photo_travel.ui.R;
import com.otaliastudios.cameraview.controls.Flash;

/**
 * Updates flash and template state to match the value of cameraView.j().
 */
public class CameraSwitchListener implements View.OnClickListener {
    public final DaldeBexCameraActivity activity;

    public CameraSwitchListener(DaldeBexCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (DaldeBexUtil.isDoubleClick()) return;
        // Nothing changes while g() or h() is true.
        if (!activity.cameraView.g() && !activity.cameraView.h()) {
            switch (activity.cameraView.j()) {
                // cameraFacing is 0 for BACK and 1 for FRONT.
                case BACK:
                    activity.flashButton.setEnabled(true);
                    activity.cameraFacing = 0;
                    activity.templateButton.setImageResource(R.mipmap.icon_camera_template_photo_travel);
                    break;
                // FRONT forces the flash OFF and disables its button. BACK re-enables the button
                // but leaves the flash mode and icon unchanged.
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
