/*
 * Holds the table and column names shared by the CREATE TABLE statements in DBHelper and by the
 * helpers that read and write rows, one nested holder per table, plus the value stored in the
 * gender_channel type column. Each holder implements BaseColumns, which supplies the _ID column
 * name that DBHelper declares as INTEGER PRIMARY KEY. Renaming a constant changes the SQL schema,
 * so a database already on the device would no longer match these names unless an upgrade step
 * changes it.
 */
package com.prirator.yohobuy.db.core;

import android.provider.BaseColumns;

public class DBContracter {
    /**
     * Written into and filtered on the type column of gender_channel; GenderChannelHelper inserts,
     * searches and deletes only rows carrying this value, so rows with any other type are skipped
     * by its searchAll and left alone by its removeAll.
     */
    public static final int TYPE_GENDER_CHOOSER_BG = 1;


    /**
     * Of these columns GenderChannelHelper writes only url and type, so expired_time and max_time
     * stay NULL on the rows it adds.
     */
    public static abstract class GenderChannel implements BaseColumns {
        public static final String COLUMN_NAME_URL = "url";
        public static final String COLUMN_NAME_EXPIRED_TIME = "expired_time";
        public static final String TABLE_NAME = "gender_channel";
        public static final String COLUMN_NAME_MAX_TIME = "max_time";
        public static final String COLUMN_NAME_TYPE = "type";
    }


    public static abstract class BrowseHistoryChannel implements BaseColumns {
        public static final String COLUMN_NAME_TIME = "time";
        public static final String TABLE_NAME = "browse_history";
        public static final String COLUMN_NAME_PRODUCT_SKN = "product_skn";
    }

    /**
     * model and sub_model are declared INTEGER in DBHelper, while every other column of this table
     * is TEXT.
     */
    public static abstract class IconSwitcherChannel implements BaseColumns {
        public static final String COLUMN_NAME_MODEL = "model";
        public static final String COLUMN_NAME_SUB_MODEL = "sub_model";
        public static final String COLUMN_NAME_DEFAULT_ICON = "default_icon";
        public static final String COLUMN_NAME_ICON = "icon";
        public static final String COLUMN_NAME_ICON_NAME = "icon_name";
        public static final String COLUMN_NAME_ZIP = "zip";
        public static final String TABLE_NAME = "icon_switcher";
        public static final String COLUMN_NAME_MD5 = "md5";
    }

    public static abstract class Category implements BaseColumns {
        public static final String COLUMN_NAME_CHANNEL = "category_channel";
        public static final String COLUMN_NAME_CATEGORY_NODE_COUNT = "category_node_count";
        public static final String COLUMN_NAME_CATEGORY_RELATION_SORT = "category_relation_sort";
        public static final String COLUMN_NAME_CATEGORY_SORT = "category_sort";
        public static final String COLUMN_NAME_CATEGORY_ID = "category_id";
        public static final String COLUMN_NAME_CATEGORY_NAME = "category_name";
        public static final String COLUMN_NAME_CATEGORY_SORT_ICON = "category_sort_icon";
        public static final String COLUMN_NAME_CATEGORY_PARENT_ID = "category_parent_id";
        public static final String COLUMN_NAME_IS_PARENT = "category_is_parent";
        public static final String COLUMN_NAME_CATEGORY_RELATION_PARAMETER_STR = "category_relation_parameter_str";
        public static final String TABLE_NAME = "category";
    }


    /**
     * Column id is separate from BaseColumns._ID: _ID is the local row key that SQLite assigns,
     * while id holds the value copied from each list item by GenderChooserEntryHelper.addEntries.
     */
    public static abstract class GenderChooserEntryChannel implements BaseColumns {
        public static final String COLUMN_NAME_MD5 = "md5";
        public static final String COLUMN_NAME_AFTER_IMG = "after_img";
        public static final String COLUMN_NAME_STATUS = "status";
        public static final String COLUMN_NAME_GENDER = "gender";
        public static final String COLUMN_NAME_ORDER_BY = "order_by";
        public static final String COLUMN_NAME_URL = "url";
        public static final String COLUMN_NAME_BEFORE_IMG = "before_img";
        public static final String COLUMN_NAME_PLATFORM = "platform";
        public static final String COLUMN_NAME_CREATE_TIME = "create_time";
        public static final String COLUMN_NAME_CHANNEL_ID = "channel_id";
        public static final String COLUMN_NAME_UPDATE_TIME = "update_time";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_ZIP_URL = "zip_url";
        public static final String TABLE_NAME = "gender_chooser_entry";
        public static final String COLUMN_NAME_NAME = "name";

    }
}
