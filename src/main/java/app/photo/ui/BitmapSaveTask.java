/*
 * Writes a full image and a thumbnail as PNG files through ImageSaver. Unless the download screen
 * is closing, it then posts SaveSuccessRunnable to that screen's UI thread.
 */
package app.photo.ui;

import android.graphics.Bitmap;

import com.raldator.photo_profession.ui.PhotoProfessionDownloadActivity.SaveHandler.DownloadResultHost;

public class BitmapSaveTask implements Runnable {

    public final ImageSaver saver;
    public final Bitmap bitmap;
    public final Bitmap thumbnail;
    public final ImageSaver.SaveCallback callback;

    public BitmapSaveTask(ImageSaver saver, Bitmap bitmap, Bitmap thumbnail, ImageSaver.SaveCallback callback) {
        this.saver = saver;
        this.bitmap = bitmap;
        this.thumbnail = thumbnail;
        this.callback = callback;
    }

    @Override
    public void run() {
        // File names come from each bitmap's toString() plus .png, so neither bitmap may be null.
        saver.saveBitmap(bitmap, bitmap.toString() + ".png");
        saver.saveBitmap(thumbnail, thumbnail.toString() + ".png");
        // The callback must be a DownloadResultHost. Any other SaveCallback fails this cast after
        // both files are written.
        DownloadResultHost host = (DownloadResultHost) callback;
        // When the activity is finishing, no success message appears, although the files are
        // already on disk.
        if (!host.owner.activity.isFinishing()) {
            host.owner.activity.runOnUiThread(new SaveSuccessRunnable(host));
        }
    }
}
