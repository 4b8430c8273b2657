/*
 * Keeps a fixed set of image filters in a content provider table and lets their display order be
 * changed. A lazily created singleton builds the in-memory list once from FrameFilterUtil,
 * numbering order from 1. getFilters reloads the table from that list whenever its row count is
 * zero or not FILTER_NUM, and returns a cursor the caller must close. moveItem rewrites order1
 * values in place so that one filter takes a new position and those between it and that position
 * shift by one.
 */
package com.prirator.yohobuy.shareorder.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.shareorder.model.Filter;
import com.prirator.yohobuy.shareorder.provider.UniversalStore;
import com.prirator.yohobuy.shareorder.util.FrameFilterUtil;

import java.util.ArrayList;
import java.util.List;

import cn.cyretix.util.Logger;

public class FilterManager {
    private static final String TAG = "FilterManager";
    /**
     * Expected row count; any other count in the table makes getFilters delete and reinsert every
     * row.
     */
    private static final int FILTER_NUM = 18;

    private Context context;
    private static FilterManager instance;

    /**
     * Source rows for insertFilters, built once in the constructor; order starts at 1, matching
     * the positions moveItem takes.
     */
    private List<Filter> filters;

    //物理改变数据库的顺序
    private void chanageLargeToSmall(ContentResolver contentResolver, Uri uri, int from, int to) {
        Cursor cursorFrom = null;
        Cursor cursorTo = null;
        try {
            String strProjection[] = new String[]{"_id", "drawable_name", "text_name", "enum_name", "order1"};
            String selection = "order1 = ?";
            // Moves the filter at position from to the smaller position to. It is set to to, and
            // each row the second query matches, with order1 from to up to but not including from,
            // gains one. For from 5 and to 2, the row at 5 becomes 2 and the rows at 2, 3 and 4
            // become 3, 4 and 5.
            cursorFrom = contentResolver.query(uri, strProjection, selection, new String[]{"" + from}, null);

            String selectionTo = "order1 >= ?" + " AND " + "order1 < ?";
            cursorTo = contentResolver.query(uri, strProjection, selectionTo, new String[]{"" + to, "" + from}, null);

            if (cursorFrom != null && cursorFrom.getCount() > 0) {
                if (cursorFrom.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    values.put("order1", to);
                    int iId = cursorFrom.getInt(cursorFrom.getColumnIndex("_id"));
                    // Only the first row at position from is moved, and updates target _id so rows
                    // change one at a time.
                    contentResolver.update(uri, values, "_id = ?", new String[]{"" + iId});
                }
            }

            if (cursorTo != null && cursorTo.getCount() >= 0) {
                while (cursorTo.moveToNext()) {
                    ContentValues values = new ContentValues();
                    int iOrder = cursorTo.getInt(cursorTo.getColumnIndex("order1"));
                    values.put("order1", iOrder + 1);
                    int iId = cursorTo.getInt(cursorTo.getColumnIndex("_id"));
                    contentResolver.update(uri, values, "_id = ?", new String[]{"" + iId});
                }
            }
        } finally {
            if (cursorFrom != null) {
                cursorFrom.close();
            }
            if (cursorTo != null) {
                cursorTo.close();
            }
        }
    }

    //物理改变数据库的顺序
    private void changeSmallToLarge(ContentResolver contentResolver, Uri uri, int from, int to) {
        Cursor cursorFrom = null;
        Cursor cursorTo = null;
        try {
            String strProjection[] = new String[]{"_id", "drawable_name", "text_name", "enum_name", "order1"};
            String selection = "order1 = ?";
            // Mirror of the downward move. The filter at from is set to to, and rows with order1
            // above from up to and including to each lose one. For from 2 and to 5, the row at 2
            // becomes 5 and the rows at 3, 4 and 5 become 2, 3 and 4.
            cursorFrom = contentResolver.query(uri, strProjection, selection, new String[]{"" + from}, null);

            String selectionTo = "order1 > ?" + " AND " + "order1 <= ?";
            cursorTo = contentResolver.query(uri, strProjection, selectionTo, new String[]{"" + from, "" + to}, null);

            if (cursorFrom != null && cursorFrom.getCount() > 0) {
                if (cursorFrom.moveToFirst()) {
                    ContentValues values = new ContentValues();
                    values.put("order1", to);
                    int iId = cursorFrom.getInt(cursorFrom.getColumnIndex("_id"));
                    contentResolver.update(uri, values, "_id = ?", new String[]{"" + iId});
                }
            }

            if (cursorTo != null && cursorTo.getCount() >= 0) {
                while (cursorTo.moveToNext()) {
                    ContentValues values = new ContentValues();
                    int iOrder = cursorTo.getInt(cursorTo.getColumnIndex("order1"));
                    values.put("order1", iOrder - 1);
                    int iId = cursorTo.getInt(cursorTo.getColumnIndex("_id"));
                    contentResolver.update(uri, values, "_id = ?", new String[]{"" + iId});
                }
            }
        } finally {
            if (cursorFrom != null) {
                cursorFrom.close();
            }
            if (cursorTo != null) {
                cursorTo.close();
            }
        }
    }

