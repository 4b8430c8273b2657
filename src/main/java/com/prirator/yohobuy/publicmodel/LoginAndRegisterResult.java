/*
 * Carries a login or registration response: LoginAndRegisterResult extends RrtMsg with one
 * LoginAndRegisterResultInfo payload. That payload holds the account's ids, session key, contact
 * details, VIP level, binding flags and an instalment status. Apart from isVip, every method only
 * stores or returns a field.
 */
package com.prirator.yohobuy.publicmodel;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.mine.model.InstalmentStatus;

public class LoginAndRegisterResult extends RrtMsg {
	/**
	 * Used as the stream version id whenever this class goes through Java serialization.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The only level codes isVip accepts; levels are compared as exact strings.
	 */
	public static final String VIP1 = "1";
	public static final String VIP2 = "2";
	public static final String VIP3 = "3";



	public LoginAndRegisterResultInfo getData() {
		return data;
	}

	public void setData(LoginAndRegisterResultInfo data) {
		this.data = data;
	}

	private LoginAndRegisterResultInfo data;

	/**
	 * Static nested, so instances exist without an outer LoginAndRegisterResult.
	 */
	public static class LoginAndRegisterResultInfo {
		private String ssouid;
		private String sourceType;
		private InstalmentStatus.InstalStatus instalStatus;

		private String uid;
		private String is_bind;
		private String session_key;

		private String email;
		private String mobile;
		private String username;
		private String profile;

		/**
		 * 会员等级（1、2、3 为VIP会员）
		 */
		private String vip;
		private String msgDelivery;
		/**
		 * Primitive booleans here read as false when unset, while the string fields stay null.
		 */
		private boolean newUserPage;

		/**
		 * 是否是第三方绑定
		 */
		private boolean isThirdBind;

		private String otherName;
		private String otherID;
		private boolean isCanRemoveBindOpenId;

		public String getEmail() {
			return email;
		}

		public InstalmentStatus.InstalStatus getInstalStatus() {
			return instalStatus;
		}

		public String getIs_bind() {
			return is_bind;
		}

		public String getMobile() {
			return mobile;
		}

		public String getMsgDelivery() {
			return msgDelivery;
		}

		public String getOtherID() {
			return otherID;
		}

		public String getOtherName() {
			return otherName;
		}

		public String getProfile() {
			return profile;
		}

		public String getSession_key() {
			return session_key;
		}

		public String getSourceType() {
			return sourceType;
		}

		public String getSsouid() {
			return ssouid;
		}

		public String getUid() {
			return uid;
		}

		public String getUsername() {
			return username;
		}

		public String getVip() {
			return vip;
		}

		public boolean isCanRemoveBindOpenId() {
			return isCanRemoveBindOpenId;
		}

		public boolean isNewUserPage() {
			return newUserPage;
		}

		/**
		 * JavaBeans naming reads this getter as property thirdBind, while setIsThirdBind below
		 * names property isThirdBind, so accessor-based tools treat them as two separate
		 * properties.
		 */
		public boolean isThirdBind() {
			return isThirdBind;
		}

		/**
		 * Puts each constant first so a null vip gives false instead of throwing. For example, vip
		 * "2" gives true, while "0", "" or " 1" give false because equals compares exact text.
		 */
		public boolean isVip() {
			return VIP1.equals(vip) || VIP2.equals(vip) || VIP3.equals(vip);
		}

		public void setCanRemoveBindOpenId(boolean isCanRemoveBindOpenId) {
			this.isCanRemoveBindOpenId = isCanRemoveBindOpenId;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public void setInstalStatus(InstalmentStatus.InstalStatus instalStatus) {
			this.instalStatus = instalStatus;
		}

		public void setIsThirdBind(boolean isThirdBind) {
			this.isThirdBind = isThirdBind;
		}

		public void setIs_bind(String is_bind) {
			this.is_bind = is_bind;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setMsgDelivery(String msgDelivery) {
			this.msgDelivery = msgDelivery;
		}

		public void setNewUserPage(boolean newUserPage) {
			this.newUserPage = newUserPage;
		}

		public void setOtherID(String otherID) {
			this.otherID = otherID;
		}

		public void setOtherName(String otherName) {
			this.otherName = otherName;
		}

		public void setProfile(String profile) {
			this.profile = profile;
		}

		public void setSession_key(String session_key) {
			this.session_key = session_key;
		}

		public void setSourceType(String sourceType) {
			this.sourceType = sourceType;
		}

		public void setSsouid(String ssouid) {
			this.ssouid = ssouid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public void setVip(String vip) {
			this.vip = vip;
		}

	}
}
