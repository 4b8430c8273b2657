/*
 * Stores, finds and clears search history in the search-history table. addRecord turns a
 * SearchCondition into column values through buildMap, and the three readers turn rows back into
 * SearchCondition objects through buildSearchCondition, so both helpers must change together when
 * a column is added. The constructor takes the database handle from DbHelper, so DbHelper.openDb
 * must have run before this DAO is created. Readers sort on the create-time text, newest first,
 * and return null rather than an empty list when nothing matches.
 */
package com.prirator.yohobuy.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirator.yohobuy.Model.SearchCondition;
import com.prirator.yohobuy.db.DbHelper;
import com.prirator.yohobuy.db.IYohoDataBase;

import java.util.LinkedList;
import java.util.List;

public class SearchHistoryDao {

	private static final String TAG = SearchHistoryDao.class.getSimpleName();

	/**
	 * Used in the constructor to reach the shared handle; later calls go through mSQLiteDataBase
	 * directly.
	 */
	private DbHelper mDBHelper = null;

	private SQLiteDatabase mSQLiteDataBase = null;

	public SearchHistoryDao() {

		mDBHelper = DbHelper.getInstance();
		mSQLiteDataBase = mDBHelper.getsQLiteDatabase();
	}

	/**
	 * 插入一条记录
	 * 
	 * @return 返回-1表示插入失败
	 */
	public long addRecord(SearchCondition searchCondition) {
		long result = -1;
		// A null condition is not written, and the -1 failure value is returned.
		if (searchCondition != null) {
			ContentValues values = buildMap(searchCondition);
			// insert returns the new row id, or -1 if SQLite rejects the row.
			result = mSQLiteDataBase.insert(
					IYohoDataBase.ISearchHistoryTable.SEARCH_HISTORY_TABLE,
					null, values);
		}

		return result;
	}

