/*
 * Mutable holder for what a virtual-goods order submission carries: the SKU, how many to buy, a
 * mobile number and how many coins to use.
 */
package com.prirator.yohobuy.order.model;

public class VirtualTakeOrderSumbitInfo {
	private String buy_number;
	private String mobile;
	private String product_sku;
	/**
	 * A float that stays 0 unless set, while the string fields stay null.
	 */
	private float use_yoho_coin;
	public String getBuy_number() {
		return buy_number;
	}
	public String getMobile() {
		return mobile;
	}
	public String getProduct_sku() {
		return product_sku;
	}
	public float getUse_yoho_coin() {
		return use_yoho_coin;
	}
	public void setBuy_number(String buy_number) {
		this.buy_number = buy_number;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setProduct_sku(String product_sku) {
		this.product_sku = product_sku;
	}
	public void setUse_yoho_coin(float use_yoho_coin) {
		this.use_yoho_coin = use_yoho_coin;
	}
}
