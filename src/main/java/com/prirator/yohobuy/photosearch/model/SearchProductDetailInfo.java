/*
 * Serializable product record for photo-search results. Each scalar field is a String with a plain
 * getter and setter, and goods_list holds inner Good records with their own string fields. Nothing
 * here validates, converts or copies values, so the object holds exactly what was set. The
 * photo-search holders read product_id and product_skn from these records to open the detail
 * screen.
 */
package com.prirator.yohobuy.photosearch.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品详情
 *
 */
public class SearchProductDetailInfo implements Serializable {
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape; adding,
     * removing or renaming a field changes it, and copies serialized before the change then fail
     * to deserialize.
     */
    private String is_advance;
    private String is_promotion;
    /**
     * Flags such as is_advance, is_new and is_discount are Strings, not booleans, so an unset flag
     * reads as null and callers must decide which string values count as set.
     */
    private String is_new;
    private String product_name;
    private String default_images;
    /**
     * market_price, sales_price, vip_price and vip1_price to vip3_price are all Strings; compare
     * them only after parsing, since text order ranks "100" below "99".
     */
    private String market_price;
    /**
     * storage_num and stock_number are separate String fields; nothing ties them together or
     * checks that they are numeric.
     */
    private String storage_num;
    private String brand_id;
    private String is_deposit_advance;
    private String stock_number;
    private String status;
    private String sales_num;
    private String tb1_plane;
    private String is_discount;
    /**
     * max_sort_id, middle_sort_id and small_sort_id are independent Strings; nothing checks that
     * they agree with one another.
     */
    private String middle_sort_id;
    private String sales_phrase;
    /**
     * edit_time, shelve_time and first_shelve_time are kept as Strings, with no date parsing and
     * no check on their order.
     */
    private String edit_time;
    private String vip2_price;
    private String vip3_price;
    /**
     * brand_id, brand_name and brand_domain are separate Strings; nothing checks that they
     * describe the same brand.
     */
    private String brand_domain;
    private String is_limited;
    private String age_level;
    private String vip1_price;
    private String vip_discount_type;
    private String is_soon_sold_out;
    private String is_seckill;
    private String gender;
    private String shop_id;
    private String country_id;
    private String is_special;
    private String is_limitbuy;
    private String sales_price;
    private String max_sort_id;
    private String is_student_rebate;
    private String brand_name;
    private String shelve_time;
    private String cn_alphabet;
    private String vip_price;
    private String first_shelve_time;
    private String small_sort_id;
    private String is_global;
    private String is_outlets;
    private String is_student_price;
    /**
     * product_id and product_skn go into the ProductID and ProductSKN extras when
     * MayLikeListHolder opens ProductDetailActivity; a null here is passed on as a null extra.
     */
    private String product_id;
    private String product_skn;
    /**
     * Each element is an inner Good, so it keeps a reference to the SearchProductDetailInfo that
     * created it; a Good moved into another product's list still points at its original outer
     * object.
     */
    private ArrayList<Good> goods_list;

    /**
     * Returns the stored list itself, not a copy; tags stays null unless set.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    /**
     * Stores the list without copying; passing null clears the tags.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    private ArrayList<String> tags;

    /**
     * Getters from here on return the stored reference with no default, so any field never set
     * reads as null.
     */
    public String getAge_level() {
        return age_level;
    }

