/*
 * Keeps analytics records in one SQLite table, analytics, where rows written here carry udid,
 * app_key, session_id, a type (device, status, events, errors, performance, dnsdata or patch),
 * content, time, post_status and url. Recording code calls addRecord, updateDevice and
 * updateContent. The upload path calls reconstructAllSessions, or its Extra variant, to build one
 * JSON text from rows whose post_status is "0", together with a SessionBundle listing which rows
 * went in. That same bundle is then passed to modifyPostStatus or removeSessions, which pair
 * session ids with its details by index. Every method shares one lazily opened SQLiteDatabase
 * through the database field, and the multi-step methods run inside a transaction that
 * endTransaction closes in a finally block.
 */
package unnamed;

import cn.prirator.analytics.core.db.DBHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Process-wide singleton behind AnalyticsDao; its methods are not synchronized and all go through
 * the single database field, so one connection object serves every caller.
 */
public class AnalyticsDaoImpl implements AnalyticsDao {
    /**
     * Log tag passed to every AnalyticsLog call in this class.
     */
    private final String tag = "YohoDAOImpl";
    /**
     * Created once in the constructor and used only by getDatabase to open the connection.
     */
    private DBHelper helper;
    /**
     * Cached connection. getDatabase fills it once, each public method reassigns it from
     * getDatabase before use, and endTransaction reads it to close the current transaction.
     */
    private SQLiteDatabase database;
    /**
     * Passed to every beginTransactionWithListener call; all three callbacks are empty, so it adds
     * nothing beyond starting the transaction.
     */
    SQLiteTransactionListener transactionListener = new SQLiteTransactionListener() {
        @Override
        public void onBegin() {
        }

        @Override
        public void onCommit() {
        }

        @Override
        public void onRollback() {
        }
    };
    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully constructed
     * object to other threads.
     */
    private volatile static AnalyticsDaoImpl instance;

    private AnalyticsDaoImpl(Context context) {
        helper = new DBHelper(context);
        // Write-ahead logging is switched on before the first open, so the connection that
        // getDatabase later obtains is opened in that mode.
        helper.setWriteAheadLoggingEnabled(true);
    }

