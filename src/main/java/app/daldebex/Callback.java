package app.daldebex;

/**
 * Called by the PermissionRequester once the permissions are granted.
 */
public interface Callback {
    void onGranted();
}
