/*
 * Registers CategoryFilterView with React Native as YH_CategoryListHeader. It converts the
 * dataSource prop into category items, each with its own list of sub-categories, and then hands
 * the whole list to the view.
 */
package com.prirator.react.views.categoryFilterView;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.prirator.yohobuy.publicmodel.CategoryModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RNCategoryFilterViewManager extends SimpleViewManager<CategoryFilterView> {

    public static final String REACT_CLASS = "YH_CategoryListHeader";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected CategoryFilterView createViewInstance(ThemedReactContext reactContext) {
        return new CategoryFilterView(reactContext);
    }

    @ReactProp(name = "dataSource")
    public void setSrc(CategoryFilterView view, @Nullable ReadableArray dataSource) {

        try {

            List<CategoryModel.CategoryItem> categoryItemList = new ArrayList<>();

            // The array is read through its JSON string form. A null dataSource or any JSON error
            // lands in the empty catch, so the view keeps whatever list it had.
            JSONArray mJsonArray = new JSONArray(dataSource.toString());

            for (int i = 0; i < mJsonArray.length(); i++) {

                JSONObject mJsonObject = mJsonArray.getJSONObject(i);

                CategoryModel.CategoryItem categoryItem = new CategoryModel.CategoryItem();

                // Each category needs standard_name, standard_id and a sub array. getString and
                // getJSONArray throw when a key is missing, which drops the entire update, not
                // just this entry.
                categoryItem.setName(mJsonObject.getString("standard_name"));

                categoryItem.setId(mJsonObject.getString("standard_id"));

                JSONArray mJsonSubArray = mJsonObject.getJSONArray("sub");

                List<CategoryModel.CategorySubItem> categorySubItemList = new ArrayList<CategoryModel.CategorySubItem>();

                if (mJsonSubArray != null && mJsonSubArray.length() > 0) {

                    for (int j = 0; j < mJsonSubArray.length(); j++) {

                        JSONObject mJsonSubObject = mJsonSubArray.getJSONObject(j);

                        CategoryModel.CategorySubItem categorySubItem = new CategoryModel.CategorySubItem();

                        categorySubItem.setId(mJsonSubObject.getString("standard_id"));

                        categorySubItem.setName(mJsonSubObject.getString("standard_name"));

                        categorySubItemList.add(categorySubItem);

                    }

                }

                // An empty sub array still yields an empty list, so no category item is left
                // without a sub-category list.
                categoryItem.setCategorySubLists(categorySubItemList);


                categoryItemList.add(categoryItem);

            }

            view.setSource(categoryItemList);

        } catch (Exception e) {

        }

    }
}
