/*
 * Caches a two-level category tree for four channels in one SQLite table named category and
 * rebuilds it on demand. saveModel flattens a CategoryResponse into rows, marking each with its
 * channel "1" to "4" and with category_is_parent "1" for a top-level category or "2" for a child.
 * getModel queries those rows per channel and nests children under the parent whose category_id
 * equals their category_parent_id. hasModel deletes every row. The three methods share the
 * database2 field, reassign it from getDatabase on each call, and release it through closeDatabase
 * in a finally block; saveModel deletes nothing before inserting, so hasModel is the only method
 * here that empties the table.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirator.yohobuy.publicmodel.CategoryResponse;
import com.prirator.yohobuy.publicmodel.CategoryResponse.Category;
import com.prirator.yohobuy.publicmodel.CategoryResponse.CategoryData;
import com.prirator.yohobuy.publicmodel.CategoryResponse.CategorySub;
import com.prirator.yohobuy.publicmodel.CategoryResponse.RelationParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Table access relies on members inherited from ProductDbFunction, namely getDatabase, the
 * transaction calls, closeCursors and closeDatabase; the three overrides supply only the
 * category-specific mapping between rows and model objects.
 */
public class CategoryDbHelper extends ProductDbFunction {

    /**
     * Holds the handle for the current call only; each method overwrites it before use, so no
     * method depends on a value left by another.
     */
    private SQLiteDatabase database2;

    /**
     * Passes the context straight to the parent; no table is opened until one of the methods runs.
     */
    public CategoryDbHelper(Context context) {
        super(context);
    }

