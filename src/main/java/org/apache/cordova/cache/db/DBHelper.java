/*
 * Creates and opens the cache database file through SQLiteOpenHelper. On first creation, onCreate
 * runs a CREATE TABLE built from the DBContracter names. When the stored version differs from
 * DATABASE_VERSION, onUpgrade hands off to UpgradeManager, which drops and recreates the table, so
 * all cached rows are lost. Failures in either callback are logged and not rethrown.
 */
package org.apache.cordova.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.apache.cordova.LOG;

/**
 * database builder
 */
public class DBHelper extends SQLiteOpenHelper {
	private final static String TAG = DBHelper.class.getSimpleName();

	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade the next time an existing file is
	 * opened. Any change to SQL_CREATE_WEBVIEW_CACHE needs a raise, or existing installs keep the
	 * old table.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "yoho_explorer.db";
	
	/**
	 * Every column except _ID is TEXT, and url carries no UNIQUE constraint. One row per key is
	 * kept only by addOrUpdateItem checking for the key before it inserts.
	 */
	private static final String SQL_CREATE_WEBVIEW_CACHE =
	    "CREATE TABLE " + DBContracter.WebviewCache.TABLE_NAME +
	    " (" + DBContracter.WebviewCache._ID + " INTEGER PRIMARY KEY " + 
	    ","+ DBContracter.WebviewCache.COLUMN_NAME_URL + " TEXT " +
	    ", "+ DBContracter.WebviewCache.COLUMN_NAME_PATH + " TEXT " +
	    ", "+ DBContracter.WebviewCache.COLUMN_NAME_ETAG + " TEXT " +
	    ", " + DBContracter.WebviewCache.COLUMN_NAME_CACHE_CONTROL_NOCACHE + " TEXT " +
	    ", " + DBContracter.WebviewCache.COLUMN_NAME_AGE + " TEXT " +
	    ", " + DBContracter.WebviewCache.COLUMN_NAME_CACHE_CONTROL_NOSTORE + " TEXT " +
	    ", " + DBContracter.WebviewCache.COLUMN_NAME_CACHE_CONTROL_MAXAGE + " TEXT " +
	    ", " + DBContracter.WebviewCache.COLUMN_NAME_CACHE_CONTROL_SMAXAGE + " TEXT " +
	    ", " + DBContracter.WebviewCache.COLUMN_NAME_CACHE_CONTROL_MUSTREVALIDATE + " TEXT " +
	    ", " + DBContracter.WebviewCache.COLUMN_NAME_CACHE_CONTROL_PUBLIC + " TEXT " +
	    ", " + DBContracter.WebviewCache.COLUMN_NAME_EXPIRES + " TEXT " +
	    ", " + DBContracter.WebviewCache.COLUMN_NAME_SENTREQUESTMILLIS + " TEXT " +
	    ", " + DBContracter.WebviewCache.COLUMN_NAME_RESPONSEMILLIS + " TEXT " +

		"," + DBContracter.WebviewCache.COLUMN_NAME_CONTENT_LENGTH + " TEXT " +
		"," + DBContracter.WebviewCache.COLUMN_NAME_DATE + " TEXT " +
		"," + DBContracter.WebviewCache.COLUMN_NAME_MIME_TYPE + " TEXT " +
		"," + DBContracter.WebviewCache.COLUMN_NAME_LAST_MODIFIED + " TEXT" +

		")";
	
	/**
	 * Kept only so that onUpgrade can build the helper it passes to UpgradeManager.
	 */
	private Context mContext;
	
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try{
			// If this statement fails, the database is left without the table. Later queries then
			// throw, and WebCacheHelper logs them inside its catch blocks.
			db.execSQL(SQL_CREATE_WEBVIEW_CACHE);
		}catch(Throwable e){
			LOG.e(TAG, "create db error");
		}
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// The second helper is used only for its onCreate on the db passed in, so it does not
			// open a database of its own here.
			UpgradeManager um= new UpgradeManager(new DBHelper(mContext), db, oldVersion, newVersion);
			um.upgrade();
		} catch (Throwable ignored) {
			LOG.e(TAG, "upgrade db error");
		}
	}
}
