/*
 * Holds one gift product read from a JSON object, keeping all seven fields, prices included, as
 * strings, so no number parsing happens here.
 */
package com.prirator.yohobuy.shoppingcart.mode;

import java.io.Serializable;

import org.json.JSONObject;

public class YOHOShoppingcartGiftGood implements Serializable {

	private static final long serialVersionUID = 1L;
	private String mSalePrice;
	private String mGoodsImages;
	private String mProductId;
	private String mProductName;
	private String mMarketPrice;
	private String mProductSkn;
	private String mLast_price;

	/**
	 * Every key is read with optString, so a missing key becomes an empty string. A null object
	 * throws a NullPointerException on the first read.
	 */
	public YOHOShoppingcartGiftGood(JSONObject object) {
		mSalePrice = object.optString("sale_price");
		mGoodsImages = object.optString("goods_images");
		mProductId = object.optString("product_id");
		mProductName = object.optString("product_name");
		mMarketPrice = object.optString("market_price");
		mProductSkn = object.optString("product_skn");
		mLast_price = object.optString("last_price");
	}

	public String getmGoodsImages() {
		return mGoodsImages;
	}

	public String getmLast_price() {
		return mLast_price;
	}

	public String getmMarketPrice() {
		return mMarketPrice;
	}

	public String getmProductId() {
		return mProductId;
	}

	public String getmProductName() {
		return mProductName;
	}

	public String getmProductSkn() {
		return mProductSkn;
	}

	public String getmSalePrice() {
		return mSalePrice;
	}

	public void setmGoodsImages(String mGoodsImages) {
		this.mGoodsImages = mGoodsImages;
	}

	public void setmLast_price(String mLast_price) {
		this.mLast_price = mLast_price;
	}

	public void setmMarketPrice(String mMarketPrice) {
		this.mMarketPrice = mMarketPrice;
	}

	public void setmProductId(String mProductId) {
		this.mProductId = mProductId;
	}

	public void setmProductName(String mProductName) {
		this.mProductName = mProductName;
	}

	public void setmProductSkn(String mProductSkn) {
		this.mProductSkn = mProductSkn;
	}

	public void setmSalePrice(String mSalePrice) {
		this.mSalePrice = mSalePrice;
	}
}
