/*
 * Reads the app's distribution channel name from its manifest meta-data through the package
 * manager.
 */
package app.common.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.raldator.zh.bafenyilib.config.BFYConfig;

public class ChannelUtils {

    /**
     * The distribution channel from the manifest's "CHANNEL" meta-data.
     */
    public static String getChannel() {
        try {
            // GET_META_DATA is required; without it the returned ApplicationInfo carries no
            // metaData bundle.
            ApplicationInfo info = BFYConfig.getApp().getPackageManager()
                    .getApplicationInfo(BFYConfig.getApp().getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            // The app is querying its own package, so the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
