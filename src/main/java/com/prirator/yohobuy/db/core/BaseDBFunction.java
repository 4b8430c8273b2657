/*
 * Base for the app's database helpers: each instance owns one DBHelper and caches a single
 * SQLiteDatabase handle. getDB opens the handle on first use, and closeDB clears it. The
 * transaction and cursor helpers do nothing while no handle is open, and they log failures instead
 * of throwing. A subclass must call getDB before beginTransaction, or the transaction is skipped.
 */
package com.prirator.yohobuy.db.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.cyretix.util.Logger;

/**
 * Common database access for the app database helpers: one DBHelper per instance, a lazily
 * opened handle, and null-safe transaction and cursor helpers.
 */
public abstract class BaseDBFunction {
    private final String TAG = BaseDBFunction.class.getSimpleName();

    private DBHelper mDBHelper;
    private SQLiteDatabase mDB;

    protected BaseDBFunction(Context context) {
        mDBHelper = new DBHelper(context);
    }

    protected boolean add() {
        return false;
    }

    protected void remove() {

    }

    protected void update() {

    }

    protected void search() {

    }

    protected SQLiteDatabase getDB(boolean readOnly) {
        // readOnly counts only when no handle is cached; after getDB(true), a later getDB(false)
        // returns that same handle.
        if (mDB == null) {
            if (readOnly) {
                mDB = mDBHelper.getReadableDatabase();
            } else {
                mDB = mDBHelper.getWritableDatabase();
            }
        }

        return mDB;
    }

    protected void closeDB() {
        try {
            if (mDB != null && mDB.isOpen()) {
                mDB.close();
                // Clearing the field makes the next getDB open a new handle instead of returning a
                // closed one.
                mDB = null;
            }
        } catch (Throwable ignored) {
            Logger.e(TAG, "close db error");
        }
    }

    protected void beginTransaction() {
        try {
            if (mDB != null) {
                mDB.beginTransaction();
            }
        } catch (Throwable ignored) {
            Logger.e(TAG, "begin transaction error");
        }
    }

    protected void setTransactionSuccessful() {
        try {
            // The inTransaction check skips the call when beginTransaction never ran or was
            // skipped for a null handle.
            if (mDB != null && mDB.inTransaction()) {
                mDB.setTransactionSuccessful();
            }
        } catch (Throwable ignored) {
            Logger.e(TAG, "set transaction successful error");
        }
    }

    protected void endTransaction() {
        try {
            if (mDB != null && mDB.inTransaction()) {
                mDB.endTransaction();
            }
        } catch (Throwable ignored) {
            Logger.e(TAG, "end transaction error");
        }
    }

    /**
     * A null or empty array, null cursors and already-closed cursors are all passed over.
     */
    protected void closeCursor(Cursor... cursors) {
        try {
            if (cursors != null && cursors.length > 0) {
                for (Cursor cursor : cursors) {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        } catch (Throwable ignored) {
            Logger.e(TAG, "close cursor error");
        }
    }
}
