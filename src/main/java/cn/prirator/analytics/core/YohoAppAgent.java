/*
 * Collects device, app and session details into static fields, stores a device record and a status
 * record through the DAO, and after a location fix hands reporting to one of three report
 * policies. init blocks a second run with mIsExecuting and then calls report, which builds the
 * data on TaskExecutor. report then posts message 0 to the main-thread handler, which requests a
 * location. The location listener adds the coordinates to the stored status record and, when
 * reporting is enabled and the network is up, runs executePolicy. Every path that ends a run,
 * including both report callbacks and caught errors, clears mIsExecuting so a later init can start
 * again.
 */
package cn.prirator.analytics.core;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.prirator.analytics.core.db.DAOFactory;
import cn.prirator.analytics.core.db.IYohoDAO;
import cn.prirator.analytics.exceptions.ExceptionHandler;
import cn.prirator.analytics.trackers.Tracker;

import com.prirator.common.util.ChannelUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TaskExecutor;
import unnamed.LocationTracker;
import unnamed.LocationRequester;
import android.content.pm.PackageInfo;
import unnamed.ReportPolicyThree;
import unnamed.ReportPolicyTwo;
import unnamed.ReportPolicyDefault;
import unnamed.AsyncRequest;
import unnamed.DisplayInfo;
import unnamed.LocaleUtil;
import cn.cyretix.util.Logger;
import unnamed.SystemUtils;
import unnamed.DeviceIdStore;
import unnamed.PreferenceUtil;
import unnamed.Md5Util2;
import unnamed.AppInfoProvider;

public class YohoAppAgent {

    public static String GENDER = "1";
    public static String C_ID = "1";
    /**
     * Kept in step with C_ID only by setChannelId; assigning C_ID directly leaves this name stale.
     */
    public static String C_NAME = "boy";// 1=boy;2=girl;3=kid;4=lifestyle
    /**
     * Rebuilt by each contructAgent call, so it carries the ts taken at that moment; executePolicy
     * passes this stored value to the report policy.
     */
    public static String USER_AGENT;
    /**
     * Zero means not yet measured; initData fills both once and keeps SCREEN_W as the smaller
     * side.
     */
    public static int SCREEN_W = 0, SCREEN_H = 0;
    public static long INTERVAL_REPORT_TIME = 5000;
    /**
     * One context shared by every static method; init, sendIMEI and each enable/is method
     * overwrite it, so the last caller's context is the one used.
     */
    public static Context mContext;

    private static final String TAG = "SystemLogUtils";
    private static final String AK_NAME = "YOHO_APPKEY";
    private static YohoAppAgent instance;
    private static String USER_ID = "";
    private static String APP_KEY;
    private static String UDID;
    private static String ADUDID;
    private static String APP_CHANNEL;
    private static String DEVICE_RESOLUTION;
    private static String DEVICE_MODEL;
    private static String MAC;
    private static String AFP;
    /**
     * Written unchanged as the "ps" field of the device record.
     */
    private static String PS = "1";
    /**
     * Replaced on every initData, so each report run gets a new session id, which also keys the
     * status row updated later.
     */
    private static String SESSION_ID;
    /**
     * Selects ReportPolicyThree unless setCurrentPolicy changes it; read once per run by the
     * location callback.
     */
    private static int CURRENT_POLICY = 3;

    private static final String OS = "Android";
    private static String OS_VERSION;

    private static String LANGUAGE;
    private static String APP_VER;
    private static String APP_BUILD;
    private static String TELECOM_OPERATORS;
    private static String COUNTRY;
    private static String NET;

    /**
     * Stays null until the first location fix with both coordinates; JSONObject.put with a null
     * value removes the key, so the first status record has no "lo" or "la".
     */
    private static String LATITUDE;// latitude
    private static String LONGITUDE;// longitude status log info

    /**
     * The status object from writeStatusLog, kept so the location callback can add coordinates and
     * rewrite the same row keyed by SESSION_ID.
     */
    private JSONObject mStatusJo;

    private static final String SDK_VER = "1.2";

    /**
     * Set by init before a run starts and cleared by every exit path, so repeated init calls while
     * a run is in progress do not start a second one.
     */
    private boolean mIsExecuting;

