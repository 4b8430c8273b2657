/*
 * Static device and UI helpers: density conversion, keyboard hiding, app version, screen and
 * status-bar sizes, a centered toast, network and operator queries, recursive file deletion and OS
 * details. Several public methods are alternate names that delegate to one implementation (dpToPx,
 * hideSoftInput, isConnected, getNetworkType, getProvider), so changes belong in those. Many
 * lookups catch failures and return a default: NETWORK_NONE, false, "", 0 or an UpdateInfo with
 * unset fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;

public class SystemUtils {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 is 27.5 + 0.5, giving 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * Base icon size in pixels (25dp, 50px at density 2); chat smileys are drawn at 80% of it.
     */
    public static int getBaseIconSize(Context context) {
        return dpToPx(context, 25);
    }

    /**
     * Hides the soft keyboard that is open for the window of the given view.
     */
    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard no matter how it was shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(View view) {
        hideSoftInput(view);
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    /**
     * Version name and code of the installed app.
     */
    public static UpdateInfo getVersionInfo(Context context) {
        UpdateInfo info = new UpdateInfo();
        try {
            // On NameNotFoundException the returned UpdateInfo keeps its default fields instead of
            // being null.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.mVerName = pi.versionName;
            info.mVerCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    /*
    *获取屏幕宽度
    */
    public static int getScreenWidth(Context context) {
        // context must be an Activity; an application context makes the cast throw
        // ClassCastException. The width is in pixels.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }

    /*
    *获取屏幕高度
    */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Height below the status bar, for example 1920 px minus a 75 px status bar gives 1845.
        int screenHeight = dm.heightPixels - getStatusBarHeight(context);
        return screenHeight;
    }

    /*
    *获取状态栏高度
    */
    public static int getStatusBarHeight(Context context) {
        // 0 when the reflective lookup fails, unlike the 75 px fallback in FloatingWindow.
        int statusBarHeight = 0;
        try {
            // Reads the framework's internal status_bar_height resource id through reflection,
            // then resolves it to pixels for this context.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 获取当前设备的唯一ID
     */
    public static String getDeviceId(Context context) {
        // context is not used; the id comes from ExposureConstants.
        return ExposureConstants.getDeviceId();
    }

    /**
     * Toast
     */
    public static Toast showToast(Context context, int resourceId) {
        return showToast(context, context.getString(resourceId));
    }

    /**
     * Holds the last toast shown; each call builds a new one without cancelling the previous one.
     */
    private static Toast toast;

    /**
     * Toast
     */
    private static Toast showToast(Context context, CharSequence text) {
        // Long duration, centered with no offset.
        toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        return toast;
    }
    // network
    public static int NETWORK_NONE = 0;
    /**
     * Codes returned by getNetworkType: 0 none, 1 Wi-Fi, 2 mobile.
     */
    public static int NETWORK_WIFI = 1;
    public static int NETWORK_MOBILE = 2;

    public static int getNetworkType(Context context) {
        int type = NETWORK_NONE;
        try {
            type = NETWORK_NONE;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                // No active network, or one that is not available, counts as none; connected types
                // other than mobile and Wi-Fi, such as Ethernet, also stay NETWORK_NONE.
                if (info == null || !info.isAvailable()) {
                    type = NETWORK_NONE;
                } else {
                    if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        type = NETWORK_MOBILE;
                    } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        type = NETWORK_WIFI;
                    }
                }
            }
        } catch (Exception e) {
            // Also covers a missing network-state permission, which surfaces as SecurityException.
            type = NETWORK_NONE;
        }

        return type;
    }

    /*
     * Network state under the names the callers use: connected means an active network that is
     * available.
     */
    public static boolean isConnected(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // A null ConnectivityManager throws NullPointerException inside the try, which returns
            // false.
            return info != null && info.isAvailable();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isAvailable(Context context) {
        return isConnected(context);
    }

    public static int getNetworkStatus(Context context) {
        return getNetworkType(context);
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getNetworkName(Context context) {
        int type = getNetworkType(context);
        return type == NETWORK_WIFI ? "wifi" : type == NETWORK_MOBILE ? "mobile" : "none";
    }

    /**
     * Name of the mobile network operator, "" when there is none.
     */
    public static String getProvider(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOperator(Context context) {
        return getProvider(context);
    }

    public static String getCountryCode(Context context) {
        // Country of the default locale, not of the SIM or network; context is not used.
        return Locale.getDefault().getCountry();
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            // Empty when the Wi-Fi service or its connection info is missing, or when the call
            // fails.
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Deletes the file, or the directory with everything in it.
     */
    public static boolean deleteFile(File file) {
        // false for null or for a path that does not exist.
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                // Children are deleted first because File.delete fails on a non-empty directory;
                // their results are ignored, so a child that could not be deleted shows up as
                // false from the directory's own delete.
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }
}
