/*
 * Migrates the analytics table from the stored schema version to the current one, one version at a
 * time. Each step adds the new column with a default, renames the table aside, recreates it with
 * the new definition, copies the rows back and drops the staging copy, using statements from
 * DBHelper on the handle given to onUpgrade.
 */
package cn.prirator.analytics.core.db;

import android.database.sqlite.SQLiteDatabase;

import cn.cyretix.util.Logger;

public class UpgradeManager {

	private static final String TAG = "UpgradeManager";
	private DBHelper mDBHelper;
	private SQLiteDatabase mDB;
	private int mOldVersion;
	private int mNewVersion;

	public UpgradeManager(DBHelper dbHelper, SQLiteDatabase db, int oldVersion, int newVersion) {
		mDBHelper = dbHelper;
		mDB = db;
		mOldVersion = oldVersion;
		mNewVersion = newVersion;
	}

	public void upgrade() {
		// An exception in any step stops the remaining steps and is dropped here, so the caller
		// sees no failure.
		try {
			// Starts at the old version itself, but each step also checks mOldVersion, so a
			// version already held is skipped; for example old 2 and new 4 skip V2, then run V3
			// and V4.
			for (int i = mOldVersion; i <= mNewVersion; i++) {
				switch (i) {
					case 2:
						upgradeDBToV2();
						break;
					case 3:
						upgradeDBToV3();
						break;
					case 4:
						upgradeDBToV4();
						break;
					default:
						break;
				}
			}
		} catch (Throwable e) {}
	}

	/**
	 * do upgrade DB To V4, add one COLUMN named 'url'
	 */
	private void upgradeDBToV4() {
		if (mOldVersion < 4) {
			Logger.info(TAG, "upgrade db version to V4");
			// Adding the column before the rename gives old rows a value and makes analytics_tmp
			// match the new layout column for column, as the SELECT * copy needs.
			mDB.execSQL(DBHelper.SQL_ALTER_ANALYTICS_ENTRIES_ADD_COLUMN_V_FOUR_URL);
			mDB.execSQL(DBHelper.SQL_ALTER_ANALYTICS_ENTRIES);
			mDB.execSQL(DBHelper.SQL_CREATE_ANALYTICS_ENTRIES_V_FOUR);
			mDB.execSQL(DBHelper.SQL_INSERT_ANALYTICS_ENTRIES);
			// Dropped only after the copy, so the rows stay in analytics_tmp if the copy throws.
			mDB.execSQL(DBHelper.SQL_DELETE_ANALYTICS_ENTRIES_TMP);
		}
	}

	/**
	 * do upgrade DB To V3, add one COLUMN named 'post_status'
	 */
	private void upgradeDBToV3() {
		if (mOldVersion < 3) {
			Logger.info(TAG, "upgrade db version to V3");
			// Same rebuild sequence as V4, with post_status defaulting to '0'.
			mDB.execSQL(DBHelper.SQL_ALTER_ANALYTICS_ENTRIES_ADD_COLUMN_V_THREE_POSTSTATUS);
			mDB.execSQL(DBHelper.SQL_ALTER_ANALYTICS_ENTRIES);
			mDB.execSQL(DBHelper.SQL_CREATE_ANALYTICS_ENTRIES_V_THREE);
			mDB.execSQL(DBHelper.SQL_INSERT_ANALYTICS_ENTRIES);
			mDB.execSQL(DBHelper.SQL_DELETE_ANALYTICS_ENTRIES_TMP);
		}
	}
	
	/**
	 * do upgrade DBToV2
	 */
	private void upgradeDBToV2() {
		if (mOldVersion < 2) {
			Logger.info(TAG, "upgrade db version to V2");
			// Same rebuild sequence, with time defaulting to '-1'.
			mDB.execSQL(DBHelper.SQL_ALTER_ANALYTICS_ENTRIES_ADD_COLUMN_V_TWO_TIME);
			mDB.execSQL(DBHelper.SQL_ALTER_ANALYTICS_ENTRIES);
			mDB.execSQL(DBHelper.SQL_CREATE_ANALYTICS_ENTRIES_V_TWO);
			mDB.execSQL(DBHelper.SQL_INSERT_ANALYTICS_ENTRIES);
			mDB.execSQL(DBHelper.SQL_DELETE_ANALYTICS_ENTRIES_TMP);
		}
	}

}