    /**
     * Joins semicolon-separated segments from the fields initData fills; any field not yet set
     * appears as "null". The uid segment is added only when USER_ID is non-empty: with "" it is
     * omitted, with "42" it adds "uid/42;". The result is also stored in USER_AGENT.
     */
    private static String contructAgent() {

        USER_AGENT = "YH_Mall_Android/" + APP_VER + "." + APP_BUILD + ";" + "(Model/" + DEVICE_MODEL + "(GLOBAL/" + SystemUtils.getCountryCode(mContext) + ")" + ";" + "OS/" + OS_VERSION + ";Scale/" + DisplayInfo.getScale(mContext) + ";Channel/"
                + APP_CHANNEL + ";Resolution/" + DisplayInfo.getResolution(mContext) + ";Udid/" + UDID + ";" + (TextUtils.isEmpty(USER_ID) ? "" : ("uid/" + USER_ID + ";")) + "sid/" + SESSION_ID + ";ts/" + System.currentTimeMillis() + ";";
        return USER_AGENT;
    }

    public static void setChannelId(String id) {
        C_ID = id;

        // An id outside "1" to "5", such as "7", keeps the previous C_NAME while C_ID changes; a
        // null id makes the string switch throw NullPointerException after C_ID has already been
        // set.
        switch (C_ID) {
            case "1":
                C_NAME = "boy";
                break;
            case "2":
                C_NAME = "girl";
                break;
            case "3":
                C_NAME = "kid";
                break;
            case "4":
                C_NAME = "lifestyle";
                break;
            case "5":
                C_NAME = "yohood";
                break;
            default:
                break;
        }
    }

    public static void setGender(String gender) {
        GENDER = gender;
    }
    
    public static void setNeedHandleCrash(boolean handleCrash) {
        // Only stores the flag on ExceptionHandler; the handler itself reads it.
        ExceptionHandler.mNeedSelfHandleCrash = handleCrash;
    }

    /**
     * Also replaces the shared context. A null context returns true without reading preferences;
     * otherwise the stored report switch written by enableReporter decides.
     */
    public static boolean isEnableReporter(Context context) {

        mContext = context;
        if (mContext != null) {

            return PreferenceUtil.getInstance(mContext).getBoolean("cn.yohoutils.analytics.is_report");

        } else {
            return true;
        }
    }

    public static void enableLogger(boolean flag) {

        Logger.setEnabled(flag);
    }

    /**
     * Created on first call and reused afterwards; the handler and mIsExecuting are per instance.
     */
    public static YohoAppAgent instance() {
        if (instance == null) {
            instance = new YohoAppAgent();
        }

        return instance;
    }

    /**
     * initData replaces this key whenever the manifest meta-data holds one.
     */
    public void setAK(String ak) {
        APP_KEY = ak;
    }

