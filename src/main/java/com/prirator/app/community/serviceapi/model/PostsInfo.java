/*
 * Holds the reply to a single-post request: the envelope comes from RrtMsg and the post itself
 * sits under data, which nests the author, the body blocks, the praising users and the shared
 * product as static nested types. Each field is filled by its name when the JSON is parsed. Only
 * the outer data has a setter, so the nested types are read-only once parsed.
 */
package com.prirator.app.community.serviceapi.model;

import java.util.List;

import cn.cyretix.entry.RrtMsg;

/**
 * One post with its author, content blocks, praising users and shared goods
 * (app.social.getPostsInfo), read with Gson.
 */
public class PostsInfo extends RrtMsg {

    /**
     * Null when the reply carries no data object, so callers check it before reading the post.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        private String id;
        private String postsTitle;
        private String forumCode;
        private String forumName;
        private String createTime;
        /**
         * praise and browse are kept as String, so a caller that needs a number parses them
         * itself.
         */
        private String praise;
        private String browse;
        private String yohobuyUid;
        private AuthorInfo authorInfo;
        /**
         * Blocks keep the order the JSON lists them in; like the other lists, this is null rather
         * than empty when the key is absent.
         */
        private List<Blocks> blocks;
        private List<PraiseUsers> praiseUsers;
        /**
         * Null when the reply has no shareGoods object.
         */
        private ShareGoods shareGoods;

        public String getId() {
            return id;
        }

        public String getPostsTitle() {
            return postsTitle;
        }

        public String getForumCode() {
            return forumCode;
        }

        public String getForumName() {
            return forumName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getPraise() {
            return praise;
        }

        public String getBrowse() {
            return browse;
        }

        public String getYohobuyUid() {
            return yohobuyUid;
        }

        public AuthorInfo getAuthorInfo() {
            return authorInfo;
        }

        public List<Blocks> getBlocks() {
            return blocks;
        }

        public List<PraiseUsers> getPraiseUsers() {
            return praiseUsers;
        }

        public ShareGoods getShareGoods() {
            return shareGoods;
        }
    }

    public static class AuthorInfo {
        private String uid;
        private String nickName;
        private String headIcon;

        public String getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadIcon() {
            return headIcon;
        }
    }

    /**
     * A piece of the post body: templateKey tells text from image; contentData is the text or the
     * image url, size the image size.
     */
    public static class Blocks {
        private String templateKey;
        private String contentData;
        /**
         * For image blocks, read in the "widthxheight" form that UpLoadImgTask sends, for example
         * "750x1000".
         */
        private String size;

        public String getTemplateKey() {
            return templateKey;
        }

        public String getContentData() {
            return contentData;
        }

        public String getSize() {
            return size;
        }
    }

    public static class PraiseUsers {
        private String uid;
        private String headIcon;

        public String getUid() {
            return uid;
        }

        public String getHeadIcon() {
            return headIcon;
        }
    }

    public static class ShareGoods {
        private String productId;
        private String productName;
        private String productUrl;
        private String goodsImage;
        /**
         * Kept as the string the server sends; it is not parsed here.
         */
        private String salesPrice;

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductUrl() {
            return productUrl;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public String getSalesPrice() {
            return salesPrice;
        }
    }
}
