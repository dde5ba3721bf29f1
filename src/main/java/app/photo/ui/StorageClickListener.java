/*
 * Saves the download activity's image once storage access is handled. If there is no shared
 * permissionHelper, it saves only when WRITE_EXTERNAL_STORAGE is already granted, and otherwise
 * does nothing. If a helper exists, it passes read and write storage permissions, a function key
 * and a rationale text, with startDownload as the action to run.
 */
package app.photo.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.raldator.photo_profession.ui.PhotoProfessionActivity;
import com.raldator.photo_profession.ui.PhotoProfessionDownloadActivity;

public class StorageClickListener implements View.OnClickListener {
    public final PhotoProfessionDownloadActivity activity;

    public StorageClickListener(PhotoProfessionDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PhotoProfessionActivity.permissionHelper == null) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                startDownload();
            }
            return;
        }
        PhotoProfessionActivity.permissionHelper.requestPermissions(
                activity,
                "photo_profession_storage2",
                "存储权限:用于保存证件照到系统相册",
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                this::startDownload
        );
    }

    private void startDownload() {
        activity.saveImage();
    }
}
