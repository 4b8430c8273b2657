// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.TextObject (not served by any registry).
package com.sina.weibo.sdk.api;

public class TextObject {
    /** The text to share. */
    public String text;
}
