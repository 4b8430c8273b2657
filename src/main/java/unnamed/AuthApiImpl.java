/*
 * Each call fills a parameter map whose "method" entry names the server action, posts it through
 * NetHelper and converts the JSON reply with JsonUtil into an ApiResult or a subtype.
 */
package unnamed;

import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.JsonUtil;
import com.prirator.app.community.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The forum list and post publishing, as ReleaseServiceImpl requests them.
 */
public class AuthApiImpl implements AuthApi {

    @Override
    public ApiResult releasePost(String forumCode, String postsTitle, String contentData, String images, String sizes) {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.addPost");
        parameters.put("postsTitle", postsTitle);
        parameters.put("forumCode", forumCode);
        // Surrounding whitespace of the post body is removed before sending.
        parameters.put("contentData", contentData.trim());
        parameters.put("images", images);
        parameters.put("sizes", sizes);
        parameters.put("fromPage", "aFP_PublishMain");
        // 发布帖子，如果平台是yoho，yohoUid传正常uid，否则传空字符串
        parameters.put("yohobuyUid", ConfigManager.isYohoBuyPlatform() ? ConfigManager.getUid() : "");
        return JsonUtil.fromJsonSafe(NetHelper.post("发布帖子", parameters, true), ApiResult.class);
    }

    @Override
    public ApiResult getForumList() {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.getForum");
        // Parsed as ForumListResponse but returned as ApiResult, so callers cast to reach the
        // forum list.
        return JsonUtil.fromJsonSafe(NetHelper.post("获取版块信息", parameters), ForumListResponse.class);
    }
}
