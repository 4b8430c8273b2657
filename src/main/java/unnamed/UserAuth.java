/*
 * Serializable user id together with an OAuth type string and token info.
 */
package unnamed;

import java.io.Serializable;

public class UserAuth implements Serializable {

    public String uid;
    public String authType;//oauth类型
    public OAuthToken authInfo;
}