	/**
	 * 把搜索条件中非空的字段转成要写入的列值
	 * 
	 * @param searchCondition
	 */
	private ContentValues buildMap(SearchCondition searchCondition) {
		ContentValues values = new ContentValues();
		String tempValueStr;

		tempValueStr = searchCondition.getCreateTime();
		// Null and empty strings are both skipped, so those columns stay NULL in the row and come
		// back as null from buildSearchCondition.
		if (tempValueStr != null && !"".equals(tempValueStr)) {
			values.put(IYohoDataBase.ISearchHistoryTable.CREATE_TIME,
					tempValueStr);
		}

		tempValueStr = searchCondition.getmQueryKeyWord();
		if (tempValueStr != null && !"".equals(tempValueStr)) {
			values.put(IYohoDataBase.ISearchHistoryTable.KEY_WORD,
					tempValueStr);
		}

		tempValueStr = searchCondition.getmGender();
		if (tempValueStr != null && !"".equals(tempValueStr)) {
			values.put(IYohoDataBase.ISearchHistoryTable.GENDER, tempValueStr);
		}

		tempValueStr = searchCondition.getmMsortId();
		if (tempValueStr != null && !"".equals(tempValueStr)) {
			values.put(IYohoDataBase.ISearchHistoryTable.MSORT_ID,
					tempValueStr);
		}

		tempValueStr = searchCondition.getmMsortName();
		if (tempValueStr != null && !"".equals(tempValueStr)) {
			values.put(IYohoDataBase.ISearchHistoryTable.MSORT_NAME,
					tempValueStr);
		}

		tempValueStr = searchCondition.getmMisortId();
		if (tempValueStr != null && !"".equals(tempValueStr)) {
			values.put(IYohoDataBase.ISearchHistoryTable.MISORT_ID,
					tempValueStr);
		}

		tempValueStr = searchCondition.getmMisortName();
		if (tempValueStr != null && !"".equals(tempValueStr)) {
			values.put(IYohoDataBase.ISearchHistoryTable.MISORT_NAME,
					tempValueStr);
		}

		tempValueStr = searchCondition.getmSortId();
		if (tempValueStr != null && !"".equals(tempValueStr)) {
			values.put(IYohoDataBase.ISearchHistoryTable.SORT_ID, tempValueStr);
		}

		tempValueStr = searchCondition.getmSortName();
		if (tempValueStr != null && !"".equals(tempValueStr)) {
			values.put(IYohoDataBase.ISearchHistoryTable.SORT_NAME,
					tempValueStr);
		}

		tempValueStr = searchCondition.getmBrandId();
		if (tempValueStr != null && !"".equals(tempValueStr)) {
			values.put(IYohoDataBase.ISearchHistoryTable.BRAND_ID,
					tempValueStr);
		}

		tempValueStr = searchCondition.getmBrandName();
		if (tempValueStr != null && !"".equals(tempValueStr)) {
			values.put(IYohoDataBase.ISearchHistoryTable.BRAND_NAME,
					tempValueStr);
		}

		tempValueStr = searchCondition.getmColorId();
		if (tempValueStr != null && !"".equals(tempValueStr)) {
			values.put(IYohoDataBase.ISearchHistoryTable.COLOR_ID,
					tempValueStr);
		}

		tempValueStr = searchCondition.getmColorName();
		if (tempValueStr != null && !"".equals(tempValueStr)) {
			values.put(IYohoDataBase.ISearchHistoryTable.COLOR_NAME,
					tempValueStr);
		}

		tempValueStr = searchCondition.getmSizeId();
		if (tempValueStr != null && !"".equals(tempValueStr)) {
			values.put(IYohoDataBase.ISearchHistoryTable.SIZE_ID, tempValueStr);
		}

		tempValueStr = searchCondition.getmSizeName();
		if (tempValueStr != null && !"".equals(tempValueStr)) {
			values.put(IYohoDataBase.ISearchHistoryTable.SIZE_NAME,
					tempValueStr);
		}

		tempValueStr = searchCondition.getmLowPrice();
		if (tempValueStr != null && !"".equals(tempValueStr)) {
			values.put(IYohoDataBase.ISearchHistoryTable.LOWPRICE, tempValueStr);
		}

		tempValueStr = searchCondition.getmHighPrice();
		if (tempValueStr != null && !"".equals(tempValueStr)) {
			values.put(IYohoDataBase.ISearchHistoryTable.HIGHPRICE,
					tempValueStr);
		}

		tempValueStr = searchCondition.getMs_p();
		if (tempValueStr != null && !"".equals(tempValueStr)) {
			values.put(IYohoDataBase.ISearchHistoryTable.S_P, tempValueStr);
		}

		tempValueStr = searchCondition.getMs_n();
		if (tempValueStr != null && !"".equals(tempValueStr)) {
			values.put(IYohoDataBase.ISearchHistoryTable.S_N, tempValueStr);
		}

		tempValueStr = searchCondition.getMs_t();
		if (tempValueStr != null && !"".equals(tempValueStr)) {
			values.put(IYohoDataBase.ISearchHistoryTable.S_T, tempValueStr);
		}

		// Unlike the text fields, the query type is always written; getLastAdvancedCondition
		// selects rows where it equals 1.
		values.put(IYohoDataBase.ISearchHistoryTable.QUERYTYPE,
				searchCondition.getmQueryType());

		return values;
	}

	/**
	 * 清除搜索历史
	 * 
	 * @return 返回删除记录数
	 */
	public int deleteAllRecords() {
		// A null where clause matches every row. Because of AUTOINCREMENT, the ids of the cleared
		// rows are not handed out again.
		return mSQLiteDataBase.delete(
				IYohoDataBase.ISearchHistoryTable.SEARCH_HISTORY_TABLE, null,
				null);
	}

	/**
	 * 更新搜索时间
	 * 
	 * @return 返回更新记录数
	 */
	public int upDateCreateTime(SearchCondition searchCondition) {

		ContentValues values = new ContentValues();

		// Only the create time is copied from the condition; its other fields are ignored, and the
		// row is found by its id.
		String tempValueStr = searchCondition.getCreateTime();
		if (tempValueStr != null && !"".equals(tempValueStr)) {
			values.put(IYohoDataBase.ISearchHistoryTable.CREATE_TIME,
					tempValueStr);
		}

		// getId() + "" turns the numeric id into the string the selection argument needs; an id
		// with no stored row updates nothing.
		return mSQLiteDataBase.update(
				IYohoDataBase.ISearchHistoryTable.SEARCH_HISTORY_TABLE,
				values,
				IYohoDataBase.ISearchHistoryTable.ID + "= ? ",
				new String[] { searchCondition.getId() + "" });
	}

