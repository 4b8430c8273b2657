/*
 * Holds the result of a seckill request as an RrtMsg whose payload describes one activity. The
 * payload covers the product skn, prices, status codes, stock total and three timestamps, plus the
 * per-SKU entries of the activity. Every field is reached through a plain getter and setter with
 * no checks or conversion, so values stay exactly as they were set. SeckillDetailInfo and
 * SeckillSku are non-static inner classes, so any instance needs an enclosing SeckillResult.
 */
package com.prirator.yohobuy.product.model;

import cn.cyretix.entry.RrtMsg;

import java.util.ArrayList;

public class SeckillResult extends RrtMsg {

    /**
     * Stays null until setData is called, so callers reading getData must handle that.
     */
    private SeckillDetailInfo data;

    public SeckillDetailInfo getData() {
        return data;
    }

    public void setData(SeckillDetailInfo data) {
        this.data = data;
    }

    public class SeckillDetailInfo {
        /**
         * The three times share the long type and no unit is applied here; comparisons between
         * currentTime, startTime and endTime are left to callers.
         */
        private long currentTime;
        private long endTime;
        /**
         * Both price forms are plain strings kept side by side; neither is derived from the other
         * in this class.
         */
        private String formatSecKillPrice;
        private int id;
        private int orderBy;
        private String productSkn;
        private String secKillPrice;
        private int secKillStatus;
        private long startTime;
        private int status;
        /**
         * Kept independently of the per-SKU storageNum values; nothing here sums or checks them.
         */
        private int storageSum;
        /**
         * Null until set; the getter returns this same list, so changes made through it change
         * this object.
         */
        private ArrayList<SeckillSku> secKillSku;
        /**
         * A string here, while SeckillSku.activityId is an int, so matching the two needs a
         * conversion.
         */
        private String activityId;

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public long getCurrentTime() {
            return currentTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getFormatSecKillPrice() {
            return formatSecKillPrice;
        }

        public int getId() {
            return id;
        }

        public int getOrderBy() {
            return orderBy;
        }

        public String getProductSkn() {
            return productSkn;
        }

        public String getSecKillPrice() {
            return secKillPrice;
        }

        public int getSecKillStatus() {
            return secKillStatus;
        }

        public long getStartTime() {
            return startTime;
        }

        public int getStatus() {
            return status;
        }

        public int getStorageSum() {
            return storageSum;
        }

        public ArrayList<SeckillSku> getSecKillSku() {
            return secKillSku;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setFormatSecKillPrice(String formatSecKillPrice) {
            this.formatSecKillPrice = formatSecKillPrice;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOrderBy(int orderBy) {
            this.orderBy = orderBy;
        }

        public void setProductSkn(String productSkn) {
            this.productSkn = productSkn;
        }

        public void setSecKillPrice(String secKillPrice) {
            this.secKillPrice = secKillPrice;
        }

        public void setSecKillSku(ArrayList<SeckillSku> secKillSku) {
            this.secKillSku = secKillSku;
        }

        public void setSecKillStatus(int secKillStatus) {
            this.secKillStatus = secKillStatus;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStorageSum(int storageSum) {
            this.storageSum = storageSum;
        }
    }

    /**
     * Describes one SKU entry of the activity's list, with its own id, skn, sku and stock number.
     */
    public class SeckillSku {
        private int activityId;
        private int id;
        private String productSkn;
        private String productSku;
        private int storageNum;

        public int getActivityId() {
            return activityId;
        }

        public int getId() {
            return id;
        }

        public String getProductSkn() {
            return productSkn;
        }

        public String getProductSku() {
            return productSku;
        }

        public int getStorageNum() {
            return storageNum;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setProductSkn(String productSkn) {
            this.productSkn = productSkn;
        }

        public void setProductSku(String productSku) {
            this.productSku = productSku;
        }

        public void setStorageNum(int storageNum) {
            this.storageNum = storageNum;
        }
    }

}
