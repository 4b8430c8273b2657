/*
 * Builds one request per post or comment operation against the community server and turns the
 * reply text into a typed result. Each method fills a fresh string map whose "method" entry names
 * the server operation, adds that operation's parameters, sends the map to BASE_HOST through
 * NetHelper and hands the returned text to JsonUtils with the class to build. No state is kept
 * between calls, so the methods can be called in any order. Only addComment sends by post; the
 * rest use get.
 */
package com.prirator.app.community.serviceapi.impl;

import android.text.TextUtils;

import cn.cyretix.entry.RrtMsg;

import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.serviceapi.definition.IPostService;
import com.prirator.app.community.serviceapi.model.Comment;
import com.prirator.app.community.serviceapi.model.CommentCount;
import com.prirator.app.community.serviceapi.model.PostsInfo;
import com.prirator.app.community.serviceapi.model.SharePostInfo;
import com.prirator.app.community.util.JsonUtils;
import com.prirator.app.community.util.NetHelper;

import java.util.HashMap;
import java.util.Map;

public class PostServiceImpl implements IPostService {

    @Override
    public RrtMsg addComment(AddCommentParams params) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "app.social.addComment");
        map.put("postId", params.getPostId());
        // TextUtils.isEmpty treats both null and "" as empty, so a call without a comment id sends
        // no commentId key at all rather than an empty value.
        if (!TextUtils.isEmpty(params.getCommentId())) {
            map.put("commentId", params.getCommentId());
        }
        map.put("cidFrom", params.getCidFrom());
        map.put("cidTo", params.getCidTo());
        map.put("authorUid", params.getAuthorUid());
        // Content is trimmed before sending, so getContent() must not return null or trim() throws
        // NullPointerException; every other field goes into the map as given, null included.
        map.put("content", params.getContent().trim());
        map.put("images", params.getImages());
        map.put("sizes", params.getSizes());
        map.put("forumCode", params.getForumCode());

        return JsonUtils.toObject(NetHelper.post("添加评论", IYohoCommunityConst.IRequestConst.BASE_HOST, map), RrtMsg.class);
    }

    @Override
    public RrtMsg browsePost(String postsId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "app.social.browsePost");
        // This request names its key postsId, while addComment and getCommentCount use postId;
        // each key must match what its own server operation expects.
        map.put("postsId", postsId);
        return JsonUtils.toObject((NetHelper.get("增加帖子浏览量", IYohoCommunityConst.IRequestConst.BASE_HOST, map)), RrtMsg.class);
    }

    @Override
    public RrtMsg delComment(String id, String forumCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "app.social.delComment");
        map.put("id", id);
        map.put("forumCode", forumCode);
        // Unlike delPost, this call passes an extra true to NetHelper.get; getPostsInfo passes the
        // same flag.
        return JsonUtils.toObject((NetHelper.get("删除回复", IYohoCommunityConst.IRequestConst.BASE_HOST, map, true)), RrtMsg.class);
    }

    @Override
    public RrtMsg delPost(String postsId, String forumCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "app.social.delPost");
        map.put("postsId", postsId);
        map.put("forumCode", forumCode);
        return JsonUtils.toObject((NetHelper.get("删除帖子", IYohoCommunityConst.IRequestConst.BASE_HOST, map)), RrtMsg.class);
    }

    @Override
    public RrtMsg getCommentCount(String postId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "app.social.getCommentCount");
        map.put("postId", postId);
        // The reply is parsed into CommentCount rather than a plain RrtMsg, so reaching its fields
        // needs a cast of the returned RrtMsg.
        return JsonUtils.toObject(NetHelper.get("获取评论数量", IYohoCommunityConst.IRequestConst.BASE_HOST, map), CommentCount.class);
    }

    @Override
    public RrtMsg getCommentList(String postsId, String lastedTime, String limit) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "app.social.getCommentList");
        map.put("postsId", postsId);
        map.put("lastedTime", lastedTime);
        map.put("limit", limit);
        // lastedTime and limit are passed through unchecked as strings, and the "list" name given
        // to JsonUtils matches the list field of Comment.CommentData.
        return JsonUtils.toObjectHasListParams(NetHelper.get("帖子详情评论列表", IYohoCommunityConst.IRequestConst.BASE_HOST, map), Comment.class, "list");
    }

    @Override
    public RrtMsg getHostCommentList(String floorHostUid, String postsId, String lastedTime, String limit) {
        HashMap<String, String> map = new HashMap<>();
        // The server operation is getFloorHostCommentList; this request adds floorHostUid to the
        // getCommentList parameters and parses the reply the same way into Comment.
        map.put("method", "app.social.getFloorHostCommentList");
        map.put("postsId", postsId);
        map.put("floorHostUid", floorHostUid);
        map.put("lastedTime", lastedTime);
        map.put("limit", limit);
        return JsonUtils.toObjectHasListParams(NetHelper.get("帖子详情楼主评论列表", IYohoCommunityConst.IRequestConst.BASE_HOST, map), Comment.class, "list");
    }

    @Override
    public RrtMsg getPostsInfo(String postsId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "app.social.getPostsInfo");
        map.put("postsId", postsId);
        // Here toObjectHasListParams gets no list field name, unlike the two comment-list methods,
        // and the get carries the extra true flag as in delComment.
        return JsonUtils.toObjectHasListParams(NetHelper.get("帖子详情", IYohoCommunityConst.IRequestConst.BASE_HOST, map, true), PostsInfo.class);
    }

    @Override
    public RrtMsg getSharePostsInfo(String postsId, String appType) {
        HashMap<String, String> map = new HashMap<>();
        // The server operation is getShareUrl even though the method name speaks of post info; the
        // reply is parsed into SharePostInfo.
        map.put("method", "app.social.getShareUrl");
        map.put("postsId", postsId);
        map.put("appType", appType);
        return JsonUtils.toObject(NetHelper.get("获取分享帖子信息(给H5用)", IYohoCommunityConst.IRequestConst.BASE_HOST, map), SharePostInfo.class);
    }

    @Override
    public RrtMsg reportPost(String postsId, String loginUid, String contentData) {
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "app.social.reportPost");
        map.put("postsId", postsId);
        map.put("loginUid", loginUid);
        // contentData is sent as given, without the trim that addComment applies to its content.
        map.put("contentData", contentData);
        return JsonUtils.toObject(NetHelper.get("举报帖子", IYohoCommunityConst.IRequestConst.BASE_HOST, map), RrtMsg.class);
    }

}