    /**
     * The first call creates the instance under the class lock. Later calls return it without
     * locking, and their Context argument is ignored.
     */
    public static AnalyticsDaoImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (AnalyticsDaoImpl.class) {
                if (instance == null) {
                    // Keeps the application context rather than the caller's, so the long-lived
                    // singleton does not hold on to an Activity or Service.
                    instance = new AnalyticsDaoImpl(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Empty; every public method calls it in finally, so the cached connection stays open between
     * calls.
     */
    public void release() {
    }

    /**
     * Opens the connection only while the field is null. After that the same object is returned
     * whatever isReadOnly says, so the first caller decides whether it came from
     * getReadableDatabase or getWritableDatabase. An open failure is logged and the current field
     * is returned, which is null if nothing was ever opened; this is why callers test for null.
     */
    public SQLiteDatabase getDatabase(boolean isReadOnly) {
        try {
            if (database == null) {
                if (isReadOnly) {
                    database = helper.getReadableDatabase();
                } else {
                    database = helper.getWritableDatabase();
                }
            }

        } catch (Throwable e) {
            AnalyticsLog.logError(tag, "getDB error");
        }
        return database;
    }

    /**
     * Inserts one row with post_status "0" and returns true only when insert yields a row id.
     * Performance records whose content JSON has type IMG_LOAD are deduplicated by param.url: if a
     * performance row with that url already exists, nothing is inserted and false is returned. For
     * example, two IMG_LOAD records for the same image url give true and then false. Every other
     * row is stored with url "0".
     */
    @Override
    public boolean addRecord(String udid, String appKey, String sessionId, String type, String content, String time) {
        boolean b = false;
        //如果加入的是performance
        String restUrl = "0";
        try {
            database = getDatabase(false);
            if (database != null) {

                if (TextUtils.equals("performance", type)) {
                    if (content != null) {
                        // Parsing or query errors here are swallowed, so malformed content skips
                        // the duplicate check and the row is still inserted, with url holding "0"
                        // or whatever url was already read.
                        try {
                            JSONObject contentObject = new JSONObject(content);
                            String typeLoad = contentObject.getString("type");
                            if (TextUtils.equals(typeLoad, "IMG_LOAD")) {
                                JSONObject param = contentObject.getJSONObject("param");
                                restUrl = param.getString("url");
                                //查询是否已经存在
                                Cursor cursor = database.query("analytics", new String[]{
                                        "url",
                                }, "type=? And url=?", new String[]{"performance", restUrl}, null, null, null);
                                // The result of moveToFirst is not used; getCount alone decides
                                // whether a match exists.
                                cursor.moveToFirst();
                                if (cursor.getCount() > 0) {
                                    // Closed before the early return; that return still runs the
                                    // finally block below.
                                    closeCursors(cursor);
                                    //说明存在了一条相当于的url不加入数据库了
                                    return false;
                                }
                                closeCursors(cursor);
                            }

                        } catch (Throwable throwable) {
                        }
                    }
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("udid", udid);
                contentValues.put("app_key", appKey);
                contentValues.put("session_id", sessionId);
                contentValues.put("type", type);
                contentValues.put("content", content);
                contentValues.put("time", time);
                contentValues.put("post_status", "0");
                contentValues.put("url", restUrl);
                // insert reports failure as -1 instead of throwing, which leaves b false.
                long row = database.insert("analytics", null, contentValues);
                if (row == -1) {
                } else {
                    b = true;
                }
                if (b) {
                    AnalyticsLog.logDebug(tag, "add value sessionid:" + sessionId + " type:" + type);
                }
            }
        } catch (Throwable e) {
            // Any thrown error, including one from insert, gives false.
            AnalyticsLog.logError(tag, "add value error");
            return false;
        } finally {
            release();
        }
        return b;
    }

    /**
     * Overwrites every column of the matching rows, resetting post_status and url to "0". type is
     * taken from the argument, so passing something other than "device" makes those rows stop
     * matching the device queries used elsewhere in this class.
     */
    @Override
    public boolean updateDevice(String udid, String appKey, String sessionId, String type, String content, String time) {
        try {
            database = getDatabase(false);
            if (database != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("udid", udid);
                contentValues.put("app_key", appKey);
                contentValues.put("session_id", sessionId);
                contentValues.put("type", type);
                contentValues.put("content", content);
                contentValues.put("time", time);
                contentValues.put("post_status", "0");
                contentValues.put("url", "0");
                // This only rewrites existing device rows. If none exist, nothing is inserted. The
                // method returns true only when at least one device row was updated.
                long row = database.update("analytics", contentValues, "type=?", new String[]{"device"});
                return row > 0;
            }
        } catch (Throwable e) {
            AnalyticsLog.logError(tag, "update device error");
            return false;
        } finally {
            release();
        }

        // Reached only when no connection could be obtained.
        return false;
    }


    /**
     * Replaces content on rows matching both session id and type. It returns true unless there is
     * no connection or an error is thrown. update returns the number of rows changed, so zero
     * matches still leave b true.
     */
    @Override
    public boolean updateContent(String sessionid, String type, String content) {
        boolean b = true;
        try {
            database = getDatabase(false);
            if (database != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("content", content);

                long row = database.update("analytics", contentValues, "session_id=? And type=?", new String[]{sessionid, type});
                if (row == -1) {
                    b = false;
                }
                if (b) {
                    AnalyticsLog.logDebug(tag, "update status");
                }
            } else {
                b = false;
            }
        } catch (Throwable e) {
            AnalyticsLog.logError(tag, "update value error");
            return false;
        } finally {
            release();
        }
        return b;
    }

    /**
     * Returns each distinct non-blank session id that has a status row. It uses the same grouping
     * and _id ordering as the status query in reconstructAllSessions, so callers can pair position
     * i here with session detail i of a bundle built from that query. On error the ids collected
     * so far are returned; the list is never null.
     */
    @Override
    public List<String> getAllSessionIds() {
        Cursor cursor = null;
        List<String> listSids = new ArrayList<>();
        try {
            database = getDatabase(true);
            if (database != null) {
                cursor = database.query("analytics", new String[]{
                        "session_id",
                }, "type=?", new String[]{"status"}, "session_id", null, "_id ASC");

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String sid = cursor.getString(cursor.getColumnIndex("session_id"));
                        if (!StringUtil.isBlank(sid)) {
                            listSids.add(sid);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            AnalyticsLog.logError(tag, "search all session error");
        } finally {
            closeCursors(cursor);
            release();
        }
        return listSids;
    }

    /**
     * Sets post_status to status on every row recorded in the bundle. Precondition:
     * sessionIds.get(i) belongs to rebuildResult.getSessionDetails().get(i), as when both come
     * from the same status-row ordering. For example, a session s1 whose detail lists two events
     * and one error gets three updates. All updates share one transaction, so an exception, such
     * as a details list shorter than sessionIds, rolls back every update.
     */
    @Override
    public void modifyPostStatus(List<String> sessionIds, SessionBundle rebuildResult, String status) {
        try {
            database = getDatabase(false);
            if (database != null) {
                database.beginTransactionWithListener(transactionListener);
                // Only a non-null list reaches setTransactionSuccessful; a null list ends the
                // empty transaction without marking it successful.
                if (sessionIds != null) {
                    for (int i = 0, size = sessionIds.size(); i < size; i++) {
                        String sessionId = sessionIds.get(i);
                        SessionBundle.SessionDetail sessionDetail = rebuildResult.getSessionDetails().get(i);
                        List<SessionBundle.RecordDetail> listRecordDetailsEvents = sessionDetail.getEvents();
                        List<SessionBundle.RecordDetail> listRecordDetailsErrors = sessionDetail.getErrors();
                        List<SessionBundle.RecordDetail> listRecordDetailsPerformance = sessionDetail.getPerformance();
                        List<SessionBundle.RecordDetail> listRecordDetailsDNS = sessionDetail.getDnsData();
                        List<SessionBundle.RecordDetail> listRecordDetailsPatch = sessionDetail.getPatch();
                        int sizeEvent = listRecordDetailsEvents.size();
                        int sizeError = listRecordDetailsErrors.size();
                        int sizePerformance = listRecordDetailsPerformance.size();
                        int sizeDNS = listRecordDetailsDNS.size();
                        int sizePatch = listRecordDetailsPatch.size();

                        // One ContentValues is reused for every update, since only post_status
                        // changes.
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("post_status", status);
                        // Rows are matched by session, type, time and udid rather than _id, so all
                        // rows sharing those four values change together.
                        for (int j = 0; j < sizeEvent; j++) {
                            database.update("analytics", contentValues, "session_id=? And type=? And time=? And udid=?", new String[]{sessionId,
                                    "events", listRecordDetailsEvents.get(j).getTime(), listRecordDetailsEvents.get(j).getUdid()});
                        }
                        for (int j = 0; j < sizeError; j++) {
                            database.update("analytics", contentValues, "session_id=? And type=? And time=? And udid=?", new String[]{sessionId,
                                    "errors", listRecordDetailsErrors.get(j).getTime(), listRecordDetailsErrors.get(j).getUdid()});
                        }
                        for (int j = 0; j < sizePerformance; j++) {
                            database.update("analytics", contentValues, "session_id=? And type=? And time=? And udid=?", new String[]{sessionId,
                                    "performance", listRecordDetailsPerformance.get(j).getTime(), listRecordDetailsPerformance.get(j).getUdid()});
                        }
                        for (int j = 0; j < sizeDNS; j++) {
                            database.update("analytics", contentValues, "session_id=? And type=? And time=? And udid=?", new String[]{sessionId,
                                    "dnsdata", listRecordDetailsDNS.get(j).getTime(), listRecordDetailsDNS.get(j).getUdid()});
                        }
                        for (int j = 0; j < sizePatch; j++) {
                            database.update("analytics", contentValues, "session_id=? And type=? And time=? And udid=?", new String[]{sessionId,
                                    "patch", listRecordDetailsPatch.get(j).getTime(), listRecordDetailsPatch.get(j).getUdid()});
                        }
                    }
                    database.setTransactionSuccessful();
                }
            }
        } catch (Throwable e) {
            AnalyticsLog.logError(tag, "modifyPostStatus error");
        } finally {
            // Commits when setTransactionSuccessful was reached and otherwise rolls back; this
            // runs even after an exception.
            endTransaction();
            release();
        }
    }

    /**
     * Builds {"device":..., "status":[...] plus type sections} from rows with post_status "0". The
     * url picks the record type: the error-report url collects errors, the dns url dnsdata and the
     * patch url patch. Any other url collects events, plus performance when isPerformance is true.
     * Status holds the JSON text, or "" when nothing was found or on error. The session details
     * hold one entry per processed status session, in order, for modifyPostStatus and
     * removeSessions.
     */
    @Override
    public SessionBundle reconstructAllSessions(String url, boolean skipFirstSession, boolean isPerformance) {
        StringBuilder builder = new StringBuilder();

        Cursor cDevice = null;
        Cursor cSession = null;
        Cursor cEvents = null;
        Cursor cErrors = null;
        Cursor cPerformance = null;
        Cursor cDns = null;
        Cursor cPatch = null;

        boolean hasErrors = false;
        boolean hasDNS = false;
        boolean hasPerformance = false;
        boolean hasPatch = false;
        boolean hasEvent = false;

        builder.append("{");
        SessionBundle sessionBundleAll = new SessionBundle();
        List<SessionBundle.SessionDetail> listSessionDetail = new ArrayList<>();
        try {
            database = getDatabase(false);
            if (database != null) {
                database.beginTransactionWithListener(transactionListener);
                // Device row content is copied in raw after the key.
                cDevice = database.query("analytics", new String[]{"content"}, "type=?", new String[]{"device"}, null, null, null);
                // Same grouping and order as getAllSessionIds, so session i here matches id i
                // there.
                cSession = database.query("analytics", new String[]{"content", "session_id"}, "type=?", new String[]{"status"}, "session_id", null, "_id ASC");
                // Positions on the first session; the loop moves forward at the end of each pass,
                // so pass i reads status row i.
                cSession.moveToFirst();
                int size = cSession.getCount();

                builder.append("\"device\":");
                while (cDevice.moveToNext()) {
                    builder.append(cDevice.getString(cDevice.getColumnIndex("content")));
                }
                builder.append(",");

                builder.append("\"status\":[");
                boolean mayHasStatus = false;
                StringBuilder builderEvents = new StringBuilder();
                StringBuilder builderPerfromance = new StringBuilder();
                StringBuilder builderErrors = new StringBuilder();
                StringBuilder builderDNS = new StringBuilder();
                StringBuilder builderPatch = new StringBuilder();

                boolean reportEvent = false;
                boolean reportError = false;
                boolean reportPerformance = false;
                boolean reportDNS = false;
                boolean reportPatch = false;
                // The loop still starts at row 0, so this leaves out the last session in _id
                // order. For example, three status sessions with skipFirstSession true process
                // rows 0 and 1. With no sessions, size becomes -1 and the loop does not run.
                if (skipFirstSession) {
                    size = size - 1;
                }

                for (int i = 0; i < size; i++) {
                    SessionBundle.SessionDetail sessionDetail = Objects.requireNonNull(sessionBundleAll).new SessionDetail();
                    List<SessionBundle.RecordDetail> listRecordDetailsEvents = new ArrayList<>();
                    List<SessionBundle.RecordDetail> listRecordDetailsErrors = new ArrayList<>();
                    List<SessionBundle.RecordDetail> listRecordDetailsPerformance = new ArrayList<>();
                    List<SessionBundle.RecordDetail> listRecordDetailsDNS = new ArrayList<>();
                    List<SessionBundle.RecordDetail> listRecordDetailsPatch = new ArrayList<>();

                    AnalyticsLog.logDebug(tag, "cursor_status sid:" + cSession.getString(cSession.getColumnIndex("session_id")));
                    // All type cursors are opened for each session, though only those for the
                    // branch chosen by url are read. cPerformance is opened only when
                    // isPerformance is true.
                    cEvents = database.query("analytics", null, "type=? AND session_id=? AND post_status=?",
                            new String[]{"events", cSession.getString(cSession.getColumnIndex("session_id")), "0"}, null, null, null);
                    if (isPerformance) {
                        cPerformance = database.query("analytics", null, "type=? AND session_id=? AND post_status=?",
                                new String[]{"performance", cSession.getString(cSession.getColumnIndex("session_id")), "0"}, null, null, null);
                    }
                    cErrors = database.query("analytics", null, "type=? AND session_id=? AND post_status=?",
                            new String[]{"errors", cSession.getString(cSession.getColumnIndex("session_id")), "0"}, null, null, null);
                    cDns = database.query("analytics", null, "type=? AND session_id=? AND post_status=?",
                            new String[]{"dnsdata", cSession.getString(cSession.getColumnIndex("session_id")), "0"}, null, null, null);
                    cPatch = database.query("analytics", null, "type=? AND session_id=? AND post_status=?",
                            new String[]{"patch", cSession.getString(cSession.getColumnIndex("session_id")), "0"}, null, null, null);

                    // Error branch: each unposted error row is checked before it is added.
                    if (TextUtils.equals("http://error-report.example/android_report.do", url)) {
                        while (cErrors.moveToNext()) {
                            reportError = true;
                            hasErrors = true;
                            String errorString = cErrors.getString(cErrors.getColumnIndex("content"));
                            boolean canAdd = true;
                            if (!TextUtils.isEmpty(errorString)) {
                                // Malformed JSON throws here and sends the whole method to the
                                // outer catch, which returns an empty status and rolls back.
                                JSONObject errorJsonObj = new JSONObject(errorString);
                                if (errorJsonObj != null) {
                                    String errorType = errorJsonObj.optString("et");
                                    // 网络错误子类必填
                                    if (TextUtils.equals(errorType, "NETWORK")
                                            || TextUtils.equals(errorType, "IMAGELOAD")) {
                                        JSONObject param = errorJsonObj.optJSONObject("param");
                                        // A NETWORK or IMAGELOAD error without a non-empty
                                        // param.tec is left out of both the JSON and the details,
                                        // so later calls neither mark nor delete it. hasErrors is
                                        // already true, so the session still counts as reportable.
                                        // A session whose only row is {"et":"NETWORK","param":{}}
                                        // gets its status content appended, yet with nothing else
                                        // collected the method still returns an empty status.
                                        if (param == null || TextUtils.isEmpty(param.optString("tec"))) {
                                            canAdd = false;
                                        }
                                    }

                                }
                            }

                            if (canAdd) {
                                // Each item is followed by a comma; the last one is trimmed when
                                // the section is closed.
                                builderErrors.append(errorString + ",");
                                SessionBundle.RecordDetail recordDetail = Objects.requireNonNull(sessionBundleAll).new RecordDetail();
                                recordDetail.setSessionId(cErrors.getString(cErrors.getColumnIndex("session_id")));
                                recordDetail.setUdid(cErrors.getString(cErrors.getColumnIndex("udid")));
                                recordDetail.setTime(cErrors.getString(cErrors.getColumnIndex("time")));
                                listRecordDetailsErrors.add(recordDetail);
                            }
                        }
                    } else if (TextUtils.equals("http://error-report.example/android_dns_report.do", url)) {
                        while (cDns.moveToNext()) {
                            reportDNS = true;
                            hasDNS = true;
                            builderDNS.append(cDns.getString(cDns.getColumnIndex("content")) + ",");
                            SessionBundle.RecordDetail recordDetail = Objects.requireNonNull(sessionBundleAll).new RecordDetail();
                            recordDetail.setSessionId(cDns.getString(cDns.getColumnIndex("session_id")));
                            recordDetail.setUdid(cDns.getString(cDns.getColumnIndex("udid")));
                            recordDetail.setTime(cDns.getString(cDns.getColumnIndex("time")));
                            listRecordDetailsDNS.add(recordDetail);
                        }
                    } else if (TextUtils.equals("http://error-report.example/android_patch_report.do", url)) {
                        while (cPatch.moveToNext()) {
                            reportPatch = true;
                            hasPatch = true;
                            builderPatch.append(cPatch.getString(cPatch.getColumnIndex("content")) + ",");
                            SessionBundle.RecordDetail recordDetail = Objects.requireNonNull(sessionBundleAll).new RecordDetail();
                            recordDetail.setSessionId(cPatch.getString(cPatch.getColumnIndex("session_id")));
                            recordDetail.setUdid(cPatch.getString(cPatch.getColumnIndex("udid")));
                            recordDetail.setTime(cPatch.getString(cPatch.getColumnIndex("time")));
                            listRecordDetailsPatch.add(recordDetail);
                        }
                    } else {
                        // Default branch: events, then performance when requested.
                        while (cEvents.moveToNext()) {
                            reportEvent = true;
                            hasEvent = true;
                            builderEvents.append(cEvents.getString(cEvents.getColumnIndex("content")) + ",");
                            SessionBundle.RecordDetail recordDetail = Objects.requireNonNull(sessionBundleAll).new RecordDetail();
                            recordDetail.setSessionId(cEvents.getString(cEvents.getColumnIndex("session_id")));
                            recordDetail.setUdid(cEvents.getString(cEvents.getColumnIndex("udid")));
                            recordDetail.setTime(cEvents.getString(cEvents.getColumnIndex("time")));
                            listRecordDetailsEvents.add(recordDetail);
                        }

                        // isPerformance is tested first, so cPerformance is never read when it was
                        // not queried.
                        while (isPerformance && cPerformance.moveToNext()) {
                            reportPerformance = true;
                            hasPerformance = true;
                            builderPerfromance.append(cPerformance.getString(cPerformance.getColumnIndex("content")) + ",");
                            SessionBundle.RecordDetail recordDetail = Objects.requireNonNull(sessionBundleAll).new RecordDetail();
                            recordDetail.setSessionId(cPerformance.getString(cPerformance.getColumnIndex("session_id")));
                            recordDetail.setUdid(cPerformance.getString(cPerformance.getColumnIndex("udid")));
                            recordDetail.setTime(cPerformance.getString(cPerformance.getColumnIndex("time")));
                            listRecordDetailsPerformance.add(recordDetail);
                        }
                    }
                    // A detail is added for every processed session, even an empty one, which
                    // keeps the index pairing used by modifyPostStatus and removeSessions.
                    sessionDetail.setEvents(listRecordDetailsEvents);
                    sessionDetail.setErrors(listRecordDetailsErrors);
                    sessionDetail.setPerformance(listRecordDetailsPerformance);
                    sessionDetail.setDnsData(listRecordDetailsDNS);
                    sessionDetail.setPatch(listRecordDetailsPatch);
                    listSessionDetail.add(sessionDetail);

                    AnalyticsLog.logDebug(tag, "reconstructAllSessions event size:" + listRecordDetailsEvents.size());
                    AnalyticsLog.logDebug(tag, "reconstructAllSessions performance size:" + listRecordDetailsPerformance.size());
                    AnalyticsLog.logDebug(tag, "reconstructAllSessions error size:" + listRecordDetailsErrors.size());
                    AnalyticsLog.logDebug(tag, "reconstructAllSessions recordDetailList size:" + listSessionDetail.size());
                    AnalyticsLog.logDebug(tag, "reconstructAllSessions dnsList size:" + listRecordDetailsDNS.size());

                    // The has flags are reset after each reportable session, so here they describe
                    // only the current one. A session with no collected rows contributes no status
                    // entry. In mode 1, all of its non-device rows, including the status row, are
                    // deleted inside the transaction.
                    if (!hasEvent && !hasErrors && !hasPerformance && !hasDNS && !hasPatch) {
                        if (ExposureConstants.getMode() == 1) {
                            int row = database.delete("analytics", "session_id=? And type!=?", new String[]{cSession.getString(cSession.getColumnIndex("session_id")), "device"});
                            AnalyticsLog.logDebug(tag, "analytics delete");
                        }
                    } else {
                        // Records that at least one status entry, with a trailing comma, was
                        // appended.
                        mayHasStatus = true;
                        hasEvent = hasErrors = hasPerformance = hasDNS = hasPatch = false;
                        String content = cSession.getString(cSession.getColumnIndex("content"));
                        builder.append(content + ",");
                    }

                    closeCursors(cEvents);
                    closeCursors(cPerformance);
                    closeCursors(cErrors);
                    closeCursors(cDns);
                    closeCursors(cPatch);

                    // Moves to the next status row for the next pass.
                    cSession.moveToNext();
                }

                AnalyticsLog.logDebug(tag, "status builder:" + builder.toString());
                AnalyticsLog.logDebug(tag, "event:" + builderEvents.toString());

                // Nothing was collected for any session. The transaction commits, which keeps any
                // mode 1 deletions, and the method returns with status "" and without attaching
                // the session details.
                if (TextUtils.isEmpty(builderEvents) && TextUtils.isEmpty(builderPerfromance) && TextUtils.isEmpty(builderErrors) && TextUtils.isEmpty(builderDNS) && TextUtils.isEmpty(builderPatch)) {
                    database.setTransactionSuccessful();
                    // 没有可上报的内容时返回空状态
                    sessionBundleAll.setStatus("");
                    return sessionBundleAll;
                } else {
                    if (mayHasStatus) {
                        // Removes the comma after the last status entry.
                        builder.replace(builder.length() - 1, builder.length(), "");
                    }
                    builder.append("]");
                    if (reportEvent) {
                        builder.append(",\"events\":[");
                        builder.append(builderEvents);
                        // Removes the comma after the last item of this section.
                        builder.replace(builder.length() - 1, builder.length(), "");
                        builder.append("]");
                    }
                    if (reportPerformance) {
                        builder.append(",\"performance\":[");
                        builder.append(builderPerfromance);
                        builder.replace(builder.length() - 1, builder.length(), "");
                        builder.append("]");
                    }
                    if (reportError) {
                        builder.append(",\"errors\":[");
                        try {
                            // The pattern matches a backslash followed by n, and the replacement
                            // is an escaped real line break. Each two-character \n sequence in the
                            // error contents therefore becomes an actual newline; for example, a,
                            // backslash, n, b becomes a, newline, b.
                            String errorContent = builderErrors.toString().replaceAll("\\\\n", "\\\n");
                            builder.append(errorContent);
                            builder.replace(builder.length() - 1, builder.length(), "");
                        } catch (Throwable e) {
                        }
                        builder.append("]");
                    }
                    if (reportDNS) {
                        builder.append(",\"dnsdata\":[");
                        builder.append(builderDNS);
                        builder.replace(builder.length() - 1, builder.length(), "");
                        builder.append("]");
                    }
                    if (reportPatch) {
                        builder.append(",\"patch\":[");
                        builder.append(builderPatch);
                        builder.replace(builder.length() - 1, builder.length(), "");
                        builder.append("]");
                    }
                    builder.append("}");
                    database.setTransactionSuccessful();
                }
            }
        } catch (Throwable e) {
            // On any failure the text and details are cleared, so callers get an empty status and
            // no details. The transaction rolls back, which undoes any mode 1 deletions.
            AnalyticsLog.logError(tag, "reconstruct All Sessions error");
            builder.setLength(0);
            listSessionDetail.clear();
        } finally {
            // Ends the transaction before the cursors are closed; cursors already closed in the
            // loop are skipped by closeCursors.
            endTransaction();
            closeCursors(cDevice);
            closeCursors(cSession);
            closeCursors(cEvents);
            closeCursors(cPerformance);
            closeCursors(cErrors);
            closeCursors(cDns);
            closeCursors(cPatch);

            release();
        }
        // Not reached by the early return above, which leaves the "" status set there.
        sessionBundleAll.setStatus(builder.toString());
        sessionBundleAll.setSessionDetails(listSessionDetail);

        return sessionBundleAll;
    }

    /***
     * 获取拼装新报文的方法
     * @param extraValue 附加的json段内容
     * @param extraKey 附加的json段的键
     */
    @Override
    public SessionBundle reconstructAllSessionsWithExtra(String url, boolean skipFirstSession, boolean isPerformance, String extraValue, String extraKey) {
        // Builds {"device":..., "status":[...], "<extraKey>":[extraValue]} from the device rows,
        // the status text held by ExposureConstants and the given extra, without reading any
        // session records; the details list stays empty.
        StringBuilder builder = new StringBuilder();

        Cursor cSession = null;
        Cursor cEvents = null;

        builder.append("{");
        SessionBundle sessionBundleAll = new SessionBundle();
        List<SessionBundle.SessionDetail> listSessionDetail = new ArrayList<>();
        try {
            database = getDatabase(false);
            if (database != null) {
                database.beginTransactionWithListener(transactionListener);
                // Despite its name, this cursor reads the device rows.
                cEvents = database.query("analytics", new String[]{"content"}, "type=?", new String[]{"device"}, null, null, null);
                builder.append("\"device\":");
                while (cEvents.moveToNext()) {
                    builder.append(cEvents.getString(cEvents.getColumnIndex("content")));
                }
                builder.append(",");
                builder.append("\"status\":[");
                // The status content comes from ExposureConstants, not from the table.
                builder.append(ExposureConstants.getStatusContent().toString());
                AnalyticsLog.logDebug(tag, "status builder:" + builder.toString());
                builder.append("]");
                //拼装附加的json段
                builder.append(",\"" + extraKey + "\":[");
                builder.append(extraValue);
                builder.append("]");
                builder.append("}");
                database.setTransactionSuccessful();
            }
        } catch (Throwable e) {
            // The builder is not cleared here, so on failure status holds whatever text was
            // appended before the error.
            AnalyticsLog.logError(tag, "reconstruct All Sessions error");
        } finally {
            endTransaction();
            closeCursors(cEvents);
            release();
        }
        sessionBundleAll.setStatus(builder.toString());
        sessionBundleAll.setSessionDetails(listSessionDetail);

        return sessionBundleAll;
    }

    /**
     * Ends the current transaction on the shared connection, committing only if it was marked
     * successful. Any error while ending is logged rather than thrown, so the callers' finally
     * blocks go on to close their cursors.
     */
    private void endTransaction() {
        try {
            if (database != null) {
                database.endTransaction();
            }
        } catch (Throwable e) {
            AnalyticsLog.logError(tag, "end transaction error");
        }
    }

    /**
     * Closes each non-null, still-open cursor and skips the rest. The same cursor can therefore be
     * passed more than once, as reconstructAllSessions does in its loop and again in finally.
     */
    private void closeCursors(Cursor... cursors) {
        try {
            if (cursors != null && cursors.length > 0) {
                for (Cursor cursor : cursors) {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        } catch (Throwable e) {
            AnalyticsLog.logError(tag, "close cursor error");
        }
    }

    /**
     * Deletes the rows of the given sessions in one transaction. In mode 1, each session loses all
     * its non-device rows. Otherwise every session but the last loses all non-device rows, while
     * the last, or the only one, loses just the rows listed in its bundle detail, leaving its
     * status row and any rows not captured. For example, ids s1, s2, s3 wipe s1 and s2, and pass
     * s3 with index 2 to deleteRecords.
     */
    @Override
    public void removeSessions(List<String> sessionIds, SessionBundle rebuildResult) {
        try {
            database = getDatabase(false);
            if (database != null) {
                database.beginTransactionWithListener(transactionListener);
                if (sessionIds != null) {
                    for (int i = 0 ,size = sessionIds.size(); i < size; i++) {
                        String sessionId = sessionIds.get(i);
                        if (ExposureConstants.getMode() != 1) {
                            if (size > 1) {
                                if (i == size - 1) {
                                    AnalyticsLog.logDebug(tag, "removeRecord deleteRecord i == size - 1");
                                    deleteRecords(database, rebuildResult, sessionId, i);
                                } else {
                                    database.delete("analytics", "session_id=? And type!=?", new String[]{sessionId, "device"});
                                }
                            } else {
                                AnalyticsLog.logDebug(tag, "removeRecord deleteRecord size<=1");
                                deleteRecords(database, rebuildResult, sessionId, i);
                            }
                        } else {
                            database.delete("analytics", "session_id=? And type!=?", new String[]{sessionId, "device"});
                        }
                    }
                }
                // Commits even when sessionIds is null or deleteRecords hit an error, since that
                // helper handles its own failures.
                database.setTransactionSuccessful();
            }
        } catch (Throwable e) {
            AnalyticsLog.logError(tag, "remove sessions error");
        } finally {
            endTransaction();
            release();
        }
    }

    /**
     * Deletes the rows listed in detail i of the bundle, matched by session, type, time and udid,
     * and logs each count. Errors are caught without a log, and deletes already made stay in the
     * caller's transaction, which still commits.
     */
    private void deleteRecords(SQLiteDatabase database, SessionBundle rebuildResult, String sessionId, int i) {
        try {
            // i has to be the session's position in the bundle's details; a shorter list throws
            // and ends this method early.
            SessionBundle.SessionDetail sessionDetail = rebuildResult.getSessionDetails().get(i);
            List<SessionBundle.RecordDetail> listRecordDetailsEvents = sessionDetail.getEvents();
            List<SessionBundle.RecordDetail> listRecordDetailsErrors = sessionDetail.getErrors();
            List<SessionBundle.RecordDetail> listRecordDetailsPerformance = sessionDetail.getPerformance();
            List<SessionBundle.RecordDetail> listRecordDetailsDNS = sessionDetail.getDnsData();
            List<SessionBundle.RecordDetail> listRecordDetailsPatch = sessionDetail.getPatch();
            int sizeEvent = listRecordDetailsEvents.size();
            int sizeError = listRecordDetailsErrors.size();
            int sizePerformance = listRecordDetailsPerformance.size();
            int sizeDNS = listRecordDetailsDNS.size();
            int sizePatch = listRecordDetailsPatch.size();
            for (int j = 0; j < sizeEvent; j++) {
                int count = database.delete("analytics", "session_id=? And type=? And time=? And udid=?", new String[]{sessionId,
                        "events", listRecordDetailsEvents.get(j).getTime(), listRecordDetailsEvents.get(j).getUdid()});
                AnalyticsLog.logDebug(tag, "deleteRecord row " + count + " sid " + sessionId + " time " + listRecordDetailsEvents.get(j).getTime() + " udid " + listRecordDetailsEvents.get(j).getUdid() + " type event");
            }
            for (int j = 0; j < sizeError; j++) {
                int count = database.delete("analytics", "session_id=? And type=? And time=? And udid=?", new String[]{sessionId,
                        "errors", listRecordDetailsErrors.get(j).getTime(), listRecordDetailsErrors.get(j).getUdid()});
                AnalyticsLog.logDebug(tag, "deleteRecord row " + count + " sid " + sessionId + " time " + listRecordDetailsErrors.get(j).getTime() + " udid " + listRecordDetailsErrors.get(j).getUdid() + " type error");
            }
            for (int j = 0; j < sizePerformance; j++) {
                int count = database.delete("analytics", "session_id=? And type=? And time=? And udid=?", new String[]{sessionId,
                        "performance", listRecordDetailsPerformance.get(j).getTime(), listRecordDetailsPerformance.get(j).getUdid()});
                AnalyticsLog.logDebug(tag, "deleteRecord row " + count + " sid " + sessionId + " time " + listRecordDetailsPerformance.get(j).getTime() + " udid " + listRecordDetailsPerformance.get(j).getUdid() + " type performance");
            }
            for (int j = 0; j < sizeDNS; j++) {
                int count = database.delete("analytics", "session_id=? And type=? And time=? And udid=?", new String[]{sessionId,
                        "dnsdata", listRecordDetailsDNS.get(j).getTime(), listRecordDetailsDNS.get(j).getUdid()});
                AnalyticsLog.logDebug(tag, "deleteRecord row " + count + " sid " + sessionId + " time " + listRecordDetailsDNS.get(j).getTime() + " udid " + listRecordDetailsDNS.get(j).getUdid() + " type dns");
            }
            for (int j = 0; j < sizePatch; j++) {
                int count = database.delete("analytics", "session_id=? And type=? And time=? And udid=?", new String[]{sessionId,
                        "patch", listRecordDetailsPatch.get(j).getTime(), listRecordDetailsPatch.get(j).getUdid()});
                AnalyticsLog.logDebug(tag, "deleteRecord row " + count + " sid " + sessionId + " time " + listRecordDetailsPatch.get(j).getTime() + " udid " + listRecordDetailsPatch.get(j).getUdid() + " type patch");
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Returns the first non-empty device content. If every device row is empty, the last value
     * read, empty or null, is returned. With no device row or no connection, the result is null.
     */
    @Override
    public String getDeviceContent() {
        Cursor cursor = null;
        String deviceInfo = null;
        try {
            // Asks for a read-only connection, but the cached connection is returned if one is
            // already open.
            database = getDatabase(true);
            if (database != null) {
                cursor = database.query("analytics", new String[]{"content"}, "type=?", new String[]{"device"}, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        deviceInfo = cursor.getString(cursor.getColumnIndex("content"));
                        if (!TextUtils.isEmpty(deviceInfo)) {
                            return deviceInfo;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            AnalyticsLog.logError(tag, "getDeviceContent error");
        } finally {
            closeCursors(cursor);
            release();
        }
        return deviceInfo;
    }
}
