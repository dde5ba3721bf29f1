package app.photo.ui;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

/**
 * Callers give a key, the reason shown and the permissions; the callback runs on grant.
 */
public interface PermissionHelper {
    void requestPermissions(BFYBaseActivity activity, String key, String reason, String[] permissions, PermissionCallback callback);
}
