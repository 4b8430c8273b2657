/*
 * Gathers the choices for submitting an order in one mutable holder: item, quantity, activity and
 * limit parameters, address, promotion and coupon codes, payment, delivery, invoice, gift money,
 * instalment term, coin mode and a notice phone. Apart from the long address id and the boolean
 * invoice flag, every value is a String stored exactly as supplied. The address id is the only
 * field converted, parsed to a long by its setter. Three fields have starting values:
 * is_print_price is "Y", the invoice flag is false and the address id is 0.
 */
package unnamed;

/**
 * 提交订单的参数
 *
 */
public class OrderSubmitParams {


    /**
     * The quantity is a String; nothing here checks that it is numeric or positive.
     */
    private String product_sku;
    private String sku_type;
    private String buy_number;
    private String seckill_activityId; //秒杀
    /**
     * The field starts at 0 until setAddressId runs. The setter maps unparsable input to -1, so
     * callers can tell 0 (never set) from -1 (bad input).
     */
    private long addressId;
    private String activity_id;
    private String limitProductParam;// 限购的参数
    /**
     * promoCode and couponCode are separate fields with no link between them here; either, both or
     * neither may be set.
     */
    private String promoCode;
    private String couponCode;
    /**
     * This flag is kept as a String rather than a boolean, and any value the caller sets is stored
     * unchanged.
     */
    private String useYohoCoin;
    private String paymentWayID;// 支付方方式的ID
    private String paymentTypeId;// 支付方方式的ID
    private String deliveyWayID;// 配送方式的ID
    private String deliveryTimeID;
    private String invoicesTypeId;
    private String invoicesTitle;
    private String remark;
    /**
     * This is a primitive boolean, so it reads false until setOpenInvoice(true) is called; its
     * accessors drop the m prefix.
     */
    private boolean mOpenInvoice;
    private String envelopePrice;  //礼金
    /**
     * getIs_print_price returns "Y" until the setter replaces it, and setting null stores null.
     */
    private String is_print_price = "Y";
    private String yoho_bill_term;//分期期数
    private String yoho_coin_mode;
    /**
     * The number is stored unchanged, with no format check.
     */
    private String tail_pay_notice_phone;

    public String getIs_print_price() {
        return is_print_price;
    }

    public void setIs_print_price(String is_print_price) {
        this.is_print_price = is_print_price;
    }

    public String getYoho_coin_mode() {
        return yoho_coin_mode;
    }

    public void setYoho_coin_mode(String yoho_coin_mode) {
        this.yoho_coin_mode = yoho_coin_mode;
    }

    public String getSeckill_activityId() {
        return seckill_activityId;
    }

    public void setSeckill_activityId(String seckill_activityId) {
        this.seckill_activityId = seckill_activityId;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getLimitProductParam() {
        return limitProductParam;
    }

    public void setLimitProductParam(String limitProductParam) {
        this.limitProductParam = limitProductParam;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getEnvelopePrice() {
        return envelopePrice;
    }

    public void setEnvelopePrice(String envelopePrice) {
        this.envelopePrice = envelopePrice;
    }

    public long getAddressId() {
        return addressId;
    }

    /**
     * Takes a String but stores a long. Long.parseLong accepts only an optional sign and decimal
     * digits, so "123" stores 123. Input such as "abc", "", " 12", null or a value past
     * Long.MAX_VALUE throws NumberFormatException, and the catch stores -1 instead.
     */
    public void setAddressId(String addressId) {
        try {
            this.addressId = Long.parseLong(addressId);
        } catch (Exception ex) {
            this.addressId = -1;
        }
    }

    public String getProduct_sku() {
        return product_sku;
    }

    public void setProduct_sku(String product_sku) {
        this.product_sku = product_sku;
    }

    public String getSku_type() {
        return sku_type;
    }

    public void setSku_type(String sku_type) {
        this.sku_type = sku_type;
    }

    public String getBuy_number() {
        return buy_number;
    }

    public void setBuy_number(String buy_number) {
        this.buy_number = buy_number;
    }

    public String getUseYohoCoin() {
        return useYohoCoin;
    }

    public void setUseYohoCoin(String useYohoCoin) {
        this.useYohoCoin = useYohoCoin;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getPaymentWayID() {
        return paymentWayID;
    }

    public void setPaymentWayID(String paymentWayID) {
        this.paymentWayID = paymentWayID;
    }

    public String getPaymentTypeId() {
        return paymentTypeId;
    }

    public void setPaymentTypeId(String paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public String getDeliveyWayID() {
        return deliveyWayID;
    }

    public void setDeliveyWayID(String deliveyWayID) {
        this.deliveyWayID = deliveyWayID;
    }

    public String getDeliveryTimeID() {
        return deliveryTimeID;
    }

    public void setDeliveryTimeID(String deliveryTimeID) {
        this.deliveryTimeID = deliveryTimeID;
    }

    public String getInvoicesTypeId() {
        return invoicesTypeId;
    }

    public void setInvoicesTypeId(String invoicesTypeId) {
        this.invoicesTypeId = invoicesTypeId;
    }

    public String getInvoicesTitle() {
        return invoicesTitle;
    }

    public void setInvoicesTitle(String invoicesTitle) {
        this.invoicesTitle = invoicesTitle;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isOpenInvoice() {
        return mOpenInvoice;
    }

    public void setOpenInvoice(boolean mOpenInvoice) {
        this.mOpenInvoice = mOpenInvoice;
    }

    public String getYoho_bill_term() {
        return yoho_bill_term;
    }

    public void setYoho_bill_term(String yoho_bill_term) {
        this.yoho_bill_term = yoho_bill_term;
    }

    public String getTail_pay_notice_phone() {
        return tail_pay_notice_phone;
    }

    public void setTail_pay_notice_phone(String tail_pay_notice_phone) {
        this.tail_pay_notice_phone = tail_pay_notice_phone;
    }
}