    public String getBrand_domain() {
        return brand_domain;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getCn_alphabet() {
        return cn_alphabet;
    }

    public String getCountry_id() {
        return country_id;
    }

    /**
     * Returns the raw default_images string; no URL building or splitting happens here.
     */
    public String getDefault_images() {
        return default_images;
    }

    public String getEdit_time() {
        return edit_time;
    }

    public String getFirst_shelve_time() {
        return first_shelve_time;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Returns the live list, so adding or removing through it changes this product's goods.
     */
    public ArrayList<Good> getGoods_list() {
        return goods_list;
    }

    public String getIs_advance() {
        return is_advance;
    }

    public String getIs_deposit_advance() {
        return is_deposit_advance;
    }

    public String getIs_discount() {
        return is_discount;
    }

    public String getIs_global() {
        return is_global;
    }

    public String getIs_limitbuy() {
        return is_limitbuy;
    }

    public String getIs_limited() {
        return is_limited;
    }

    public String getIs_new() {
        return is_new;
    }

    public String getIs_outlets() {
        return is_outlets;
    }

    public String getIs_promotion() {
        return is_promotion;
    }

    public String getIs_seckill() {
        return is_seckill;
    }

    public String getIs_soon_sold_out() {
        return is_soon_sold_out;
    }

    public String getIs_special() {
        return is_special;
    }

    public String getIs_student_price() {
        return is_student_price;
    }

    public String getIs_student_rebate() {
        return is_student_rebate;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getMax_sort_id() {
        return max_sort_id;
    }

    public String getMiddle_sort_id() {
        return middle_sort_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_skn() {
        return product_skn;
    }

    public String getSales_num() {
        return sales_num;
    }

    public String getSales_phrase() {
        return sales_phrase;
    }

    public String getSales_price() {
        return sales_price;
    }

    public String getShelve_time() {
        return shelve_time;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getSmall_sort_id() {
        return small_sort_id;
    }

    public String getStatus() {
        return status;
    }

    public String getStock_number() {
        return stock_number;
    }

    public String getStorage_num() {
        return storage_num;
    }

    public String getTb1_plane() {
        return tb1_plane;
    }

    public String getVip1_price() {
        return vip1_price;
    }

    public String getVip2_price() {
        return vip2_price;
    }

    public String getVip3_price() {
        return vip3_price;
    }

    public String getVip_discount_type() {
        return vip_discount_type;
    }

    public String getVip_price() {
        return vip_price;
    }

    /**
     * Setters, like this one, store the argument as given, with no trimming, null check or format
     * check.
     */
    public void setAge_level(String age_level) {
        this.age_level = age_level;
    }

    public void setBrand_domain(String brand_domain) {
        this.brand_domain = brand_domain;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setCn_alphabet(String cn_alphabet) {
        this.cn_alphabet = cn_alphabet;
    }

    public void setCountry_id(String country_id) {
        this.country_id = country_id;
    }

    public void setDefault_images(String default_images) {
        this.default_images = default_images;
    }

    public void setEdit_time(String edit_time) {
        this.edit_time = edit_time;
    }

    public void setFirst_shelve_time(String first_shelve_time) {
        this.first_shelve_time = first_shelve_time;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Keeps the caller's list without copying, so later changes the caller makes to it show up
     * here.
     */
    public void setGoods_list(ArrayList<Good> goods_list) {
        this.goods_list = goods_list;
    }

    public void setIs_advance(String is_advance) {
        this.is_advance = is_advance;
    }

    public void setIs_deposit_advance(String is_deposit_advance) {
        this.is_deposit_advance = is_deposit_advance;
    }

    public void setIs_discount(String is_discount) {
        this.is_discount = is_discount;
    }

    public void setIs_global(String is_global) {
        this.is_global = is_global;
    }

    public void setIs_limitbuy(String is_limitbuy) {
        this.is_limitbuy = is_limitbuy;
    }

    public void setIs_limited(String is_limited) {
        this.is_limited = is_limited;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public void setIs_outlets(String is_outlets) {
        this.is_outlets = is_outlets;
    }

    public void setIs_promotion(String is_promotion) {
        this.is_promotion = is_promotion;
    }

    public void setIs_seckill(String is_seckill) {
        this.is_seckill = is_seckill;
    }

    public void setIs_soon_sold_out(String is_soon_sold_out) {
        this.is_soon_sold_out = is_soon_sold_out;
    }

    public void setIs_special(String is_special) {
        this.is_special = is_special;
    }

    public void setIs_student_price(String is_student_price) {
        this.is_student_price = is_student_price;
    }

    public void setIs_student_rebate(String is_student_rebate) {
        this.is_student_rebate = is_student_rebate;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public void setMax_sort_id(String max_sort_id) {
        this.max_sort_id = max_sort_id;
    }

    public void setMiddle_sort_id(String middle_sort_id) {
        this.middle_sort_id = middle_sort_id;
    }

    /**
     * product_id and product_skn are set independently; nothing keeps them describing the same
     * product.
     */
    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_skn(String product_skn) {
        this.product_skn = product_skn;
    }

    public void setSales_num(String sales_num) {
        this.sales_num = sales_num;
    }

    public void setSales_phrase(String sales_phrase) {
        this.sales_phrase = sales_phrase;
    }

    public void setSales_price(String sales_price) {
        this.sales_price = sales_price;
    }

    public void setShelve_time(String shelve_time) {
        this.shelve_time = shelve_time;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setSmall_sort_id(String small_sort_id) {
        this.small_sort_id = small_sort_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStock_number(String stock_number) {
        this.stock_number = stock_number;
    }

    public void setStorage_num(String storage_num) {
        this.storage_num = storage_num;
    }

    public void setTb1_plane(String tb1_plane) {
        this.tb1_plane = tb1_plane;
    }

    public void setVip1_price(String vip1_price) {
        this.vip1_price = vip1_price;
    }

    public void setVip2_price(String vip2_price) {
        this.vip2_price = vip2_price;
    }

    public void setVip3_price(String vip3_price) {
        this.vip3_price = vip3_price;
    }

    public void setVip_discount_type(String vip_discount_type) {
        this.vip_discount_type = vip_discount_type;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    /**
     * Non-static inner class: code must create it through an outer instance (detail.new Good()).
     * Java serialization of a Good also writes its enclosing SearchProductDetailInfo, which is
     * Serializable as well.
     */
    public class Good implements Serializable{
        /**
         * cover_1 and cover_2 are two separate String fields with no link to images_url; each is
         * returned as stored.
         */
        private String cover_2;
        private String images_url;
        /**
         * is_default is a String like the outer flags, so an unset value reads as null.
         */
        private String is_default;
        /**
         * status and storage_num exist both on Good and on the outer product; they are separate
         * fields, and nothing keeps them in step.
         */
        private String status;
        private String product_skc;
        /**
         * color_value, color_name, color_id and color_code are four independent Strings; nothing
         * here derives one from another.
         */
        private String color_value;
        private String color_name;
        private String storage_num;
        private String cover_1;
        private String color_id;
        private String color_code;
        private String goods_id;
        public String getColor_code() {
            return color_code;
        }
        public String getColor_id() {
            return color_id;
        }
        public String getColor_name() {
            return color_name;
        }
        public String getColor_value() {
            return color_value;
        }
        public String getCover_1() {
            return cover_1;
        }
        public String getCover_2() {
            return cover_2;
        }
        public String getGoods_id() {
            return goods_id;
        }
        /**
         * Returns the raw images_url; an unset value reads as null rather than an empty string.
         */
        public String getImages_url() {
            return images_url;
        }
        public String getIs_default() {
            return is_default;
        }
        public String getProduct_skc() {
            return product_skc;
        }
        public String getStatus() {
            return status;
        }
        public String getStorage_num() {
            return storage_num;
        }
        public void setColor_code(String color_code) {
            this.color_code = color_code;
        }
        public void setColor_id(String color_id) {
            this.color_id = color_id;
        }
        public void setColor_name(String color_name) {
            this.color_name = color_name;
        }
        public void setColor_value(String color_value) {
            this.color_value = color_value;
        }
        public void setCover_1(String cover_1) {
            this.cover_1 = cover_1;
        }
        public void setCover_2(String cover_2) {
            this.cover_2 = cover_2;
        }
        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }
        public void setImages_url(String images_url) {
            this.images_url = images_url;
        }
        /**
         * Setters on Good behave like the outer ones: the value is stored as given with no check.
         */
        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }
        public void setProduct_skc(String product_skc) {
            this.product_skc = product_skc;
        }
        public void setStatus(String status) {
            this.status = status;
        }
        public void setStorage_num(String storage_num) {
            this.storage_num = storage_num;
        }

    }

}
