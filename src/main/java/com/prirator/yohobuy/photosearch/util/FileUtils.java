/*
 * Resolves and creates the app's working directories. getDir builds a path under a "Yoho" folder
 * on external storage when it is mounted, or under the app's internal cache directory otherwise,
 * and creates it if needed. The icon, cache and photo-path helpers all go through getDir, so each
 * call re-checks storage state and may land in a different place.
 */
package com.prirator.yohobuy.photosearch.util;

import android.os.Environment;

import java.io.File;

import unnamed.ActivityProvider;

/**
 * 目录缓存
 */
public class FileUtils
{
    public static final String CACHE = "cache";

    private static final String ICONCACHE = "icon";



    /**
     * SD卡上的根目录
     */
    public static final String ROOT = "Yoho";

    /**
     * 检查sdcard是否可用
     */
    private static boolean sdcardAvaiable()
    {
        String state = Environment.getExternalStorageState();
        boolean flag;

        // Only the MEDIA_MOUNTED state counts as usable; read-only or removed states fall back to
        // internal cache.
        if(state.equals(Environment.MEDIA_MOUNTED))
        {
            flag = true;
        }
        else
        {
            flag = false;
        }

        return flag;
    }

    public static File getIconCache()
    {
        return getDir(ICONCACHE);
    }
    public static File getCache()
    {
        return getDir(CACHE);
    }

    /**
     *
     * 创建文件目录,如果sdcard可用,创建到sdcard上, 不可用就创建到cache上
     *
     * @param dirName 目录名
     */
    public static File getDir(String dirName)
    {
        //目录路径
        StringBuilder sb = new StringBuilder();

        // With storage mounted and dirName "icon", the path is the external root + "/Yoho/icon".
        if (sdcardAvaiable())
        {
            sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
            sb.append(File.separator);
            sb.append(ROOT);
            sb.append(File.separator);
            sb.append(dirName);
        }
        else
        {
            // The fallback skips the ROOT folder, giving the cache dir + "/icon".
            sb.append(ActivityProvider.getAppContext().getCacheDir().getAbsolutePath());
            sb.append(File.separator);
            sb.append(dirName);
        }

        String path = sb.toString();

        File file = new File(path);

        // mkdirs also creates missing parent folders such as "Yoho".
        if (!file.exists() || !file.isDirectory())
        {
            file.mkdirs();
        }
        return file;
    }
    /**
     * 获得拍照图片保存路径
     */
    public static File getPhotoSearchImgPath()
    {
        StringBuilder sb = new StringBuilder();
        // The millisecond timestamp gives e.g. "img_1700000000000.jpg" inside the cache directory;
        // only the File is built, nothing is written.
        sb.append("img_");
        sb.append(System.currentTimeMillis());
        sb.append(".jpg");
        return new File(getCache(), sb.toString());
    }

}
