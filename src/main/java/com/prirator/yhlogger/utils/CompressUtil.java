package com.prirator.yhlogger.utils;

import java.io.File;

import unnamed.ZipUtils;

/**
 * Compresses the log folders before they are uploaded.
 */
public class CompressUtil {

    /**
     * Zips the file or folder at srcPath into zipPath. The callers pass an empty password (a plain
     * zip). Returns the path of the zip file, or null when zipping failed.
     */
    public static String zip(String srcPath, String zipPath, String password) {
        File zipFile = ZipUtils.zipWithPassword(srcPath, zipPath, password);
        return zipFile == null ? null : zipFile.getPath();
    }
}
