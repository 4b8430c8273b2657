// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.SendMultiMessageRequest (not served by
// any registry).
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageRequest {
    /** Transaction id of the request. */
    public String transaction;
    /** The message to share. */
    public WeiboMultiMessage multiMessage;
}
