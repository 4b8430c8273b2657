/*
 * Creates and versions the app's SQLite file through SQLiteOpenHelper: on first open it runs five
 * CREATE TABLE statements built from DBContracter names, and when the stored version is below
 * DATABASE_VERSION it hands the open database and both version numbers to UpgradeManager. The
 * statements are string concatenations fixed at class load, so each table definition and its
 * column constants must be kept in step.
 */
package com.prirator.yohobuy.db.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.cyretix.util.Logger;

public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = "DBHelper";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file; raising it, say from 7
     * to 8, makes the next open call onUpgrade(db, 7, 8) on existing installs, while a fresh
     * install only gets onCreate.
     */
    private static final int DATABASE_VERSION = 7;
    private static final String DATABASE_NAME = "yoho_buy.db";
    /**
     * Kept only so onUpgrade can build a second helper for UpgradeManager.
     */
    private Context mContext = null;
    /**
     * type is declared INTEGER, so when GenderChannelHelper compares it with the bound string "1"
     * SQLite applies numeric affinity to the argument and the rows with value 1 still match.
     */
    private static final String SQL_CREATE_YOHOBUY_ENTRIES =
            "CREATE TABLE " + DBContracter.GenderChannel.TABLE_NAME + " (" +
                    DBContracter.GenderChannel._ID + " INTEGER PRIMARY KEY," +
                    DBContracter.GenderChannel.COLUMN_NAME_URL + " TEXT , " +
                    DBContracter.GenderChannel.COLUMN_NAME_TYPE + " INTEGER , " +
                    DBContracter.GenderChannel.COLUMN_NAME_EXPIRED_TIME + " TEXT  , " +

                    DBContracter.GenderChannel.COLUMN_NAME_MAX_TIME + " TEXT)";
    private static final String SQL_CREATE_YOHOBUY_PRODUCT_BROWSE = "CREATE TABLE " + DBContracter.BrowseHistoryChannel.TABLE_NAME + " (" +
            DBContracter.BrowseHistoryChannel._ID + " INTEGER PRIMARY KEY," +
            DBContracter.BrowseHistoryChannel.COLUMN_NAME_TIME + " TEXT , " +
            DBContracter.BrowseHistoryChannel.COLUMN_NAME_PRODUCT_SKN + " TEXT )";
    private static final String SQL_CREATE_YOHOBUY_ICON_SWITCHER = "CREATE TABLE " + DBContracter.IconSwitcherChannel.TABLE_NAME + " (" +
            DBContracter.IconSwitcherChannel._ID + " INTEGER PRIMARY KEY," +
            DBContracter.IconSwitcherChannel.COLUMN_NAME_MODEL + " INTEGER , " +
            DBContracter.IconSwitcherChannel.COLUMN_NAME_SUB_MODEL + " INTEGER , " +
            DBContracter.IconSwitcherChannel.COLUMN_NAME_DEFAULT_ICON + " TEXT  , " +
            DBContracter.IconSwitcherChannel.COLUMN_NAME_ICON + " TEXT  , " +
            DBContracter.IconSwitcherChannel.COLUMN_NAME_ICON_NAME + " TEXT  , " +
            DBContracter.IconSwitcherChannel.COLUMN_NAME_ZIP + " TEXT  , " +

            DBContracter.IconSwitcherChannel.COLUMN_NAME_MD5 + " TEXT)";
    /**
     * There is no uniqueness constraint on id or md5, so storing the same payload twice keeps
     * duplicate rows; _ID, being INTEGER PRIMARY KEY, is the rowid and SQLite assigns it when an
     * insert omits it.
     */
    private static final String SQL_CREATE_YOHOBUY_GENDER_CHOOSER_ENTRIES =
            "CREATE TABLE " + DBContracter.GenderChooserEntryChannel.TABLE_NAME + " (" +
                    DBContracter.GenderChooserEntryChannel._ID + " INTEGER PRIMARY KEY," +
                    DBContracter.GenderChooserEntryChannel.COLUMN_NAME_ID + " TEXT , " +
                    DBContracter.GenderChooserEntryChannel.COLUMN_NAME_NAME + " TEXT , " +
                    DBContracter.GenderChooserEntryChannel.COLUMN_NAME_BEFORE_IMG + " TEXT , " +
                    DBContracter.GenderChooserEntryChannel.COLUMN_NAME_AFTER_IMG + " TEXT  , " +

                    DBContracter.GenderChooserEntryChannel.COLUMN_NAME_CHANNEL_ID + " TEXT  , " +
                    DBContracter.GenderChooserEntryChannel.COLUMN_NAME_GENDER + " TEXT  , " +
                    DBContracter.GenderChooserEntryChannel.COLUMN_NAME_URL + " TEXT ," +
                    DBContracter.GenderChooserEntryChannel.COLUMN_NAME_PLATFORM + " TEXT ," +
                    DBContracter.GenderChooserEntryChannel.COLUMN_NAME_ORDER_BY + " TEXT ," +
                    DBContracter.GenderChooserEntryChannel.COLUMN_NAME_STATUS + " TEXT ," +
                    DBContracter.GenderChooserEntryChannel.COLUMN_NAME_ZIP_URL + " TEXT ," +
                    DBContracter.GenderChooserEntryChannel.COLUMN_NAME_CREATE_TIME + " TEXT ," +
                    DBContracter.GenderChooserEntryChannel.COLUMN_NAME_UPDATE_TIME + " TEXT ," +
                    DBContracter.GenderChooserEntryChannel.COLUMN_NAME_MD5 + " TEXT)";

    /**
     * Every category column, including ids, sort keys and counts, is TEXT, so ORDER BY on them
     * compares strings, for example "10" sorts before "9".
     */
    private static final String SQL_CREATE_YOHOBUY_CATEGORY = "CREATE TABLE " + DBContracter.Category.TABLE_NAME + " (" +
            DBContracter.Category._ID + " INTEGER PRIMARY KEY," +
            DBContracter.Category.COLUMN_NAME_CATEGORY_NAME + " TEXT , " +
            DBContracter.Category.COLUMN_NAME_CATEGORY_ID + " TEXT, " +
            DBContracter.Category.COLUMN_NAME_CATEGORY_NODE_COUNT + " TEXT, " +
            DBContracter.Category.COLUMN_NAME_CATEGORY_SORT_ICON + " TEXT, " +

            DBContracter.Category.COLUMN_NAME_CATEGORY_PARENT_ID + " TEXT, " +
            DBContracter.Category.COLUMN_NAME_CATEGORY_SORT + " TEXT, " +
            DBContracter.Category.COLUMN_NAME_CATEGORY_RELATION_PARAMETER_STR + " TEXT, " +
            DBContracter.Category.COLUMN_NAME_CATEGORY_RELATION_SORT + " TEXT, " +
            DBContracter.Category.COLUMN_NAME_IS_PARENT + " TEXT, " +
            DBContracter.Category.COLUMN_NAME_CHANNEL + " TEXT )";

    /**
     * SQLiteOpenHelper defers opening until a database is first requested, so building this object
     * does not touch the file.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All five tables are created in one try block; a failure on one statement is logged and
        // rethrown, so SQLiteOpenHelper rolls the creation back and does not record it as done.
        try {
            // The order of these statements is not significant because no table references
            // another.
            db.execSQL(SQL_CREATE_YOHOBUY_ENTRIES);
            db.execSQL(SQL_CREATE_YOHOBUY_GENDER_CHOOSER_ENTRIES);
            db.execSQL(SQL_CREATE_YOHOBUY_ICON_SWITCHER);
            db.execSQL(SQL_CREATE_YOHOBUY_CATEGORY);
            db.execSQL(SQL_CREATE_YOHOBUY_PRODUCT_BROWSE);
        } catch (Throwable throwable) {
            Logger.log(TAG, "create db error");
            throw new RuntimeException(throwable);
        }
    }

    /**
     * Any failure from UpgradeManager is logged and swallowed, so SQLiteOpenHelper still commits
     * and stamps the file with newVersion; the failed upgrade steps are not attempted again on a
     * later open.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // UpgradeManager receives a separate DBHelper built from the stored context, the db
            // currently being upgraded and both version numbers; upgrade() carries out the
            // migration.
            UpgradeManager ugMgr = new UpgradeManager(new DBHelper(mContext), db, oldVersion, newVersion);
            ugMgr.upgrade();
        } catch (Throwable throwable) {
            Logger.log(TAG, "upgrade db error");
        }
    }
}
