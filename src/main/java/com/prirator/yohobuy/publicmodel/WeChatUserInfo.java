/*
 * Reads the three user fields out of an org.json object once, in the constructor, and from then on
 * only exposes them.
 */
package com.prirator.yohobuy.publicmodel;

import org.json.JSONObject;

/**
 * WeChat's user info reply (sns/userinfo): the user's openid, unionid and nickname.
 */
public class WeChatUserInfo {
    private String openid;
    private String unionid;
    private String nickname;

    public WeChatUserInfo(JSONObject json) {
        // A null object leaves all three fields null; a missing key gives an empty string from
        // optString instead.
        if (json != null) {
            openid = json.optString("openid");
            unionid = json.optString("unionid");
            nickname = json.optString("nickname");
        }
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }
}
