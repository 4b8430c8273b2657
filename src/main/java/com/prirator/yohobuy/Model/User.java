/*
 * Holds a user's account data: identity, contact details, profile name and picture, coin,
 * favourite, exhibit and coupon counts, and next-level upgrade information. An instance can be
 * built empty, from an id, email and source type, or from a JSON object whose keys are copied into
 * the fields. Everything else is plain getters and setters. The class is Serializable, so
 * instances can be written and read with Java serialization.
 */
package com.prirator.yohobuy.Model;

import java.io.Serializable;

import org.json.JSONObject;

public class User implements Serializable {
	
	/**
	 * Fixed at 1, so the serialized form does not depend on a compiler-computed id. Data written
	 * before fields are added still loads, with the new fields at their default values.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * {用户ID}
	 */
	private String mUserID;
	/**
	 * {email}
	 */	
	private String mEmail;
	
	/**
	 * {手机号码}
	 */	
	private String mMobile;

	/**
	 * {用户名}
	 */	
	private String mUserName;
	
	/**
	 * {来源}
	 */
	private String mSourceType;

	/**
	 * {用户名称}
	 */	
	private String mProfileName;

	/**
	 * {头像}
	 */
	private String mHeadIco;

	/**
	 * {货币}
	 */	
	private String mCurrency;

	/**
	 * {vip}
	 */	
	private String mVip;

	private String mSessionKey;
	
	/**
	 * {昵称}
	 */
	private String mProfile_name;
	
	private int mYohoCoin;//{yoho币数量}
	private int mExhibit_num;//{展示数}
	private int mFavorite_num;//{喜欢数}
	private String mUpgrade_need_cost;//{距离升级需要达成的消费额}
	private String mNeedTop_Level;//{达到下一等级需要的上一等级}
	private String mTitle;//{下一等级}
	private String mNeedCost;//{升级需要消费金额}
	private boolean mFavorite_down;//{下架商品是否显示在我的喜欢中}
	private int mUnused_coupon;//{未使用的代金券数量}
	
	/**
	 * @return the mMobile
	 */
	public String getmMobile() {
		return mMobile;
	}

	/**
	 * @param mMobile the mMobile to set
	 */
	public void setmMobile(String mMobile) {
		this.mMobile = mMobile;
	}

	/**
	 * @return the mUpgrade_need_cost
	 */
	public String getmUpgrade_need_cost() {
		return mUpgrade_need_cost;
	}

	/**
	 * @param mUpgrade_need_cost the mUpgrade_need_cost to set
	 */
	public void setmUpgrade_need_cost(String mUpgrade_need_cost) {
		this.mUpgrade_need_cost = mUpgrade_need_cost;
	}

	/**
	 * @return the mProfile_name
	 */
	public String getmProfile_name() {
		return mProfile_name;
	}

	/**
	 * @param mProfile_name the mProfile_name to set
	 */
	public void setmProfile_name(String mProfile_name) {
		this.mProfile_name = mProfile_name;
	}

	/**
	 * @return the mYohoCoin
	 */
	public int getmYohoCoin() {
		return mYohoCoin;
	}

	/**
	 * @param mYohoCoin the mYohoCoin to set
	 */
	public void setmYohoCoin(int mYohoCoin) {
		this.mYohoCoin = mYohoCoin;
	}

	/**
	 * @return the mExhibit_num
	 */
	public int getmExhibit_num() {
		return mExhibit_num;
	}

	/**
	 * @param mExhibit_num the mExhibit_num to set
	 */
	public void setmExhibit_num(int mExhibit_num) {
		this.mExhibit_num = mExhibit_num;
	}

	/**
	 * @return the mFavorite_num
	 */
	public int getmFavorite_num() {
		return mFavorite_num;
	}

	/**
	 * @param mFavorite_num the mFavorite_num to set
	 */
	public void setmFavorite_num(int mFavorite_num) {
		this.mFavorite_num = mFavorite_num;
	}


	/**
	 * @return the mNeedCost
	 */
	public String getmNeedCost() {
		return mNeedCost;
	}

	/**
	 * @param mNeedCost the mNeedCost to set
	 */
	public void setmNeedCost(String mNeedCost) {
		this.mNeedCost = mNeedCost;
	}

	/**
	 * @return the mTitle
	 */
	public String getmTitle() {
		return mTitle;
	}

	/**
	 * @param mTitle the mTitle to set
	 */
	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	/**
	 * @return the mFavorite_down
	 */
	public boolean ismFavorite_down() {
		return mFavorite_down;
	}

