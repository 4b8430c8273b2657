/*
 * Carries the recipient name, phone and the parts of a delivery address as nullable strings with
 * getters and setters. It is Serializable, so instances can pass through Java object
 * serialization.
 */
package com.prirator.yohobuy.addressmanager.model;

import java.io.Serializable;

public class DeliveryAddress implements Serializable{

	/**
	 * Fixed at 1L so that serialized forms stay readable after changes that keep the fields
	 * compatible; change it when a field change breaks that.
	 */
	private static final long serialVersionUID = 1L;

	private String user_name;
	
	private String street;
	
	private String district;
	
	private String city;
	
	/**
	 * Kept as a String beside province; nothing here ties the code to the name, so callers must
	 * set both.
	 */
	private String province_area_code;
	
	private String province;
	
	private String mobile;
	
	private String address;
	
	private String area_code;

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince_area_code() {
		return province_area_code;
	}

	public void setProvince_area_code(String province_area_code) {
		this.province_area_code = province_area_code;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getArea_code() {
		return area_code;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}
}
