/*
 * Gson fills these types by reflection from an order-list reply: MineOrder holds data, data holds
 * order_list, and each OrderItem in that list carries its own order_goods. No type here has
 * setters, so the only way values arrive is through parsing. A maintainer renaming any field
 * changes the JSON key it binds to, and that field then stays at its default. A key missing from
 * the reply leaves an object or list field null, an int or long 0 and a boolean false.
 */
package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

/**
 * A page of the user's orders (app.SpaceOrders.get / getShareOrder, parsed by Gson, list key
 * "order_list"). OrderGood is also the goods line of the order detail, refund and global order
 * pages.
 */
public class MineOrder extends RrtMsg {

    /**
     * Null when the reply has no "data" object, so callers must check it before reading
     * order_list.
     */
    private MineOrderData data;

    public MineOrderData getData() {
        return data;
    }

    public static class MineOrderData {
        /**
         * Bound to the JSON key "order_list" by its exact name; null rather than empty when the
         * key is absent.
         */
        private List<OrderItem> order_list;

        public List<OrderItem> getOrder_list() {
            return order_list;
        }
    }

    /**
     * One order: code, status, amounts, the deposit/tail payment stage (attribute "9"),
     * seconds left to pay, the actions offered (links) and its goods.
     */
    public static class OrderItem {
        private String order_code;
        private String status;
        private String status_str;
        /**
         * An int, unlike most fields here, so a missing key reads as 0 rather than null.
         */
        private int order_type;
        /**
         * Kept as the server's string; callers compare it as text, so "9" and 9 in the JSON both
         * end up as the string only if Gson can coerce the value.
         */
        private String attribute;
        /**
         * Amounts stay the server's text, so no rounding or number parsing happens on this side.
         */
        private String amount;
        private String shipping_cost;
        private String is_cancel;
        private String is_comment;
        private String payment_status;
        private String payment_stage;
        private String order_deposit_amount;
        private String order_tail_pay_amount;
        /**
         * A long, so a reply without this key reports 0 seconds left rather than null.
         */
        private long pay_lefttime;
        /**
         * The action keys offered for the order, in the order the server sent them; null when
         * absent.
         */
        private List<String> links;
        private List<OrderGood> order_goods;
        /**
         * Camel-cased unlike its neighbours, so it binds only to a JSON key spelled
         * "hasParentOrder"; absent means false.
         */
        private boolean hasParentOrder;

        public String getOrder_code() {
            return order_code;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_str() {
            return status_str;
        }

        public int getOrder_type() {
            return order_type;
        }

        public String getAttribute() {
            return attribute;
        }

        public String getAmount() {
            return amount;
        }

        public String getShipping_cost() {
            return shipping_cost;
        }

        public String getIs_cancel() {
            return is_cancel;
        }

        public String getIs_comment() {
            return is_comment;
        }

        public String getPayment_status() {
            return payment_status;
        }

        public String getPayment_stage() {
            return payment_stage;
        }

        public String getOrder_deposit_amount() {
            return order_deposit_amount;
        }

        public String getOrder_tail_pay_amount() {
            return order_tail_pay_amount;
        }

        public long getPay_lefttime() {
            return pay_lefttime;
        }

        public List<String> getLinks() {
            return links;
        }

        /**
         * Returns the parsed list itself, or null when the order came without goods.
         */
        public List<OrderGood> getOrder_goods() {
            return order_goods;
        }

        public boolean isHasParentOrder() {
            return hasParentOrder;
        }
    }

    /**
     * One goods line: product, price, count, colour and size, refund/exchange status, the
     * service type of a return, presale arrival time and the source country of global goods.
     */
    public static class OrderGood {
        /**
         * Field names are the JSON keys of one goods entry, so they must keep this snake_case
         * spelling.
         */
        private String product_skn;
        private String product_name;
        private String goods_image;
        private String goods_type;
        private String goods_price;
        private String sales_price;
        /**
         * Parsed as an int, so callers showing it as text must convert it; missing gives 0.
         */
        private int buy_number;
        private String color_name;
        private String factory_color_name;
        private String size_name;
        private String goods_status;
        /**
         * An int whose missing value is 0, which callers cannot tell apart from a sent 0.
         */
        private int service_type;
        private String expect_arrival_time;
        private String delay_notice;
        /**
         * Stays null for goods whose reply has no source, which is the usual case outside the
         * global order pages.
         */
        private String product_source;
        private String country_name;

        public String getProduct_skn() {
            return product_skn;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getSales_price() {
            return sales_price;
        }

        public int getBuy_number() {
            return buy_number;
        }

        public String getColor_name() {
            return color_name;
        }

        public String getFactory_color_name() {
            return factory_color_name;
        }

        public String getSize_name() {
            return size_name;
        }

        public String getGoods_status() {
            return goods_status;
        }

        public int getService_type() {
            return service_type;
        }

        public String getExpect_arrival_time() {
            return expect_arrival_time;
        }

        public String getDelay_notice() {
            return delay_notice;
        }

        public String getProduct_source() {
            return product_source;
        }

        public String getCountry_name() {
            return country_name;
        }
    }
}
