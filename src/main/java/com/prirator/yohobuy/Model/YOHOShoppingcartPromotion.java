/*
 * Carries one cart promotion entry as five Strings, each with a getter and setter, plus a toString
 * that prints them all; values are stored as given and stay null until set.
 */
package com.prirator.yohobuy.Model;

/**
 * 购物车单品，组合，第三方商家促销活动
 *
 */
public class YOHOShoppingcartPromotion {

 private String mPromotionId;// 促销活动id
    private String mPromotionName;// 促销活动名称
    private String mPromotionInfo;// 促销活动描述信息
    private String mPromotionType;// 1-单品;2-组合;3-第三方商家
    /**
     * Selection is kept as text rather than a boolean, so callers compare the string themselves;
     * null means it was never set.
     */
    private String mIsSelected;// 是否选中
  
 
    
   
  public String getmPromotionId() {
		return mPromotionId;
	}
	public void setmPromotionId(String mPromotionId) {
		this.mPromotionId = mPromotionId;
	}
	public String getmPromotionName() {
		return mPromotionName;
	}
	public void setmPromotionName(String mPromotionName) {
		this.mPromotionName = mPromotionName;
	}
	public String getmPromotionInfo() {
		return mPromotionInfo;
	}
	public void setmPromotionInfo(String mPromotionInfo) {
		this.mPromotionInfo = mPromotionInfo;
	}
	public String getmPromotionType() {
		return mPromotionType;
	}
	public void setmPromotionType(String mPromotionType) {
		this.mPromotionType = mPromotionType;
	}
	public String getmIsSelected() {
		return mIsSelected;
	}
	public void setmIsSelected(String mIsSelected) {
		this.mIsSelected = mIsSelected;
	}
	@Override
	public String toString() {
	    // Prints every field, so the output reflects whatever the setters last stored.
	    return "YOHOShoppingcartPromotion [mPromotionId=" + mPromotionId
		    + ", mPromotionName=" + mPromotionName + ", mPromotionInfo="
		    + mPromotionInfo + ", mPromotionType=" + mPromotionType
		    + ", mIsSelected=" + mIsSelected + "]";
	}
    
}