    /**
     * Bound to the main looper so the location request starts on the main thread. Message 0 starts
     * the location step; messages 1 and 2 only end the run.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            try {

                switch (msg.what) {

                    case 0:

                        try {
                            // request location, then update the status log and report
                            LocationTracker locationTracker = new LocationTracker();
                            locationTracker.setListener(new LocationTracker.LocationListener() {
                                @Override
                                public void onLocationChanged(final LocationTracker locationTracker) {
                                    try {
                                        // Updates are removed first, so each run reports on a
                                        // single location fix.
                                        locationTracker.getLocationManager().removeUpdates(locationTracker.getLocationListener());

                                        TaskExecutor.getInstance().execute(new Runnable() {
                                            @Override
                                            public void run() {

                                                // Coordinates are taken only when both are present;
                                                // otherwise the values from an earlier run, or null,
                                                // stay.
                                                if (locationTracker.getLatitude() != null && locationTracker.getLongitude() != null) {
                                                    LONGITUDE = locationTracker.getLongitude();// 经度
                                                    LATITUDE = locationTracker.getLatitude();// 纬度
                                                    Logger.logInfo(TAG, "location long:" + locationTracker.getLongitude());
                                                    Logger.logInfo(TAG, "location lat:" + locationTracker.getLatitude());
                                                }

                                                // update status log info
                                                try {

                                                    // mStatusJo was assigned in report before message 0
                                                    // was posted, so this rewrites the status row of the
                                                    // current session.
                                                    IYohoDAO dao = DAOFactory.getIYohoDAOInstance(mContext);
                                                    mStatusJo.put("lo", LONGITUDE);
                                                    mStatusJo.put("la", LATITUDE);
                                                    dao.updateValue(SESSION_ID, "status", mStatusJo.toString());
                                                } catch (Throwable e1) {
                                                    Logger.logInfo(TAG, "update Status jsonobject error");
                                                }
                                            }
                                        });
                                        // Reporting needs both the stored switch and a network.
                                        // Offline posts 1 and disabled posts 2; each ends the run
                                        // without sending.
                                        if (PreferenceUtil.getInstance(mContext).getBoolean("cn.yohoutils.analytics.is_report")) {
                                            if (SystemUtils.isNetworkAvailable(mContext)) {
                                                TaskExecutor.getInstance().execute(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        // Both callbacks clear the flag, so the run ends
                                                        // whichever way the request finishes.
                                                        executePolicy(new AsyncRequest.RequestCallback() {

                                                            @Override
                                                            public void onError(String errorCode, String msg) {
                                                                mIsExecuting = false;
                                                            }

                                                            @Override
                                                            public void onSuccess(String response) {
                                                                mIsExecuting = false;
                                                            }

                                                        }, getCurrentPolicy());
                                                    }
                                                });

                                            } else {
                                                handler.sendEmptyMessage(1);
                                            }
                                        } else {
                                            handler.sendEmptyMessage(2);
                                        }
                                    } catch (Throwable e) {
                                        // Any failure inside the listener also ends the run, so
                                        // init can start again.
                                        mIsExecuting = false;
                                    }
                                }
                            });

                            // The listener above runs only when LocationRequester delivers a fix.
                            LocationRequester.requestLocation(mContext, locationTracker);
                        } catch (Throwable e) {
                            mIsExecuting = false;
                            Logger.logInfo(TAG, "case 0 error");
                        }

                        break;

                    case 1:
                        mIsExecuting = false;
                        break;

                    case 2:
                        mIsExecuting = false;
                        break;

                }

            } catch (Throwable e) {
                mIsExecuting = false;
            }
        }

    };

    /**
     * The event index is reset on every call, even when a run is already in progress; only the
     * report itself is skipped then.
     */
    public void init(Context Context) {

        mContext = Context;

        // 填充事件index
        Tracker.EVENT_INDEX = Tracker.EVENT_INIT_INDEX;

        if (!mIsExecuting) {

            mIsExecuting = true;
            Logger.logInfo(TAG, "isExecuting");
            report();
        }
    }

    /**
     * Order matters: initData must fill the fields before both records are built, and message 0 is
     * posted only after mStatusJo is assigned, so the listener can update it.
     */
    private void report() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Logger.logInfo(TAG, "tracker initialize");

                // make up datas
                initData(mContext);

                // write device log
                writeDeviceLog();

