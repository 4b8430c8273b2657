/*
 * Response model for a page of comments. Its data holds the comment list along with paging values
 * kept as text. Each Comment carries its content blocks, the post it belongs to and two Reply
 * profiles. Fields holding objects or lists start as empty instances, so their getters return
 * non-null values unless a setter stores null.
 */
package com.prirator.app.community.model;

import cn.cyretix.entry.RrtMsg;

import java.util.ArrayList;
import java.util.List;

public class AnswerInfo extends RrtMsg{
    /**
     * Starts as an empty Data, so getData().getList() returns an empty list before anything is
     * set.
     */
    private Data data = new Data();

    /**
     * Inner (non-static) class, so each instance is tied to an enclosing AnswerInfo instance.
     */
    public class Comment {
        /**
         * Content pieces of the comment, each with its own template key and an int orderBy value.
         */
        private List<BlockSingle> blocks = new ArrayList<>();
        private String createTime;
        /**
         * A numeric id, unlike the String ids in PostInfo and Reply.
         */
        private int id;
        private PostInfo postInfo = new PostInfo();
        /**
         * reply and replyTo share the Reply shape, and each starts as an empty Reply whose fields
         * are null.
         */
        private Reply reply = new Reply();
        private Reply replyTo = new Reply();

        public List<BlockSingle> getBlocks() {
            return blocks;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
        }

        public PostInfo getPostInfo() {
            return postInfo;
        }

        public Reply getReply() {
            return reply;
        }

        public Reply getReplyTo() {
            return replyTo;
        }

        public void setBlocks(List<BlockSingle> blocks) {
            this.blocks = blocks;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPostInfo(PostInfo postInfo) {
            this.postInfo = postInfo;
        }

        public void setReply(Reply reply) {
            this.reply = reply;
        }

        public void setReplyTo(Reply replyTo) {
            this.replyTo = replyTo;
        }
    }

    /**
     * One content piece. commentId and orderBy are ints, while the content data and the template
     * key are Strings that stay null when unset.
     */
    public class BlockSingle {
        private int commentId;
        private String contentData;
        private int orderBy;
        private String templateKey;

        public int getCommentId() {
            return commentId;
        }

        public String getContentData() {
            return contentData;
        }

        public int getOrderBy() {
            return orderBy;
        }

        public String getTemplateKey() {
            return templateKey;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        public void setContentData(String contentData) {
            this.contentData = contentData;
        }

        public void setOrderBy(int orderBy) {
            this.orderBy = orderBy;
        }

        public void setTemplateKey(String templateKey) {
            this.templateKey = templateKey;
        }
    }

    /**
     * All four fields are Strings that stay null when unset, including type, which is compared as
     * text.
     */
    public class PostInfo {
        private String authorUid;
        private String postId;
        private String title;
        private String type;

        public String getAuthorUid() {
            return authorUid;
        }

        public String getPostId() {
            return postId;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setAuthorUid(String authorUid) {
            this.authorUid = authorUid;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Profile shape shared by Comment.reply and Comment.replyTo. Each field is a String that stays
     * null until set.
     */
    public class Reply {
        private String headIcon;
        private String nickName;
        private String signature;
        private String uid;

        public String getHeadIcon() {
            return headIcon;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSignature() {
            return signature;
        }

        public String getUid() {
            return uid;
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

    /**
     * Page wrapper whose list starts empty. lastedTime, pageSize and total are Strings that stay
     * null when unset, so any numeric use needs parsing and a null check.
     */
    public class Data {

        private List<Comment> list = new ArrayList<>();

        private String lastedTime;
        private String pageSize;
        private String total;

        public String getLastedTime() {
            return lastedTime;
        }

        public List<Comment> getList() {
            return list;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getTotal() {
            return total;
        }

        public void setLastedTime(String lastedTime) {
            this.lastedTime = lastedTime;
        }

        public void setList(List<Comment> list) {
            this.list = list;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }

    public Data getData() {
        return data;
    }

    /**
     * Storing null here makes getData() return null, which drops the empty default.
     */
    public void setData(Data data) {
        this.data = data;
    }
}