	/**
	 * 按时间降序查出所有搜索历史
	 */
	public List<SearchCondition> findAllRecords() {

		Cursor cursor = null;
		List<SearchCondition> recordList = null;
		SearchCondition searchCondition = null;
		try {

			// Ordering by create time DESC is text order, which is newest first only while every
			// stored create time uses one fixed-width format.
			cursor = mSQLiteDataBase.query(
					IYohoDataBase.ISearchHistoryTable.SEARCH_HISTORY_TABLE,
					null, null, null, null, null,
					IYohoDataBase.ISearchHistoryTable.CREATE_TIME + " DESC ");

			// The list is created only once the query returns a cursor, so a failed query leaves
			// it null.
			if (cursor != null) {
				recordList = new LinkedList<SearchCondition>();
				// Rows are appended in query order, so the list keeps the newest-first order.
				while (cursor.moveToNext()) {
					searchCondition = buildSearchCondition(cursor);
					recordList.add(searchCondition);
				}
			}
		} catch (Exception e) {
			// ignored: the records read so far are returned
		} finally {
			if (cursor != null) {
				// Closing in finally releases the cursor even after an exception.
				cursor.close();
			}
		}

		// An empty result is turned into null, so callers must check for null rather than for an
		// empty list.
		if (recordList == null || recordList.size() == 0) {
			recordList = null;
		}

		return recordList;
	}

