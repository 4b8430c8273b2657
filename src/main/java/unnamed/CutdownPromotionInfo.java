/*
 * Holds one price-cut promotion's id, title, cut amount and type as plain strings behind paired
 * getters and setters, with no parsing or checks, and is Serializable so instances can go through
 * Java object streams.
 */
package unnamed;

import java.io.Serializable;

/**
 * 减价活动信息
 */
public class CutdownPromotionInfo implements Serializable{

	/**
	 * Fixed stream version: changing it makes previously serialized instances fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 活动编号
	 */
	private String mPromotionId ;
	/**
	 * 活动标题
	 */
	private String mPromotionTitle ;
	/**
	 * 减价金额
	 */
	private String mCutdownAmount ;
	/**
	 * 类型 
	 */
	private String mPromotionType ;
	
	
	public String getmPromotionId() {
		return mPromotionId;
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
	/**
	 * The amount stays the string it was set to, so callers must parse it themselves before doing
	 * arithmetic.
	 */
	public String getmCutdownAmount() {
		return mCutdownAmount;
	}
	public void setmCutdownAmount(String mCutdownAmount) {
		this.mCutdownAmount = mCutdownAmount;
	}
	public String getmPromotionType() {
		return mPromotionType;
	}
	public void setmPromotionType(String mPromotionType) {
		this.mPromotionType = mPromotionType;
	}
}
