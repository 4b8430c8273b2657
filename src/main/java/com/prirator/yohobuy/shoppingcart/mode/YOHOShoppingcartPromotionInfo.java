/*
 * Plain serializable holder for a promotion's id, title, type and cut-down amount, all strings set
 * through setters and null until then.
 */
package com.prirator.yohobuy.shoppingcart.mode;

import java.io.Serializable;

public class YOHOShoppingcartPromotionInfo implements Serializable{

	/**
	 * 	mPromotionId		//促销ID
	    mPromotionTitle		//促销名称
	    mPromotionType		//促销类型
	    mCutdownAmount		//金额减去
	 */
	
	private static final long serialVersionUID = 1L;
	private String mPromotionId;
	private String mPromotionTitle;
	private String mPromotionType;
	/**
	 * Kept as a string; nothing here parses or checks the amount.
	 */
	private String mCutdownAmount;
	
	public String getmPromotionId() {
		return mPromotionId;
	}
	public String getmCutdownAmount() {
		return mCutdownAmount;
	}
	public void setmCutdownAmount(String mCutdownAmount) {
		this.mCutdownAmount = mCutdownAmount;
	}
	public void setmPromotionId(String mPromotionId) {
		this.mPromotionId = mPromotionId;
	}
	public String getmPromotionTitle() {
		return mPromotionTitle;
	}
	public void setmPromotionTitle(String mPromotionTitle) {
		this.mPromotionTitle = mPromotionTitle;
	}
	public String getmPromotionType() {
		return mPromotionType;
	}
	public void setmPromotionType(String mPromotionType) {
		this.mPromotionType = mPromotionType;
	}
}
