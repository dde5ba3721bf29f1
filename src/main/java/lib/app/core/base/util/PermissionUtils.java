/*
 * Asks for Android runtime permissions through a headless fragment. requestPermissions answers at
 * once when every permission is already held. Otherwise it shows the reason as a toast and adds a
 * RequestFragment, which issues the request as it is created and turns the system's answer into a
 * single yes/no callback.
 */
package lib.app.core.base.util;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.decompression.util.DecompressionUtils;

/**
 * Runtime permissions for the modules' permission hooks: shows the reason, asks for what is not
 * granted yet under the request code, and calls back whether all were granted.
 */
public class PermissionUtils {

    public interface OnPermissionResult {
        void onResult(boolean allGranted);
    }

    public static void requestPermissions(FragmentActivity activity, String key, int requestCode, String reason,
                                          String[] permissions, OnPermissionResult callback) {
        // When everything is already granted, the callback runs synchronously and no toast or
        // fragment is shown.
        if (allGranted(activity, permissions)) {
            callback.onResult(true);
            return;
        }
        DecompressionUtils.showToast(activity, reason);
        // The fragment is committed now, so its onCreate, and with it the system request, runs
        // before this method returns. The key becomes the fragment's tag.
        activity.getSupportFragmentManager().beginTransaction()
                .add(new RequestFragment(requestCode, permissions, callback), key)
                .commitNowAllowingStateLoss();
    }

    private static boolean allGranted(FragmentActivity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Headless fragment that receives the permission result and removes itself. */
    public static class RequestFragment extends Fragment {
        private final int requestCode;
        private final String[] permissions;
        private final OnPermissionResult callback;

        public RequestFragment(int requestCode, String[] permissions, OnPermissionResult callback) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.callback = callback;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] asked, @NonNull int[] grantResults) {
            // Results carrying another request code are ignored, and this fragment stays attached.
            if (code != requestCode) return;
            // An empty result array, which the system delivers when a request is interrupted,
            // starts the result at false. Otherwise each entry is ANDed in, so {GRANTED, DENIED}
            // gives false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment removes itself before reporting, so a finished request leaves no
            // fragment behind in the manager.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            callback.onResult(granted);
        }
    }
}
