/*
 * Migrates the database schema when its version changes. upgrade drops four tables unconditionally
 * and calls the helper's onCreate on the same database. It then steps through every version from
 * old to new inclusive and applies the steps for each one; browse_history is created only when
 * crossing into version 6 and is not dropped here.
 */
package com.prirator.yohobuy.db.core;

import android.database.sqlite.SQLiteDatabase;

public class UpgradeManager {
    private DBHelper mDBHelper;
    private SQLiteDatabase mDB;
    private int mOldVersion;
    private int mNewVersion;
    private final static String TAG = "UpgradeManager";

    private static final String SQL_DELETE_YOHOBUY_GENDER_CHOOSER_ENTRIES =
            "DROP TABLE IF EXISTS gender_chooser_entry";
    private static final String SQL_DELETE_YOHOBUY_ENTRIES =
            "DROP TABLE IF EXISTS gender_channel";
    private final static String SQL_DELETE_YOHOBUY_ICON_SWITCHER =
            "DROP TABLE IF EXISTS icon_switcher";
    private final static String SQL_DELETE_YOHOBUY_CATEGORY =
            "DROP TABLE IF EXISTS category";
    private final static String SQL_CREATE_YOHOBUY_PRODUCT_BROWSE =
            "CREATE TABLE browse_history (_id INTEGER PRIMARY KEY,time TEXT , product_skn TEXT )";
    /**
     * 升级
     */
    public UpgradeManager(DBHelper dbHelper, SQLiteDatabase db, int oldVersion, int newVersion) {
        mDBHelper = dbHelper;
        mDB = db;
        mOldVersion = oldVersion;
        mNewVersion = newVersion;
    }
    /**
     * 执行数据库升级
     */
    public void upgrade() {
        // The drops come before onCreate, and IF EXISTS lets them run whether or not each table is
        // present.
        mDB.execSQL(SQL_DELETE_YOHOBUY_ENTRIES);
        mDB.execSQL(SQL_DELETE_YOHOBUY_GENDER_CHOOSER_ENTRIES);
        mDB.execSQL(SQL_DELETE_YOHOBUY_ICON_SWITCHER);
        mDB.execSQL(SQL_DELETE_YOHOBUY_CATEGORY);
        mDBHelper.onCreate(mDB);
        for (int i = mOldVersion; i <= mNewVersion; i++) {
            switch (i) {
                case 6:
                    // The loop starts at mOldVersion itself, so this check keeps a database
                    // already at 6 from creating the table again. Example: 5 to 7 visits 5, 6, 7
                    // and creates it at 6; 6 to 7 starts at 6 and skips it.
                    if (mOldVersion < 6)
                        UpgradeManager.this.mDB.execSQL(SQL_CREATE_YOHOBUY_PRODUCT_BROWSE);
                    break;
                default:
                    break;
            }
        }
    }
}
