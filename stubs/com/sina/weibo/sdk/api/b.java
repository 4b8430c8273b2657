// Stand-in for the Weibo SDK's WeiboMultiMessage under the obfuscated name the app uses
// (com.sina.weibo.sdk.api.b; a = the text, b = the image). Not served by any registry.
package com.sina.weibo.sdk.api;

public class b {
    public TextObject a;
    public ImageObject b;
}
