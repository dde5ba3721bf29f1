package app.photo.ui;

import app.daldebex.DaldeBexUtil;
import com.raldator.photo_profession.ui.PhotoProfessionCameraActivity;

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
