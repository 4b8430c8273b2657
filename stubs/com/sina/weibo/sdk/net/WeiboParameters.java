// Stand-in for the Weibo SDK's com.sina.weibo.sdk.net.WeiboParameters (not served by any registry),
// with the obfuscated name the app uses (a(key, value) = put; a value may be a String or a
// picture).
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {
    private final Map<String, Object> mParams = new LinkedHashMap<String, Object>();

    public void a(String key, String value) {
        mParams.put(key, value);
    }

    public void a(String key, Object value) {
        mParams.put(key, value);
    }

}
