package com.prirator.im.utils;

import android.text.TextUtils;
import android.util.Log;

import com.prirator.frescowrapper.FrescoManager;

/**
 * 图片url工具.
 */
public class ImageUrlUtil {
	
	//优质图片规则后缀
	public static final String SUFFIX = ".png";
    //默认裁剪模式
    private static final String DEFAULT_MODE = "2";

    private static final String YOHO_IMG_TAG = "yhbimg";
    private static final String YOHO_IMG_PARAM_TAG = "?";
    private static final String TAG = "ImageUrlUtil";


    /**
     * 去除图片url中"?"及其后的参数部分.
     *
     * @param url 图片路径
     * @return 去除参数后的url,为空时返回null
     */
    public static String getImageUrl(String url){
    	try {
    		if (TextUtils.isEmpty(url)){
                url = null;
            }else if(url.contains(YOHO_IMG_PARAM_TAG)) {//剪切图片的参数
                // Keeps only the text before the first "?", so "a.jpg?x=1" becomes "a.jpg"; a url
                // starting with "?" becomes the empty string.
                url = url.substring(0, url.indexOf(YOHO_IMG_PARAM_TAG)); //整个链接去除以后的参数 ?type = jpg
            }
		} catch (Throwable e) {
			Log.e(TAG,"getImageUrl error");
		}
		return url;
    }


    /**
     * 根据宽高获取最合适的URL.
     *
     * @param url        源url
     * @param imageWidth 图片宽高,正常为0没有宽度
     * @return 最终URL
     */
    public static String getImageUrl(String url, int imageWidth, int imageHeight) {
        // An empty url comes back as null, never as "".
        if (TextUtils.isEmpty(url)){
			url = null;
		}else {
			try {

				// Each placeholder is replaced everywhere it occurs, and a url without
				// placeholders comes back unchanged.
				url = url.replace("{width}", "" + imageWidth);
				url = url.replace("{height}", "" + imageHeight);
				url = url.replace("{mode}", DEFAULT_MODE);
			} catch (Throwable e) {
				Log.e(TAG,"getImageUrl error");
			}
		}
		return url;
    }

    /**
     * 根据宽高及指定模式获取最终URL,宽或高为0时去掉对应参数.
     *
     * @param url 原url
     * @return 最终URL
     */
    public static String getImageUrl(String url, int imageWidth, int imageHeight, String mode) {
    	try {
    		if (TextUtils.isEmpty(url)){
				url = null;
			}else {
				// A zero size removes the whole "/w/{width}" segment when the url has "/w/";
				// otherwise only the placeholder goes, leaving any label before it.
				if(0 == imageWidth){//不需要宽度
					if(url.contains("/w/")){
						url = url.replace("/w/{width}", "");
					}else{
						url = url.replace("{width}", "");
					}
				}else{
					url = url.replace("{width}", "" + imageWidth);
				}

				if(0 == imageHeight){//不需要高度
					// The test here is "/h/", so a url with "/h/{height}" loses the whole segment,
					// whether or not it has "/w/".
					if(url.contains("/h/")){
						url = url.replace("/h/{height}", "");
					}else{
						url = url.replace("{height}", "");
					}
				}else{
					url = url.replace("{height}", "" + imageHeight);
				}
				// A null mode makes replace throw; that is caught and logged, and the url is
				// returned with width and height already filled in.
				url = url.replace("{mode}", mode);
			}
		} catch (Throwable e) {
			Log.e(TAG,"getImageUrl error");
		}
		return url;
    }

    /**
     * 根据宽高获取最合适的URL.
     *
     * @param url        源url
     * @param imageWidth 图片宽高,正常为0没有宽度
     * @return 最终URL
     */
    public static String getImageUrlSpecial(String url, int imageWidth, int imageHeight) {
        if (TextUtils.isEmpty(url)){
			url = null;
		}else {
			try {

				// Does the same as the three-argument getImageUrl, including the fixed default
				// mode.
				url = url.replace("{width}", "" + imageWidth);
				url = url.replace("{height}", "" + imageHeight);
				url = url.replace("{mode}", DEFAULT_MODE);
			} catch (Throwable e) {
				Log.e(TAG,"getImageUrl error");
			}
		}
		return url;
    }

    /**
     * 判断图片是否已在本地磁盘缓存中.
     *
     * @param url        原始图片路径
     * @param imageWidth 图片宽高,正常为0没有宽度
     * @return
     */
    private static boolean isExistExcellentImg(String url, int imageWidth, int imageHeight) {
        // Only the url is checked; the width and height arguments are ignored.
        return FrescoManager.isInDiskCache(url);
    }

}
