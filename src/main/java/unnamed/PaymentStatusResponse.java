/*
 * Holds a payment-status result whose single payload reports whether the payment succeeded or
 * timed out, a description, the order code and payment id, and instalment figures: amount per
 * stage, first repayment date, stage count and total. Plain setters and getters store and return
 * every value unchanged.
 */
package unnamed;

public class PaymentStatusResponse extends ApiResult {

    private PaymentStatus data;

    public void setData(PaymentStatus data) {
        this.data = data;
    }

    public PaymentStatus getData() {
        return data;
    }

    public class PaymentStatus {

        /**
         * isPaySuccess and isTimeout are Strings, so they are compared as text and read null when
         * absent.
         */
        private String isPaySuccess;
        private String description;
        /**
         * The amounts and the date stay Strings, and no parsing or arithmetic happens here, so
         * totalAmount is never checked against the per-stage amount times stageNumber.
         */
        private String repayAmountPerStage;
        private String orderCode;
        /**
         * paymentId and stageNumber are ints that start at 0, so an unset value looks the same as
         * zero.
         */
        private int paymentId;
        private String firstRepayDate;
        private int stageNumber;
        private String totalAmount;
        private String isTimeout;

        public void setIsPaySuccess(String isPaySuccess) {
            this.isPaySuccess = isPaySuccess;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public void setPaymentId(int paymentId) {
            this.paymentId = paymentId;
        }

        public void setFirstRepayDate(String firstRepayDate) {
            this.firstRepayDate = firstRepayDate;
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

        public String getIsPaySuccess() {
            return isPaySuccess;
        }

        public String getDescription() {
            return description;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public int getPaymentId() {
            return paymentId;
        }

        public String getFirstRepayDate() {
            return firstRepayDate;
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

       public void setIsTimeout(String isTimeout) {
            this.isTimeout = isTimeout;
        }

        public String getIsTimeout() {
            return isTimeout;
        }

    }
}
