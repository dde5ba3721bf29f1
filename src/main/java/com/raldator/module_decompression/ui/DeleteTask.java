/*
 * Started on its own thread by HistoryActivity; it deletes the path recursively, then posts a
 * RefreshTask to the activity's UI thread to update Realm and the list.
 */
package com.raldator.module_decompression.ui;

import app.decompression.util.DecompressionUtils;

public class DeleteTask implements Runnable {
    public final HistoryActivity activity;
    public final String path;
    public final String fileName;


    public DeleteTask(HistoryActivity activity, String path, String fileName) {
        this.activity = activity;
        this.path = path;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        DecompressionUtils.deleteRecursively(path);
        activity.runOnUiThread(new RefreshTask(this));
    }
}
