/*
 * Stores a Category tree in the single SQLite table category, reads it back, and empties the
 * table. addAll flattens the four channel lists into one row per parent and one row per sub,
 * tagging each row with a channel code ("1" to "4") and a parent/sub flag, and writes them all
 * inside one transaction. searchAll reverses this: for each channel it queries the parent rows,
 * and for each parent it queries the sub rows whose category_parent_id equals that parent's
 * category_id. Every public method gets its handle into mDB from getDB and calls closeDB in its
 * finally block. Exceptions are caught as Throwable and logged, so addAll and removeAll report
 * failure as false and searchAll reports it as null.
 */
package com.prirator.yohobuy.db.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirator.yohobuy.publicmodel.Category;
import com.prirator.yohobuy.publicmodel.Category.CategoryDetail;
import com.prirator.yohobuy.publicmodel.Category.CategoryDetailSub;
import com.prirator.yohobuy.publicmodel.Category.CategoryList;
import com.prirator.yohobuy.publicmodel.Category.RelationParameter;

import java.util.ArrayList;
import java.util.List;

import cn.cyretix.util.Logger;

/**
 * Uses BaseCategoryDBFunction's getDB, beginTransaction, setTransactionSuccessful, endTransaction,
 * closeCursor and closeDB for all connection and transaction handling, and overrides its addAll,
 * searchAll and removeAll.
 */
public class CategoryHelper extends BaseCategoryDBFunction {
    private static final String TAG = "CategoryHelper";
    /**
     * Reassigned from getDB at the start of each public method and used by every query and insert
     * in that call until closeDB runs in its finally block.
     */
    private SQLiteDatabase mDB;

    /**
     * 父分类
     */
    private static final String PARENT = "1";
    /**
     * 子分类
     */
    private static final String SUB = "2";

    /**
     * 男款频道
     */
    private static final String CHANNEL_BOY = "1";
    /**
     * 女款频道
     */
    private static final String CHANNEL_GIRL = "2";
    /**
     * 亲子频道
     */
    private static final String CHANNEL_KID = "3";

    /**
     * 生活频道
     */
    private static final String CHANNEL_LIFESTYLE = "4";

    /**
     * Only forwards the context to the base class; each public method gets its own database handle
     * when it runs.
     */
    public CategoryHelper(Context context) {
        super(context);
    }

