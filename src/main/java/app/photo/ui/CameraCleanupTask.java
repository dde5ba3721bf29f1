package app.photo.ui;

import com.raldator.photo_profession.ui.PhotoProfessionCameraActivity;

import app.daldebex.DaldeBexUtil;

public class CameraCleanupTask implements Runnable {

    /**
     * The activity argument is ignored; the task only closes the current dialog.
     */
    public CameraCleanupTask(PhotoProfessionCameraActivity activity) {
    }

    @Override
    public void run() {
        DaldeBexUtil.dismissDialog();
    }
}
