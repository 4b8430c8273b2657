// Stand-in for the Weibo SDK's com.sina.weibo.sdk.auth.WeiboAuthListener (not served by any
// registry).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
