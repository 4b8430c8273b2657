/*
 * Wraps an RrtMsg with one ShareOrderData holding settings for sharing and an attached activity:
 * share text, link and image, activity name, description, pictures and time window, display
 * switches, and coupon limits and ids. The outer class only stores and returns that object. The
 * inner class is a flat bean whose getters return stored values and whose setters overwrite them,
 * with no cross-field checks such as beginTime coming before endTime.
 */
package com.prirator.yohobuy.order.model;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;

public class ShareOrder extends RrtMsg{

    private ShareOrderData data;

    public ShareOrderData getData() {
        return data;
    }

    public void setData(ShareOrderData data) {
        this.data = data;
    }

    /**
     * This non-static inner class implements Serializable, and each instance holds a hidden
     * reference to its enclosing ShareOrder. Java serialization of an instance therefore writes
     * that ShareOrder as well, and creating one needs an outer instance.
     */
    public class ShareOrderData implements Serializable {

        /**
         * None of the URL fields is parsed or checked here; they are passed on exactly as set.
         */
        private String shareTitle;
        private String shareUrl;
        private String shareContent;
        private String shareImgUrl;

        private String activityNormalPic;
        private String activityName;
        private String activityDesc;
        /**
         * beginTime and endTime are longs that default to 0 when never set, while createTime
         * further down is a String. Comparing them therefore needs parsing first.
         */
        private long beginTime;
        private long endTime;
        private String buttonLink;

        private String activityEndPic;
        /**
         * flag and isShowPic are plain ints, not enums or booleans. Any value is accepted, and an
         * unset one reads as 0.
         */
        private int flag;
        private int isShowPic;
        private String showPic;
        private String couponPic;
        private String h5Title;

        /**
         * Both limits default to 0 when their setters are never called, so a 0 here cannot be told
         * apart from an unset value.
         */
        private int shareMaxNum;
        private int couponMaxNum;
        /**
         * Two coupon ids are kept side by side as strings, and nothing in this class chooses
         * between them.
         */
        private String registCouponId;
        private String unregistCouponId;
        private String createTime;
        /**
         * This id is numeric, unlike the String id fields of RefundTypeDetail, ReturnBankMode and
         * SubmitExpressCompanyInfo.
         */
        private int id;

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShareContent() {
            return shareContent;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public String getActivityNormalPic() {
            return activityNormalPic;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getActivityDesc() {
            return activityDesc;
        }

        /**
         * Returns the stored value as is; this class applies no unit or time zone.
         */
        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getButtonLink() {
            return buttonLink;
        }

        public String getActivityEndPic() {
            return activityEndPic;
        }

        public int getFlag() {
            return flag;
        }

        public int getIsShowPic() {
            return isShowPic;
        }

        public String getShowPic() {
            return showPic;
        }

        public String getCouponPic() {
            return couponPic;
        }

        public String getH5Title() {
            return h5Title;
        }

        public int getShareMaxNum() {
            return shareMaxNum;
        }

        public int getCouponMaxNum() {
            return couponMaxNum;
        }

        public String getRegistCouponId() {
            return registCouponId;
        }

        public String getUnregistCouponId() {
            return unregistCouponId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
        }

        public void setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public void setShareContent(String shareContent) {
            this.shareContent = shareContent;
        }

        public void setShareImgUrl(String shareImgUrl) {
            this.shareImgUrl = shareImgUrl;
        }

        public void setActivityNormalPic(String activityNormalPic) {
            this.activityNormalPic = activityNormalPic;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public void setActivityDesc(String activityDesc) {
            this.activityDesc = activityDesc;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setButtonLink(String buttonLink) {
            this.buttonLink = buttonLink;
        }

        public void setActivityEndPic(String activityEndPic) {
            this.activityEndPic = activityEndPic;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setIsShowPic(int isShowPic) {
            this.isShowPic = isShowPic;
        }

        public void setShowPic(String showPic) {
            this.showPic = showPic;
        }

        public void setCouponPic(String couponPic) {
            this.couponPic = couponPic;
        }

        public void setH5Title(String h5Title) {
            this.h5Title = h5Title;
        }

        public void setShareMaxNum(int shareMaxNum) {
            this.shareMaxNum = shareMaxNum;
        }

        public void setCouponMaxNum(int couponMaxNum) {
            this.couponMaxNum = couponMaxNum;
        }

        public void setRegistCouponId(String registCouponId) {
            this.registCouponId = registCouponId;
        }

        public void setUnregistCouponId(String unregistCouponId) {
            this.unregistCouponId = unregistCouponId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
