/*
 * Wraps the user's profile as data on an ApiResult subclass, held in the static nested class
 * UserInfo2. UserInfo2 is mostly plain state: strings for identity and contact fields, three
 * booleans and an instalment status. Its one derived value is isVip, which compares the stored vip
 * string with the three VIP constants.
 */
package com.prirator.yohobuy.publicmodel;

import unnamed.ApiResult;
import com.prirator.yohobuy.mine.model.InstalmentStatus;

public class UserInfoResponse extends ApiResult {

	/**
	 * isVip accepts exactly these three strings, so adding a level means adding a constant and
	 * extending the check in isVip.
	 */
	public static final String VIP1 = "1"; // 普通,vip
	public static final String VIP2 = "2"; // 普通,vip
	public static final String VIP3 = "3"; // 普通,vip

	/**
	 * Static, unlike the nested classes of the other response types here, so it can be created
	 * without an enclosing UserInfoResponse.
	 */
	public static class UserInfo2 {
		private String uid;
		private String email;
		private String mobile;
		private String username;
		private String session_key;
		private String profile;
		private String sourceType;
		private String vip;//会员
		private String is_bind; //是否绑定手机号
		/**
		 * This flag and the two booleans below default to false until set, so an unset flag reads
		 * as false rather than null.
		 */
		private boolean isThirdBind;// 是否是三方绑定用户
		private String otherName;// 外部用户名
		private String otherID;// 外部ID
		private String msgDelivery;//配货消息是否推送 0:否 1:是
		private String ssouid;
		//=================分期=========
		private InstalmentStatus.InstalStatus instalStatus;
		// =================去掉微信绑定=========
		private boolean isCanRemoveBindOpenId;
		// =================新用户页面=========
		private boolean newUserPage;

        public String getSsouid() {
            return ssouid;
        }
        public void setSsouid(String ssouid) {
            this.ssouid = ssouid;
        }
        public String getMsgDelivery() {
            return msgDelivery;
        }

        public void setMsgDelivery(String msgDelivery) {
            this.msgDelivery = msgDelivery;
        }
		
		public boolean isThirdBind() {
			return isThirdBind;
		}

		public void setIsThirdBind(boolean isThirdBind) {
			this.isThirdBind = isThirdBind;
		}

		public String getOtherName() {
			return otherName;
		}

		public void setOtherName(String otherName) {
			this.otherName = otherName;
		}

		public String getOtherID() {
			return otherID;
		}

		public void setOtherID(String otherID) {
			this.otherID = otherID;
		}
		
		public String getIs_bind() {
			return is_bind;
		}

		public void setIs_bind(String is_bind) {
			this.is_bind = is_bind;
		}

		public String getVip() {
			return vip;
		}

		/**
		 * True only for the exact strings "1", "2" or "3". For example, vip "2" gives true, while
		 * "0", " 2" or null give false. Because equals is called on the constants, a null vip
		 * never throws.
		 */
		public boolean isVip() {
			return VIP1.equals(vip) || VIP2.equals(vip)
					|| VIP3.equals(vip);
		}

		public void setVip(String vip) {
			this.vip = vip;
		}

		public String getSourceType() {
			return sourceType;
		}

		public void setSourceType(String sourceType) {
			this.sourceType = sourceType;
		}

		public String getProfile() {
			return profile;
		}

		public void setProfile(String profile) {
			this.profile = profile;
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getSession_key() {
			return session_key;
		}

		public void setSession_key(String session_key) {
			this.session_key = session_key;
		}

		/**
		 * Returned as stored; this class does not read or check the status.
		 */
		public InstalmentStatus.InstalStatus getInstalStatus() {
			return instalStatus;
		}

		public void setInstalStatus(InstalmentStatus.InstalStatus instalStatus) {
			this.instalStatus = instalStatus;
		}

		public void setCanRemoveBindOpenId(boolean isCanRemoveBindOpenId) {
			this.isCanRemoveBindOpenId = isCanRemoveBindOpenId;
		}

		public boolean isCanRemoveBindOpenId() {
			return this.isCanRemoveBindOpenId;
		}

		public void setNewUserPage(boolean newUserPage) {
			this.newUserPage = newUserPage;
		}

		public boolean isNewUserPage() {
			return this.newUserPage;
		}

	}

	/**
	 * Only takes effect if instances are serialized, which depends on ApiResult, since this class
	 * does not declare Serializable itself.
	 */
	private static final long serialVersionUID = 1L;
	private UserInfo2 data;

	public UserInfo2 getData() {
		return data;
	}

	public void setData(UserInfo2 data) {
		this.data = data;
	}
}
