/*
 * Caches one gender-chooser entry payload in gender_chooser_entry, flattening it into one row per
 * list item with the payload's zip_url and md5 copied onto every row, and rebuilding the nested
 * GenderChooserEntry from those rows on read. The md5 methods let a caller compare a received
 * checksum with the stored one; since addEntries only appends, replacing a payload needs removeAll
 * first. Each method gets the database from the inherited getDB, with false for writes and true
 * for reads, closes it in finally, and turns errors into false or null.
 */
package com.prirator.yohobuy.db.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirator.yohobuy.publicmodel.GenderChooserEntry;

import java.util.ArrayList;
import java.util.List;

import cn.cyretix.util.Logger;

public class GenderChooserEntryHelper extends BaseGenderChooserEntryChannelDBFunction {
    private static final String TAG = "GenderChannelHelper";
    private SQLiteDatabase mDB = null;

    public GenderChooserEntryHelper(Context context) {
        super(context);
    }

    @Override
    public boolean addEntries(GenderChooserEntry entry) {
        // Returns the result of the last insert only; a payload whose list is empty stores nothing
        // and returns false.
        boolean res = false;
        if (null == entry) {
            return false;
        }
        GenderChooserEntry.Entry subEntry = entry.getData();
        if (null == subEntry) {
            return false;
        }
        try {
            mDB = getDB(false);
            if (null == mDB) {
                return false;
            }
            String zip_url = subEntry.getZip_url();
            List<GenderChooserEntry.EntryList> entryList = subEntry.getList();

            // A null list returns false from inside the try, and closeDB still runs in finally.
            if (null == entryList) {
                return false;
            }
            int len = entryList.size();
            // No transaction is begun here, so if insert number k throws, the k-1 rows before it
            // stay in the table while the method reports false.
            for (int i = 0; i < len; i++) {
                ContentValues values = new ContentValues();
                GenderChooserEntry.EntryList bean = entryList.get(i);
                values.put(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_ID, bean.getId());

                values.put(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_NAME, bean.getEntry_name());
                values.put(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_BEFORE_IMG, bean.getClick_before_img());
                values.put(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_AFTER_IMG, bean.getClick_after_img());
                values.put(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_URL, bean.getUrl());

                values.put(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_CHANNEL_ID, bean.getChannel_id());
                values.put(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_GENDER, bean.getGender());
                values.put(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_PLATFORM, bean.getPlatform());
                values.put(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_ORDER_BY, bean.getOrder_by());

                values.put(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_STATUS, bean.getStatus());
                values.put(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_ZIP_URL, zip_url);
                values.put(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_CREATE_TIME, bean.getCreate_time());
                values.put(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_UPDATE_TIME, bean.getUpdate_time());
                // md5 is taken from the outer payload, so all rows of one payload share it; getMD5
                // and isEqualLastMD5 rely on that.
                values.put(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_MD5, entry.getMd5());
                res = mDB.insertOrThrow(DBContracter.GenderChooserEntryChannel.TABLE_NAME, null, values) != -1;
            }
        } catch (Throwable ex) {
            Logger.log(TAG, "addEntries error");
            res = false;
        } finally {
            closeDB();
        }
        return res;
    }

    @Override
    public GenderChooserEntry getAll() {
        Cursor cursor = null;
        GenderChooserEntry entry = null;
        try {
            mDB = getDB(true);
            if (null == mDB) {
                return entry;
            }
            // Null projection and selection read every column of every row, in no guaranteed order
            // since no ORDER BY is given.
            cursor = mDB.query(DBContracter.GenderChooserEntryChannel.TABLE_NAME,
                    null,
                    null,
                    null,
                    null, null, null);
            if (null == cursor) {
                return entry;
            }
            // An empty table still yields a non-null entry whose list is empty and whose zip_url
            // and md5 are null.
            entry = new GenderChooserEntry();
            GenderChooserEntry.Entry subEntry = entry.new Entry();
            List<GenderChooserEntry.EntryList> list = new ArrayList<>();
            while (cursor.moveToNext()) {

                GenderChooserEntry.EntryList bean = entry.new EntryList();
                // zip_url and md5 are overwritten on each row, so the values from the last row
                // read end up on the result; for rows written by one addEntries call they are all
                // equal.
                subEntry.setZip_url(cursor.getString(cursor.getColumnIndex(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_ZIP_URL)));

                bean.setId(cursor.getString(cursor.getColumnIndex(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_ID)));
                bean.setEntry_name(cursor.getString(cursor.getColumnIndex(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_NAME)));
                bean.setClick_before_img(cursor.getString(cursor.getColumnIndex(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_BEFORE_IMG)));
                bean.setClick_after_img(cursor.getString(cursor.getColumnIndex(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_AFTER_IMG)));
                bean.setChannel_id(cursor.getString(cursor.getColumnIndex(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_CHANNEL_ID)));

                bean.setGender(cursor.getString(cursor.getColumnIndex(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_GENDER)));
                bean.setUrl(cursor.getString(cursor.getColumnIndex(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_URL)));
                bean.setPlatform(cursor.getString(cursor.getColumnIndex(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_PLATFORM)));
                bean.setOrder_by(cursor.getString(cursor.getColumnIndex(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_ORDER_BY)));

                bean.setStatus(cursor.getString(cursor.getColumnIndex(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_STATUS)));
                bean.setCreate_time(cursor.getString(cursor.getColumnIndex(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_CREATE_TIME)));
                bean.setUpdate_time(cursor.getString(cursor.getColumnIndex(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_UPDATE_TIME)));

                list.add(bean);
                entry.setMd5(cursor.getString(cursor.getColumnIndex(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_MD5)));
            }
            subEntry.setList(list);

            entry.setData(subEntry);
        } catch (Throwable throwable) {
            Logger.log(TAG, "getAll error");
            // a failed read yields no partially filled entry
            entry = null;
        } finally {
            closeCursor(cursor);
            closeDB();
        }
        return entry;
    }

