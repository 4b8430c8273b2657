/*
 * Holds a user's profile and counters, filled in one of three ways. The JSONObject constructor
 * maps response keys onto fields. The three-argument constructor sets only id, email, name and
 * source type, and the empty constructor leaves everything at defaults for the setters. Getters
 * and setters only store and return values; none derives one field from another.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;

import org.json.JSONObject;

public class User extends RrtMsg implements Serializable {
	private static final long serialVersionUID = 1L;
	private String currency;
	private String email;
	private int exhibitNum;
	private int favoriteNum;
	private String headUrl;
	private boolean isFavoriteDown;//商品下架
	private String mMsg;
	private String mSourceType;
	private String needCost;
	private String phone;
	private String profileName;
	private String sessionKey;
	private int unusedCoupon;
	private String upgradeNeedCost;
	private String userID;
	private String userName;
	private String vipTitle;
	private String vipType;
	private int yohoCoin;
	
	/**
	 * All fields stay null, 0 or false until set.
	 */
	public User() {
	}

	/**
	 * A null json leaves every field at its default; otherwise fields read with optString become
	 * an empty string, and those read with optInt become 0, when their key is absent.
	 */
	public User(JSONObject json) {
		if (json != null) {
			// Keys differ from field names: uid to userID, mobile to phone, head_ico to headUrl
			// and vip to vipType.
			this.userID = json.optString("uid");
			this.email = json.optString("email");
			this.phone = json.optString("mobile");
			this.userName = json.optString("username");
			this.profileName = json.optString("profile_name");
			this.headUrl = json.optString("head_ico");
			this.currency = json.optString("currency");
			this.vipType = json.optString("vip");
			this.sessionKey = json.optString("session_key");
			// This key is camel-case yohoCoin, unlike the snake-case keys around it.
			this.yohoCoin = json.optInt("yohoCoin");
			this.exhibitNum = json.optInt("exhibit_num");
			this.favoriteNum = json.optInt("favorite_num");
			this.upgradeNeedCost = json.optString("upgrade_need_cost");
			this.mMsg = json.optString("msg");
			// vipTitle and needCost come only from the nested next_level object; without it they
			// stay null instead of becoming empty strings. needCost is separate from the top-level
			// upgrade_need_cost.
			JSONObject nextLvJobj = json.optJSONObject("next_level");
			if (nextLvJobj != null) {
				this.vipTitle = nextLvJobj.optString("title");
				this.needCost = nextLvJobj.optString("needCost");
			}
			// Only the exact text Y sets the flag; lowercase y, N, an empty string or a missing
			// key all give false.
			if ("Y".equals(json.optString("favorite_down"))) {
				this.isFavoriteDown = true;
			} else {
				this.isFavoriteDown = false;
			}
			this.unusedCoupon = json.optInt("unused_coupon");
		}
	}

	public String getCurrency() {
		return currency;
	}

	public String getEmail() {
		return email;
	}

	public int getExhibitNum() {
		return exhibitNum;
	}

	public int getFavoriteNum() {
		return favoriteNum;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getNeedCost() {
		return needCost;
	}

	public String getPhone() {
		return phone;
	}

	public String getProfileName() {
		return profileName;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public int getUnusedCoupon() {
		return unusedCoupon;
	}

	public String getUpgradeNeedCost() {
		return upgradeNeedCost;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public String getVipTitle() {
		return vipTitle;
	}

	public String getVipType() {
		return vipType;
	}

	public int getYohoCoin() {
		return yohoCoin;
	}

	public String getmMsg() {
		return mMsg;
	}

	public String getmSourceType() {
		return mSourceType;
	}

	/**
	 * userName is copied from email; mSourceType is set only here or by its setter, since the JSON
	 * constructor never reads it. All other fields keep their defaults.
	 */
	public User(String userID, String email, String mSourceType) {
		this.userID = userID;
		this.email = email;
		this.userName = email;
		this.mSourceType = mSourceType;
	}

	/**
	 * 是否有购物车下架
	 */
	public boolean isFavoriteDown() {
		return isFavoriteDown;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setExhibitNum(int exhibitNum) {
		this.exhibitNum = exhibitNum;
	}

	public void setFavoriteDown(boolean isFavoriteDown) {
		this.isFavoriteDown = isFavoriteDown;
	}

	public void setFavoriteNum(int favoriteNum) {
		this.favoriteNum = favoriteNum;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public void setNeedCost(String needCost) {
		this.needCost = needCost;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public void setUnusedCoupon(int unusedCoupon) {
		this.unusedCoupon = unusedCoupon;
	}

	public void setUpgradeNeedCost(String upgradeNeedCost) {
		this.upgradeNeedCost = upgradeNeedCost;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setVipTitle(String vipTitle) {
		this.vipTitle = vipTitle;
	}

	public void setVipType(String vipType) {
		this.vipType = vipType;
	}

	public void setYohoCoin(int yohoCoin) {
		this.yohoCoin = yohoCoin;
	}

	public void setmMsg(String mMsg) {
		this.mMsg = mMsg;
	}

	public void setmSourceType(String mSourceType) {
		this.mSourceType = mSourceType;
	}

}
