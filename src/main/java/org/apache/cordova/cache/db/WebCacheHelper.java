/*
 * Stores and looks up WebResponse metadata in the webview_cache table. The key is the value
 * Util.encryptStringToMd5 gives for the URL, and every method applies that same call. Each public
 * method opens the database through getDB and closes it again in finally, so no handle stays open
 * between calls. Any exception is caught and logged, and callers see only default results.
 * addOrUpdateItem checks for the key and then updates or inserts, searchItemByUrl fills a fresh
 * WebResponse, and removeItem and removeAll delete inside a transaction.
 */
package org.apache.cordova.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.apache.cordova.LOG;
import org.apache.cordova.cache.core.Util;
import org.apache.cordova.cache.core.WebResponse;
import org.apache.cordova.cache.db.DBContracter.WebviewCache;

/**
 * web cache database implementation
 */
public class WebCacheHelper extends BaseWebCacheDBFunction {
	private static final String TAG = WebCacheHelper.class.getSimpleName();
	/**
	 * Local copy of the handle getDB returns. It is valid only inside one method call, since each
	 * call ends with closeDB.
	 */
	private SQLiteDatabase mDB;

	public WebCacheHelper(Context context) {
		super(context);
	}

	@Override
	public void addOrUpdateItem(WebResponse webResponse) {
		try {
			// A null response writes nothing, but the finally block still runs closeDB.
			if (null != webResponse) {

                mDB = getDB(false);
                if (null != mDB) {
                    // Looks up the hashed key first so the branch below can choose between update
                    // and insert.
                    Cursor cursor = mDB.query(WebviewCache.TABLE_NAME, null, WebviewCache.COLUMN_NAME_URL + "=?", new String[]{Util.encryptStringToMd5(webResponse.getUrl())}, null, null, null);

                    // The sentRequestMillis, responseMillis and body values are not put. Their
                    // columns stay NULL on insert and are left as they were on update.
                    ContentValues cv = new ContentValues();
                    cv.put(WebviewCache.COLUMN_NAME_URL, Util.encryptStringToMd5(webResponse.getUrl()));
                    cv.put(WebviewCache.COLUMN_NAME_PATH, webResponse.getPath());
                    cv.put(WebviewCache.COLUMN_NAME_CACHE_CONTROL_NOCACHE, webResponse.getCache_control_nocache());
                    cv.put(WebviewCache.COLUMN_NAME_CACHE_CONTROL_NOSTORE, webResponse.getCache_control_nostore());
                    cv.put(WebviewCache.COLUMN_NAME_CACHE_CONTROL_MAXAGE, webResponse.getCache_control_maxage());
                    cv.put(WebviewCache.COLUMN_NAME_CACHE_CONTROL_SMAXAGE, webResponse.getCache_control_smaxage());
                    cv.put(WebviewCache.COLUMN_NAME_CACHE_CONTROL_MUSTREVALIDATE, webResponse.getCache_control_mustrevalidate());
                    cv.put(WebviewCache.COLUMN_NAME_CACHE_CONTROL_PUBLIC, webResponse.getCache_control_public());
                    cv.put(WebviewCache.COLUMN_NAME_DATE, webResponse.getDate());
                    cv.put(WebviewCache.COLUMN_NAME_ETAG, webResponse.getEtag());
                    cv.put(WebviewCache.COLUMN_NAME_AGE, webResponse.getAge());
                    cv.put(WebviewCache.COLUMN_NAME_EXPIRES, webResponse.getExpires());
                    cv.put(WebviewCache.COLUMN_NAME_LAST_MODIFIED, webResponse.getLast_modified());
                    cv.put(WebviewCache.COLUMN_NAME_MIME_TYPE, webResponse.getMime_type());
                    cv.put(WebviewCache.COLUMN_NAME_CONTENT_LENGTH, webResponse.getContent_length());

                    cursor.moveToFirst();
                    // The row count picks the branch: 0 rows leads to an insert, and 1 or more
                    // rows leads to an update of every row with that key.
                    if (cursor.getCount() > 0) {
                        mDB.update(WebviewCache.TABLE_NAME, cv, WebviewCache.COLUMN_NAME_URL + "=?", new String[]{Util.encryptStringToMd5(webResponse.getUrl())});
                    } else {
                        mDB.insert(WebviewCache.TABLE_NAME, null, cv);
                    }
                    closeCursor(cursor);

                }

			}
		} catch (Throwable ignored) {
			LOG.e(TAG, "searchItemByUrl error");
		}finally{
			// Runs even when nothing was opened, because closeDB ignores a null handle.
			closeDB();
		}

	}

