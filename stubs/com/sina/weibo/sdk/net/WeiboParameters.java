// Stand-in for the Weibo SDK's com.sina.weibo.sdk.net.WeiboParameters (not served by any registry),
// with the obfuscated name the app uses (a(key, value) = put).
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();

    public void a(String key, String value) {
        mParams.put(key, value);
    }

}
