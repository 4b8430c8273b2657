/*
 * Holds the local database file name, its schema version, and the one table with its columns,
 * which ThoughtHelper uses to build and query that table.
 */
package com.prirator.yohobuy.shareorder.db;

import android.provider.BaseColumns;

/**
 * 晒图数据库信息
 *
 */
public class ShowContract {

    public static abstract class ThoughtEntry implements BaseColumns {
        public static final String TABLE_NAME = "thought";
        public static final String COLUMN_THOUGHT_USER_ID = "user_id";
        public static final String COLUMN_THOUGHT_NAME = "name";
        public static final String COLUMN_THOUGHT_TIME = "time";
    }

    public static final String DATABASE_NAME = "show.db";
    public static final int DATABASE_VERSION = 1;
}
