/*
 * Contract for requesting permissions under a key with a reason string, handing over a callback.
 */
package app.daldebex;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

public interface PermissionRequester {
    void requestPermissions(BFYBaseActivity activity, String key, String reason,
                           String[] permissions, Callback callback);
}
