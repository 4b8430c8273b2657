// Stand-in for the Weibo SDK's com.sina.weibo.sdk.api.share.WeiboShareSDK (not served by any
// registry). The Weibo client is never present here: the API it makes registers nothing, sends no
// share (the listener is told Weibo is not installed) and finds no Weibo answer in any intent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageRequest request,
                                       AuthInfo authInfo, String token,
                                       WeiboAuthListener authListener) {
                if (authListener != null) {
                    authListener.onWeiboException(new WeiboException("Weibo is not installed"));
                }
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                return false;
            }
        };
    }
}
