/*
 * Saves two bitmaps in turn through one BitmapSaver, naming each file by the bitmap's toString()
 * plus ".png". Unless the download activity is finishing, it then posts SaveSuccessRunnable to the
 * UI thread.
 */
package app.daldebex;

import android.graphics.Bitmap;

import com.raldator.photo_travel.ui.DownloadSaveCallback;

public class SaveBitmapRunnable implements Runnable {
    public final BitmapSaver saver;
    public final Bitmap firstBitmap;
    public final Bitmap secondBitmap;
    public final BitmapSaver.SaveCallback callback;

    public SaveBitmapRunnable(BitmapSaver saver, Bitmap firstBitmap, Bitmap secondBitmap,
                              BitmapSaver.SaveCallback callback) {
        this.saver = saver;
        this.firstBitmap = firstBitmap;
        this.secondBitmap = secondBitmap;
        this.callback = callback;
    }

    @Override
    public void run() {
        saver.saveBitmap(firstBitmap, firstBitmap.toString() + ".png");
        saver.saveBitmap(secondBitmap, secondBitmap.toString() + ".png");
        // callback has to be a DownloadSaveCallback, or this cast throws ClassCastException.
        DownloadSaveCallback saveCallback = (DownloadSaveCallback) callback;
        if (!saveCallback.outer.activity.isFinishing()) {
            saveCallback.outer.activity.runOnUiThread(new SaveSuccessRunnable(saveCallback));
        }
    }
}
