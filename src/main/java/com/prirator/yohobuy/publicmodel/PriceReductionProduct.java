/*
 * Describes one product whose price changed, built either empty for later setter calls or directly
 * from a JSON object, with getters and setters for its five string fields.
 */
package com.prirator.yohobuy.publicmodel;

import java.io.Serializable;

import org.json.JSONObject;

public class PriceReductionProduct implements Serializable{

	private String productID;
	private String imageUrl;
	private String productName;
	private String oldPrice;
	private String newPrice;
	
	private static final long serialVersionUID = 1L;

	public PriceReductionProduct() {
		super();
	}
	
	/**
	 * A null object returns at once, leaving every field null just as the no-argument constructor
	 * does.
	 */
	public PriceReductionProduct(JSONObject jsonObj) {
		if(null == jsonObj) {
			return;
		}
		// JSON keys differ from field names: image fills imageUrl, now_price fills newPrice,
		// old_price fills oldPrice; a missing key gives an empty string.
		imageUrl = jsonObj.optString("image");
		newPrice = jsonObj.optString("now_price");
		oldPrice = jsonObj.optString("old_price");
		productName = jsonObj.optString("product_name");
		productID = jsonObj.optString("product_id");
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getNewPrice() {
		return newPrice;
	}
	public String getOldPrice() {
		return oldPrice;
	}
	public String getProductID() {
		return productID;
	}
	public String getProductName() {
		return productName;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}
	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}
	public void setProductID(String productID) {
		this.productID = productID;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	
	
}
