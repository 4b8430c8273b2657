/*
 * Implements HomeApi with four request maps sent through NetHelper, each reply parsed with
 * JsonUtil.fromJsonSafe. The carousel and post list use GET and tag requests with the fixed page
 * "aFP_CmtMain". The two praise calls POST and take their page tag from the caller, and their
 * replies are parsed as a plain ApiResult.
 */
package unnamed;

import com.prirator.app.community.model.PostList;

import com.prirator.app.community.AppConfig;
import com.prirator.app.community.util.JsonUtil;
import com.prirator.app.community.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class HomeApiImpl implements HomeApi {

    @Override
    public ApiResult getCarouselInfo() {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.getNewForumCarouselInfo");
        // The app type comes from AppConfig.FlagConfig.flagValue, sent as a string.
        parameters.put("appType", "" + AppConfig.FlagConfig.flagValue);
        parameters.put("fromPage", "aFP_CmtMain");
        // Uses the NetHelper.get overload that takes no URL and no trailing flag, unlike the other
        // three calls here.
        return JsonUtil.fromJsonSafe(NetHelper.get("获取首页的版块轮播信息", parameters),
                CommunityHomeResponse.class);
    }

    @Override
    public ApiResult getHomePostList(String lastedTime, String limit) {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.getHomePagePostList");
        parameters.put("lastedTime", lastedTime);
        parameters.put("limit", limit);
        parameters.put("fromPage", "aFP_CmtMain");
        return JsonUtil.fromJsonSafe(NetHelper.get("获取首页最热帖子列表",
                parameters, true), PostList.class);
    }

    @Override
    public ApiResult addPostPraise(String postId, String forum, String channel) {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.addPostsPraise");
        parameters.put("postsId", postId);
        parameters.put("forumCode", forum);
        parameters.put("fromPage", channel);
        String result = NetHelper.post("帖子点赞", parameters, true);
        // The reply carries no payload type, so it is parsed straight into ApiResult.
        ApiResult response = JsonUtil.fromJsonSafe(result, ApiResult.class);
        return response;
    }

    @Override
    public ApiResult cancelPostPraise(String postId, String forum, String fromPage) {
        Map parameters = new HashMap();
        // Mirrors addPostPraise with the same parameters and only a different method name.
        parameters.put("method", "app.social.canclePostsPraise");
        parameters.put("postsId", postId);
        parameters.put("forumCode", forum);
        parameters.put("fromPage", fromPage);
        String result = NetHelper.post("帖子取消点赞", parameters, true);
        ApiResult response = JsonUtil.fromJsonSafe(result, ApiResult.class);
        return response;
    }
}
