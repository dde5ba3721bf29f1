/*
 * Click handler that saves the download activity's image once storage access is available. It
 * either checks the write permission directly or routes the request through the shared handler on
 * DaldeBexActivity, which calls back into saveImage.
 */
package app.daldebex;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.raldator.photo_travel.ui.DaldeBexActivity;
import com.raldator.photo_travel.ui.DaldeBexDownloadActivity;

public class DownloadPermissionClickListener implements View.OnClickListener {
    public final DaldeBexDownloadActivity activity;


    public DownloadPermissionClickListener(DaldeBexDownloadActivity downloadActivity) {
        this.activity = downloadActivity;
    }

    @Override
    public void onClick(View v) {
        // Without a handler the permission is only checked and never requested, so a click without
        // the grant does nothing.
        if (DaldeBexActivity.permissionHandler == null) {
            int permission = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission == PackageManager.PERMISSION_GRANTED) {
                startDownload();
            }
        } else {
            DaldeBexActivity.permissionHandler.requestPermissions(activity, "photo_travel_storage2", "存储权限:用于保存证件照到系统相册", new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"},
                    this::startDownload);
        }
    }

    private void startDownload() {
        activity.saveImage();
    }
}
