/*
 * Holds an API result whose payload is a list of AuthInfo records, on top of what ApiResult
 * carries. setData stores the given list reference and getData returns that same list, which stays
 * null until it is set.
 */
package unnamed;

import java.util.List;

public class AuthInfoResult extends ApiResult {
    private static final long serialVersionUID = 1;
    private List<AuthInfo> data;

    public List<AuthInfo> getData() {
        return this.data;
    }

    public void setData(List<AuthInfo> data) {
        this.data = data;
    }

    /**
     * Mutable bean for one entry: an auth string, its type code, a status code and a user id. All
     * three numbers are ints that default to 0.
     */
    public static class AuthInfo {
        private String authInfo;
        private int authType;
        private int status;
        private int uid;

        public String getAuthInfo() {
            return this.authInfo;
        }

        public void setAuthInfo(String authInfo) {
            this.authInfo = authInfo;
        }

        public int getStatus() {
            return this.status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getAuthType() {
            return this.authType;
        }

        public void setAuthType(int authType) {
            this.authType = authType;
        }

        public int getUid() {
            return this.uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
