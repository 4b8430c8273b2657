/*
 * Holds the parsed reply of the comment-list requests: a Comment carries one CommentData with
 * paging values and a list of CommentItem, and each item links a Reply, a ReplyTo, a PostInfo and
 * a list of content Blocks. All nested types are inner classes, not static, so each instance is
 * tied to an enclosing Comment and code outside must create one as comment.new CommentItem().
 * Every leaf value is held as a String, so numbers and times need parsing by the caller.
 */
package com.prirator.app.community.serviceapi.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class Comment extends RrtMsg  {

    /**
     * Null until set or filled from a reply, so getData() must be checked before use.
     */
    private CommentData data;

    public CommentData getData() {
        return this.data;
    }

    public void setData(CommentData data) {
        this.data = data;
    }

    public class Blocks {
        private String commentId;
        private String contentData;
        /**
         * orderBy is text; sorting blocks on it as a string puts "10" before "9", so parse it to
         * get numeric order.
         */
        private String orderBy;
        private String size;
        private String templateKey;

        public String getCommentId() {
            return this.commentId;
        }

    public String getContentData() {
        return this.contentData;
    }

    public String getOrderBy() {
        return this.orderBy;
    }

    public String getSize() {
        return this.size;
    }

    public String getTemplateKey() {
        return this.templateKey;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContentData(String contentData) {
        this.contentData = contentData;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setSize(String size) {
        this.size = size;
    }

        public void setTemplateKey(String templateKey) {
            this.templateKey = templateKey;
        }
}

    /**
     * lastedTime shares its name with the lastedTime request parameter of getCommentList and
     * getHostCommentList, so a value read here can be passed back there as is.
     */
    public class CommentData {
        private String lastedTime;
        /**
         * Null until set, so an unset list must be checked before iterating.
         */
        private List<CommentItem> list;
        /**
         * pageSize and total arrive as strings, so a value like "20" must be parsed before it is
         * compared with the size of list.
         */
        private String pageSize;
        private String total;

        public String getLastedTime() {
            return this.lastedTime;
        }

    public List<CommentItem> getList() {
        return this.list;
    }

    public String getPageSize() {
        return this.pageSize;
    }

    public String getTotal() {
        return this.total;
    }

    public void setLastedTime(String lastedTime) {
        this.lastedTime = lastedTime;
    }

    public void setList(List<CommentItem> list) {
        this.list = list;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

        public void setTotal(String total) {
            this.total = total;
        }
}

    /**
     * blocks, postInfo, reply and replyTo are separate objects, each null until set, so every one
     * needs its own check before its fields are read.
     */
    public class CommentItem {
        private String authorUid;
        private List<Blocks> blocks;
        private String createTime;
        private String id;
        private String postId;
        private PostInfo postInfo;
        private Reply reply;
        private ReplyTo replyTo;
        /**
         * status is plain text with no values defined here, so any check against it is a string
         * comparison.
         */
        private String status;

        public String getAuthorUid() {
            return this.authorUid;
        }

    public List<Blocks> getBlocks() {
        return this.blocks;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getId() {
        return this.id;
    }

    public String getPostId() {
        return this.postId;
    }

    public PostInfo getPostInfo() {
        return this.postInfo;
    }

    public Reply getReply() {
        return this.reply;
    }

    public ReplyTo getReplyTo() {
        return this.replyTo;
    }

    public String getStatus() {
        return this.status;
    }

    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }

    public void setBlocks(List<Blocks> blocks) {
        this.blocks = blocks;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostInfo(PostInfo postInfo) {
        this.postInfo = postInfo;
    }

    public void setReply(Reply reply) {
        this.reply = reply;
    }

    public void setReplyTo(ReplyTo replyTo) {
        this.replyTo = replyTo;
    }

        public void setStatus(String status) {
            this.status = status;
        }

}

    /**
     * Carries only two ids as strings; no other data about the post is held.
     */
    public class PostInfo {
        private String authorUid;
        private String postId;

        public String getAuthorUid() {
            return this.authorUid;
        }

        public String getPostId() {
            return this.postId;
        }

        public void setAuthorUid(String authorUid) {
            this.authorUid = authorUid;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }
    }

    /**
     * Reply and ReplyTo share headIcon, nickName and uid; only Reply also carries signature, so
     * copying one into the other cannot carry that field.
     */
    public class Reply {
        private String headIcon;
        private String nickName;
        private String signature;
        private String uid;

        public String getHeadIcon() {
            return this.headIcon;
        }

        public String getNickName() {
            return this.nickName;
        }

        public String getSignature() {
            return this.signature;
        }

        public String getUid() {
            return this.uid;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    public class ReplyTo {
        private String headIcon;
        private String nickName;
        private String uid;

        public String getHeadIcon() {
            return this.headIcon;
        }

        public String getNickName() {
            return this.nickName;
        }

        public String getUid() {
            return this.uid;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
