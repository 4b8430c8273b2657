// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.SendMultiMessageRequest (not served by
// any registry), with the obfuscated field names the app uses (a = transaction, c = the message).
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.b;

public class SendMultiMessageRequest {
    /** Transaction id of the request. */
    public String a;
    /** The message to share (WeiboMultiMessage). */
    public b c;
}
