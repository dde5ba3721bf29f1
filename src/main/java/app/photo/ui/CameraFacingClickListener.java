package app.photo.ui;

import android.view.View;

import com.raldator.photo_profession.ui.PhotoProfessionCameraActivity;
import com.raldator.photo_profession.ui.R;

import f.k.a.h.f_2;

/**
 * Updates flash, mirrorMode and the template icon to match the facing reported by cameraView.j().
 */
public class CameraFacingClickListener implements View.OnClickListener {

    public final PhotoProfessionCameraActivity activity;

    public CameraFacingClickListener(PhotoProfessionCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (PhotoHelper.isRapidRepeat()) return;
        // Taps are ignored while cameraView.g() or h() returns true.
        if (activity.cameraView.g() || activity.cameraView.h()) return;
        switch (activity.cameraView.j()) {
            case BACK:
                activity.flashButton.setEnabled(true);
                activity.mirrorMode = 0;
                activity.templateButton.setImageResource(R.mipmap.icon_camera_template_photo_profession);
                break;
            case FRONT:
                // Flash is forced off before its button is disabled, so the camera is never left
                // on with no way to turn it off.
                activity.mirrorMode = 1;
                activity.flashButton.setEnabled(false);
                activity.cameraView.setFlash(f_2.OFF);
                activity.flashButton.setImageResource(R.mipmap.icon_flash_n_photo_profession);
                activity.templateButton.setImageResource(R.mipmap.icon_camera_template_big_photo_profession);
                break;
        }
    }
}
