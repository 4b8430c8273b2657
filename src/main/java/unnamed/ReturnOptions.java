/*
 * Models the exchange reply as a tree of plain objects: the top-level result holds one
 * ExchangeData, which holds the goods list, two reason lists and one address. Each field name is
 * the JSON key it is filled from, so renaming a field, for instance goods_list to goodsList,
 * leaves it null after parsing. The nested classes implement Serializable, so the tree can be
 * passed on through Java serialization. None of them holds logic beyond getters and setters.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of app.change.goodsList (parsed by Gson): the goods of an order that can be exchanged,
 * the exchange reasons and the user's address for the exchange.
 */
public class ReturnOptions extends ApiResult {
    /**
     * A fixed value keeps serialized copies readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null when the reply has no data object, so callers must check it before reading goods,
     * reasons or address.
     */
    private ExchangeData data;

    /**
     * Returns the object that parsing created, not a copy.
     */
    public ExchangeData getData() {
        return data;
    }

    public void setData(ExchangeData data) {
        this.data = data;
    }

    /**
     * Getters hand out the stored lists and address themselves, not copies, so a caller that edits
     * a returned list also changes this object.
     */
    public static class ExchangeData implements Serializable {
        private List<ReturnGoods> goods_list;
        /**
         * Both reason lists use the ReturnReason shape and differ only in the key they are read
         * from; an absent key leaves its list null, not empty.
         */
        private List<ReturnReason> exchange_reason;
        private List<ReturnReason> special_exchange_reason;
        /**
         * Holds the whole Address object; the street text is the address field inside it.
         */
        private Address address;

        public List<ReturnGoods> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<ReturnGoods> goods_list) {
            this.goods_list = goods_list;
        }

        public List<ReturnReason> getExchange_reason() {
            return exchange_reason;
        }

        public void setExchange_reason(List<ReturnReason> exchange_reason) {
            this.exchange_reason = exchange_reason;
        }

        public List<ReturnReason> getSpecial_exchange_reason() {
            return special_exchange_reason;
        }

        public void setSpecial_exchange_reason(List<ReturnReason> special_exchange_reason) {
            this.special_exchange_reason = special_exchange_reason;
        }

        public Address getAddress() {
            return address;
        }

        public void setAddress(Address address) {
            this.address = address;
        }
    }

    /**
     * One returnable or exchangeable item of the order.
     */
    public static class ReturnGoods implements Serializable {
        /**
         * Every item field is kept as text, exactly as the reply gives it, so numeric values need
         * parsing before use.
         */
        private String product_name;
        private String product_skn;
        private String product_skc;
        private String product_sku;
        private String goods_id;
        private String goods_image;
        private String goods_type;
        private String goods_type_id;
        private String factory_color_name;
        private String size_name;
        /**
         * Sums or comparisons need a parse first, e.g. "199.00" to 199.0; a missing price stays
         * null, and such a parse rejects it.
         */
        private String last_price;
        /**
         * Kept as a raw string; this class does not interpret its value.
         */
        private String is_limit_skn;

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getProduct_skn() {
            return product_skn;
        }

        public void setProduct_skn(String product_skn) {
            this.product_skn = product_skn;
        }

        public String getProduct_skc() {
            return product_skc;
        }

        public void setProduct_skc(String product_skc) {
            this.product_skc = product_skc;
        }

        public String getProduct_sku() {
            return product_sku;
        }

        public void setProduct_sku(String product_sku) {
            this.product_sku = product_sku;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public String getGoods_type_id() {
            return goods_type_id;
        }

        public void setGoods_type_id(String goods_type_id) {
            this.goods_type_id = goods_type_id;
        }

        public String getFactory_color_name() {
            return factory_color_name;
        }

        public void setFactory_color_name(String factory_color_name) {
            this.factory_color_name = factory_color_name;
        }

        public String getSize_name() {
            return size_name;
        }

        public void setSize_name(String size_name) {
            this.size_name = size_name;
        }

        public String getLast_price() {
            return last_price;
        }

        public void setLast_price(String last_price) {
            this.last_price = last_price;
        }

        public String getIs_limit_skn() {
            return is_limit_skn;
        }

        public void setIs_limit_skn(String is_limit_skn) {
            this.is_limit_skn = is_limit_skn;
        }
    }

    /**
     * A reason the user can pick; the id is sent back with the application.
     */
    public static class ReturnReason implements Serializable {
        /**
         * The id is an int, so a numeric key parses directly and a non-numeric one makes Gson fail
         * the whole reply. A missing key leaves 0, which cannot be told apart from a real id of 0.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The address the exchanged goods are sent to.
     */
    public static class Address implements Serializable {
        /**
         * Every address field is a String, codes included, so leading zeros survive, e.g. an
         * area_code of "010" stays "010".
         */
        private String uid;
        private String address_id;
        private String consignee;
        private String mobile;
        /**
         * Mobile and phone are separate keys; either one is null when the reply leaves it out.
         */
        private String phone;
        private String area;
        private String area_code;
        private String address;
        private String zip_code;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getArea_code() {
            return area_code;
        }

        public void setArea_code(String area_code) {
            this.area_code = area_code;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getZip_code() {
            return zip_code;
        }

        public void setZip_code(String zip_code) {
            this.zip_code = zip_code;
        }
    }
}
