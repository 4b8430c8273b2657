/*
 * Opens one private SQLite database file and makes sure it holds two tables: the scan-history
 * table, whose names are exposed here as constants, and the search-history table, whose names come
 * from IYohoDataBase. The single shared instance from getInstance keeps the open handle. The DAOs
 * copy that handle in their constructors, so openDb must run before any DAO is built, or the DAO
 * holds null.
 */
package com.prirator.yohobuy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DbHelper {

	private static final String TAG = DbHelper.class.getSimpleName();
	
	/**
	 * Public so the DAOs build their SQL from the same names as the CREATE statement below.
	 */
	public static final String TABLENAME = "new_scan_history";
	public static final String ID = "_id";
	public static final String USER_ID = "_user_id";
	public static final String SCAN_TYPE = "_scan_type";
	public static final String SCAN_VALUE = "_scan_value";
	public static final String SCAN_IMG = "_scan_img";
	public static final String PRODUCT_SCANDATE = "_product_scandate";

	public static final int INDEX_ID = 0;
	public static final int INDEX_PRODUCT_ID = 1;
	public static final int INDEX_PRODUCT_NAME = 2;
	public static final int INDEX_PRODUCT_BRAND = 3;
	public static final int INDEX_PRODUCT_IMGURL = 4;
	public static final int INDEX_PRODUCT_SCANDATE = 5;

	private static final String DBNAME = "_db_product.db";
	/**
	 * IF NOT EXISTS lets openDb run this on every open. The INTEGER PRIMARY KEY column aliases the
	 * rowid, so SQLite fills it on insert, and SQLite does not enforce the VARCHAR lengths.
	 */
	private static final String SQL_CREATE_TABLE = 
			"CREATE TABLE IF NOT EXISTS " + TABLENAME + "(" + 
			ID + " INTEGER PRIMARY KEY, " +
			USER_ID + " VARCHAR(15)," +
			SCAN_TYPE + " VARCHAR(10)," + 
			SCAN_VALUE + " VARCHAR(300)," + 
			SCAN_IMG + " VARCHAR(500)," +
			PRODUCT_SCANDATE + " VARCHAR(100))";
	
	/**
	 * AUTOINCREMENT stops the ids of deleted rows from being reused, and every search field,
	 * prices included, is stored as TEXT.
	 */
	private static final String SQL_CREATE_SEARCH = 
			"CREATE TABLE IF NOT EXISTS " + IYohoDataBase.ISearchHistoryTable.SEARCH_HISTORY_TABLE + " ( " + 
					IYohoDataBase.ISearchHistoryTable.ID + " INTEGER PRIMARY KEY AUTOINCREMENT , " + 
					IYohoDataBase.ISearchHistoryTable.QUERYTYPE  + " INTEGER , " + 
					IYohoDataBase.ISearchHistoryTable.CREATE_TIME + " TEXT , " +
					IYohoDataBase.ISearchHistoryTable.KEY_WORD + " TEXT , " +
					IYohoDataBase.ISearchHistoryTable.GENDER + " TEXT , " +
					IYohoDataBase.ISearchHistoryTable.MSORT_ID +  " TEXT , " +
					IYohoDataBase.ISearchHistoryTable.MSORT_NAME + " TEXT , " +
					IYohoDataBase.ISearchHistoryTable.MISORT_ID + " TEXT , " +
					IYohoDataBase.ISearchHistoryTable.MISORT_NAME + " TEXT , " +
					IYohoDataBase.ISearchHistoryTable.SORT_ID + " TEXT , " +
					IYohoDataBase.ISearchHistoryTable.SORT_NAME + " TEXT , " +
					IYohoDataBase.ISearchHistoryTable.BRAND_ID + " TEXT , " +
					IYohoDataBase.ISearchHistoryTable.BRAND_NAME + " TEXT ," +
					IYohoDataBase.ISearchHistoryTable.COLOR_ID + " TEXT , " +
					IYohoDataBase.ISearchHistoryTable.COLOR_NAME + " TEXT , " + 
					IYohoDataBase.ISearchHistoryTable.SIZE_ID + " TEXT , " + 
					IYohoDataBase.ISearchHistoryTable.SIZE_NAME + " TEXT , " + 
					IYohoDataBase.ISearchHistoryTable.LOWPRICE  + " TEXT , " + 
					IYohoDataBase.ISearchHistoryTable.HIGHPRICE + " TEXT , " +
					IYohoDataBase.ISearchHistoryTable.S_P + " TEXT , " +
					IYohoDataBase.ISearchHistoryTable.S_N + " TEXT , " +
					IYohoDataBase.ISearchHistoryTable.S_T + " TEXT " +
					"  );";
	
	private SQLiteDatabase sQLiteDatabase;

	private static DbHelper dbHelper;

	private DbHelper() {
	}

	/**
	 * Creates the instance on the first call; all later callers share it and its database handle.
	 */
	public static DbHelper getInstance() {
		if (dbHelper == null) {
			dbHelper = new DbHelper();
		}
		return dbHelper;
	}

	public void openDb(Context context) {
		// MODE_PRIVATE limits the file to this app, and a null factory means the default cursor
		// factory is used.
		setsQLiteDatabase(context.openOrCreateDatabase(DBNAME, Context.MODE_PRIVATE, null));
		// Both creates run on each open, so a missing table is made before any DAO reads it.
		getsQLiteDatabase().execSQL(SQL_CREATE_TABLE);
		getsQLiteDatabase().execSQL(SQL_CREATE_SEARCH);
	}

	/**
	 * 关闭数据库
	 */
	public void closeDb() {
		if(getsQLiteDatabase() != null) {
			getsQLiteDatabase().close();
		}
	}
	
	public SQLiteDatabase getsQLiteDatabase() {
		return sQLiteDatabase;
	}

	public void setsQLiteDatabase(SQLiteDatabase sQLiteDatabase) {
		this.sQLiteDatabase = sQLiteDatabase;
	}
}
