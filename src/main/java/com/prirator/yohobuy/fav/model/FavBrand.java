package com.prirator.yohobuy.fav.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

/**
 * The user's favourite brands and shops (parsed by Gson, list key "data"): each with its logo,
 * name, counts of new and discounted products and its newest products.
 */
public class FavBrand extends RrtMsg {

    private List<CollectionBrand> data;

    public List<CollectionBrand> getData() {
        return data;
    }

    public static class CollectionBrand {
        /** "0" a brand, "2" a shop. */
        private String type;
        private String brand_id;
        private String brand_name;
        private String brand_ico;
        private String shop_id;
        private String shop_template_type;
        private String is_red_shop;
        private int new_product_num;
        private int product_discount_num;
        private List<NewProduct> newproduct;
        /** A listed favourite is a favourite until the user taps it off. */
        private boolean isFav = true;

        public String getType() {
            return type;
        }

        /**
         * The favourite type the favourite requests take: "shop" for a shop, else "brand".
         */
        public String getBrandOrShopType() {
            return "2".equals(type) ? "shop" : "brand";
        }

        public String getBrand_id() {
            return brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getBrand_ico() {
            return brand_ico;
        }

        public String getShop_id() {
            return shop_id;
        }

        public String getShop_template_type() {
            return shop_template_type;
        }

        public String getIs_red_shop() {
            return is_red_shop;
        }

        public int getNew_product_num() {
            return new_product_num;
        }

        public int getProduct_discount_num() {
            return product_discount_num;
        }

        public List<NewProduct> getNewproduct() {
            return newproduct;
        }

        public boolean isFav() {
            return isFav;
        }

        public void setIsFav(boolean isFav) {
            this.isFav = isFav;
        }
    }

    public static class NewProduct {
        private String product_id;
        private String product_skn;
        private String default_images;
        private String sales_price;
        private String market_price;

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_skn() {
            return product_skn;
        }

        public String getDefault_images() {
            return default_images;
        }

        public String getSales_price() {
            return sales_price;
        }

        public String getMarket_price() {
            return market_price;
        }
    }
}
