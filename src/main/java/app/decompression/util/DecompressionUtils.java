/*
 * Static helpers for the decompression screens: building a DecompressionFileInfo record from a
 * File, formatting sizes and times for display, summing and deleting directory trees, and small
 * view helpers for notch-aware height, press animation and click debouncing. getPathSize picks
 * between File.length and getFolderSize, which recurses and measures each regular file through
 * getFileAvailableSize. formatFileTime and parseDate share the "yyyy-MM-dd HH:mm:ss" pattern, so
 * text written by one can be read back by the other, to the second. lastClickTime is static state
 * shared by every caller of isDoubleClick.
 */
package app.decompression.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.raldator.module_decompression.ui.bean.DecompressionFileInfo;

import com.smarx.notchlib.NotchScreenManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DecompressionUtils {

    /**
     * The record's folder field gets the formatted last-modified time, not a directory path. The
     * extension is always "zip", whatever the file's real name is.
     */
    public static DecompressionFileInfo buildFileInfo(File file) {
        DecompressionFileInfo fileInfo = new DecompressionFileInfo();
        fileInfo.name = file.getName();
        fileInfo.path = file.getPath();
        Log.e("2009", " pdf: "+file.getPath());
        fileInfo.size = file.length();
        fileInfo.folder = formatFileTime(file);
        fileInfo.extension = "zip";
        return fileInfo;
    }

    /**
     * Returns null for null or empty input and returns the input unchanged up to 20 characters.
     * Longer input becomes the first 20 characters plus "...", so a 25-character title comes back
     * as 23 characters.
     */
    public static String ellipsize(String title) {
        if (TextUtils.isEmpty(title)) {
            return null;
        }

        if (title.length() <= 20) {
            return title;
        }
        return title.substring(0, 20) + "...";
    }

    /**
     * Picks the largest 1024-based unit the value reaches and formats it with "#.00", which always
     * shows two decimals. For example, 1536 gives "1.50KB", 512 gives "512.00B" and 1048575 rounds
     * to "1024.00KB". Zero returns "0B" before any formatting.
     */
    public static String formatSize(long size) {
        String strB = "#.00";
        DecimalFormat mFormat = new DecimalFormat(strB);
        String strSize = "0B";
        if (size == 0) {
            return strSize;
        } else if (size < 1024) {
            strSize = mFormat.format(size) + "B";
        } else if (size < 1048576) {
            strSize = mFormat.format(size / 1024.0) + "KB";
        } else if (size < 1073741824) {
            strSize = mFormat.format(size / 1048576.0) + "MB";
        } else {
            strSize = mFormat.format(size / 1073741824.0) + "GB";
        }
        return strSize;
    }


    /**
     * Formats in the device's default time zone and locale. A missing file reports lastModified 0,
     * so it formats as the epoch in local time.
     */
    public static String formatFileTime(File f) {
        Calendar cal = Calendar.getInstance();
        long time = f.lastModified();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cal.setTimeInMillis(time);
        return formatter.format(cal.getTime());
    }

    /**
     * Returns 0 when the path does not exist, cannot be listed or is empty; a plain file also
     * gives 0 because listFiles returns null for it. Subdirectories are summed recursively by
     * absolute path, and each regular file is measured through getFileAvailableSize.
     */
    public static long getFolderSize(String path) {
        long size = 0;
        File file = new File(path);
        if (!file.exists()) {
            return size;
        }

        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return size;
        }

        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                size += getFolderSize(files[i].getAbsolutePath());
            } else {
                size += getFileAvailableSize(files[i]);
            }
        }
        return size;
    }

    /**
     * Returns the size of a freshly opened stream's file, or 0 if opening fails. When the file does
     * not exist it is created empty and 0 is returned.
     */
    public static long getFileAvailableSize(File file) {
        if (file.exists()) {
            try (FileInputStream fis = new FileInputStream(file)) {
                // The channel size is the file's length in bytes. Try-with-resources closes the
                // stream even if size() throws.
                return fis.getChannel().size();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }


    /**
     * Returns 0 for a missing path, the recursive total for a directory, and File.length for
     * anything else.
     */
    public static long getPathSize(String path) {
        long pathSize = 0;
        File file = new File(path);
        if (!file.exists()) {

            return 0;
        }

        if (file.isDirectory()) {
            pathSize = getFolderSize(path);
        } else {
            pathSize = file.length();
        }
        return pathSize;
    }

    /**
     * Files are deleted directly and subdirectories are emptied recursively first, because
     * File.delete only removes an empty directory. The result of each individual delete is not
     * checked.
     */
    public static boolean deleteRecursively(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
        } catch (NullPointerException e) {
            return false;
        }
        if (!file.exists()) {
            return false;
        }

        if (file.isDirectory()) {
            if (file.listFiles() != null && file.listFiles().length != 0) {
                for (File subFile : file.listFiles()) {
                    if (subFile.isFile()) {
                        subFile.delete();
                    } else if (subFile.isDirectory()) {
                        Log.e("DecompressionUtils", "deleteFileNoThrow: " + subFile.getAbsolutePath());
                        deleteRecursively(subFile.getAbsolutePath());
                    }
                }
            }
        }

        // Runs for both files and directories; a directory is only removed if the loop above
        // emptied it.
        file.delete();
        return false;
    }


    /**
     * The ParsePosition overload returns null instead of throwing when the text does not match.
     * Text after a matching prefix is ignored.
     */
    public static Date parseDate(String str) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        return format.parse(str, pos);
    }

    public static void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }

    // Sets the view height to the bottom of the first reported rect, or 10dp when none is reported
    public static void fitViewToBannerHeight(final Activity activity, final View view) {
        // The notch display mode is set before the query. LayoutParams are read inside the
        // callback, so the view must already have them when it fires, and only their height is
        // changed.
        NotchScreenManager.getInstance().setDisplayInNotch(activity);
        NotchScreenManager.getInstance().getNotchInfo(activity, status -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (status.hasNotch && status.notchRects.size() > 0) {
                params.height = status.notchRects.get(0).bottom;
            } else {
                params.height = dpToPx(10f);
            }
            view.setLayoutParams(params);
        });
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel at the system density. For
     * example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
     */
    public static int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    /**
     * On ACTION_DOWN the target shrinks to 92% over 50 ms, and a restore to full size runs 500 ms
     * later unless the activity is finishing. Nothing happens on ACTION_UP, so the view stays
     * shrunk until that delay ends. Returning false lets the view's own click handling still run.
     */
    public static void applyPressAnimation(Activity activity, final View target) {
        target.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    target.animate()
                            .scaleX(0.92f)
                            .scaleY(0.92f)
                            .setDuration(50)
                            .start();
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    if (activity.isFinishing()) return;
                                    target.animate()
                                            .scaleX(1.0f)
                                            .scaleY(1.0f)
                                            .setDuration(50)
                                            .start();
                                }
                            },
                            500);
                }
                return false;
            }
        });
    }

    /**
     * Time of the last call that returned false. It starts at 0, so the first call always passes.
     */
    public static long lastClickTime;

    /**
     * Returns true, leaving lastClickTime untouched, when the last accepted call was under 500 ms
     * away; Math.abs makes a time up to 500 ms earlier count too. Only false results move the
     * window, so calls at 0, 300 and 600 ms give false, true, false.
     */
    public static synchronized boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (Math.abs(timeD) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
