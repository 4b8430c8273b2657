/*
 * Holds one delivery address as strings, including contact details and identity card values, and
 * implements Serializable so instances can be stored or passed in serialized form. The settlement
 * service reads it field by field to build its add and edit requests. The card upload and default
 * flags are exposed only as booleans, true when the stored text equals "Y" ignoring case.
 */
package com.prirator.globalshop.serviceapi.model;

import java.io.Serializable;

public class GlobalAddress implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Declared per instance rather than static, so as a non-transient field it is written into the
	 * serialized form of every object.
	 */
	private final String YES = "Y";

	/**
	 * No constructor is declared, so a new object has every field null until the setters run.
	 */
	private String address;
	private String address_id;
	private String area;
	private String area_code;
	private String card_negative;
	private String card_negative_url;
	private String card_number;
	private String card_positive;
	private String card_positive_url;
	private String consignee;
	/**
	 * email, is_default, uid and zip_code have getters but no setter in this class, while
	 * is_delivery has a setter but no getter.
	 */
	private String email;
	private String is_card_upload;
	private String is_default;
	private String is_delivery;
	private String is_support;
	private String mobile;
	private String phone;
	private String uid;
	private String zip_code;
	
	

	/**
	 * 获取地址信息
	 * 
	 * @return 地址
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * 获取地址id
	 * 
	 * @return 地址id
	 */
	public String getAddress_id() {
		return address_id;
	}

	
	
	/**
	 * 获取地区
	 * 
	 * @return 地区
	 */
	public String getArea() {
		return area;
	}

	
	
	/**
	 * 获取地区编码
	 * 
	 * @return 地区编码
	 */
	public String getArea_code() {
		return area_code;
	}

	/**
	 * 获取身份证反面
	 * 
	 * @return 身份证反面
	 */
	public String getCard_negative() {
		return card_negative;
	}

	/**
	 * 获取身份证反面url
	 * 
	 * @return 身份证反面url
	 */
	public String getCard_negative_url() {
		return card_negative_url;
	}

	/**
	 * 获取身份证号码
	 * 
	 * @return 身份证号码
	 */
	public String getCard_number() {
		return card_number;
	}

	/**
	 * 获取身份证正面
	 * 
	 * @return 身份证正面
	 */
	public String getCard_positive() {
		return card_positive;
	}

	/**
	 * 获取身份证正面url
	 * 
	 * @return 身份证正面url
	 */
	public String getCard_positive_url() {
		return card_positive_url;
	}

	/**
	 * 收货人
	 * 
	 * @return 收货人
	 */
	public String getConsignee() {
		return consignee;
	}

	/**
	 * 获取 邮箱
	 * 
	 * @return 邮箱
	 */
	public String getEmail() {
		return email;
	}
	
	/**
	 * 获取 该地址是否支持下单
	 */
	public String getIs_support() {
		// Returned as the raw string, unlike the card upload and default flags, which are turned
		// into booleans.
		return is_support;
	}

	
	/**
	 * 获取手机号
	 * 
	 * @return 手机号
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * 获取电话
	 * 
	 * @return 电话
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * 获取 uid
	 * 
	 * @return uid
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * 获取邮编
	 */
	public String getZip_code() {
		return zip_code;
	}

	
	/**
	 * 是否有上传身份证
	 * 
	 * @return 如有返回true
	 */
	public boolean is_card_upload() {
		// Calling equalsIgnoreCase on the constant makes this work on a null flag: null or "N"
		// gives false, while "y" or "Y" gives true.
		return YES.equalsIgnoreCase(is_card_upload);
	}

	/***
	 * 是否为默认地址
	 * 
	 * @return 为默认地址时返回true
	 */
	public boolean is_default() {
		// Same rule as is_card_upload: only "Y" in either letter case counts as the default
		// address.
		return YES.equalsIgnoreCase(is_default);
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setIs_card_upload(String is_card_upload) {
		this.is_card_upload = is_card_upload;
	}

	public void setIs_delivery(String is_delivery) {
		this.is_delivery = is_delivery;
	}

	public void setIs_support(String is_support) {
		this.is_support = is_support;
	}

	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}

	public void setCard_positive(String card_positive) {
		this.card_positive = card_positive;
	}

	/**
	 * The add and edit requests send card_positive and card_negative, not these _url fields.
	 */
	public void setCard_positive_url(String card_positive_url) {
		this.card_positive_url = card_positive_url;
	}

	public void setCard_negative(String card_negative) {
		this.card_negative = card_negative;
	}

	public void setCard_negative_url(String card_negative_url) {
		this.card_negative_url = card_negative_url;
	}

}
