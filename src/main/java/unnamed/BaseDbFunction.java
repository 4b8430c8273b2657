/*
 * Wraps one lazily opened SQLite handle from DBHelper for subclasses. getDatabase opens and caches
 * it, the transaction helpers act on that cached handle, and closeDatabase closes it and clears
 * the field so the next getDatabase reopens it. Every helper catches any Throwable and only logs
 * it, so callers never see database errors from these calls.
 */
package unnamed;

import cn.cyretix.util.Logger;

import com.prirator.yohobuy.db.core.DBHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDbFunction {
    private final String logTag = "BaseDBFunction";

    /**
     * Created once per instance in the constructor, while the database itself is opened only on
     * demand.
     */
    private DBHelper helper;
    /**
     * Null until getDatabase runs, and null again after closeDatabase; every other helper checks
     * it for null first.
     */
    private SQLiteDatabase database;

    protected BaseDbFunction(Context context) {
        helper = new DBHelper(context);
    }

    // true opens the readable database, false the writable one
    protected SQLiteDatabase getDatabase(boolean writable) {
        // The flag matters only on the first call. Once the field is set, later calls return the
        // cached handle whatever they pass, until closeDatabase resets it.
        if (database == null) {
            if (writable) {
                database = helper.getReadableDatabase();
            } else {
                database = helper.getWritableDatabase();
            }
        }
        return database;
    }

    protected void closeDatabase() {
        try {
            if (database != null && database.isOpen()) {
                database.close();
                // Clearing the field lets the next getDatabase open a fresh handle instead of
                // returning a closed one.
                database = null;
            }
        } catch (Throwable th) {
            Logger.logError(logTag, "close db error");
        }
    }

    protected void beginTransaction() {
        try {
            // Does nothing if getDatabase has not been called yet, so a subclass must fetch the
            // handle before starting a transaction.
            if (database != null) {
                database.beginTransaction();
            }
        } catch (Throwable th) {
            Logger.logError(logTag, "begin transaction error");
        }
    }

    protected void commitTransaction() {
        try {
            // Only marks the transaction successful. The changes are committed when endTransaction
            // runs, so the call order is beginTransaction, commitTransaction, endTransaction.
            if (database != null && database.inTransaction()) {
                database.setTransactionSuccessful();
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Logger.logError(logTag, "setTransactionSuccessful:" + th.getLocalizedMessage());
            Logger.logError(logTag, "set transaction successful error");
        }
    }

    protected void endTransaction() {
        try {
            // If commitTransaction was not called first, ending the transaction rolls back its
            // changes.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        } catch (Throwable th) {
            Logger.logError(logTag, "end transaction error");
        }
    }

    protected void closeCursors(Cursor... cursors) {
        // One try wraps the whole loop, so an exception while closing one cursor leaves the later
        // cursors unclosed.
        try {
            if (cursors == null || cursors.length <= 0) {
                return;
            }
            for (Cursor cursor : cursors) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Throwable th) {
            Logger.logError(logTag, "close cursor error");
        }
    }
}
