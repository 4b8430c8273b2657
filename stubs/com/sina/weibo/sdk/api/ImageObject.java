// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.ImageObject (not served by any registry).
package com.sina.weibo.sdk.api;

public class ImageObject {
    /** Path of the image to share. */
    public String imagePath;
}
