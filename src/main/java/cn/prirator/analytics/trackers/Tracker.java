/*
 * Collects analytics and diagnostic records, builds each as JSON, and either stores it in a local
 * table through writeLog or passes it to ReportPolicyThree to send. Apart from onNativeError,
 * every public entry point checks the is_report preference, either directly or through the
 * overload it calls. Most then do their work on TaskExecutor, so callers return at once, and
 * failures are caught and logged rather than thrown. Event methods stamp each record with the
 * shared, lock-guarded EVENT_INDEX counter plus user, session and channel data. Error methods feed
 * onError, which goes on to reportData. Under policy 3, report asks for a send after a row is
 * written, and reportData tries a direct send that stores the row only on failure; under other
 * policies records only accumulate in storage.
 */
package cn.prirator.analytics.trackers;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.core.db.DAOFactory;
import cn.prirator.analytics.exceptions.ExceptionHandler;

import com.prirator.common.util.ABConfigManager;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.pm.PackageInfo;
import unnamed.AppInfoProvider;
import unnamed.AsyncRequest;
import unnamed.BaseTracker;
import unnamed.PreferenceUtil;
import cn.cyretix.util.Logger;
import unnamed.SystemUtils;
import unnamed.ReportPolicyThree;
import unnamed.TaskExecutor;

/**
 * Has only static members, so all callers share one counter and one cached context.
 */
public class Tracker extends BaseTracker {
    /**
     * Log tag used by every message in this class, including those from the error and performance
     * paths.
     */
    private final static String TAG = "EventTracker";
    /**
     * 统计事件下标
     */
    public static final Integer EVENT_INIT_INDEX = 1;
    /**
     * Sequence counter shared by onEvent, onEventOnly and onEventsOnly. It starts at
     * EVENT_INIT_INDEX (1) and is pre-incremented, so the first event after class load carries
     * indx 2 and the next carries 3. The field is public and mutable, but only the increments here
     * run under the EVENT_INIT_INDEX monitor.
     */
    public static Integer EVENT_INDEX = EVENT_INIT_INDEX;
    /**
     * Application context cached by many entry points when they receive a non-null context.
     * onNativeError has no context parameter and relies on this field, which stays null until some
     * other method has stored a value.
     */
    public static Context CONTEXT;


    /**
     * Returns a new empty object on each call, so records built from it never share a param map
     * with each other.
     */
    private static JSONObject buildNewJsonObj() {
        return new JSONObject();
    }

    /**
     * Returns a new empty array, used by onDNS to hold one object per list entry.
     */
    private static JSONArray buildNewJsonArray() {
        return new JSONArray();
    }

    //==============================================================================
    //====运营统计=====================================================================
    //==============================================================================

