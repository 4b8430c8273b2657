// Stand-in for the Weibo SDK's com.sina.weibo.sdk.net.WeiboParameters (not served by any registry):
// put(key, value); a value may be a String or a picture.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {
    private final Map<String, Object> mParams = new LinkedHashMap<String, Object>();

    public void put(String key, String value) {
        mParams.put(key, value);
    }

    public void put(String key, Object value) {
        mParams.put(key, value);
    }

}
