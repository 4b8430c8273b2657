package com.prirator.yohobuy.shareorder.model;

import cn.cyretix.entry.RrtMsg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Share orders (the user's own, a product's evaluations, the show list; parsed by Gson): each
 * with its text, picture, rating, size verdict, praise state and count, the goods and the author.
 */
public class OwnerShareBean extends RrtMsg {

    public static class OwnerShareInfo implements java.io.Serializable {
        private String id;
        private String uid;
        private String productId;
        private long createTime;
        private String url;
        private String content;
        private int satisfied;
        private String size;
        private int height;
        private int weight;
        private boolean anonymous;
        private boolean shareReward;
        private boolean recomReward;
        private String isPraise;
        private int praise_num;
        private Goods goods;
        private UserInfo userInfo;
        private List<ShareOrderTag> shareOrderTagList;
        /** How the item is shown (set by the list adapters). */
        private int modelType;
        /** Measured widths of the tag labels by position, kept for the tag fold animation. */
        private Map<Integer, Integer> tagMaps = new HashMap<Integer, Integer>();

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getProductId() {
            return productId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }

        public int getSatisfied() {
            return satisfied;
        }

        public String getSize() {
            return size;
        }

        public int getHeight() {
            return height;
        }

        public int getWeight() {
            return weight;
        }

        public boolean isAnonymous() {
            return anonymous;
        }

        public boolean isShareReward() {
            return shareReward;
        }

        public boolean isRecomReward() {
            return recomReward;
        }

        public String getIsPraise() {
            return isPraise;
        }

        public int getPraise_num() {
            return praise_num;
        }

        public Goods getGoods() {
            return goods;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public List<ShareOrderTag> getShareOrderTagList() {
            return shareOrderTagList;
        }

        public void setIsPraise(String isPraise) {
            this.isPraise = isPraise;
        }

        public void setPraise_num(int praise_num) {
            this.praise_num = praise_num;
        }

        public void setModelType(int modelType) {
            this.modelType = modelType;
        }

        public Map<Integer, Integer> getTagMaps() {
            return tagMaps;
        }
    }

    public static class Goods implements java.io.Serializable {
        private String productId;
        private String pruduct_name;
        private String factory_goods_name;
        private String goods_image;
        private String goods_price;
        private String size_name;
        private String product_url;
        private Brand brand;

        public String getProductId() {
            return productId;
        }

        public String getPruduct_name() {
            return pruduct_name;
        }

        public String getFactory_goods_name() {
            return factory_goods_name;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getSize_name() {
            return size_name;
        }

        public String getProduct_url() {
            return product_url;
        }

        public Brand getBrand() {
            return brand;
        }
    }

    public static class Brand implements java.io.Serializable {
        private String id;
        private String brand_name;

        public String getId() {
            return id;
        }

        public String getBrand_name() {
            return brand_name;
        }
    }

    public static class UserInfo implements java.io.Serializable {
        private String headIco;
        private String nickName;
        private long vipLevel;

        public String getHeadIco() {
            return headIco;
        }

        public String getNickName() {
            return nickName;
        }

        public long getVipLevel() {
            return vipLevel;
        }
    }
}
