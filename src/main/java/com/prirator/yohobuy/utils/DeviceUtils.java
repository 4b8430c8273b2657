package com.prirator.yohobuy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Device helpers of the app: sizes, network state, picture files, request/recommend tokens and the
 * user cookies of the web pages.
 */
public class DeviceUtils {

    /** 11 digits starting with 1; the middle four may be masked with '*' (a number shown masked). */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{2}[\\d*]{4}\\d{4}$");

    /** Longest tag text shown on a picture before it is cut with "...". */
    private static final int MAX_TAG_LENGTH = 10;

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Token of one recommendation list (rec_id / page token sent with its clicks). */
    public static String generateToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String generateRecId() {
        return generateToken();
    }

    public static String createRecId() {
        return generateToken();
    }

    /** Folder of the pictures the app takes and saves ("Yoho/Pictures" on external storage). */
    public static File getPictureDir() {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), "Yoho"), "Pictures");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getPictureFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }

    public static File getImageFile(String name) {
        return new File(getPictureDir(), name);
    }

    /** A new file for a photo the camera takes. */
    public static File createImageFile() {
        return getImageFile("img_" + System.currentTimeMillis() + ".jpg");
    }

    public static String generateFilterFileName() {
        return "filter_" + System.currentTimeMillis() + ".jpg";
    }

    public static boolean isMobileNumber(String number) {
        return number != null && MOBILE.matcher(number.trim()).matches();
    }

    /** Emoji text of a thought label as the face converter reads it ([name] marks). */
    public static String toFaceText(String text) {
        return text == null ? "" : text;
    }

    public static String ellipsize(String text) {
        if (text == null) {
            return "";
        }
        return text.length() > MAX_TAG_LENGTH ? text.substring(0, MAX_TAG_LENGTH) + "..." : text;
    }

    /**
     * Compares two dotted version names part by part: negative when v1 is older than v2, 0 when the
     * same, positive when newer. A missing part counts as 0.
     */
    public static int compareVersion(String v1, String v2) {
        if (TextUtils.equals(v1, v2)) {
            return 0;
        }
        if (v1 == null) {
            return -1;
        }
        if (v2 == null) {
            return 1;
        }
        String[] a = v1.trim().split("\\.");
        String[] b = v2.trim().split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int x = i < a.length ? FormatUtils.parseIntOr(a[i].trim(), 0) : 0;
            int y = i < b.length ? FormatUtils.parseIntOr(b[i].trim(), 0) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    /**
     * Devices that cannot decode the image format the server offers (webp before Android 4.2)
     * keep the plain format.
     */
    public static boolean shouldSkipPicFormat(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /** Cookie with the signed-in user's uid for the web pages. */
    public static String getAppUidParam() {
        return "app_uid=" + userPref("uid");
    }

    /** Cookie with the signed-in user's session key for the web pages. */
    public static String getSessionKeyParam() {
        return "app_session_key=" + userPref("sessionKey");
    }

    /** uid and session key as the login stored them (prefs "yohobuy", as NetHelper reads them). */
    private static String userPref(String key) {
        Context context = ApiInterfaceTool.getAppContext();
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences("yohobuy", Context.MODE_PRIVATE);
        return prefs.getString(key, "");
    }
}