    /**
     * Rebuilds the tree channel by channel, with one query for the top-level rows of each channel
     * and then one more query per top-level row for its children. Returns null when getDatabase
     * yields null or when anything thrown inside the try is caught; otherwise it returns a
     * response whose data has been set, even if every list is empty. Example: channel 1 with three
     * parents runs one parent query plus three child queries.
     */
    @Override
    public CategoryResponse getModel() {
        // Stays null on the early exit and is reset to null in the catch, so callers see either a
        // fully built response or null.
        CategoryResponse categoryRes = null;

        // Declared outside the try so the finally block can reach all four, including any that
        // were never opened because an earlier step failed.
        Cursor cursorBoy = null;
        Cursor cursorGirl = null;
        Cursor cursorKids = null;
        Cursor cursorLifestyle = null;
        try {
            database2 = getDatabase(true);
            // Returning here still passes through the finally block, so closeCursors and
            // closeDatabase run while all four cursors are still null.
            if (database2 == null) {
                return categoryRes;
            }
            // channels 1..4 are boy, girl, kids and lifestyle; is_parent "1" marks top-level rows
            cursorBoy = database2.query("category", null, "category_channel=? AND category_is_parent=?", new String[] { "1", "1" }, null, null,
                    null);
            cursorGirl = database2.query("category", null, "category_channel=? AND category_is_parent=?", new String[] { "2", "1" }, null,
                    null, null);
            cursorKids = database2.query("category", null, "category_channel=? AND category_is_parent=?", new String[] { "3", "1" }, null,
                    null, null);
            // All four parent cursors are opened up front and stay open until the finally block,
            // while child cursors are opened and closed one at a time inside the loops.
            cursorLifestyle = database2.query("category", null, "category_channel=? AND category_is_parent=?", new String[] { "4", "1" },
                    null, null, null);
            // Created only after the queries return, so a query that throws leaves categoryRes
            // null for the catch.
            categoryRes = new CategoryResponse();
            // CategoryData, Category, CategorySub and RelationParameter are built through
            // categoryRes.new, so they need this enclosing response instance; creating categoryRes
            // first is what makes these allocations possible.
            CategoryData categoryData = categoryRes.new CategoryData();
            // Created before the null check but handed to categoryData only when the cursor
            // exists; with a null cursor setBoy is never called.
            List<Category> categoryBoy = new ArrayList<Category>();
            if (cursorBoy != null) {
                // No orderBy is passed to the query, so rows arrive in whatever order SQLite
                // returns them, and the list keeps that order.
                while (cursorBoy.moveToNext()) {
                    // Each top-level row becomes a fresh Category; its fields come from the
                    // matching columns, with sort_ico read from category_sort_icon and node_count
                    // from category_node_count.
                    Category mCategory = categoryRes.new Category();
                    // Column names here mirror the keys saveModel puts into ContentValues, so a
                    // renamed key on one side has to be renamed on the other.
                    mCategory.setCategory_name(cursorBoy.getString(cursorBoy.getColumnIndex("category_name")));
                    mCategory.setCategory_id(cursorBoy.getString(cursorBoy.getColumnIndex("category_id")));
                    mCategory.setNode_count(cursorBoy.getString(cursorBoy.getColumnIndex("category_node_count")));
                    mCategory.setSort_ico(cursorBoy.getString(cursorBoy.getColumnIndex("category_sort_icon")));
                    mCategory.setParent_id(cursorBoy.getString(cursorBoy.getColumnIndex("category_parent_id")));
                    // A RelationParameter is always created, even for a row saved from a category
                    // whose relation parameter was null. saveModel stored "" in category_sort in
                    // that case, so this read yields a RelationParameter with sort "" rather than
                    // null.
                    RelationParameter relationParameter = categoryRes.new RelationParameter();
                    relationParameter.setSort(cursorBoy.getString(cursorBoy.getColumnIndex("category_sort")));
                    mCategory.setRelation_parameter(relationParameter);
                    mCategory.setRelation_parameterStr(cursorBoy.getString(cursorBoy.getColumnIndex("category_relation_parameter_str")));

                    // Children are matched by channel, by is_parent "2" and by a
                    // category_parent_id equal to this parent's category_id. Example: a parent
                    // with category_id "10" in channel 1 collects every row with channel "1",
                    // is_parent "2" and parent_id "10"; a child saved with any other parent_id is
                    // never read back under this parent.
                    Cursor cursor2 = database2.query("category", null, "category_channel=? AND category_is_parent=? AND category_parent_id=?",
                            new String[] { "1", "2", mCategory.getCategory_id() }, null, null, null);
                    // The sub list is set only when the child cursor is non-null; a parent with no
                    // matching children still gets an empty list.
                    if (cursor2 != null) {
                        List<CategorySub> categorySubBoy = new ArrayList<CategorySub>();
                        while (cursor2.moveToNext()) {
                            CategorySub mCategorySub = categoryRes.new CategorySub();
                            mCategorySub.setCategory_name(cursor2.getString(cursor2.getColumnIndex("category_name")));
                            mCategorySub.setCategory_id(cursor2.getString(cursor2.getColumnIndex("category_id")));
                            mCategorySub.setNode_count(cursor2.getString(cursor2.getColumnIndex("category_node_count")));
                            mCategorySub.setSort_ico(cursor2.getString(cursor2.getColumnIndex("category_sort_icon")));
                            mCategorySub.setParent_id(cursor2.getString(cursor2.getColumnIndex("category_parent_id")));
                            RelationParameter relationParameterSub = categoryRes.new RelationParameter();
                            relationParameterSub.setSort(cursor2.getString(cursor2.getColumnIndex("category_sort")));
                            mCategorySub.setRelation_parameter(relationParameterSub);
                            mCategorySub.setRelation_parameterStr(cursor2.getString(cursor2
                                    .getColumnIndex("category_relation_parameter_str")));
                            categorySubBoy.add(mCategorySub);
                        }
                        mCategory.setSub(categorySubBoy);
                        // Closed here, inside the parent loop, so at most one child cursor is open
                        // at a time.
                        closeCursors(cursor2);
                    }

                    // category_relation_sort is read only for top-level rows, matching saveModel,
                    // which writes it only for parents; children get no relation sort restored.
                    mCategory.setRelationSort(cursorBoy.getString(cursorBoy.getColumnIndex("category_relation_sort")));
                    categoryBoy.add(mCategory);
                }
                categoryData.setBoy(categoryBoy);
            }

            // Girl channel, using the same mapping as above with channel "2"; the child query
            // below must use the same channel value, or its children are never attached.
            List<Category> categoryGirl = new ArrayList<Category>();
            if (cursorGirl != null) {
                while (cursorGirl.moveToNext()) {
                    Category mCategory = categoryRes.new Category();
                    mCategory.setCategory_name(cursorGirl.getString(cursorGirl.getColumnIndex("category_name")));
                    mCategory.setCategory_id(cursorGirl.getString(cursorGirl.getColumnIndex("category_id")));
                    mCategory.setNode_count(cursorGirl.getString(cursorGirl.getColumnIndex("category_node_count")));
                    mCategory.setSort_ico(cursorGirl.getString(cursorGirl.getColumnIndex("category_sort_icon")));
                    mCategory.setParent_id(cursorGirl.getString(cursorGirl.getColumnIndex("category_parent_id")));
                    RelationParameter relationParameter = categoryRes.new RelationParameter();
                    relationParameter.setSort(cursorGirl.getString(cursorGirl.getColumnIndex("category_sort")));
                    mCategory.setRelation_parameter(relationParameter);
                    mCategory.setRelation_parameterStr(cursorGirl.getString(cursorGirl.getColumnIndex("category_relation_parameter_str")));
                    // In the arguments below, the first "2" is the channel and the second "2" is
                    // the is_parent value that selects child rows.
                    Cursor cursor2 = database2.query("category", null, "category_channel=? AND category_is_parent=? AND category_parent_id=?",
                            new String[] { "2", "2", mCategory.getCategory_id() }, null, null, null);
                    if (cursor2 != null) {
                        List<CategorySub> categorySubGirl = new ArrayList<CategorySub>();
                        while (cursor2.moveToNext()) {
                            CategorySub mCategorySub = categoryRes.new CategorySub();
                            mCategorySub.setCategory_name(cursor2.getString(cursor2.getColumnIndex("category_name")));
                            mCategorySub.setCategory_id(cursor2.getString(cursor2.getColumnIndex("category_id")));
                            mCategorySub.setNode_count(cursor2.getString(cursor2.getColumnIndex("category_node_count")));
                            mCategorySub.setSort_ico(cursor2.getString(cursor2.getColumnIndex("category_sort_icon")));
                            mCategorySub.setParent_id(cursor2.getString(cursor2.getColumnIndex("category_parent_id")));
                            RelationParameter relationParameterSub = categoryRes.new RelationParameter();
                            relationParameterSub.setSort(cursor2.getString(cursor2.getColumnIndex("category_sort")));
                            mCategorySub.setRelation_parameter(relationParameterSub);
                            mCategorySub.setRelation_parameterStr(cursor2.getString(cursor2
                                    .getColumnIndex("category_relation_parameter_str")));
                            categorySubGirl.add(mCategorySub);
                        }
                        mCategory.setSub(categorySubGirl);
                        closeCursors(cursor2);
                    }
                    mCategory.setRelationSort(cursorGirl.getString(cursorGirl.getColumnIndex("category_relation_sort")));
                    categoryGirl.add(mCategory);
                }
                categoryData.setGirl(categoryGirl);
            }

            // Kids channel, value "3", with the same steps as the two blocks above.
            List<Category> categoryKids = new ArrayList<Category>();
            if (cursorKids != null) {
                while (cursorKids.moveToNext()) {
                    Category mCategory = categoryRes.new Category();
                    mCategory.setCategory_name(cursorKids.getString(cursorKids.getColumnIndex("category_name")));
                    mCategory.setCategory_id(cursorKids.getString(cursorKids.getColumnIndex("category_id")));
                    mCategory.setNode_count(cursorKids.getString(cursorKids.getColumnIndex("category_node_count")));
                    mCategory.setSort_ico(cursorKids.getString(cursorKids.getColumnIndex("category_sort_icon")));
                    mCategory.setParent_id(cursorKids.getString(cursorKids.getColumnIndex("category_parent_id")));
                    RelationParameter relationParameterKid = categoryRes.new RelationParameter();
                    relationParameterKid.setSort(cursorKids.getString(cursorKids.getColumnIndex("category_sort")));
                    mCategory.setRelation_parameter(relationParameterKid);
                    mCategory.setRelation_parameterStr(cursorKids.getString(cursorKids.getColumnIndex("category_relation_parameter_str")));

                    Cursor cursor2 = database2.query("category", null, "category_channel=? AND category_is_parent=? AND category_parent_id=?",
                            new String[] { "3", "2", mCategory.getCategory_id() }, null, null, null);
                    if (cursor2 != null) {
                        List<CategorySub> categorySubKids = new ArrayList<CategorySub>();
                        while (cursor2.moveToNext()) {
                            CategorySub mCategorySub = categoryRes.new CategorySub();
                            mCategorySub.setCategory_name(cursor2.getString(cursor2.getColumnIndex("category_name")));
                            mCategorySub.setCategory_id(cursor2.getString(cursor2.getColumnIndex("category_id")));
                            mCategorySub.setNode_count(cursor2.getString(cursor2.getColumnIndex("category_node_count")));
                            mCategorySub.setSort_ico(cursor2.getString(cursor2.getColumnIndex("category_sort_icon")));
                            mCategorySub.setParent_id(cursor2.getString(cursor2.getColumnIndex("category_parent_id")));
                            RelationParameter relationParameterSub = categoryRes.new RelationParameter();
                            relationParameterSub.setSort(cursor2.getString(cursor2.getColumnIndex("category_sort")));
                            mCategorySub.setRelation_parameter(relationParameterSub);
                            mCategorySub.setRelation_parameterStr(cursor2.getString(cursor2
                                    .getColumnIndex("category_relation_parameter_str")));
                            categorySubKids.add(mCategorySub);
                        }
                        mCategory.setSub(categorySubKids);
                        closeCursors(cursor2);
                    }
                    mCategory.setRelationSort(cursorKids.getString(cursorKids.getColumnIndex("category_relation_sort")));
                    categoryKids.add(mCategory);
                }
                categoryData.setKids(categoryKids);
            }
            // Lifestyle channel, value "4", the last list filled before the data is attached to
            // the response.
            List<Category> categoryLifestyle = new ArrayList<Category>();
            if (cursorLifestyle != null) {
                while (cursorLifestyle.moveToNext()) {
                    Category mCategory = categoryRes.new Category();
                    mCategory.setCategory_name(cursorLifestyle.getString(cursorLifestyle.getColumnIndex("category_name")));
                    mCategory.setCategory_id(cursorLifestyle.getString(cursorLifestyle.getColumnIndex("category_id")));
                    mCategory.setNode_count(cursorLifestyle.getString(cursorLifestyle.getColumnIndex("category_node_count")));
                    mCategory.setSort_ico(cursorLifestyle.getString(cursorLifestyle.getColumnIndex("category_sort_icon")));
                    mCategory.setParent_id(cursorLifestyle.getString(cursorLifestyle.getColumnIndex("category_parent_id")));
                    RelationParameter relationParameterLifestyle = categoryRes.new RelationParameter();
                    relationParameterLifestyle.setSort(cursorLifestyle.getString(cursorLifestyle.getColumnIndex("category_sort")));
                    mCategory.setRelation_parameter(relationParameterLifestyle);
                    mCategory.setRelation_parameterStr(cursorLifestyle.getString(cursorLifestyle
                            .getColumnIndex("category_relation_parameter_str")));

                    Cursor cursor2 = database2.query("category", null, "category_channel=? AND category_is_parent=? AND category_parent_id=?",
                            new String[] { "4", "2", mCategory.getCategory_id() }, null, null, null);
                    if (cursor2 != null) {
                        List<CategorySub> categorySubLifestyle = new ArrayList<CategorySub>();
                        while (cursor2.moveToNext()) {
                            CategorySub mCategorySub = categoryRes.new CategorySub();
                            mCategorySub.setCategory_name(cursor2.getString(cursor2.getColumnIndex("category_name")));
                            mCategorySub.setCategory_id(cursor2.getString(cursor2.getColumnIndex("category_id")));
                            mCategorySub.setNode_count(cursor2.getString(cursor2.getColumnIndex("category_node_count")));
                            mCategorySub.setSort_ico(cursor2.getString(cursor2.getColumnIndex("category_sort_icon")));
                            mCategorySub.setParent_id(cursor2.getString(cursor2.getColumnIndex("category_parent_id")));
                            RelationParameter relationParameterSub = categoryRes.new RelationParameter();
                            relationParameterSub.setSort(cursor2.getString(cursor2.getColumnIndex("category_sort")));
                            mCategorySub.setRelation_parameter(relationParameterSub);
                            mCategorySub.setRelation_parameterStr(cursor2.getString(cursor2
                                    .getColumnIndex("category_relation_parameter_str")));
                            categorySubLifestyle.add(mCategorySub);
                        }
                        mCategory.setSub(categorySubLifestyle);
                        closeCursors(cursor2);
                    }
                    mCategory.setRelationSort(cursorLifestyle.getString(cursorLifestyle.getColumnIndex("category_relation_sort")));
                    categoryLifestyle.add(mCategory);
                }
                categoryData.setLifestyle(categoryLifestyle);
            }

            // Reached only when every channel was read without a throw; a failure part way through
            // leaves categoryRes null rather than partly filled.
            categoryRes.setData(categoryData);
        } catch (Throwable t) {
            // Only a fixed message is logged; the caught Throwable is not passed on, so its cause
            // is not recorded here.
            AnalyticsLog.logError("CategoryHelper", "searchAll error");
            categoryRes = null;
        } finally {
            // Runs on every path, including the early null return and the catch, handing the four
            // parent cursors to closeCursors and then releasing the database.
            closeCursors(cursorBoy, cursorGirl, cursorKids, cursorLifestyle);
            closeDatabase();
        }
        return categoryRes;
    }

