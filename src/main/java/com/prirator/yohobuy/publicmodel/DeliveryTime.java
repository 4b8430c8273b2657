/*
 * Holds one delivery time option with its id, display text and default marker.
 */
package com.prirator.yohobuy.publicmodel;

/* 配送时间*/
public class DeliveryTime {
	private String delivery_time_id;
	private String delivery_time_string;
	/**
	 * The default marker is kept as text rather than a boolean.
	 */
	private String isDefault;
	public String getDelivery_time_id() {
		return delivery_time_id;
	}
	public void setDelivery_time_id(String delivery_time_id) {
		this.delivery_time_id = delivery_time_id;
	}
	public String getDelivery_time_string() {
		return delivery_time_string;
	}
	public void setDelivery_time_string(String delivery_time_string) {
		this.delivery_time_string = delivery_time_string;
	}
	public String getIsDefault() {
		return isDefault;
	}
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
	
	
}
