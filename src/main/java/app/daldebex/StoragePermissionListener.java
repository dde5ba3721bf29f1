package app.daldebex;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.raldator.photo_travel.ui.DaldeBexActivity;
import com.raldator.photo_travel.ui.DaldeBexCameraActivity;

import permission.view.ViewUtils;

/**
 * Opens the album from the camera screen, asking for storage permissions through
 * DaldeBexActivity.permissionHandler when one is set.
 */
public class StoragePermissionListener implements View.OnClickListener {
    public final DaldeBexCameraActivity activity;

    public StoragePermissionListener(DaldeBexCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ViewUtils.isDoubleClick()) return;

        PermissionRequester requester = DaldeBexActivity.permissionHandler;
        // Without a handler, the album opens only if WRITE_EXTERNAL_STORAGE is already granted.
        // Otherwise the click does nothing.
        if (requester == null) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                activity.openAlbum();
            }
        } else {
            // Read and write storage are requested together under the key "photo_travel_storage2".
            requester.requestPermissions(activity, "photo_travel_storage2", "存储权限:用于打开系统相册进行证件照制作", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, this::openAlbum);
        }
    }

    private void openAlbum() {
        activity.openAlbum();
    }
}
