/*
 * Models a repay reply: RepayResponse extends ApiResult and holds a RepayInfo made of six Strings
 * covering the repay and pay outcomes, two order numbers, a description and a time.
 */
package unnamed;

public class RepayResponse extends ApiResult {

    /**
     * 附加数据，详见：RepayInfo
     */
    private RepayInfo data;

    public void setData(RepayInfo data) {
        this.data = data;
    }

    public RepayInfo getData() {

        return data;
    }


    /**
     * This is a non-static inner class, so in plain Java an instance needs an enclosing
     * RepayResponse. Both success markers are Strings, not booleans, and nothing here says which
     * values mean success, so callers must compare text and handle null.
     */
    public class RepayInfo {

        private String isRepaySuccess;
        private String crfRepayOrderNo;
        private String repayOrderCode;
        private String isPaySuccess;
        private String description;
        /**
         * repayTime is text and is never parsed here.
         */
        private String repayTime;

        public void setIsRepaySuccess(String isRepaySuccess) {
            this.isRepaySuccess = isRepaySuccess;
        }

        public void setRepayOrderCode(String repayOrderCode) {
            this.repayOrderCode = repayOrderCode;
        }

        public void setCrfRepayOrderNo(String crfRepayOrderNo) {
            this.crfRepayOrderNo = crfRepayOrderNo;
        }

        public void setIsPaySuccess(String isPaySuccess) {
            this.isPaySuccess = isPaySuccess;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setRepayTime(String repayTime) {
            this.repayTime = repayTime;
        }

        public String getIsRepaySuccess() {

            return isRepaySuccess;
        }

        public String getCrfRepayOrderNo() {
            return crfRepayOrderNo;
        }

        public String getRepayOrderCode() {

            return repayOrderCode;
        }

        public String getIsPaySuccess() {
            return isPaySuccess;
        }

        public String getDescription() {
            return description;
        }

        public String getRepayTime() {
            return repayTime;
        }
    }

}
