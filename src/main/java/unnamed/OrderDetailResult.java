/*
 * Carries one order's detail as the data of an ApiResult. OrderDetail holds the order's amounts,
 * address, payment, express, identity-card and flag fields, almost all as strings. ExpressCompany
 * holds the carrier's caption, support flag, logo and url. The goods arrive as a list of lists of
 * OrderListResponse2.OrderGoods, and promotion lines reuse ShoppingCartResponse.PromotionFormula.
 * Apart from is_card_upload(), which turns its flag into a boolean, and the is_cancel default, the
 * members only store and return values, so number parsing and flag checks are left to callers.
 */
package unnamed;

import com.prirator.yohobuy.publicmodel.ShoppingCartResponse;

import java.util.List;

public class OrderDetailResult extends ApiResult {

    /**
     * A fixed value stops Java serialization from deriving the id from the class layout, so adding
     * a field leaves the id unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until setData runs or a binder fills it; callers check it before reading the detail.
     */
    private OrderDetail data;

    public OrderDetail getData() {
        return data;
    }

    public void setData(OrderDetail data) {
        this.data = data;
    }

    /**
     * Static nested, so an OrderDetail can be created without an enclosing OrderDetailResult,
     * unlike OrderStatusResult.OrderStatusData.
     */
    public static class OrderDetail {

        /**
         * Field names keep the server's snake_case spelling as they stand. A binder that matches
         * by name looks for exactly these keys, so renaming a field changes what gets filled.
         */
        private String amount;
        private String address;
        private String address_id;
        private String area;
        private String area_code;
        private String create_time;
        private String express_number;
        /**
         * The only field with an initial value: a new OrderDetail reports "Y" until setIs_cancel
         * or a binder writes something else.
         */
        private String is_cancel = "Y";
        private String mobile;
        /**
         * A list of lists of OrderGoods, so callers iterate twice; for example, two inner lists of
         * three entries give six goods in total.
         */
        private List<List<OrderListResponse2.OrderGoods>> order_goods;
        private String order_code;
        /**
         * Kept as the raw string; is_card_upload() below turns it into a boolean, and
         * getIs_card_upload() returns it unchanged.
         */
        private String is_card_upload;
        private String payment;
        private String payment_amount;
        private String payment_status;
        private String payment_type;
        private String phone;
        private String shipping_cost;
        private String status;
        private String status_str;
        private String promotion_amount;
        private String coupons_amount;
        private String attribute;
        private String goods_total_amount;
        private String is_support_exchange;
        private String is_support_refund;
        private String can_comment;
        /**
         * Paired by name with servie_price, but nothing here links the two values.
         */
        private String ischarge_service;
        /**
         * Spelled servie_price as it stands; its getter and setter follow that spelling.
         */
        private String servie_price;
        private String can_update_delivery_address;
        /**
         * Reuses the cart response's PromotionFormula type for the order's promotion lines.
         */
        private List<ShoppingCartResponse.PromotionFormula> promotion_formula_list;
        private String counter_flag;

        public String getIs_confirm_show() {
            return is_confirm_show;
        }

        public void setIs_confirm_show(String is_confirm_show) {
            this.is_confirm_show = is_confirm_show;
        }

        /**
         * Declared after its accessors; declaration order does not change behaviour in Java.
         */
        private String is_confirm_show;

        /**
         * A string flag with plain accessors; no helper turns it into a boolean.
         */
        public String getCan_update_delivery_address() {
            return can_update_delivery_address;
        }

        public void setCan_update_delivery_address(String can_update_delivery_address) {
            this.can_update_delivery_address = can_update_delivery_address;
        }

        public String getCounter_flag() {
            return counter_flag;
        }

        public void setCounter_flag(String counter_flag) {
            this.counter_flag = counter_flag;
        }

        /**
         * 自动取消剩余时间
         */
        private long pay_lefttime;
        /**
         * Stored as text, unlike the long pay_lefttime, so any time format it holds is left to
         * callers.
         */
        private String pay_expire;

        /**
         * A long that stays 0 when never set, so 0 cannot be told apart from a missing value.
         */
        public long getPay_lefttime() {
            return pay_lefttime;
        }

        public void setPay_lefttime(long pay_lefttime) {
            this.pay_lefttime = pay_lefttime;
        }

        public String getPay_expire() {
            return pay_expire;
        }

        public void setPay_expire(String pay_expire) {
            this.pay_expire = pay_expire;
        }

        /**
         * The card_*_url fields are separate strings beside card_positive and card_negative, so a
         * getter for one never returns the other.
         */
        private String goods_quantity;
        private String card_positive;
        private String card_positive_url;
        private String card_negative;
        private String card_negative_url;

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

        /**
         * A null flag counts as false. Otherwise the flag is compared with "Y" ignoring case, so
         * "y" and "Y" give true, while "N" or "" give false.
         */
        public boolean is_card_upload() {
            if (is_card_upload == null)
                return false;
            return is_card_upload.equalsIgnoreCase("Y");
        }

        public void setIs_card_upload(String is_card_upload) {
            this.is_card_upload = is_card_upload;
        }
        /**
         * Returns the raw flag, possibly null, for callers that need more than yes or no.
         */
        public String getIs_card_upload() {
            return is_card_upload;
        }
        public String getServie_price() {
            return servie_price;
        }

        public void setServie_price(String servie_price) {
            this.servie_price = servie_price;
        }

