package app.photo.ui;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

/**
 * Callers give an id, a prompt title and the permissions; the callback runs on grant.
 */
public interface PermissionHelper {
    void requestPermissions(BFYBaseActivity target, String id, String title, String[] permissions, PermissionCallback callback);
}
