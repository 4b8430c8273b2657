/*
 * Declares the post-detail calls: adding and deleting comments, counting and paging comments,
 * reading and sharing a post, deleting and reporting a post, and counting a view. The comment-list
 * calls take lastedTime and limit as strings, and the host variant adds an authorUid.
 * AddCommentParams gathers the many string fields that addComment needs into one mutable holder,
 * filled through setters before the call.
 */
package com.prirator.app.community.serviceapi.definition;

import cn.cyretix.entry.RrtMsg;

/**
 * 帖子详细信息相关接口
 */

public interface IPostService {

    /**
     * Takes one parameter object rather than a long list of strings, so new comment fields can be
     * added to AddCommentParams without changing this signature.
     */
    RrtMsg addComment(AddCommentParams params);

    /**
     * 浏览帖子数加一
     */
    RrtMsg browsePost(String postId);

    RrtMsg delComment(String cid, String postId);

    RrtMsg delPost(String postsId, String forumCode);

    /**
     * 获取评论数
     */
    RrtMsg getCommentCount(String postId);

    RrtMsg getCommentList(String postId, String lastedTime, String limit);

    /**
     * Same paging inputs as getCommentList, with the extra authorUid passed alongside them.
     */
    RrtMsg getHostCommentList(String postId, String lastedTime, String limit, String authorUid);

    RrtMsg getPostsInfo(String postId);

    RrtMsg getSharePostsInfo(String title, String postId);

    RrtMsg reportPost(String postId, String reason, String detailReason);

    /**
     * A class nested in an interface is implicitly public and static, so this can be built without
     * any IPostService instance. Every field starts null and no setter checks or converts its
     * value. images and sizes are single strings, so the caller does any encoding of several
     * images.
     */
    class AddCommentParams {
        private String authorUid;
        private String cidFrom;
        private String cidTo;
        private String commentId;
        private String content;
        private String forumCode;
        private String images;
        private String postId;
        private String sizes;

        public String getAuthorUid() {
            return authorUid;
        }

        public String getCidFrom() {
            return cidFrom;
        }

        public String getCidTo() {
            return cidTo;
        }

        public String getCommentId() {
            return commentId;
        }

        public String getContent() {
            return content;
        }

        public String getForumCode() {
            return forumCode;
        }

        public String getImages() {
            return images;
        }

        public String getPostId() {
            return postId;
        }

        public String getSizes() {
            return sizes;
        }

        public void setAuthorUid(String authorUid) {
            this.authorUid = authorUid;
        }

        public void setCidFrom(String cidFrom) {
            this.cidFrom = cidFrom;
        }

        public void setCidTo(String cidTo) {
            this.cidTo = cidTo;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setForumCode(String forumCode) {
            this.forumCode = forumCode;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public void setSizes(String sizes) {
            this.sizes = sizes;
        }
    }
}
