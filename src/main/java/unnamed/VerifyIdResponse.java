/*
 * Holds a result whose only payload is a verifyId String, wrapped in an inner VerifyIdData that is
 * null until setData is called.
 */
package unnamed;

public class VerifyIdResponse extends ApiResult {

    private VerifyIdData data;

    public void setData(VerifyIdData data) {
        this.data = data;
    }

    public VerifyIdData getData() {
        return data;
    }

    public class VerifyIdData {

        private String verifyId;

        public void setVerifyId(String verifyId) {
            this.verifyId = verifyId;
        }

        public String getVerifyId() {
            return verifyId;
        }
    }
}
