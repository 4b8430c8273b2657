/*
 * Stores analytics records in one SQLite table named analytics and turns pending rows into a JSON
 * upload body, then marks or deletes the rows that were sent. Each row carries a type such as
 * device, status, events, errors, performance, dnsdata or patch, plus a session id, udid, time, a
 * post_status flag that starts at "0", and a url. reconstructAllSessions walks the status rows in
 * _id order and builds one record group per session. removeRecord and modifyPostStatus later look
 * those groups up by the position of each session id, so the session id list given to them has to
 * follow that same order. All methods share one lazily opened database handle held by the
 * singleton.
 */
package cn.prirator.analytics.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.text.TextUtils;

import cn.prirator.analytics.core.YohoAppAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cn.cyretix.util.Logger;
import unnamed.SessionReport;
import unnamed.StringUtil;

public class YohoDAOImpl implements IYohoDAO {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile YohoDAOImpl sYohoDAO;
    /**
     * Shared handle, opened by the first getDB call and reused by every method until ReleaseDB
     * closes it; endTransaction also acts on this field.
     */
    private SQLiteDatabase db;
    private final String TAG = "YohoDAOImpl";

    /**
     * Opens the database file; created once in the constructor with write-ahead logging turned on.
     */
    private DBHelper mDBHelper;

    /**
     * Given to each beginTransactionWithListener call in this class; its callbacks take no action,
     * so commit or rollback depends only on setTransactionSuccessful and endTransaction.
     */
    SQLiteTransactionListener transactionListener = new SQLiteTransactionListener() {

        @Override
        public void onRollback() {
        }

        @Override
        public void onCommit() {
        }

        @Override
        public void onBegin() {
        }
    };

    /**
     * Write-ahead logging lets the connection pool serve reads while a write transaction is
     * running on the same database.
     */
    private YohoDAOImpl(Context context) {
        this.mDBHelper = new DBHelper(context);
        mDBHelper.setWriteAheadLoggingEnabled(true);
    }

    /**
     * The unsynchronized check avoids taking the lock once the instance exists; the second check
     * inside the lock stops two threads that both saw null from building two instances. The
     * application context is kept so the singleton does not hold on to whichever Activity or
     * Service called first.
     */
    public static YohoDAOImpl getInstance(Context context) {
        if (null == sYohoDAO) {
            synchronized (YohoDAOImpl.class) {
                if (null == sYohoDAO) {
                    sYohoDAO = new YohoDAOImpl(context.getApplicationContext());
                }
            }
        }
        return sYohoDAO;
    }

    /**
     * Returns the cached handle whenever one exists, whatever reOpen says; only the first call, or
     * the first after ReleaseDB, uses the flag, opening readable for true and writable for false.
     * On failure the error is logged and the current field value, possibly null, is returned,
     * which is why every caller checks for null before use.
     */
    @Override
    public SQLiteDatabase getDB(boolean reOpen) {
        try {
            if (db == null) {
                if (reOpen)
                    db = mDBHelper.getReadableDatabase();
                else
                    db = mDBHelper.getWritableDatabase();
            }
        } catch (Throwable e) {
            Logger.error(TAG, "getDB error");
        }
        return db;
    }

    @Override
    public void closeDB() {

    }

