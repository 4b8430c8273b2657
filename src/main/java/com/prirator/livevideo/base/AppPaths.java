/*
 * Builds, once when the class loads, a directory path ending in a separator under the external
 * storage root.
 */
package com.prirator.livevideo.base;

import android.os.Environment;

import java.io.File;

public class AppPaths {

    public static String storageRoot = Environment.getExternalStorageDirectory().toString();

    public static final String yohoDir = storageRoot + File.separator + "Yoho" + File.separator;
}
