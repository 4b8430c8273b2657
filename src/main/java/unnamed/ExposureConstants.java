package unnamed;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * State of the analytics session shared by the trackers (device id, session id, user, channel,
 * report mode, upload url) and the page/floor parameter values sent with exposure events.
 */
public class ExposureConstants {

    /** Parameter values of exposure events: page and floor kinds. */
    public static final String pageParam = "page";
    public static final String HOME_PAGE_PARAM = "home_page";
    public static final String PAGE_HOME = "home";
    public static final String HOME_FLOOR = "home_floor";
    public static final String FLOOR_EXPOSURE = "floor_exposure";
    public static final String floorParam = "floor";
    public static final String bannerParam = "banner";
    public static final String exposureParam = "exposure";
    public static final String EXPOSURE_PARAM = "exposure";

    /** Channel id sent with events that name none (1 = boy). */
    public static String defaultCid = "1";
    public static String channel = "";
    public static String uploadUrl = "";

    public static Context context;
    public static Context defaultContext;

    /** Report mode, as YohoAppAgent's policy: 3 sends each record at once (IPolicy.REPORT_IMMEDIATE). */
    private static int mode = 3;
    private static boolean enabled = true;
    private static String appKey = "";
    private static String deviceId;
    private static String sessionId;
    private static String uid;
    private static String sessionKey;
    private static String askUid;

    /**
     * Keeps the application context and opens a new session.
     */
    public static void init(Context ctx, boolean enable) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
            defaultContext = context;
        }
        enabled = enable;
        sessionId = UUID.randomUUID().toString().replace("-", "");
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static int getMode() {
        return mode;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getDeviceId() {
        if (deviceId == null && context != null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId == null ? "" : deviceId;
    }

    public static String getUdid() {
        return getDeviceId();
    }

    public static String getSessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString().replace("-", "");
        }
        return sessionId;
    }

    public static String getSid() {
        return getSessionId();
    }

    public static void setUid(String id) {
        uid = id;
    }

    public static String getUid() {
        return uid == null ? "" : uid;
    }

    public static String getUserId() {
        return getUid();
    }

    public static void setSessionKey(String key) {
        sessionKey = key;
    }

    public static String getSessionKey() {
        return sessionKey == null ? "" : sessionKey;
    }

    public static void setAskUid(String id) {
        askUid = id;
    }

    public static void setChannelId(String id) {
        if (id != null) {
            defaultCid = id;
        }
    }

    public static String getCurrentChannel() {
        return defaultCid;
    }

    /**
     * The session state sent as the "status" entry of a report.
     */
    public static JSONObject getStatusContent() {
        JSONObject status = new JSONObject();
        try {
            status.put("udid", getUdid());
            status.put("sid", getSessionId());
            status.put("uid", getUid());
            status.put("cid", defaultCid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }
}
