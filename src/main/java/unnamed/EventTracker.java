/*
 * Builds analytics records as JSON (user events, event batches, performance samples, errors, DNS
 * results, patch info), stores them through AnalyticsDaoImpl and hands them to ReportSender for
 * upload. Every public entry point first reads the is_report preference flag and records nothing
 * when it is false; most then do their work on TaskExecutor, so the caller's thread does not build
 * JSON or touch storage. There are two delivery paths. writeLog followed by dispatchEvent stores
 * the record and then asks the sender to upload. dispatchError sends the record directly in mode 3
 * and stores it only if the send fails; outside mode 3 it just stores it. Event records share one
 * sequence counter, eventIndex, guarded by indexLock, and each public entry point catches
 * Throwable so failures are only logged.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.prirator.common.util.ContentCodeStore;
import com.prirator.yhlogger.LogDispatcher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static-only tracker: all state lives in the static fields below, so every caller in the process
 * shares one sequence counter and one cached application context.
 */
public class EventTracker extends BaseTracker {

    /**
     * Constant monitor for the event counter and also its starting value. Because the field is
     * final, synchronizing on it locks the same object every time, even though eventIndex is
     * rebound to a new Integer on each increment.
     */
    public static final Integer indexLock = 1;

    /**
     * Application context from the most recent call that passed a non-null context; the methods
     * here write this field but do not read it.
     */
    public static Context appContext = null;

    /**
     * Event sequence number shared by every event-style record. It starts at 1 and is
     * pre-incremented under indexLock, so the first record gets indx 2, the next 3, and so on for
     * the life of the process; nothing here persists or resets it.
     */
    public static Integer eventIndex = indexLock;

    public static void reportEvent(Context context, String eventId) {
        // Takes the reportEventWithCid path with no pairs, so the record is stored first and then
        // uploaded through dispatchEvent, rather than sent directly as the pair variants do.
        reportEventWithCid(context, eventId, ExposureConstants.defaultCid, null);
    }

    public static void reportEventWithParams(Context context, String eventId, Object... e) {
        // Goes to dispatchEventWithCid with the default C_ID, so in mode 3 the record is sent
        // directly and kept locally only if sending fails. Example: (ctx, "click", "P_ID", 12)
        // yields param {"P_ID":12, "C_ID":default cid, "AB_TYPE":current user type}.
        dispatchEventWithCid(context, eventId, ExposureConstants.defaultCid, e);
    }

    /*
     * Other names the callers report an event under (with or without parameter pairs); each is
     * reportEventWithParams.
     */
    public static void track(Context context, String eventId, Object... e) {
        reportEventWithParams(context, eventId, e);
    }

    public static void trackEvent(Context context, String eventId, Object... e) {
        reportEventWithParams(context, eventId, e);
    }

    public static void trackEventWithParams(Context context, String eventId, Object... e) {
        reportEventWithParams(context, eventId, e);
    }

    public static void trackWithParams(Context context, String eventId, Object... e) {
        reportEventWithParams(context, eventId, e);
    }

    public static void trackClickEvent(Context context, String eventId, Object... e) {
        reportEventWithParams(context, eventId, e);
    }

    public static void onEvent(Context context, String eventId, Object... e) {
        reportEventWithParams(context, eventId, e);
    }

    public static void onEventWithParams(Context context, String eventId, Object... e) {
        reportEventWithParams(context, eventId, e);
    }

    public static void log(Context context, String eventId, Object... e) {
        reportEventWithParams(context, eventId, e);
    }

    public static void reportEventPairs(Context context, String eventId, Object... e) {
        // Same path as reportEventWithParams: direct dispatch under the default C_ID.
        dispatchEventWithCid(context, eventId, ExposureConstants.defaultCid, e);
    }

    public static void reportEventQueue(Context context, String eventId, ConcurrentLinkedQueue<Object[]> queue) {
        // Sends the whole queue as one record through reportEventBatch; the background task drains
        // the queue, so arrays offered after it starts may stay in it for a later call.
        reportEventBatch(context, eventId, ExposureConstants.defaultCid, queue);
    }