	/**
	 * 模糊查询
	 */
	public List<SearchCondition> findRecordsByKeyword(String keyword) {

		Cursor cursor = null;
		List<SearchCondition> recordList = null;
		SearchCondition searchCondition = null;
		try {

			// The keyword is wrapped in % for a substring match, and SQLite's LIKE ignores ASCII
			// case by default. Any % or _ inside the keyword also acts as a wildcard, and a null
			// keyword becomes the literal pattern %null%.
			cursor = mSQLiteDataBase.query(
					IYohoDataBase.ISearchHistoryTable.SEARCH_HISTORY_TABLE,
					null, IYohoDataBase.ISearchHistoryTable.KEY_WORD
							+ " like ?", new String[] { "%" + keyword + "%" },
					null, null,
					IYohoDataBase.ISearchHistoryTable.CREATE_TIME + " DESC ");
			if (cursor != null) {
				recordList = new LinkedList<SearchCondition>();
				while (cursor.moveToNext()) {
					searchCondition = buildSearchCondition(cursor);
					recordList.add(searchCondition);
				}
			}
		} catch (Exception e) {
			// ignored: the records read so far are returned
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// Same null-for-empty rule as findAllRecords.
		if (recordList == null || recordList.size() == 0) {
			recordList = null;
		}

		return recordList;
	}

	/**
	 * 找出上一次进行的高级搜索条件
	 */
	public SearchCondition getLastAdvancedCondition() {

		// Query type 1 marks an advanced search; sorting by create time descending with a limit of
		// 1 picks the latest one.
		String where = IYohoDataBase.ISearchHistoryTable.QUERYTYPE + "= ? ";
		// The bound text "1" compares equal to the stored integer because the column has INTEGER
		// affinity.
		String[] whereParams = new String[] { "1" };
		String orderBy = IYohoDataBase.ISearchHistoryTable.CREATE_TIME
				+ " DESC ";
		String limit = "1";

		Cursor cursor = null;
		SearchCondition mSearchCondition = null;
		try {
			cursor = mSQLiteDataBase.query(
					IYohoDataBase.ISearchHistoryTable.SEARCH_HISTORY_TABLE,
					null, where, whereParams, null, null, orderBy, limit);

			// Returns null when no advanced search is stored or when the query throws; the
			// exception is only printed.
			if (cursor != null && cursor.moveToNext()) {
				mSearchCondition = buildSearchCondition(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return mSearchCondition;
	}

	/**
	 * 解析游标
	 * 
	 * @param cursor
	 */
	private SearchCondition buildSearchCondition(Cursor cursor) {
		// Reads the row the cursor currently points at, so callers must have moved it onto a row
		// first; it does not advance the cursor.
		if (cursor == null) {
			return null;
		}

		SearchCondition.Builder condition = new SearchCondition.Builder();

		// Each column is looked up by name, so the order of columns in the result does not matter,
		// and a NULL text column gives null.
		return condition
				.setId(cursor.getInt(cursor
						.getColumnIndex(IYohoDataBase.ISearchHistoryTable.ID)))
				.setCreateTime(
						cursor.getString(cursor
								.getColumnIndex(IYohoDataBase.ISearchHistoryTable.CREATE_TIME)))
				.setQueryKeyWord(
						cursor.getString(cursor
								.getColumnIndex(IYohoDataBase.ISearchHistoryTable.KEY_WORD)))
				.setGender(
						cursor.getString(cursor
								.getColumnIndex(IYohoDataBase.ISearchHistoryTable.GENDER)))
				.setMsortId(
						cursor.getString(cursor
								.getColumnIndex(IYohoDataBase.ISearchHistoryTable.MSORT_ID)))
				.setMsortName(
						cursor.getString(cursor
								.getColumnIndex(IYohoDataBase.ISearchHistoryTable.MSORT_NAME)))
				.setMisortId(
						cursor.getString(cursor
								.getColumnIndex(IYohoDataBase.ISearchHistoryTable.MISORT_ID)))
				.setMisortName(
						cursor.getString(cursor
								.getColumnIndex(IYohoDataBase.ISearchHistoryTable.MISORT_NAME)))
				.setSortId(
						cursor.getString(cursor
								.getColumnIndex(IYohoDataBase.ISearchHistoryTable.SORT_ID)))
				.setSortName(
						cursor.getString(cursor
								.getColumnIndex(IYohoDataBase.ISearchHistoryTable.SORT_NAME)))
				.setBrandId(
						cursor.getString(cursor
								.getColumnIndex(IYohoDataBase.ISearchHistoryTable.BRAND_ID)))
				.setBrandName(
						cursor.getString(cursor
								.getColumnIndex(IYohoDataBase.ISearchHistoryTable.BRAND_NAME)))
				.setColorId(
						cursor.getString(cursor
								.getColumnIndex(IYohoDataBase.ISearchHistoryTable.COLOR_ID)))
				.setColorName(
						cursor.getString(cursor
								.getColumnIndex(IYohoDataBase.ISearchHistoryTable.COLOR_NAME)))
				.setSizeId(
						cursor.getString(cursor
								.getColumnIndex(IYohoDataBase.ISearchHistoryTable.SIZE_ID)))
				.setSizeName(
						cursor.getString(cursor
								.getColumnIndex(IYohoDataBase.ISearchHistoryTable.SIZE_NAME)))
				.setLowPrice(
						cursor.getString(cursor
								.getColumnIndex(IYohoDataBase.ISearchHistoryTable.LOWPRICE)))
				.setHighPrice(
						cursor.getString(cursor
								.getColumnIndex(IYohoDataBase.ISearchHistoryTable.HIGHPRICE)))
				.setMs_p(
						cursor.getString(cursor
								.getColumnIndex(IYohoDataBase.ISearchHistoryTable.S_P)))
				.setMs_n(
						cursor.getString(cursor
								.getColumnIndex(IYohoDataBase.ISearchHistoryTable.S_N)))
				.setMs_t(
						cursor.getString(cursor
								.getColumnIndex(IYohoDataBase.ISearchHistoryTable.S_T)))
				.setQueryType(
						cursor.getInt(cursor
								.getColumnIndex(IYohoDataBase.ISearchHistoryTable.QUERYTYPE)))
				.build();
	}

}
