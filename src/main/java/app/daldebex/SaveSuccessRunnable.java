/*
 * Runs on the UI thread once both saves return: it dismisses the progress dialog, marks the
 * download activity as saved and shows a short success toast.
 */
package app.daldebex;

import android.widget.Toast;

import com.raldator.photo_travel.ui.DownloadSaveCallback;

public class SaveSuccessRunnable implements Runnable {
    public final DownloadSaveCallback owner;
    public SaveSuccessRunnable(DownloadSaveCallback owner) { this.owner = owner; }
    @Override public void run() {
        DaldeBexUtil.dismissDialog();
        owner.outer.activity.saved = true;
        Toast.makeText(owner.outer.activity, "图片保存成功", Toast.LENGTH_SHORT).show();
    }
}
