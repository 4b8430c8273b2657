/*
 * Process-wide static session: the current user (null means logged out), a channel string and a
 * login state number. getUid returns "" when no user is set. getDeviceId prefers the user's own
 * device id and falls back to ExposureConstants when there is no user or its id is empty.
 * ApiClient's signRequest reads both.
 */
package unnamed;

import android.text.TextUtils;

public class UserSession {
    private static UserProfile2 user;
    public static String channel = "";
    public static int loginState = 0;

    public static UserProfile2 getUser() {
        return user;
    }

    public static void setUser(UserProfile2 user) {
        UserSession.user = user;
    }

    public static boolean isLoggedIn() {
        return user != null;
    }

    public static String getUid() {
        return user != null ? user.getUid() : "";
    }

    public static String getDeviceId() {
        return user != null && !TextUtils.isEmpty(user.getDeviceId())?user.getDeviceId(): ExposureConstants.getDeviceId();
    }

    public static void setChannel(String channel){
        UserSession.channel = channel;
    }

    public static String getChannel(){
        return channel;
    }
}
