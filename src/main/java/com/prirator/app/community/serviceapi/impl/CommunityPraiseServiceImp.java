/*
 * Fetches one page of the users who praised a post. It sends postsId, lastedTime and limit by GET
 * with the praise-list page tag, using the two-argument NetHelper.get, and parses the reply into
 * CommunityPraiseModel.
 */
package com.prirator.app.community.serviceapi.impl;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.praise.ui.model.CommunityPraiseModel;
import com.prirator.app.community.serviceapi.definition.ICommunityPraiseService;
import com.prirator.app.community.util.JsonUtils;
import com.prirator.app.community.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class CommunityPraiseServiceImp implements ICommunityPraiseService {

    @Override
    public RrtMsg getCommunityPraiseList(String postId, String lastedTime, int limit) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("method", "app.social.getPostsPraiseList");
        // The argument is named postId here but postsId in the interface; it is sent under the
        // postsId key.
        mapParams.put("postsId", postId);
        // Prepending "" turns a null lastedTime into the text "null" rather than a null map value,
        // and an int limit of 10 becomes "10".
        mapParams.put("lastedTime", "" + lastedTime);
        mapParams.put("limit", "" + limit);
        mapParams.put("fromPage", "aFP_CmtLaudUserList");
        String s = NetHelper.get("帖子点赞列表", mapParams);
        return JsonUtils.toObjectHasListParams(s, CommunityPraiseModel.class);
    }

}
