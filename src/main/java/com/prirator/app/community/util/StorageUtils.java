/*
 * Finds or creates folders for app media and names new image files. Media goes under the app's
 * external files directory, or, when that is unavailable, under a Yoho folder at the external
 * storage root. Folders are created on demand with FileUtils.forceMkdir, and failures come back as
 * null instead of exceptions.
 */
package com.prirator.app.community.util;

import android.content.Context;
import android.os.Environment;

import com.prirator.app.community.CommunityApplication;

import java.io.File;

import org.apache.commons.io.FileUtils;

public final class StorageUtils {
    public static File createImageFile() {
        // Named img_ plus the current milliseconds plus .jpg, so two calls in the same millisecond
        // get the same name. Only the File object is made; nothing is written to disk.
        final String photoName = "img_" + System.currentTimeMillis() + ".jpg";
        final File mediaDir = getMediaDir();
        if (mediaDir == null) {
            return null;
        }
        return new File(mediaDir, photoName);
    }

    public static File getMediaDir() {
        try {
            return ensureSubDir(StorageUtils.getStorageRoot(),
                    "Media");
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Any failure creating the folder is rethrown as a RuntimeException, which getMediaDir and
     * getExternalRoot turn into null.
     */
    private static File ensureSubDir(File parent, String name) {
        try {
            File subdir = new File(parent, name);
            if (!subdir.exists()) {
                ensureDirectory(subdir);
            }
            return subdir;
        } catch (Throwable ex) {
            throw new RuntimeException("Unable to setup system folder", ex);
        }
    }

    public static void ensureDirectory(File dir) throws Exception {
        FileUtils.forceMkdir(dir);
    }

    public static File getStorageRoot() {
        File appfiles = getAppFilesDir();
        // getExternalFilesDir returns null when shared storage is unavailable, and that selects
        // the fallback root.
        return appfiles == null ? getExternalRoot() : appfiles;
    }

    public static File getExternalRoot() {

        final String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File rootDir = new File(root);
        try {
            return ensureSubDir(rootDir, "Yoho");
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static File getAppFilesDir() {
        final Context ctx = CommunityApplication.getContext();
        return ctx.getExternalFilesDir(null);
    }

}
