package app.daldebex;

/**
 * The size sheet's two ways to a photo.
 */
public interface PhotoCallback {
    void onAlbumClick();

    void onCameraClick();
}