    /**
     * Builds one event record from key/value pairs, stores it under type "events" and then
     * triggers an upload through dispatchEvent. The flag check and task submission run on the
     * caller's thread and the rest runs on TaskExecutor, so indx follows the order in which tasks
     * reach the counter, not the order of the calls.
     */
    public static void reportEventWithCid(final Context context, final String eventId, final String cid, final Object[] e) {
        // Storing getApplicationContext() means the static field holds the process-wide context,
        // not the caller's component.
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        try {
            // Master reporting switch: when this preference is false, nothing is built or stored
            // and only a debug line is logged.
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                AnalyticsLog.logDebug("EventTracker", "can report");
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Capture time used as the storage timestamp in writeLog; the "ts"
                            // field below is read separately and can be a few milliseconds later.
                            String reportTime = String.valueOf(System.currentTimeMillis());
                            AnalyticsLog.logDebug("EventTracker", "EVENT_INDEX++" + eventIndex);
                            int indx;
                            // Incrementing and reading under one lock means two tasks running at
                            // the same time cannot receive the same indx.
                            synchronized (indexLock) {
                                indx = ++eventIndex;
                            }
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("uid", ExposureConstants.getUserId());
                            // indx, like ts, is stored as a string, not as a JSON number.
                            jsonObj.put("indx", String.valueOf(indx));
                            AnalyticsLog.logDebug("EventTracker", "EVENT_INDEX:" + eventIndex);
                            jsonObj.put("ts", System.currentTimeMillis() + "");
                            jsonObj.put("sid", ExposureConstants.getSessionId());
                            jsonObj.put("op", eventId);
                            JSONObject paramJson = createJsonObject();
                            // e is read as alternating key and value entries: even positions are
                            // keys cast to String, odd positions are their values. Example:
                            // {"P_ID", 5, "NAME", "x"} puts P_ID=5 and NAME="x".
                            if (null != e) {// 如果不为空
                                int len = e.length;
                                // Stepping by 2 with i < len means an odd-length array reads
                                // e[len] at its last key. The outer handler catches that index
                                // error, logs it and breaks, so pairs already added are kept.
                                // Example: {"A", 1, "B"} gives {A:1}.
                                for (int i = 0; i < len; i += 2) {
                                    try {
                                        // This read sits outside the inner try, so only an
                                        // out-of-range read ends the loop; a failure while putting
                                        // a single pair is handled by the inner try and the loop
                                        // continues.
                                        Object val = e[i + 1];
                                        try {
                                            // Only Integer, String, Long, Double, JSONObject and
                                            // JSONArray values are stored. A null value or any
                                            // other type, such as Boolean or Float, fails every
                                            // instanceof test and the pair is dropped without a
                                            // log line.
                                            if (val instanceof Integer) {
                                                paramJson.put((String) e[i], (Integer) val);
                                            } else if (val instanceof String) {
                                                paramJson.put((String) e[i], (String) val);
                                            } else if (val instanceof Long) {
                                                paramJson.put((String) e[i], (Long) val);
                                            } else if (val instanceof Double) {
                                                paramJson.put((String) e[i], (Double) val);
                                            } else if (val instanceof JSONObject) {
                                                paramJson.put((String) e[i], (JSONObject) val);
                                            } else if (val instanceof JSONArray) {
                                                paramJson.put((String) e[i], (JSONArray) val);
                                            }
                                        } catch (Throwable ex) {
                                            ex.printStackTrace();
                                            AnalyticsLog.logError("EventTracker", "onEvent put error");
                                        }
                                    } catch (Throwable ex) {
                                        ex.printStackTrace();
                                        AnalyticsLog.logError("EventTracker", "onEvent error");
                                        break;
                                    }
                                }
                            }
                            if (paramJson == null) {
                                paramJson = createJsonObject();
                            }
                            // C_ID and AB_TYPE are written after the caller's pairs, so a caller
                            // key with either name is overwritten. Example: pairs {"C_ID", "x"}
                            // with cid "home" end as C_ID="home".
                            paramJson.put("C_ID", cid);
                            // AB_TYPE is read from ContentCodeStore when the task runs, not at the
                            // moment the event was reported.
                            paramJson.put("AB_TYPE", ContentCodeStore.getInstance(context).getUserType());
                            jsonObj.put("param", paramJson);
                            String json = jsonObj.toString();
                            // The record is stored before any upload attempt. dispatchEvent gets
                            // only a null url and no JSON, so this record is not handed to the
                            // sender directly; outside mode 3 it simply stays in storage.
                            writeLog(context, "events", json, reportTime);
                            dispatchEvent(context, null, false);
                        } catch (Throwable ee) {
                            AnalyticsLog.logError("EventTracker", "onEvent execute error");
                        }
                    }
                });

            } else {
                AnalyticsLog.logDebug("EventTracker", "can't report");
            }
        } catch (Throwable ee) {
            // Also catches failures from PreferenceUtil or from task submission on the caller's
            // thread, so these do not reach the caller.
            AnalyticsLog.logDebug("EventTracker", "onEvent error");
        }
    }

    /**
     * Takes a ready-made param object instead of pairs. Like reportEventWithCid, it stores under
     * "events" and then calls dispatchEvent, but it sets C_ID to the default cid and adds no
     * AB_TYPE.
     */
    public static void reportEventJson(final Context context, final String eventId, final JSONObject paramJson) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        try {
            // Same master switch as the other entry points.
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                AnalyticsLog.logDebug("EventTracker", "can report");
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String reportTime = String.valueOf(System.currentTimeMillis());
                            AnalyticsLog.logDebug("EventTracker", "EVENT_INDEX++" + eventIndex);
                            int indx;
                            synchronized (indexLock) {
                                indx = ++eventIndex;
                            }
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("uid", ExposureConstants.getUserId());
                            jsonObj.put("indx", String.valueOf(indx));
                            AnalyticsLog.logDebug("EventTracker", "EVENT_INDEX:" + eventIndex);
                            jsonObj.put("ts", System.currentTimeMillis() + "");
                            jsonObj.put("sid", ExposureConstants.getSessionId());
                            jsonObj.put("op", eventId);
                            JSONObject param;
                            // A null param becomes a new empty object. Otherwise the caller's
                            // JSONObject itself is used, so the C_ID put below lands in the
                            // caller's object and stays visible to the caller afterwards.
                            if (paramJson == null) {
                                param = createJsonObject();
                            } else {
                                param = paramJson;
                            }
                            // Overwrites any C_ID the caller already put in paramJson.
                            param.put("C_ID", ExposureConstants.defaultCid);
                            jsonObj.put("param", param);
                            String json = jsonObj.toString();
                            writeLog(context, "events", json, reportTime);
                            dispatchEvent(context, null, false);
                        } catch (Throwable ee) {
                            AnalyticsLog.logError("EventTracker", "onEvent execute error");
                        }
                    }
                });

            } else {
                AnalyticsLog.logDebug("EventTracker", "can't report");
            }
        } catch (Throwable ee) {
            AnalyticsLog.logDebug("EventTracker", "onEvent error");
        }
    }

    /**
     * Builds the same record as reportEventWithCid (indx, ts, sid, op, pairs, C_ID, AB_TYPE) but
     * delivers it through dispatchError. In mode 3 the JSON is sent directly and stored only if
     * the send fails; in other modes it is stored under "events" and not uploaded here.
     */
    public static void dispatchEventWithCid(final Context context, final String eventId, final String cid, final Object[] e) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                AnalyticsLog.logDebug("EventTracker", "can report");
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String reportTime = String.valueOf(System.currentTimeMillis());
                            AnalyticsLog.logDebug("EventTracker", "EVENT_INDEX++" + eventIndex);
                            int indx;
                            synchronized (indexLock) {
                                indx = ++eventIndex;
                            }
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("uid", ExposureConstants.getUserId());
                            jsonObj.put("indx", String.valueOf(indx));
                            AnalyticsLog.logDebug("EventTracker", "EVENT_INDEX:" + eventIndex);
                            jsonObj.put("ts", System.currentTimeMillis() + "");
                            jsonObj.put("sid", ExposureConstants.getSessionId());
                            jsonObj.put("op", eventId);
                            JSONObject paramJson = createJsonObject();
                            // Pairs are parsed as in reportEventWithCid: an odd length stops at
                            // the last key, and non-String keys and unsupported value types are
                            // skipped.
                            if (null != e) {// 如果不为空
                                int len = e.length;
                                for (int i = 0; i < len; i += 2) {
                                    try {
                                        Object val = e[i + 1];
                                        try {
                                            if (val instanceof Integer) {
                                                paramJson.put((String) e[i], (Integer) val);
                                            } else if (val instanceof String) {
                                                paramJson.put((String) e[i], (String) val);
                                            } else if (val instanceof Long) {
                                                paramJson.put((String) e[i], (Long) val);
                                            } else if (val instanceof Double) {
                                                paramJson.put((String) e[i], (Double) val);
                                            } else if (val instanceof JSONObject) {
                                                paramJson.put((String) e[i], (JSONObject) val);
                                            } else if (val instanceof JSONArray) {
                                                paramJson.put((String) e[i], (JSONArray) val);
                                            }
                                        } catch (Throwable ex) {
                                            ex.printStackTrace();
                                            AnalyticsLog.logError("EventTracker", "onEvent put error");
                                        }
                                    } catch (Throwable ex) {
                                        ex.printStackTrace();
                                        AnalyticsLog.logError("EventTracker", "onEvent error");
                                        break;
                                    }
                                }
                            }
                            if (paramJson == null) {
                                paramJson = createJsonObject();
                            }
                            // Written after the pairs, so cid wins over any C_ID the caller
                            // supplied.
                            paramJson.put("C_ID", cid);
                            paramJson.put("AB_TYPE", ContentCodeStore.getInstance(context).getUserType());
                            jsonObj.put("param", paramJson);
                            String json = jsonObj.toString();
                            // url is null and errorType is empty, so the NETWORK-only logging in
                            // dispatchError's onReceive never applies to events.
                            dispatchError(context, null, json, "events", "", reportTime, false);
                        } catch (Throwable ee) {
                            AnalyticsLog.logError("EventTracker", "onEvent execute error");
                        }
                    }
                });

            } else {
                AnalyticsLog.logDebug("EventTracker", "can't report");
            }
        } catch (Throwable ee) {
            AnalyticsLog.logDebug("EventTracker", "onEvent error");
        }
    }

    /**
     * Packs many parameter arrays into one event record. Each array becomes an object in
     * param.DATA, each object gets C_ID, and AB_TYPE is set once on param; delivery goes through
     * dispatchError. Example: queue [{"P_ID",5,"IMAGE_URL","u"}, {"P_ID",6,"NAME",""}] gives DATA
     * [{"P_ID":5,"C_ID":cid},{"P_ID":6,"C_ID":cid}].
     */
    public static void reportEventBatch(final Context context, final String eventid, final String cid, final ConcurrentLinkedQueue<Object[]> queue) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                AnalyticsLog.logDebug("EventTracker", "can report");
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String reportTime = String.valueOf(System.currentTimeMillis());
                            AnalyticsLog.logDebug("EventTracker", "EVENT_INDEX++" + eventIndex);
                            int indx;
                            synchronized (indexLock) {
                                indx = ++eventIndex;
                            }
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("uid", ExposureConstants.getUserId());
                            jsonObj.put("indx", String.valueOf(indx));
                            AnalyticsLog.logDebug("EventTracker", "EVENT_INDEX:" + eventIndex);
                            jsonObj.put("ts", System.currentTimeMillis() + "");
                            jsonObj.put("sid", ExposureConstants.getSessionId());
                            jsonObj.put("op", eventid);
                            JSONObject paramJson = new JSONObject();
                            JSONArray dateArray = new JSONArray();
                            // A null queue still produces a record, with an empty DATA array.
                            if (null != queue) {
                                // The size is read once, so at most that many arrays are polled;
                                // arrays added by other threads during the loop stay in the queue.
                                int len = queue.size();
                                for (int i = 0; i < len; i++) {
                                    try {
                                        JSONObject json = new JSONObject();
                                        // poll returns null if another consumer emptied the queue
                                        // first. e.length then throws, the outer handler logs and
                                        // breaks, and the objects already built remain in DATA.
                                        Object e[] = queue.poll();
                                        for (int j = 0; j < e.length; j += 2) {
                                            // This read is outside the per-pair try, so an
                                            // odd-length array throws to the outer handler. That
                                            // array's object is not added and the batch stops,
                                            // even though the array has already been taken off the
                                            // queue.
                                            Object val = e[j + 1];
                                            try {
                                                // IMAGE_URL and exposureEnd entries are left out of
                                                // the uploaded object. A null key makes equals
                                                // throw; the per-pair handler catches it and only
                                                // that pair is skipped.
                                                if (e[j].equals("IMAGE_URL") || e[j].equals("exposureEnd")) {
                                                    continue;
                                                }

                                                // Null values and values whose text is blank are
                                                // skipped here, unlike the single-event paths, which
                                                // keep empty strings. Example: "NAME","" is dropped,
                                                // while "NAME","x" is kept.
                                                if (val == null || StringUtil.isBlank(val.toString())) {
                                                    continue;
                                                }

                                                if (val instanceof Integer) {
                                                    json.put((String) e[j], (Integer) val);
                                                } else if (val instanceof String) {
                                                    json.put((String) e[j], (String) val);
                                                } else if (val instanceof Long) {
                                                    json.put((String) e[j], (Long) val);
                                                } else if (val instanceof Double) {
                                                    json.put((String) e[j], (Double) val);
                                                } else if (val instanceof JSONObject) {
                                                    json.put((String) e[j], (JSONObject) val);
                                                } else if (val instanceof JSONArray) {
                                                    json.put((String) e[j], (JSONArray) val);
                                                }
                                            } catch (Throwable ex) {
                                                ex.printStackTrace();
                                                AnalyticsLog.logError("EventTracker", "onEvent put error");
                                            }
                                        }
                                        // C_ID is added to each element after its pairs, so it
                                        // replaces any C_ID the array carried.
                                        json.put("C_ID", cid);
                                        dateArray.put(json);
                                    } catch (Throwable ex) {
                                        ex.printStackTrace();
                                        AnalyticsLog.logError("EventTracker", "onEvent error");
                                        break;
                                    }
                                }
                            }
                            // AB_TYPE sits once on param, next to DATA, rather than in each
                            // element.
                            paramJson.put("AB_TYPE", ContentCodeStore.getInstance(context).getUserType());
                            paramJson.put("DATA", dateArray);
                            jsonObj.put("param", paramJson);
                            String json = jsonObj.toString();
                            // In mode 3 the batch is not stored before sending; a failed send
                            // stores the whole batch as one "events" record.
                            dispatchError(context, null, json, "events", "", reportTime, false);
                        } catch (Throwable ee) {
                            AnalyticsLog.logError("EventTracker", "onEvent execute error");
                        }
                    }
                });
            } else {
                AnalyticsLog.logDebug("EventTracker", "can't report");
            }
        } catch (Throwable ee) {
            AnalyticsLog.logDebug("EventTracker", "onEvent error");
        }
    }

    /**
     * Records a performance sample under type "performance". It needs the general reporting flag
     * and a separate performance flag; if only the second is false, nothing happens and nothing is
     * logged. The record has no indx or ts but carries udid, the given type and the network type,
     * and it is only stored: no dispatch follows writeLog.
     */
    public static void reportPerformance(final Context context, final String type, final Object[] e) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.performance_is_report")) {
                    TaskExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            AnalyticsLog.logDebug("EventTracker", "can report");
                            try {
                                String reportTime = String.valueOf(System.currentTimeMillis());
                                JSONObject jsonObj = new JSONObject();
                                jsonObj.put("uid", ExposureConstants.getUserId());
                                jsonObj.put("sid", ExposureConstants.getSessionId());
                                jsonObj.put("udid", ExposureConstants.getUdid());
                                jsonObj.put("type", type);
                                // net holds SystemUtils' network type converted to a string.
                                jsonObj.put("net", String.valueOf(SystemUtils.getNetworkType(context)));
                                // Left null when e is null; JSONObject.put with a null value
                                // removes the key, so such a record has no param field at all.
                                JSONObject paramJson = null;
                                try {
                                    if (null != e) {// 如果不为空
                                        paramJson = createJsonObject();
                                        int len = e.length;
                                        // As in the event paths, an odd-length array ends the loop
                                        // at its last key and keeps the earlier pairs.
                                        for (int i = 0; i < len; i += 2) {
                                            try {
                                                Object val = e[i + 1];
                                                try {
                                                    // Only Integer, String, Long and Double are kept
                                                    // here; JSONObject and JSONArray values, which the
                                                    // event paths accept, are dropped.
                                                    if (val instanceof Integer) {
                                                        paramJson.put((String) e[i], (Integer) val);
                                                    } else if (val instanceof String) {
                                                        paramJson.put((String) e[i], (String) val);
                                                    } else if (val instanceof Long) {
                                                        paramJson.put((String) e[i], (Long) val);
                                                    } else if (val instanceof Double) {
                                                        paramJson.put((String) e[i], (Double) val);
                                                    }
                                                } catch (Throwable ex) {
                                                    AnalyticsLog.logError("EventTracker", "onPerformance put error");
                                                }
                                            } catch (Throwable ex) {

                                                AnalyticsLog.logError("EventTracker", "onPerformance error");
                                                break;
                                            }
                                        }
                                    }
                                } catch (Throwable ts) {
                                    AnalyticsLog.logError("EventTracker", "onPerformance error");
                                }
                                jsonObj.put("param", paramJson);
                                String json = jsonObj.toString();
                                writeLog(context, "performance", json, reportTime);
                            } catch (Throwable se) {
                                AnalyticsLog.logError("EventTracker", "onPerformance execute error");
                            }
                        }
                    });
                }
            } else {
                AnalyticsLog.logDebug("EventTracker", "can't report");
            }
        } catch (Throwable ee) {
            AnalyticsLog.logDebug("EventTracker", "onPerformance error");
        }

    }

    /**
     * Builds an error record (uid, sid, ts, et = errorType, param) on the caller's thread and
     * delivers it through dispatchError under type "errors". eventId is passed on as
     * dispatchError's url, which is why the wrappers below pass a report address in that position.
     * For NETWORK and IMAGELOAD, sending waits for a probe whose outcome is first added to param.
     */
    public static void reportError(final Context context, final String eventId, final String errorType, final JSONObject param) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                AnalyticsLog.logDebug("EventTracker", "can report");
                // Final so the probe callbacks can add to it after this method has returned.
                final JSONObject jsonObj = createJsonObject();
                try {
                    jsonObj.put("uid", ExposureConstants.getUserId());
                    jsonObj.put("sid", ExposureConstants.getSessionId());
                    // The same ts goes into the record and serves as the storage time, so a stored
                    // copy shows when the error was reported, not when the probe finished.
                    final String ts = String.valueOf(System.currentTimeMillis());
                    jsonObj.put("ts", ts);
                    jsonObj.put("et", errorType);
                    jsonObj.put("param", param);
                    // This snapshot is used only on the direct path; the probe callbacks serialize
                    // jsonObj again so that tec and cts are included.
                    final String json = jsonObj.toString();
                    // Only these two types wait for the probe. Any other errorType, including
                    // null, is dispatched at once with the record as built.
                    if (TextUtils.equals(errorType, "NETWORK") || TextUtils.equals(errorType, "IMAGELOAD")) {
                        AnalyticsDaoImpl.getInstance(context);
                        // probe a public site and attach its result to the error before sending
                        HttpUtil http = new HttpUtil();
                        http.setListener(new HttpUtil.HttpCallback() {
                            @Override
                            public void onSuccess(String data) {
                                AnalyticsLog.logDebug("EventTracker", "onSuccess");
                                try {
                                    // On success tec becomes "200" and cts holds the response
                                    // body. param is the caller's object, so it gains these keys
                                    // too; putting it back into jsonObj re-attaches that same
                                    // object.
                                    param.put("tec", "200");
                                    param.put("cts", data);
                                    jsonObj.put("param", param);
                                } catch (Throwable e) {
                                }
                                // Both outcome callbacks end with the same dispatch and differ
                                // only in the tec and cts they wrote.
                                dispatchError(context, eventId, jsonObj.toString(), "errors", errorType, ts, false);
                            }

                            @Override
                            public void onReceive(String action) {
                            }

                            @Override
                            public void onFailure(String tecode, String cts) {
                                AnalyticsLog.logDebug("EventTracker", "onError");

                                try {
                                    // On failure tec and cts take the code and text HttpUtil
                                    // reports, replacing the empty values the NETWORK and
                                    // IMAGELOAD wrappers put in.
                                    param.put("tec", tecode);
                                    param.put("cts", cts);
                                    jsonObj.put("param", param);
                                } catch (Throwable e) {
                                }
                                dispatchError(context, eventId, jsonObj.toString(), "errors", errorType, ts, false);
                            }
                        });
                        String url = "http://m.baidu.com/";
                        http.get(url, "");
                    } else {
                        // Errors that skip the probe are dispatched immediately with the earlier
                        // snapshot.
                        dispatchError(context, eventId, json, "errors", errorType, ts, false);
                    }

                } catch (Throwable se) {
                    AnalyticsLog.logError("EventTracker", "onError error");
                }
            }
        } catch (Throwable ee) {
            AnalyticsLog.logError("EventTracker", "onError");
        }
    }

    /**
     * Runs dispatchEvent on the caller's thread with eventId as the upload url, without building
     * or storing a record; outside mode 3 it does nothing.
     */
    public static void reportErrorLog(final Context context, final String eventId) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                AnalyticsLog.logDebug("EventTracker", "can report");
                dispatchEvent(context, eventId, false);
            }
        } catch (Throwable ee) {
            AnalyticsLog.logError("EventTracker", "onError");
        }
    }

    /**
     * Records DNS results for the given uid: device network state and app version at the top
     * level, and param as an array with one object per dnsList entry. The record is stored under
     * "dnsdata", then dispatchEvent is asked to upload it to a fixed DNS report address.
     */
    public static void reportDns(final Context context, final String uid, final List<Object[]> dnsList) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        AnalyticsLog.logDebug("EventTracker", "can report");
                        JSONObject jsonObj = createJsonObject();
                        try {
                            String reportTime = String.valueOf(System.currentTimeMillis());
                            // netstatus is the int 1 or 0, unlike the string-valued fields of
                            // event records.
                            jsonObj.put("netstatus", SystemUtils.isNetworkAvailable(context) ? 1 : 0);
                            // uid comes from the caller, not from ExposureConstants as in event
                            // records.
                            jsonObj.put("uid", uid);
                            jsonObj.put("provider", SystemUtils.getProvider(context));
                            jsonObj.put("net", SystemUtils.getNetworkName(context));
                            UpdateInfo appInfo = SystemUtil.getAppVersion(context);
                            // appversion is omitted when SystemUtil returns no app info.
                            if (appInfo != null) {
                                jsonObj.put("appversion", appInfo.mVerName);
                            }
                            JSONArray jsonArray = createJsonArray();
                            if (null != dnsList) {
                                for (int i = 0; i < dnsList.size(); i++) {
                                    // A null entry still adds an empty object at index i, so
                                    // positions in param match positions in dnsList.
                                    Object e[] = dnsList.get(i);
                                    JSONObject json = createJsonObject();
                                    if (null != e) {// 如果不为空
                                        int len2 = e.length;
                                        for (int j = 0; j < len2; j += 2) {
                                            try {
                                                Object val = e[j + 1];
                                                try {
                                                    // Only Integer, String, Long and Double values are
                                                    // kept. An odd-length entry ends its own loop at its
                                                    // last key without affecting the other entries.
                                                    if (val instanceof Integer) {
                                                        json.put((String) e[j], (Integer) val);
                                                    } else if (val instanceof String) {
                                                        json.put((String) e[j], (String) val);
                                                    } else if (val instanceof Long) {
                                                        json.put((String) e[j], (Long) val);
                                                    } else if (val instanceof Double) {
                                                        json.put((String) e[j], (Double) val);
                                                    }
                                                } catch (Throwable ex) {
                                                    AnalyticsLog.logError("EventTracker", "onDNS put error");
                                                }
                                            } catch (Throwable ex) {
                                                AnalyticsLog.logError("EventTracker", "onDNS error");
                                                break;
                                            }
                                        }
                                    }
                                    // put(i, ...) places each object at the same index as its
                                    // source entry.
                                    jsonArray.put(i, json);
                                }
                            }
                            jsonObj.put("param", jsonArray);

                            String json = jsonObj.toString();
                            writeLog(context, "dnsdata", json, reportTime);

                            // Unlike event dispatch, this passes an explicit DNS report address as
                            // the url.
                            dispatchEvent(context, "http://error-report.example/android_dns_report.do", false);
                        } catch (Throwable ee) {
                            AnalyticsLog.logError("EventTracker", "onDNS error" + ee.getMessage());
                        }
                    }
                });

            }
        } catch (Throwable ee) {
            AnalyticsLog.logError("EventTracker", "onDNS");
        }
    }

    /**
     * Records which patch type and version are in use, stores it under "patch", then hands off to
     * dispatchEvent with the patch report address.
     */
    public static void reportPatch(final Context context, final String uid, final String patchType, final String patchVersion) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        AnalyticsLog.logDebug("EventTracker", "can report");
                        JSONObject jsonObj = createJsonObject();
                        try {
                            final String reportTime = String.valueOf(System.currentTimeMillis());
                            jsonObj.put("uid", uid);
                            // ts equals the storage time passed to writeLog.
                            jsonObj.put("ts", reportTime);
                            JSONObject json = createJsonObject();
                            json.put("patcht", patchType);
                            json.put("patchv", patchVersion);
                            jsonObj.put("param", json);
                            String jsonStr = jsonObj.toString();
                            // Stored through ExposureConstants.defaultContext, not the caller's
                            // context; the boolean from addRecord is only logged.
                            boolean inserted = writeLog(ExposureConstants.defaultContext, "patch", jsonStr, reportTime);
                            AnalyticsLog.logDebug("EventTracker", "patch is inserted into DB:" + inserted);
                            dispatchEvent(context, "http://error-report.example/android_patch_report.do", false);
                        } catch (Throwable se) {
                            AnalyticsLog.logError("EventTracker", "onError error");
                        }
                    }
                });

            }
        } catch (Throwable ee) {
            AnalyticsLog.logError("EventTracker", "onError");
        }

    }

    /**
     * Builds a NETWORK error param (ec, ei, optional method/body/response, empty tec and cts) on
     * TaskExecutor and passes it to reportError. reportError checks the reporting flag again and
     * runs the probe before sending. Unlike the event methods, this does not update appContext.
     */
    public static void reportNetworkError(final Context context, final String eventId, final String ec, final String method, final String body, final String response) {
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject param = createJsonObject();
                            param.put("ec", ec);
                            param.put("ei", eventId);
                            // A null or empty method, body or response is omitted rather than
                            // written as an empty string.
                            if (!TextUtils.isEmpty(method)) {
                                param.put("method", method);
                            }

                            if (!TextUtils.isEmpty(body)) {
                                param.put("body", body);
                            }

                            if (!TextUtils.isEmpty(response)) {
                                param.put("response", response);
                            }

                            // Empty values for the probe outcome; whichever of reportError's
                            // callbacks runs overwrites both.
                            param.put("tec", "");
                            param.put("cts", "");
                            reportError(context, "http://error-report.example/android_report.do", "NETWORK", param);
                        } catch (Throwable ee) {
                            AnalyticsLog.logError("EventTracker", "onNetworkError error");
                        }
                    }
                });
            }
        } catch (Throwable ee) {
            AnalyticsLog.logError("EventTracker", "onNetworkError error");
        }
    }

    /**
     * Same param as reportNetworkError but without tec and cts. With errorType "PoC", reportError
     * skips the probe and dispatches directly.
     */
    public static void reportPocError(final Context context, final String eventId, final String ec, final String method, final String body, final String response) {
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject param = createJsonObject();
                            param.put("ec", ec);
                            param.put("ei", eventId);
                            if (!TextUtils.isEmpty(method)) {
                                param.put("method", method);
                            }

                            if (!TextUtils.isEmpty(body)) {
                                param.put("body", body);
                            }

                            if (!TextUtils.isEmpty(response)) {
                                param.put("response", response);
                            }

                            reportError(context, "http://error-report.example/android_report.do", "PoC", param);
                        } catch (Throwable ee) {
                            AnalyticsLog.logError("EventTracker", "onPocError error");
                        }
                    }
                });
            }
        } catch (Throwable ee) {
            AnalyticsLog.logError("EventTracker", "onNetPocError error");
        }

    }

    /**
     * IMAGELOAD error with ec, ei and an optional response; reportError's probe fills tec and cts
     * just as for NETWORK.
     */
    public static void reportImageError(final Context context, final String eventId, final String ec, final String response) {
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject param = createJsonObject();
                            param.put("ec", ec);
                            param.put("ei", eventId);
                            if (!TextUtils.isEmpty(response)) {
                                param.put("response", response);
                            }

                            param.put("tec", "");
                            param.put("cts", "");
                            reportError(context, "http://error-report.example/android_report.do", "IMAGELOAD", param);
                        } catch (Throwable ee) {
                            AnalyticsLog.logError("EventTracker", "onImageError error");
                        }
                    }
                });
            }
        } catch (Throwable ee) {
            AnalyticsLog.logError("EventTracker", "onImageError error");
        }
    }

    /**
     * Same fields as reportPocError, with errorType "ANALYTICS"; dispatched without the probe.
     */
    public static void reportAnalyticsError(final Context context, final String eventId, final String ec, final String method, final String body, final String response) {
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject param = createJsonObject();
                            param.put("ec", ec);
                            param.put("ei", eventId);
                            if (!TextUtils.isEmpty(method)) {
                                param.put("method", method);
                            }

                            if (!TextUtils.isEmpty(body)) {
                                param.put("body", body);
                            }

                            if (!TextUtils.isEmpty(response)) {
                                param.put("response", response);
                            }

                            reportError(context, "http://error-report.example/android_report.do", "ANALYTICS", param);
                        } catch (Throwable ee) {
                            AnalyticsLog.logError("EventTracker", "onPocError error");
                        }
                    }
                });
            }
        } catch (Throwable ee) {
            AnalyticsLog.logError("EventTracker", "onNetPocError error");
        }

    }

    /**
     * Sends only ei, under errorType "WVNOTHTTPS"; there is no probe, since only NETWORK and
     * IMAGELOAD trigger one.
     */
    public static void reportWebViewNoHttps(final Context context, final String eventId) {
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject param = createJsonObject();
                            param.put("ei", eventId);
                            reportError(context, "http://error-report.example/android_report.do", "WVNOTHTTPS", param);
                        } catch (Throwable ee) {
                            AnalyticsLog.logError("EventTracker", "onPocError error");
                        }
                    }
                });
            }
        } catch (Throwable ee) {
            AnalyticsLog.logError("EventTracker", "onNetPocError error");
        }

    }

    /**
     * Same shape as reportWebViewNoHttps, with errorType "WVMETA".
     */
    public static void reportWebViewMeta(final Context context, @NonNull final String eventId) {
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject param = createJsonObject();
                            param.put("ei", eventId);
                            reportError(context, "http://error-report.example/android_report.do", "WVMETA", param);
                        } catch (Throwable ee) {
                            AnalyticsLog.logError("EventTracker", "onWebViewMetaError error");
                        }
                    }
                });
            }
        } catch (Throwable ee) {
            AnalyticsLog.logError("EventTracker", "onWebViewMetaError error");
        }
    }

    /**
     * Wraps body as the only param field under "CDNCHANGE".
     */
    public static void reportCdnChange(final Context context, @NonNull final String body) {
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject param = createJsonObject();
                            param.put("body", body);
                            reportError(context, "http://error-report.example/android_report.do", "CDNCHANGE", param);
                        } catch (Throwable ee) {
                            AnalyticsLog.logError("EventTracker", "onImgCdnChange error");
                        }
                    }
                });
            }
        } catch (Throwable ee) {
            AnalyticsLog.logError("EventTracker", "onImgCdnChange error");
        }
    }

    /**
     * Passes the caller's param object straight to reportError with "CENTERCHANGE", so that object
     * itself becomes part of the record.
     */
    public static void reportCenterChange(final Context context, @NonNull final JSONObject param) {
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            reportError(context, "http://error-report.example/android_report.do", "CENTERCHANGE", param);
                        } catch (Throwable ee) {
                            AnalyticsLog.logError("EventTracker", "onImgCdnChange error");
                        }
                    }
                });
            }
        } catch (Throwable ee) {
            AnalyticsLog.logError("EventTracker", "onImgCdnChange error");
        }
    }


    /**
     * Single code field under "ORDERCODE".
     */
    public static void reportOrderCode(final Context context, @NonNull final String code) {
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject param = createJsonObject();
                            param.put("code", code);
                            reportError(context, "http://error-report.example/android_report.do", "ORDERCODE", param);
                        } catch (Throwable ee) {
                            AnalyticsLog.logError("EventTracker", "onImgCdnChange error");
                        }
                    }
                });
            }
        } catch (Throwable ee) {
            AnalyticsLog.logError("EventTracker", "onImgCdnChange error");
        }
    }


    /**
     * uid goes inside param here, while reportError also puts ExposureConstants' user id at the
     * top level, so both appear in the record and can differ.
     */
    public static void reportUserLogin(final Context context, @NonNull final String uid, @NonNull final String eventId) {
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject param = createJsonObject();
                            param.put("uid", uid);
                            param.put("ei", eventId);
                            reportError(context, "http://error-report.example/android_report.do", "ULOGIN", param);
                        } catch (Throwable ee) {
                            AnalyticsLog.logError("EventTracker", "onImgCdnChange error");
                        }
                    }
                });
            }
        } catch (Throwable ee) {
            AnalyticsLog.logError("EventTracker", "onImgCdnChange error");
        }
    }


    /**
     * Same as reportPocError, with errorType "LPOC".
     */
    public static void reportLpocError(final Context context, final String eventId, final String ec, final String method, final String body, final String response) {
        try {
            if (PreferenceUtil.getInstance(context).getBoolean("cn.yohoutils.analytics.is_report")) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject param = createJsonObject();
                            param.put("ec", ec);
                            param.put("ei", eventId);
                            if (!TextUtils.isEmpty(method)) {
                                param.put("method", method);
                            }

                            if (!TextUtils.isEmpty(body)) {
                                param.put("body", body);
                            }

                            if (!TextUtils.isEmpty(response)) {
                                param.put("response", response);
                            }

                            reportError(context, "http://error-report.example/android_report.do", "LPOC", param);
                        } catch (Throwable ee) {
                            AnalyticsLog.logError("EventTracker", "onPocError error");
                        }
                    }
                });
            }
        } catch (Throwable ee) {
            AnalyticsLog.logError("EventTracker", "onNetPocError error");
        }

    }

    /**
     * Triggers an upload only in mode 3; in any other mode it returns at once and stored records
     * wait. The callbacks are empty, so this class neither logs nor retries a failed upload here,
     * and url may be null.
     */
    private static void dispatchEvent(Context context, String url, boolean isCompress) {
        if (ExposureConstants.getMode() == 3) {
            ReportSender rs = new ReportSender();
            rs.send(context, url, new HttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) {
                }

                @Override
                public void onReceive(String action) {
                }

                @Override
                public void onFailure(String tecode, String cts) {

                }
            }, ExposureConstants.uploadUrl, isCompress);
        }

    }

    /**
     * Delivers records that are built but not yet stored. In mode 3 the JSON goes to ReportSender
     * along with its type and is written to storage only from onFailure; in other modes it goes
     * straight to storage under type, with ts as the time.
     */
    private static void dispatchError(final Context context, final String url, final String json, final String type, final String errorType, final String ts, boolean isCompress) {
        if (ExposureConstants.getMode() == 3) {
            ReportSender rs = new ReportSender();
            rs.send(context, url, new HttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) {
                }

                @Override
                public void onReceive(String action) {
                    // For NETWORK errors, a non-empty action string is forwarded to LogDispatcher
                    // as an HTTP error line; other types ignore it.
                    if (TextUtils.equals("NETWORK", errorType) && !TextUtils.isEmpty(action)) {
                        LogDispatcher.error("error", "HTTP Error:" + action);
                    }

                }

                @Override
                public void onFailure(String tecode, String cts) {
                    // keep the record locally when sending fails
                    writeLog(ExposureConstants.defaultContext, type, json, ts);
                }
            }, ExposureConstants.uploadUrl, json, isCompress, type);
        } else {
            // Uses the caller's context, while onFailure above writes through
            // ExposureConstants.defaultContext.
            writeLog(context, type, json, ts);
        }

    }


    /**
     * Adds one record tagged with udid, app key, session id and type. Returns false if addRecord
     * returns false or throws; the exception is logged and not rethrown, so callers cannot tell
     * these two cases apart.
     */
    private static boolean writeLog(final Context context, final String type, final String json, final String reportTime) {
        boolean inserted = false;
        try {
            inserted = AnalyticsDaoImpl.getInstance(context).addRecord(ExposureConstants.getUdid(), ExposureConstants.getAppKey(),
                    ExposureConstants.getSessionId(), type, json, reportTime);
        } catch (Throwable re) {
            AnalyticsLog.logError("EventTracker", "writeLog error");
        }
        return inserted;
    }

    /**
     * Each call returns a new empty object, so every record and pair loop gets its own instance
     * rather than a shared one.
     */
    private static JSONObject createJsonObject() {
        return new JSONObject();
    }

    private static JSONArray createJsonArray() {
        return new JSONArray();
    }


}
