/*
 * Holds one shipping address, filled either through setters or from a JSON object whose keys it
 * maps onto fields. The default flag is decoded from a "Y" marker. The selection flag and
 * description are never read from JSON and are set only through their setters. equals and hashCode
 * use the same seven content fields, so two records holding the same address details match even
 * when their IDs or owners differ. That lets address lists be deduplicated or searched by content.
 */
package com.prirator.yohobuy.Model;

import java.io.Serializable;

import org.json.JSONObject;

public class AddressInfo implements Serializable{

    private static final long serialVersionUID = 1L;
    private String mAddressID;
    private String mUserID;
    private String mName;
    private String mAddress;
    private String mAreaCode;
    private String mZipCode;
    private String mPhone;
    private String mMobile;
    private String mEmail;
    private String mAreaName;
    private String mAddressDesc;
    /**
     * Set true only when the JSON "is_default" value is exactly "Y".
     */
    private boolean mIsDefault;   
    /**
     * Selection state kept only in memory. The JSON constructor never sets it, and equals and
     * hashCode ignore it.
     */
    private boolean mIsSholdBeSelected;

    /**
     * Leaves every field null and both flags false, for callers that build the address through
     * setters.
     */
    public AddressInfo() {

    }

    /**
     * Null input returns early with all fields left null. Keys missing from the object become
     * empty strings through optString, not null. This matters for equals, because null and "" do
     * not match.
     */
    public AddressInfo(JSONObject jo) {
        if (jo == null) {
            return;
        }
        mAddressID = jo.optString("id");
        mUserID = jo.optString("uid");
        mName = jo.optString("addressee_name");
        mAddress = jo.optString("address");
        mAreaCode = jo.optString("area_code");
        mZipCode = jo.optString("zip_code");
        mMobile = jo.optString("mobile");
        mPhone = jo.optString("phone");
        // The comparison is case sensitive, so "y", "N", or an absent key (an empty string) all
        // give false.
        if (jo.optString("is_default").equals("Y")) {
            mIsDefault = true;
        } else
              mIsDefault = false;
        mEmail = jo.optString("email");
        mAreaName = jo.optString("area");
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
        return mZipCode;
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
        return mEmail;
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
     * Mixes the same seven fields that equals compares, each counted as 0 when null, in a fixed
     * order with multiplier 31. IDs, phone, description and both flags are left out, so changing
     * them keeps the hash stable. Objects equal under equals therefore always share a hash.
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

    /**
     * Compares address, area code, area name, email, mobile, name and zip code in turn. Two nulls
     * count as equal, and the first difference returns false. Records with different IDs but
     * identical fields in this set are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // instanceof, rather than an exact class check, lets a subclass instance compare equal to
        // a plain AddressInfo with the same fields. A null argument also fails here.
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