                // write status log
                mStatusJo = writeStatusLog();

                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * The Context parameter is used for channel, display and package lookups; the other lookups
     * read the shared mContext.
     */
    private static void initData(Context Context) {

        // Manifest meta-data overrides a key from setAK only when it is present.
        String appkey = ChannelUtil.readMetaData(mContext, AK_NAME, false);
        if (appkey != null) {
            APP_KEY = appkey;
        }
        UDID = DeviceIdStore.getDeviceId(mContext);
        ADUDID = DeviceIdStore.getDeviceIdHash(mContext);
        DeviceIdStore.writeRecord(UDID, ADUDID);
        APP_CHANNEL = ChannelUtil.getYohoChannel(Context);

        // Measured once per process. The swap makes SCREEN_W the smaller side: a 1920 wide by 1080
        // high display gives SCREEN_W 1080 and SCREEN_H 1920, so DEVICE_RESOLUTION is "1920x1080",
        // height first.
        if (SCREEN_W <= 0 || SCREEN_H <= 0) {

            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) Context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            SCREEN_W = dm.widthPixels;
            SCREEN_H = dm.heightPixels;
            // 自适应屏幕方向，总是认为width是小的那个
            if (SCREEN_W > SCREEN_H) {
                int temp = SCREEN_H;
                SCREEN_H = SCREEN_W;
                SCREEN_W = temp;
            }
        }
        DEVICE_RESOLUTION = SCREEN_H + "x" + SCREEN_W;
        OS_VERSION = Build.VERSION.RELEASE;
        DEVICE_MODEL = Build.MODEL;
        MAC = SystemUtils.getMacAddress(mContext);
        PackageInfo ai = AppInfoProvider.getAppInfo(Context);
        APP_VER = ai.versionName;
        APP_BUILD = String.valueOf(ai.versionCode);
        // Needs UDID, so it must follow the device id lookup above.
        SESSION_ID = getSessionID(UDID);
        LANGUAGE = LocaleUtil.getLanguage();
        TELECOM_OPERATORS = String.valueOf(SystemUtils.getOperator(mContext));
        COUNTRY = LocaleUtil.getCountry();
        NET = String.valueOf(SystemUtils.getNetworkType(mContext));
        // Called last because the agent string reads every field set above.
        contructAgent();
    }

    /**
     * The udid is joined with the current milliseconds before hashing, so calls in different
     * milliseconds give different ids.
     */
    private static String getSessionID(String udid) {
        return Md5Util2.md5Hex(udid + System.currentTimeMillis(), "32");
    }

    /**
     * Joins a hash of the time with the first 8 characters of a second hash of the time. Any
     * exception leaves the result null.
     */
    private static String getAFP() {
        String afp = null;
        try {
            afp = Md5Util2.md5Hex(String.valueOf(System.currentTimeMillis()), "32") + Md5Util2.md5Hex(String.valueOf(System.currentTimeMillis()), "16").substring(0, 8);
        } catch (Throwable e) {
        }
        return afp;
    }

    /**
     * Inserts a new row tagged with device id, app key, session and type; both callers ignore the
     * returned result.
     */
    private static boolean writeLog(String type, String content, String time) {
        IYohoDAO dao = DAOFactory.getIYohoDAOInstance(mContext);
        boolean ret = dao.addValue(UDID, APP_KEY, SESSION_ID, type, content, time);
        return ret;
    }

    /**
     * Reuses the stored afp when a device record exists and its afp is valid; otherwise a new one
     * is made. The exists flag decides between updating that record and inserting a new one.
     */
    private static void writeDeviceLog() {

        PreferenceUtil fs = new PreferenceUtil(mContext);
        JSONObject jObject = new JSONObject();

        boolean exists = true;
        IYohoDAO dao = DAOFactory.getIYohoDAOInstance(mContext);
        try {

            String deviceContent = dao.getDeviceContent();
            if (TextUtils.isEmpty(deviceContent)) {

                exists = false;
                AFP = getAFP();

            } else {
                exists = true;

                JSONObject jo = new JSONObject(deviceContent);
                AFP = jo.optString("afp");

                // A stored afp that is empty or not exactly 40 characters is treated as invalid
                // and replaced.
                if (TextUtils.isEmpty(AFP) || AFP.length() != 40) {
                    AFP = getAFP();
                }
            }
        } catch (Throwable e) {
            // Content that cannot be read or parsed is handled like a missing record: new afp, and
            // a new row is inserted.
            AFP = getAFP();
            exists = false;
        }

        // Null values such as a missing MAC drop their key instead of writing null.
        try {
            jObject.put("sv", SDK_VER);
            jObject.put("ak", APP_KEY);
            jObject.put("udid", UDID);
            jObject.put("ch", APP_CHANNEL);
            jObject.put("res", DEVICE_RESOLUTION);
            jObject.put("os", OS);
            jObject.put("osv", OS_VERSION);
            jObject.put("dm", DEVICE_MODEL);
            jObject.put("mac", MAC);
            jObject.put("afp", AFP);
            jObject.put("ps", PS);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String content = jObject.toString();
        Logger.logInfo(TAG, "device content:" + content);

        // Updating keeps a single device record, which is rewritten with the current session and
        // time on each run.
        if (exists) {
            dao.updateDevice(UDID, APP_KEY, SESSION_ID, "device", content, String.valueOf(System.currentTimeMillis()));
        } else {
            writeLog("device", content, String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Written at every run start; the object is returned so the location callback can add
     * coordinates to it later.
     */
    private static JSONObject writeStatusLog() {

        JSONObject jObject = new JSONObject();
        try {
            jObject.put("av", APP_VER);
            jObject.put("ab", APP_BUILD);
            jObject.put("ln", LANGUAGE);
            jObject.put("ca", TELECOM_OPERATORS);
            jObject.put("cy", COUNTRY);
            jObject.put("net", NET);
            jObject.put("udid", UDID);
            jObject.put("sid", SESSION_ID);
            jObject.put("lo", LONGITUDE);
            jObject.put("la", LATITUDE);

        } catch (Throwable e) {
            Logger.logError(TAG, "write status log error");
        }
        String content = jObject.toString();
        String time = String.valueOf(System.currentTimeMillis());
        Logger.logInfo(TAG, "status time " + time);
        // Type and time are passed separately; the time is the current milliseconds as a decimal
        // string.
        writeLog("status", content, time);

        return jObject;
    }

    /**
     * The policy is saved to preferences before dispatch. Any value other than 2 or 3 selects
     * ReportPolicyDefault. The performance switch is read fresh on each run.
     */
    private void executePolicy(AsyncRequest.RequestCallback callback, int policy) {

        initPreference(policy);

        boolean isReport = isEnablePerformanceReporter(mContext);

        switch (policy) {

            case 2:
                new ReportPolicyTwo().execute(mContext, null, callback, USER_AGENT, isReport);
                break;

            case 3:

                new ReportPolicyThree().execute(mContext, null, callback, USER_AGENT, isReport);
                break;

            default:
                new ReportPolicyDefault().execute(mContext, null, callback, USER_AGENT, isReport);
                break;
        }
    }

    /**
     * @Title: initPreference
     * @Description: 初始化配置信息
     * @param policy
     */
    private static void initPreference(int policy) {
        // Stores the policy chosen for this run under the execute_policy key.
        PreferenceUtil fs = new PreferenceUtil(mContext);
        fs.putInt("cn.yohoutils.analytics.execute_policy", policy);
    }

    /**
     * Falls back to Tracker.CONTEXT meta-data only while no key is set; the result can still be
     * empty when neither source has one.
     */
    public static String getAppKey() {

        if (TextUtils.isEmpty(APP_KEY) && Tracker.CONTEXT != null) {
            APP_KEY = ChannelUtil.readMetaData(Tracker.CONTEXT, AK_NAME, false);
            return APP_KEY;
        } else {
            return APP_KEY;
        }
    }

    /**
     * Before initData runs, a new hash is computed on each call and not stored, so two calls in
     * different milliseconds return different ids.
     */
    public static String getSessionId() {
        return TextUtils.isEmpty(SESSION_ID) ? getSessionID(getUDID()) : SESSION_ID;
    }

    /**
     * Looked up on each call until initData stores UDID; nothing is cached here.
     */
    public static String getUDID() {
        return TextUtils.isEmpty(UDID) ? DeviceIdStore.getDeviceId(mContext) : UDID;
    }

    public static String getUserId() {
        return USER_ID;
    }

    /**
     * A null id becomes "0", so the agent then carries "uid/0;"; an empty string drops the uid
     * segment entirely.
     */
    public static void setUserId(String userId) {

        USER_ID = null;

        if (userId == null) {
            USER_ID = "0";
        } else {
            USER_ID = userId;
        }
    }

    /**
     * Applies from the next location callback, which reads the policy through getCurrentPolicy.
     */
    public static void setCurrentPolicy(int policy) {

        CURRENT_POLICY = policy;
    }

    public static int getCurrentPolicy() {

        return CURRENT_POLICY;
    }

    /**
     * use to send imei request for app activation
     *
     * @param context
     */
    public void sendIMEI(final Context context) {

        // Replaces the shared context. The post runs on TaskExecutor, and both callbacks ignore
        // the outcome. contructAgent rebuilds the agent with a new ts from the fields the last
        // initData left.
        mContext = context;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AsyncRequest req = new AsyncRequest();

                req.setCallback(new AsyncRequest.RequestCallback() {

                    @Override
                    public void onError(String errorCode, String msg) {

                    }

                    @Override
                    public void onSuccess(String response) {

                    }
                });

                List<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
                mList.add(new BasicNameValuePair("imei", AppInfoProvider.getImei(context)));
                req.post("http://203.0.113.10:8080/appActivate/domobA", mList, contructAgent());
            }
        });
    }

    /**
     * 是否禁用性能日志提交
     *
     * @param isReport true：开启；false：禁用
     */
    public static void enablePerformanceReporter(Context context, boolean isReport) {

        // Stored under the key that isEnablePerformanceReporter, and through it executePolicy,
        // reads on each run.
        mContext = context;

        PreferenceUtil cs = PreferenceUtil.getInstance(mContext);

        cs.putBoolean("cn.yohoutils.analytics.performance_is_report", isReport);
    }

    /**
     * @return true：开启；false：禁用
     */
    public static boolean isEnablePerformanceReporter(Context context) {

        // A null context skips preferences and reports true.
        mContext = context;

        if (mContext != null) {
            return PreferenceUtil.getInstance(mContext).getBoolean("cn.yohoutils.analytics.performance_is_report");
        } else {
            return true;
        }
    }

    /**
     * Writes the switch that isEnableReporter and the location callback read before sending.
     */
    public static void enableReporter(Context context, boolean isReport) {

        mContext = context;
        PreferenceUtil fs = PreferenceUtil.getInstance(mContext);
        fs.putBoolean("cn.yohoutils.analytics.is_report", isReport);
    }

}
