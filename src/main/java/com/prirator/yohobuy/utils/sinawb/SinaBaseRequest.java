/*
 * Base class for Weibo API calls. It holds the context, app key and access token given to its
 * constructor. Subclasses call sendRequest, which adds the token as access_token and runs the
 * request asynchronously through AsyncWeiboRunner, with the result going to the listener.
 */
package com.prirator.yohobuy.utils.sinawb;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import cn.cyretix.util.Logger;

public abstract class SinaBaseRequest {
    private static final String TAG = SinaBaseRequest.class.getName();

    protected Context context;
    protected String appKey;
    protected Oauth2AccessToken accessTokenHolder;

    public SinaBaseRequest(Context context, String appKey, Oauth2AccessToken accessTokenHolder) {
        this.context = context;
        this.appKey = appKey;
        this.accessTokenHolder = accessTokenHolder;
    }

    protected void sendRequest(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        // If any of the token, params or listener is null, or the url or method is empty, the
        // error is only logged, no request is sent and the listener is never called.
        if (null == accessTokenHolder || TextUtils.isEmpty(url) ||
                null == params || TextUtils.isEmpty(httpMethod) || null == listener) {
            Logger.error(TAG, "Argument error!");
        } else {
            // 填入access_token
            params.put("access_token", accessTokenHolder.getToken());

            // The caller's own params object now holds access_token, so reusing it sends the token
            // again.
            AsyncWeiboRunner net = new AsyncWeiboRunner(context);
            net.requestAsync(url, params, httpMethod, listener);
        }
    }

}
