/*
 * Contract for requesting permissions from an activity with a key, a reason and a completion
 * callback.
 */
package app.archive;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

public interface PermissionRequester {

    void requestPermissions(BFYBaseActivity activity, String key, String reason,
                            String[] permissions, OnCompleteCallback callback);
}
