/*
 * A callback with no arguments or result, handed to a PermissionRequester to run.
 */
package permission.view;

public interface PermissionAction {
    void execute();
}
