/*
 * Runnable that closes the dialog tracked by DaldeBexUtil. Its activity argument is not kept.
 */
package app.photo.ui;

import com.raldator.photo_profession.ui.PhotoProfessionCameraActivity;

import app.daldebex.DaldeBexUtil;

public class DismissDialogTask implements Runnable {

    public DismissDialogTask(PhotoProfessionCameraActivity activity) {
    }

    @Override
    public void run() {
        DaldeBexUtil.dismissDialog();
    }
}
