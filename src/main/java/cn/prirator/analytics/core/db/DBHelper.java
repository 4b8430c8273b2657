/*
 * Opens the local SQLite analytics database, creating the current table layout on a fresh install
 * and passing version changes to UpgradeManager. getDatabase keeps the last handle it opened in
 * mDb, and close releases only that handle.
 */
package cn.prirator.analytics.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.cyretix.util.Logger;

public class DBHelper extends SQLiteOpenHelper {

	private static final String TAG = "DBHelper";
	/**
	 * 当前版本
	 */
	public static final int DATABASE_VERSION = 4;
	private static final String DATABASE_NAME = "yoho_analytics.db";

	/**
	 * Last handle returned by getDatabase; close checks it is still open before closing it.
	 */
	private SQLiteDatabase mDb = null;
	private Context mContext;

	/**
	 * Table layouts for schema versions 1 to 4, where each version keeps the previous columns in
	 * order and appends one NOT NULL column, so rows can be copied between consecutive versions by
	 * position.
	 */
	public static final String SQL_CREATE_ANALYTICS_ENTRIES = "CREATE TABLE IF NOT EXISTS analytics ("
			+ "_id INTEGER PRIMARY KEY," + "udid TEXT , app_key TEXT  , session_id TEXT  ,"
			+ "type TEXT , " + "content TEXT NOT NULL" + ")";

	public static final String SQL_CREATE_ANALYTICS_ENTRIES_V_TWO = "CREATE TABLE IF NOT EXISTS analytics ("
			+ "_id INTEGER PRIMARY KEY," + "udid TEXT , app_key TEXT  , session_id TEXT  ,"
			+ "type TEXT , " + "content TEXT NOT NULL ," + "time TEXT NOT NULL" + ")";

	public static final String SQL_CREATE_ANALYTICS_ENTRIES_V_THREE = "CREATE TABLE IF NOT EXISTS analytics ("
			+ "_id INTEGER PRIMARY KEY," + "udid TEXT , app_key TEXT  , session_id TEXT  ,"
			+ "type TEXT , " + "content TEXT NOT NULL ," + "time TEXT NOT NULL ,"
			+ "post_status TEXT NOT NULL" + ")";

	public static final String SQL_CREATE_ANALYTICS_ENTRIES_V_FOUR = "CREATE TABLE IF NOT EXISTS analytics ("
			+ "_id INTEGER PRIMARY KEY," + "udid TEXT , app_key TEXT  , session_id TEXT  ,"
			+ "type TEXT , " + "content TEXT NOT NULL ," + "time TEXT NOT NULL ,"
			+ "post_status TEXT NOT NULL," + "url TEXT NOT NULL" + ")";

	/**
	 * Moves the current table aside as a staging copy while an upgrade step rebuilds the table.
	 */
	public static final String SQL_ALTER_ANALYTICS_ENTRIES = "ALTER TABLE analytics RENAME TO analytics_tmp";

	/**
	 * The defaults ('-1' for time, '0' for post_status and url) fill existing rows, so they
	 * satisfy the NOT NULL columns of the rebuilt table when copied.
	 */
	public static final String SQL_ALTER_ANALYTICS_ENTRIES_ADD_COLUMN_V_TWO_TIME = "ALTER TABLE analytics ADD COLUMN time TEXT DEFAULT '-1' ";
	public static final String SQL_ALTER_ANALYTICS_ENTRIES_ADD_COLUMN_V_THREE_POSTSTATUS = "ALTER TABLE analytics ADD COLUMN post_status TEXT DEFAULT '0' ";
	public static final String SQL_ALTER_ANALYTICS_ENTRIES_ADD_COLUMN_V_FOUR_URL = "ALTER TABLE analytics ADD COLUMN url TEXT DEFAULT '0' ";

	/**
	 * Copies by column position, so it works only when analytics_tmp has the same column count and
	 * order as the new table.
	 */
	public static final String SQL_INSERT_ANALYTICS_ENTRIES = "INSERT INTO analytics SELECT * FROM analytics_tmp";
	public static final String SQL_DELETE_ANALYTICS_ENTRIES_TMP = "DROP TABLE IF EXISTS analytics_tmp";

	public static final String SQL_DELETE_ANALYTICS_ENTRIES = "DROP TABLE IF EXISTS analytics";

	public DBHelper(Context context) {
		// Passing DATABASE_VERSION makes the framework call onCreate for a new file, or onUpgrade
		// when the stored version is lower.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	@Override
	public void close() {
		if (mDb != null && mDb.isOpen()) {
			mDb.close();
		}
	}

	public SQLiteDatabase getDatabase() {
		try {
			// Prefers a writable handle and falls back to a readable one if that returns null or
			// throws; a failure of the fallback call itself is not caught.
			mDb = getWritableDatabase();
			if (mDb == null) {
				mDb = getReadableDatabase();
			}
		} catch (Throwable e) {
			mDb = getReadableDatabase();
		}
		return mDb;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// New installs get the version 4 layout directly, so no upgrade step runs for them.
			db.execSQL(SQL_CREATE_ANALYTICS_ENTRIES_V_FOUR);
		} catch (Throwable e) {
			Logger.error(TAG, "create db error");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any upgrade failure is logged and not rethrown, so the open still completes and the
		// framework stores the new version number.
		try {
			DBHelper dbHelper = new DBHelper(mContext);
			UpgradeManager upgm = new UpgradeManager(dbHelper, db, oldVersion, newVersion);
			upgm.upgrade();
		} catch (Throwable e) {
			Logger.error(TAG, "upgrade db error ");
			e.printStackTrace();
		}
	}
}
