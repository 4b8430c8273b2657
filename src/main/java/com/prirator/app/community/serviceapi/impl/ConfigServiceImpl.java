/*
 * Reads the posting user's settings and syncs the community user. Each call builds a parameter map
 * keyed by a method name, POSTs it through NetHelper and parses the JSON reply into PostUserInfo
 * or SyncUser. The sync request also carries the current uid from ConfigManager.getSsoid().
 */
package com.prirator.app.community.serviceapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.model.PostUserInfo;
import com.prirator.app.community.model.SyncUser;
import com.prirator.app.community.serviceapi.definition.IConfigService;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.JsonUtils;
import com.prirator.app.community.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 社区相关配置信息， 如获取是否禁言，是否屏蔽昵称，同步用户信息
 */
public class ConfigServiceImpl implements IConfigService {

    @Override
    public RrtMsg getPostUser() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.social.getPostUser");
        // Sends only the method name, with no uid or fromPage; it passes true as the third
        // argument to post.
        String s = NetHelper.post("获取用户禁言和屏蔽昵称与否相关信息", mapParams, true);
        return JsonUtils.toObjectHasListParams(s, PostUserInfo.class);
    }

    @Override
    public RrtMsg synCommunityUser() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.social.synCommunityUser");
        mapParams.put("uid", ConfigManager.getSsoid());
        // appType is added only when CURRENT_PLATFORM is 1, and then it is sent as "1". For any
        // other value the key is left out entirely.
        if (IYohoCommunityConst.IConfig.CURRENT_PLATFORM == 1) {
            mapParams.put("appType", String.valueOf(IYohoCommunityConst.IConfig.CURRENT_PLATFORM));
        }
        // Uses the two-argument NetHelper.post, without the true argument that getPostUser passes.
        String s = NetHelper.post("同步用户账号", mapParams);
        return JsonUtils.toObjectHasListParams(s, SyncUser.class);
    }
}
