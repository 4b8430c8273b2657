/*
 * Holds one delivery address, either filled from a JSON object by the second constructor or
 * through setters. Yes/no flags arrive as strings and become booleans. Email and zip code are read
 * through getters that give the text "null" in place of an empty value. Equality and hashing look
 * only at seven of the text fields, so IDs, phone and flags play no part in matching two
 * addresses.
 */
package com.prirator.yohobuy.publicmodel;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class AddressInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	// 地址ID
	private String mAddressID;
	// mAreaCode 行政区划代码
	private String mAreaCode;
	// zipcode 邮编
	private String mZipCode;
	// mobile 手机
	private String mMobile;
	// email 邮箱
	private String mEmail;
	// phone 电话
	private String mPhone;
	// uid 用户id
	private String mUserID;
	// consignee 收货人
	private String mName;
	// mIsDefault 是否默认地址
	private boolean mIsDefault;
	//是否可以配送此地址 (由服务器判断)
	private boolean is_delivery = false;
	//是否可以原路退回 (由服务器判断)
	private boolean is_support = false;
	// 完整地址
	private String mAddressDesc;
	// 详细地址
	private String mAddress;
	/**
	 * The JSON constructor never sets this; only its setter changes it, and it starts false.
	 */
	private boolean mIsSholdBeSelected;
	//地址区域名称
	private String mAreaName;
	

	public AddressInfo() {

	}

	/**
	 * A null object leaves every field at its default. optString gives an empty string for a
	 * missing key, so absent text fields become "" rather than null.
	 */
	public AddressInfo(JSONObject jAddressInfo) {
		if (jAddressInfo != null) {
			mAddressID = jAddressInfo.optString("address_id");
			mUserID = jAddressInfo.optString("uid");
			mName = jAddressInfo.optString("consignee");
			mAddress = jAddressInfo.optString("address");
			mAreaCode = jAddressInfo.optString("area_code");
			mZipCode = jAddressInfo.optString("zip_code");
			mMobile = jAddressInfo.optString("mobile");
			mPhone = jAddressInfo.optString("phone");
			String strDefault = jAddressInfo.optString("is_default");
			// Only "Y" in any case sets the flag. A missing key, "N" or any other text leaves it
			// false, and the same rule is used for is_delivery and is_support below.
			if (strDefault != null
					&& strDefault.equalsIgnoreCase("Y")) {
				mIsDefault = true;
			} else {
				mIsDefault = false;
			}

			String isDeliveryStr = jAddressInfo.optString("is_delivery");
			if (isDeliveryStr != null && isDeliveryStr.equalsIgnoreCase("Y")) {
				
				is_delivery = true;
			}else {
				is_delivery = false;
			}
			
			String isSupportStr = jAddressInfo.optString("is_support");
			if (isSupportStr != null && isSupportStr.equalsIgnoreCase("Y")) {
				
				is_support = true;
			}else {
				is_support = false;
			}
			
			mEmail = jAddressInfo.optString("email");
			// mAddressDesc is not read here and stays null until setmAddressDesc is called.
			mAreaName = jAddressInfo.optString("area");
		}
	}
	
	

	public boolean getIs_delivery() {
		return is_delivery;
	}

	public void setIs_delivery(boolean is_delivery) {
		this.is_delivery = is_delivery;
	}

	public boolean isIs_support() {
		return is_support;
	}

	public void setIs_support(boolean is_support) {
		this.is_support = is_support;
	}

	public String getmAddress() {
		return mAddress;
	}

	public String getmAddressDesc() {
		return mAddressDesc;
	}

	public String getmAddressID() {
		return mAddressID;
	}

	public String getmAreaCode() {
		return mAreaCode;
	}

	public String getmAreaName() {
		return mAreaName;
	}
	
	public String getmEmail() {
		// Both a null and an empty email give the four-letter text "null", never null itself.
		if(TextUtils.isEmpty(mEmail)){
			return "null";
		}
		
		return mEmail;
	}

	public String getmMobile() {
		return mMobile;
	}

	public String getmName() {
		return mName;
	}

	public String getmPhone() {
		return mPhone;
	}

	public String getmUserID() {
		return mUserID;
	}

	public String getmZipCode() {
		// As with email, a missing or empty zip code comes back as the text "null".
		if(TextUtils.isEmpty(mZipCode)){
			return "null";
		}
		return mZipCode;
	}

	public boolean ismIsDefault() {
		return mIsDefault;
	}

	public boolean ismIsSholdBeSelected() {
		return mIsSholdBeSelected;
	}

	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	public void setmAddressDesc(String mAddressDesc) {
		this.mAddressDesc = mAddressDesc;
	}

	public void setmAddressID(String mAddressID) {
		this.mAddressID = mAddressID;
	}

	public void setmAreaCode(String mAreaCode) {
		this.mAreaCode = mAreaCode;
	}

	public void setmAreaName(String mAreaName) {
		this.mAreaName = mAreaName;
	}

	public void setmEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	public void setmIsDefault(boolean mIsDefault) {
		this.mIsDefault = mIsDefault;
	}

	public void setmIsSholdBeSelected(boolean mIsSholdBeSelected) {
		this.mIsSholdBeSelected = mIsSholdBeSelected;
	}

	public void setmMobile(String mMobile) {
		this.mMobile = mMobile;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public void setmPhone(String mPhone) {
		this.mPhone = mPhone;
	}

	public void setmUserID(String mUserID) {
		this.mUserID = mUserID;
	}

	public void setmZipCode(String mZipCode) {
		this.mZipCode = mZipCode;
	}

	/**
	 * Hashes address, area code, area name, email, mobile, name and zip, the same fields equals
	 * compares, so equal objects always share a hash. With all seven null each step gives
	 * result*31+0, so the result is 31^7 = 27512614111, which wraps in int to 1742810335.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mAddress == null) ? 0 : mAddress.hashCode());
		result = prime * result + ((mAreaCode == null) ? 0 : mAreaCode.hashCode());
		result = prime * result + ((mAreaName == null) ? 0 : mAreaName.hashCode());
		result = prime * result + ((mEmail == null) ? 0 : mEmail.hashCode());
		result = prime * result + ((mMobile == null) ? 0 : mMobile.hashCode());
		result = prime * result + ((mName == null) ? 0 : mName.hashCode());
		result = prime * result + ((mZipCode == null) ? 0 : mZipCode.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof AddressInfo))
			return false;
		AddressInfo other = (AddressInfo) obj;
		if (mAddress == null) {
			if (other.mAddress != null)
				return false;
		} else if (!mAddress.equals(other.mAddress))
			return false;
		if (mAreaCode == null) {
			if (other.mAreaCode != null)
				return false;
		} else if (!mAreaCode.equals(other.mAreaCode))
			return false;
		if (mAreaName == null) {
			if (other.mAreaName != null)
				return false;
		} else if (!mAreaName.equals(other.mAreaName))
			return false;
		if (mEmail == null) {
			if (other.mEmail != null)
				return false;
		} else if (!mEmail.equals(other.mEmail))
			return false;
		if (mMobile == null) {
			if (other.mMobile != null)
				return false;
		} else if (!mMobile.equals(other.mMobile))
			return false;
		if (mName == null) {
			if (other.mName != null)
				return false;
		} else if (!mName.equals(other.mName))
			return false;
		if (mZipCode == null) {
			if (other.mZipCode != null)
				return false;
		} else if (!mZipCode.equals(other.mZipCode))
			return false;
		return true;
	}

}
