/*
 * Stores and reads back the list of gender-chooser background image URLs in gender_channel,
 * tagging every row it writes with TYPE_GENDER_CHOOSER_BG and filtering on that tag for reads and
 * deletes. Each method gets the database from the inherited getDB, passing false for writes and
 * true for reads, keeps it in mDB only for that call, and closes it in a finally block. Failures
 * are logged and reported as false or an empty list instead of being thrown.
 */
package com.prirator.yohobuy.db.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirator.yohobuy.serverapi.model.GenderSelectBg;

import java.util.ArrayList;
import java.util.List;

import cn.cyretix.util.Logger;

public class GenderChannelHelper extends BaseGenderChannelDBFunction {
    private static final String TAG = "GenderChannelHelper";
    private SQLiteDatabase mDB = null;

    public GenderChannelHelper(Context context) {
        super(context);
    }

    @Override
    public boolean addGenderBgList(List<GenderSelectBg.GenderSelectBgDetail> beans) {
        // res holds the outcome of the last insert only; an empty list runs no insert and returns
        // false even though the transaction is marked successful.
        boolean res = false;
        if (null == beans) {
            return false;
        }
        try {
            mDB = getDB(false);
            if (null == mDB) {
                return false;
            }
            beginTransaction();

            int len = beans.size();
            for (int i = 0; i < len; i++) {
                ContentValues values = new ContentValues();
                values.put(DBContracter.GenderChannel.COLUMN_NAME_URL, beans.get(i).getSrc());
                values.put(DBContracter.GenderChannel.COLUMN_NAME_TYPE, DBContracter.TYPE_GENDER_CHOOSER_BG);
                // insertOrThrow raises instead of returning -1, so a failing row jumps to the
                // catch before setTransactionSuccessful and the transaction is never marked
                // successful.
                res = mDB.insertOrThrow(DBContracter.GenderChannel.TABLE_NAME, null, values) != -1;
            }
            setTransactionSuccessful();
        } catch (Throwable ex) {
            Logger.log(TAG, "add error");
            res = false;
        } finally {
            endTransaction();
            closeDB();
        }
        return res;
    }

    @Override
    public boolean removeAll() {
        boolean res = true;
        try {
            mDB = getDB(false);
            if (null == mDB) {
                return false;
            }
            beginTransaction();
            // True only if at least one tagged row was deleted; clearing a table that holds none
            // reports false.
            res = mDB.delete(DBContracter.GenderChannel.TABLE_NAME,
                    DBContracter.GenderChannel.COLUMN_NAME_TYPE + "=?",
                    new String[]{
                            String.valueOf(DBContracter.TYPE_GENDER_CHOOSER_BG)
                    }) != 0;
            setTransactionSuccessful();
        } catch (Throwable ex) {
            Logger.log(TAG, "remove sessions error");
            res = false;
        } finally {
            endTransaction();
            closeDB();
        }
        return res;
    }

    @Override
    public List<GenderSelectBg.GenderSelectBgDetail> searchAll() {
        Cursor cursor = null;
        List<GenderSelectBg.GenderSelectBgDetail> list = new ArrayList<>();
        try {
            mDB = getDB(true);
            if (null == mDB) {
                return list;
            }

            cursor = mDB.query(DBContracter.GenderChannel.TABLE_NAME,
                    new String[]{DBContracter.GenderChannel.COLUMN_NAME_URL},
                    DBContracter.GenderChannel.COLUMN_NAME_TYPE + "=?",
                    new String[]{String.valueOf(DBContracter.TYPE_GENDER_CHOOSER_BG)},
                    null, null, null);
            if (null == cursor) {
                return list;
            }
            GenderSelectBg genderSelectBg;
            GenderSelectBg.GenderSelectBgDetail bean;
            // Each URL becomes a detail bean; that inner class needs an enclosing GenderSelectBg
            // instance, so a new one is created for each row.
            while (cursor.moveToNext()) {
                genderSelectBg = new GenderSelectBg();
                bean = genderSelectBg.new GenderSelectBgDetail();
                bean.setSrc(cursor.getString(cursor.getColumnIndex(DBContracter.GenderChannel.COLUMN_NAME_URL)));
                list.add(bean);
            }
        } catch (Throwable ex) {
            // On an error the rows read so far are still returned, so the caller may get a partial
            // list.
            Logger.log(TAG, "searchAll error");
        } finally {
            closeCursor(cursor);
            closeDB();
        }
        return list;
    }
}
