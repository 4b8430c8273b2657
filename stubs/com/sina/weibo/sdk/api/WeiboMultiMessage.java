// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.WeiboMultiMessage (textObject = the text,
// imageObject = the image). Not served by any registry.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
