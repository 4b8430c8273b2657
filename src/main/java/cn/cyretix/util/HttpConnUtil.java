/*
 * Reports whether the device has an active network that is connected or connecting; a missing
 * connectivity service counts as offline.
 */
package cn.cyretix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接状态工具
 */
public class HttpConnUtil {

    /** 判断网络是否可用: an active network that is connected or connecting. */
    public static boolean checkNetworkConnectionState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getActiveNetworkInfo gives null when no default network exists, so no network also reads
        // as false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
