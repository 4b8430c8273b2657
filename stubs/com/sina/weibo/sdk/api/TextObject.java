// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.TextObject (not served by any registry),
// with the obfuscated field name the app uses (g = the text).
package com.sina.weibo.sdk.api;

public class TextObject {
    /** The text to share. */
    public String g;
}
