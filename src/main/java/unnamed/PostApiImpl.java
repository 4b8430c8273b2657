/*
 * Implements PostApi: each method builds a request map with a "method" name and the post or
 * comment id and sends it to AppConfig's social URL through NetHelper. Everything uses GET except
 * addComment, which uses POST. The detail call parses with fromJsonSafe, the two comment-page
 * calls read the reply's "list" key into Comment objects, and the rest parse with plain
 * JsonUtil.fromJson into ApiResult or SharePostInfo.
 */
package unnamed;

import android.text.TextUtils;

import com.prirator.app.community.AppConfig;
import com.prirator.app.community.serviceapi.model.Comment;
import com.prirator.app.community.util.JsonUtil;
import com.prirator.app.community.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class PostApiImpl implements PostApi {
    @Override
    public ApiResult getPostDetail(String postId) {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.getPostsInfo");
        parameters.put("postsId", postId);
        // Only the detail and deleteComment calls pass the trailing true flag to NetHelper.
        String result = NetHelper.get("帖子详情", AppConfig.UrlConfig.socialUrl, parameters, true);
        return JsonUtil.fromJsonSafe(result, PostDetailInfo.class);
    }

    @Override
    public ApiResult getCommentList(String postId, String lastedTime, String limit) {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.getCommentList");
        parameters.put("postsId", postId);
        parameters.put("lastedTime", lastedTime);
        parameters.put("limit", limit);
        String result = NetHelper.get("帖子详情评论列表", AppConfig.UrlConfig.socialUrl, parameters);
        // Reads the array under the reply's "list" key into Comment objects.
        return JsonUtil.fromJsonWithKey(result, Comment.class, "list");
    }

    @Override
    public ApiResult getFloorHostComments(String uid, String postId, String lastedTime, String limit) {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.getFloorHostCommentList");
        parameters.put("postsId", postId);
        // The post author's uid is sent as floorHostUid to limit the page to that user's comments.
        parameters.put("floorHostUid", uid);
        parameters.put("lastedTime", lastedTime);
        parameters.put("limit", limit);
        String result = NetHelper.get("帖子详情楼主评论列表", AppConfig.UrlConfig.socialUrl, parameters);
        return JsonUtil.fromJsonWithKey(result, Comment.class, "list");
    }

    @Override
    public ApiResult addComment(CommentRequest parameters) {
        Map params = new HashMap();
        params.put("method", "app.social.addComment");
        // This call sends the id as postId, while the other calls send postsId.
        params.put("postId", parameters.getPostId());
        // commentId is sent only when it is non-empty; otherwise the key is left out of the
        // request.
        if (!TextUtils.isEmpty(parameters.getCommentId())) {
            params.put("commentId", parameters.getCommentId());
        }
        params.put("cidFrom", parameters.getCidFrom());
        params.put("cidTo", parameters.getCidTo());
        params.put("authorUid", parameters.getAuthorUid());
        // Trims surrounding whitespace from the content; a null content throws
        // NullPointerException here before any request is sent.
        params.put("content", parameters.getContent().trim());
        params.put("images", parameters.getImages());
        params.put("sizes", parameters.getSizes());
        params.put("forumCode", parameters.getForumCode());
        // The only POST in this class; all other calls use GET.
        String result = NetHelper.post("添加评论", AppConfig.UrlConfig.socialUrl, params);
        return JsonUtil.fromJson(result, ApiResult.class);
    }

    @Override
    public ApiResult browsePost(String postId) {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.browsePost");
        parameters.put("postsId", postId);
        String result = NetHelper.get("增加帖子浏览量", AppConfig.UrlConfig.socialUrl, parameters);
        return JsonUtil.fromJson(result, ApiResult.class);
    }

    @Override
    public ApiResult deletePost(String postId, String forumCode) {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.delPost");
        parameters.put("postsId", postId);
        parameters.put("forumCode", forumCode);
        String result = NetHelper.get("删除帖子", AppConfig.UrlConfig.socialUrl, parameters);
        return JsonUtil.fromJson(result, ApiResult.class);
    }

    @Override
    public ApiResult deleteComment(String commentId, String forumCode) {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.delComment");
        // The comment id goes out under the plain key "id".
        parameters.put("id", commentId);
        parameters.put("forumCode", forumCode);
        String result = NetHelper.get("删除回复", AppConfig.UrlConfig.socialUrl, parameters, true);
        return JsonUtil.fromJson(result, ApiResult.class);
    }

    @Override
    public ApiResult reportPost(String postId, String uid, String content) {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.reportPost");
        parameters.put("postsId", postId);
        // The reporter's uid is sent as loginUid and the report text as contentData.
        parameters.put("loginUid", uid);
        parameters.put("contentData", content);
        String result = NetHelper.get("举报帖子", AppConfig.UrlConfig.socialUrl, parameters);
        return JsonUtil.fromJson(result, ApiResult.class);
    }

    @Override
    public ApiResult getShareUrl(String postId, String appType) {
        Map parameters = new HashMap();
        parameters.put("method", "app.social.getShareUrl");
        parameters.put("postsId", postId);
        parameters.put("appType", appType);
        // The reply is parsed into SharePostInfo.
        String result = NetHelper.get("获取分享帖子信息(给H5用)", AppConfig.UrlConfig.socialUrl, parameters);
        return JsonUtil.fromJson(result, com.prirator.app.community.serviceapi.model.SharePostInfo.class);
    }
}