	@Override
	public WebResponse searchItemByUrl(String url) {
		Cursor cursor = null;
		// Created before the query so that a miss or an error returns an object with all fields
		// null instead of null. Callers test a field, for example getPath() == null.
		WebResponse webResponse = new WebResponse();
		try {
			mDB = getDB(true);
			if (null != mDB) {
				cursor = mDB.query(WebviewCache.TABLE_NAME, null, WebviewCache.COLUMN_NAME_URL + "=?",new String[]{Util.encryptStringToMd5(url)}, null, null,null);
				if (null != cursor) {
					// If several rows share the key, each pass overwrites the fields, so the last
					// row wins.
					while (cursor.moveToNext()) {
						// Sets the stored key, not the url argument. The millis fields and the
						// stream are left null.
						webResponse.setUrl(cursor.getString(cursor.getColumnIndex(WebviewCache.COLUMN_NAME_URL)));
						webResponse.setPath(cursor.getString(cursor.getColumnIndex(WebviewCache.COLUMN_NAME_PATH)));
						webResponse.setCache_control_nocache(cursor.getString(cursor.getColumnIndex(WebviewCache.COLUMN_NAME_CACHE_CONTROL_NOCACHE)));
						webResponse.setCache_control_nostore(cursor.getString(cursor.getColumnIndex(WebviewCache.COLUMN_NAME_CACHE_CONTROL_NOSTORE)));
						webResponse.setCache_control_maxage(cursor.getString(cursor.getColumnIndex(WebviewCache.COLUMN_NAME_CACHE_CONTROL_MAXAGE)));
						webResponse.setCache_control_smaxage(cursor.getString(cursor.getColumnIndex(WebviewCache.COLUMN_NAME_CACHE_CONTROL_SMAXAGE)));
						webResponse.setCache_control_mustrevalidate(cursor.getString(cursor.getColumnIndex(WebviewCache.COLUMN_NAME_CACHE_CONTROL_MUSTREVALIDATE)));
						webResponse.setCache_control_public(cursor.getString(cursor.getColumnIndex(WebviewCache.COLUMN_NAME_CACHE_CONTROL_PUBLIC)));
						webResponse.setDate(cursor.getString(cursor.getColumnIndex(WebviewCache.COLUMN_NAME_DATE)));
						webResponse.setEtag(cursor.getString(cursor.getColumnIndex(WebviewCache.COLUMN_NAME_ETAG)));
						webResponse.setAge(cursor.getString(cursor.getColumnIndex(WebviewCache.COLUMN_NAME_AGE)));
						webResponse.setExpires(cursor.getString(cursor.getColumnIndex(WebviewCache.COLUMN_NAME_EXPIRES)));
						webResponse.setLast_modified(cursor.getString(cursor.getColumnIndex(WebviewCache.COLUMN_NAME_LAST_MODIFIED)));
						webResponse.setMime_type(cursor.getString(cursor.getColumnIndex(WebviewCache.COLUMN_NAME_MIME_TYPE)));
						webResponse.setContent_length(cursor.getString(cursor.getColumnIndex(WebviewCache.COLUMN_NAME_CONTENT_LENGTH)));

					}
				}
			}
		} catch (Throwable ignored) {
			LOG.e(TAG, "searchItemByUrl error");
		}finally{
			// The cursor is closed before the database it reads from.
			closeCursor(cursor);
			closeDB();
		}
		return webResponse;
	}

	@Override
	public void removeItem(String url) {
		try {
			mDB = getDB(false);
			if (null != mDB) {
				// This call works only because getDB has just set BaseDBFunction's cached handle.
				beginTransaction();
                mDB.delete(WebviewCache.TABLE_NAME, WebviewCache.COLUMN_NAME_URL + "=?", new String[]{Util.encryptStringToMd5(url)});
				// The delete count is ignored, so removing a URL that is not cached is not treated
				// as an error.
				setTransactionSuccessful();
			}
		} catch (Throwable ignored) {
			LOG.e(TAG, "removeItem error");
		} finally {
			// If delete threw, setTransactionSuccessful was skipped, so ending the transaction
			// here rolls back. This must run before closeDB.
			endTransaction();
			closeDB();
		}

	}

	@Override
	public boolean removeAll() {
		boolean isSuc = false;
		try {
			mDB = getDB(false);
			if (null != mDB) {
				beginTransaction();
				// A null where clause deletes every row and returns the number removed. For
				// example, 3 rows give 3 and a true result, while an empty table gives 0 and a
				// false result.
				isSuc = 0 != mDB.delete(WebviewCache.TABLE_NAME, null, null);
				setTransactionSuccessful();
			}
		} catch (Throwable ignored) {
			LOG.e(TAG, "removeAll error");
		} finally {
			endTransaction();
			closeDB();
		}
		// This is also false when an exception was caught, so false alone does not tell an empty
		// table from a failure.
		return isSuc;

	}

}
