package com.prirator.yohobuy.shareorder.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

import unnamed.ShowOrderModel;

/**
 * Share orders (the user's own, a product's evaluations, the show list; parsed by Gson): each
 * with its text, picture, rating, size verdict, praise state and count, the goods and the author.
 */
public class OwnerShareBean extends RrtMsg {

    /**
     * The same share order as ShowOrderModel.ShowOrderItem (so it can go to screens that take one,
     * e.g. as the "shareInfo" extra of EvaluationShowPicActivity). All fields live in the parent
     * and none is redeclared here, since Gson refuses a hierarchy with two fields of one name;
     * only the getters whose callers need this bean's types are narrowed.
     */
    public static class OwnerShareInfo extends ShowOrderModel.ShowOrderItem {
        private static final long serialVersionUID = 1L;

        /**
         * The parent field holds a ShareUserInfo (that is what Gson creates for it); it is
         * replaced once by an equal UserInfo so the narrowed type can be returned.
         */
        @Override
        public UserInfo getUserInfo() {
            ShowOrderModel.ShareUserInfo user = super.getUserInfo();
            if (user == null || user instanceof UserInfo) {
                return (UserInfo) user;
            }
            UserInfo copy = new UserInfo(user);
            setUserInfo(copy);
            return copy;
        }

        /**
         * The same list as the parent's (its elements are TagInfo, as DetailMiddleView reads
         * them); returned raw so that callers may cast its elements themselves.
         */
        @SuppressWarnings("rawtypes")
        @Override
        public List getShareOrderTagList() {
            return super.getShareOrderTagList();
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

    /** The author; the fields are ShareUserInfo's (none redeclared, for Gson). */
    public static class UserInfo extends ShowOrderModel.ShareUserInfo {
        private static final long serialVersionUID = 1L;

        public UserInfo() {
        }

        UserInfo(ShowOrderModel.ShareUserInfo from) {
            setHeadIco(from.getHeadIco());
            setNickName(from.getNickName());
            setVipLevel(from.getVipLevel());
        }
    }
}
