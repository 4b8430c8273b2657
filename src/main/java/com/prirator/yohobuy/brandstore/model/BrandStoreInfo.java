/*
 * Response message extending RrtMsg whose payload is a single store-info object rather than a
 * list. The object holds the shop's id, name, logo, intro, domain, template type, multi-brand type
 * and favorite flag, all stored as strings with plain accessors. Nothing is converted or
 * defaulted, so a field absent from the data stays null.
 */
package com.prirator.yohobuy.brandstore.model;

import cn.cyretix.entry.RrtMsg;

public class BrandStoreInfo extends RrtMsg{

    private BrandStoreInfoData data;

    public BrandStoreInfoData getData() {
        return data;
    }

    public void setData(BrandStoreInfoData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating it directly needs an enclosing BrandStoreInfo instance.
     */
    public class BrandStoreInfoData{
        /**
         * A string, not a boolean, so callers must compare its text to decide whether the shop is
         * a favorite.
         */
        private String is_favorite;
        private String mult_brand_shop_type;
        private String shop_domain;
        private String shop_intro;
        private String shop_logo;
        private String shop_name;
        private String shop_template_type;
        private String shops_id;

        public String getIs_favorite() {
            return is_favorite;
        }

        public String getMult_brand_shop_type() {
            return mult_brand_shop_type;
        }

        public String getShop_domain() {
            return shop_domain;
        }

        public String getShop_intro() {
            return shop_intro;
        }

        public String getShop_logo() {
            return shop_logo;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_template_type() {
            return shop_template_type;
        }

        public String getShops_id() {
            return shops_id;
        }

        public void setIs_favorite(String is_favorite) {
            this.is_favorite = is_favorite;
        }

        public void setMult_brand_shop_type(String mult_brand_shop_type) {
            this.mult_brand_shop_type = mult_brand_shop_type;
        }

        public void setShop_domain(String shop_domain) {
            this.shop_domain = shop_domain;
        }

        public void setShop_intro(String shop_intro) {
            this.shop_intro = shop_intro;
        }

        public void setShop_logo(String shop_logo) {
            this.shop_logo = shop_logo;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public void setShop_template_type(String shop_template_type) {
            this.shop_template_type = shop_template_type;
        }

        public void setShops_id(String shops_id) {
            this.shops_id = shops_id;
        }
    }
}
