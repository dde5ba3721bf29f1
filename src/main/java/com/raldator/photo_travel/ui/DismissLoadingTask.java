/*
 * Runnable that closes the shared loading dialog through DaldeBexUtil; the constructor ignores its
 * activity argument.
 */
package com.raldator.photo_travel.ui;

import app.daldebex.DaldeBexUtil;

public class DismissLoadingTask implements Runnable {
    public DismissLoadingTask(DaldeBexCropActivity daldeBexCropActivity) {
    }

    @Override
    public void run() {
        DaldeBexUtil.dismissDialog();
    }

}
