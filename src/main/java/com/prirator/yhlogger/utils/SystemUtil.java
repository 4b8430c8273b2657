package com.prirator.yhlogger.utils;

import android.os.Build;

import java.io.File;

import unnamed.SystemUtils;

/**
 * Device information and file helpers of the logger.
 */
public class SystemUtil {

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static boolean deleteAllFilesOfDir(File path) {
        return SystemUtils.deleteFile(path);
    }
}
