/*
 * Wraps a reply whose data holds one payment-parameter string; getData creates an empty PayParams
 * on first read, so callers never get null and the string defaults to empty.
 */
package unnamed;

public class PayParamsResponse extends ApiResult {
    private PayParams data;
    public PayParams getData() {
        if(data == null) {
            data = new PayParams();
        }
        return data;
    }
    public void setData(PayParams data) {
        this.data = data;
    }

    public class PayParams {
        private String payParams = "";

        public String getPayParams() {
            return payParams;
        }

        public void setPayParams(String payParams) {
            this.payParams = payParams;
        }
    }
}
