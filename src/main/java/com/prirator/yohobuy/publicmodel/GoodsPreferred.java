/*
 * Holds a recommended-goods response: GoodsPreferred extends RrtMsg with one data payload.
 * GoodsPreferredData pairs a rec_id with a list of GoodsDataEntity records, and each record
 * carries one product's brand, name, price, flag and tag fields. Every class is a plain holder
 * with no logic. Accessors store and return references as given, so a list passed to a setter and
 * the list later read back are the same object. Fields stay null (or false for isSimilar) until
 * set, and nothing here checks that data, the list or any entry is present, so readers must guard
 * each level.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

/**
 * Adds only the data field to what RrtMsg already carries.
 */
public class GoodsPreferred extends RrtMsg{
    private GoodsPreferredData data;

    public GoodsPreferredData getData() {
        return data;
    }

    public void setData(GoodsPreferredData data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a GoodsPreferred instance; it groups the product
     * list with the rec_id that came with it.
     */
    public static class GoodsPreferredData{
        /**
         * Snake_case names are kept as they stand; if a name-based mapper fills these objects,
         * renaming a field changes which key it binds to.
         */
        private List<GoodsDataEntity> product_list;
        /**
         * Kept as one string beside the whole list; nothing here ties it to any single product
         * entry.
         */
        private String rec_id;

        public List<GoodsDataEntity> getProduct_list() {
            // Returns the stored list itself, so adding to or clearing the result changes this
            // object's contents.
            return product_list;
        }

        public String getRec_id() {
            return rec_id;
        }

        public void setProduct_list(List<GoodsDataEntity> product_list) {
            this.product_list = product_list;
        }

        public void setRec_id(String rec_id) {
            this.rec_id = rec_id;
        }
    }


    /**
     * One product entry; every value except tags and isSimilar is a string, so numeric and yes/no
     * fields arrive unparsed and each reader decides how to interpret them.
     */
    public static class GoodsDataEntity {
        private String brand_id;
        private String brand_name;
        private String cn_alphabet;
        private String default_images;
        /**
         * The is_ flags are strings rather than booleans: tests must compare text, and a null flag
         * (never set) is a different state from any set value.
         */
        private String is_advance;
        private String is_discount;
        private String is_global;
        private String is_limited;
        private String is_new;
        private String is_soon_sold_out;
        private String is_yohood;
        /**
         * Prices, sort id and storage_num are strings; arithmetic needs parsing, which throws on
         * null or non-numeric text, so readers must parse defensively.
         */
        private String market_price;
        private String max_sort_id;
        private String product_id;
        private String product_name;
        private String product_skn;
        private String sales_phrase;
        private String sales_price;
        private String storage_num;
        private String vip_discount_type;
        private String vip_price;
        /**
         * Null until set; an empty list and an absent list are different states for readers.
         */
        private List<String> tags;
        /**
         * The only primitive field, so it reads as false rather than null when nothing sets it.
         */
        private boolean isSimilar;

        /**
         * Static nested inside GoodsDataEntity; describes one colour variant by colour code, id,
         * name and value, goods_id, images_url, an is_default string and product_skc, and offers
         * plain accessors only.
         */
        public static class GoodsListEntity {
            private String color_code;
            private String color_id;
            private String color_name;
            private String color_value;
            private String goods_id;
            private String images_url;
            private String is_default;
            private String product_skc;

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

            public String getGoods_id() {
                return goods_id;
            }

            public String getImages_url() {
                return images_url;
            }

            public String getIs_default() {
                return is_default;
            }

            public String getProduct_skc() {
                return product_skc;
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

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public void setImages_url(String images_url) {
                this.images_url = images_url;
            }

            public void setIs_default(String is_default) {
                this.is_default = is_default;
            }

            public void setProduct_skc(String product_skc) {
                this.product_skc = product_skc;
            }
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

        public String getDefault_images() {
            return default_images;
        }

        public String getIs_advance() {
            return is_advance;
        }

        public String getIs_discount() {
            return is_discount;
        }

        public String getIs_global() {
            return is_global;
        }

        public String getIs_limited() {
            return is_limited;
        }

        public String getIs_new() {
            return is_new;
        }

        public String getIs_soon_sold_out() {
            return is_soon_sold_out;
        }

        public String getIs_yohood() {
            return is_yohood;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getMax_sort_id() {
            return max_sort_id;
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

        public String getSales_phrase() {
            return sales_phrase;
        }

        public String getSales_price() {
            return sales_price;
        }

        public String getStorage_num() {
            return storage_num;
        }

        public String getVip_discount_type() {
            return vip_discount_type;
        }

        public String getVip_price() {
            return vip_price;
        }

        public List<String> getTags() {
            return tags;
        }

        /**
         * Under JavaBeans naming this getter and setSimilar form a property called similar, not
         * isSimilar, so accessor-based tools see that name while field-based tools see isSimilar.
         */
        public boolean isSimilar() {
            return isSimilar;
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

        public void setDefault_images(String default_images) {
            this.default_images = default_images;
        }

        public void setIs_advance(String is_advance) {
            this.is_advance = is_advance;
        }

        public void setIs_discount(String is_discount) {
            this.is_discount = is_discount;
        }

        public void setIs_global(String is_global) {
            this.is_global = is_global;
        }

        public void setIs_limited(String is_limited) {
            this.is_limited = is_limited;
        }

        public void setIs_new(String is_new) {
            this.is_new = is_new;
        }

        public void setIs_soon_sold_out(String is_soon_sold_out) {
            this.is_soon_sold_out = is_soon_sold_out;
        }

        public void setIs_yohood(String is_yohood) {
            this.is_yohood = is_yohood;
        }

        public void setMarket_price(String market_price) {
            this.market_price = market_price;
        }

        public void setMax_sort_id(String max_sort_id) {
            this.max_sort_id = max_sort_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setProduct_skn(String product_skn) {
            this.product_skn = product_skn;
        }

        public void setSales_phrase(String sales_phrase) {
            this.sales_phrase = sales_phrase;
        }

        public void setSales_price(String sales_price) {
            this.sales_price = sales_price;
        }

        /**
         * Assigns without this. because the parameter name similar does not shadow the field
         * isSimilar.
         */
        public void setSimilar(boolean similar) {
            isSimilar = similar;
        }

        public void setStorage_num(String storage_num) {
            this.storage_num = storage_num;
        }

        public void setVip_discount_type(String vip_discount_type) {
            this.vip_discount_type = vip_discount_type;
        }

        public void setVip_price(String vip_price) {
            this.vip_price = vip_price;
        }

        /**
         * Stores the caller's list reference; later changes the caller makes show through getTags.
         */
        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }
}
