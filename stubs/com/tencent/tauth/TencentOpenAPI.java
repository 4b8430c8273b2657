// Stand-in for the old QQ Connect com.tencent.tauth.TencentOpenAPI (not served by any registry).
// QQ's server cannot be reached here: every call answers a failure on a worker thread, as a
// failed request of the real SDK would.
package com.tencent.tauth;

import com.tencent.tauth.http.Callback;

public class TencentOpenAPI {

    public static void openid(String accessToken, Callback callback) {
        fail(callback);
    }

    public static void userInfo(String accessToken, String appId, String openId, Callback callback) {
        fail(callback);
    }

    private static void fail(final Callback callback) {
        if (callback == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onFail(-1, "QQ Connect is not available");
            }
        }, "TencentOpenAPI").start();
    }
}