        public String getIscharge_service() {
            return ischarge_service;
        }

        public void setIscharge_service(String ischarge_service) {
            this.ischarge_service = ischarge_service;
        }

        public String getGoods_quantity() {
            return goods_quantity;
        }

        public void setGoods_quantity(String goods_quantity) {
            this.goods_quantity = goods_quantity;
        }

        public String getCard_number() {
            return card_number;
        }

        public void setCard_number(String card_number) {
            this.card_number = card_number;
        }

        /**
         * Declared after its getter and setter; card_number stays null until it is set.
         */
        private String card_number;

        public String getCard_positive() {
            return card_positive;
        }

        public void setCard_positive(String card_positive) {
            this.card_positive = card_positive;
        }

        public String getCard_positive_url() {
            return card_positive_url;
        }

        public void setCard_positive_url(String card_positive_url) {
            this.card_positive_url = card_positive_url;
        }

        public String getCard_negative() {
            return card_negative;
        }

        public void setCard_negative(String card_negative) {
            this.card_negative = card_negative;
        }

        public String getCard_negative_url() {
            return card_negative_url;
        }

        public void setCard_negative_url(String card_negative_url) {
            this.card_negative_url = card_negative_url;
        }

        /**
         * A nested carrier object that is null when never set, so callers check it before reading
         * caption or url.
         */
        private ExpressCompany express_company;
        private String yoho_coin_num;
        private String user_name;

        public String getAttribute() {
            return attribute;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public String getPromotion_amount() {
            return promotion_amount;
        }

        public void setPromotion_amount(String promotion_amount) {
            this.promotion_amount = promotion_amount;
        }

        public String getCoupons_amount() {
            return coupons_amount;
        }

        public void setCoupons_amount(String coupons_amount) {
            this.coupons_amount = coupons_amount;
        }

        public String getGoods_total_amount() {
            return goods_total_amount;
        }

        public void setGoods_total_amount(String goods_total_amount) {
            this.goods_total_amount = goods_total_amount;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * amount, payment_amount, goods_total_amount, shipping_cost and the other money fields are
         * separate strings, and nothing here relates them to each other.
         */
        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public ExpressCompany getExpress_company() {
            return express_company;
        }

        public void setExpress_company(ExpressCompany express_company) {
            this.express_company = express_company;
        }

        public String getExpress_number() {
            return express_number;
        }

        public void setExpress_number(String express_number) {
            this.express_number = express_number;
        }

        /**
         * Returns "Y" on a new object even before any data arrives.
         */
        public String getIs_cancel() {
            return is_cancel;
        }

        public void setIs_cancel(String is_cancel) {
            this.is_cancel = is_cancel;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getShipping_cost() {
            return shipping_cost;
        }

        public void setShipping_cost(String shipping_cost) {
            this.shipping_cost = shipping_cost;
        }

        /**
         * status and status_str are independent strings; setting one leaves the other unchanged.
         */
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

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getYoho_coin_num() {
            return yoho_coin_num;
        }

        public void setYoho_coin_num(String yoho_coin_num) {
            this.yoho_coin_num = yoho_coin_num;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it show in this
         * object.
         */
        public List<List<OrderListResponse2.OrderGoods>> getOrder_goods() {
            return order_goods;
        }

        public void setOrder_goods(List<List<OrderListResponse2.OrderGoods>> order_goods) {
            this.order_goods = order_goods;
        }

        /**
         * Like the other amounts, this is a string that callers parse before doing arithmetic.
         */
        public String getPayment_amount() {
            return payment_amount;
        }

        public void setPayment_amount(String payment_amount) {
            this.payment_amount = payment_amount;
        }

        public String getIs_support_exchange() {
            return is_support_exchange;
        }

        public void setIs_support_exchange(String is_support_exchange) {
            this.is_support_exchange = is_support_exchange;
        }

        public String getIs_support_refund() {
            return is_support_refund;
        }

        public void setIs_support_refund(String is_support_refund) {
            this.is_support_refund = is_support_refund;
        }

        public String getCan_comment() {
            return can_comment;
        }

        public void setCan_comment(String can_comment) {
            this.can_comment = can_comment;
        }

        /**
         * Stores the list reference it is given; null is accepted.
         */
        public void setPromotion_formula_list(List<ShoppingCartResponse.PromotionFormula> promotion_formula_list) {
            this.promotion_formula_list = promotion_formula_list;
        }

        public List<ShoppingCartResponse.PromotionFormula> getPromotion_formula_list() {
            return promotion_formula_list;
        }

        /**
         * express_node is declared last, below its accessors, as a plain string.
         */
        public void setExpress_node(String express_node) {
            this.express_node = express_node;
        }

        public String getExpress_node() {
            return express_node;
        }

        private String express_node;
    }

    /**
     * Static nested, so a binder or caller can build one on its own; all four fields are strings
     * and start null.
     */
    public static class ExpressCompany {
        private String caption;
        private String is_support;
        private String logo;
        private String url;

        public String getCaption() {
            return caption;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        /**
         * is_support is a raw string with no boolean helper, unlike is_card_upload() in
         * OrderDetail.
         */
        public String getIs_support() {
            return is_support;
        }

        public void setIs_support(String is_support) {
            this.is_support = is_support;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Stored as given; nothing here checks the format.
         */
        public void setUrl(String url) {
            this.url = url;
        }
    }


}
