/*
 * Describes one limited product in detail: RestrictedDetails wraps the RrtMsg status fields around
 * a single LimitProductVo, which stores sale, display, share and SKU attributes. The setters for
 * data, activityId, alertFlag, limitProductType and shareUrl return the object, so calls can be
 * chained; every other setter returns void and ends a chain. Counters, flags and status codes are
 * mostly primitives that default to 0 or false until set.
 */
package com.prirator.yohobuy.restrictedchannel.model;

import cn.cyretix.entry.RrtMsg;

import java.io.Serializable;

/**
 * Silences the missing serialVersionUID warning for this serializable class.
 */
@SuppressWarnings("serial")
public class RestrictedDetails extends RrtMsg {

    private LimitProductVo data;

    public LimitProductVo getData() {
        return data;
    }

    /**
     * Returns this so the assignment can feed straight into further calls, for example new
     * RestrictedDetails().setData(vo).getData().
     */
    public RestrictedDetails setData(LimitProductVo data) {
        this.data = data;
        return this;
    }

    /**
     * Implements Serializable, so a product can be serialized on its own with Java serialization;
     * every field is a primitive, a String or an Integer, all of which serialize.
     */
    public static class LimitProductVo implements Serializable {
       

        private int activityId;

        /**
         * alertFlag and relatedSKU are booleans, read through isAlertFlag and isRelatedSKU, and
         * false until set.
         */
        private boolean alertFlag;

        private String batchNo;

        private String colorName;

        private String defaultUrl;

        private String description;

        private String factoryGoodsName;

        private String helpUrl;

        private int hotFlag;

        /**
         * The only boxed field: null means no id was supplied, while the int fields cannot tell an
         * absent value from 0.
         */
        private Integer id;

        private String limitProductCode;

        private String limitProductTips;

        private int limitProductType;

        /**
         * price and saleTime stay as received text; no parsing or formatting happens here.
         */
        private String price;

        private String productName;

        /**
         * Stored as a primitive int although its setter takes an Integer, so a null passed to
         * setProductSkn fails on unboxing with a NullPointerException.
         */
        private int productSkn;

        private int productType;
        
        /**
         * queueType is text while productType and limitProductType are ints; this class compares
         * none of them.
         */
        private String queueType;

        private boolean relatedSKU;

        /**
         * A count that reads 0 until setReminderNum is called.
         */
        private int reminderNum;

        /**
         * saleStatus, showStatus and showFlag are raw ints whose values are not interpreted in
         * this class.
         */
        private int saleStatus;

        private String saleTime;

        /**
         * selectSKU is a String while relatedSKU is a boolean; the two are set independently and
         * nothing here keeps them consistent.
         */
        private String selectSKU;

        private String shareUrl;

        private int showFlag;

        private int showStatus;

        private String sizeName;
        