    @Override
    public String getMD5() {
        // Reads the md5 of the first row returned; on an empty table moveToFirst fails and
        // getString throws, which is caught and logged, so null is returned.
        String md5 = null;
        Cursor cursor = null;
        try {
            mDB = getDB(true);
            if (null == mDB) {
                return md5;
            }
            cursor = mDB.query(DBContracter.GenderChooserEntryChannel.TABLE_NAME,
                    new String[]{DBContracter.GenderChooserEntryChannel.COLUMN_NAME_MD5},
                    null,
                    null,
                    null, null, null);
            if (null == cursor) {
                return md5;
            }
            cursor.moveToFirst();
            md5 = cursor.getString(cursor.getColumnIndex(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_MD5));
        } catch (Throwable throwable) {
            Logger.log(TAG, "getMD5 error");
        } finally {
            closeCursor(cursor);
            closeDB();
        }

        return md5;
    }

    /**
     * Sets md5 on every row, as no where clause is given; the row count from update is ignored, so
     * an empty table still returns true.
     */
    @Override
    public boolean updataMD5(String md5) {
        boolean res = false;
        try {
            mDB = getDB(false);
            if (null == mDB) {
                return false;
            }
            ContentValues values = new ContentValues();
            values.put(DBContracter.GenderChooserEntryChannel.COLUMN_NAME_MD5, md5);
            mDB.update(DBContracter.GenderChooserEntryChannel.TABLE_NAME, values, null, null);
            res = true;
        } catch (Throwable ex) {
            Logger.log(TAG, "addEntries error");
            res = false;
        } finally {
            closeDB();
        }
        return res;
    }

    /**
     * True only if some stored row carries exactly this md5; no match, an unavailable database or
     * any error gives false.
     */
    @Override
    public boolean isEqualLastMD5(String md5) {
        Cursor cursor = null;
        try {
            mDB = getDB(true);
            if (null == mDB) {
                return false;
            }
            cursor = mDB.query(DBContracter.GenderChooserEntryChannel.TABLE_NAME,
                    new String[]{DBContracter.GenderChooserEntryChannel.COLUMN_NAME_MD5},
                    DBContracter.GenderChooserEntryChannel.COLUMN_NAME_MD5 + "=?",
                    new String[]{md5},
                    null, null, null);
            if (null == cursor) {
                return false;
            }
            // The result rests on getCount alone; moveToFirst only positions the cursor.
            cursor.moveToFirst();
            int count = cursor.getCount();
            if (count > 0) {
                return true;
            }
        } catch (Throwable ex) {
            Logger.log(TAG, "isEqualLastMD5 error");
        } finally {
            closeCursor(cursor);
            closeDB();
        }
        return false;
    }

    @Override
    public boolean removeAll() {
        boolean res = false;
        try {
            mDB = getDB(false);
            if (null == mDB) {
                return false;
            }
            // Deletes every row; true only when at least one was removed, so an already empty
            // table gives false, as does any error.
            res = mDB.delete(DBContracter.GenderChooserEntryChannel.TABLE_NAME,
                    null,
                    null) != 0;
        } catch (Throwable throwable) {
            Logger.log(TAG, "removeAll error");
        } finally {
            closeDB();
        }

        return res;
    }

}
