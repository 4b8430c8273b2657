/*
 * Sends requests to the social endpoint and parses the JSON replies. login builds a request that
 * adds a new post from its arguments. getAuthState fetches the forum list as a ForumListResponse
 * and returns it through the ApiResult type.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import com.prirator.app.community.AppConfig;
import com.prirator.app.community.util.JsonUtil;
import com.prirator.app.community.util.NetHelper;
import com.prirator.app.community.util.UserSession;

public class ForumApi2 implements AuthApi{
    @Override
    public ApiResult login(String forumCode, String postsTitle, String contentData, String images,String sizes) {
        Map<String,String> params = new HashMap<String,String>();
        params.put("method", "app.social.addPost");//方法标识
        params.put("postsTitle", postsTitle);//帖子标题;
        params.put("forumCode", forumCode);//版块id
        // contentData must not be null, because trim is called on it; only the content is trimmed.
        params.put("contentData", contentData.trim());//帖子内容
        params.put("images", images);//帖子内所有图片
        params.put("sizes", sizes);
        params.put("fromPage", "aFP_PublishMain");//统计帖子
        // The uid is sent only when UserSession.isYohoNowMode() is true; otherwise this field is
        // an empty string.
        params.put("yohobuyUid", UserSession.isYohoNowMode() ? UserSession.getUid() : "");
        String result = NetHelper.post("发布帖子", AppConfig.UrlConfig.socialUrl,params,true);
        ApiResult as = JsonUtil.fromJsonSafe(result, ApiResult.class);
        return as;
    }

    @Override
    public ApiResult getAuthState() {
        Map<String,String> params = new HashMap<String,String>();
        params.put("method", "app.social.getForum");//方法标识
        String result = NetHelper.post("获取版块信息",AppConfig.UrlConfig.socialUrl, params);
        ForumListResponse as = JsonUtil.fromJsonSafe(result, ForumListResponse.class);
        return as;
    }
}
