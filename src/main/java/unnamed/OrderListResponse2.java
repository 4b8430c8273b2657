/*
 * Holds one page of an order listing as plain mutable data. The response carries a single
 * OrderPage, which holds paging counters and a list of Order records. Each Order holds its own
 * list of OrderGoods lines and a delivery address. Nothing here fetches, validates or converts
 * values: every setter stores what it is given and every getter returns it unchanged, so objects
 * are filled field by field by a caller or a reflective mapper and then read. The only computed
 * value is isHasParentOrder, which derives a flag from the parent order code.
 */
package unnamed;

import java.util.List;

/**
 * Adds only the data payload to ApiResult; any status or message fields come from the superclass.
 * The payload is null until setData is called, so readers must check getData before walking into
 * the page.
 */
public class OrderListResponse2 extends ApiResult {
    /**
     * When instances go through Java serialization, this value must match between writer and
     * reader; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private OrderPage data;

    public OrderPage getData() {
        return data;
    }

    /**
     * Stores the reference as given with no copy, so later changes to the same OrderPage object
     * are visible through getData.
     */
    public void setData(OrderPage data) {
        this.data = data;
    }

    /**
     * One page of results with its paging counters. The counters are plain ints that default to 0
     * and are not checked against each other or against the size of order_list, so a page number
     * beyond page_total is accepted as is.
     */
    public static class OrderPage {

        private int page;
        private int page_total;
        private List<Order> order_list;
        /**
         * A stored count, not derived from order_list, so order_list.size() and total can differ,
         * for example a list of 10 orders alongside a total of 57.
         */
        private int total;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getPage_total() {
            return page_total;
        }

        public void setPage_total(int page_total) {
            this.page_total = page_total;
        }

        public List<Order> getOrder_list() {
            return order_list;
        }

