// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.IWeiboHandler (not served by any
// registry). Only the nested Response the app implements.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse response);
    }
}
