/*
 * Applies a schema version change by dropping webview_cache and recreating it through the helper's
 * onCreate, on the database the upgrade callback passed in. The version numbers are stored but
 * never consulted, so every upgrade discards all cached rows.
 */
package org.apache.cordova.cache.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * database upgradedManager
 */
public class UpgradeManager {
	private final static String TAG = UpgradeManager.class.getSimpleName();

	private static final String SQL_DELETE_WEBVIEW_CACHE =
	    "DROP TABLE IF EXISTS " + DBContracter.WebviewCache.TABLE_NAME;

	private DBHelper mDBHelper;
	private SQLiteDatabase mDB;
	private int mOldVersion;
	private int mNewVersion;
	
	public UpgradeManager(DBHelper helper, SQLiteDatabase db, int oldVersion, int newVersion) {
		mDBHelper = helper;
		mDB = db;
		mOldVersion = oldVersion;
		mNewVersion = newVersion;
	}

	/**
	 * The drop must come first, because the CREATE TABLE in DBHelper has no IF NOT EXISTS and
	 * fails if the table is still there.
	 */
	public void upgrade() {
		mDB.execSQL(SQL_DELETE_WEBVIEW_CACHE);
		mDBHelper.onCreate(mDB);
	}
}
