/*
 * Callback with no arguments, invoked when an operation completes.
 */
package app.archive;

public interface OnCompleteCallback {
    void onComplete();
}
