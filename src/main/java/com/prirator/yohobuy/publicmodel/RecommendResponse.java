/*
 * Carries a recommendation result: ApiResult supplies the shared fields and data holds a
 * RecommendList. RecommendList pairs one rec_id with a list of RecommendProduct records. Each
 * record keeps flags, prices, stock and image values as strings exactly as set, with no parsing.
 * Only isSimilar and showGuide are booleans, and nothing here sets them, so they stay false until
 * a caller does. Both nested classes are static, so they can be created without an enclosing
 * response.
 */
package com.prirator.yohobuy.publicmodel;

import java.util.List;

import unnamed.ApiResult;

public class RecommendResponse extends ApiResult {

    private RecommendList data;

    public RecommendList getData() {
        return data;
    }

    public void setData(RecommendList data) {
        this.data = data;
    }

    public static class RecommendList {

        /**
         * One rec_id covers the whole product_list rather than each product.
         */
        private String rec_id;

        public List<RecommendProduct> getProduct_list() {
            return product_list;
        }

        public void setProduct_list(List<RecommendProduct> product_list) {
            this.product_list = product_list;
        }

        /**
         * Declared after its accessors; it is null until set, so callers iterating it should check
         * for null first.
         */
        private List<RecommendProduct> product_list;

        public String getRec_id() {
            return rec_id;
        }

        public void setRec_id(String rec_id) {
            this.rec_id = rec_id;
        }
    }

    /**
     * Every field except isSimilar and showGuide is a String, including the is_ flags and all
     * prices. Comparing a flag to a value and parsing a price before arithmetic are left to
     * callers.
     */
    public static class RecommendProduct {

        //是否全球直邮商品
        private String is_global;
        //是否最新商品
        private String is_new;
        //是否限量商品
        private String is_limited;
        //品牌
        private String brand_name;
        /**
         * Like is_advance, is_discount, is_yohood, sales_phrase, cn_alphabet and vip_price, this
         * field has no logic here; it is stored and returned unchanged.
         */
        private String max_sort_id;
        /**
         * A primitive, so it starts as false, while the String fields start as null.
         */
        private boolean isSimilar;

        /**
         * 是否展示推荐引导
         */
        private boolean showGuide;

        private String is_advance;
        /**
         * 品名
         */
        private String product_name;
        private String is_discount;
        /**
         * 品牌ID
         */
        private String brand_id;
        /**
         * 标签列表
         */
        private List<String> tags;
        /**
         * 默认的图片
         */
        private String default_images;
        /**
         * 总库存数量
         */
        private String storage_num;
        /**
         * 是否即将售罄
         */
        private String is_soon_sold_out;
        /**
         * 商品的VIP折扣类型
         */
        private String vip_discount_type;
        /**
         * 品ID
         */
        private String product_id;

        private String is_yohood;
        /**
         * 现价
         */
        private String sales_price;
        /**
         * 原价
         */
        private String market_price;
        private String sales_phrase;
        private String cn_alphabet;
        /**
         * 品SKN
         */
        private String product_skn;

        /**
         * Held separately from sales_price and market_price; no price field in this class is
         * derived from another.
         */
        private String vip_price;

        /**
         * Nothing in this class sets showGuide, so it becomes true only through setShowGuide.
         */
        public boolean isShowGuide() {
            return showGuide;
        }

        public void setShowGuide(boolean showGuide) {
            this.showGuide = showGuide;
        }

        /**
         * Java lets the method share the field's name, so isSimilar() and the field isSimilar
         * coexist. setSimilar can assign the field without "this" because its parameter is named
         * similar.
         */
        public boolean isSimilar() {
            return isSimilar;
        }

        public void setSimilar(boolean similar) {
            isSimilar = similar;
        }

        public String getIs_global() {
            return is_global;
        }

        public void setIs_global(String is_global) {
            this.is_global = is_global;
        }

        /**
         * Each setter replaces the stored value with no null or format check.
         */
        public void setIs_new(String is_new) {
            this.is_new = is_new;
        }

        public void setIs_limited(String is_limited) {
            this.is_limited = is_limited;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public void setMax_sort_id(String max_sort_id) {
            this.max_sort_id = max_sort_id;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setIs_discount(String is_discount) {
            this.is_discount = is_discount;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public void setDefault_images(String default_images) {
            this.default_images = default_images;
        }

        public void setStorage_num(String storage_num) {
            this.storage_num = storage_num;
        }

        public void setIs_soon_sold_out(String is_soon_sold_out) {
            this.is_soon_sold_out = is_soon_sold_out;
        }

        public void setVip_discount_type(String vip_discount_type) {
            this.vip_discount_type = vip_discount_type;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setIs_advance(String is_advance) {
            this.is_advance = is_advance;
        }

        public void setIs_yohood(String is_yohood) {
            this.is_yohood = is_yohood;
        }

        public void setSales_price(String sales_price) {
            this.sales_price = sales_price;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public void setSales_phrase(String sales_phrase) {
            this.sales_phrase = sales_phrase;
        }

        public void setCn_alphabet(String cn_alphabet) {
            this.cn_alphabet = cn_alphabet;
        }

        public void setProduct_skn(String product_skn) {
            this.product_skn = product_skn;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }

        public String getIs_new() {
            return is_new;
        }

        public String getIs_limited() {
            return is_limited;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getMax_sort_id() {
            return max_sort_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getIs_discount() {
            return is_discount;
        }

        public String getBrand_id() {
            return brand_id;
        }

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes to it show up in
         * this product.
         */
        public List<String> getTags() {
            return tags;
        }

        public String getDefault_images() {
            return default_images;
        }

        public String getStorage_num() {
            return storage_num;
        }

        public String getIs_soon_sold_out() {
            return is_soon_sold_out;
        }

        public String getVip_discount_type() {
            return vip_discount_type;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getIs_advance() {
            return is_advance;
        }

        public String getIs_yohood() {
            return is_yohood;
        }

        public String getSales_price() {
            return sales_price;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getSales_phrase() {
            return sales_phrase;
        }

        public String getCn_alphabet() {
            return cn_alphabet;
        }

        public String getProduct_skn() {
            return product_skn;
        }

        public String getVip_price() {
            return vip_price;
        }


    }
}
