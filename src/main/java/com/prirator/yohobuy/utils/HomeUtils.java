/*
 * Finds the home-screen ad image: the ad record comes from a cached file, its image url is sized
 * and hashed into a local file name, and that file is used only while the current time is in the
 * ad's start-end window and the file is already on disk. isShowAdImage chains the two helpers
 * without downloading and decodes the file, giving null when out of memory.
 */
package com.prirator.yohobuy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prirator.ConfigManager;
import com.prirator.yohobuy.publicmodel.AdAnimation;

import java.io.File;

import com.prirator.common.util.Md5Util;

public class HomeUtils {
    /**
     * 循环播放的广告对象
     */
    public static final String HOME_AD = "home_ad.bin";

    /**
     * Reads the cached ad object from a file named after YOHOBUY_DOWNLOAD plus "_home_ad.bin".
     * Returns whatever StorageUtil.FileToObject yields, and the cast fails if another type was stored
     * there.
     */
    public static AdAnimation.AdAnimationInfo getHomeAdInfoFromLocal() {
        AdAnimation.AdAnimationInfo popInfo  = (AdAnimation.AdAnimationInfo) cn.yohoutils.StorageUtil
                .FileToObject(ConfigManager.YOHOBUY_DOWNLOAD + "_"
                        + HomeUtils.HOME_AD);
        return popInfo;
    }

    /**
     * Times are compared in seconds with both ends included: start 100, end 200 and now 150 gives
     * the path. If either time fails to parse, endTime stays 0, no current clock passes, and null
     * comes back.
     */
    public static String getHomeAdLoaclImagePath(AdAnimation.AdAnimationInfo info, boolean doLoad) {
        long nowTime = 0;
        String path = null;
        if (info != null) {
            String url = ImageUrlUtil.getImageUrl(info.getImg(), 640, 960);
            long startTime = 0;
            long endTime = 0;
            // The name comes from the MD5 of the 640x960 url, so another image or size gives
            // another file.
            String imagePath = ConfigManager.YOHO_IMAGE_PATH + "adinfo_"
                    + Md5Util.md5(url, "32") + ".jpg";
            nowTime = System.currentTimeMillis() / 1000;
            try {
                startTime = Long.parseLong(info.getStart_time());
                endTime = Long.parseLong(info.getEnd_time());
            } catch (Exception e) {
                startTime = 0;
            }
            if (nowTime <= endTime && nowTime >= startTime) {
                File file = new File(imagePath);
                if (!file.exists()) {
                    // A missing file with doLoad set starts a download but this call still returns
                    // null; a later call finds the file.
                    if (doLoad) {
                        YOHOBuyPublicFunction.donwLoadFile(url, imagePath);
                    }
                } else {
                    path = imagePath;
                }
            }
        }
        return path;
    }

    public static Bitmap isShowAdImage() {
        AdAnimation.AdAnimationInfo popInfo = getHomeAdInfoFromLocal();
        Bitmap bitmap = null;
        if (popInfo != null) {
            String path = getHomeAdLoaclImagePath(popInfo, false);
            if (path != null) {
                try {
                    bitmap = BitmapFactory.decodeFile(path);
                } catch (OutOfMemoryError e) {
                    bitmap = null;
                }
            }
        }
        return bitmap;
    }
}
