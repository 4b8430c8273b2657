// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.BaseResponse (not served by any
// registry). errCode: 0 = success, 1 = cancelled, 2 = failed.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}
