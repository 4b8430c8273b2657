package com.prirator.yohobuy.utils;

import android.app.Application;
import android.content.Context;

/**
 * The network state the image and page code asks about (connected, Wi-Fi, type name, image-quality
 * status), under the name those callers use; the answers are XWalkUtil's.
 */
public class NetworkManager {

    private static volatile NetworkManager instance;
    private final XWalkUtil util;

    private NetworkManager(XWalkUtil util) {
        this.util = util;
    }

    public static NetworkManager create(Context context) {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager(
                            XWalkUtil.getInstance((Application) context.getApplicationContext()));
                }
            }
        }
        return instance;
    }

    /** The manager made by create; null before that. */
    public static NetworkManager instance() {
        return instance;
    }

    public boolean isDataUp() {
        return util.isConnected();
    }

    public boolean isDataWIFIUp() {
        return util.isWifi();
    }

    /** Image-quality status: 0 fast (Wi-Fi, 4G), 16 on 3G, 32 on 2G. */
    public int getNetWorkType() {
        return util.getStatus();
    }

    /** WIFI, 4G, 3G or 2G; null without a connection. */
    public static String getNetworkInfo() {
        return XWalkUtil.getNetworkType();
    }
}
