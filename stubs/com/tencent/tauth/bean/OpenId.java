// Stand-in for the old QQ Connect com.tencent.tauth.bean.OpenId (not served by any registry).
package com.tencent.tauth.bean;

public class OpenId {
    private final String mOpenId;

    public OpenId(String openId) {
        mOpenId = openId;
    }

    public String getOpenId() {
        return mOpenId;
    }
}
