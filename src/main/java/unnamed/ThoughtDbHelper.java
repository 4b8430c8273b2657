/*
 * Stores short texts ("thoughts") in the SQLite table thought of show.db, each tagged with the
 * logged-in user's id (or "" with no login) and a millisecond timestamp. queryThoughts returns up
 * to the 20 newest names for the current user, optionally narrowed by a prefix; addThought inserts
 * a name stamped with the current time; updateThoughtTime restamps existing names. Each method
 * opens the database and closes it in finally before returning, and the two writers are
 * synchronized on the helper.
 */
package unnamed;

import cn.cyretix.util.Logger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prirator.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ThoughtDbHelper extends SQLiteOpenHelper {

    public ThoughtDbHelper(Context context) {
        // Schema version 1; raising it runs onUpgrade, which discards all stored thoughts.
        super(context, "show.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id as INTEGER PRIMARY KEY is an alias for SQLite's rowid, so it is assigned on insert
        // when not given.
        db.execSQL("CREATE TABLE thought ("
                + "_id INTEGER PRIMARY KEY," + "user_id TEXT," + "name TEXT," + "time INTEGER"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it empty, so no rows survive a version change.
        db.execSQL("DROP TABLE IF EXISTS thought");
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Delegating to the base class keeps its default handling, which throws when the stored
        // version is newer.
        super.onDowngrade(db, oldVersion, newVersion);
    }

    public List<String> getRecentThoughts() {
        return queryThoughts(false, null);
    }

    /**
     * Returns an empty list when nothing matches and null when any error is caught, so callers
     * need to check for both.
     */
    public List<String> queryThoughts(boolean include, String prefix) {
        Cursor cursor = null;
        SQLiteDatabase database = null;
        List<String> thoughts = null;

        try {
            thoughts = new ArrayList<String>();

            // With a prefix, the LIMIT sits inside the subquery, so only the 20 newest names are
            // filtered; an older matching name is not returned even if fewer than 20 match.
            database = getReadableDatabase();

            // Without a login the user id is "", as in the other branch. A null prefix binds as
            // the text "null%".
            if (include) {
                // the prefix is bound as an argument so it cannot alter the query
                cursor =
                        database.rawQuery(
                                "SELECT name FROM (SELECT name FROM thought"
                                        + " WHERE user_id=? ORDER BY time DESC LIMIT "
                                        + String.valueOf(20) + ") WHERE name LIKE ?", new String[] {
                                        AppConfig.getLoginUser() == null ? "" : AppConfig.getLoginUser()
                                                .getUid(), prefix + "%"
                                });
            } else {
                // Without a prefix, the newest 20 names for the user come back newest first,
                // ordered by time descending.
                cursor =
                        database.query(
                                "thought",
                                new String[] {
                                        "name"
                                },
                                "user_id =?",
                                new String[] {
                                        AppConfig.getLoginUser() == null ? "" : AppConfig.getLoginUser()
                                                .getUid()
                                }, null, null, "time DESC",
                                String.valueOf(20));
            }
            // A null cursor leaves the list empty rather than failing.
            if (null != cursor) {
                Logger.d("ThoughtHelper", "cursor count:" + cursor.getCount());
                while (cursor.moveToNext()) {
                    thoughts.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            }
            return thoughts;
        } catch (Throwable e) {
            Logger.e("ThoughtHelper", "getRecentThoughtList error");
            return null;
        } finally {
            // The cursor is closed before the database, and both are closed on every path,
            // including when the catch returns null.
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Runs synchronized with updateThoughtTime, so the helper's writes happen one at a time.
     */
    public synchronized boolean addThought(String thought) {
        SQLiteDatabase database = null;
        long result = -1;

        try {
            database = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("name", thought);
            values.put("user_id", AppConfig.getLoginUser() == null ? "" : AppConfig.getLoginUser()
                    .getUid());
            values.put("time", System.currentTimeMillis());
            // insertOrThrow throws instead of returning -1; the catch then leaves result at -1, so
            // the method reports false.
            result = database.insertOrThrow("thought", null, values);

            return result != -1;
        } catch (Throwable e) {
            Logger.e("ThoughtHelper", "addNewThought error");
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return result != -1;
    }

    /**
     * The row match is on name alone, so every row with that text gets the new time whatever its
     * user_id.
     */
    public synchronized boolean updateThoughtTime(String thought) {
        SQLiteDatabase database = null;
        long result = -1;

        try {
            database = getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("time", System.currentTimeMillis());
            result =
                    database.update("thought", values, "name = ?", new String[] {
                            thought
                    });

            return result != -1;
        } catch (Throwable e) {
            Logger.e("ThoughtHelper", "addNewThought error");
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return result != -1;
    }
}
