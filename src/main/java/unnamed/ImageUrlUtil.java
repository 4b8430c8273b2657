/*
 * Fills the {width}, {height} and {mode} placeholders of an image URL template; getImageUrl uses
 * 300 by 300, and mode is always 2.
 */
package unnamed;

import cn.cyretix.util.Logger;

import android.text.TextUtils;

public class ImageUrlUtil {

    public static String getImageUrl(String originUrl) {
        return buildImageUrl(originUrl,300,300);
    }

    /**
     * 替换图片地址中的宽、高和模式占位符
     */
    public static String buildImageUrl(String originUrl, int width, int height) {
        // Null or empty gives null; a URL without placeholders comes back unchanged.
        if (TextUtils.isEmpty(originUrl)) {
            return null;
        }
        String url = originUrl;
        try {
            url = originUrl.replace("{width}", width + "");
            url = url.replace("{height}", height + "");
            url = url.replace("{mode}", "2");
        } catch (Throwable e) {
            Logger.log("ImageUrlUtil", "getImageUrl error");
        }
        return url;
    }
}
