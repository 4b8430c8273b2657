/*
 * Serializable OAuth token fields; the two Long timings may be null.
 */
package unnamed;

import java.io.Serializable;

public class OAuthToken implements Serializable {
    public String access_token;
    public Long expires_in;
    public String refresh_token;
    public Long remind_in;
    public String uid;
}
