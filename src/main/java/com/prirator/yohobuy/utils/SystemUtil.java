package com.prirator.yohobuy.utils;

import android.content.Context;

import java.io.File;

/**
 * Device helpers under the name the home, outlet and camera code use (the same work as
 * DeviceUtils).
 */
public class SystemUtil {

    public static int dip2px(Context context, float dp) {
        return DeviceUtils.dpToPx(context, dp);
    }

    public static boolean yohoIsNetworkAvailable(Context context) {
        return DeviceUtils.isNetworkAvailable(context);
    }

    /** File in the pictures folder for a photo the camera takes. */
    public static File getTakePicturePath(String name) {
        return DeviceUtils.getImageFile(name);
    }

    public static String getRecId() {
        return DeviceUtils.generateToken();
    }
}
