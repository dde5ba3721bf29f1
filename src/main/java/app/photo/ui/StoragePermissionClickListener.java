/*
 * Guards the album button on the camera screen. After dropping double taps, it asks for storage
 * access through a shared PermissionHelper, or checks the existing grant itself when no helper is
 * set. It opens the album through the activity only when access is present.
 */
package app.photo.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.raldator.photo_profession.ui.PhotoProfessionActivity;
import com.raldator.photo_profession.ui.PhotoProfessionCameraActivity;

import permission.view.ViewUtils;

/**
 * Asks for storage access before opening the album through pickFromAlbum.
 */
public class StoragePermissionClickListener implements View.OnClickListener {

    public final PhotoProfessionCameraActivity activity;

    public StoragePermissionClickListener(PhotoProfessionCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ViewUtils.isDoubleClick()) return;
        // The helper comes from a static field of PhotoProfessionActivity and may be null.
        PermissionHelper requester = PhotoProfessionActivity.permissionHelper;
        // Without a helper, only the write permission is checked. When it is missing, the tap ends
        // with no prompt.
        if (requester == null) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            }
            return;
        }
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // openAlbum runs only on grant; a refusal ends the tap silently.
        requester.requestPermissions(activity, "photo_profession_storage2",
                "存储权限:用于打开系统相册进行证件照制作",
                permissions, this::openAlbum);
    }

    /**
     * Both paths share this method, so the album opens the same way whether access was already
     * held or has just been granted.
     */
    private void openAlbum() {
        activity.pickFromAlbum();
    }
}
