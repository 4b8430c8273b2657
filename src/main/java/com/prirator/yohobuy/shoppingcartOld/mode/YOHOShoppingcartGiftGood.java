/*
 * Holds the display fields of one gift good as strings taken from a JSON object, with plain
 * getters and setters. Each field keeps the string the server sent, so prices are stored
 * unformatted.
 */
package com.prirator.yohobuy.shoppingcartOld.mode;

import java.io.Serializable;

import org.json.JSONObject;

public class YOHOShoppingcartGiftGood implements Serializable {
	private static final long serialVersionUID = 1L;
	private String mSalePrice;
    private String mGoodsImages;
    private String mMarketPrice;
    private String mProductId;
    private String mProductName;
    private String mProductSkn;
    private String mLast_price;

    /**
     * Each key is read with optString, so a missing key yields "" rather than null. A null json
     * argument throws NullPointerException on the first read, and last_price is stored in
     * mLast_price.
     */
    public YOHOShoppingcartGiftGood(JSONObject json){
        mSalePrice = json.optString("sale_price");
        mGoodsImages = json.optString("goods_images");
        mProductId = json.optString("product_id");
        mProductName = json.optString("product_name");
        mMarketPrice = json.optString("market_price");
        mProductSkn = json.optString("product_skn");
        mLast_price = json.optString("last_price");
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