    /**
     * Closes the shared database and drops the reference to it.
     */
    public void ReleaseDB() {
        try {
            if (db != null && db.isOpen()) {
                db.close();
                // Clearing the field makes the next getDB open a new handle instead of returning
                // the closed one.
                db = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Inserts one pending row and returns true when insert yields a row id instead of -1. For a
     * performance row whose JSON type is IMG_LOAD, the param url is stored in the url column.
     * Example: content {"type":"IMG_LOAD","param":{"url":"u1"}} is inserted once; a second call
     * with url u1 finds that row and returns false without inserting.
     */
    @Override
    public boolean addValue(String udid, String app_key, String session_id,
                            String type, String content, String time) {
        boolean success = false;
        SQLiteDatabase db = getDB(false);
        try {
            if (db != null) {
                // an IMG_LOAD performance record is stored only once per url
                String url = "0";
                // Any JSON or query failure in this block is swallowed and the insert below still
                // happens, so a malformed performance payload is stored rather than rejected.
                try {
                    if (TextUtils.equals("performance", type) && content != null) {
                        JSONObject jo = new JSONObject(content);
                        String str = jo.getString("type");
                        if (TextUtils.equals(str, "IMG_LOAD")) {
                            JSONObject joParam = jo.getJSONObject("param");
                            url = joParam.getString("url");
                            // Matches on type and url only, so an earlier performance row with the
                            // same url in any session counts.
                            Cursor c = db.query("analytics",
                                    new String[]{"url"},
                                    "type=? And url=?",
                                    new String[]{"performance", url}, null, null, null);
                            c.moveToFirst();
                            if (c.getCount() > 0) {
                                closeCursor(c);
                                // Returning here still runs the outer finally, so closeDB is
                                // reached on this path too.
                                return false;
                            }
                            closeCursor(c);
                        }
                    }
                } catch (Throwable ignored) {
                }

                ContentValues cv = new ContentValues();
                cv.put("udid", udid);
                cv.put("app_key", app_key);
                cv.put("session_id", session_id);
                cv.put("type", type);
                cv.put("content", content);
                cv.put("time", time);
                // Rows start pending; reconstructAllSessions reads only rows whose post_status is
                // "0".
                cv.put("post_status", "0");
                cv.put("url", url);

                // SQLiteDatabase.insert reports failure by returning -1 rather than throwing.
                long status = db.insert("analytics", null, cv);
                if (status != -1)
                    success = true;
                if (success)
                    Logger.debug(TAG, "add value sessionid:" + session_id + " type:" + type);
            }
        } catch (Throwable e) {
            Logger.error(TAG, "add value error");
            success = false;
        } finally {
            closeDB();
        }
        return success;
    }

    /**
     * Replaces the content of every row that has this session id and type, not just one; other
     * columns, including post_status, stay as they are.
     */
    @Override
    public boolean updateValue(String session_id, String type, String content) {
        boolean success = false;
        SQLiteDatabase db = getDB(false);
        try {
            if (db != null) {
                ContentValues cv = new ContentValues();
                cv.put("content", content);
                // update returns the number of rows changed, so success means at least one row
                // matched.
                long status = db.update("analytics", cv,
                        "session_id=? And type=?",
                        new String[]{session_id, type});
                if (status > 0)
                    success = true;
                if (success)
                    Logger.debug(TAG, "update status");
            }
        } catch (Throwable e) {
            Logger.error(TAG, "update value error");
            success = false;
        } finally {
            closeDB();
        }
        return success;
    }

    /**
     * Overwrites every column of every device row, resetting post_status and url to "0". It never
     * inserts, so when no device row exists yet the table stays unchanged; a first device row has
     * to come from an insert such as addValue.
     */
    @Override
    public boolean updateDevice(String udid, String app_key, String session_id,
                                String type, String content, String time) {
        boolean success = false;
        SQLiteDatabase db = getDB(false);
        try {
            if (db != null) {
                ContentValues cv = new ContentValues();
                cv.put("udid", udid);
                cv.put("app_key", app_key);
                cv.put("session_id", session_id);
                cv.put("type", type);
                cv.put("content", content);
                cv.put("time", time);
                cv.put("post_status", "0");
                cv.put("url", "0");

                // The where clause filters on type alone, so the session_id, udid and time
                // arguments become the new values of the row rather than conditions.
                success = db.update("analytics", cv,
                        "type=?",
                        new String[]{"device"}) > 0;
            }
        } catch (Throwable e) {
            Logger.error(TAG, "update device error");
        } finally {
            closeDB();
        }
        // The result is true only when at least one device row was updated.
        return success;
    }

    /**
     * Deletes the given sessions' rows in one transaction and keeps device rows in every case.
     * Under policy 1 each session loses all its other rows. Otherwise the last id in the list, or
     * the only one, also keeps its status rows, while earlier ids lose theirs. Example: ids [A, B,
     * C] outside policy 1 delete all non-device rows of A and B, and every row of C except device
     * and status.
     */
    @Override
    public void removeSessions(List<String> sessionIds) {
        SQLiteDatabase db = getDB(false);
        try {
            if (db != null) {
                // Grouping the deletes in one transaction means a failure partway leaves the table
                // as before: the catch skips setTransactionSuccessful, and endTransaction then
                // rolls back.
                db.beginTransactionWithListener(transactionListener);
                if (sessionIds != null) {
                    int size = sessionIds.size();
                    for (int i = 0; i < size; i++) {
                        String sessionId = sessionIds.get(i);
                        // The policy is read again for each session id, not once per call.
                        switch (YohoAppAgent.getCurrentPolicy()) {
                            case 1:
                                db.delete("analytics",
                                        "session_id=? And type!=?",
                                        new String[]{sessionId, "device"});
                                break;
                            default:
                                if (size > 1) {
                                    if (i == size - 1) {
                                        db.delete("analytics",
                                                "session_id=? And type!=? And type!=?",
                                                new String[]{sessionId, "device", "status"});
                                    } else {
                                        db.delete("analytics",
                                                "session_id=? And type!=?",
                                                new String[]{sessionId, "device"});
                                    }
                                } else {
                                    db.delete("analytics",
                                            "session_id=? And type!=? And type!=?",
                                            new String[]{sessionId, "device", "status"});
                                }
                                break;
                        }
                    }

                }
                db.setTransactionSuccessful();
            }
        } catch (Throwable e) {
            Logger.error(TAG, "remove sessions error");
        } finally {
            // endTransaction runs before closeDB and also after a failure; it acts on the shared
            // field, which is the same handle this method got from getDB.
            endTransaction();
            closeDB();
        }
    }

    /**
     * Follows the same walk as removeSessions, but outside policy 1 the last id, or the only one,
     * loses only the rows listed in the report's record group at the same index, through
     * deleteRecord. Position i in sessionIds therefore has to match the i-th record group built by
     * reconstructAllSessions. Example: ids [A, B] outside policy 1 delete every non-device row of
     * A, then only the keyed rows of B, so B's status row and any unkeyed rows of B stay.
     */
    @Override
    public void removeRecord(List<String> sessionIds, SessionReport report) {
        SQLiteDatabase db = getDB(false);
        try {
            if (db != null) {
                db.beginTransactionWithListener(transactionListener);
                if (sessionIds != null) {
                    int size = sessionIds.size();
                    for (int i = 0; i < size; i++) {
                        String sessionId = sessionIds.get(i);
                        switch (YohoAppAgent.getCurrentPolicy()) {
                            case 1:
                                db.delete("analytics",
                                        "session_id=? And type!=?",
                                        new String[]{sessionId, "device"});
                                break;
                            default:
                                if (size > 1) {
                                    if (i == size - 1) {
                                        Logger.debug(TAG, "removeRecord deleteRecord i == size - 1");
                                        // A report with fewer than i + 1 groups makes the lookup
                                        // inside deleteRecord throw; that catch ignores it, and
                                        // the transaction goes on.
                                        deleteRecord(db, report, sessionId, i);
                                    } else {
                                        db.delete("analytics",
                                                "session_id=? And type!=?",
                                                new String[]{sessionId, "device"});
                                    }
                                } else {
                                    Logger.debug(TAG, "removeRecord deleteRecord size<=1");
                                    deleteRecord(db, report, sessionId, i);
                                }
                                break;
                        }
                    }
                }
                // Marks success even when deletes inside deleteRecord failed, because deleteRecord
                // swallows its own errors.
                db.setTransactionSuccessful();
            }
        } catch (Throwable e) {
            Logger.error(TAG, "remove sessions error");
        } finally {
            endTransaction();
            closeDB();
        }
    }

    /**
     * Deletes the records of one session that are listed in the report's record group.
     *
     * @param db        database to delete from
     * @param report    report holding the record groups
     * @param sessionId session id of the records
     * @param index     index of the record group in the report
     */
    private void deleteRecord(SQLiteDatabase db, SessionReport report, String sessionId, int index) {
        // Any failure here, such as a missing group, stops the remaining deletes and is ignored;
        // the caller's transaction still commits the deletes done so far.
        try {
            SessionReport.RecordGroup group = report.getRecordGroups().get(index);
            List<SessionReport.RecordKey> eventList = group.getEvents();
            List<SessionReport.RecordKey> errorList = group.getErrors();
            List<SessionReport.RecordKey> performanceList = group.getPerformances();
            List<SessionReport.RecordKey> dnsList = group.getDnsRecords();
            List<SessionReport.RecordKey> patchList = group.getPatches();

            int eventSize = eventList.size();
            int errorSize = errorList.size();
            int performanceSize = performanceList.size();
            int dnsSize = dnsList.size();
            int patchSize = patchList.size();

            // row holds only the count from the latest delete and is used just for logging.
            int row = 0;
            String log;
            // Each key deletes the rows of its type that match session id, time and udid, so
            // several rows sharing those three values are removed together.
            for (int e = 0; e < eventSize; e++) {
                row = db.delete("analytics",
                        "session_id=? And type=? And time=? And udid=?",
                        new String[]{sessionId,
                                "events",
                                eventList.get(e).getTime(), eventList.get(e).getUdid()});
                log = "deleteRecord row " + row + " sid " + sessionId
                        + " time " + eventList.get(e).getTime()
                        + " udid " + eventList.get(e).getUdid() + " type " + "event";
                Logger.debug(TAG, log);
            }

            for (int i = 0; i < errorSize; i++) {
                row = db.delete("analytics",
                        "session_id=? And type=? And time=? And udid=?",
                        new String[]{sessionId,
                                "errors",
                                errorList.get(i).getTime(), errorList.get(i).getUdid()});
                log = "deleteRecord row " + row + " sid " + sessionId
                        + " time " + errorList.get(i).getTime()
                        + " udid " + errorList.get(i).getUdid() + " type " + "error";
                Logger.debug(TAG, log);

            }

            for (int p = 0; p < performanceSize; p++) {
                row = db.delete("analytics",
                        "session_id=? And type=? And time=? And udid=?",
                        new String[]{sessionId,
                                "performance",
                                performanceList.get(p).getTime(), performanceList.get(p).getUdid()});

                log = "deleteRecord row " + row + " sid " + sessionId
                        + " time " + performanceList.get(p).getTime()
                        + " udid " + performanceList.get(p).getUdid() + " type " + "performance";
                Logger.debug(TAG, log);
            }

            // The type string has to match the one used when the keys were collected, which is
            // dnsdata, although the log line says dns.
            for (int d = 0; d < dnsSize; d++) {
                row = db.delete(
                        "analytics",
                        "session_id=? And type=? And time=? And udid=?",
                        new String[]{sessionId,
                                "dnsdata",
                                dnsList.get(d).getTime(), dnsList.get(d).getUdid()});

                log = "deleteRecord row " + row + " sid " + sessionId
                        + " time " + dnsList.get(d).getTime()
                        + " udid " + dnsList.get(d).getUdid() + " type " + "dns";
                Logger.debug(TAG, log);
            }

            for (int h = 0; h < patchSize; h++) {
                row = db.delete("analytics",
                        "session_id=? And type=? And time=? And udid=?",
                        new String[]{sessionId,
                                "patch",
                                patchList.get(h).getTime(), patchList.get(h).getUdid()});

                log = "deleteRecord row " + row + " sid " + sessionId
                        + " time " + patchList.get(h).getTime()
                        + " udid " + patchList.get(h).getUdid() + " type " + "patch";
                Logger.debug(TAG, log);
            }
        } catch (Throwable ignored) {
        }
    }


    /**
     * Deletes every non-device row of one session, status rows included, without a transaction and
     * regardless of the policy.
     */
    @Override
    public void removeSessionById(String sessionId) {
        SQLiteDatabase db = getDB(false);
        try {
            if (db != null) {
                db.delete("analytics",
                        "session_id=? And type!=?",
                        new String[]{sessionId, "device"});
            }
        } catch (Throwable e) {
            Logger.error(TAG, "remove sessions error");
        } finally {
            closeDB();
        }
    }

    /**
     * Returns one id per session that has a status row. It uses the same filter, grouping and
     * order as the status query in reconstructAllSessions, so positions in this list line up with
     * that method's record groups when nothing is written in between. Ids that StringUtil.isEmpty
     * rejects are skipped, and on error the ids collected so far are returned.
     */
    @Override
    public List<String> searchSessionIds() {
        List<String> list = new ArrayList<>();

        SQLiteDatabase db = getDB(true);
        Cursor c = null;
        try {
            if (db != null) {
                c = db.query("analytics",
                        new String[]{"session_id"},
                        "type=?",
                        new String[]{"status"},
                        "session_id", null, "_id ASC");
                if (c != null) {
                    while (c.moveToNext()) {
                        String sessionId = c.getString(c.getColumnIndex("session_id"));
                        if (!StringUtil.isEmpty(sessionId))
                            list.add(sessionId);
                    }
                }

            }
        } catch (Throwable e) {
            Logger.error(TAG, "search all session error");
        } finally {
            closeCursor(c);
            closeDB();
        }
        return list;
    }

    /**
     * Builds the upload body and the matching record groups in one transaction. The body has the
     * shape {"device":D,"status":[S1,S2],"events":[...],...}, where D is the device content and
     * each Si is the status content of a session with at least one pending row of the selected
     * kind. One of three fixed uploadType strings selects errors, dns data or patches; any other
     * value selects events plus performance rows when isSwitchOn is true. A record group is added
     * for every status row visited, even an empty one, so group indexes follow status order.
     */
    @Override
    public SessionReport reconstructAllSessions(String uploadType, boolean isRealTime, boolean isSwitchOn) {
        SQLiteDatabase db = getDB(false);
        Cursor statusCursor = null;
        Cursor deviceCursor = null;
        Cursor eventCursor = null;
        Cursor performanceCursor = null;
        Cursor errorCursor = null;
        Cursor dnsCursor = null;
        Cursor patchCursor = null;
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        SessionReport report = new SessionReport();
        List<SessionReport.RecordGroup> recordDetailList = new ArrayList<>();
        try {
            if (db != null) {
                db.beginTransactionWithListener(transactionListener);
                deviceCursor = db.query("analytics",
                        new String[]{"content"},
                        "type=?",
                        new String[]{"device"},
                        null, null, null);
                // Grouping by session_id yields one status row per session, and ordering by _id
                // fixes the order that record group indexes follow.
                statusCursor = db.query("analytics", new String[]{"content", "session_id"},
                        "type=?",
                        new String[]{"status"},
                        "session_id",
                        null, "_id ASC");
                // Positions the cursor on the first session; each pass of the loop reads the
                // current row and calls moveToNext at its end.
                statusCursor.moveToFirst();
                int size = statusCursor.getCount();
                builder.append("\"device\":");
                while (deviceCursor.moveToNext()) {
                    String devStr = deviceCursor.getString(deviceCursor.getColumnIndex("content"));
                    builder.append(devStr);
                }
                builder.append(",");
                builder.append("\"status\":[");
                StringBuilder eventBuilder, performanceBuilder, errorBuilder, dnsBuilder, patchBuilder;
                eventBuilder = new StringBuilder();
                performanceBuilder = new StringBuilder();
                errorBuilder = new StringBuilder();
                dnsBuilder = new StringBuilder();
                patchBuilder = new StringBuilder();
                // Real-time mode leaves out the last session in status order. Example: three
                // sessions give size 3, so only the first two are read; with a single session size
                // becomes 0 and no group is built.
                if (isRealTime)
                    size = size - 1;
                // The isValid flags tell whether the current session had rows. The append flags
                // stay set once any session had rows and decide which arrays the body gets.
                boolean isValidEvent = false;
                boolean isValidPerformance = false;
                boolean isValidError = false;
                boolean isValidDNS = false;
                boolean isValidPatch = false;
                boolean appendEvent = false;
                boolean appendPerformance = false;
                boolean appendError = false;
                boolean appendDns = false;
                boolean appendPatch = false;
                boolean appendStatus = false;
                for (int i = 0; i < size; i++) {
                    // Fresh key lists are made each pass; only the list for the selected kind
                    // receives keys, and the others stay empty so later lookups still find all
                    // five lists.
                    SessionReport.RecordGroup recordGroup = report.new RecordGroup();
                    List<SessionReport.RecordKey> kvList = new ArrayList<>();
                    List<SessionReport.RecordKey> keList = new ArrayList<>();
                    List<SessionReport.RecordKey> prList = new ArrayList<>();
                    List<SessionReport.RecordKey> dsList = new ArrayList<>();
                    List<SessionReport.RecordKey> phList = new ArrayList<>();

                    Logger.debug(TAG, "cursor_status sid:" + statusCursor.getString(statusCursor.getColumnIndex("session_id")));
                    // Only rows still pending (post_status "0") are read. The performance query
                    // runs only when isSwitchOn, and the performance loop below has the same
                    // guard, so that cursor is read only when it was opened in this pass.
                    eventCursor = db.query("analytics", null,
                            "type=? AND session_id=? AND post_status=?",
                            new String[]{"events", statusCursor.getString(statusCursor.getColumnIndex("session_id")), "0"},
                            null, null, null);
                    if (isSwitchOn) {
                        performanceCursor = db.query("analytics", null,
                                "type=? AND session_id=? AND post_status=?",
                                new String[]{"performance", statusCursor.getString(statusCursor.getColumnIndex("session_id")), "0"},
                                null, null, null);
                    }
                    errorCursor = db.query("analytics", null,
                            "type=? AND session_id=? AND post_status=?",
                            new String[]{"errors", statusCursor.getString(statusCursor.getColumnIndex("session_id")), "0"},
                            null, null, null);
                    dnsCursor = db.query("analytics", null,
                            "type=? AND session_id=? AND post_status=?",
                            new String[]{"dnsdata", statusCursor.getString(statusCursor.getColumnIndex("session_id")), "0"},
                            null, null, null);
                    patchCursor = db.query("analytics", null,
                            "type=? AND session_id=? AND post_status=?",
                            new String[]{"patch", statusCursor.getString(statusCursor.getColumnIndex("session_id")), "0"},
                            null, null, null);
                    // The three fixed strings are compared in order; only the first match's cursor
                    // is read, and the other queried cursors are just closed.
                    if (TextUtils.equals("http://error-report.example/android_report.do", uploadType)) {
                        while (errorCursor.moveToNext()) {
                            isValidError = true;
                            appendError = true;
                            // An error marked as an app event is kept out of the body and gets no
                            // RecordKey, so removeRecord and modifyPostStatus leave that row in
                            // place and pending.
                            boolean isAppEvent = false;
                            String erStr = errorCursor.getString(errorCursor.getColumnIndex("content"));
                            if (!TextUtils.isEmpty(erStr)) {
                                // Content that is not valid JSON throws here; the outer catch then
                                // empties the body and groups, and the transaction rolls back.
                                JSONObject jo = new JSONObject(erStr);
                                if (jo != null) {
                                    String key = jo.optString("et");
                                    // network and image-load errors without a tec value are skipped
                                    if ((TextUtils.equals(key, "NETWORK")
                                            || TextUtils.equals(key, "IMAGELOAD"))
                                            && (jo.optJSONObject("param") == null
                                            || TextUtils.isEmpty(jo.optJSONObject("param")
                                            .optString("tec")))) {
                                        isAppEvent = true;
                                    }
                                }
                            }
                            if (!isAppEvent) {
                                // Each kept content is followed by a comma; the trailing one is
                                // removed when the array is closed.
                                errorBuilder.append(erStr + ",");
                                SessionReport.RecordKey recordKey = report.new RecordKey();
                                recordKey.setSessionId(errorCursor.getString(errorCursor.getColumnIndex("session_id")));
                                recordKey.setUdid(errorCursor.getString(errorCursor.getColumnIndex("udid")));
                                recordKey.setTime(errorCursor.getString(errorCursor.getColumnIndex("time")));
                                keList.add(recordKey);
                            }
                        }
                    } else if (TextUtils.equals("http://error-report.example/android_dns_report.do", uploadType)) {
                        while (dnsCursor.moveToNext()) {
                            isValidDNS = true;
                            appendDns = true;
                            dnsBuilder.append(dnsCursor.getString(dnsCursor.getColumnIndex("content")) + ",");
                            SessionReport.RecordKey recordKey = report.new RecordKey();
                            recordKey.setSessionId(dnsCursor.getString(dnsCursor.getColumnIndex("session_id")));
                            recordKey.setUdid(dnsCursor.getString(dnsCursor.getColumnIndex("udid")));
                            recordKey.setTime(dnsCursor.getString(dnsCursor.getColumnIndex("time")));
                            dsList.add(recordKey);
                        }
                    } else if (TextUtils.equals("http://error-report.example/android_patch_report.do", uploadType)) {
                        while (patchCursor.moveToNext()) {
                            isValidPatch = true;
                            appendPatch = true;
                            patchBuilder.append(patchCursor.getString(patchCursor.getColumnIndex("content")) + ",");
                            SessionReport.RecordKey recordKey = report.new RecordKey();
                            recordKey.setSessionId(patchCursor.getString(patchCursor.getColumnIndex("session_id")));
                            recordKey.setUdid(patchCursor.getString(patchCursor.getColumnIndex("udid")));
                            recordKey.setTime(patchCursor.getString(patchCursor.getColumnIndex("time")));
                            phList.add(recordKey);
                        }
                    } else {
                        while (eventCursor.moveToNext()) {
                            isValidEvent = true;
                            appendEvent = true;
                            eventBuilder.append(eventCursor.getString(eventCursor.getColumnIndex("content")) + ",");
                            SessionReport.RecordKey recordKey = report.new RecordKey();
                            recordKey.setSessionId(eventCursor.getString(eventCursor.getColumnIndex("session_id")));
                            recordKey.setUdid(eventCursor.getString(eventCursor.getColumnIndex("udid")));
                            recordKey.setTime(eventCursor.getString(eventCursor.getColumnIndex("time")));
                            kvList.add(recordKey);
                        }
                        if (isSwitchOn) {
                            while (performanceCursor.moveToNext()) {
                                isValidPerformance = true;
                                appendPerformance = true;
                                performanceBuilder.append(performanceCursor.getString(performanceCursor.getColumnIndex("content")) + ",");
                                SessionReport.RecordKey recordKey = report.new RecordKey();
                                recordKey.setSessionId(performanceCursor.getString(performanceCursor.getColumnIndex("session_id")));
                                recordKey.setUdid(performanceCursor.getString(performanceCursor.getColumnIndex("udid")));
                                recordKey.setTime(performanceCursor.getString(performanceCursor.getColumnIndex("time")));
                                prList.add(recordKey);
                            }
                        }
                    }
                    recordGroup.setEvents(kvList);
                    recordGroup.setErrors(keList);
                    recordGroup.setPerformances(prList);
                    recordGroup.setDnsRecords(dsList);
                    recordGroup.setPatches(phList);
                    recordDetailList.add(recordGroup);
                    Logger.debug(TAG, "reconstructAllSessions event size:" + kvList.size());
                    Logger.debug(TAG, "reconstructAllSessions performance size:" + prList.size());
                    Logger.debug(TAG, "reconstructAllSessions error size:" + keList.size());
                    Logger.debug(TAG, "reconstructAllSessions recordDetailList size:" + recordDetailList.size());
                    Logger.debug(TAG, "reconstructAllSessions dnsList size:" + dsList.size());

                    // When the session had no rows of the selected kind, its status is left out of
                    // the body. Otherwise its flags are cleared for the next pass and its status
                    // content is appended.
                    if (!isValidEvent && !isValidError && !isValidPerformance &&
                            !isValidDNS && !isValidPatch) {
                        // a session without pending records is dropped under policy 1
                        if (YohoAppAgent.getCurrentPolicy() == 1) {
                            // Deleting inside the transaction means this removal is committed only
                            // if the method reaches setTransactionSuccessful.
                            db.delete("analytics",
                                    "session_id=? And type!=?",
                                    new String[]{statusCursor.getString(statusCursor.getColumnIndex("session_id")), "device"});
                            Logger.debug(TAG, "analytics delete");
                        }
                    } else {
                        isValidEvent = false;
                        isValidPerformance = false;
                        isValidError = false;
                        isValidDNS = false;
                        isValidPatch = false;
                        builder.append(statusCursor.getString(statusCursor.getColumnIndex("content")) + ",");
                        appendStatus = true;
                    }
                    // Per-session cursors are closed each pass; the finally closes them again,
                    // which closeCursor tolerates by skipping closed cursors.
                    closeCursor(eventCursor, performanceCursor, errorCursor, dnsCursor, patchCursor);
                    // Advancing here keeps the status cursor in step with i, so the next pass
                    // reads the next session.
                    statusCursor.moveToNext();
                }
                Logger.debug(TAG, "status builder:" + builder.toString());
                Logger.debug(TAG, "event:" + eventBuilder.toString());
                // All five builders empty means no content was appended for any session, so the
                // call ends early.
                if (TextUtils.isEmpty(eventBuilder)
                        && TextUtils.isEmpty(performanceBuilder)
                        && TextUtils.isEmpty(errorBuilder)
                        && TextUtils.isEmpty(dnsBuilder)
                        && TextUtils.isEmpty(patchBuilder)) {
                    // Committing here keeps any policy 1 deletions made during the loop.
                    db.setTransactionSuccessful();
                    // nothing to upload: the report keeps an empty content and no record groups
                    report.setContent("");
                    return report;
                } else {
                    // drop the trailing comma of the status list
                    if (appendStatus)
                        builder.replace(builder.length() - 1, builder.length(), "");
                    builder.append("]");
                    if (appendEvent) {
                        builder.append(",\"events\":[");
                        builder.append(eventBuilder);
                        // Same trailing-comma removal; event contents a and b produce "[a,b]".
                        builder.replace(builder.length() - 1, builder.length(), "");
                        builder.append("]");
                    }
                    if (appendPerformance) {
                        builder.append(",\"performance\":[");
                        builder.append(performanceBuilder);
                        builder.replace(builder.length() - 1, builder.length(), "");
                        builder.append("]");
                    }
                    if (appendError) {
                        builder.append(",\"errors\":[");
                        try {
                            // The regex matches a backslash followed by n, and the escaped newline
                            // in the replacement inserts a real newline character, so each
                            // two-character sequence becomes one line break. The inner try keeps a
                            // failure here from losing the rest of the body.
                            builder.append(errorBuilder.toString().replaceAll("\\\\n", "\\\n"));
                            builder.replace(builder.length() - 1, builder.length(), "");
                        } catch (Throwable ignored) {
                        }
                        builder.append("]");
                    }

                    if (appendDns) {
                        builder.append(",\"dnsdata\":[");
                        builder.append(dnsBuilder);
                        builder.replace(builder.length() - 1, builder.length(), "");
                        builder.append("]");
                    }
                    if (appendPatch) {
                        builder.append(",\"patch\":[");
                        builder.append(patchBuilder);
                        builder.replace(builder.length() - 1, builder.length(), "");
                        builder.append("]");
                    }
                    builder.append("}");
                    db.setTransactionSuccessful();
                }

            }
        } catch (Throwable e) {
            // Clearing the builder and groups gives the caller empty content and no groups.
            // Because setTransactionSuccessful was not reached, the deletions made in the loop are
            // rolled back.
            Logger.error(TAG, "reconstruct All Sessions error");
            builder.setLength(0);
            recordDetailList.clear();
        } finally {
            endTransaction();
            // Closing every cursor here also covers paths that left the loop early through an
            // exception.
            closeCursor(deviceCursor, statusCursor, eventCursor, performanceCursor, errorCursor, dnsCursor, patchCursor);
            closeDB();
        }
        // On the normal path this is the complete JSON body; the early return above never reaches
        // these lines.
        report.setContent(builder.toString());
        report.setRecordGroups(recordDetailList);
        return report;
    }

    /**
     * Builds a body for the current session only, placing the caller's content as the array under
     * the key named by type. Example: type errors and content {...} give
     * {"device":D,"status":[S],"errors":[{...}]}. No pending rows are read, and the record groups
     * stay empty, so there are no per-row keys for removeRecord or modifyPostStatus.
     */
    @Override
    public SessionReport reconstructAllSessions(String uploadType, boolean isRealTime, boolean isSwitchOn, String content, String type) {
        SQLiteDatabase db = getDB(false);
        Cursor statusCursor = null;
        Cursor deviceCursor = null;
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        SessionReport report = new SessionReport();
        List<SessionReport.RecordGroup> recordDetailList = new ArrayList<>();
        try {
            if (db != null) {
                db.beginTransactionWithListener(transactionListener);
                deviceCursor = db.query("analytics",
                        new String[]{"content"},
                        "type=?",
                        new String[]{"device"},
                        null, null, null);
                // The session id comes from the agent class rather than a parameter, so only the
                // session it reports as current is included.
                statusCursor = db.query("analytics", new String[]{"content", "session_id"},
                        "type=? AND session_id=?",
                        new String[]{"status", YohoAppAgent.getSessionId()},
                        "session_id",
                        null, "_id ASC");
                statusCursor.moveToFirst();
                statusCursor.getCount();
                builder.append("\"device\":");
                while (deviceCursor.moveToNext()) {
                    String devStr = deviceCursor.getString(deviceCursor.getColumnIndex("content"));
                    builder.append(devStr);
                }
                builder.append(",");
                builder.append("\"status\":[");
                // At most one status content is written; when the session has no status row the
                // array stays empty.
                if (statusCursor.moveToFirst()) {
                    String devStr = statusCursor.getString(statusCursor.getColumnIndex("content"));
                    builder.append(devStr);
                }
                Logger.debug(TAG, "status builder:" + builder.toString());
                builder.append("]");
                // content is inserted verbatim, so it has to be already a comma-separated list of
                // JSON values for the body to parse.
                builder.append(",\"" + type + "\":[");
                builder.append(content);
                builder.append("]");
                builder.append("}");
                db.setTransactionSuccessful();
            }
        } catch (Throwable e) {
            Logger.error(TAG, "reconstruct All Sessions error");
        } finally {
            endTransaction();
            closeCursor(deviceCursor, statusCursor);
            closeDB();
        }
        report.setContent(builder.toString());
        report.setRecordGroups(recordDetailList);
        return report;
    }

    /**
     * Returns true when at least one device row exists; a query error is logged and gives false.
     */
    @Override
    public boolean existDeviceType() {
        boolean isExisted = false;
        SQLiteDatabase db = getDB(true);
        Cursor c = null;
        try {
            if (db != null) {
                c = db.query("analytics",
                        new String[]{"type"},
                        "type=?",
                        new String[]{"device"},
                        null, null, null);
                if (null != c) {
                    c.moveToFirst();
                    if (c.getCount() > 0) {
                        isExisted = true;
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error(TAG, "search all session error");
        } finally {
            closeCursor(c);
            closeDB();
        }
        return isExisted;
    }

    @Override
    public String getDeviceContent() {
        String content = null;
        SQLiteDatabase db = getDB(true);
        Cursor c = null;
        try {
            if (db != null) {
                c = db.query("analytics",
                        new String[]{"content"},
                        "type=?",
                        new String[]{"device"},
                        null, null, null);
                if (null != c) {
                    while (c.moveToNext()) {
                        content = c.getString(c.getColumnIndex("content"));
                        if (!TextUtils.isEmpty(content))
                            break;
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error(TAG, "getDeviceContent error");
        } finally {
            closeCursor(c);
            closeDB();
        }
        return content;
    }

    /**
     * Replaces the whole content column of matching rows with tec, so tec has to be the complete
     * new content. Rows are matched on session, type, time and udid, as the record keys are, and
     * no transaction is used.
     */
    @Override
    public void modifyErrorTec(String tec, String sessionId, String type, String time, String udid) {
        SQLiteDatabase db = getDB(false);
        try {
            if (db != null) {
                ContentValues cv = new ContentValues();
                cv.put("content", tec);
                db.update("analytics", cv,
                        "session_id=? And type=? And time=? And udid=?",
                        new String[]{sessionId, type, time, udid});

            }
        } catch (Throwable e) {
            Logger.error(TAG, "modifyErrorTec error");
        } finally {
            closeDB();
        }
    }

    /**
     * Sets post_status on each row named by the report's keys, so any status other than "0" drops
     * those rows out of later reconstructAllSessions results. Session i uses record group i, so
     * the two lists have to line up, as in removeRecord. If any update throws, the catch skips
     * setTransactionSuccessful and all changes roll back.
     */
    @Override
    public void modifyPostStatus(List<String> sessions, SessionReport sr, String status) {
        SQLiteDatabase db = getDB(false);
        try {
            if (db != null) {
                db.beginTransactionWithListener(transactionListener);
                if (sessions != null) {
                    for (int i = 0, size = sessions.size(); i < size; i++) {
                        String sessionId = sessions.get(i);
                        SessionReport.RecordGroup recordGroup = sr.getRecordGroups().get(i);
                        List<SessionReport.RecordKey> kvList = recordGroup.getEvents();//event
                        List<SessionReport.RecordKey> keList = recordGroup.getErrors();//error
                        List<SessionReport.RecordKey> pfkey = recordGroup.getPerformances();//performance
                        List<SessionReport.RecordKey> dns = recordGroup.getDnsRecords();//dns
                        List<SessionReport.RecordKey> patch = recordGroup.getPatches();//patch
                        int eventSize = kvList.size();
                        int errorSize = keList.size();
                        int performanceSize = pfkey.size();
                        int sizeDns = dns.size();
                        int sizePatch = patch.size();
                        // One ContentValues per session is shared by all of its updates, since
                        // only post_status changes.
                        ContentValues cv = new ContentValues();

                        cv.put("post_status", status);
                        for (int z = 0; z < eventSize; z++) {
                            db.update("analytics", cv,
                                    "session_id=? And type=? And time=? And udid=?",
                                    new String[]{sessionId, "events", kvList.get(z).getTime(), kvList.get(z).getUdid()});
                        }

                        for (int t = 0; t < errorSize; t++) {
                            db.update("analytics", cv,
                                    "session_id=? And type=? And time=? And udid=?",
                                    new String[]{sessionId, "errors", keList.get(t).getTime(), keList.get(t).getUdid()});
                        }
                        for (int p = 0; p < performanceSize; p++) {
                            db.update("analytics", cv,
                                    "session_id=? And type=? And time=? And udid=?",
                                    new String[]{sessionId, "performance", pfkey.get(p).getTime(), pfkey.get(p).getUdid()});
                        }

                        for (int n = 0; n < sizeDns; n++) {
                            db.update("analytics", cv,
                                    "session_id=? And type=? And time=? And udid=?",
                                    new String[]{sessionId, "dnsdata", dns.get(n).getTime(), dns.get(n).getUdid()});
                        }

                        for (int n = 0; n < sizePatch; n++) {
                            db.update("analytics", cv,
                                    "session_id=? And type=? And time=? And udid=?",
                                    new String[]{sessionId, "patch", patch.get(n).getTime(), patch.get(n).getUdid()});
                        }
                    }

                    // Success is marked only when sessions is non-null; a null list ends the
                    // transaction unmarked, which changes nothing because no update ran.
                    db.setTransactionSuccessful();
                }
            }
        } catch (Throwable e) {
            Logger.error(TAG, "modifyPostStatus error");
        } finally {
            endTransaction();
            closeDB();
        }
    }

    /**
     * Accepts any number of cursors and skips null and already closed ones, so finally blocks can
     * pass cursors that were never opened. A close error is logged and stops the loop, leaving the
     * remaining cursors in the array unclosed.
     */
    private void closeCursor(Cursor... cursors) {
        try {
            if (null != cursors && cursors.length > 0) {
                for (Cursor c : cursors) {
                    if (null != c && !c.isClosed()) {
                        c.close();
                    }
                }
            }
        } catch (Throwable t) {
            Logger.error(TAG, "close cursor error");
        }
    }

    /**
     * Ends the transaction on the shared handle, and it rolls back unless setTransactionSuccessful
     * ran first. When the field is null because getDB failed, it does nothing; errors are logged,
     * not thrown, so the caller's finally still reaches closeDB.
     */
    private void endTransaction() {
        try {
            if (null != db) {
                db.endTransaction();
            }
        } catch (Throwable t) {
            Logger.error(TAG, "end transaction error");
        }
    }
}
