/*
 * API result whose data holds an is_pass text value and a code, both returned as received.
 */
package unnamed;

public class VerifyResponse extends ApiResult {

    private VerifyData data;

    public void setData(VerifyData data) {
        this.data = data;
    }

    public VerifyData getData() {
        return data;
    }

    /**
     * Static nested, so it can be created without a VerifyResponse instance.
     */
    public static class VerifyData {

        private String is_pass;

        public void setIs_pass(String is_pass) {
            this.is_pass = is_pass;
        }

        public String getIs_pass() {
            return is_pass;
        }

        private String code;

        public void setCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return this.code;
        }
    }
}