    private FilterManager() {
        context = YohoBuyApplicationLike.getContext();
        setupFilters();
    }

    /**
     * Created on the first call and reused afterwards; the filter list is built then and not
     * refreshed.
     */
    public static FilterManager instance() {
        if (instance == null) {
            instance = new FilterManager();
        }
        return instance;
    }

    private void setupFilters() {
        filters = new ArrayList<Filter>();
        List<String> filterImags = FrameFilterUtil.getFilterList();
        List<String> filterNames = FrameFilterUtil.getFilterImages();
        // Entries are paired by index: the i-th name, image and enum constant form one Filter. The
        // enum and getFilterImages must therefore have at least as many entries as getFilterList,
        // or the loop throws an index exception.
        FrameFilterUtil.FilterType[] filterTypes = FrameFilterUtil.FilterType.values();
        int iFillterSize = filterImags.size();
        for (int i = 0; i < iFillterSize; ++i) {
            Filter filter = new Filter();
            filter.drawableName = filterNames.get(i);
            filter.textName = filterImags.get(i);
            filter.enumName = filterTypes[i].toString();
            filter.order = i + 1;
            filters.add(filter);
        }
    }

    public int deleteFilters() {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uriFilters = UniversalStore.Filter.Media.CONTENT_URI;
        // A null selection removes every row; returns the provider's deleted count.
        int iResult = contentResolver.delete(uriFilters, null, null);
        return iResult;
    }

    public Cursor getFilters() {
        ContentResolver contentResolver = context.getContentResolver();
        Uri uriFilters = UniversalStore.Filter.Media.CONTENT_URI;
        String strProjection[] = new String[]{"_id", "drawable_name", "text_name", "enum_name", "order1"};
        Cursor cursor = contentResolver.query(uriFilters, strProjection, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            // A table of the wrong size is rebuilt from the in-memory list, which also resets any
            // order changes made by moveItem.
            if (cursor.getCount() != FILTER_NUM) {
                Log.i(TAG, "当前个数不正常: " + FILTER_NUM);
                cursor.close();
                deleteFilters();
                insertFilters();
                cursor = contentResolver.query(uriFilters, strProjection, null, null, null);
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // An empty table, or a null cursor, is filled from the in-memory list before querying
            // again.
            insertFilters();
            cursor = contentResolver.query(uriFilters, strProjection, null, null, null);
        }
        Log.i(TAG, "当前个数: " + cursor.getCount());
        return cursor;
    }


    /**
     * Inserts one row per in-memory filter and returns the list size whether or not each insert
     * ran. An exception stops the loop and is only logged.
     */
    public int insertFilters() {
        ContentResolver contentResolver = null;
        Uri uriFilters = UniversalStore.Filter.Media.CONTENT_URI;
        int iFilterNum = filters.size();
        try {
            for (int i = 0; i < iFilterNum; ++i) {
                contentResolver = context.getContentResolver();
                Filter mFilter = filters.get(i);
                ContentValues values = new ContentValues();
                values.put("drawable_name", mFilter.drawableName);
                values.put("text_name", mFilter.textName);
                values.put("enum_name", mFilter.enumName);
                values.put("order1", mFilter.order);
                contentResolver.insert(uriFilters, values);
            }
        } catch (Exception e) {
            Logger.e("*****YOHO ERROR***** ", "cause error" + uriFilters.toString());
            return iFilterNum;
        }
        return iFilterNum;
    }

    public void moveItem(int from, int to) {
        if (from == to) {
            return;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = UniversalStore.Filter.Media.CONTENT_URI;
        if (from > to) {
            chanageLargeToSmall(contentResolver, uri, from, to);
        } else {
            changeSmallToLarge(contentResolver, uri, from, to);
        }
    }
}
