// Stand-in for the Weibo SDK's com.sina.weibo.sdk.net.AsyncWeiboRunner (not served by any registry),
// with requestAsync, the call the app makes. Weibo's server cannot be reached here:
// every request answers a failure, later, on the main thread, as requestAsync's answers come (the
// app's listeners toast from them).
package com.sina.weibo.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {

    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(final String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("Weibo is not available: " + url));
            }
        });
    }
}
