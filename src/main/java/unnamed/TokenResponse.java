/*
 * API result whose data carries a uid, a token and two text values, canSkip and pwdTip, all kept
 * as received.
 */
package unnamed;

public class TokenResponse extends ApiResult {

    private TokenData data;

    public TokenData getData(){
        return data;
    }

    public void setData(TokenData data) {

        this.data = data;
    }

    /**
     * Non-static inner class, so each TokenData is tied to an enclosing TokenResponse and cannot
     * be created in code without one.
     */
    public class TokenData {

        private String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        private String canSkip;
        private String pwdTip;

        /**
         * canSkip stays text; callers decide what counts as yes.
         */
        public String getCanSkip() {
            return canSkip;
        }

        public void setCanSkip(String canSkip) {
            this.canSkip = canSkip;
        }

        public String getPwdTip() {
            return pwdTip;
        }

        public void setPwdTip(String pwdTip) {
            this.pwdTip = pwdTip;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        private String token;

    }
}
