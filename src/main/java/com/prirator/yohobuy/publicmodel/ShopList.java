/*
 * Wraps an RrtMsg response carrying a list of shop entries. Each entry links a shop id to a
 * brand's id, name, domain and icon, plus a template type string. The list is exposed through
 * getData and setData and stays null until set.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;
import java.util.List;

public class ShopList extends RrtMsg {

    private List<ShopModel> data;

    public List<ShopModel> getData() {
        return data;
    }

    public void setData(List<ShopModel> data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so each ShopModel keeps a reference to an enclosing
     * ShopList instance.
     */
    public class ShopModel implements Serializable {

        private String brand_domain;
        private String brand_ico;
        /**
         * brand_id, is_red_shop and shop_id are primitive ints that read 0 until set, so 0 cannot
         * be told apart from a missing value.
         */
        private int brand_id;
        private String brand_name;
        private int is_red_shop;
        private int shop_id;
        private String shop_template_type;

        public String getBrand_domain() {
            return brand_domain;
        }

        public String getBrand_ico() {
            return brand_ico;
        }

        public int getBrand_id() {
            return brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public int getIs_red_shop() {
            return is_red_shop;
        }

        public int getShop_id() {
            return shop_id;
        }

        public String getShop_template_type() {
            return shop_template_type;
        }

        public void setBrand_domain(String brand_domain) {
            this.brand_domain = brand_domain;
        }

        public void setBrand_ico(String brand_ico) {
            this.brand_ico = brand_ico;
        }

        public void setBrand_id(int brand_id) {
            this.brand_id = brand_id;
        }

        public void setBrand_name(String brand_name) {
            this.brand_name = brand_name;
        }

        public void setIs_red_shop(int is_red_shop) {
            this.is_red_shop = is_red_shop;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public void setShop_template_type(String shop_template_type) {
            this.shop_template_type = shop_template_type;
        }
    }
}
