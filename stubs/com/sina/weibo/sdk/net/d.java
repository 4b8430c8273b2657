// Stand-in for the Weibo SDK's request listener under the obfuscated name the app uses
// (com.sina.weibo.sdk.net.d: a(String) = the answer, a(WeiboException) = the failure). Not served
// by any registry.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface d {
    void a(String response);

    void a(WeiboException exception);
}
