// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.Oauth2AccessToken (not served by any
// registry), with the obfuscated/alias member names the app uses: a() = isSessionValid(),
// d() = getToken(), saveAuthInfo(Bundle) = parseAccessToken(Bundle) (the token read from an
// authorization result). It holds only what it is given: it signs no one in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String mAccessToken = "";
    private long mExpiresTime = 0;

    public static Oauth2AccessToken saveAuthInfo(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.mAccessToken = bundle.getString("access_token", "");
        String expiresIn = bundle.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn) && TextUtils.isDigitsOnly(expiresIn)) {
            token.mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        }
        return token;
    }

    /** Whether the token is set and not yet expired. */
    public boolean a() {
        return !TextUtils.isEmpty(mAccessToken) && mExpiresTime != 0
                && System.currentTimeMillis() < mExpiresTime;
    }

    public String d() {
        return mAccessToken;
    }

    public String getToken() {
        return mAccessToken;
    }
}