    /**
     * Returns true only when a handle was obtained and every insert finished without throwing. It
     * only adds rows and never deletes existing ones, so clearing old data is left to removeAll.
     */
    @Override
    public boolean addAll(Category model) {
        // Returns false before any database work, so neither getDB nor the transaction calls run
        // for a null model or null data.
        if (model == null || model.getData() == null) {
            return false;
        }
        boolean ret = false;
        try {
            mDB = getDB(false);
            // With a null handle nothing is inserted and ret stays false, but the finally block
            // still calls endTransaction and closeDB.
            if (mDB != null) {
                // All rows for all four channels go into this one transaction, so they are written
                // as one unit rather than one transaction per channel.
                beginTransaction();
                CategoryList categoryList = model.getData();
                if (categoryList != null) {
                    List<CategoryDetail> boys = categoryList.getBoy();
                    List<CategoryDetail> girls = categoryList.getGirl();
                    List<CategoryDetail> kids = categoryList.getKids();
                    List<CategoryDetail> lifestyle = categoryList.getLifestyle();
                    // Each parent row is inserted first and then its subs, so the loop order is
                    // parent, its subs, next parent. A null list or a null element is skipped and
                    // is not an error.
                    if (boys != null) {
                        for (int i = 0; i < boys.size(); i++) {
                            CategoryDetail detail = boys.get(i);
                            if (detail != null) {
                                ContentValues cv = new ContentValues();
                                cv.put("category_name", detail.getCategory_name());
                                cv.put("category_id", detail.getCategory_id());
                                cv.put("category_node_count", detail.getNode_count());
                                cv.put("category_sort_icon", detail.getSort_ico());
                                cv.put("category_parent_id", detail.getParent_id());
                                // A missing relation parameter is stored as the empty string.
                                // Example: a detail with no relation_parameter is saved with
                                // category_sort "", and searchAll gives back a RelationParameter
                                // whose sort is "" rather than a null parameter.
                                cv.put("category_sort",
                                        detail.getRelation_parameter() != null ? detail
                                                .getRelation_parameter().getSort() : "");
                                cv.put("category_relation_parameter_str",
                                        detail.getRelation_parameterStr());
                                // Only parent rows get category_relation_sort. The sub rows below
                                // never set it, and searchAll reads it back only for parents.
                                cv.put("category_relation_sort",
                                        detail.getRelationSort());
                                // The category_is_parent and category_channel columns are the only
                                // things that separate channels and levels in the shared table,
                                // and searchAll's where clauses filter on exactly these two string
                                // values.
                                cv.put("category_is_parent", PARENT);
                                cv.put("category_channel", CHANNEL_BOY);
                                // insertOrThrow throws on a failed insert. That skips every
                                // remaining insert and setTransactionSuccessful and goes straight
                                // to the catch, so the method returns false.
                                mDB.insertOrThrow("category", null, cv);
                                List<CategoryDetailSub> subs = detail.getSub();
                                if (subs != null) {
                                    for (int j = 0; j < subs.size(); j++) {
                                        CategoryDetailSub subDetail = subs.get(j);
                                        if (subDetail != null) {
                                            ContentValues sub_cv = new ContentValues();
                                            sub_cv.put("category_name",
                                                    subDetail.getCategory_name());
                                            sub_cv.put("category_id",
                                                    subDetail.getCategory_id());
                                            sub_cv.put("category_node_count",
                                                    subDetail.getNode_count());
                                            sub_cv.put("category_sort_icon",
                                                    subDetail.getSort_ico());
                                            // The sub's parent id comes from the sub's own data,
                                            // not from detail.getCategory_id(). searchAll finds a
                                            // sub only when this value equals its parent's
                                            // category_id. Example: a parent with id "10" gets
                                            // back a sub stored with parent_id "10", while a sub
                                            // stored with "11" stays in the table but is never
                                            // returned under it.
                                            sub_cv.put("category_parent_id",
                                                    subDetail.getParent_id());
                                            sub_cv.put("category_sort",
                                                    subDetail.getRelation_parameter() != null ?
                                                            subDetail.getRelation_parameter()
                                                                    .getSort() : "");
                                            sub_cv.put("category_relation_parameter_str",
                                                    subDetail.getRelation_parameterStr());
                                            // The sub flag plus the same channel code as its
                                            // parent keeps the sub out of searchAll's parent
                                            // queries and inside that channel's sub queries.
                                            sub_cv.put("category_is_parent", SUB);
                                            sub_cv.put("category_channel", CHANNEL_BOY);
                                            mDB.insertOrThrow("category", null, sub_cv);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Same row layout as the boy channel, tagged CHANNEL_GIRL, so the sub lookups
                    // in searchAll stay within this channel.
                    if (girls != null) {
                        for (int i = 0; i < girls.size(); i++) {
                            CategoryDetail detail = girls.get(i);
                            if (detail != null) {
                                ContentValues cv = new ContentValues();
                                cv.put("category_name", detail.getCategory_name());
                                cv.put("category_id", detail.getCategory_id());
                                cv.put("category_node_count", detail.getNode_count());
                                cv.put("category_sort_icon", detail.getSort_ico());
                                cv.put("category_parent_id", detail.getParent_id());
                                cv.put("category_sort",
                                        detail.getRelation_parameter() != null ? detail
                                                .getRelation_parameter().getSort() : "");
                                cv.put("category_relation_parameter_str",
                                        detail.getRelation_parameterStr());
                                cv.put("category_relation_sort",
                                        detail.getRelationSort());
                                cv.put("category_is_parent", PARENT);
                                cv.put("category_channel", CHANNEL_GIRL);
                                mDB.insertOrThrow("category", null, cv);
                                List<CategoryDetailSub> subs = detail.getSub();
                                if (subs != null) {
                                    for (int j = 0; j < subs.size(); j++) {
                                        CategoryDetailSub subDetail = subs.get(j);
                                        if (subDetail != null) {
                                            ContentValues sub_cv = new ContentValues();
                                            sub_cv.put("category_name",
                                                    subDetail.getCategory_name());
                                            sub_cv.put("category_id",
                                                    subDetail.getCategory_id());
                                            sub_cv.put("category_node_count",
                                                    subDetail.getNode_count());
                                            sub_cv.put("category_sort_icon",
                                                    subDetail.getSort_ico());
                                            sub_cv.put("category_parent_id",
                                                    subDetail.getParent_id());
                                            sub_cv.put("category_sort",
                                                    subDetail.getRelation_parameter() != null ?
                                                            subDetail.getRelation_parameter()
                                                                    .getSort() : "");
                                            sub_cv.put("category_relation_parameter_str",
                                                    subDetail.getRelation_parameterStr());
                                            sub_cv.put("category_is_parent", SUB);
                                            sub_cv.put("category_channel", CHANNEL_GIRL);
                                            mDB.insertOrThrow("category", null, sub_cv);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Same row layout again, tagged CHANNEL_KID.
                    if (kids != null) {
                        for (int i = 0; i < kids.size(); i++) {
                            CategoryDetail detail = kids.get(i);
                            if (detail != null) {
                                ContentValues cv = new ContentValues();
                                cv.put("category_name", detail.getCategory_name());
                                cv.put("category_id", detail.getCategory_id());
                                cv.put("category_node_count", detail.getNode_count());
                                cv.put("category_sort_icon", detail.getSort_ico());
                                cv.put("category_parent_id", detail.getParent_id());
                                cv.put("category_sort",
                                        detail.getRelation_parameter() != null ? detail
                                                .getRelation_parameter().getSort() : "");
                                cv.put("category_relation_parameter_str",
                                        detail.getRelation_parameterStr());
                                cv.put("category_relation_sort",
                                        detail.getRelationSort());
                                cv.put("category_is_parent", PARENT);
                                cv.put("category_channel", CHANNEL_KID);
                                mDB.insertOrThrow("category", null, cv);
                                List<CategoryDetailSub> subs = detail.getSub();
                                if (subs != null) {
                                    for (int j = 0; j < subs.size(); j++) {
                                        CategoryDetailSub subDetail = subs.get(j);
                                        if (subDetail != null) {
                                            ContentValues sub_cv = new ContentValues();
                                            sub_cv.put("category_name",
                                                    subDetail.getCategory_name());
                                            sub_cv.put("category_id",
                                                    subDetail.getCategory_id());
                                            sub_cv.put("category_node_count",
                                                    subDetail.getNode_count());
                                            sub_cv.put("category_sort_icon",
                                                    subDetail.getSort_ico());
                                            sub_cv.put("category_parent_id",
                                                    subDetail.getParent_id());
                                            sub_cv.put("category_sort",
                                                    subDetail.getRelation_parameter() != null ?
                                                            subDetail.getRelation_parameter()
                                                                    .getSort() : "");
                                            sub_cv.put("category_relation_parameter_str",
                                                    subDetail.getRelation_parameterStr());
                                            sub_cv.put("category_is_parent", SUB);
                                            sub_cv.put("category_channel", CHANNEL_KID);
                                            mDB.insertOrThrow("category", null, sub_cv);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Last of the four channels, tagged CHANNEL_LIFESTYLE, with the same
                    // parent-then-subs insert order.
                    if (lifestyle != null) {
                        for (int i = 0; i < lifestyle.size(); i++) {
                            CategoryDetail detail = lifestyle.get(i);
                            if (detail != null) {
                                ContentValues cv = new ContentValues();
                                cv.put("category_name", detail.getCategory_name());
                                cv.put("category_id", detail.getCategory_id());
                                cv.put("category_node_count", detail.getNode_count());
                                cv.put("category_sort_icon", detail.getSort_ico());
                                cv.put("category_parent_id", detail.getParent_id());
                                cv.put("category_sort",
                                        detail.getRelation_parameter() != null ? detail
                                                .getRelation_parameter().getSort() : "");
                                cv.put("category_relation_parameter_str",
                                        detail.getRelation_parameterStr());
                                cv.put("category_relation_sort",
                                        detail.getRelationSort());
                                cv.put("category_is_parent", PARENT);
                                cv.put("category_channel", CHANNEL_LIFESTYLE);
                                mDB.insertOrThrow("category", null, cv);
                                List<CategoryDetailSub> subs = detail.getSub();
                                if (subs != null) {
                                    for (int j = 0; j < subs.size(); j++) {
                                        CategoryDetailSub subDetail = subs.get(j);
                                        if (subDetail != null) {
                                            ContentValues sub_cv = new ContentValues();
                                            sub_cv.put("category_name",
                                                    subDetail.getCategory_name());
                                            sub_cv.put("category_id",
                                                    subDetail.getCategory_id());
                                            sub_cv.put("category_node_count",
                                                    subDetail.getNode_count());
                                            sub_cv.put("category_sort_icon",
                                                    subDetail.getSort_ico());
                                            sub_cv.put("category_parent_id",
                                                    subDetail.getParent_id());
                                            sub_cv.put("category_sort",
                                                    subDetail.getRelation_parameter() != null ?
                                                            subDetail.getRelation_parameter()
                                                                    .getSort() : "");
                                            sub_cv.put("category_relation_parameter_str",
                                                    subDetail.getRelation_parameterStr());
                                            sub_cv.put("category_is_parent", SUB);
                                            sub_cv.put("category_channel", CHANNEL_LIFESTYLE);
                                            mDB.insertOrThrow("category", null, sub_cv);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached only when every insert in all four channels returned without throwing,
                // and ret becomes true only here.
                setTransactionSuccessful();
                ret = true;
            }
        } catch (Throwable e) {
            // Catches any Throwable, including failures from getDB or beginTransaction, and leaves
            // ret false.
            Logger.error(TAG, "addAll error");
        } finally {
            // Runs whether or not the transaction was marked successful, and closeDB follows it so
            // the handle in mDB is released on every path.
            endTransaction();
            closeDB();
        }
        return ret;
    }

    /**
     * Rebuilds a Category whose data holds one list per channel, each parent carrying its subs.
     * Returns null when no handle was obtained or when anything throws, so callers cannot tell an
     * empty table from a failure by null alone: an empty table gives a Category with four empty
     * lists.
     */
    @Override
    public Category searchAll() {
        Category ret = null;
        Cursor boyCursor = null;
        Cursor girlCursor = null;
        Cursor kidsCursor = null;
        Cursor lifestyleCursor = null;
        Cursor subCursor = null;
        try {
            mDB = getDB(true);
            if (mDB != null) {
                // ret is created only after a handle exists. Every nested object is built with
                // ret.new, so each inner-class instance is tied to this Category.
                ret = new Category();
                CategoryList categoryList = ret.new CategoryList();
                // ///////男款频道//////////
                boyCursor = mDB.query("category", null, "category_channel=? AND category_is_parent=?",
                        new String[]{CHANNEL_BOY, PARENT}, null, null, null);
                // The parent query passes no orderBy, so list order is whatever SQLite returns,
                // not category_sort or category_relation_sort. Reordering is left to the caller.
                List<CategoryDetail> boys = new ArrayList<CategoryDetail>();
                if (boyCursor != null) {
                    // Each parent row triggers one more query for its subs, so a call runs four
                    // channel queries plus one sub query per parent across all channels.
                    while (boyCursor.moveToNext()) {
                        CategoryDetail detail = ret.new CategoryDetail();
                        detail.setCategory_name(boyCursor.getString(boyCursor
                                .getColumnIndex("category_name")));
                        detail.setCategory_id(boyCursor.getString(boyCursor
                                .getColumnIndex("category_id")));
                        detail.setNode_count(boyCursor.getString(boyCursor
                                .getColumnIndex("category_node_count")));
                        detail.setSort_ico(boyCursor.getString(boyCursor
                                .getColumnIndex("category_sort_icon")));
                        detail.setParent_id(boyCursor.getString(boyCursor
                                .getColumnIndex("category_parent_id")));
                        // A RelationParameter is always attached, even when the stored sort is ""
                        // or NULL, so readers of the result never see a null relation parameter on
                        // a parent.
                        RelationParameter parameter = ret.new RelationParameter();
                        parameter.setSort(boyCursor.getString(boyCursor
                                .getColumnIndex("category_sort")));
                        detail.setRelation_parameter(parameter);
                        detail.setRelation_parameterStr(boyCursor.getString(boyCursor
                                .getColumnIndex("category_relation_parameter_str")));
                        // The parent's category_id is bound as the third argument. A parent whose
                        // id column is NULL makes the null bind argument throw, which lands in the
                        // catch and turns the whole result into null.
                        subCursor = mDB.query("category", null,
                                "category_channel=? AND category_is_parent=? AND category_parent_id=?",
                                new String[]{CHANNEL_BOY, SUB, detail.getCategory_id()}, null,
                                null, null);
                        // The subs list is set even when no rows match, so a parent without subs
                        // gets an empty list rather than null.
                        if (subCursor != null) {
                            List<CategoryDetailSub> subs = new ArrayList<CategoryDetailSub>();
                            while (subCursor.moveToNext()) {
                                CategoryDetailSub sub = ret.new CategoryDetailSub();
                                sub.setCategory_name(subCursor.getString(subCursor
                                        .getColumnIndex("category_name")));
                                sub.setCategory_id(subCursor.getString(subCursor
                                        .getColumnIndex("category_id")));
                                sub.setNode_count(subCursor.getString(subCursor
                                        .getColumnIndex("category_node_count")));
                                sub.setSort_ico(subCursor.getString(subCursor
                                        .getColumnIndex("category_sort_icon")));
                                sub.setParent_id(subCursor.getString(subCursor
                                        .getColumnIndex("category_parent_id")));
                                // Subs also always get a non-null RelationParameter built from
                                // category_sort. Their relationSort is never set, because sub rows
                                // were stored without category_relation_sort.
                                RelationParameter sub_parameter = ret.new RelationParameter();
                                sub_parameter
                                        .setSort(subCursor.getString(subCursor
                                                .getColumnIndex("category_sort")));
                                sub.setRelation_parameter(sub_parameter);
                                sub.setRelation_parameterStr(subCursor.getString(subCursor
                                        .getColumnIndex("category_relation_parameter_str")));
                                subs.add(sub);
                            }
                            detail.setSub(subs);
                            // subCursor is reused for the next parent, so it is closed here on
                            // each pass. The finally block closes only the four channel cursors.
                            closeCursor(subCursor);
                        }
                        // Read from the parent cursor after the sub query has finished. The parent
                        // cursor stays positioned on the current row because the sub query uses a
                        // separate cursor.
                        detail.setRelationSort(boyCursor.getString(boyCursor
                                .getColumnIndex("category_relation_sort")));
                        boys.add(detail);
                    }
                    // Set only when the channel cursor is non-null. An empty result still sets an
                    // empty list rather than leaving the channel unset.
                    categoryList.setBoy(boys);
                }
                // ///////女款频道//////////
                girlCursor = mDB.query("category", null,
                        "category_channel=? AND category_is_parent=?",
                        new String[]{CHANNEL_GIRL, PARENT}, null, null, null);
                // Same steps as the boy channel, with CHANNEL_GIRL in both the parent query and
                // each sub query.
                List<CategoryDetail> girls = new ArrayList<CategoryDetail>();
                if (girlCursor != null) {
                    while (girlCursor.moveToNext()) {
                        CategoryDetail detail = ret.new CategoryDetail();
                        detail.setCategory_name(girlCursor.getString(girlCursor
                                .getColumnIndex("category_name")));
                        detail.setCategory_id(girlCursor.getString(girlCursor
                                .getColumnIndex("category_id")));
                        detail.setNode_count(girlCursor.getString(girlCursor
                                .getColumnIndex("category_node_count")));
                        detail.setSort_ico(girlCursor.getString(girlCursor
                                .getColumnIndex("category_sort_icon")));
                        detail.setParent_id(girlCursor.getString(girlCursor
                                .getColumnIndex("category_parent_id")));
                        RelationParameter parameter = ret.new RelationParameter();
                        parameter.setSort(girlCursor.getString(girlCursor
                                .getColumnIndex("category_sort")));
                        detail.setRelation_parameter(parameter);
                        detail.setRelation_parameterStr(girlCursor.getString(girlCursor
                                .getColumnIndex("category_relation_parameter_str")));
                        subCursor = mDB.query("category", null,
                                "category_channel=? AND category_is_parent=? AND category_parent_id=?",
                                new String[]{CHANNEL_GIRL, SUB, detail.getCategory_id()}, null,
                                null, null);
                        if (subCursor != null) {
                            List<CategoryDetailSub> subs = new ArrayList<CategoryDetailSub>();
                            while (subCursor.moveToNext()) {
                                CategoryDetailSub sub = ret.new CategoryDetailSub();
                                sub.setCategory_name(subCursor.getString(subCursor
                                        .getColumnIndex("category_name")));
                                sub.setCategory_id(subCursor.getString(subCursor
                                        .getColumnIndex("category_id")));
                                sub.setNode_count(subCursor.getString(subCursor
                                        .getColumnIndex("category_node_count")));
                                sub.setSort_ico(subCursor.getString(subCursor
                                        .getColumnIndex("category_sort_icon")));
                                sub.setParent_id(subCursor.getString(subCursor
                                        .getColumnIndex("category_parent_id")));
                                RelationParameter sub_parameter = ret.new RelationParameter();
                                sub_parameter
                                        .setSort(subCursor.getString(subCursor
                                                .getColumnIndex("category_sort")));
                                sub.setRelation_parameter(sub_parameter);
                                sub.setRelation_parameterStr(subCursor.getString(subCursor
                                        .getColumnIndex("category_relation_parameter_str")));
                                subs.add(sub);
                            }
                            detail.setSub(subs);
                            closeCursor(subCursor);
                        }
                        detail.setRelationSort(girlCursor.getString(girlCursor
                                .getColumnIndex("category_relation_sort")));
                        girls.add(detail);
                    }
                    categoryList.setGirl(girls);
                }
                // ///////亲子频道////////
                kidsCursor = mDB.query("category", null,
                        "category_channel=? AND category_is_parent=?",
                        new String[]{CHANNEL_KID, PARENT}, null, null, null);
                // Same steps for CHANNEL_KID, with subs again matched on channel, sub flag and the
                // parent's category_id.
                List<CategoryDetail> kids = new ArrayList<CategoryDetail>();
                if (kidsCursor != null) {
                    while (kidsCursor.moveToNext()) {
                        CategoryDetail detail = ret.new CategoryDetail();
                        detail.setCategory_name(kidsCursor.getString(kidsCursor
                                .getColumnIndex("category_name")));
                        detail.setCategory_id(kidsCursor.getString(kidsCursor
                                .getColumnIndex("category_id")));
                        detail.setNode_count(kidsCursor.getString(kidsCursor
                                .getColumnIndex("category_node_count")));
                        detail.setSort_ico(kidsCursor.getString(kidsCursor
                                .getColumnIndex("category_sort_icon")));
                        detail.setParent_id(kidsCursor.getString(kidsCursor
                                .getColumnIndex("category_parent_id")));
                        RelationParameter parameter = ret.new RelationParameter();
                        parameter.setSort(kidsCursor.getString(kidsCursor
                                .getColumnIndex("category_sort")));
                        detail.setRelation_parameter(parameter);
                        detail.setRelation_parameterStr(kidsCursor.getString(kidsCursor
                                .getColumnIndex("category_relation_parameter_str")));
                        subCursor = mDB.query("category", null,
                                "category_channel=? AND category_is_parent=? AND category_parent_id=?",
                                new String[]{CHANNEL_KID, SUB, detail.getCategory_id()}, null,
                                null, null);
                        if (subCursor != null) {
                            List<CategoryDetailSub> subs = new ArrayList<CategoryDetailSub>();
                            while (subCursor.moveToNext()) {
                                CategoryDetailSub sub = ret.new CategoryDetailSub();
                                sub.setCategory_name(subCursor.getString(subCursor
                                        .getColumnIndex("category_name")));
                                sub.setCategory_id(subCursor.getString(subCursor
                                        .getColumnIndex("category_id")));
                                sub.setNode_count(subCursor.getString(subCursor
                                        .getColumnIndex("category_node_count")));
                                sub.setSort_ico(subCursor.getString(subCursor
                                        .getColumnIndex("category_sort_icon")));
                                sub.setParent_id(subCursor.getString(subCursor
                                        .getColumnIndex("category_parent_id")));
                                RelationParameter sub_parameter = ret.new RelationParameter();
                                sub_parameter
                                        .setSort(subCursor.getString(subCursor
                                                .getColumnIndex("category_sort")));
                                sub.setRelation_parameter(sub_parameter);
                                sub.setRelation_parameterStr(subCursor.getString(subCursor
                                        .getColumnIndex("category_relation_parameter_str")));
                                subs.add(sub);
                            }
                            detail.setSub(subs);
                            closeCursor(subCursor);
                        }
                        detail.setRelationSort(kidsCursor.getString(kidsCursor
                                .getColumnIndex("category_relation_sort")));
                        kids.add(detail);
                    }
                    categoryList.setKids(kids);
                }
                // ///////生活频道////////
                lifestyleCursor = mDB.query("category", null,
                        "category_channel=? AND category_is_parent=?",
                        new String[]{CHANNEL_LIFESTYLE, PARENT}, null, null, null);
                // Same steps for CHANNEL_LIFESTYLE, the last channel read before the list is
                // attached to ret.
                List<CategoryDetail> lifestyles = new ArrayList<CategoryDetail>();
                if (lifestyleCursor != null) {
                    while (lifestyleCursor.moveToNext()) {
                        CategoryDetail detail = ret.new CategoryDetail();
                        detail.setCategory_name(lifestyleCursor.getString(lifestyleCursor
                                .getColumnIndex("category_name")));
                        detail.setCategory_id(lifestyleCursor.getString(lifestyleCursor
                                .getColumnIndex("category_id")));
                        detail.setNode_count(lifestyleCursor.getString(lifestyleCursor
                                .getColumnIndex("category_node_count")));
                        detail.setSort_ico(lifestyleCursor.getString(lifestyleCursor
                                .getColumnIndex("category_sort_icon")));
                        detail.setParent_id(lifestyleCursor.getString(lifestyleCursor
                                .getColumnIndex("category_parent_id")));
                        RelationParameter parameter = ret.new RelationParameter();
                        parameter.setSort(lifestyleCursor.getString(lifestyleCursor
                                .getColumnIndex("category_sort")));
                        detail.setRelation_parameter(parameter);
                        detail.setRelation_parameterStr(lifestyleCursor.getString(lifestyleCursor
                                .getColumnIndex("category_relation_parameter_str")));
                        subCursor = mDB.query("category", null,
                                "category_channel=? AND category_is_parent=? AND category_parent_id=?",
                                new String[]{CHANNEL_LIFESTYLE, SUB, detail.getCategory_id()}, null,
                                null, null);
                        if (subCursor != null) {
                            List<CategoryDetailSub> subs = new ArrayList<CategoryDetailSub>();
                            while (subCursor.moveToNext()) {
                                CategoryDetailSub sub = ret.new CategoryDetailSub();
                                sub.setCategory_name(subCursor.getString(subCursor
                                        .getColumnIndex("category_name")));
                                sub.setCategory_id(subCursor.getString(subCursor
                                        .getColumnIndex("category_id")));
                                sub.setNode_count(subCursor.getString(subCursor
                                        .getColumnIndex("category_node_count")));
                                sub.setSort_ico(subCursor.getString(subCursor
                                        .getColumnIndex("category_sort_icon")));
                                sub.setParent_id(subCursor.getString(subCursor
                                        .getColumnIndex("category_parent_id")));
                                RelationParameter sub_parameter = ret.new RelationParameter();
                                sub_parameter
                                        .setSort(subCursor.getString(subCursor
                                                .getColumnIndex("category_sort")));
                                sub.setRelation_parameter(sub_parameter);
                                sub.setRelation_parameterStr(subCursor.getString(subCursor
                                        .getColumnIndex("category_relation_parameter_str")));
                                subs.add(sub);
                            }
                            detail.setSub(subs);
                            closeCursor(subCursor);
                        }
                        detail.setRelationSort(lifestyleCursor.getString(lifestyleCursor
                                .getColumnIndex("category_relation_sort")));
                        lifestyles.add(detail);
                    }
                    categoryList.setLifestyle(lifestyles);
                }

                // Attached even when all four lists are empty, so a successful read always returns
                // a Category with non-null data.
                ret.setData(categoryList);
            }
        } catch (Throwable e) {
            Logger.error(TAG, "searchAll error");
            // Drops any partly built Category, so callers see either the full tree or null and
            // never a tree with some channels missing.
            ret = null;
        } finally {
            // Closes all four channel cursors in one call, whether or not they were opened before
            // an exception.
            closeCursor(boyCursor, girlCursor, kidsCursor, lifestyleCursor);
            closeDB();
        }
        return ret;
    }

    /**
     * Deletes every row of the category table in one transaction. Returns true only when at least
     * one row was removed.
     */
    @Override
    public boolean removeAll() {
        boolean ret = false;
        try {
            mDB = getDB(false);
            if (mDB != null) {
                beginTransaction();
                // The where clause "1" matches every row, and delete returns the number of rows
                // removed. Example: a table with 12 rows gives 12, so true, while an already empty
                // table gives 0, so false even though nothing failed.
                ret = mDB.delete("category", "1", null) != 0;
                setTransactionSuccessful();
            }
        } catch (Throwable e) {
            Logger.error(TAG, "removeAll error");
            // Resets ret to false even if the delete already set it to true before a later step
            // threw.
            ret = false;
        } finally {
            // Closes the transaction and the handle on every path, including when getDB returned
            // null and no transaction was begun.
            endTransaction();
            closeDB();
        }
        return ret;
    }

}
