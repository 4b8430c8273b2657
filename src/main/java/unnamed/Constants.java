package unnamed;

import android.content.SharedPreferences;

/**
 * Shared state read by the http and React Native helpers: the preferences of the current page
 * (for the login cookie), the current channel id and the page id sent with exposure events.
 */
public class Constants {

    public static SharedPreferences currentPage;

    public static String currentChannel;

    public static String pageId = ExposureConstants.pageParam;

    public static String getSessionId() {
        return ExposureConstants.getSessionId();
    }
}
