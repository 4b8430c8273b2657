package com.prirator.yohobuy.Model;

import java.util.List;

/**
 * Promotion detail together with its scope list. It is not Serializable, and it holds the list it
 * is given rather than a copy.
 */
public class YOHOShoppingcartPromotionDetails {

	private String mId;
	private String mName;
	/**
	 * Code as text, 1 or 2. Callers compare strings, so a value such as "01" would not match.
	 */
	private String mPromotion_type;//促销类型，用于计算使用，1：单品；2：组合
	/**
	 * Flag as text, "1" or "0". A null or any other value must be handled by the caller.
	 */
	private String mExtra_buy;//加价购标志 1:有加价购，0：不讨论
	/**
	 * Kept as a string, so any limit check must parse it first.
	 */
	private String mGiftNum;//加价购数量，用于加价购的限制
	/**
	 * Plain boolean defaulting to false. toString leaves it out.
	 */
	private boolean isSelected;
	private List<YOHOShoppingcartPromotionScopeInfo> mYOHOShoppingcartPromotionScopeInfoList;// 限制信息
	/**
	 * @return the mId
	 */
	public String getmId() {
		return mId;
	}
	/**
	 * @param mId the mId to set
	 */
	public void setmId(String mId) {
		this.mId = mId;
	}
	/**
	 * @return the mName
	 */
	public String getmName() {
		return mName;
	}
	/**
	 * @param mName the mName to set
	 */
	public void setmName(String mName) {
		this.mName = mName;
	}
	/**
	 * @return the mPromotion_type
	 */
	public String getmPromotion_type() {
		return mPromotion_type;
	}
	/**
	 * @param mPromotion_type the mPromotion_type to set
	 */
	public void setmPromotion_type(String mPromotion_type) {
		this.mPromotion_type = mPromotion_type;
	}
	/**
	 * @return the mExtra_buy
	 */
	public String getmExtra_buy() {
		return mExtra_buy;
	}
	/**
	 * @param mExtra_buy the mExtra_buy to set
	 */
	public void setmExtra_buy(String mExtra_buy) {
		this.mExtra_buy = mExtra_buy;
	}
	/**
	 * @return the mGiftNum
	 */
	public String getmGiftNum() {
		return mGiftNum;
	}
	/**
	 * @param mGiftNum the mGiftNum to set
	 */
	public void setmGiftNum(String mGiftNum) {
		this.mGiftNum = mGiftNum;
	}
	
	
	/**
	 * @return the mYOHOShoppingcartPromotionScopeInfoList
	 */
	public List<YOHOShoppingcartPromotionScopeInfo> getmYOHOShoppingcartPromotionScopeInfoList() {
		return mYOHOShoppingcartPromotionScopeInfoList;
	}
	/**
	 * @param mYOHOShoppingcartPromotionScopeInfoList the mYOHOShoppingcartPromotionScopeInfoList to set
	 */
	public void setmYOHOShoppingcartPromotionScopeInfoList(
			List<YOHOShoppingcartPromotionScopeInfo> mYOHOShoppingcartPromotionScopeInfoList) {
		// Stores the reference it is given, so later changes to the caller's list show up here.
		// Null is allowed.
		this.mYOHOShoppingcartPromotionScopeInfoList = mYOHOShoppingcartPromotionScopeInfoList;
	}
	
	 public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}



	/**
	 * isSelected is not printed, so logs cannot show the selection state.
	 */
	@Override
	public String toString() {
		return "YOHOShoppingcartPromotionDetails [mId=" + mId + ", mName="
				+ mName + ", mPromotion_type=" + mPromotion_type
				+ ", mExtra_buy=" + mExtra_buy + ", mGiftNum=" + mGiftNum
				+ ", mYOHOShoppingcartPromotionScopeInfoList="
				+ mYOHOShoppingcartPromotionScopeInfoList + "]";
	}

	
}
