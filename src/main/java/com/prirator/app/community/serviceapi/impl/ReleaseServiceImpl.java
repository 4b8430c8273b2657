/*
 * Sends the two requests used when publishing: loading the forum list, parsed into Forum, and
 * adding a new post. Both post a string map whose "method" entry selects the server operation at
 * BASE_HOST, and neither keeps state between calls.
 */
package com.prirator.app.community.serviceapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.serviceapi.definition.IReleaseService;
import com.prirator.app.community.serviceapi.model.Forum;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.JsonUtils;
import com.prirator.app.community.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class ReleaseServiceImpl implements IReleaseService {

    @Override
    public RrtMsg getForum() {
        HashMap<String,String> map = new HashMap<>();
        map.put("method","app.social.getForum");
        return JsonUtils.toObjectHasListParams(NetHelper.post("获取版块信息", IYohoCommunityConst.IRequestConst.BASE_HOST, map), Forum.class);
    }

    @Override
    public RrtMsg socialAddPost(String forumCode, String postsTitle, String contentData, String images, String sizes) {
        HashMap<String,String> map = new HashMap<>();
        map.put("method","app.social.addPost");
        map.put("postsTitle", postsTitle);
        map.put("forumCode", forumCode);
        // contentData is trimmed, so it must not be null; postsTitle is sent untrimmed, and
        // fromPage carries the same fixed value for every post.
        map.put("contentData", contentData.trim());
        map.put("images",images);
        map.put("sizes",sizes);
        map.put("fromPage","aFP_PublishMain");
        /**
         * 发布帖子，如果平台是yoho，yohoUid传正常uid，否则传空字符串
         */
        map.put("yohobuyUid", ConfigManager.isYohoBuyPlatform() ? ConfigManager.getUid() : "");
        // The trailing true matches the flag passed by the post-info and delete-comment calls in
        // PostServiceImpl; the reply is read as a plain RrtMsg.
        return JsonUtils.toObjectHasListParams(NetHelper.post("发布帖子", IYohoCommunityConst.IRequestConst.BASE_HOST, map,true), RrtMsg.class);
    }
}
