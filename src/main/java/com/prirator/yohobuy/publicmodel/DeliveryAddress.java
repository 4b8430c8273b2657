/*
 * Represents one delivery address, created empty or from a JSON object, with the three Y flags
 * turned into booleans. mAddressDesc and mIsSholdBeSelected are set only through their setters.
 * Equality and hashing use seven text fields: address, area code, area name, email, mobile, name
 * and zip code. So two addresses that differ only in id, user id, phone or flags count as equal.
 * The zip code and email getters return the text "null" for empty values.
 */
package com.prirator.yohobuy.publicmodel;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class DeliveryAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    private String  mAddressID;
    private String  mUserID;
    private String  mName;
    private String  mAddress;
    private String  mAreaCode;
    private String  mZipCode;
    private String  mMobile;
    private String  mPhone;

    /**
     * True only when is_default is "Y" or "y".
     */
    private boolean mIsDefault;

    private boolean is_delivery;
    private boolean is_support;
    public boolean getIs_delivery() {
        return is_delivery;
    }
    public boolean isIs_support() {
        return is_support;
    }
    public void setIs_support(boolean is_support) {
        this.is_support = is_support;
    }
    public void setIs_delivery(boolean is_delivery) {
        this.is_delivery = is_delivery;
    }

    private String  mEmail;
    private String  mAreaName;

    /**
     * 本地参数
     */
    private String mAddressDesc;
    /**
     * Set only through its setter; equals and hashCode ignore it.
     */
    private boolean mIsSholdBeSelected;

    public DeliveryAddress() {
        super();
    }

    /**
     * A null object leaves every text field null and all three flags false.
     */
    public DeliveryAddress(JSONObject optJSONObject) {
        super();
        if (optJSONObject != null) {
            this.mAddressID = optJSONObject.optString("address_id");
            this.mUserID = optJSONObject.optString("uid");
            this.mName = optJSONObject.optString("consignee");
            this.mAddress = optJSONObject.optString("address");
            this.mAreaCode = optJSONObject.optString("area_code");
            this.mZipCode = optJSONObject.optString("zip_code");
            this.mMobile = optJSONObject.optString("mobile");
            this.mPhone = optJSONObject.optString("phone");
            String tmp = optJSONObject.optString("is_default");
            // equalsIgnoreCase accepts "Y" or "y"; any other value, including the default for a
            // missing key, gives false. For example, "y" sets true and "N" sets false. The same
            // rule applies to is_delivery and is_support.
            if ( tmp != null && tmp.equalsIgnoreCase("Y")) {
                this.mIsDefault = true;
            } else {
                this.mIsDefault = false;
            }
            tmp = optJSONObject.optString("is_delivery");
            if ( tmp != null && tmp.equalsIgnoreCase("Y")) {
                this.is_delivery = true;
            } else {
                this.is_delivery = false;
            }
            tmp = optJSONObject.optString("is_support");
            if ( tmp != null && tmp.equalsIgnoreCase("Y")) {
                this.is_support = true;
            } else {
                this.is_support = false;
            }
            this.mEmail = optJSONObject.optString("email");
            this.mAreaName = optJSONObject.optString("area");
        }
    }

	public String getmAddressID() {
		return mAddressID;
	}

	public void setmAddressID(String mAddressID) {
		this.mAddressID = mAddressID;
	}

	public String getmUserID() {
		return mUserID;
	}

	public void setmUserID(String mUserID) {
		this.mUserID = mUserID;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String mName) {
		this.mName = mName;
	}

	public String getmAddress() {
		return mAddress;
	}

	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	public String getmAreaCode() {
		return mAreaCode;
	}

	public void setmAreaCode(String mAreaCode) {
		this.mAreaCode = mAreaCode;
	}

	public String getmZipCode() {
		// Returns the four-character text "null" when the zip code is null or empty, and the
		// stored value otherwise. equals and hashCode use the raw field, so a null and an empty
		// zip code still differ there.
		return TextUtils.isEmpty(mZipCode)?"null":mZipCode;
	}

	public void setmZipCode(String mZipCode) {
		this.mZipCode = mZipCode;
	}

	public String getmPhone() {
		return mPhone;
	}

	public void setmPhone(String mPhone) {
		this.mPhone = mPhone;
	}

	public String getmMobile() {
		return mMobile;
	}

	public void setmMobile(String mMobile) {
		this.mMobile = mMobile;
	}

	public String getmEmail() {
		// Same substitution as the zip code: a null or empty email is returned as the text "null".
		return TextUtils.isEmpty(mEmail)?"null":mEmail;
	}

	public void setmEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	public String getmAreaName() {
		return mAreaName;
	}

	public void setmAreaName(String mAreaName) {
		this.mAreaName = mAreaName;
	}

	public String getmAddressDesc() {
		return mAddressDesc;
	}

	public void setmAddressDesc(String mAddressDesc) {
		this.mAddressDesc = mAddressDesc;
	}

	public boolean ismIsDefault() {
		return mIsDefault;
	}

	public void setmIsDefault(boolean mIsDefault) {
		this.mIsDefault = mIsDefault;
	}

	public boolean ismIsSholdBeSelected() {
		return mIsSholdBeSelected;
	}

	public void setmIsSholdBeSelected(boolean mIsSholdBeSelected) {
		this.mIsSholdBeSelected = mIsSholdBeSelected;
	}

	/**
	 * Combines the same seven fields that equals compares, using the 31-multiplier pattern, with
	 * each null field adding 0. Any field added to or removed from equals must change here too, or
	 * equal objects could hash differently.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mAddress == null) ? 0 : mAddress.hashCode());
		result = prime * result
				+ ((mAreaCode == null) ? 0 : mAreaCode.hashCode());
		result = prime * result
				+ ((mAreaName == null) ? 0 : mAreaName.hashCode());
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
		// Uses instanceof rather than BrandInfo's getClass check, so it rejects null and lets a
		// subclass instance equal a DeliveryAddress.
		if (!(obj instanceof DeliveryAddress)) {
			return false;
		}
		DeliveryAddress other = (DeliveryAddress) obj;
		// Each block treats two nulls as equal and a null against a value as unequal, then falls
		// back to String.equals.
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
		// mMobile is compared, but mPhone, mAddressID and mUserID are not.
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
