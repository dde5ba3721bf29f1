/*
 * Runnable that closes the shared loading dialog when run; it keeps no reference to the activity.
 */
package com.raldator.photo_profession.ui;

import app.daldebex.DaldeBexUtil;

public class DismissLoadingTask implements Runnable {
    public DismissLoadingTask(PhotoProfessionCropActivity activity) {
        super();
    }

    @Override
    public void run() {
        DaldeBexUtil.dismissDialog();
    }
}
