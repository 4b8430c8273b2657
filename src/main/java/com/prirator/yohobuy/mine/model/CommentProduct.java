/*
 * Carries a list of order-line products on top of RrtMsg, one CommentProductData per item. Each
 * item is a flat record of strings: ids, the order code, name, price, image, creation time and
 * attribute, plus several is_ values. Nothing is parsed or checked, so every value arrives exactly
 * as it was set, and any field may be null.
 */
package com.prirator.yohobuy.mine.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class CommentProduct extends RrtMsg {
    private static final long serialVersionUID = 1L;

    private List<CommentProductData> data;

    public List<CommentProductData> getData() {
        return data;
    }

    public void setData(List<CommentProductData> data) {
        this.data = data;
    }

    /**
     * A static nested class, so items can be created on their own. Field names keep their
     * underscore form, and the accessors copy it, for example getOrder_code.
     */
    public static class CommentProductData {
        private String id;
        private String uid;
        private String order_code;
        private String product_id;
        private String product_name;
        /**
         * The price is a string, so any arithmetic or formatting needs an explicit parse by the
         * caller. That parse must cope with null or non-numeric text.
         */
        private String sales_price;
        private String goods_image;
        /**
         * These is_ values and is_comment below are strings, not booleans. As far as this class is
         * concerned, any text or null is possible, so checks must compare against the exact value
         * the producer uses.
         */
        private String is_outlets;
        private String is_advance;
        private String create_time;
        private String attribute;
        private String is_comment;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getOrder_code() {
            return order_code;
        }

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getSales_price() {
            return sales_price;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public String getIs_outlets() {
            return is_outlets;
        }

        public String getIs_advance() {
            return is_advance;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getAttribute() {
            return attribute;
        }

        public String getIs_comment() {
            return is_comment;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public void setSales_price(String sales_price) {
            this.sales_price = sales_price;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public void setIs_outlets(String is_outlets) {
            this.is_outlets = is_outlets;
        }

        public void setIs_advance(String is_advance) {
            this.is_advance = is_advance;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public void setIs_comment(String is_comment) {
            this.is_comment = is_comment;
        }
    }
}
