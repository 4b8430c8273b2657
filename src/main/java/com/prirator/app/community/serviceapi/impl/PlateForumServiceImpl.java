/*
 * Implements the board reads. Each builds a method-keyed map with forumCode and the
 * channel-content page tag, sends it to BASE_HOST through NetHelper with true as the last
 * argument, and parses the reply with JsonUtils. Every call passes a field name as a third parser
 * argument: "resourceList" for the header and "list" for both post lists.
 */
package com.prirator.app.community.serviceapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.serviceapi.definition.IPlateForumService;
import com.prirator.app.community.serviceapi.model.PlateForumHeadInfo;
import com.prirator.app.community.util.JsonUtils;
import com.prirator.app.community.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 板块相关帖子接口
 */
public class PlateForumServiceImpl implements IPlateForumService {

    @Override
    public RrtMsg getForumHeadInfo(String forumCode) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.social.getForumHeadInfo");
        mapParams.put("forumCode", forumCode);
        mapParams.put("fromPage", "aFP_CmtChannelContent");
        String s = NetHelper.get("获取板块头部信息", IYohoCommunityConst.IRequestConst.BASE_HOST, mapParams, true);
        return JsonUtils.toObjectHasListParams(s, PlateForumHeadInfo.class, "resourceList");
    }

    @Override
    public RrtMsg getHotPostList(String forumCode, String lastedTime, int limit) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.social.getHotPostList");
        mapParams.put("forumCode", forumCode);
        mapParams.put("lastedTime", lastedTime);
        mapParams.put("limit", "" + limit);
        mapParams.put("fromPage", "aFP_CmtChannelContent");
        String s = NetHelper.post("获取板块最热帖子", IYohoCommunityConst.IRequestConst.BASE_HOST, mapParams, true);
        return JsonUtils.toObjectHasListParams(s, PostList.class, "list");
    }

    @Override
    public RrtMsg getNewPostList(String forumCode, String lastedTime, int limit) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.social.getNewPostList");
        mapParams.put("forumCode", forumCode);
        mapParams.put("lastedTime", lastedTime);
        mapParams.put("limit", "" + limit);
        mapParams.put("fromPage", "aFP_CmtChannelContent");
        String s = NetHelper.post("获取板块最新帖子", IYohoCommunityConst.IRequestConst.BASE_HOST, mapParams, true);
        return JsonUtils.toObjectHasListParams(s, PostList.class, "list");
    }

}
