/*
 * Models an order-detail reply. OrderDetail extends RrtMsg and carries a single OrderDetailData
 * payload. That payload holds flat string fields for amounts, flags, address and identity-card
 * data, plus nested lists of goods, OrderHistory nodes, Promotion entries, ExpressDetail records,
 * packages and an Invoice. Almost every accessor reads or writes its field unchanged. The
 * exceptions are getTail_pay_notice_phone, is_card_upload and OrderHistory.getNode_color, which
 * normalise empty values or convert the text. Links stands apart from the payload: it turns a list
 * of action-name strings into per-action "Y" flags, which its is... methods then test.
 */
package com.prirator.yohobuy.mine.model;

import android.text.TextUtils;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.addressmanager.model.DeliveryAddress;
import com.prirator.yohobuy.publicmodel.GlobalTakeOrderInfo;
import com.prirator.yohobuy.publicmodel.PackageList;

import java.io.Serializable;
import java.util.List;

/**
 * The payload is reached only through getData, which returns null until the data field has been
 * filled, so callers must check it before dereferencing.
 */
public class OrderDetail extends RrtMsg {

    /**
     * The three stage codes are strings, not ints, so they must be compared with equals against
     * string fields. In numeric order they run ADVANCE "1", ADVANCE_PAYMENT_DONE "2",
     * FINAL_PAYMENT "3", although they are declared in a different order.
     */
    public static final String ADVANCE = "1";

    public static final String FINAL_PAYMENT = "3";

    public static final String ADVANCE_PAYMENT_DONE = "2";

    /**
     * For Java serialization the stream version is pinned at 1, so adding fields does not change
     * it. Altering this value makes streams written with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    private OrderDetailData data;

    public OrderDetailData getData() {
        return data;
    }

    public void setData(OrderDetailData data) {
        this.data = data;
    }

    /**
     * Pure data holder. Apart from is_cancel, which is preset to "Y", and the primitive
     * pay_lefttime, which starts at 0, every field starts null and stays null until set. All money
     * amounts and counts are kept as text, so any arithmetic or comparison needs parsing by the
     * caller, which must also handle null and non-numeric values.
     */
    public static class OrderDetailData {

        private String status;

        private String order_code;

        private String status_str;

        private String payment_type;

        private String payment;

        private String payment_amount;

        private String coupons_amount;

        private String order_deposit_amount;

        private String amount;//订单总额

        private String order_tail_pay_amount;
        private String yoho_coin_num;
        private String yoho_give_coin;//订单赠送悠惠币
        private String create_time;

        /**
         * Only the raw string is exposed. Unlike is_card_upload there is no boolean helper for it,
         * so callers compare with "Y" themselves.
         */
        private String can_update_delivery_address;//是否可以编辑收货地址  “Y”:可以  “N”：不可以

        private String tail_pay_notice_phone;

        private String is_support_exchange;
        private String is_support_refund;
        private String phone;
        private String user_name;
        private String address;
        private String mobile;
        private String area;
        private String area_code;
        private String remark;//卖家留言
        private String address_id;
        private String payment_stage;
        private String goods_total_amount;
        private String goods_quantity;
        private String ischarge_service;
        private String servie_price;
        private String promotion_amount;
        private String parent_order_code;
        private String relate_order_code;
        private String virtual_type;
        private String payment_status;
        private String package_title;
        private String return_yoho_coin_num;
        private String express_node;
        private String pay_expire;

        /**
         * Fields and their accessors are interleaved in no fixed order; refund_status,
         * counter_flag, delivery_time and shipping_cost are declared after or between the methods
         * that use them. Java allows this, so a declaration's position carries no meaning and new
         * fields may go anywhere in the class.
         */
        public String getRefund_status() {
            return refund_status;
        }

        private String refund_status;
        public void setRefund_status(String refund_status) {
            this.refund_status = refund_status;
        }

        public String getPayment_status(){
            return payment_status;
        }

        public void setPayment_status(String payment_status){
            this.payment_status = payment_status;
        }

        public String getYoho_give_coin() {
            return yoho_give_coin;
        }

        public String getCounter_flag() {
            return counter_flag;
        }

        public void setCounter_flag(String counter_flag) {
            this.counter_flag = counter_flag;
        }

        private String counter_flag;
        public void setYoho_give_coin(String yoho_give_coin) {
            this.yoho_give_coin = yoho_give_coin;
        }

