package com.prirator.yohobuy.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state (type names WIFI/4G/3G/2G and the image-quality status derived from them) and
 * whether the Crosswalk web runtime is ready (prefs "yohobuy", yoho.prefs.xwalk.isready, which the
 * main screen writes when the runtime loads).
 */
public class XWalkUtil {

    public static final String WIFI = "WIFI";
    public static final String G4 = "4G";
    public static final String G3 = "3G";
    public static final String G2 = "2G";

    /** Image-quality status: the quality level (0 best, 1, 2) in the bits above 4. */
    private static final int STATUS_FAST = 0;
    private static final int STATUS_3G = 1 << 4;
    private static final int STATUS_2G = 2 << 4;

    private static volatile XWalkUtil instance;

    private final Context context;

    private XWalkUtil(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void init(Application application) {
        getInstance(application);
    }

    public static XWalkUtil getInstance(Application application) {
        if (instance == null) {
            synchronized (XWalkUtil.class) {
                if (instance == null) {
                    instance = new XWalkUtil(application);
                }
            }
        }
        return instance;
    }

    /** The instance made by init / getInstance(Application); null before that. */
    public static XWalkUtil getInstance() {
        return instance;
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** WIFI, 4G, 3G or 2G; null when there is no connection or the instance is not made yet. */
    public static String getNetworkType() {
        XWalkUtil util = instance;
        if (util == null) {
            return null;
        }
        NetworkInfo info = util.activeNetwork();
        if (info == null || !info.isConnected()) {
            return null;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return G2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return G4;
            default:
                return G3;
        }
    }

    /** 0 on Wi-Fi, 4G or unknown; 16 on 3G; 32 on 2G. */
    public int getStatus() {
        String type = getNetworkType();
        if (G3.equals(type)) {
            return STATUS_3G;
        } else if (G2.equals(type)) {
            return STATUS_2G;
        }
        return STATUS_FAST;
    }

    private boolean isXWalkReady() {
        SharedPreferences prefs = context.getSharedPreferences("yohobuy", Context.MODE_PRIVATE);
        return prefs.getBoolean("yoho.prefs.xwalk.isready", false);
    }

    /** The Crosswalk runtime still has to be loaded. */
    public boolean shouldLoadXWalk() {
        return !isXWalkReady();
    }

    /** A web page can be opened: there is a connection. */
    public boolean isAvailable() {
        return isConnected();
    }
}
