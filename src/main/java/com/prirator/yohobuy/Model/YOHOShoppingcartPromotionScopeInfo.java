/*
 * Describes one product a promotion applies to: identity, name, image address, market and sale
 * price, and the shopper's chosen quantity, colour and size. Every value is a String stored
 * exactly as given through paired accessors, with no parsing or checks, and toString prints all
 * eleven fields in declaration order. Unlike the cart item class it does not implement
 * Serializable, so Java serialization of an object that holds one in a non-transient field throws
 * NotSerializableException.
 */
package com.prirator.yohobuy.Model;

/**
 * 促销活动的限制条件
 *
 */
public class YOHOShoppingcartPromotionScopeInfo {

   	private String mId;
	private String mProductName;//商品名字
	private String mGoodsImageUrl;
	/**
	 * Market and sale price are separate text values and nothing here relates them, so any
	 * discount is worked out by the caller after parsing both.
	 */
	private String mMarketPrice;
	private String mSalePrice;
	/**
	 * Selection and chosen quantity are also text: a caller reading "2" from getmSelectNum must
	 * parse it, and null means the value was never set.
	 */
	private String mIsSelected;
	private String mSelectNum;//商品个数
	private String mSelectColorName;
	private String mSelectSizeName;
	/**
	 * The chosen colour, size and the two ids after them are set independently, so nothing keeps
	 * them consistent with one another.
	 */
	private String mSelectSkcId;
	private String mSelectSizeId;
  
    public String getmId() {
		return mId;
	}
	public void setmId(String mId) {
		this.mId = mId;
	}
	public String getmProductName() {
		return mProductName;
	}
	public void setmProductName(String mProductName) {
		this.mProductName = mProductName;
	}
	public String getmGoodsImageUrl() {
		return mGoodsImageUrl;
	}
	public void setmGoodsImageUrl(String mGoodsImageUrl) {
		this.mGoodsImageUrl = mGoodsImageUrl;
	}
	
	public String getmMarketPrice() {
		return mMarketPrice;
	}
	public void setmMarketPrice(String mMarketPrice) {
		this.mMarketPrice = mMarketPrice;
	}
	public String getmSalePrice() {
		return mSalePrice;
	}
	public void setmSalePrice(String mSalePrice) {
		this.mSalePrice = mSalePrice;
	}
	/**
	 * @return the mIsSelected
	 */
	public String getmIsSelected() {
		return mIsSelected;
	}
	/**
	 * @param mIsSelected the mIsSelected to set
	 */
	public void setmIsSelected(String mIsSelected) {
		this.mIsSelected = mIsSelected;
	}
	/**
	 * @return the mSelectNum
	 */
	public String getmSelectNum() {
		return mSelectNum;
	}
	/**
	 * @param mSelectNum the mSelectNum to set
	 */
	public void setmSelectNum(String mSelectNum) {
		this.mSelectNum = mSelectNum;
	}
	/**
	 * @return the mSelectColorName
	 */
	public String getmSelectColorName() {
		return mSelectColorName;
	}
	/**
	 * @param mSelectColorName the mSelectColorName to set
	 */
	public void setmSelectColorName(String mSelectColorName) {
		this.mSelectColorName = mSelectColorName;
	}
	/**
	 * @return the mSelectSizeName
	 */
	public String getmSelectSizeName() {
		return mSelectSizeName;
	}
	/**
	 * @param mSelectSizeName the mSelectSizeName to set
	 */
	public void setmSelectSizeName(String mSelectSizeName) {
		this.mSelectSizeName = mSelectSizeName;
	}
	
	public String getmSelectSkcId() {
		return mSelectSkcId;
	}
	public void setmSelectSkcId(String mSelectSkcId) {
		this.mSelectSkcId = mSelectSkcId;
	}
	public String getmSelectSizeId() {
		return mSelectSizeId;
	}
	public void setmSelectSizeId(String mSelectSizeId) {
		this.mSelectSizeId = mSelectSizeId;
	}
	@Override
    public String toString() {
	return "YOHOShoppingcartPromotionScopeInfo [mId=" + mId
		+ ", mProductName=" + mProductName + ", mGoodsImageUrl="
		+ mGoodsImageUrl + ", mMarketPrice=" + mMarketPrice
		+ ", mSalePrice=" + mSalePrice + ", mIsSelected=" + mIsSelected
		+ ", mSelectNum=" + mSelectNum + ", mSelectColorName="
		+ mSelectColorName + ", mSelectSizeName=" + mSelectSizeName
		+ ", mSelectSkcId=" + mSelectSkcId + ", mSelectSizeId="
		+ mSelectSizeId + "]";
    }
	
    
}