        public String getPromotion_amount() {
            return promotion_amount;
        }

        public void setPromotion_amount(String promotion_amount) {
            this.promotion_amount = promotion_amount;
        }

        public String getDelivery_time() {
            return delivery_time;
        }

        public void setDelivery_time(String delivery_time) {
            this.delivery_time = delivery_time;
        }

        private String delivery_time;

        private DeliveryAddress delivery_address;

        /**
         * The element type is borrowed from MineOrder, so goods here share that class's shape and
         * any change to it affects both models.
         */
        private List<MineOrder.OrderGood> order_goods;

        private List<OrderHistory> order_history;

        private List<Promotion> promotion_formulas;

        /**
         * Two independent promotion lists with different element types: promotion_formulas uses
         * this file's Promotion, while promotion_formula_list uses
         * GlobalTakeOrderInfo.GlobalPromotionFormulaInfo. A payload may fill either, both or
         * neither, so callers must null-check each.
         */
        private List<GlobalTakeOrderInfo.GlobalPromotionFormulaInfo> promotion_formula_list;

        private Invoice invoice;

        private List<String> links;

        private ExpCompany express_company;//物流公司

        private String express_number;//物流单号

        private String order_type;
        private String order_id;

        private String use_limit_code;

        private String buy_total;
        /**
         * Preset to "Y", so a payload that never receives is_cancel reports "Y" from getIs_cancel,
         * whereas every other string field would report null. An explicit setIs_cancel(null) does
         * remove the default.
         */
        private String is_cancel = "Y";
        private String payment_name;
        private List<ExpressDetail> express_detail;
        private String exchange_status;//是否有换货单，"Y"则有
        private String attribute;

        private String is_support_change_province;//是否支持跨省
        private String is_multi_package; //是否为多包裹 Y：多包裹 N：非多包裹

        //商品实名认证
        private String is_card_upload;//上传标识，Y:上传，N：未上传
        /**
         * The card_positive and card_negative values are stored separately from the matching *_url
         * fields. Each is set on its own, and nothing here keeps the two sets consistent.
         */
        private String card_positive;//正面
        private String card_negative;//反面
        private String card_number;//卡号
        private String card_negative_url;//反面图片url
        private String card_positive_url;//正面图片url

        private String can_comment;//可否评论
        private String user_confirm_paid;//是否可以确定支付
        private String pay_trade_no;//交易流水号
        private List<PackageList> package_list;
        /**
         * 倒计时 剩余付款时间（长类型）
         */
        private long pay_lefttime;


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

        public void setUser_confirm_paid(String user_confirm_paid) {
            this.user_confirm_paid = user_confirm_paid;
        }

        public void setCan_update_delivery_address(String can_update_delivery_address) {
            this.can_update_delivery_address = can_update_delivery_address;
        }

        public String getCan_comment() {
            return can_comment;
        }

        public void setCan_comment(String can_comment) {
            this.can_comment = can_comment;
        }

        public String getPay_trade_no() {
            return pay_trade_no;
        }

        public void setPay_trade_no(String pay_trade_no) {
            this.pay_trade_no = pay_trade_no;
        }

        public String getParent_order_code() {
            return parent_order_code;
        }

        public void setParent_order_code(String parent_order_code) {
            this.parent_order_code = parent_order_code;
        }

        public String getRelate_order_code() {
            return relate_order_code;
        }

        public void setRelate_order_code(String relate_order_code) {
            this.relate_order_code = relate_order_code;
        }

        /**
         * 快递公司
         *
         * @return
         */
        public ExpCompany getExpress_company() {
            return express_company;
        }

        public void setExpress_company(ExpCompany express_company) {
            this.express_company = express_company;
        }

        /**
         * 快递单号
         *
         * @return
         */
        public String getExpress_number() {
            return express_number;
        }

        public void setExpress_number(String express_number) {
            this.express_number = express_number;
        }

        public List<ExpressDetail> getExpress_detail() {
            return express_detail;
        }

        public void setExpress_detail(List<ExpressDetail> express_detail) {
            this.express_detail = express_detail;
        }

        /**
         * Never returns null: both a null and an empty stored value come back as "", so callers
         * can append the result to text directly. Any other value, even whitespace such as " ", is
         * returned unchanged, because TextUtils.isEmpty checks only for null and zero length.
         */
        public String getTail_pay_notice_phone() {

            return TextUtils.isEmpty(tail_pay_notice_phone) ? "" : tail_pay_notice_phone;
        }

