/*
 * Implements the home-page service. Each method builds its own HashMap of parameters, where the
 * method key selects the remote operation. It sends the map through NetHelper and parses the
 * returned JSON text with JsonUtils into the model class for that call. No state is shared between
 * calls. The praise changes go by POST and the reads by GET.
 */
package com.prirator.app.community.serviceapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.IYohoCommunityConst;
import unnamed.CommunityHomeResponse;
import com.prirator.app.community.model.PostList;
import com.prirator.app.community.serviceapi.definition.ICommunityHomeService;
import com.prirator.app.community.util.JsonUtils;
import com.prirator.app.community.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class CommunityHomeListServiceImpl implements ICommunityHomeService {

    /**
     * Sends the caller's postsId, forumCode and fromPage unchanged and parses the reply with
     * RrtMsg itself as the target class rather than a dedicated model.
     */
    @Override
    public RrtMsg addPostsPraise(String postsId, String forumCode, String fromPage) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.social.addPostsPraise");
        mapParams.put("postsId", postsId);
        mapParams.put("forumCode", forumCode);
        mapParams.put("fromPage", fromPage);
        String s = NetHelper.post("帖子点赞", mapParams, true);
        return JsonUtils.toObjectHasListParams(s, RrtMsg.class);
    }

    /**
     * Mirrors addPostsPraise with the cancel method name; the three parameters and the parsing are
     * the same.
     */
    @Override
    public RrtMsg canclePostsPraise(String postsId, String forumCode, String fromPage) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.social.canclePostsPraise");
        mapParams.put("postsId", postsId);
        mapParams.put("forumCode", forumCode);
        mapParams.put("fromPage", fromPage);
        String s = NetHelper.post("帖子取消点赞", mapParams, true);
        return JsonUtils.toObjectHasListParams(s, RrtMsg.class);
    }

    @Override
    public unnamed.ApiResult getForumCarouselInfo() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.social.getNewForumCarouselInfo");
        // The platform constant is sent as its string form, so a platform value of 1 goes out as
        // "1".
        mapParams.put("appType", String.valueOf(IYohoCommunityConst.IConfig.CURRENT_PLATFORM));
        mapParams.put("fromPage", "aFP_CmtMain");
        // Uses the two-argument NetHelper.get, unlike getHomePagePostList below, which passes true
        // as a third argument.
        String s = NetHelper.get("获取首页的版块轮播信息", mapParams);
        return JsonUtils.toObjectHasListParams(s, CommunityHomeResponse.class);
    }

    /**
     * lastedTime and limit arrive as strings and are sent as given; fromPage is fixed to the home
     * tag, and the reply is parsed into PostList.
     */
    @Override
    public RrtMsg getHomePagePostList(String lastedTime, String limit) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.social.getHomePagePostList");
        mapParams.put("lastedTime", lastedTime);
        mapParams.put("limit", limit);
        mapParams.put("fromPage", "aFP_CmtMain");
        String s = NetHelper.get("获取首页最热帖子列表", mapParams, true);
        return JsonUtils.toObjectHasListParams(s, PostList.class);
    }

}
