/*
 * Holds a parsed pre-sale reply: ApiResult plus a PreSaleInfo data object with buy, advance-window
 * and current times as longs, the deposit both as a float and as a formatted string, a delay
 * notice and a product code. Each field has a plain getter and setter.
 */
package unnamed;

public class PreSaleResponse extends ApiResult {

    private static final long serialVersionUID = 1L;
    private PreSaleInfo data;

    /**
     * Returns null until data is set, unlike PayParamsResponse.getData, which creates an empty
     * object.
     */
    public PreSaleInfo getData() {
        return data;
    }

    public void setData(PreSaleInfo data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so building one directly needs an enclosing PreSaleResponse
     * instance.
     */
    public class PreSaleInfo {
        private long buyTime;
        /**
         * formatDeposit and deposit are set independently; nothing here keeps the text matching
         * the number.
         */
        private String formatDeposit;
        private float deposit;
        private long advanceBeginTime;
        private long advanceEndTime;
        private long currentTime;
        private String delayArrivalNotice;
        private String productSkn;

        public long getBuyTime() {
            return buyTime;
        }

        public void setBuyTime(long buyTime) {
            this.buyTime = buyTime;
        }

        public float getDeposit() {
            return deposit;
        }

        public String getFormatDeposit() {
            return formatDeposit;
        }

        public void setFormatDeposit(String formatDeposit) {
            this.formatDeposit = formatDeposit;
        }

        public void setDeposit(float deposit) {
            this.deposit = deposit;
        }

        public String getDelayArrivalNotice() {
            return delayArrivalNotice;
        }

        public void setDelayArrivalNotice(String delayArrivalNotice) {
            this.delayArrivalNotice = delayArrivalNotice;
        }

        public String getProductSkn() {
            return productSkn;
        }

        /**
         * Stores its argument as productSkn, with no check or conversion.
         */
        public void setProductSkn(String skn) {
            this.productSkn = skn;
        }

        public long getAdvanceEndTime() {
            return advanceEndTime;
        }

        public void setAdvanceEndTime(long advanceEndTime) {
            this.advanceEndTime = advanceEndTime;
        }

        public long getAdvanceBeginTime() {
            return advanceBeginTime;
        }

        public void setAdvanceBeginTime(long advanceBeginTime) {
            this.advanceBeginTime = advanceBeginTime;
        }

        public long getCurrentTime() {
            return currentTime;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }
    }
}
