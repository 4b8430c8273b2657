/*
 * Exposes one SQLite table, t_filter in filter.db, through a content provider. A URI ending in
 * "filter" addresses the whole table and "filter/<n>" one row. query and update accept both forms,
 * while insert and delete accept only the table form and reject the rest with
 * IllegalArgumentException. Queries sort by order1 ascending unless the caller gives an order.
 * Inserts fill in any absent column with an empty string, or 0 for order1, before writing.
 */
package com.prirator.yohobuy.shareorder.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class FilterProvider extends ContentProvider {

	/**
	 * Maps "filter" to the whole table and "filter/#" to one row, where the trailing segment is
	 * matched against _id.
	 */
	private static final UriMatcher URI_MATCHER;
	/**
	 * An identity map of the five columns; with it set on the query builder, a null projection
	 * selects all of them, and a requested column that is not a key causes an
	 * IllegalArgumentException.
	 */
	private static HashMap<String, String> PROJECTION_MAP;

	private static final int FILTER = 1;
	private static final int FILTER_ID = 2;

	static {
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(FilterContract.AUTHORITY, "filter", FILTER);
		URI_MATCHER.addURI(FilterContract.AUTHORITY, "filter/#", FILTER_ID);

		PROJECTION_MAP = new HashMap<String, String>();
		PROJECTION_MAP.put("_id", "_id");
		PROJECTION_MAP.put("drawable_name", "drawable_name");
		PROJECTION_MAP.put("text_name", "text_name");
		PROJECTION_MAP.put("enum_name", "enum_name");
		PROJECTION_MAP.put("order1", "order1");
	}

	private DatabaseHelper dbHelper;

	@Override
	public boolean onCreate() {
		// Only the helper is built here; the database file is opened, and on first use created by
		// DatabaseHelper.onCreate, when a method first asks for it.
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("t_filter");
		String orderBy = null;
		switch (URI_MATCHER.match(uri)) {
		case FILTER:
			qb.setProjectionMap(PROJECTION_MAP);
			break;

		case FILTER_ID:
			qb.setProjectionMap(PROJECTION_MAP);
			// The path segment is concatenated into SQL without quotes, so it works only as a
			// number literal compared against _id.
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// If no sort order is specified use the default
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = "order1 ASC";
		} else {
			orderBy = sortOrder;
		}

		// Get the database and run the query
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, orderBy);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		String type;
		switch (URI_MATCHER.match(uri)) {
		case FILTER:
			type = "vnd.android.cursor.dir/filter";
			break;

		case FILTER_ID:
			type = "vnd.android.cursor.item/filter";
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		if (URI_MATCHER.match(uri) != FILTER) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		ContentValues values;
		if (initialValues != null) {
			// The values are copied so that filling in defaults does not change the caller's
			// object.
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}

		// If the caller gives only text_name, the row is stored with drawable_name and enum_name
		// set to "" and order1 set to 0.
		if (values.containsKey("drawable_name") == false) {
			values.put("drawable_name", "");
		}

		if (values.containsKey("text_name") == false) {
			values.put("text_name", "");
		}

		if (values.containsKey("enum_name") == false) {
			values.put("enum_name", "");
		}
		
		if (values.containsKey("order1") == false) {
			values.put("order1", Integer.valueOf(0));
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = db.insert("t_filter", "", values);

		// insert returns -1 on failure, and AUTOINCREMENT ids start at 1, so any positive id is a
		// stored row; id 12 yields .../filter/12.
		if (rowId > 0) {
			Uri insUri = ContentUris.withAppendedId(FilterContract.Filter.FilterContent.CONTENT_URI,
					rowId);
			return insUri;
		}

		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;

		switch (URI_MATCHER.match(uri)) {
		case FILTER:
			// Only the table URI is accepted; a null selection deletes every row, and the return
			// value is the number of rows removed.
			count = db.delete("t_filter", selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		String rowId;

		switch (URI_MATCHER.match(uri)) {
		case FILTER:
			count = db.update("t_filter", values, selection, selectionArgs);
			break;
		case FILTER_ID:
			rowId = uri.getPathSegments().get(1);
			// The caller's selection is ANDed in parentheses so its own OR clauses cannot widen
			// the _id match.
			count = db.update("t_filter", values, "_id=" + rowId
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection
							+ ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return count;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			// Version 1; raising this number makes onUpgrade run on the next open.
			super(context, "filter.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE t_filter (_id INTEGER PRIMARY KEY AUTOINCREMENT, drawable_name TEXT, text_name TEXT, enum_name TEXT, order1 INTEGER);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Upgrading discards every stored row and recreates an empty table.
			db.execSQL("DROP TABLE IF EXISTS t_filter");
			onCreate(db);
		}

	}
}
