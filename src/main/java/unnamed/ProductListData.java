/*
 * Describes, for Gson, each product of an order on the comment screen. ProductCommentList's data
 * list is made of Item objects, while the outer class has no fields of its own and only groups
 * Item. Every Item value, price and comment flag included, is a string exactly as the server sends
 * it.
 */
package unnamed;

import java.io.Serializable;

/**
 * Products of an order as the comment screen lists them.
 */
public class ProductListData implements Serializable {
    /**
     * Kept fixed so serialized forms keep matching this class.
     */
    private static final long serialVersionUID = 1L;

    public static class Item implements Serializable {
        /**
         * Field names copy the server's snake_case keys, because Gson fills fields by name;
         * renaming one without an annotation leaves it null.
         */
        private String id;
        private String order_code;
        private String product_id;
        private String product_name;
        private String sales_price;
        private String goods_image;
        private String attribute;
        /**
         * Kept as text; callers compare the string themselves, and no boolean is derived here.
         */
        private String is_comment;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getSales_price() {
            return sales_price;
        }

        public void setSales_price(String sales_price) {
            this.sales_price = sales_price;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public String getAttribute() {
            return attribute;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public String getIs_comment() {
            return is_comment;
        }

        public void setIs_comment(String is_comment) {
            this.is_comment = is_comment;
        }
    }
}
