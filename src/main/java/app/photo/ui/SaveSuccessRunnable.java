/*
 * Completes a successful save on the download screen. BitmapSaveTask posts it to the UI thread,
 * which Toast needs.
 */
package app.photo.ui;

import android.widget.Toast;

import com.raldator.photo_profession.ui.PhotoProfessionDownloadActivity.SaveHandler.DownloadResultHost;

import app.daldebex.DaldeBexUtil;

public class SaveSuccessRunnable implements Runnable {

    public final DownloadResultHost host;

    public SaveSuccessRunnable(DownloadResultHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Closes the progress dialog first, then records on the activity that the image is saved
        // before showing a short message.
        DaldeBexUtil.dismissDialog();
        host.owner.activity.isSaved = true;
        Toast.makeText(host.owner.activity, "图片保存成功", Toast.LENGTH_SHORT).show();
    }
}
