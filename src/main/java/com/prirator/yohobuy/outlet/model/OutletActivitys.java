/*
 * Carries a list of outlet promotion activities on top of the RrtMsg base type. Each activity is a
 * flat record of string fields such as cover and logo URLs, times, title and web links. The
 * getters and setters only hold values and never parse, validate or convert them, so times, sort
 * order and ids all stay text.
 */
package com.prirator.yohobuy.outlet.model;

import cn.cyretix.entry.RrtMsg;

import java.util.List;

public class OutletActivitys extends RrtMsg {

    /**
     * Null until setData is called. getData returns this same list, so changes made through it
     * show here.
     */
    private List<OutletActivityItem> data;

    public List<OutletActivityItem> getData() {
        return data;
    }

    public void setData(List<OutletActivityItem> data) {
        this.data = data;
    }
    /**
     * Static nested, so an instance needs no enclosing OutletActivitys.
     */
    public static class OutletActivityItem {


        private String coverUrl;// "封面url",
        /**
         * Times are plain strings; no format is enforced here.
         */
        private String createTime;// "活动创建时间",
        private String endLeftTime;
        private String endTime;// "结束时间",
        private String id;// "promotionId",
        private String logoUrl;// "促销logo";
        private String plateform;// "平台",
        private String productPoolId;
        private String promotionName;// "促销活动名称",
        /**
         * Kept as a string, so ordering by it directly follows text order: "10" sorts before "9".
         */
        private String sort;// "顺序",
        private String startLeftTime;
        private String startTime;// "开始时间",
        private String title;// "活动标题",
        private String webCoverUrl;// "web封面url",
        private String webUrl;// "web访问url",
        private String yhChannel;// "有货渠道"
        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getEndLeftTime() {
            return endLeftTime;
        }

        public void setEndLeftTime(String endLeftTime) {
            this.endLeftTime = endLeftTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getPlateform() {
            return plateform;
        }

        public void setPlateform(String plateform) {
            this.plateform = plateform;
        }

        public String getProductPoolId() {
            return productPoolId;
        }

        public void setProductPoolId(String productPoolId) {
            this.productPoolId = productPoolId;
        }

        public String getPromotionName() {
            return promotionName;
        }

        public void setPromotionName(String promotionName) {
            this.promotionName = promotionName;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getStartLeftTime() {
            return startLeftTime;
        }

        public void setStartLeftTime(String startLeftTime) {
            this.startLeftTime = startLeftTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getWebCoverUrl() {
            return webCoverUrl;
        }

        public void setWebCoverUrl(String webCoverUrl) {
            this.webCoverUrl = webCoverUrl;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        public String getYhChannel() {
            return yhChannel;
        }

        public void setYhChannel(String yhChannel) {
            this.yhChannel = yhChannel;
        }
    }

}
