/*
 * Response model for a page of posts. Its data holds the post list with paging values. Each Post
 * carries author info, content blocks, counters, flags, forum details and praise users. Counters
 * and flags are Strings, and isForumTop is the one method that turns a flag into a boolean. No
 * field has a default, so every object field and list is null until set.
 */
package com.prirator.app.community.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class PostList extends RrtMsg {
    /**
     * Null until set, so check getData() before reading the list.
     */
    private PostListData data;

    /**
     * Static nested class, so it can be built without a PostList instance, unlike the other nested
     * classes here, which are inner classes.
     */
    public static class Post {

        /**
         * The author object and the block list start null, so callers must null-check them before
         * use.
         */
        private AuthorInfo authorInfo;
        private List<Block> blocks;
        /**
         * browse, comment and praise are Strings, so any numeric use needs parsing and a null
         * check.
         */
        private String browse;
        private String comment;
        private String createTime;
        private String forumCode;
        private String forumName;
        /**
         * hasPraise, isForumTop, isHot and isIndexTop are text flags, and only isForumTop has a
         * boolean reader.
         */
        private String hasPraise;
        private String id;
        private String isForumTop;
        private String isHot;
        private String isIndexTop;
        private String postsTitle;
        private String praise;
        private String revieweState;
        private String revieweTime;
        private ShareGood shareGoods;
        private String status;
        private String updateTime;
        private List<PraiseUser> praiseUsers;

        public AuthorInfo getAuthorInfo() {
            return authorInfo;
        }

        public List<Block> getBlocks() {
            return blocks;
        }

        public String getBrowse() {
            return browse;
        }

        public String getComment() {
            return comment;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getForumCode() {
            return forumCode;
        }

        public String getForumName() {
            return forumName;
        }

        public String getHasPraise() {
            return hasPraise;
        }

        public String getId() {
            return id;
        }

        public String getIsForumTop() {
            return isForumTop;
        }

        public String getIsHot() {
            return isHot;
        }

        public String getIsIndexTop() {
            return isIndexTop;
        }

        public String getPostsTitle() {
            return postsTitle;
        }

        public String getPraise() {
            return praise;
        }

        public String getRevieweState() {
            return revieweState;
        }

        public String getRevieweTime() {
            return revieweTime;
        }

        public String getStatus() {
            return status;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        /**
         * True only for the exact string "1"; "0", "true", an empty string and null all give
         * false. The literal comes first so that a null field does not throw.
         */
        public boolean isForumTop() {
            return ("1".equals(isForumTop) ? true : false);
        }

        public void setAuthorInfo(AuthorInfo authorInfo) {
            this.authorInfo = authorInfo;
        }

        public void setBlocks(List<Block> blocks) {
            this.blocks = blocks;
        }

        public void setBrowse(String browse) {
            this.browse = browse;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setForumCode(String forumCode) {
            this.forumCode = forumCode;
        }

        public void setForumName(String forumName) {
            this.forumName = forumName;
        }

        public void setHasPraise(String hasPraise) {
            this.hasPraise = hasPraise;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsForumTop(String isForumTop) {
            this.isForumTop = isForumTop;
        }

        public void setIsHot(String isHot) {
            this.isHot = isHot;
        }

        public void setIsIndexTop(String isIndexTop) {
            this.isIndexTop = isIndexTop;
        }

        public void setPostsTitle(String postsTitle) {
            this.postsTitle = postsTitle;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public void setRevieweState(String revieweState) {
            this.revieweState = revieweState;
        }

        public void setRevieweTime(String revieweTime) {
            this.revieweTime = revieweTime;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

    }
    /**
     * Author profile whose getName and setName read and write the nickName field.
     */
    public class AuthorInfo {
        private String headIcon;
        private String nickName;
        private String signature;
        private String uid;
        private String url;

        public String getHeadIcon() {
            return headIcon;
        }

        public String getName() {
            return nickName;
        }

        public String getSignature() {
            return signature;
        }

        public String getUid() {
            return uid;
        }

        public String getUrl() {
            return url;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public void setName(String nickName) {
            this.nickName = nickName;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One content piece of a post. order and size are Strings, so sorting by order as text puts
     * "10" before "9" unless the values are parsed first.
     */
    public class Block {
        private String contentData;
        private String order;
        private String postsId;
        private String size;
        private String templateKey;

        /**
         * Explicit no-argument constructor, so a Block can be made with every field null.
         */
        public Block() {
        }

        public String getContentData() {
            return contentData;
        }

        public String getOrder() {
            return order;
        }

        public String getPostsId() {
            return postsId;
        }

        public String getSize() {
            return size;
        }

        public String getTemplateKey() {
            return templateKey;
        }

        public void setContentData(String contentData) {
            this.contentData = contentData;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public void setPostsId(String postsId) {
            this.postsId = postsId;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setTemplateKey(String templateKey) {
            this.templateKey = templateKey;
        }
    }

    /**
     * Pairs a posts id with a PraiseUserInfo profile; both are null until set.
     */
    public class PraiseUser {

        private String postsId;
        private PraiseUserInfo userInfo;

        public String getPostsId() {
            return postsId;
        }

        public PraiseUserInfo getUserInfo() {
            return userInfo;
        }

        public void setPostsId(String postsId) {
            this.postsId = postsId;
        }

        public void setUserInfo(PraiseUserInfo userInfo) {
            this.userInfo = userInfo;
        }

    }


    /**
     * A smaller profile than AuthorInfo, with head icon, nick name and uid but no signature or
     * url.
     */
    public class PraiseUserInfo {
        private String headIcon;
        private String nickName;
        private String uid;

        public String getHeadIcon() {
            return headIcon;
        }

        public String getNickName() {
            return nickName;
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

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    /**
     * Page wrapper whose list has no empty default, unlike AnswerInfo's page, so getList() returns
     * null until set.
     */
    public class PostListData {
        private List<Post> list;

        /**
         * lastedTime, pageSize and total are Strings that stay null when unset.
         */
        private String lastedTime;
        private String pageSize;
        private String total;

        public PostListData() {
        }

        public String getLastedTime() {
            return lastedTime;
        }

        public List<Post> getList() {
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

        public void setList(List<Post> list) {
            this.list = list;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }

    public PostListData getData() {
        return data;
    }

    public void setData(PostListData data) {
        this.data = data;
    }

    /**
     * Product card held by Post.shareGoods, with image, name, link and price all as Strings.
     * salesPrice is text, so any arithmetic on it needs parsing first.
     */
    public class ShareGood {
        private String goodsImage;
        private String productName;
        private String productUrl;
        private String salesPrice;

        public String getGoodsImage() {
            return goodsImage;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductUrl() {
            return productUrl;
        }

        public String getSalesPrice() {
            return salesPrice;
        }

        public void setGoodsImage(String goodsImage) {
            this.goodsImage = goodsImage;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductUrl(String productUrl) {
            this.productUrl = productUrl;
        }

        public void setSalesPrice(String salesPrice) {
            this.salesPrice = salesPrice;
        }
    }
}
