package unnamed;

import android.content.Context;

/**
 * IM 用户设置, one per login id; IMService takes it on each login and drops it on logout.
 */
public class UserSettings {
    private static UserSettings instance = null;

    private Context context;
    private int loginId;

    private UserSettings(Context context, int loginId) {
        this.context = context;
        this.loginId = loginId;
    }

    /**
     * Only a different context or login id makes a new instance.
     */
    public static synchronized UserSettings getInstance(Context context, int loginId) {
        if (instance == null || instance.context != context || instance.loginId != loginId) {
            instance = new UserSettings(context, loginId);
        }
        return instance;
    }
}
