// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.AuthInfo (not served by any registry):
// the app key, redirect URL and scope of an authorization. Nothing here reads them back.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
