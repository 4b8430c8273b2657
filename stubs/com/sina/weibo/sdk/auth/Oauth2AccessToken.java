// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken (not served by any
// registry): parseAccessToken(Bundle) reads the token from an authorization result,
// isSessionValid() tells whether it is set and unexpired, getToken() gives it. It holds only what
// it is given: it signs no one in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String mAccessToken = "";
    private long mExpiresTime = 0;

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.mAccessToken = bundle.getString("access_token", "");
        token.mUid = bundle.getString("uid", "");
        token.mRefreshToken = bundle.getString("refresh_token", "");
        String expiresIn = bundle.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn) && TextUtils.isDigitsOnly(expiresIn)) {
            token.mExpiresIn = Long.parseLong(expiresIn);
            token.mExpiresTime = System.currentTimeMillis() + token.mExpiresIn * 1000;
        }
        return token;
    }

    /** Whether the token is set and not yet expired. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(mAccessToken) && mExpiresTime != 0
                && System.currentTimeMillis() < mExpiresTime;
    }

    public String getToken() {
        return mAccessToken;
    }

    private String mUid = "";
    private String mRefreshToken = "";
    private long mExpiresIn = 0;

    public Oauth2AccessToken() {
    }

    /** Reads a token from the JSON text of an authorization or refresh answer; bad text gives an empty token. */
    public Oauth2AccessToken(String responseText) {
        if (TextUtils.isEmpty(responseText)) {
            return;
        }
        try {
            org.json.JSONObject json = new org.json.JSONObject(responseText);
            mAccessToken = json.optString("access_token", "");
            mUid = json.optString("uid", "");
            mRefreshToken = json.optString("refresh_token", "");
            mExpiresIn = json.optLong("expires_in", 0);
            if (mExpiresIn != 0) {
                mExpiresTime = System.currentTimeMillis() + mExpiresIn * 1000;
            }
        } catch (org.json.JSONException e) {
            // not a token answer: stays empty
        }
    }

    public String getUid() {
        return mUid;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    /** Lifetime of the token in seconds, as the authorization answer gave it. */
    public Long getExpiresIn() {
        return mExpiresIn;
    }

    public String getAccessToken() {
        return mAccessToken;
    }
}
