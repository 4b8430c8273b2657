/*
 * Models a reply that is an ApiResult carrying a list of shop brands, each with brand id, name,
 * domain and icon, shop id, template type and a red-shop indicator, all read and written through
 * plain accessors.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;
import java.util.List;
import unnamed.ApiResult;

public class ShopBrandResponse extends ApiResult {

    /**
     * Null until setData; the list is stored and returned as the same reference.
     */
    private List<ShopBrand> data;



    public List<ShopBrand> getData() {
        return data;
    }

    public void setData(List<ShopBrand> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each ShopBrand needs an enclosing ShopBrandResponse instance to
     * be created.
     */
    public class ShopBrand implements Serializable{

        /**
         * brand_id and shop_id are ints here, unlike the string brand_id in
         * ProductDetailResponse.BrandInfo; unset values read as 0.
         */
        private int brand_id;

        private String brand_domain;

        private String brand_name;

        private String brand_ico;

        private String shop_template_type;

        private int shop_id;

        /**
         * An int indicator rather than a boolean; this class gives no meaning to its values.
         */
        private int is_red_shop;

        public int getIs_red_shop() {
            return is_red_shop;
        }

        public void setIs_red_shop(int is_red_shop) {
            this.is_red_shop = is_red_shop;
        }

        public String getShop_template_type() {
            return shop_template_type;
        }

        public void setShop_template_type(String shop_template_type) {
            this.shop_template_type = shop_template_type;
        }

        public String getBrand_domain() {
            return brand_domain;
        }

        public void setBrand_domain(String brand_domain) {
            this.brand_domain = brand_domain;
        }

        public String getBrand_ico() {
            return brand_ico;
        }

        public void setBrand_ico(String brand_ico) {
            this.brand_ico = brand_ico;
        }

        public int getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(int brand_id) {
            this.brand_id = brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public int getShop_id() {
            return shop_id;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }
    }
}
