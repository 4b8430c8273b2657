/*
 * Reads another user's home page: their post list and their profile. Each is a GET through the
 * two-argument NetHelper.get, parsed with JsonUtils into PostList or UserInfo. Both take the
 * target uid from the caller, and neither keeps state between calls.
 */
package com.prirator.app.community.serviceapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.model.PostList;
import com.prirator.app.community.model.UserInfo;
import com.prirator.app.community.serviceapi.definition.IPersonalHomeService;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.JsonUtils;
import com.prirator.app.community.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class PersonalHomeServiceImpl implements IPersonalHomeService {

    @Override
    public RrtMsg getUserHomePostList(String uid, String lastedTime, String limit, String fromPage) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.social.getMyPostList");
        mapParams.put("uid", uid);
        mapParams.put("loginUid", ConfigManager.getSsoid());
        mapParams.put("lastedTime", lastedTime);
        mapParams.put("limit", limit);
        mapParams.put("fromPage", fromPage);
        String s = NetHelper.get("获取用户主页帖子列表", mapParams);
        return JsonUtils.toObjectHasListParams(s, PostList.class);
    }

    @Override
    public RrtMsg getUserInfo(String uid) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.social.getUserInfo");
        mapParams.put("uid", uid);
        String s = NetHelper.get("获取用户个人信息", mapParams);
        return JsonUtils.toObjectHasListParams(s, UserInfo.class);
    }
}
