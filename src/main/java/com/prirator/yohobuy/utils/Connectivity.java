package com.prirator.yohobuy.utils;

import android.content.Context;

/**
 * Whether the device has a network connection, asked before loading a page.
 */
public class Connectivity {

    private static final Connectivity INSTANCE = new Connectivity();

    public static Connectivity getInstance() {
        return INSTANCE;
    }

    public boolean isConnected(Context context) {
        return DeviceUtils.isNetworkAvailable(context);
    }

    public boolean isAvailable(Context context) {
        return isConnected(context);
    }

    public boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }
}
