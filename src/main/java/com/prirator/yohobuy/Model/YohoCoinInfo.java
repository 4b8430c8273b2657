package com.prirator.yohobuy.Model;

import org.json.JSONObject;

/**
 * One coin record. A null JSON object leaves all three fields null.
 */
public class YohoCoinInfo {
	private String mTypeInfo;//类型信息
	/**
	 * The amount is kept as text and is never converted here.
	 */
	private String mCurrency;// 金额
	private String mCreateTime;// 创建时间

	/**
	 * optString gives an empty string for a missing key, so fields are null only when the object
	 * itself is null.
	 */
	public YohoCoinInfo(JSONObject jsonObject) {
		if (jsonObject != null) {
			this.mTypeInfo = jsonObject.optString("type_info");
			this.mCurrency = jsonObject.optString("currency");
			this.mCreateTime = jsonObject.optString("create_time");
		}
	}

	/**
	 * @return the mTypeInfo
	 */
	public String getmTypeInfo() {
		return mTypeInfo;
	}

	/**
	 * @param mTypeInfo
	 *            the mTypeInfo to set
	 */
	public void setmTypeInfo(String mTypeInfo) {
		this.mTypeInfo = mTypeInfo;
	}

	/**
	 * @return the mCurrency
	 */
	public String getmCurrency() {
		return mCurrency;
	}

	/**
	 * @param mCurrency
	 *            the mCurrency to set
	 */
	public void setmCurrency(String mCurrency) {
		this.mCurrency = mCurrency;
	}

	/**
	 * @return the mCreateTime
	 */
	public String getmCreateTime() {
		return mCreateTime;
	}

	/**
	 * @param mCreateTime
	 *            the mCreateTime to set
	 */
	public void setmCreateTime(String mCreateTime) {
		this.mCreateTime = mCreateTime;
	}

}