        public int getActivityId() {
            return activityId;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public String getColorName() {
            return colorName;
        }

        public String getDefaultUrl() {
            return defaultUrl;
        }

        public String getDescription() {
            return description;
        }

        public String getFactoryGoodsName() {
            return factoryGoodsName;
        }

        public String getHelpUrl() {
            return helpUrl;
        }

        public int getHotFlag() {
            return hotFlag;
        }

        public Integer getId() {
            return id;
        }

        public String getLimitProductCode() {
            return limitProductCode;
        }

        public String getLimitProductTips() {
            return limitProductTips;
        }

        public int getLimitProductType() {
            return limitProductType;
        }

        public String getPrice() {
            return price;
        }

        public String getProductName() {
            return productName;
        }

        public int getProductSkn() {
            return productSkn;
        }

        public int getProductType() {
            return productType;
        }
        /**
         * @return the queueType
         */
        public String getQueueType() {
            return queueType;
        }

        public int getReminderNum() {
            return reminderNum;
        }

        public int getSaleStatus() {
            return saleStatus;
        }

        public String getSaleTime() {
            return saleTime;
        }

        public String getSelectSKU() {
            return selectSKU;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public int getShowFlag() {
            return showFlag;
        }

        public int getShowStatus() {
            return showStatus;
        }

        public String getSizeName() {
            return sizeName;
        }

        public boolean isAlertFlag() {
            return alertFlag;
        }

        /**
         * @return the relatedSKU
         */
        public boolean isRelatedSKU() {
            return relatedSKU;
        }

        /**
         * @param activityId
         *            the activityId to set
         */
        public LimitProductVo setActivityId(int activityId) {
            // Returns this, one of the four fluent setters on this class, so chains like
            // setActivityId(3).setAlertFlag(true) work.
            this.activityId = activityId;
            return this;
        }

        /**
         * @param alertFlag
         *            the alertFlag to set
         */
        public LimitProductVo setAlertFlag(boolean alertFlag) {
            // Returns this to keep a chain going; setBatchNo and the other void setters cannot
            // follow in the same expression.
            this.alertFlag = alertFlag;
            return this;
        }
        /**
         * @param batchNo
         *            the batchNo to set
         */
        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }
        /**
         * @param colorName
         *            the colorName to set
         */
        public void setColorName(String colorName) {
            this.colorName = colorName;
        }
        /**
         * @param defaultUrl
         *            the defaultUrl to set
         */
        public void setDefaultUrl(String defaultUrl) {
            this.defaultUrl = defaultUrl;
        }
        /**
         * @param description
         *            the description to set
         */
        public void setDescription(String description) {
            this.description = description;
        }
        /**
         * @param factoryGoodsName
         *            the factoryGoodsName to set
         */
        public void setFactoryGoodsName(String factoryGoodsName) {
            this.factoryGoodsName = factoryGoodsName;
        }
        /**
         * @param helpUrl
         *            the helpUrl to set
         */
        public void setHelpUrl(String helpUrl) {
            this.helpUrl = helpUrl;
        }
        /**
         * @param hotFlag
         *            the hotFlag to set
         */
        public void setHotFlag(int hotFlag) {
            this.hotFlag = hotFlag;
        }
        /**
         * @param id
         *            the id to set
         */
        public void setId(Integer id) {
            // Accepts null, which getId then returns unchanged.
            this.id = id;
        }
        /**
         * @param limitProductCode
         *            the limitProductCode to set
         */
        public void setLimitProductCode(String limitProductCode) {
            this.limitProductCode = limitProductCode;
        }
        /**
         * @param limitProductTips
         *            the limitProductTips to set
         */
        public void setLimitProductTips(String limitProductTips) {
            this.limitProductTips = limitProductTips;
        }

        /**
         * @param limitProductType
         *            the limitProductType to set
         */
        public LimitProductVo setLimitProductType(int limitProductType) {
            // Returns this so it can continue a chain begun by setActivityId or setAlertFlag.
            this.limitProductType = limitProductType;
            return this;
        }

        /**
         * @param price
         *            the price to set
         */
        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * @param productName
         *            the productName to set
         */
        public void setProductName(String productName) {
            this.productName = productName;
        }

        /**
         * @param productSkn
         *            the productSkn to set
         */
        public void setProductSkn(Integer productSkn) {
            // Auto-unboxing converts the Integer to int here, e.g. Integer.valueOf(1024) stores
            // 1024, while null throws.
            this.productSkn = productSkn;
        }
        /**
         * @param productType to set
         */
        public void setProductType(int productType) {
            this.productType = productType;
        }
        
        /**
         * @param queueType the queueType to set
         */
        public void setQueueType(String queueType) {
            this.queueType = queueType;
        }

        /**
         * @param relatedSKU the relatedSKU to set
         */
        public void setRelatedSKU(boolean relatedSKU) {
            this.relatedSKU = relatedSKU;
        }

        /**
         * @param reminderNum
         *            the reminderNum to set
         */
        public void setReminderNum(int reminderNum) {
            this.reminderNum = reminderNum;
        }
        /**
         * @param saleStatus
         *            the saleStatus to set
         */
        public void setSaleStatus(int saleStatus) {
            this.saleStatus = saleStatus;
        }
        /**
         * @param saleTime
         *            the saleTime to set
         */
        public void setSaleTime(String saleTime) {
            this.saleTime = saleTime;
        }

        /**
         * @param selectSKU
         *            the selectSKU to set
         */
        public void setSelectSKU(String selectSKU) {
            this.selectSKU = selectSKU;
        }

        /**
         * @param shareUrl
         *            the shareUrl to set
         */
        public LimitProductVo setShareUrl(String shareUrl) {
            // Returns this so it can close a chain such as vo.setActivityId(3).setShareUrl(url);
            // after that, the void setters must be called in separate statements.
            this.shareUrl = shareUrl;
            return this;
        }

        /**
         * @param showFlag
         *            the showFlag to set
         */
        public void setShowFlag(int showFlag) {
            this.showFlag = showFlag;
        }

        /**
         * @param showStatus
         *            the showStatus to set
         */
        public void setShowStatus(int showStatus) {
            this.showStatus = showStatus;
        }

        /**
         * @param sizeName
         *            the sizeName to set
         */
        public void setSizeName(String sizeName) {
            this.sizeName = sizeName;
        }
    }
}
