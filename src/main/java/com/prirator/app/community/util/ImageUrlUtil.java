package com.prirator.app.community.util;

import cn.cyretix.util.Logger;

import android.text.TextUtils;

public class ImageUrlUtil {

    /**
     * Defaults to a 300x300 size.
     */
    public static String getImageUrl(String url) {
        return getResizedImageUrl(url, 300, 300);
    }

    /**
     * Fills in the {width}, {height} and {mode} placeholders, with mode always 2; an empty url
     * gives null.
     */
    public static String getResizedImageUrl(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            url = url.replace("{width}", width+"");
            url = url.replace("{height}", height+"");
            url = url.replace("{mode}", "2");
        } catch (Throwable e) {
            Logger.error("ImageUrlUtil","getImageUrl error");
        }

        return url;
    }
}
