/*
 * Fills the {width}, {height} and {mode} placeholders of an image URL template, so a path part
 * {width}x{height} with 300 and 300 becomes 300x300, with mode always set to 2.
 */
package com.prirator.app.community.util;

import cn.cyretix.util.Logger;

import android.text.TextUtils;

public class ImageUrlUtil {

    public static String getImageUrl(String url) {
        return getResizedImageUrl(url, 300, 300);
    }

    /**
     * The sized form under the name most community callers use; same as getResizedImageUrl.
     */
    public static String getImageUrl(String url, int width, int height) {
        return getResizedImageUrl(url, width, height);
    }

    public static String getResizedImageUrl(String url, int width, int height) {
        // Empty or null URLs give null; URLs without placeholders come back unchanged.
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
