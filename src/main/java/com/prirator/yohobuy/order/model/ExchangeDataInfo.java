/*
 * Carries the details of an exchange or return record: order codes, consignee and address parts,
 * refund amounts and modes, delivery info, goods, status histories and a notice. It has no parsing
 * or logic of its own. Every field starts null and is filled only through its setter. Lists and
 * nested objects are stored and returned by reference.
 */
package com.prirator.yohobuy.order.model;

import java.util.List;

public class ExchangeDataInfo {
	private String order_code;
	/**
	 * Kept alongside order_code, so the record holds two separate order codes.
	 */
	private String source_order_code;
	private String consignee_name;
	private String mobile;
	private String province;
	private String city;
	private String county;
	private String street;
	private String address;
	private String create_time;
	/**
	 * The returned coupon amount, coin count and money amount are separate strings, and nothing
	 * here sums them into return_amount_total.
	 */
	private String return_coupon_amount;
	private String return_yoho_coin;
	private String return_amount;
	private String return_amount_info;
	/**
	 * The refund mode is held three ways: as a code, as its display name and as a nested info
	 * object. Each is set on its own, so they can disagree if only one is updated.
	 */
	private String return_amount_mode;
	private String return_amount_mode_name;
	private ReturnAmountModeInfo return_amount_mode_info;
	private String return_amount_total;
	private String status;
	private String status_name;
	private String express_number;
	private String delivery_area;
	private String delivery_tpye;
	private String delivery_tpye_name;
	private List<GoodsListInfo> goods_list;
	/**
	 * Two separate status histories share the element type StatusListInfo. statusList sits beside
	 * status and status_name, and refund_status beside refund_status_name.
	 */
	private List<StatusListInfo> statusList;
	private String use_yoho_coin_num;
	/**
	 * A single nested notice object, null until setNotice is called.
	 */
	private NoticeInfo notice;
	private String refund_status_name;
	private List<StatusListInfo> refund_status;
	/**
	 * Stored as a text flag, with no conversion to a boolean here.
	 */
	private String canCancel; //是否可撤销
	

	public String getAddress() {
		return address;
	}

	/**
	 * Returns the raw flag text. No allowed values are defined here, so callers must compare the
	 * string themselves.
	 */
	public String getCanCancel() {
		return canCancel;
	}

	public String getCity() {
		return city;
	}

	public String getConsignee_name() {
		return consignee_name;
	}

	public String getCounty() {
		return county;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getDelivery_area() {
		return delivery_area;
	}

	public String getDelivery_tpye() {
		return delivery_tpye;
	}

	public String getDelivery_tpye_name() {
		return delivery_tpye_name;
	}

	public String getExpress_number() {
		return express_number;
	}

	/**
	 * Returns the stored list reference, so a caller that edits it changes this record.
	 */
	public List<GoodsListInfo> getGoods_list() {
		return goods_list;
	}

	public String getMobile() {
		return mobile;
	}

	public NoticeInfo getNotice() {
		return notice;
	}

	public String getOrder_code() {
		return order_code;
	}

	public String getProvince() {
		return province;
	}

	public List<StatusListInfo> getRefund_status() {
		return refund_status;
	}

	public String getRefund_status_name() {
		return refund_status_name;
	}

	public String getReturn_amount() {
		return return_amount;
	}

	public String getReturn_amount_info() {
		return return_amount_info;
	}

	public String getReturn_amount_mode() {
		return return_amount_mode;
	}
	/**
	 * Returns the nested mode object, which stays null until setReturn_amount_mode_info is called.
	 */
	public ReturnAmountModeInfo getReturn_amount_mode_info(){
		return return_amount_mode_info;
	}

	public String getReturn_amount_mode_name() {
		return return_amount_mode_name;

	}

	/**
	 * Returns the stored total as given, not a sum of the coupon, coin and money amounts.
	 */
	public String getReturn_amount_total() {
		return return_amount_total;
	}

	public String getReturn_coupon_amount() {
		return return_coupon_amount;
	}

	public String getReturn_yoho_coin() {
		return return_yoho_coin;
	}

	public String getSource_order_code() {
		return source_order_code;
	}

	public String getStatus() {
		return status;
	}

	public List<StatusListInfo> getStatusList() {
		return statusList;
	}

	public String getStatus_name() {
		return status_name;
	}

	public String getStreet() {
		return street;
	}

	public String getUse_yoho_coin_num() {
		return use_yoho_coin_num;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCanCancel(String canCancel) {
		this.canCancel = canCancel;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setConsignee_name(String consignee_name) {
		this.consignee_name = consignee_name;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setDelivery_area(String delivery_area) {
		this.delivery_area = delivery_area;
	}

	public void setDelivery_tpye(String delivery_tpye) {
		this.delivery_tpye = delivery_tpye;
	}

	public void setDelivery_tpye_name(String delivery_tpye_name) {
		this.delivery_tpye_name = delivery_tpye_name;
	}

	public void setExpress_number(String express_number) {
		this.express_number = express_number;
	}

	/**
	 * Stores the given list reference without copying it. Passing null clears the goods.
	 */
	public void setGoods_list(List<GoodsListInfo> goods_list) {
		this.goods_list = goods_list;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNotice(NoticeInfo notice) {
		this.notice = notice;
	}

	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	/**
	 * Replaces the refund history only. statusList is left untouched.
	 */
	public void setRefund_status(List<StatusListInfo> refund_status) {
		this.refund_status = refund_status;
	}

	public void setRefund_status_name(String refund_status_name) {
		this.refund_status_name = refund_status_name;
	}

	public void setReturn_amount(String return_amount) {
		this.return_amount = return_amount;
	}

	public void setReturn_amount_info(String return_amount_info) {
		this.return_amount_info = return_amount_info;
	}

	public void setReturn_amount_mode(String return_amount_mode) {
		this.return_amount_mode = return_amount_mode;
	}
	public void setReturn_amount_mode_info(ReturnAmountModeInfo returnAmountModeInfo){
		this.return_amount_mode_info = returnAmountModeInfo;
	}

	public void setReturn_amount_mode_name(String return_amount_mode_name) {
		this.return_amount_mode_name = return_amount_mode_name;
	}

	public void setReturn_amount_total(String return_amount_total) {
		this.return_amount_total = return_amount_total;
	}

	public void setReturn_coupon_amount(String return_coupon_amount) {
		this.return_coupon_amount = return_coupon_amount;
	}

	public void setReturn_yoho_coin(String return_yoho_coin) {
		this.return_yoho_coin = return_yoho_coin;
	}

	public void setSource_order_code(String source_order_code) {
		this.source_order_code = source_order_code;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Replaces the main status history only. refund_status is left untouched.
	 */
	public void setStatusList(List<StatusListInfo> statusList) {
		this.statusList = statusList;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setUse_yoho_coin_num(String use_yoho_coin_num) {
		this.use_yoho_coin_num = use_yoho_coin_num;
	}
}
