// Stand-in for the Weibo SDK's users API (com.sina.weibo.sdk.openapi.UsersAPI, "show" a user) under
// the names the app uses (WeiboApi.getInstance(context).fetchUserInfo(uid, token, listener)). Not
// served by any registry. Weibo's server cannot be reached here: every request answers a failure
// on the main thread, as AsyncWeiboRunner's stand-in does.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class WeiboApi {
    private static WeiboApi sInstance;

    public static synchronized WeiboApi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WeiboApi();
        }
        return sInstance;
    }

    public void fetchUserInfo(String uid, String token, final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("Weibo is not available: users/show"));
            }
        });
    }
}
