package app.photo.ui;

/**
 * The size sheet's two ways to a photo.
 */
public interface DialogCallback {
    void onAlbumClick();

    void onCameraClick();
}
