package com.prirator.yohobuy.order.model;

/**
 *	计算提交订单信息
 */
public class OrderComputeSubmitInfo {
	/**
	 * Collects the order parameters to send for computing and submitting an order. Almost
	 * everything is kept as a string, so no value is checked for format here.
	 */
	private String sku_type;
	private String couponCode;
	private String product_sku;
	private String paymentTypeId;
	private String activity_id;
	private String promoCode;
	private String seckill_activityId;
	private String deliveryTimeID;
	/**
	 * The field name is spelled deliveyWayID, and the accessors use the same spelling; renaming
	 * any of them changes the public API.
	 */
	private String deliveyWayID;
	private String remark;
	/**
	 * The coin flag, coin mode and bill term are strings, so any numeric meaning is decided by
	 * whoever reads them.
	 */
	private String useYohoCoin;
	private String yoho_coin_mode;
	private String yoho_bill_term;
	private String invoicesTypeId;
	private String invoicesTitle; 
	private String limitProductParam;
	private String buy_number;
	private String tail_pay_notice_phone;
	
	private String envelopePrice;//礼品卡

	private String paymentWayID;
	
	/**
	 * Stored as a long, parsed from text by setAddressId; -1 marks input that was not a number.
	 */
	private long addressId;
	
	/**
	 * A primitive, so it defaults to false when never set.
	 */
	private boolean mOpenInvoice;

	/**
	 * @return the activity_id
	 */
	public String getActivity_id() {
		return activity_id;
	}

	/**
	 * @return the addressId
	 */
	public long getAddressId() {
		return addressId;
	}

	public String getBuy_number() {
		return buy_number;
	}

	/**
	 * @return the couponCode
	 */
	public String getCouponCode() {
		return couponCode;
	}

	/**
	 * @return the deliveryTimeID
	 */
	public String getDeliveryTimeID() {
		return deliveryTimeID;
	}

	/**
	 * @return the deliveyWayID
	 */
	public String getDeliveyWayID() {
		return deliveyWayID;
	}

	public String getEnvelopePrice() {
		return envelopePrice;
	}

	/**
	 * @return the invoicesTitle
	 */
	public String getInvoicesTitle() {
		return invoicesTitle;
	}

	public String getInvoicesTypeId() {
		return invoicesTypeId;
	}

	public String getLimitProductParam() {
		return limitProductParam;
	}

	/**
	 * @return the paymentTypeId
	 */
	public String getPaymentTypeId() {
		return paymentTypeId;
	}

	/**
	 * @return the paymentWayID
	 */
	public String getPaymentWayID() {
		return paymentWayID;
	}

	public String getProduct_sku() {
		return product_sku;
	}

	/**
	 * @return the promoCode
	 */
	public String getPromoCode() {
		return promoCode;
	}

	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * @return the seckill_activityId
	 */
	public String getSeckill_activityId() {
		return seckill_activityId;
	}
	
	public String getSku_type() {
		return sku_type;
	}

	public String getTail_pay_notice_phone() {
		return tail_pay_notice_phone;
	}

	/**
	 * @return the useYohoCoin
	 */
	public String getUseYohoCoin() {
		return useYohoCoin;
	}

	public String getYoho_bill_term() {
		return yoho_bill_term;
	}

	public String getYoho_coin_mode() {
		return yoho_coin_mode;
	}
	
	public boolean isOpenInvoice() {
		return mOpenInvoice;
	}

	/**
	 * @param activity_id the activity_id to set
	 */
	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	/**
	 * @param addressText the addressId to set, -1 if it is not a number
	 */
	public void setAddressId(String addressText) {
		try {
			// parseLong rejects null, an empty string, decimals and values beyond the long range.
			// Each of these lands in the catch and becomes -1, for example "12a" gives -1 and "42"
			// gives 42.
			this.addressId = Long.parseLong(addressText);
		}catch (Exception e){
			// Catching Exception also covers the NullPointerException-free NumberFormatException
			// for null input, so the setter never throws.
			this.addressId = -1L;
		}

	}

	public void setBuy_number(String buy_number) {
		this.buy_number = buy_number;
	}

	/**
	 * @param couponCode the couponCode to set
	 */
	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	/**
	 * @param deliveryTimeID the deliveryTimeID to set
	 */
	public void setDeliveryTimeID(String deliveryTimeID) {
		this.deliveryTimeID = deliveryTimeID;
	}

	/**
	 * @param deliveyWayID the deliveyWayID to set
	 */
	public void setDeliveyWayID(String deliveyWayID) {
		this.deliveyWayID = deliveyWayID;
	}

	public void setEnvelopePrice(String envelopePrice) {
		this.envelopePrice = envelopePrice;
	}

	/**
	 * @param invoicesTitle the invoicesTitle to set
	 */
	public void setInvoicesTitle(String invoicesTitle) {
		this.invoicesTitle = invoicesTitle;
	}

	public void setInvoicesTypeId(String invoicesTypeId) {
		this.invoicesTypeId = invoicesTypeId;
	}

	public void setLimitProductParam(String limitProductParam) {
		this.limitProductParam = limitProductParam;
	}

	public void setOpenInvoice(boolean pOpenInvoice) {
		mOpenInvoice = pOpenInvoice;
	}

	/**
	 * @param paymentTypeId the paymentTypeId to set
	 */
	public void setPaymentTypeId(String paymentTypeId) {
		this.paymentTypeId = paymentTypeId;
	}

	/**
	 * @param paymentWayID the paymentWayID to set
	 */
	public void setPaymentWayID(String paymentWayID) {
		this.paymentWayID = paymentWayID;
	}

	public void setProduct_sku(String product_sku) {
		this.product_sku = product_sku;
	}

	/**
	 * @param promoCode the promoCode to set
	 */
	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}

	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @param seckill_activityId the seckill_activityId to set
	 */
	public void setSeckill_activityId(String seckill_activityId) {
		this.seckill_activityId = seckill_activityId;
	}
	
	public void setSku_type(String sku_type) {
		this.sku_type = sku_type;
	}

	public void setTail_pay_notice_phone(String tail_pay_notice_phone) {
		this.tail_pay_notice_phone = tail_pay_notice_phone;
	}

	/**
	 * @param useYohoCoin the useYohoCoin to set
	 */
	public void setUseYohoCoin(String useYohoCoin) {
		this.useYohoCoin = useYohoCoin;
	}

	public void setYoho_bill_term(String yoho_bill_term) {
		this.yoho_bill_term = yoho_bill_term;
	}

	public void setYoho_coin_mode(String yoho_coin_mode) {
		this.yoho_coin_mode = yoho_coin_mode;
	}
}
