/*
 * Holds a sign API result whose data carries a single mysign string; SignInfo is a non-static
 * inner class, so each instance is tied to a SignResponse.
 */
package unnamed;

public class SignResponse extends ApiResult {
    private SignInfo data;

    public SignInfo getData() {
        return data;
    }

    public void setData(SignInfo data) {
        this.data = data;
    }

    public class SignInfo {
        private String mysign;

        public String getMysign() {
            return mysign;
        }

        public void setMysign(String mysign) {
            this.mysign = mysign;
        }
    }
}
