// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.ImageObject (not served by any registry),
// with the obfuscated field name the app uses (h = the image's path).
package com.sina.weibo.sdk.api;

public class ImageObject {
    /** Path of the image to share. */
    public String h;
}
