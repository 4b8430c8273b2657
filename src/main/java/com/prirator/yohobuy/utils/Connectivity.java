package com.prirator.yohobuy.utils;

import android.content.Context;

/**
 * Whether the device has a network connection, asked before loading a page.
 */
public class Connectivity {

    /** Image quality asked of the image server for a connection ({quality} of an image url). */
    public enum ImgConnectionQuality {
        EXCELLENT(85);

        private final int quality;

        ImgConnectionQuality(int quality) {
            this.quality = quality;
        }

        public int getQuality() {
            return quality;
        }
    }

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
