package com.raldator.photo_travel.ui;

import app.daldebex.BitmapSaver;

/**
 * Save callback of DaldeBexDownloadActivity.saveImage; outer is the save step it belongs to.
 */
public class DownloadSaveCallback implements BitmapSaver.SaveCallback {
    public final SaveStep outer;

    public DownloadSaveCallback(DaldeBexDownloadActivity activity) {
        outer = new SaveStep(activity);
    }

    public static class SaveStep {
        public final DaldeBexDownloadActivity activity;

        SaveStep(DaldeBexDownloadActivity activity) {
            this.activity = activity;
        }
    }
}
