/*
 * Names the webview_cache table and its columns, so that DBHelper's CREATE statement and
 * WebCacheHelper's queries use the same spelling.
 */
package org.apache.cordova.cache.db;

import android.provider.BaseColumns;

/**
 * contracter for database 
 */
public class DBContracter {
	
	/**
	 * Implementing BaseColumns supplies _ID, which DBHelper declares as the INTEGER PRIMARY KEY.
	 */
	public static abstract class WebviewCache implements BaseColumns {
		/**
		 * The string values, not the constant names, are what the table stores. Changing a value
		 * needs a DATABASE_VERSION bump, because onCreate runs only when the database file is new.
		 */
		public static final String TABLE_NAME = "webview_cache";
		/**
		 * Holds the output of Util.encryptStringToMd5 for the URL, never the raw URL. Every lookup
		 * applies the same call before comparing.
		 */
		public static final String COLUMN_NAME_URL = "url";
		public static final String COLUMN_NAME_PATH  = "path";
		public static final String COLUMN_NAME_ETAG = "etag";
		public static final String COLUMN_NAME_AGE = "age" ;

		public static final String COLUMN_NAME_CACHE_CONTROL_NOCACHE = "cache_control_nocache";
		public static final String COLUMN_NAME_CACHE_CONTROL_NOSTORE  = "cache_control_nostore";
		public static final String COLUMN_NAME_CACHE_CONTROL_MAXAGE = "cache_control_maxage" ;
		public static final String COLUMN_NAME_CACHE_CONTROL_SMAXAGE  ="cache_control_smaxage" ;
		public static final String COLUMN_NAME_CACHE_CONTROL_MUSTREVALIDATE  = "cache_control_mustrevalidate";
		public static final String COLUMN_NAME_CACHE_CONTROL_PUBLIC = "cache_control_public" ;

		public static final String COLUMN_NAME_EXPIRES = "expires" ;

		public static final String COLUMN_NAME_SENTREQUESTMILLIS = "sentrequestmills";
		public static final String COLUMN_NAME_RESPONSEMILLIS = "responsemillis" ;

		public static final String COLUMN_NAME_CONTENT_LENGTH = "content_length";
		public static final String COLUMN_NAME_DATE = "date" ;
		public static final String COLUMN_NAME_MIME_TYPE = "mime_type" ;
		public static final String COLUMN_NAME_LAST_MODIFIED = "last_modified";


	}
}
