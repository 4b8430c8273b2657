/*
 * Holds the payment-status reply for an instalment purchase. The RrtMsg base carries code and
 * message, and data holds an InstalmentPayResultData. That object has success and timeout flags,
 * the order code, payment id, stage count, amounts and first repayment date. There are only
 * getters and setters.
 */
package com.prirator.yohobuy.order.model;

import cn.cyretix.entry.RrtMsg;

/**
 * @项目名： YohoBuyer
 * @包名： com.prirator.yohobuy.order.model
 * @描述: 分期购支付状态
 */

public class InstalmentPayResultInfo extends RrtMsg {
    /**
     * Stays null until set, so callers must check it before reading payment fields.
     */
    private InstalmentPayResultData data;

    public InstalmentPayResultData getData() {
        return data;
    }

    public void setData(InstalmentPayResultData data) {
        this.data = data;
    }


    /**
     * As a non-static inner class, it needs an InstalmentPayResultInfo instance to be created.
     */
    public class InstalmentPayResultData {
        private String description;
        private String firstRepayDate;
        /**
         * isPaySuccess and isTimeout are Strings, not booleans, so callers test their text.
         */
        private String isPaySuccess;
        private String isTimeout;
        private String orderCode;
        /**
         * paymentId and stageNumber are ints and read 0 when never set.
         */
        private int paymentId;
        private String repayAmountPerStage;
        private int stageNumber;
        /**
         * totalAmount, repayAmountPerStage and firstRepayDate are kept as unparsed text, so
         * arithmetic or date handling needs parsing by the caller.
         */
        private String totalAmount;

        public String getDescription() {
            return description;
        }

        public String getFirstRepayDate() {
            return firstRepayDate;
        }

        public String getIsPaySuccess() {
            return isPaySuccess;
        }

        public String getIsTimeout() {
            return isTimeout;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public int getPaymentId() {
            return paymentId;
        }

        public String getRepayAmountPerStage() {
            return repayAmountPerStage;
        }

        public int getStageNumber() {
            return stageNumber;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFirstRepayDate(String firstRepayDate) {
            this.firstRepayDate = firstRepayDate;
        }

        public void setIsPaySuccess(String isPaySuccess) {
            this.isPaySuccess = isPaySuccess;
        }

        public void setIsTimeout(String isTimeout) {
            this.isTimeout = isTimeout;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public void setPaymentId(int paymentId) {
            this.paymentId = paymentId;
        }

        public void setRepayAmountPerStage(String repayAmountPerStage) {
            this.repayAmountPerStage = repayAmountPerStage;
        }

        public void setStageNumber(int stageNumber) {
            this.stageNumber = stageNumber;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }
    }
}
