/*
 * Implements ForumApi by building a request map, sending it to the social service URL from
 * AppConfig, and turning the reply into an ApiResult through JsonUtil. The two post-list calls
 * POST and read the reply's "list" key into PostList. The header call uses GET and reads the
 * "resourceList" key into ForumDetailResponse.
 */
package unnamed;

import com.prirator.app.community.model.PostList;

import com.prirator.app.community.AppConfig;
import com.prirator.app.community.util.JsonUtil;
import com.prirator.app.community.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class ForumApiImpl implements ForumApi {
    @Override
    public ApiResult getNewPostList(String forum, String lastTime, int limit) {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.getNewPostList");
        parameters.put("forumCode", forum);
        parameters.put("lastedTime", lastTime);
        // Sends limit as a string by concatenating it with an empty string, so 20 goes out as
        // "20".
        parameters.put("limit", "" + limit);
        parameters.put("fromPage", "aFP_CmtChannelContent");
        String retString = NetHelper.post("获取板块最新帖子",
                AppConfig.UrlConfig.socialUrl, parameters, true);
        // Reads the array under the reply's "list" key into PostList objects.
        return JsonUtil.fromJsonWithKey(retString, PostList.class, "list");
    }

    @Override
    public ApiResult getHotPostList(String forum, String lastTime, int limit) {
        Map parameters = new HashMap();
        // Same request as getNewPostList except for the method name and the log label.
        parameters.put("method", "app.social.getHotPostList");
        parameters.put("forumCode", forum);
        parameters.put("lastedTime", lastTime);
        parameters.put("limit", "" + limit);
        parameters.put("fromPage", "aFP_CmtChannelContent");
        String retString = NetHelper.post("获取板块最热帖子",
                AppConfig.UrlConfig.socialUrl, parameters, true);
        return JsonUtil.fromJsonWithKey(retString, PostList.class, "list");
    }

    @Override
    public ApiResult getForumHead(String forum) {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.getForumHeadInfo");
        parameters.put("forumCode", forum);
        parameters.put("fromPage", "aFP_CmtChannelContent");
        // Unlike the list calls this one uses GET and reads the "resourceList" key into
        // ForumDetailResponse.
        return JsonUtil.fromJsonWithKey(NetHelper.get("获取板块头部信息",
                AppConfig.UrlConfig.socialUrl, parameters, true), ForumDetailResponse.class, "resourceList");
    }
}
