package com.prirator.yohobuy.publicmodel;

import org.json.JSONObject;

/**
 * WeChat's user info reply under the name the mine service uses (the same fields as
 * WeChatUserInfo).
 */
public class WXUserInfo extends WeChatUserInfo {

    public WXUserInfo(JSONObject json) {
        super(json);
    }
}
