package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Reads the app's own data for the analytics SDK: the package info
 * (version name and code) and the device id sent on activation.
 */
public class AppInfoProvider {

    /** Null when the package manager cannot answer. */
    public static PackageInfo getAppInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getImei(Context context) {
        return SystemUtils.getDeviceId(context);
    }
}
