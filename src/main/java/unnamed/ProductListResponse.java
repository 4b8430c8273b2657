package unnamed;

import java.io.Serializable;

/**
 * Reply of app.register.validBackpwdCode (parsed by Gson, key "data"): the token that lets the
 * user set a new password after the code was checked.
 */
public class ProductListResponse extends ApiResult {
    private static final long serialVersionUID = 1L;

    private TokenData data;

    public TokenData getData() {
        return data;
    }

    public void setData(TokenData data) {
        this.data = data;
    }

    public static class TokenData implements Serializable {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
