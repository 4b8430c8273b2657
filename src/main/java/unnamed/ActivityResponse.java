/*
 * Carries one activity's settings as the data of an ApiResult reply. ActivityResponse holds a
 * single ActivityInfo2, a plain bean of share, picture, coupon, text and time fields reached only
 * through its getters and setters. No method checks or converts a value. Each setter stores what
 * it is given, and each getter returns it unchanged.
 */
package unnamed;

import java.io.Serializable;

public class ActivityResponse extends ApiResult {

	/**
	 * Null until setData is called, and getData returns it as is, so callers must handle a null
	 * activity.
	 */
	private ActivityInfo2 data;
	public ActivityInfo2 getData() {
		return data;
	}
	public void setData(ActivityInfo2 data) {
		this.data = data;
	}

	/**
	 * This is a non-static inner class, so in plain Java an instance needs an enclosing
	 * ActivityResponse (outer.new ActivityInfo2()). Unset ints and longs read as 0 and unset
	 * Strings as null, so a 0 from a getter cannot be told apart from a value that was never set.
	 */
	public class ActivityInfo2 implements Serializable{
		private String shareUrl;
		private int flag;
		private int id;
		private String activityName;
		private String showPic;
		/**
		 * isShowPic is an int, not a boolean, and this code gives no meaning to any of its values.
		 */
		private int isShowPic;
		private String h5Title;
		/**
		 * unregistCouponId and registCouponId are separate Strings, and nothing here links them or
		 * checks that either is present.
		 */
		private String unregistCouponId;
		private String registCouponId;
		/**
		 * couponMaxNum and shareMaxNum are only stored. No setter rejects negative values, and
		 * nothing here counts against them.
		 */
		private int couponMaxNum;
		private int shareMaxNum;

		private String activityNormalPic;
		private String activityEndPic;

		private String activityDesc;
		/**
		 * beginTime and endTime are longs while createTime is a String, so the two kinds of time
		 * need different handling. Nothing checks that beginTime comes before endTime.
		 */
		private long beginTime;
		private long endTime;

		private String couponPic;

		private String shareImgUrl;
		private String shareTitle;
		private String shareContent;
		private String buttonLink;
		private String createTime;
		public String getShareUrl() {
			return shareUrl;
		}
		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}
		public int getFlag() {
			return flag;
		}
		public void setFlag(int flag) {
			this.flag = flag;
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getActivityName() {
			return activityName;
		}
		public void setActivityName(String activityName) {
			this.activityName = activityName;
		}
		public String getShowPic() {
			return showPic;
		}
		public void setShowPic(String showPic) {
			this.showPic = showPic;
		}
		public int getIsShowPic() {
			return isShowPic;
		}
		public void setIsShowPic(int isShowPic) {
			this.isShowPic = isShowPic;
		}
		public String getH5Title() {
			return h5Title;
		}
		public void setH5Title(String h5Title) {
			this.h5Title = h5Title;
		}
		public String getUnregistCouponId() {
			return unregistCouponId;
		}
		public void setUnregistCouponId(String unregistCouponId) {
			this.unregistCouponId = unregistCouponId;
		}
		public String getRegistCouponId() {
			return registCouponId;
		}
		public void setRegistCouponId(String registCouponId) {
			this.registCouponId = registCouponId;
		}
		public int getCouponMaxNum() {
			return couponMaxNum;
		}
		public void setCouponMaxNum(int couponMaxNum) {
			this.couponMaxNum = couponMaxNum;
		}
		public int getShareMaxNum() {
			return shareMaxNum;
		}
		public void setShareMaxNum(int shareMaxNum) {
			this.shareMaxNum = shareMaxNum;
		}
		public String getActivityNormalPic() {
			return activityNormalPic;
		}
		public void setActivityNormalPic(String activityNormalPic) {
			this.activityNormalPic = activityNormalPic;
		}
		public String getActivityEndPic() {
			return activityEndPic;
		}
		public void setActivityEndPic(String activityEndPic) {
			this.activityEndPic = activityEndPic;
		}
		public String getShareImgUrl() {
			return shareImgUrl;
		}
		public void setShareImgUrl(String shareImgUrl) {
			this.shareImgUrl = shareImgUrl;
		}
		public String getShareTitle() {
			return shareTitle;
		}
		public void setShareTitle(String shareTitle) {
			this.shareTitle = shareTitle;
		}
		public String getShareContent() {
			return shareContent;
		}
		public void setShareContent(String shareContent) {
			this.shareContent = shareContent;
		}
		public String getActivityDesc() {
			return activityDesc;
		}
		public void setActivityDesc(String activityDesc) {
			this.activityDesc = activityDesc;
		}
		public long getBeginTime() {
			return beginTime;
		}
		public void setBeginTime(long beginTime) {
			this.beginTime = beginTime;
		}
		public long getEndTime() {
			return endTime;
		}
		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}
		public String getCouponPic() {
			return couponPic;
		}
		public void setCouponPic(String couponPic) {
			this.couponPic = couponPic;
		}
		public String getButtonLink() {
			return buttonLink;
		}
		public void setButtonLink(String buttonLink) {
			this.buttonLink = buttonLink;
		}
		public String getCreateTime() {
			return createTime;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
	}
}
