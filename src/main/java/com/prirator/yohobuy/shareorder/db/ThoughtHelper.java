/*
 * Stores short text entries for the signed-in user in a local SQLite table and reads back the 20
 * most recent, optionally narrowed by prefix. Every public method opens the database itself and
 * closes it in a finally block, so callers hold no connection between calls. Rows are keyed to the
 * current user's uid, read from ConfigManager at call time, or to an empty string when no user is
 * set. Entries written while signed out are therefore listed only while signed out.
 */
package com.prirator.yohobuy.shareorder.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prirator.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import cn.cyretix.util.Logger;

public class ThoughtHelper extends SQLiteOpenHelper {
    private static final String TAG = "ThoughtHelper";

    /**
     * Schema for the single table; time holds System.currentTimeMillis() values, so sorting it
     * descending puts the newest entries first.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + ShowContract.ThoughtEntry.TABLE_NAME + " (" +
                    ShowContract.ThoughtEntry._ID + " INTEGER PRIMARY KEY," +
                    ShowContract.ThoughtEntry.COLUMN_THOUGHT_USER_ID + " TEXT," +
                    ShowContract.ThoughtEntry.COLUMN_THOUGHT_NAME + " TEXT," +
                    ShowContract.ThoughtEntry.COLUMN_THOUGHT_TIME + " INTEGER" +
                    ")";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + ShowContract.ThoughtEntry.TABLE_NAME;

    public ThoughtHelper(Context context) {
        super(context, ShowContract.DATABASE_NAME, null, ShowContract.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Defers to SQLiteOpenHelper, whose default throws on a downgrade, so opening with a lower
        // DATABASE_VERSION fails.
        super.onDowngrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it, so every stored entry is lost on any
        // version bump.
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
    }

    /**
     * Inserts one entry stamped with the current user and time. The error is caught and only
     * logged, so it returns false when the insert throws.
     */
    public synchronized boolean addNewThought(String thought) {
        boolean isSuccess = false;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ShowContract.ThoughtEntry.COLUMN_THOUGHT_NAME, thought);
            values.put(ShowContract.ThoughtEntry.COLUMN_THOUGHT_USER_ID, ConfigManager.getUser() == null ? "" : ConfigManager.getUser().getUid());
            values.put(ShowContract.ThoughtEntry.COLUMN_THOUGHT_TIME, System.currentTimeMillis());
            long result = db.insertOrThrow(ShowContract.ThoughtEntry.TABLE_NAME, null, values);
            isSuccess = (result != -1);
        } catch (Throwable t) {
            Logger.e(TAG, "addNewThought error");
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return isSuccess;
    }

    public synchronized boolean updateThought(String thought) {
        boolean isSuccess = false;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(ShowContract.ThoughtEntry.COLUMN_THOUGHT_TIME, System.currentTimeMillis());
            // Matches on the name column alone, with no user filter, and only refreshes the time
            // so the entry sorts as most recent.
            long result = db.update(ShowContract.ThoughtEntry.TABLE_NAME, values, ShowContract.ThoughtEntry.COLUMN_THOUGHT_NAME
                    + " = ?", new String[]{thought});
            isSuccess = (result != -1);
        } catch (Throwable t) {
            Logger.e(TAG, "addNewThought error");
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return isSuccess;
    }

    /**
     * Unfiltered form, returning the current user's 20 latest entries, newest first.
     */
    public List<String> getRecentThoughtList() {
        return getRecentThoughtList(false, null);
    }

    public List<String> getRecentThoughtList(boolean isPrefixQuery, String prefixTag) {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        List<String> thoughts = null;
        try {
            thoughts = new ArrayList<String>();
            db = getReadableDatabase();
            if (isPrefixQuery) {
                // The inner query takes the user's 20 newest rows and the outer one keeps those
                // starting with prefixTag, so a match older than the 20th is never returned. For
                // prefixTag "ab" the LIKE argument is "ab%", and any % or _ inside the prefix acts
                // as a wildcard.
                cursor = db.rawQuery("SELECT " + ShowContract.ThoughtEntry.COLUMN_THOUGHT_NAME + " FROM " +
                                "(SELECT " + ShowContract.ThoughtEntry.COLUMN_THOUGHT_NAME + " FROM " + ShowContract.ThoughtEntry.TABLE_NAME +
                                " WHERE " + ShowContract.ThoughtEntry.COLUMN_THOUGHT_USER_ID + "=? ORDER BY " + ShowContract.ThoughtEntry.COLUMN_THOUGHT_TIME
                                + " DESC LIMIT " + String.valueOf(20) + ")"
                                + " WHERE " + ShowContract.ThoughtEntry.COLUMN_THOUGHT_NAME + " LIKE ?",
                        new String[]{ConfigManager.getUser() == null ? "" : ConfigManager.getUser().getUid(), prefixTag + "%"});
            } else {
                cursor = db.query(ShowContract.ThoughtEntry.TABLE_NAME, new String[]{ShowContract.ThoughtEntry.COLUMN_THOUGHT_NAME}, ShowContract.ThoughtEntry.COLUMN_THOUGHT_USER_ID +
                                " =?",
                        new String[]{ConfigManager.getUser() == null ? "" : ConfigManager.getUser().getUid()}, null, null, ShowContract.ThoughtEntry.COLUMN_THOUGHT_TIME
                                + " DESC",
                        String.valueOf(20));
            }
            if (cursor != null) {
                Logger.d(TAG, "cursor count:" + cursor.getCount());
                while (cursor.moveToNext()) {
                    thoughts.add(cursor.getString(cursor.getColumnIndex(ShowContract.ThoughtEntry.COLUMN_THOUGHT_NAME)));
                }
            }
        } catch (Throwable t) {
            Logger.e(TAG, "getRecentThoughtList error");
            // A failure yields null rather than a partial list, while no rows yields an empty
            // list, so callers must tell the two apart.
            thoughts = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return thoughts;
    }
}
