/*
 * Holds the deposit details of one presale product in AdvanceProductData, which is reached through
 * getData and setData on the outer object. Every member only copies a field, so nothing here
 * checks that advanceBeginTime comes before advanceEndTime. Nothing here compares currentTime or
 * buyTime against that window either; callers do that themselves.
 */
package com.prirator.yohobuy.serverapi.model;

import cn.cyretix.entry.RrtMsg;

/**
 * 预售商品的预付款信息,包含预付款和预售时间
 */
public class AdvanceProduct extends RrtMsg {
    private static final long serialVersionUID = 1L;
    private AdvanceProductData data;

    public AdvanceProductData getData() {
        return data;
    }

    public void setData(AdvanceProductData data) {
        this.data = data;
    }

    /**
     * Declared without static, so each instance belongs to an enclosing AdvanceProduct and must be
     * built as outer.new AdvanceProductData(), not with a plain constructor call.
     */
    public class AdvanceProductData {
        private String productSkn;//商品skn
        /**
         * Kept as a float, which holds many decimal amounts only approximately (0.1 is not exact);
         * formatDeposit is stored separately and is never derived from this value here.
         */
        private float deposit;//定金金额
        private String formatDeposit;//格式化后的定金显示字符串
        private long advanceBeginTime;//预售开始时间
        private long advanceEndTime;//预售结束时间
        private long currentTime;//当前时间信息
        private String delayArrivalNotice;

        /**
         * Declared ahead of the buyTime field it reads, which Java allows; it returns 0 until
         * setBuyTime is called.
         */
        public long getBuyTime() {
            return buyTime;
        }

        private long buyTime;//购买时间信息

        public long getAdvanceBeginTime() {
            return advanceBeginTime;
        }

        public long getAdvanceEndTime() {
            return advanceEndTime;
        }

        public long getCurrentTime() {
            return currentTime;
        }

        public String getDelayArrivalNotice() {
			return delayArrivalNotice;
		}

		public float getDeposit() {
            return deposit;
        }

        public String getFormatDeposit() {
            return formatDeposit;
        }

        public String getProductSkn() {
            return productSkn;
        }

        public void setAdvanceBeginTime(long advanceBeginTime) {
            this.advanceBeginTime = advanceBeginTime;
        }

        public void setAdvanceEndTime(long advanceEndTime) {
            this.advanceEndTime = advanceEndTime;
        }

        public void setBuyTime(long buyTime) {
            this.buyTime = buyTime;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }

        public void setDelayArrivalNotice(String delayArrivalNotice) {
			this.delayArrivalNotice = delayArrivalNotice;
		}
        
        public void setDeposit(float deposit) {
            this.deposit = deposit;
        }

        public void setFormatDeposit(String formatDeposit) {
            this.formatDeposit = formatDeposit;
        }

        public void setProductSkn(String productSkn) {
            this.productSkn = productSkn;
        }

    }
}