        public void setTail_pay_notice_phone(String tail_pay_notice_phone) {
            this.tail_pay_notice_phone = tail_pay_notice_phone;
        }

        public String getUse_limit_code() {
            return use_limit_code;
        }

        public void setUse_limit_code(String use_limit_code) {
            this.use_limit_code = use_limit_code;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        /**
         * Reads shipping_cost, which is declared much further down, next to getPay_expire.
         */
        public String getShipping_cost() {
            return shipping_cost;
        }

        public void setShipping_cost(String shipping_cost) {
            this.shipping_cost = shipping_cost;
        }

        public String getBuy_total() {
            return buy_total;
        }

        public void setBuy_total(String buy_total) {
            this.buy_total = buy_total;
        }

        /**
         * Returns "Y" when nothing has been set, because of the field's initialiser.
         */
        public String getIs_cancel() {
            return is_cancel;
        }

        public void setIs_cancel(String is_cancel) {
            this.is_cancel = is_cancel;
        }

        public String getPayment_stage() {
            return payment_stage;
        }

        public void setPayment_stage(String payment_stage) {
            this.payment_stage = payment_stage;
        }

        public String getPayment_type() {
            return payment_type;
        }

        public void setPayment_type(String payment_type) {
            this.payment_type = payment_type;
        }

        public String getPackage_title() {
            return package_title;
        }

        public void setPackage_title(String package_title) {
            this.package_title = package_title;
        }

        public List<OrderHistory> getOrder_history() {
            return order_history;
        }

        public void setOrder_history(List<OrderHistory> order_history) {
            this.order_history = order_history;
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

        public String getPayment_amount() {
            return payment_amount;
        }

        public void setPayment_amount(String payment_amount) {
            this.payment_amount = payment_amount;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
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

        public String getYoho_coin_num() {
            return yoho_coin_num;
        }

        public void setYoho_coin_num(String yoho_coin_num) {
            this.yoho_coin_num = yoho_coin_num;
        }

        /**
         * Reads the value written by setUser_confirm_paid, which sits near the top of the class
         * rather than beside this getter.
         */
        public String getUser_confirm_paid() {
            return user_confirm_paid;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing goods through the
         * result changes this payload.
         */
        public List<MineOrder.OrderGood> getOrder_goods() {
            return order_goods;
        }

        public void setOrder_goods(List<MineOrder.OrderGood> order_goods) {
            this.order_goods = order_goods;
        }

        public DeliveryAddress getDelivery_address() {
            return delivery_address;
        }

        public String getCan_update_delivery_address() {
            return can_update_delivery_address;
        }

        public void setDelivery_address(DeliveryAddress delivery_address) {
            this.delivery_address = delivery_address;
        }

        public String getAttribute() {
            return attribute;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        private String shipping_cost;

        public String getPay_expire() {
            return pay_expire;
        }

        public void setPay_expire(String pay_expire) {
            this.pay_expire = pay_expire;
        }

        /**
         * The field is a primitive long, so it reads 0 when never set; callers cannot tell an
         * absent countdown from one that is exactly zero.
         */
        public long getPay_lefttime() {
            return pay_lefttime;
        }

        public void setPay_lefttime(long pay_lefttime) {
            this.pay_lefttime = pay_lefttime;
        }

        public String getExchange_status() {
            return exchange_status;
        }

        public void setExchange_status(String exchange_status) {
            this.exchange_status = exchange_status;
        }

        public String getPayment_name() {
            return payment_name;
        }

        public void setPayment_name(String payment_name) {
            this.payment_name = payment_name;
        }

        public String getIs_multi_package() {
            return is_multi_package;
        }

        public void setIs_multi_package(String is_multi_package) {
            this.is_multi_package = is_multi_package;
        }

        public String getIs_support_change_province() {
            return is_support_change_province;
        }

        public void setIs_support_change_province(String is_support_change_province) {
            this.is_support_change_province = is_support_change_province;
        }

        public String getIs_card_upload() {
            return is_card_upload;
        }

        public void setIs_card_upload(String is_card_upload) {
            this.is_card_upload = is_card_upload;
        }

        /**
         * Boolean view of is_card_upload: true only for "Y" or "y", while null, "", "N" and "yes"
         * all give false. It shares its name with the field, which Java permits because fields and
         * methods live in separate namespaces. getIs_card_upload beside it returns the raw string
         * instead.
         */
        public boolean is_card_upload() {
            return is_card_upload != null && is_card_upload.equalsIgnoreCase("Y");
        }

        public String getCard_positive() {
            return card_positive;
        }

        public void setCard_positive(String card_positive) {
            this.card_positive = card_positive;
        }

        public String getCard_negative() {
            return card_negative;
        }

        public void setCard_negative(String card_negative) {
            this.card_negative = card_negative;
        }

        public String getCard_number() {
            return card_number;
        }

        public void setCard_number(String card_number) {
            this.card_number = card_number;
        }

        public String getCard_negative_url() {
            return card_negative_url;
        }

        public void setCard_negative_url(String card_negative_url) {
            this.card_negative_url = card_negative_url;
        }

        public String getCard_positive_url() {
            return card_positive_url;
        }

        public void setCard_positive_url(String card_positive_url) {
            this.card_positive_url = card_positive_url;
        }

        public String getReturn_yoho_coin_num() {
            return return_yoho_coin_num;
        }

        public void setReturn_yoho_coin_num(String return_yoho_coin_num) {
            this.return_yoho_coin_num = return_yoho_coin_num;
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

        /**
         * Hands out the stored list itself rather than a copy, so changes a caller makes to it are
         * seen by this object. It has the same List<String> type that Links.setAdapterOldLinks
         * accepts.
         */
        public List<String> getLinks() {
            return links;
        }

        public void setLinks(List<String> links) {
            this.links = links;
        }

        public String getIscharge_service() {
            return ischarge_service;
        }

        public void setIscharge_service(String ischarge_service) {
            this.ischarge_service = ischarge_service;
        }

        public String getServie_price() {
            return servie_price;
        }

        public void setServie_price(String servie_price) {
            this.servie_price = servie_price;
        }

        public String getExpress_node() {
            return express_node;
        }

        public void setExpress_node(String express_node) {
            this.express_node = express_node;
        }

        public String getGoods_quantity() {
            return goods_quantity;
        }

        public void setGoods_quantity(String goods_quantity) {
            this.goods_quantity = goods_quantity;
        }

        public String getVirtual_type() {
            return virtual_type;
        }

        public void setVirtual_type(String virtual_type) {
            this.virtual_type = virtual_type;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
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

        public Invoice getInvoice() {
            return invoice;
        }

        public void setInvoice(Invoice invoice) {
            this.invoice = invoice;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getOrder_type() {
            return order_type;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public List<PackageList> getPackage_list() {
            return package_list;
        }

        public void setPackage_list(List<PackageList> package_list) {
            this.package_list = package_list;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public List<GlobalTakeOrderInfo.GlobalPromotionFormulaInfo> getPromotion_formula_list() {
            return promotion_formula_list;
        }

        public void setPromotion_formula_list(List<GlobalTakeOrderInfo.GlobalPromotionFormulaInfo> promotion_formula_list) {
            this.promotion_formula_list = promotion_formula_list;
        }

        public List<Promotion> getPromotion_formulas() {
            return promotion_formulas;
        }

        public void setPromotion_formulas(List<Promotion> promotion_formulas) {
            this.promotion_formulas = promotion_formulas;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

    }

    /**
     * Availability flags for order actions. Each of the eleven String fields counts as enabled
     * only when it equals "Y" ignoring case, which is what the is... methods test; any other
     * value, including null, counts as disabled. Flags can be set one at a time through the
     * setters, or in bulk from a list of names via setAdapterOldLinks.
     */
    public static class Links {
        /**
         * This is an instance field rather than a static constant, so each Links carries its own
         * copy. It is both the value setAdapterOldLinks writes and the value the is... methods
         * compare against, so changing it changes both sides together.
         */
        private final String affirmative = "Y";

        /**
         * Walks the names and sets the matching flag to "Y". Matching is exact and case-sensitive,
         * so "Confirm" matches nothing; unknown names are ignored and a null list does nothing.
         * Null elements also match nothing, because each literal is the receiver of equals. Flags
         * are only ever raised, never cleared, so duplicates are harmless and flags already set
         * stay set. Example: ["confirm", "getExpress", "foo"] makes isConfirm and isGetExpress
         * true and leaves every other flag as it was.
         */
        public void setAdapterOldLinks(List<String> links) {
            if (links != null) {
                for (String s : links) {
                    if ("buyNow".equals(s)) {
                        setBuyNow(affirmative);
                        // Each continue only skips the remaining comparisons once a name has
                        // matched. The names are distinct, so no later test could match anyway,
                        // and the last test needs none.
                        continue;
                    }
                    if ("closeOrder".equals(s)) {
                        setCloseOrder(affirmative);
                        continue;
                    }
                    if ("confirm".equals(s)) {
                        setConfirm(affirmative);
                        continue;
                    }
                    if ("getExpress".equals(s)) {
                        setGetExpress(affirmative);
                        continue;
                    }
                    if ("shareOrder".equals(s)) {
                        setShareOrder(affirmative);
                        continue;
                    }
                    if ("delOrder".equals(s)) {
                        setDelOrder(affirmative);
                        continue;
                    }
                    if ("lookQrcode".equals(s)) {
                        setLookQrcode(affirmative);
                        continue;
                    }
                    if ("afterService".equals(s)) {
                        setAfterService(affirmative);
                        continue;
                    }
                    if ("readd".equals(s)) {
                        setReadd(affirmative);
                        continue;
                    }
                    if ("refundApply".equals(s)) {
                        setRefundApply(affirmative);
                        continue;
                    }
                    if ("modifyAddress".equals(s)) {
                        setModifyAddress(affirmative);
                    }
                }
            }
        }

        /**
         * Each flag field holds whatever string its setter received; only "Y" in any case counts
         * as enabled.
         */
        private String buyNow;  //再来一单
        private String closeOrder; //取消订单
        private String confirm; //确认订单
        private String getExpress; //获取快递信息
        private String shareOrder; //分享订单

        public String getDelOrder() {
            return delOrder;
        }

        public void setDelOrder(String delOrder) {
            this.delOrder = delOrder;
        }

        private String delOrder; //删除订单
        private String lookQrcode; //查看二维码
        private String afterService; //我要售后
        private String readd;
        private String refundApply;
        private String modifyAddress;

        /**
         * True only when all eleven flags are null or empty. A flag holding "N" makes this false
         * even though its own is... method also returns false, so isNull() being false does not
         * mean any action is enabled. Example: after setConfirm("N") alone, isNull() is false and
         * isConfirm() is false.
         */
        public boolean isNull() {
            return TextUtils.isEmpty(buyNow)
                    && TextUtils.isEmpty(closeOrder)
                    && TextUtils.isEmpty(confirm)
                    && TextUtils.isEmpty(getExpress)
                    && TextUtils.isEmpty(shareOrder)
                    && TextUtils.isEmpty(delOrder)
                    && TextUtils.isEmpty(lookQrcode)
                    && TextUtils.isEmpty(afterService)
                    && TextUtils.isEmpty(readd)
                    && TextUtils.isEmpty(refundApply)
                    && TextUtils.isEmpty(modifyAddress);
        }

        /**
         * Calling equalsIgnoreCase on the constant side returns false for a null flag, so an unset
         * flag reads as disabled, while "y" and "Y" both read as enabled. The other ten is...
         * methods work the same way.
         */
        public boolean isBuyNow() {
            return affirmative.equalsIgnoreCase(buyNow);
        }

        public boolean isCloseOrder() {
            return affirmative.equalsIgnoreCase(closeOrder);
        }

        public boolean isConfirm() {
            return affirmative.equalsIgnoreCase(confirm);
        }

        public boolean isGetExpress() {
            return affirmative.equalsIgnoreCase(getExpress);
        }

        public boolean isShareOrder() {
            return affirmative.equalsIgnoreCase(shareOrder);
        }

        public boolean isDelOrder() {
            return affirmative.equalsIgnoreCase(delOrder);
        }

        public boolean isLookQrcode() {
            return affirmative.equalsIgnoreCase(lookQrcode);
        }

        public boolean isAfterService() {
            return affirmative.equalsIgnoreCase(afterService);
        }

        public boolean isReadd() {
            return affirmative.equalsIgnoreCase(readd);
        }

        public boolean isRefundApply() {
            return affirmative.equalsIgnoreCase(refundApply);
        }

        public boolean isModifyAddress() {
            return affirmative.equalsIgnoreCase(modifyAddress);
        }

        public void setBuyNow(String buyNow) {
            this.buyNow = buyNow;
        }

        public void setCloseOrder(String closeOrder) {
            this.closeOrder = closeOrder;
        }

        public void setConfirm(String confirm) {
            this.confirm = confirm;
        }

        public void setGetExpress(String getExpress) {
            this.getExpress = getExpress;
        }

        public void setShareOrder(String shareOrder) {
            this.shareOrder = shareOrder;
        }

        public void setLookQrcode(String lookQrcode) {
            this.lookQrcode = lookQrcode;
        }

        public void setAfterService(String afterService) {
            this.afterService = afterService;
        }

        public void setReadd(String readd) {
            this.readd = readd;
        }

        public void setRefundApply(String refundApply) {
            this.refundApply = refundApply;
        }

        public void setModifyAddress(String modifyAddress) {
            this.modifyAddress = modifyAddress;
        }

        public String getAfterService() {
            return afterService;
        }

        public String getBuyNow() {
            return buyNow;
        }

        public String getCloseOrder() {
            return closeOrder;
        }

        public String getConfirm() {
            return confirm;
        }

        public String getGetExpress() {
            return getExpress;
        }

        public String getLookQrcode() {
            return lookQrcode;
        }

        public String getReadd() {
            return readd;
        }

        public String getShareOrder() {
            return shareOrder;
        }
    }

    /**
     * The fields have package access, so code in the same package can read them directly as well
     * as through the accessors.
     */
    public static class ExpressDetail {

        String acceptTime;
        String accept_address;
        String order_code;

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public String getAcceptTime() {
            return acceptTime;
        }

        public void setAcceptTime(String acceptTime) {
            this.acceptTime = acceptTime;
        }

        public String getAccept_address() {
            return accept_address;
        }

        public void setAccept_address(String accept_address) {
            this.accept_address = accept_address;
        }
    }

    /**
     * Plain holder: is_support is kept as raw text, and no method here interprets it.
     */
    public static class ExpCompany {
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

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * A non-static inner class, so every instance is tied to an enclosing OrderDetail. Creating
     * one from outside needs an existing OrderDetail, as in outer.new OrderHistory().
     */
    public class OrderHistory {

        private String node;
        private String node_time;
        //历史订单字体颜色
        private String node_color;

        public String getNode() {
            return node;
        }

        public void setNode(String node) {
            this.node = node;
        }

        public String getNode_time() {
            return node_time;
        }

        public void setNode_time(String node_time) {
            this.node_time = node_time;
        }

        public void setNode_color(String node_color) {
            this.node_color = node_color;
        }

        /**
         * Always returns a colour string with a leading "#". A null or empty value gives the grey
         * default "#b0b0b0"; anything else gets "#" prepended, so "ff6600" becomes "#ff6600". The
         * stored value is therefore expected without its own "#".
         */
        public String getNode_color() {
            return TextUtils.isEmpty(node_color) ? "#b0b0b0" : "#" + node_color;
        }
    }

    /**
     * Static nested and Serializable; both the promotion label and its amount are stored as text.
     */
    public static class Promotion implements Serializable {

        private String promotion;
        private String promotion_amount;

        public String getPromotion() {
            return promotion;
        }

        public void setPromotion(String promotion) {
            this.promotion = promotion;
        }

        public String getPromotion_amount() {
            return promotion_amount;
        }

        public void setPromotion_amount(String promotion_amount) {
            this.promotion_amount = promotion_amount;
        }
    }


    /**
     * 发票信息
     */
    public class Invoice implements Serializable {


        /**
         * Invoice is a non-static inner class, so each instance needs an enclosing OrderDetail.
         * The primitives showInvoice and type default to false and 0 when never set, so those
         * values cannot be told apart from an explicit false or 0.
         */
        private boolean showInvoice;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        private int type;

        public boolean isShowInvoice() {
            return showInvoice;
        }

        public void setShowInvoice(boolean showInvoice) {
            this.showInvoice = showInvoice;
        }

        public void setPdfUrl(String pdfUrl) {
            this.pdfUrl = pdfUrl;
        }

        /**
         * pdfUrl, contentValue, title and mobilePhone start null, and their getters return them
         * exactly as stored.
         */
        private String pdfUrl;
        private String contentValue;
        private String title;
        private String mobilePhone;

        public String getContentValue() {
            return contentValue;
        }

        public void setContentValue(String contentValue) {
            this.contentValue = contentValue;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public String getPdfUrl() {
            return pdfUrl;
        }

    }

}
