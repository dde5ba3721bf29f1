/*
 * Requests permissions for a BFYBaseActivity, with a function name, a description and a
 * PermissionAction.
 */
package permission.view;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

public interface PermissionRequester {
    void requestPermission(BFYBaseActivity act, String functionName, String desc, String[] permissions, PermissionAction action);
}
