/*
 * Records scan history in DbHelper's scan table: a single scanned product is saved with scan type
 * 1, and a scanned product list with type 2. Scanning the same thing again refreshes the stored
 * row's date instead of adding a row. Each write tags the row with the current user's id from
 * ConfigManager, or with an empty string when no user is set. The database handle is copied from
 * DbHelper when the DAO is built, so DbHelper.openDb must have run first. Reads return every row,
 * newest first, as QrcodeHistoryInfo objects.
 */
package com.prirator.yohobuy.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.Product;
import com.prirator.yohobuy.Model.QrcodeHistoryInfo;
import com.prirator.yohobuy.Model.User;
import com.prirator.yohobuy.db.DbHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProductDao {

	private static final String TAG = ProductDao.class.getSimpleName();

	private SQLiteDatabase sQLiteDatabase;

	/**
	 * Zero-padded fields from year down to second make text order match time order, which the DESC
	 * sorts on the scan date depend on.
	 */
	private String pattern = "yyyy-MM-dd HH:mm:ss";

	public ProductDao() {
		sQLiteDatabase = DbHelper.getInstance().getsQLiteDatabase();
	}

	/***************************** 插入Product 数据 *****************************/
	public long insetOneProduct(Product product) {

		long result = -1;
		if (product == null) {
			return result;
		}

		ContentValues contentValues = new ContentValues();

		// The user id is written on both insert and update, so a re-scan reassigns the row to
		// whichever user is current.
		User user = ConfigManager.getUser();
		if (user != null) {
			contentValues.put(DbHelper.USER_ID, user.getmUserID());
		} else {
			contentValues.put(DbHelper.USER_ID, "");

		}

		String scan_value = String.valueOf(product.getmProductID());
		String scan_type = "1";
		String scan_img = product.getmDefaultImg();

		// A row counts as existing only if type, id and image all match, so a product scanned
		// again with a different image gets a new row. The update below matches on type and id
		// only, so it refreshes every row with that id.
		boolean sinalExistProductById = sinalExistProductById(scan_type,
				scan_value, scan_img);
		// On update the result is the number of rows changed, not a row id; on insert it is the
		// new row id, or -1 if the insert fails.
		if (sinalExistProductById) {
			Date now = new Date();
			String date = getStringDate(now, pattern);
			contentValues.put(DbHelper.PRODUCT_SCANDATE, date);
			// 修改内容
			result = sQLiteDatabase.update(DbHelper.TABLENAME, contentValues,
					DbHelper.SCAN_TYPE + "=? and " + DbHelper.SCAN_VALUE + "=?",
					new String[] { scan_type, scan_value });
		} else {
			contentValues.put(DbHelper.SCAN_TYPE, "1");
			contentValues.put(DbHelper.SCAN_VALUE, product.getmProductID());
			contentValues.put(DbHelper.SCAN_IMG, product.getmDefaultImg());
			Date now = new Date();
			String date = getStringDate(now, pattern);
			contentValues.put(DbHelper.PRODUCT_SCANDATE, date);
			result = sQLiteDatabase.insert(DbHelper.TABLENAME, null,
					contentValues);
		}
		return result;
	}

	/**
	 * Follows the same update-or-insert flow as insetOneProduct, but existence is checked on type
	 * and value only. The image is written in both branches, so a re-scan also replaces the stored
	 * image.
	 */
	public long insetProductList(String productlistScan, String scan_img) {

		ContentValues contentValues = new ContentValues();

		User user = ConfigManager.getUser();
		if (user != null) {
			contentValues.put(DbHelper.USER_ID, user.getmUserID());
		} else {
			contentValues.put(DbHelper.USER_ID, "");

		}
		String scan_type = "2";
		String scan_value = productlistScan;
		long result = -1;
		// 是否存在存在则更新时间

		boolean existProductById = existProductById(scan_type, scan_value);
		contentValues.put(DbHelper.SCAN_IMG, scan_img);
		if (existProductById) {
			Date now = new Date();
			String date = getStringDate(now, pattern);
			contentValues.put(DbHelper.PRODUCT_SCANDATE, date);
			// 修改内容
			result = sQLiteDatabase.update(DbHelper.TABLENAME, contentValues,
					DbHelper.SCAN_TYPE + "=? and " + DbHelper.SCAN_VALUE + "=?",
					new String[] { scan_type, scan_value });
		} else {
			// 存数据库
			contentValues.put(DbHelper.SCAN_TYPE, "2");
			contentValues.put(DbHelper.SCAN_VALUE, productlistScan);
			Date now = new Date();
			String date = getStringDate(now, pattern);
			contentValues.put(DbHelper.PRODUCT_SCANDATE, date);
			result = sQLiteDatabase.insert(DbHelper.TABLENAME, null,
					contentValues);
		}
		return result;
	}

	/***************************** 根据ID删除Product 数据 *****************************/
	public void deleteProductById(int productId) {
		// Ids of zero or less are ignored; rowids assigned by insert start at 1.
		if (productId > 0) {
			sQLiteDatabase.delete(DbHelper.TABLENAME, DbHelper.ID + "='"
					+ productId + "'", null);
		}
	}

	/**
	 * Returns true when the first moveToNext succeeds, meaning at least one row matches; the
	 * cursor is closed before returning.
	 */
	public boolean existProductById(String scan_type, String scan_value) {

		Cursor cursor = sQLiteDatabase.query(DbHelper.TABLENAME, null,
				DbHelper.SCAN_TYPE + "=? and " + DbHelper.SCAN_VALUE + "=?",
				new String[] { scan_type, scan_value }, null, null,
				DbHelper.PRODUCT_SCANDATE + " DESC");
		// 有则返回true,否则返回false
		boolean exists = cursor.moveToNext();
		cursor.close();
		return exists;
	}

	public boolean sinalExistProductById(String scan_type, String scan_value,
			String scan_img) {

		Cursor cursor = sQLiteDatabase.query(DbHelper.TABLENAME, null,
				DbHelper.SCAN_TYPE + "=? and " + DbHelper.SCAN_VALUE + "=?"
						+ " and " + DbHelper.SCAN_IMG + "=?", new String[] {
						scan_type, scan_value, scan_img }, null, null,
				DbHelper.PRODUCT_SCANDATE + " DESC");
		// 有则返回true,否则返回false
		boolean exists = cursor.moveToNext();
		cursor.close();
		return exists;
	}

	/***************************** 删除Product 所有数据 *****************************/
	public void deleteProductAll() {
		sQLiteDatabase.delete(DbHelper.TABLENAME, null, null);
	}

	/***************************** 查询出 所有的 Product 数据 *****************************/
	public List<QrcodeHistoryInfo> findAllHistory() {
		// Reads every row regardless of user id, newest scan first, and copies type, value, image
		// and date into one object per row. An empty table yields an empty list, not null.
		List<QrcodeHistoryInfo> mQrcodeHistoryInfos = new ArrayList<QrcodeHistoryInfo>();
		Cursor cursor = sQLiteDatabase.query(DbHelper.TABLENAME, null, null,
				null, null, null, DbHelper.PRODUCT_SCANDATE + " DESC");
		int count = 0;
		while (cursor.moveToNext()) {
			QrcodeHistoryInfo mQrcodeHistoryInfo = new QrcodeHistoryInfo();
			mQrcodeHistoryInfo.setmScanType(cursor.getString(cursor
					.getColumnIndex(DbHelper.SCAN_TYPE)));
			mQrcodeHistoryInfo.setmScanVlaue(cursor.getString(cursor
					.getColumnIndex(DbHelper.SCAN_VALUE)));
			mQrcodeHistoryInfo.setmImg(cursor.getString(cursor
					.getColumnIndex(DbHelper.SCAN_IMG)));
			mQrcodeHistoryInfo.setmData(cursor.getString(cursor
					.getColumnIndex(DbHelper.PRODUCT_SCANDATE)));
			mQrcodeHistoryInfos.add(mQrcodeHistoryInfo);
			count++;

		}
		Log.d(TAG, "find " + count + " products result .");
		cursor.close();
		return mQrcodeHistoryInfos;
	}

	/**
	 * Builds a new SimpleDateFormat on each call, using the device's default locale and time zone.
	 */
	public static String getStringDate(Date currentTime, String pattern) {
		String dateString = null;
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		dateString = formatter.format(currentTime);
		return dateString;
	}
}
