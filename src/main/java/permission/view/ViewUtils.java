/*
 * View helpers shared across screens: a time-based click debounce built on one static timestamp,
 * notch-aware sizing of a banner view, a press-scale touch effect, and image sharing through
 * ACTION_SEND. isDoubleClick is isRapidClick with a 500 ms window, and both synchronize on the
 * class, so every caller in the process shares one window. shareImage either sends to a named
 * activity after checking that its package is installed, or shows the system chooser when the
 * package name is empty.
 */
package permission.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.smarx.notchlib.NotchScreenManager;

import java.util.List;

public class ViewUtils {
    /**
     * Time of the last accepted call. It starts at 0, so the first call always passes.
     */
    public static long lastClickTime;

    public static synchronized boolean isDoubleClick() {
        return isRapidClick(500);
    }

    /**
     * Returns true without updating the timestamp when called within timedifference ms of the last
     * accepted call; otherwise it records the current time and returns false. With 500, calls at
     * 0, 400 and 900 ms give false, true, false, because the rejected call at 400 did not move the
     * window. A negative difference also counts as rapid.
     */
    public static synchronized boolean isRapidClick(int timedifference) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < timedifference) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    // Sets the view height to the bottom of the first reported rect, or 20dp when none is reported
    public static void fitViewToBannerHeight(Activity activity, View view) {
        NotchScreenManager.getInstance().setDisplayInNotch(activity);
        NotchScreenManager.getInstance().getNotchInfo(activity, status -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (status.hasNotch && status.notchRects.size() > 0) {
                params.height = status.notchRects.get(0).bottom;
            } else {
                float density = Resources.getSystem().getDisplayMetrics().density;
                // Uses the same rounding as dpToPx: at density 3, 20dp gives 60.5, truncated to
                // 60.
                params.height = (int) (20f * density + 0.5F);
            }
            view.setLayoutParams(params);
        });
    }

    /**
     * Shrinks the target to 95% over 50 ms on ACTION_DOWN and restores it on ACTION_UP. A restore
     * is also posted 500 ms after each press, which covers gestures without ACTION_UP. Returning
     * false keeps the view's own click handling, and setOnTouchListener replaces any touch
     * listener already on the view.
     */
    public static void applyPressAnimation(final View target) {
        target.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                if (action == MotionEvent.ACTION_DOWN) {
                    target.animate()
                            .scaleX(0.95f)
                            .scaleY(0.95f)
                            .setDuration(50)
                            .start();
                    // Handler() binds to the calling thread's Looper; touch events arrive on the
                    // main thread, so the restore runs there.
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    if (target != null) {
                                        target.animate()
                                                .scaleX(1.0f)
                                                .scaleY(1.0f)
                                                .setDuration(50)
                                                .start();
                                    }
                                }
                            },
                            500);
                }
                if (action == MotionEvent.ACTION_UP) {
                    target.animate()
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setDuration(50)
                            .start();
                }
                return false;
            }
        });
    }


    /**
     * An empty appPackageName skips the installed check and shows a chooser titled with title.
     * Otherwise the package must appear in the installed list, compared ignoring case, or a toast
     * naming appName is shown and nothing is sent. A found package gets the intent directly at
     * appPackageName/appClassName, and startActivity throws ActivityNotFoundException if that
     * class does not exist.
     */
    @SuppressLint("NewApi")
    public static void shareImage(Context context, String appPackageName, String appClassName, String appName, String title, Uri imagePath) {
        if (!appPackageName.isEmpty()) {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            boolean whatAppInstalled = false;
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if (packageInfo.packageName.equalsIgnoreCase(appPackageName)) {
                    whatAppInstalled = true;
                    break;
                }
            }
            if (!whatAppInstalled) {
                Toast.makeText(context, "请先安装" + appName, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imagePath);
        // The subject comes from title, while both text extras carry the same fixed greeting.
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra("Kdescription", "大家好这是我的名片！欢迎指教！");
        intent.putExtra(Intent.EXTRA_TEXT, "大家好这是我的名片！欢迎指教！");
        // NEW_TASK lets startActivity work from a non-Activity context. setFlags replaces any
        // flags set earlier rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!appPackageName.isEmpty()) {
            intent.setComponent(new ComponentName(appPackageName, appClassName));
            context.startActivity(intent);
        } else context.startActivity(Intent.createChooser(intent, title));
    }

}
