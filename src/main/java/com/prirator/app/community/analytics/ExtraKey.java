/*
 * Holds the string keys under which a post id, an image-upload flag and cached post title,
 * content, images, image count and last forum values are stored or passed. Each value is a
 * constant literal, so the code that writes a value and the code that reads it must use the same
 * constant for a lookup to match.
 */
package com.prirator.app.community.analytics;

public class ExtraKey {
    public static final String EXTRA_POSTID = "postId";

    /**
     * 发帖是否将图片全部上传成功
     */
    public final static String EXTRA_IS_UPLOADED = "isUploaedAllImg";

    /**
     * 缓存内容
     */
    public final static String EXTRA_CACHE_CONTENT = "releaseCacheContent";// 缓存内容
    public final static String EXTRA_CACHE_TITLE = "releaseCacheTitle";// 缓存标题

    /**
     * 存放相机或相册返回的图片
     */
    public final static String EXTRA_PICKER_FIRST_IMG_PATH = "releasePickerFristImgPath";

    /**
     * 缓存图片
     */
    public final static String EXTRA_CACHE_IMAGES = "releaseCacheImages";
    public final static String EXTRA_CACHE_IMAGES_SIZE = "releaseCacheImagesSize";
    public final static String EXTRA_CACHE_LAST_RELEASE_FORUM="lastForum";
    public final static String EXTRA_CACHE_LAST_RELEASE_FORUMCODE="lastForumCode";
    public final static String EXTRA_CACHE_LAST_RELEASE_FORUMNAME="lastForumName";
}
