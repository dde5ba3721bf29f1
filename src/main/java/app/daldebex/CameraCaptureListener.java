package app.daldebex;

import android.view.View;

import com.raldator.photo_travel.ui.DaldeBexCameraActivity;

import permission.view.ViewUtils;

/**
 * Capture button handler. It shows the recognition dialog first, then takes a picture only when
 * cameraView exists and is not already taking one.
 */
public class CameraCaptureListener implements View.OnClickListener {
    public final DaldeBexCameraActivity activity;

    public CameraCaptureListener(DaldeBexCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ViewUtils.isDoubleClick()) return;
        DaldeBexUtil.showIdDialog(activity, "人像识别中");
        if (activity.cameraView != null && !activity.cameraView.isTakingPicture()) {
            activity.cameraView.takePicture();
        }
    }
}
