/*
 * Single callback that runs once the requested permissions are granted.
 * StoragePermissionClickListener passes it as a method reference.
 */
package app.photo.ui;

public interface PermissionCallback {
    void onGranted();
}