    public static void onEvent(final Context context, final String op, final JSONObject param) {
        // Stores the application context rather than the passed one, so the static field does not
        // keep an Activity alive.
        if (context != null) {
            CONTEXT = context.getApplicationContext();
        }
        try {
            // When the is_report preference is false, nothing is built or queued; only a debug
            // line is logged.
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                Logger.d(TAG, "can report");
                // Record building and storage run on TaskExecutor, so onEvent returns without
                // touching the database. param is read later on that thread, so changes the caller
                // makes after this call can appear in the record.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // ts is the storage timestamp passed to writeLog. The ts field inside
                            // the JSON reads the clock again, so the two values can differ by a
                            // few milliseconds.
                            String ts = String.valueOf(System.currentTimeMillis());
                            Logger.d(TAG, "EVENT_INDEX++" + EVENT_INDEX);
                            // The lock is the constant EVENT_INIT_INDEX, so all variants increment
                            // under the same monitor. The value is taken inside the block, so each
                            // event carries its own indx.
                            int indx;
                            synchronized (EVENT_INIT_INDEX) {
                                indx = ++EVENT_INDEX;
                            }
                            JSONObject eventJo = new JSONObject();
                            // uid and sid are read from YohoAppAgent when the task runs, not when
                            // onEvent was called.
                            eventJo.put("uid", YohoAppAgent.getUserId());
                            eventJo.put("indx", String.valueOf(indx));
                            Logger.d(TAG, "EVENT_INDEX:" + EVENT_INDEX);
                            eventJo.put("ts", System.currentTimeMillis() + "");
                            eventJo.put("sid", YohoAppAgent.getSessionId());
                            eventJo.put("op", op);
                            JSONObject paramJo;
                            // A null param becomes an empty object. A non-null param is the
                            // caller's own object, and C_ID is added to it in place.
                            if (param == null) {
                                paramJo = buildNewJsonObj();
                            } else {
                                paramJo = param;
                            }
                            // This variant always tags the event with the default
                            // YohoAppAgent.C_ID and, unlike the channel overload, adds no AB_TYPE.
                            paramJo.put("C_ID", YohoAppAgent.C_ID);
                            eventJo.put("param", paramJo);
                            String data = eventJo.toString();
                            // The row goes to the events table first. report then runs with a null
                            // url; it sends only under policy 3, and otherwise the row simply
                            // stays stored.
                            writeLog(context, "events", data, ts);
                            report(context, null, false);
                        } catch (Throwable e) {
                            Logger.e(TAG, "onEvent execute error");
                        }

                    }
                });
            } else {
                Logger.d(TAG, "can't report");
            }
        } catch (Throwable e) {
            // This outer catch covers the preference lookup and the scheduling of the task, not
            // the work done inside it.
            Logger.d(TAG, "onEvent error");
        }
    }


    /**
     * 带param的event统计
     *
     * @param op    op
     * @param param param
     */
    public static void onEvent(final Context context, final String op, final Object... param) {
        // Varargs form: param is a flat array of alternating keys and values, passed with the
        // default channel to the four-argument overload.
        onEvent(context, op, YohoAppAgent.C_ID, param);
    }

    /**
     * 不带param的event统计
     *
     * @param op op
     */
    public static void onEvent(final Context context, final String op) {
        // With a null param, the record's param holds only C_ID and AB_TYPE.
        onEvent(context, op, YohoAppAgent.C_ID, null);
    }

    /**
     * Sends an event with no key/value pairs under an explicit channel id.
     */
    public static void onEvent(final Context context, final String op, final String channelId) {
        onEvent(context, op, channelId, null);
    }

    /**
     * Builds the same record as the JSONObject overload, but from a flat array of alternating keys
     * and values. It adds the given channel as C_ID and the user's AB_TYPE, stores the record in
     * events and then calls report.
     */
    public static void onEvent(final Context context, final String op, final String channelId, final Object[] param) {
        if (context != null) {
            CONTEXT = context.getApplicationContext();
        }
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                Logger.d(TAG, "can report");
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String ts = String.valueOf(System.currentTimeMillis());
                            Logger.d(TAG, "EVENT_INDEX++" + EVENT_INDEX);
                            int indx;
                            synchronized (EVENT_INIT_INDEX) {
                                indx = ++EVENT_INDEX;
                            }
                            JSONObject eventJo = new JSONObject();
                            eventJo.put("uid", YohoAppAgent.getUserId());
                            eventJo.put("indx", String.valueOf(indx));
                            Logger.d(TAG, "EVENT_INDEX:" + EVENT_INDEX);
                            eventJo.put("ts", System.currentTimeMillis() + "");
                            eventJo.put("sid", YohoAppAgent.getSessionId());
                            eventJo.put("op", op);
                            // Always a fresh object here, so the pairs from param never alter any
                            // JSONObject the caller owns.
                            JSONObject paramJo = buildNewJsonObj();
                            if (param != null) {
                                // Walks param as pairs. The loop's own i++ and the one at the end
                                // of the body advance i by two per pass, so for {"a", 1, "b", "x"}
                                // it reads (a, 1) and then (b, x).
                                for (int i = 0; i < param.length; i++) {
                                    try {
                                        // On an odd-length array the last key has no value, so
                                        // this read throws ArrayIndexOutOfBoundsException. The
                                        // outer catch logs it and breaks, which drops that key but
                                        // keeps the earlier pairs.
                                        Object value = param[i + 1];
                                        try {
                                            // Only Integer, String, Long, Double, JSONObject and
                                            // JSONArray values are stored; any other type,
                                            // including null, Boolean or Float, is skipped
                                            // silently. A key that is not a String throws
                                            // ClassCastException, which the inner catch logs
                                            // before moving on to the next pair. A repeated key
                                            // keeps its last value.
                                            if (value instanceof Integer) {
                                                paramJo.put((String) param[i], (Integer) value);
                                            } else if (value instanceof String) {
                                                paramJo.put((String) param[i], (String) value);
                                            } else if (value instanceof Long) {
                                                paramJo.put((String) param[i], (Long) value);
                                            } else if (value instanceof Double) {
                                                paramJo.put((String) param[i], (Double) value);
                                            } else if (value instanceof JSONObject) {
                                                paramJo.put((String) param[i], (JSONObject) value);
                                            } else if (value instanceof JSONArray) {
                                                paramJo.put((String) param[i], (JSONArray) value);
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                            Logger.e(TAG, "onEvent put error");
                                        }
                                        // This second step skips the value slot, so the next pass
                                        // starts at the following key.
                                        i++;
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        Logger.e(TAG, "onEvent error");
                                        break;
                                    }
                                }
                            }
                            if (paramJo == null) {
                                paramJo = buildNewJsonObj();
                            }
                            // C_ID and AB_TYPE are set after the pairs, so they always replace any
                            // same-named keys that came in through param.
                            paramJo.put("C_ID", channelId);
                            // AB_TYPE is read from ABConfigManager when the task runs, so a change
                            // in the user's group applies to events queued earlier but not yet
                            // built.
                            paramJo.put("AB_TYPE", ABConfigManager.getInstance(context).getUserType());
                            eventJo.put("param", paramJo);
                            String data = eventJo.toString();
                            // Same order as the JSONObject overload: the row is stored first, then
                            // report is called with a null url.
                            writeLog(context, "events", data, ts);
                            report(context, null, false);
                        } catch (Throwable e) {
                            Logger.e(TAG, "onEvent execute error");
                        }
                    }
                });
            } else {
                Logger.d(TAG, "can't report");
            }
        } catch (Throwable e) {
            Logger.d(TAG, "onEvent error");
        }
    }


    /**
     * Same payload as onEvent with a channel, but it sends immediately through reportData. The
     * event is written to the "events" table only if that send fails or the policy is not 3. It
     * is never stored first.
     */
    public static void onEventOnly(final Context context, final String op, final String channelId, final Object[] param) {
        if (context != null) {
            CONTEXT = context.getApplicationContext();
        }
        try {
            // Same preference gate as onEvent: when it is off, nothing is built and reportData is
            // never reached.
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                Logger.d(TAG, "can report");
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String ts = String.valueOf(System.currentTimeMillis());
                            Logger.d(TAG, "EVENT_INDEX++" + EVENT_INDEX);
                            int indx;
                            synchronized (EVENT_INIT_INDEX) {
                                // Takes the next indx under the same monitor as onEvent, so
                                // direct-send events and stored events share one sequence.
                                indx = ++EVENT_INDEX;
                            }
                            JSONObject eventJo = new JSONObject();
                            eventJo.put("uid", YohoAppAgent.getUserId());
                            eventJo.put("indx", String.valueOf(indx));
                            Logger.d(TAG, "EVENT_INDEX:" + EVENT_INDEX);
                            eventJo.put("ts", System.currentTimeMillis() + "");
                            eventJo.put("sid", YohoAppAgent.getSessionId());
                            eventJo.put("op", op);
                            JSONObject paramJo = buildNewJsonObj();
                            if (param != null) {
                                // Same pair walk as the channel overload of onEvent, with the same
                                // handling of odd lengths, unsupported value types and non-String
                                // keys.
                                for (int i = 0; i < param.length; i++) {
                                    try {
                                        Object value = param[i + 1];
                                        try {
                                            if (value instanceof Integer) {
                                                paramJo.put((String) param[i], (Integer) value);
                                            } else if (value instanceof String) {
                                                paramJo.put((String) param[i], (String) value);
                                            } else if (value instanceof Long) {
                                                paramJo.put((String) param[i], (Long) value);
                                            } else if (value instanceof Double) {
                                                paramJo.put((String) param[i], (Double) value);
                                            } else if (value instanceof JSONObject) {
                                                paramJo.put((String) param[i], (JSONObject) value);
                                            } else if (value instanceof JSONArray) {
                                                paramJo.put((String) param[i], (JSONArray) value);
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                            Logger.e(TAG, "onEvent put error");
                                        }
                                        i++;
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        Logger.e(TAG, "onEvent error");
                                        break;
                                    }
                                }
                            }
                            if (paramJo == null) {
                                paramJo = buildNewJsonObj();
                            }
                            // These are applied after the pairs, so they override any C_ID or
                            // AB_TYPE key supplied in param.
                            paramJo.put("C_ID", channelId);
                            paramJo.put("AB_TYPE", ABConfigManager.getInstance(context).getUserType());
                            eventJo.put("param", paramJo);
                            // The JSON text is built once and reused by reportData, both for the
                            // send and for the fallback write.
                            String data = eventJo.toString();
                            // Under any policy other than 3, reportData stores this event without
                            // sending it.
                            reportData(context, null, data, "events", ts, false);
                        } catch (Throwable e) {
                            Logger.e(TAG, "onEvent execute error");
                        }
                    }
                });
            } else {
                Logger.d(TAG, "can't report");
            }
        } catch (Throwable e) {
            Logger.d(TAG, "onEvent error");
        }
    }


    /**
     * 带param的event统计
     *
     * @param op    op
     * @param param param
     */
    public static void onEventOnly(final Context context, final String op, final Object[] param) {
        // Uses the default YohoAppAgent.C_ID as the channel.
        onEventOnly(context, op, YohoAppAgent.C_ID, param);
    }

    /**
     * Batches several parameter sets under one op. Each Object[] polled from the queue becomes one
     * JSON object with its own C_ID, and all of them are gathered in a DATA array next to a single
     * AB_TYPE. The whole record goes through reportData rather than being stored first. This call
     * drains the queue on the TaskExecutor thread.
     */
    public static void onEventsOnly(final Context context, final String op, final String channelId, final ConcurrentLinkedQueue<Object[]> param) {
        if (context != null) {
            CONTEXT = context.getApplicationContext();
        }
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                Logger.d(TAG, "can report");
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String ts = String.valueOf(System.currentTimeMillis());
                            Logger.d(TAG, "EVENT_INDEX++" + EVENT_INDEX);
                            int indx;
                            // Only one indx is taken for the whole batch, however many entries the
                            // queue holds.
                            synchronized (EVENT_INIT_INDEX) {
                                indx = ++EVENT_INDEX;
                            }
                            JSONObject eventJo = new JSONObject();
                            eventJo.put("uid", YohoAppAgent.getUserId());
                            eventJo.put("indx", String.valueOf(indx));
                            Logger.d(TAG, "EVENT_INDEX:" + EVENT_INDEX);
                            eventJo.put("ts", System.currentTimeMillis() + "");
                            eventJo.put("sid", YohoAppAgent.getSessionId());
                            eventJo.put("op", op);
                            JSONObject dataJo = new JSONObject();
                            JSONArray dataArray = new JSONArray();
                            if (param != null) {
                                // size is read once, so entries added to the queue after this
                                // point are left for a later call. If another consumer drains the
                                // queue first, poll returns null, args.length throws, and the
                                // outer catch ends the loop.
                                int size = param.size();
                                for (int i = 0; i < size; i++) {
                                    try {
                                        JSONObject paramJo = new JSONObject();
                                        // Each entry is removed as it is read, so an entry that
                                        // fails is not returned to the queue.
                                        Object[] args = param.poll();
                                        // Steps by two over key/value pairs. Unlike the other
                                        // loops here, a missing value on an odd-length args throws
                                        // outside the inner try. The outer catch then breaks out
                                        // of the whole queue loop: entries not yet polled stay in
                                        // the queue, and the objects already built are still sent.
                                        for (int j = 0; j < args.length; j += 2) {
                                            Object value = args[j + 1];
                                            try {
                                                // Keys IMAGE_URL and exposureEnd are left out of the
                                                // record. A null key makes equals throw, which the
                                                // inner catch logs, and that pair is skipped.
                                                if (args[j].equals("IMAGE_URL") || args[j].equals("exposureEnd")) {
                                                } else {
                                                    // The same six value types as onEvent are kept;
                                                    // other types are dropped without a log line.
                                                    if (value instanceof Integer) {
                                                        paramJo.put((String) args[j], (Integer) value);
                                                    } else if (value instanceof String) {
                                                        paramJo.put((String) args[j], (String) value);
                                                    } else if (value instanceof Long) {
                                                        paramJo.put((String) args[j], (Long) value);
                                                    } else if (value instanceof Double) {
                                                        paramJo.put((String) args[j], (Double) value);
                                                    } else if (value instanceof JSONObject) {
                                                        paramJo.put((String) args[j], (JSONObject) value);
                                                    } else if (value instanceof JSONArray) {
                                                        paramJo.put((String) args[j], (JSONArray) value);
                                                    }
                                                }
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                                Logger.e(TAG, "onEvent put error");
                                            }
                                        }
                                        // Every entry gets the channel as C_ID, set after its
                                        // pairs so it replaces any C_ID key in args.
                                        paramJo.put("C_ID", channelId);
                                        dataArray.put(paramJo);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                        Logger.e(TAG, "onEvent error");
                                        break;
                                    }
                                }
                            }
                            // AB_TYPE appears once on the wrapper, not on each entry. With a null
                            // or empty queue, DATA is an empty array and the record is still sent.
                            dataJo.put("AB_TYPE", ABConfigManager.getInstance(context).getUserType());
                            dataJo.put("DATA", dataArray);
                            eventJo.put("param", dataJo);
                            String data = eventJo.toString();
                            // Under any policy other than 3, the batch is stored in events instead
                            // of being sent.
                            reportData(context, null, data, "events", ts, false);
                        } catch (Throwable e) {
                            Logger.e(TAG, "onEvent execute error");
                        }
                    }
                });
            } else {
                Logger.d(TAG, "can't report");
            }
        } catch (Throwable e) {
            Logger.d(TAG, "onEvent error");
        }
    }

    /**
     * Uses the default YohoAppAgent.C_ID for every entry in the batch.
     */
    public static void onEventsOnly(final Context context, final String op, final ConcurrentLinkedQueue<Object[]> param) {
        onEventsOnly(context, op, YohoAppAgent.C_ID, param);
    }

    //==============================================================================
    //====错误信息统计=================================================================
    //==============================================================================

    public static void onError(final Context context, final String uri, final String errorType, final JSONObject param) {
        if (context != null) {
            CONTEXT = context.getApplicationContext();
        }
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                Logger.d(TAG, "can report");
                // Unlike most entry points, onError builds the record on the caller's thread.
                // Wrappers such as onCdnChange are the ones that supply the background thread.
                final JSONObject eventJo = buildNewJsonObj();
                try {
                    // One ts is used both in the JSON and for storage, and the callbacks below
                    // reuse it, so a record keeps the time of the error rather than the time of
                    // the probe reply.
                    final String ts = String.valueOf(System.currentTimeMillis());
                    eventJo.put("uid", YohoAppAgent.getUserId());
                    eventJo.put("sid", YohoAppAgent.getSessionId());
                    eventJo.put("ts", ts);
                    // errorType is stored as et and also selects the probe path below.
                    eventJo.put("et", errorType);
                    // A null param makes put remove the key, so the record has no param field. On
                    // the probe path, the later param.put then throws NullPointerException, which
                    // the empty catch swallows, and the record is still reported.
                    eventJo.put("param", param);
                    final String data = eventJo.toString();
                    // Only NETWORK and IMAGELOAD errors make a probe request first; every other
                    // type goes straight to reportData. Matching is exact and case-sensitive, and
                    // a null errorType equals neither value.
                    if (TextUtils.equals(errorType, "NETWORK") || TextUtils.equals(errorType, "IMAGELOAD")) {
                        DAOFactory.getIYohoDAOInstance(context);
                        // The probe result decides tec: "200" when the request succeeds, otherwise
                        // the callback's error code, with the response body as cts in both cases.
                        // The record is reported from the callback, so it waits for the probe to
                        // finish and is never reported if neither callback runs.
                        AsyncRequest request = new AsyncRequest();
                        request.setCallback(new AsyncRequest.RequestCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Logger.d(TAG, "onSuccess");
                                try {
                                    // Overwrites the empty tec and cts placeholders that
                                    // onImageError and onNetworkError put into the caller's
                                    // object.
                                    param.put("tec", "200");
                                    param.put("cts", response);
                                    eventJo.put("param", param);
                                } catch (Throwable e) {
                                }
                                // uri is passed as the send url, and the errors table is used if
                                // the send fails or the policy is not 3.
                                reportData(context, uri, eventJo.toString(), "errors", ts, false);
                            }

                            @Override
                            public void onError(String errorCode, String response) {
                                Logger.d(TAG, "onError");
                                try {
                                    param.put("tec", errorCode);
                                    param.put("cts", response);
                                    eventJo.put("param", param);
                                } catch (Throwable e) {
                                }

                                reportData(context, uri, eventJo.toString(), "errors", ts, false);
                            }
                        });
                        // Sends the probe to a fixed address with an empty second argument. Its
                        // outcome is used only to fill tec and cts.
                        request.request("http://m.baidu.com/", "");
                    } else {
                        // Other error types are reported at once using the JSON already built.
                        reportData(context, uri, data, "errors", ts, false);
                    }
                } catch (Throwable e) {
                    Logger.e(TAG, "onError error");
                }
            }
        } catch (Throwable e) {
            Logger.e(TAG, "onError");
        }
    }

    /**
     * Sends data as an error record through reportData. The data is stored locally only if it
     * is not sent.
     */
    public static void onErrorData(Context context, String data) {
        // Only caches the context; unlike onError, this path takes no uid, session or type from
        // YohoAppAgent.
        if (context != null) {
            CONTEXT = context.getApplicationContext();
        }
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                Logger.d(TAG, "can report");
                // Runs on the calling thread with a null url. data is used as given, with no uid,
                // session or timestamp fields added to it.
                reportData(context, null, data, "errors", String.valueOf(System.currentTimeMillis()), false);
            }
        } catch (Throwable e) {
            Logger.e(TAG, "onError");
        }
    }

    /**
     * 图片cdn变化日志上报
     */
    public static void onCdnChange(final Context context, @NonNull final String cdn) {
        try {
            // Does not cache CONTEXT itself; onError does that when it runs on the worker thread.
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jo = buildNewJsonObj();
                            // The CDN value is sent as body under type CDNCHANGE, which takes
                            // onError's direct path with no probe.
                            jo.put("body", cdn);
                            Tracker.onError(context, "http://error-report.example/android_report.do", "CDNCHANGE", jo);
                        } catch (Throwable e) {
                            Logger.e(TAG, "onImgCdnChange error");
                        }
                    }
                });
            }
        } catch (Throwable e) {
            Logger.e(TAG, "onImgCdnChange error");
        }
    }

    /**
     * 图片dns请求日志上报
     */
    public static void onDNS(final Context context, final String uid, final List<Object[]> param) {
        if (context != null) {
            CONTEXT = context.getApplicationContext();
        }
        try {
            // This gate runs on the caller's thread; the record itself is built on TaskExecutor.
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d(TAG, "can report");
                        String ts;
                        JSONObject eventJo = buildNewJsonObj();
                        try {
                            ts = String.valueOf(System.currentTimeMillis());
                            // netstatus is 1 when connected and 0 otherwise.
                            eventJo.put("netstatus", SystemUtils.isConnected(context) ? 1 : 0);
                            // uid comes from the caller, not from YohoAppAgent, and there is no
                            // session field.
                            eventJo.put("uid", uid);
                            eventJo.put("provider", SystemUtils.getProvider(context));
                            eventJo.put("net", SystemUtils.getNetworkType(context));
                            PackageInfo appInfo = AppInfoProvider.getAppInfo(context);
                            // appversion is left out when the package info lookup returns null.
                            if (appInfo != null) {
                                eventJo.put("appversion", appInfo.versionName);
                            }
                            JSONArray paramArray = buildNewJsonArray();
                            // Each list entry becomes one object at the same array index, so a
                            // null entry still fills its slot with an empty object.
                            if (param != null) {
                                JSONObject paramJo = null;
                                for (int i = 0; i < param.size(); i++) {
                                    Object[] objects = param.get(i);
                                    paramJo = buildNewJsonObj();
                                    if (objects != null) {
                                        // Reads pairs two at a time. An odd-length entry throws on
                                        // the missing value, which is logged and breaks, keeping
                                        // the earlier pairs. Only Integer, String, Long and Double
                                        // values are kept here.
                                        for (int j = 0, size = objects.length; j < size; ) {
                                            try {
                                                Object value = objects[j + 1];
                                                try {
                                                    if (value instanceof Integer) {
                                                        paramJo.put((String) objects[j], (Integer) value);
                                                    } else if (value instanceof String) {
                                                        paramJo.put((String) objects[j], (String) value);
                                                    } else if (value instanceof Long) {
                                                        paramJo.put((String) objects[j], (Long) value);
                                                    } else if (value instanceof Double) {
                                                        paramJo.put((String) objects[j], (Double) value);
                                                    }
                                                } catch (Throwable e) {
                                                    Logger.e(TAG, "onDNS put error");
                                                }
                                                j += 2;
                                            } catch (Throwable e) {
                                                Logger.e(TAG, "onDNS error");
                                                break;
                                            }
                                        }
                                    }
                                    paramArray.put(i, paramJo);
                                }
                            }

                            eventJo.put("param", paramArray);
                            String data = eventJo.toString();
                            // Stored in the dnsdata table; report then asks for a send to the DNS
                            // endpoint under policy 3.
                            writeLog(context, "dnsdata", data, ts);
                            report(context, "http://error-report.example/android_dns_report.do", false);
                        } catch (Throwable e) {
                            Logger.e(TAG, "onDNS error" + e.getMessage());
                        }
                    }
                });
            }
        } catch (Throwable e) {
            Logger.e(TAG, "onDNS");
        }
    }


    /**
     * Forwards a JSON object built by the caller to onError as a CENTERCHANGE record on
     * TaskExecutor; the caller's object becomes the record's param.
     */
    public static void onCenterChange(final Context context, @NonNull final JSONObject param) {
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Tracker.onError(context, "http://error-report.example/android_report.do", "CENTERCHANGE", param);
                        } catch (Throwable e) {
                            Logger.e(TAG, "onImgCdnChange error");
                        }
                    }
                });
            }
        } catch (Throwable e) {
            Logger.e(TAG, "onImgCdnChange error");
        }
    }

    /**
     * 图片下载错误日志上报
     */
    public static void onImageError(final Context context, final String uri, final String code, final String text) {
        // Builds an IMAGELOAD record on TaskExecutor, so onError takes its probe path for it.
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jo = buildNewJsonObj();
                            jo.put("ec", code);
                            jo.put("ei", uri);
                            // response is added only when text is non-empty.
                            if (!TextUtils.isEmpty(text)) {
                                jo.put("response", text);
                            }
                            // Empty placeholders that onError's probe callbacks overwrite with the
                            // probe result.
                            jo.put("tec", "");
                            jo.put("cts", "");
                            Tracker.onError(context, "http://error-report.example/android_report.do", "IMAGELOAD", jo);
                        } catch (Throwable e) {
                            Logger.e(TAG, "onImageError error");
                        }
                    }
                });
            }
        } catch (Throwable e) {
            Logger.e(TAG, "onImageError error");
        }
    }


    /**
     * poc错误日志上报
     */
    public static void onPocError(final Context context, final String uri, final String errorCode, final String httpMothed, final String data,
                                  final String response) {
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jo = buildNewJsonObj();
                            jo.put("ec", errorCode);
                            jo.put("ei", uri);
                            // method, body and response are each added only when non-empty, so a
                            // null or empty value leaves that key out.
                            if (!TextUtils.isEmpty(httpMothed)) {
                                jo.put("method", httpMothed);
                            }
                            if (!TextUtils.isEmpty(data)) {
                                jo.put("body", data);
                            }
                            if (!TextUtils.isEmpty(response)) {
                                jo.put("response", response);
                            }
                            // PoC is not a probe type, so the record goes straight to reportData.
                            Tracker.onError(context, "http://error-report.example/android_report.do", "PoC", jo);
                        } catch (Throwable e) {
                            Logger.e(TAG, "onPocError error");
                        }
                    }
                });
            }
        } catch (Throwable e) {
            Logger.e(TAG, "onNetPocError error");
        }
    }

    /**
     * 返回统计错误日志上报
     */
    public static void onAnalyticsError(final Context context, final String uri, final String errorCode, final String httpMothed, final String data,
                                        final String response) {
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Builds the same fields as onPocError but files them under type
                        // ANALYTICS.
                        try {
                            JSONObject jo = buildNewJsonObj();
                            jo.put("ec", errorCode);
                            jo.put("ei", uri);
                            if (!TextUtils.isEmpty(httpMothed)) {
                                jo.put("method", httpMothed);
                            }
                            if (!TextUtils.isEmpty(data)) {
                                jo.put("body", data);
                            }
                            if (!TextUtils.isEmpty(response)) {
                                jo.put("response", response);
                            }
                            Tracker.onError(context, "http://error-report.example/android_report.do", "ANALYTICS", jo);
                        } catch (Throwable e) {
                            Logger.e(TAG, "onPocError error");
                        }
                    }
                });
            }
        } catch (Throwable e) {
            Logger.e(TAG, "onNetPocError error");
        }
    }

    /**
     * 网络错误日志上报
     */
    public static void onNetworkError(final Context context, final String uri, final String errorCode, final String httpMothed, final String data,
                                      final String response) {
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jo = buildNewJsonObj();
                            jo.put("ec", errorCode);
                            jo.put("ei", uri);
                            if (!TextUtils.isEmpty(httpMothed)) {
                                jo.put("method", httpMothed);
                            }
                            if (!TextUtils.isEmpty(data)) {
                                jo.put("body", data);
                            }
                            if (!TextUtils.isEmpty(response)) {
                                jo.put("response", response);
                            }
                            // Empty placeholders, overwritten after onError's probe because
                            // NETWORK selects the probe path.
                            jo.put("tec", "");
                            jo.put("cts", "");
                            Tracker.onError(context, "http://error-report.example/android_report.do", "NETWORK", jo);
                        } catch (Throwable e) {
                            Logger.e(TAG, "onNetworkError error");
                        }
                    }
                });
            }
        } catch (Throwable e) {
            Logger.e(TAG, "onNetworkError error");
        }
    }

    /**
     * webview请求错误日志上报
     */
    public static void onWebViewLoadNotHttpsError(final Context context, final String url) {
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jo = buildNewJsonObj();
                            jo.put("ei", url);
                            // Only the url is sent, as ei, under type WVNOTHTTPS, with no probe.
                            Tracker.onError(context, "http://error-report.example/android_report.do", "WVNOTHTTPS", jo);
                        } catch (Throwable e) {
                            Logger.e(TAG, "onPocError error");
                        }
                    }
                });
            }
        } catch (Throwable e) {
            Logger.e(TAG, "onNetPocError error");
        }
    }

    /**
     * webview加载页面错误日志上报
     */
    public static void onWebViewMetaError(final Context context, @NonNull final String url) {
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jo = buildNewJsonObj();
                            jo.put("ei", url);
                            // Only the url is sent, as ei, under type WVMETA, with no probe.
                            Tracker.onError(context, "http://error-report.example/android_report.do", "WVMETA", jo);
                        } catch (Throwable e) {
                            Logger.e(TAG, "onWebViewMetaError error");
                        }
                    }
                });
            }
        } catch (Throwable e) {
            Logger.e(TAG, "onWebViewMetaError error");
        }
    }


    @Keep
    public static void onNativeError() {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        ExceptionHandler.handleException(CONTEXT, new RuntimeException("nativeCrash"), countDownLatch);
        try {
            // Blocks the calling thread until the handler counts the latch down. If that never
            // happens the thread waits indefinitely; an interrupt ends the wait after printing the
            // stack trace.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 补丁日志上报
     */
    public static void onPatch(final Context context, final String pid, final String patcht, final String patchv) {
        if (context != null) {
            CONTEXT = context.getApplicationContext();
        }
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d(TAG, "can report");
                        String ts;
                        JSONObject eventJo = buildNewJsonObj();
                        try {
                            ts = String.valueOf(System.currentTimeMillis());
                            // The patch id pid is stored as uid, not the user id, and there is no
                            // session field.
                            eventJo.put("uid", pid);
                            eventJo.put("ts", ts);
                            JSONObject paramJo = buildNewJsonObj();
                            paramJo.put("patcht", patcht);
                            paramJo.put("patchv", patchv);
                            eventJo.put("param", paramJo);
                            String data = eventJo.toString();
                            // Writes with YohoAppAgent.mContext rather than the given context. The
                            // insert result is only logged.
                            boolean status = writeLog(YohoAppAgent.mContext, "patch", data, ts);
                            Logger.d(TAG, "patch is inserted into DB:" + status);
                            // report runs whether or not the insert succeeded, sending to the
                            // patch endpoint under policy 3.
                            report(context, "http://error-report.example/android_patch_report.do", false);
                        } catch (Throwable e) {
                            Logger.e(TAG, "onError error");
                        }

                    }
                });
            }
        } catch (Throwable e) {
            Logger.e(TAG, "onError");
        }
    }

    /**
     * 登录状态的变化上报
     */
    public static void onReportUserState(final Context context, @NonNull final String uid, @NonNull final String userState) {
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jo = buildNewJsonObj();
                            // The caller's uid and state go into param under type ULOGIN, separate
                            // from the top-level uid that onError takes from YohoAppAgent.
                            jo.put("uid", uid);
                            jo.put("ei", userState);
                            Tracker.onError(context, "http://error-report.example/android_report.do", "ULOGIN", jo);
                        } catch (Throwable e) {
                            Logger.e(TAG, "onImgCdnChange error");
                        }
                    }
                });
            }
        } catch (Throwable e) {
            Logger.e(TAG, "onImgCdnChange error");
        }
    }


    /**
     * 订单号上报
     */
    public static void onOrder(final Context context, @NonNull final String orderCode) {
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jo = buildNewJsonObj();
                            jo.put("code", orderCode);
                            // The order code is sent as code under type ORDERCODE, with no probe.
                            Tracker.onError(context, "http://error-report.example/android_report.do", "ORDERCODE", jo);
                        } catch (Throwable e) {
                            Logger.e(TAG, "onImgCdnChange error");
                        }
                    }
                });
            }
        } catch (Throwable e) {
            Logger.e(TAG, "onImgCdnChange error");
        }
    }


    /**
     * 性能数据上报
     */
    public static void onPerformance(final Context context, final String etype, final Object[] param) {
        if (context != null) {
            CONTEXT = context.getApplicationContext();
        }
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                // Needs both is_report and performance_is_report. When only this second flag is
                // false, nothing is logged, because the "can't report" branch belongs to the outer
                // check.
                if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.performance_is_report")) {
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            Logger.d(TAG, "can report");
                            try {
                                String ts = String.valueOf(System.currentTimeMillis());
                                JSONObject eventJo = new JSONObject();
                                eventJo.put("uid", YohoAppAgent.getUserId());
                                eventJo.put("sid", YohoAppAgent.getSessionId());
                                // Unlike the event records, this one carries udid and the network
                                // status but has no indx.
                                eventJo.put("udid", YohoAppAgent.getUDID());
                                eventJo.put("type", etype);
                                eventJo.put("net", String.valueOf(SystemUtils.getNetworkStatus(context)));
                                // paramJo stays null when param is null, and putting null removes
                                // the key, so such a record has no param field at all. An empty
                                // array gives an empty object instead.
                                JSONObject paramJo = null;
                                if (param != null) {
                                    paramJo = buildNewJsonObj();
                                    for (int i = 0, size = param.length; i < size; ) {
                                        try {
                                            // On an odd length, the missing value throws, and the
                                            // outer catch logs and breaks. Only Integer, String,
                                            // Long and Double values are kept.
                                            Object value = param[i + 1];
                                            try {
                                                if (value instanceof Integer) {
                                                    paramJo.put((String) param[i], (Integer) value);
                                                } else if (value instanceof String) {
                                                    paramJo.put((String) param[i], (String) value);
                                                } else if (value instanceof Long) {
                                                    paramJo.put((String) param[i], (Long) value);
                                                } else if (value instanceof Double) {
                                                    paramJo.put((String) param[i], (Double) value);
                                                }
                                            } catch (Throwable e) {
                                                Logger.e(TAG, "onPerformance put error");
                                            }
                                        } catch (Throwable e) {
                                            Logger.e(TAG, "onPerformance error");
                                            break;
                                        }
                                        // The step is placed after the try, so a failed put still
                                        // moves on to the next pair.
                                        i = i + 2;
                                    }
                                }
                                eventJo.put("param", paramJo);
                                String data = eventJo.toString();
                                // Stored in the performance table only; no report call follows, so
                                // nothing here sends the row.
                                writeLog(context, "performance", data, ts);
                            } catch (Throwable e) {
                                Logger.e(TAG, "onPerformance execute error");
                            }

                        }
                    });
                }
            } else {
                Logger.d(TAG, "can't report");
            }
        } catch (Throwable e) {
            Logger.d(TAG, "onPerformance error");
        }
    }

    //====发送并入库=================================================================
    private static void reportData(final Context context, final String url, final String data, final String
            tableName, final String ts, boolean isImage) {
        // Under policy 3 the record is sent at once and written to tableName only from the error
        // callback, using YohoAppAgent.mContext; a successful send keeps no local copy. Any other
        // policy writes the row directly and sends nothing.
        if (YohoAppAgent.getCurrentPolicy() == 3) {
            ReportPolicyThree reportPolicyThree = new ReportPolicyThree();
            // A new ReportPolicyThree is created for each call. data and tableName are passed
            // along with the user agent and isImage, which every caller here sets to false.
            reportPolicyThree.sendData(context, url, new AsyncRequest.RequestCallback() {
                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onError(String errorCode, String response) {
                    writeLog(YohoAppAgent.mContext, tableName, data, ts);
                }
            }, YohoAppAgent.USER_AGENT, data, isImage, tableName);
        } else {
            writeLog(context, tableName, data, ts);
        }
    }

    //====发送=================================================================
    private static void report(final Context context, final String url, boolean isImage) {
        // Only policy 3 triggers a send; for other policies this method does nothing, and written
        // rows stay stored.
        if (YohoAppAgent.getCurrentPolicy() == 3) {
            ReportPolicyThree reportPolicyThree = new ReportPolicyThree();
            // Both callbacks are empty, so the result of the send is not seen here and a failure
            // leaves no trace.
            reportPolicyThree.send(context, url, new AsyncRequest.RequestCallback() {
                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onError(String errorCode, String response) {
                }
            }, YohoAppAgent.USER_AGENT, isImage);
        }
    }


    private static boolean writeLog(Context context, String type, String data, String ts) {
        boolean status = false;
        try {
            // Adds one row keyed by UDID, app key and session id, with the given type as table
            // name, the JSON text and ts.
            status = DAOFactory.getIYohoDAOInstance(context).addValue(YohoAppAgent.getUDID(), YohoAppAgent.getAppKey(), YohoAppAgent.getSessionId(), type, data, ts);
        } catch (Throwable e) {
            Logger.e(TAG, "writeLog error");
        }
        // Returns addValue's result, or false when it throws; the failure itself is only logged.
        return status;
    }

}