	/**
	 * @param mFavorite_down the mFavorite_down to set
	 */
	public void setmFavorite_down(boolean mFavorite_down) {
		this.mFavorite_down = mFavorite_down;
	}

	/**
	 * @return the mUnused_coupon
	 */
	public int getmUnused_coupon() {
		return mUnused_coupon;
	}

	/**
	 * @param mUnused_coupon the mUnused_coupon to set
	 */
	public void setmUnused_coupon(int mUnused_coupon) {
		this.mUnused_coupon = mUnused_coupon;
	}

	public String getmUserID() {
		return mUserID;
	}

	public void setmUserID(String mUserID) {
		this.mUserID = mUserID;
	}

	public String getmEmail() {
		return mEmail;
	}

	public void setmEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	public String getmUserName() {
		return mUserName;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getmSourceType() {
		return mSourceType;
	}

	public void setmSourceType(String mSourceType) {
		this.mSourceType = mSourceType;
	}

	public String getmProfileName() {
		return mProfileName;
	}

	public void setmProfileName(String mProfileName) {
		this.mProfileName = mProfileName;
	}

	public String getmHeadIco() {
		return mHeadIco;
	}

	public void setmHeadIco(String mHeadIco) {
		this.mHeadIco = mHeadIco;
	}

	public String getmCurrency() {
		return mCurrency;
	}

	public void setmCurrency(String mCurrency) {
		this.mCurrency = mCurrency;
	}

	public String getmVip() {
		return mVip;
	}

	public void setmVip(String mVip) {
		this.mVip = mVip;
	}

	public String getmSessionKey() {
		return mSessionKey;
	}

	public void setmSessionKey(String mSessionKey) {
		this.mSessionKey = mSessionKey;
	}


	public String getmNeedTop_Level() {
		return mNeedTop_Level;
	}

	public void setmNeedTop_Level(String mNeedTop_Level) {
		this.mNeedTop_Level = mNeedTop_Level;
	}

	/**
	 * The email doubles as the user name; every other field stays null, 0 or false.
	 */
	public User(String uid, String email, String sourceType)
	{
		mUserID = uid;
		mEmail = email;
		mUserName = email;
		mSourceType = sourceType;
	}
	
	/**
	 * Leaves every field at its default, for callers that fill the object through setters.
	 */
	public User()
	{
		
	}
	
	/**
	 * Missing string keys become empty strings, and missing numeric keys become 0, through
	 * optString and optInt. A null argument leaves all fields at their defaults, as the
	 * no-argument constructor does. mSourceType is not read here and stays null.
	 */
	public User(JSONObject jo)
	{
		if(jo != null)
		{
			mUserID = jo.optString("uid");
			mEmail = jo.optString("email");
			mMobile = jo.optString("mobile");
			mUserName = jo.optString("username");
			// mProfileName here and mProfile_name below both read profile_name, so they match
			// after parsing, but their setters can later make them differ.
			mProfileName = jo.optString("profile_name");
			mHeadIco = jo.optString("head_ico");
			mCurrency = jo.optString("currency");
			mVip = jo.optString("vip");
			mSessionKey = jo.optString("session_key");
			mProfile_name = jo.optString("profile_name");
			mYohoCoin = jo.optInt("yohoCoin");
			mExhibit_num = jo.optInt("exhibit_num");
			mFavorite_num = jo.optInt("favorite_num");
			mUpgrade_need_cost = jo.optString("upgrade_need_cost");
			// next_level is read twice: here as a string, which for a nested object is its JSON
			// text, and below as an object for its title and needCost.
			mNeedTop_Level = jo.optString("next_level");
			
			// When next_level is missing or is not an object, optJSONObject returns null and the
			// next line throws NullPointerException. The empty catch absorbs it and leaves mTitle
			// and mNeedCost null. An object that lacks title or needCost gives empty strings
			// instead.
			try {
				 JSONObject json = jo.optJSONObject("next_level");
				 mTitle = json.optString("title");
				 mNeedCost = json.optString("needCost");
			}catch(Exception e) {
				
			}
			String isFavorite = jo.optString("favorite_down");
			// Only the exact string Y sets the flag; y, N, any other text or a missing key all
			// give false.
			if("Y".equals(isFavorite)) {
				mFavorite_down = true;
			}else {
				mFavorite_down = false;
			}
			// Read after the next_level block, so it is set even when that block fails.
			mUnused_coupon = jo.optInt("unused_coupon");
		}
	}

}