    /**
     * Writes each category as one row and each of its children as another, all inside one
     * transaction. Returns true only when commitTransaction was reached without a throw. Returns
     * false for a null response or null data, when getDatabase yields null, or after any caught
     * failure. An empty or all-null set of channel lists still commits and returns true.
     */
    @Override
    public boolean saveModel(CategoryResponse categoryRes) {
        // Starts false so that every early exit and failure path reports no change.
        boolean isChanged = false;

        // Checked before the try, so a null input opens nothing and the finally block below is
        // never entered.
        if (categoryRes == null || categoryRes.getData() == null) {
            return isChanged;
        }
        try {
            // Opened with false here, unlike the true passed in getModel; hasModel also passes
            // false.
            database2 = getDatabase(false);
            if (database2 != null) {
                // Every insert below lies between beginTransaction and commitTransaction. If one
                // throws, the commit is skipped and control goes to the catch, while
                // endTransaction in the finally block runs either way.
                beginTransaction();
                CategoryData categoryData = categoryRes.getData();
                if (categoryData != null) {
                    // Each channel list is read once here; a null list skips that channel without
                    // affecting the others.
                    List<Category> categoryBoy = categoryData.getBoy();
                    List<Category> categoryGirl = categoryData.getGirl();
                    List<Category> categoryKids = categoryData.getKids();
                    List<Category> categoryLifestyle = categoryData.getLifestyle();
                    if (categoryBoy != null) {
                        // Null entries are skipped, and their children are skipped with them,
                        // since getSub is only read from a non-null category.
                        for (int i = 0; i < categoryBoy.size(); i++) {
                            Category mCategory = categoryBoy.get(i);
                            if (mCategory != null) {
                                ContentValues values = new ContentValues();
                                values.put("category_name", mCategory.getCategory_name());
                                values.put("category_id", mCategory.getCategory_id());
                                values.put("category_node_count", mCategory.getNode_count());
                                values.put("category_sort_icon", mCategory.getSort_ico());
                                values.put("category_parent_id", mCategory.getParent_id());
                                // A missing relation parameter is stored as an empty string, never
                                // as null, and getModel later turns it into a RelationParameter
                                // with sort "".
                                values.put("category_sort", mCategory.getRelation_parameter() != null ? mCategory
                                        .getRelation_parameter().getSort() : "");
                                values.put("category_relation_parameter_str", mCategory.getRelation_parameterStr());
                                values.put("category_relation_sort", mCategory.getRelationSort());
                                // These two constants fix the row's place in the tree: is_parent
                                // "1" with channel "1" is exactly what getModel's first query
                                // selects.
                                values.put("category_is_parent", "1");
                                values.put("category_channel", "1");
                                // insertOrThrow turns a failed insert into an exception, which
                                // aborts the whole save through the catch instead of silently
                                // dropping a row.
                                database2.insertOrThrow("category", null, values);
                                // Children are inserted right after their parent, in the same
                                // transaction.
                                List<CategorySub> categorySubBoy = mCategory.getSub();
                                if (categorySubBoy != null) {
                                    for (int j = 0; j < categorySubBoy.size(); j++) {
                                        CategorySub mCategorySub = categorySubBoy.get(j);
                                        if (mCategorySub != null) {
                                            ContentValues values2 = new ContentValues();
                                            values2.put("category_name", mCategorySub.getCategory_name());
                                            values2.put("category_id", mCategorySub.getCategory_id());
                                            values2.put("category_node_count", mCategorySub.getNode_count());
                                            values2.put("category_sort_icon", mCategorySub.getSort_ico());
                                            // The child's own parent_id is stored as given, not
                                            // copied from the enclosing category; getModel
                                            // reattaches the child only if this value equals the
                                            // parent's category_id.
                                            values2.put("category_parent_id", mCategorySub.getParent_id());
                                            values2.put("category_sort", mCategorySub.getRelation_parameter() != null ? mCategorySub
                                                    .getRelation_parameter().getSort() : "");
                                            values2.put("category_relation_parameter_str", mCategorySub.getRelation_parameterStr());
                                            // No category_relation_sort is put for children, so
                                            // that column is left unset by this insert.
                                            values2.put("category_is_parent", "2");
                                            values2.put("category_channel", "1");
                                            database2.insertOrThrow("category", null, values2);
                                        }
                                    }
                                }
                            }

                        }
                    }
                    // Girl channel, value "2", written the same way as the boy list.
                    if (categoryGirl != null) {
                        for (int i = 0; i < categoryGirl.size(); i++) {
                            Category mCategory = categoryGirl.get(i);
                            if (mCategory != null) {
                                ContentValues values = new ContentValues();
                                values.put("category_name", mCategory.getCategory_name());
                                values.put("category_id", mCategory.getCategory_id());
                                values.put("category_node_count", mCategory.getNode_count());
                                values.put("category_sort_icon", mCategory.getSort_ico());
                                values.put("category_parent_id", mCategory.getParent_id());
                                values.put("category_sort", mCategory.getRelation_parameter() != null ? mCategory
                                        .getRelation_parameter().getSort() : "");
                                values.put("category_relation_parameter_str", mCategory.getRelation_parameterStr());
                                values.put("category_relation_sort", mCategory.getRelationSort());
                                values.put("category_is_parent", "1");
                                values.put("category_channel", "2");
                                database2.insertOrThrow("category", null, values);
                                List<CategorySub> categorySubGirl = mCategory.getSub();
                                if (categorySubGirl != null) {
                                    for (int j = 0; j < categorySubGirl.size(); j++) {
                                        CategorySub mCategorySub = categorySubGirl.get(j);
                                        if (mCategorySub != null) {
                                            ContentValues values2 = new ContentValues();
                                            values2.put("category_name", mCategorySub.getCategory_name());
                                            values2.put("category_id", mCategorySub.getCategory_id());
                                            values2.put("category_node_count", mCategorySub.getNode_count());
                                            values2.put("category_sort_icon", mCategorySub.getSort_ico());
                                            values2.put("category_parent_id", mCategorySub.getParent_id());
                                            values2.put("category_sort", mCategorySub.getRelation_parameter() != null ? mCategorySub
                                                    .getRelation_parameter().getSort() : "");
                                            values2.put("category_relation_parameter_str", mCategorySub.getRelation_parameterStr());
                                            values2.put("category_is_parent", "2");
                                            values2.put("category_channel", "2");
                                            database2.insertOrThrow("category", null, values2);
                                        }
                                    }
                                }
                            }

                        }
                    }
                    // Kids channel, value "3".
                    if (categoryKids != null) {
                        for (int i = 0; i < categoryKids.size(); i++) {
                            Category mCategory = categoryKids.get(i);
                            if (mCategory != null) {
                                ContentValues values = new ContentValues();
                                values.put("category_name", mCategory.getCategory_name());
                                values.put("category_id", mCategory.getCategory_id());
                                values.put("category_node_count", mCategory.getNode_count());
                                values.put("category_sort_icon", mCategory.getSort_ico());
                                values.put("category_parent_id", mCategory.getParent_id());
                                values.put("category_sort", mCategory.getRelation_parameter() != null ? mCategory
                                        .getRelation_parameter().getSort() : "");
                                values.put("category_relation_parameter_str", mCategory.getRelation_parameterStr());
                                values.put("category_relation_sort", mCategory.getRelationSort());
                                values.put("category_is_parent", "1");
                                values.put("category_channel", "3");
                                database2.insertOrThrow("category", null, values);
                                List<CategorySub> categorySubKids = mCategory.getSub();
                                if (categorySubKids != null) {
                                    for (int j = 0; j < categorySubKids.size(); j++) {
                                        CategorySub mCategorySub = categorySubKids.get(j);
                                        if (mCategorySub != null) {
                                            ContentValues values2 = new ContentValues();
                                            values2.put("category_name", mCategorySub.getCategory_name());
                                            values2.put("category_id", mCategorySub.getCategory_id());
                                            values2.put("category_node_count", mCategorySub.getNode_count());
                                            values2.put("category_sort_icon", mCategorySub.getSort_ico());
                                            values2.put("category_parent_id", mCategorySub.getParent_id());
                                            values2.put("category_sort", mCategorySub.getRelation_parameter() != null ? mCategorySub
                                                    .getRelation_parameter().getSort() : "");
                                            values2.put("category_relation_parameter_str", mCategorySub.getRelation_parameterStr());
                                            values2.put("category_is_parent", "2");
                                            values2.put("category_channel", "3");
                                            database2.insertOrThrow("category", null, values2);
                                        }
                                    }
                                }
                            }

                        }
                    }
                    // Lifestyle channel, value "4"; after it, a single commit covers all four
                    // channels.
                    if (categoryLifestyle != null) {
                        for (int i = 0; i < categoryLifestyle.size(); i++) {
                            Category mCategory = categoryLifestyle.get(i);
                            if (mCategory != null) {
                                ContentValues values = new ContentValues();
                                values.put("category_name", mCategory.getCategory_name());
                                values.put("category_id", mCategory.getCategory_id());
                                values.put("category_node_count", mCategory.getNode_count());
                                values.put("category_sort_icon", mCategory.getSort_ico());
                                values.put("category_parent_id", mCategory.getParent_id());
                                values.put("category_sort", mCategory.getRelation_parameter() != null ? mCategory
                                        .getRelation_parameter().getSort() : "");
                                values.put("category_relation_parameter_str", mCategory.getRelation_parameterStr());
                                values.put("category_relation_sort", mCategory.getRelationSort());
                                values.put("category_is_parent", "1");
                                values.put("category_channel", "4");
                                database2.insertOrThrow("category", null, values);
                                List<CategorySub> categorySubLifestyle = mCategory.getSub();
                                if (categorySubLifestyle != null) {
                                    for (int j = 0; j < categorySubLifestyle.size(); j++) {
                                        CategorySub mCategorySub = categorySubLifestyle.get(j);
                                        if (mCategorySub != null) {
                                            ContentValues values2 = new ContentValues();
                                            values2.put("category_name", mCategorySub.getCategory_name());
                                            values2.put("category_id", mCategorySub.getCategory_id());
                                            values2.put("category_node_count", mCategorySub.getNode_count());
                                            values2.put("category_sort_icon", mCategorySub.getSort_ico());
                                            values2.put("category_parent_id", mCategorySub.getParent_id());
                                            values2.put("category_sort", mCategorySub.getRelation_parameter() != null ? mCategorySub
                                                    .getRelation_parameter().getSort() : "");
                                            values2.put("category_relation_parameter_str", mCategorySub.getRelation_parameterStr());
                                            values2.put("category_is_parent", "2");
                                            values2.put("category_channel", "4");
                                            database2.insertOrThrow("category", null, values2);
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
                // Reached only after every insert succeeded; isChanged is set after the commit, so
                // a commit that throws still returns false.
                commitTransaction();
                isChanged = true;
            }
        } catch (Throwable t) {
            // Logs a fixed message and reports failure; the Throwable is swallowed, so callers
            // learn only of the false result.
            AnalyticsLog.logError("CategoryHelper", "addAll error");
            isChanged = false;
        } finally {
            // Placed in finally so the transaction opened by beginTransaction is ended whether or
            // not commitTransaction was reached.
            endTransaction();
            closeDatabase();
        }
        return isChanged;
    }

    /**
     * Empties the category table inside a transaction and returns true only when at least one row
     * was removed; an already empty table, a null database or any caught failure gives false.
     */
    @Override
    public boolean hasModel() {
        boolean isChanged = false;

        try {
            database2 = getDatabase(false);
            if (database2 != null) {
                beginTransaction();
                // removes every row of the table
                int res = database2.delete("category", "1", null);
                isChanged = res != 0;
                // Committed after the count is taken; if the commit throws, the catch returns
                // false even though res was non-zero.
                commitTransaction();
            }
        } catch (Throwable t) {
            AnalyticsLog.logError("CategoryHelper", "removeAll error");
            // Returning from inside the catch still lets the finally block end the transaction and
            // close the database first.
            return false;
        } finally {
            endTransaction();
            closeDatabase();
        }

        // False when getDatabase yielded null, since nothing was deleted and isChanged kept its
        // initial value.
        return isChanged;
    }
}
