package unnamed;

import java.util.List;

/**
 * A community post as the post detail screen shows it: the post itself (PostDetail), its author,
 * its content blocks (text or image, with "WxH" sizes for images), the users who praised it and
 * the goods it shares. All counts and times are kept as the strings the server sends.
 */
public class PostDetailInfo extends ApiResult {

    private PostDetail data;

    public PostDetail getData() {
        return data;
    }

    public void setData(PostDetail data) {
        this.data = data;
    }

    public static class PostDetail {
        private String id;
        private String forumCode;
        private String forumName;
        private String postsTitle;
        private String createTime;
        private String praise;
        private String browse;
        private String yohobuyUid;
        private PostAuthor authorInfo;
        private List<PostBlock> blocks;
        private List<PraiseUser> praiseUsers;
        private ShareGoods shareGoods;

        public String getId() {
            return id;
        }

        public String getForumCode() {
            return forumCode;
        }

        public String getForumName() {
            return forumName;
        }

        public String getPostsTitle() {
            return postsTitle;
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

        public PostAuthor getAuthorInfo() {
            return authorInfo;
        }

        public List<PostBlock> getBlocks() {
            return blocks;
        }

        public List<PraiseUser> getPraiseUsers() {
            return praiseUsers;
        }

        public ShareGoods getShareGoods() {
            return shareGoods;
        }
    }

    public static class PostAuthor {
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
     * One content block: templateKey says its kind ("text" or "image"), contentData holds the text
     * or the image url, size the image size as "WxH".
     */
    public static class PostBlock {
        private String templateKey;
        private String contentData;
        private String size;
        private String orderBy;

        public String getTemplateKey() {
            return templateKey;
        }

        public String getContentData() {
            return contentData;
        }

        public String getSize() {
            return size;
        }

        public String getOrderBy() {
            return orderBy;
        }
    }

    public static class PraiseUser {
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

    public static class ShareGoods {
        private String productId;
        private String productName;
        private String goodsImage;
        private String salesPrice;
        private String productUrl;

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public String getSalesPrice() {
            return salesPrice;
        }

        public String getProductUrl() {
            return productUrl;
        }
    }
}
