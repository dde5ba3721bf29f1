/*
 * Capture button handler: after the shared ViewUtils 500 ms debounce, it shows DaldeBexUtil's id
 * dialog and asks the camera view to take a picture.
 */
package app.photo.ui;

import android.view.View;

import com.raldator.photo_profession.ui.PhotoProfessionCameraActivity;

import app.daldebex.DaldeBexUtil;
import permission.view.ViewUtils;

public class CaptureClickListener implements View.OnClickListener {
    public final PhotoProfessionCameraActivity activity;

    public CaptureClickListener(PhotoProfessionCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ViewUtils.isDoubleClick()) return;
        // The dialog is shown even when the camera view is null or already taking a picture.
        DaldeBexUtil.showIdDialog(activity, "人像识别中");
        if (activity.cameraView != null && !activity.cameraView.isTakingPicture()) {
            activity.cameraView.takePicture();
        }
    }
}
