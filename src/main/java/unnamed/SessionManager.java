/*
 * Contract for setting and reading the session user and for requesting a login.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

public interface SessionManager {

    void setSession(UserProfile session);

    UserProfile getSession();

    void requireLogin(FragmentActivity... activity);
}
