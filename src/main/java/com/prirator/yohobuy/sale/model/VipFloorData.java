/*
 * Holds the products of the VIP floor's pool as Gson fills them. The data field wraps
 * product_list, and each entry carries a product's id, skn, name, default image and its prices,
 * all as strings. The nested types only expose getters.
 */
package com.prirator.yohobuy.sale.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

/**
 * The products of the sale VIP floor's product pool (parsed by Gson): data.product_list.
 */
public class VipFloorData extends RrtMsg {

    private VipFloorList data;

    public VipFloorList getData() {
        return data;
    }

    public class VipFloorList {
        private List<VipFloorGoods> product_list;

        public List<VipFloorGoods> getProduct_list() {
            // Null when the reply carries no product_list.
            return product_list;
        }
    }

    /**
     * The field names follow the reply's snake_case keys, so renaming a field stops Gson from
     * filling it.
     */
    public class VipFloorGoods {
        private String product_skn;

        public String getProduct_skn() {
            return product_skn;
        }

        private String product_id;
        private String product_name;
        private String default_images;
        /**
         * The sale, market and three VIP prices are kept as the text sent; nothing here parses or
         * compares them.
         */
        private String sales_price;
        private String market_price;
        private String vip1_price;
        private String vip2_price;
        private String vip3_price;

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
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

        public String getVip1_price() {
            return vip1_price;
        }

        public String getVip2_price() {
            return vip2_price;
        }

        public String getVip3_price() {
            return vip3_price;
        }
    }
}