        /**
         * Keeps the caller's list object itself, so adding to or clearing that list afterwards
         * changes what getOrder_list returns. Passing null leaves the page with no list, which
         * readers must handle separately from an empty list.
         */
        public void setOrder_list(List<Order> list) {
            this.order_list = list;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

    /**
     * One order as mostly text fields plus a few typed ones. Status, payment and flag fields are
     * kept as strings exactly as set, so checks against them must use string equality, as
     * isHasParentOrder does, rather than numeric comparison.
     */
    public static class Order {

        /**
         * The deposit, tail payment and stage fields are separate strings with no link to amount;
         * nothing here relates deposit plus tail to the total.
         */
        private String order_deposit_amount;
        private String order_tail_pay_amount;
        private String payment_stage;
        private String closeOrder_tips;
        private String refundApply_tips;

        private String payment_type;
        private String payment_type_str;
        private String use_limit_code;
        private String user_confirm_paid;
        private String pay_expire;
        private String parent_order_code;
        private String amount;
        private String create_time;
        private String counter_flag;
        private String id;
        private String order_code;
        private String payment;
        private String payment_status;
        private String shipping_cost;
        private String status;
        private String status_str;
        private String uid;
        private String is_cancel;
        private String is_comment;
        private String attribute;
        /**
         * Stored by reference like the other lists; null when never set.
         */
        private List<String> links;
        private String is_confirm_show;
        private String is_support_change_province;
        private String order_title;

        /**
         * Primitive, so an unset value reads as 0 and cannot be told apart from an explicit 0.
         */
        private int order_type;

        /**
         * Nested address object held by reference; null until setDelivery_address is called.
         */
        private AddressInfo2 delivery_address;

        /**
         * Primitive long with the same default of 0 when never set; its unit is not fixed by this
         * class.
         */
        private long pay_lefttime;

        private List<OrderGoods> order_goods;

        public String getCloseOrder_tips() {
            return closeOrder_tips;
        }

        public void setCloseOrder_tips(String closeOrder_tips) {
            this.closeOrder_tips = closeOrder_tips;
        }

        public String getRefundApply_tips() {
            return refundApply_tips;
        }

        public void setRefundApply_tips(String refundApply_tips) {
            this.refundApply_tips = refundApply_tips;
        }

        public String getOrder_deposit_amount() {
            return order_deposit_amount;
        }

        public void setOrder_deposit_amount(String order_deposit_amount) {
            this.order_deposit_amount = order_deposit_amount;
        }

        public String getOrder_tail_pay_amount() {
            return order_tail_pay_amount;
        }

        public void setOrder_tail_pay_amount(String order_tail_pay_amount) {
            this.order_tail_pay_amount = order_tail_pay_amount;
        }

        public String getPayment_stage() {
            return payment_stage;
        }

        public void setPayment_stage(String payment_stage) {
            this.payment_stage = payment_stage;
        }

        public String getIs_confirm_show() {
            return is_confirm_show;
        }

        public void setIs_confirm_show(String is_confirm_show) {
            this.is_confirm_show = is_confirm_show;
        }

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public String getUse_limit_code() {
            return use_limit_code;
        }

        public void setUse_limit_code(String use_limit_code) {
            this.use_limit_code = use_limit_code;
        }

        public String getUser_confirm_paid() {
            return user_confirm_paid;
        }

        public void setUser_confirm_paid(String user_confirm_paid) {
            this.user_confirm_paid = user_confirm_paid;
        }

        public String getPay_expire() {
            return pay_expire;
        }

        public void setPay_expire(String pay_expire) {
            this.pay_expire = pay_expire;
        }

        public String getParent_order_code() {
            return parent_order_code;
        }

        public void setParent_order_code(String parent_order_code) {
            this.parent_order_code = parent_order_code;
        }

        /**
         * Derived flag with no backing field or setter: true only when parent_order_code is
         * exactly the string "1". A null code, "0", "2" or " 1" with a leading space all give
         * false, and calling equals on the literal keeps a null code from throwing.
         */
        public boolean isHasParentOrder() {
            return "1".equals(getParent_order_code());
        }

        public String getIs_comment() {
            return is_comment;
        }

        public void setIs_comment(String is_comment) {
            this.is_comment = is_comment;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCounter_flag() {
            return counter_flag;
        }

        public void setCounter_flag(String counter_flag) {
            this.counter_flag = counter_flag;
        }

        public long getPay_lefttime() {
            return pay_lefttime;
        }

        public void setPay_lefttime(long pay_lefttime) {
            this.pay_lefttime = pay_lefttime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIs_cancel() {
            return is_cancel;
        }

        public void setIs_cancel(String is_cancel) {
            this.is_cancel = is_cancel;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getPayment() {
            return payment;
        }

        public void setPayment(String payment) {
            this.payment = payment;
        }

        public String getPayment_status() {
            return payment_status;
        }

        public void setPayment_status(String payment_status) {
            this.payment_status = payment_status;
        }

        public String getPayment_type() {
            return payment_type;
        }

        public void setPayment_type(String payment_type) {
            this.payment_type = payment_type;
        }

        public String getPayment_type_str() {
            return payment_type_str;
        }

        public void setPayment_type_str(String payment_type_str) {
            this.payment_type_str = payment_type_str;
        }

        public String getShipping_cost() {
            return shipping_cost;
        }

        public void setShipping_cost(String shipping_cost) {
            this.shipping_cost = shipping_cost;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus_str() {
            return status_str;
        }

        public void setStatus_str(String status_str) {
            this.status_str = status_str;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public List<OrderGoods> getOrder_goods() {
            return order_goods;
        }

        /**
         * Stores the goods list by reference, so the order's lines can be shared with whoever
         * built the list.
         */
        public void setOrder_goods(List<OrderGoods> order_goods) {
            this.order_goods = order_goods;
        }

        public String getAttribute() {
            return attribute;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public List<String> getLinks() {
            return links;
        }

        public void setLinks(List<String> links) {
            this.links = links;
        }

        public void setIs_support_change_province(String is_support_change_province) {
            this.is_support_change_province = is_support_change_province;
        }

        public String getIs_support_change_province() {
            return is_support_change_province;
        }

        public void setDelivery_address(AddressInfo2 delivery_address) {
            this.delivery_address = delivery_address;
        }

        public AddressInfo2 getDelivery_address() {
            return delivery_address;
        }

        public String getOrder_title() {
            return order_title;
        }

        public void setOrder_title(String order_title) {
            this.order_title = order_title;
        }
    }

    /**
     * One purchased line within an order. Prices, amounts and identifiers are strings with no
     * parsing, so this class never fails on malformed numbers; any arithmetic on them belongs to
     * the caller, which must handle null and non-numeric text.
     */
    public static class OrderGoods {
        private String color_name;
        private String factory_color_name;
        private String goods_amount;
        private String goods_image;
        private String goods_price;
        private String product_name;
        private String product_id;
        private String size_name;
        private String cn_alphabet;
        private String goods_id;
        private String country_name;
        private String expect_arrival_time;
        private String delay_notice;
        private String goods_status;
        private String yoho_give_coin;
        private String goods_type;
        private String sales_price;
        private String product_skn;
        private String product_sku;
        private String product_source;
        /**
         * Quantity as a primitive int, 0 when unset. It is not combined with any price here, so
         * goods_amount is independent of goods_price times buy_number: a price of 99.00 and a
         * quantity of 2 do not force an amount of 198.00.
         */
        private int buy_number;
        /**
         * Primitive int defaulting to 0 when never set, so 0 cannot be told apart from a missing
         * value.
         */
        private int service_type;

        /**
         * Kept beside goods_price and sales_price as its own string; none of the three is computed
         * from another.
         */
        private String real_pay_price;
        private String discount_tag;

        public String getDiscount_tag() {
            return discount_tag;
        }

        public void setDiscount_tag(String discount_tag) {
            this.discount_tag = discount_tag;
        }

        public String getReal_pay_price() {
            return real_pay_price;
        }

        public void setReal_pay_price(String real_pay_price) {
            this.real_pay_price = real_pay_price;
        }

        public int getService_type() {
            return service_type;
        }

        public void setService_type(int service_type) {
            this.service_type = service_type;
        }

        public String getCountry_name() {
            return country_name;
        }

        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }

        public String getProduct_source() {
            return product_source;
        }

        public void setProduct_source(String product_source) {
            this.product_source = product_source;
        }

        public String getProduct_sku() {
            return product_sku;
        }

        public void setProduct_sku(String product_sku) {
            this.product_sku = product_sku;
        }

        public String getGoods_status() {
            return goods_status;
        }

        public void setGoods_status(String goods_status) {
            this.goods_status = goods_status;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }

        public String getProduct_skn() {
            return product_skn;
        }

        public void setProduct_skn(String product_skn) {
            this.product_skn = product_skn;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public int getBuy_number() {
            return buy_number;
        }

        public void setBuy_number(int buy_number) {
            this.buy_number = buy_number;
        }

        public String getColor_name() {
            return color_name;
        }

        public void setColor_name(String color_name) {
            this.color_name = color_name;
        }

        public String getFactory_color_name() {
            return factory_color_name;
        }

        public void setFactory_color_name(String factory_color_name) {
            this.factory_color_name = factory_color_name;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public void setGoods_amount(String goods_amount) {
            this.goods_amount = goods_amount;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getSize_name() {
            return size_name;
        }

        public void setSize_name(String size_name) {
            this.size_name = size_name;
        }

        public String getSales_price() {
            return sales_price;
        }

        public void setSales_price(String sales_price) {
            this.sales_price = sales_price;
        }

        /**
         * The setter comes before its getter here, but the pair behaves like the others: the
         * string is stored and returned unchanged, null included.
         */
        public void setExpect_arrival_time(String expect_arrival_time) {
            this.expect_arrival_time = expect_arrival_time;
        }

        public String getExpect_arrival_time() {
            return expect_arrival_time;
        }

        public String getCn_alphabet() {
            return cn_alphabet;
        }

        public void setCn_alphabet(String cn_alphabet) {
            this.cn_alphabet = cn_alphabet;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getYoho_give_coin() {
            return yoho_give_coin;
        }

        public void setYoho_give_coin(String yoho_give_coin) {
            this.yoho_give_coin = yoho_give_coin;
        }

        public String getDelay_notice() {
            return delay_notice;
        }

        /**
         * Stores the text as given, so an empty string and null stay distinct; callers deciding
         * whether to show a notice must check both.
         */
        public void setDelay_notice(String delay_notice) {
            this.delay_notice = delay_notice;
        }
    }
}
