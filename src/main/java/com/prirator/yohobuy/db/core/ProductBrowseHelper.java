/*
 * Keeps a product browse history in the browse_history table: one row per visit with its time and
 * product SKN. addBrowseLog appends a row inside the inherited transaction helpers, getAll reads
 * every row into a list, and removeAll clears the table. Each method closes the database in its
 * finally block.
 */
package com.prirator.yohobuy.db.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirator.yohobuy.publicmodel.BrowseInfo;

import java.util.ArrayList;
import java.util.List;

import cn.cyretix.util.Logger;

public class ProductBrowseHelper extends BaseProductBrowseDBFunction {
    private SQLiteDatabase mDB;
    private static final String TAG = "ProductBrowseHelper";

    public ProductBrowseHelper(Context context) {
        super(context);
    }

    /**
     * 添加浏览记录
     */
    @Override
    public boolean addBrowseLog(BrowseInfo browseInfo) {
        // Null input returns false before any database work.
        if (browseInfo == null) return false;

        boolean isSuccess = false;
        try {
            mDB = getDB(false);
            if (mDB == null) {
                return isSuccess;
            }
            // The insert runs between the inherited begin, success and end calls; endTransaction
            // runs in finally whether or not the insert succeeded.
            beginTransaction();
            ContentValues values = new ContentValues();
            values.put("time", browseInfo.getTime());
            values.put("product_skn", browseInfo.getProductSkn());

            long rowId = mDB.insertOrThrow("browse_history", null, values);
            // insertOrThrow throws on failure, so a rejected insert reaches the catch and reports
            // false.
            isSuccess = rowId != -1;

            setTransactionSuccessful();
        } catch (Throwable t) {
            Logger.log(TAG, "add error");
            isSuccess = false;
        } finally {
            endTransaction();
            closeDB();
        }
        return isSuccess;
    }

    /**
     * 获取所有浏览记录
     */
    @Override
    public List<BrowseInfo> getAll() {
        Cursor cursor = null;
        // Never null: on a missing handle or cursor the list is empty, and on an error midway it
        // keeps the rows added before the failure. There is no ORDER BY, so the database decides
        // the row order.
        List<BrowseInfo> list = new ArrayList<BrowseInfo>();
        try {
            mDB = getDB(true);
            if (mDB == null)
                return list;
            cursor = mDB.query("browse_history", null, null, null, null, null, null);
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                BrowseInfo browseInfo = new BrowseInfo();
                browseInfo.setTime(cursor.getString(cursor.getColumnIndex("time")));
                browseInfo.setProductSkn(cursor.getString(cursor.getColumnIndex("product_skn")));
                list.add(browseInfo);
            }
        } catch (Throwable t) {
            Logger.log(TAG, "searchAll error");
        } finally {
            closeCursor(cursor);
            closeDB();
        }
        return list;
    }
    /**
     * @Method：removeAll
     * @Description： 删除所有的浏览记录
     */
    @Override
    public boolean removeAll() {
        boolean isSucess = false;
        try {
            mDB = getDB(false);
            if (mDB == null)
                return isSucess;
            beginTransaction();
            int deleteRows = mDB.delete("browse_history", null, null);
            // Deleting from an empty table removes zero rows and reports false.
            isSucess = deleteRows != 0;
            setTransactionSuccessful();
        } catch (Throwable t) {
            Logger.log(TAG, "remove sessions error");
            isSucess = false;
        } finally {
            endTransaction();
            closeDB();
        }

        return isSucess;
    }


}
