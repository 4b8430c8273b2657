/*
 * Parses the top-level "data" array of a home-style JSON block into navigation items, each with a
 * category name and a URL, keeping the array's order. Items start unselected; the selection is set
 * later on the items themselves, which the tab adapter reads.
 */
package com.prirator.yohobuy.outlet.model;

import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OutletCategoryNavigationData extends HomeBaseData {

    private List<OutletCategoryNavigationItem> categoryNavigationItemList;

    public OutletCategoryNavigationData(JSONObject jsonObject) {
        super(jsonObject);
        categoryNavigationItemList = new ArrayList<>();
        JSONArray jBody = jsonObject.optJSONArray("data");
        // A missing or non-array "data" leaves the list empty rather than null.
        if (jBody != null) {
            for (int i = 0; i < jBody.length(); i++) {
                JSONObject product = jBody.optJSONObject(i);

                String categoryName = product.optString("categoryName");
                String url = product.optString("url");
                OutletCategoryNavigationItem item = new OutletCategoryNavigationItem(categoryName, url);
                categoryNavigationItemList.add(item);
            }
        }
    }

    public List<OutletCategoryNavigationItem> getCategoryNavigationItemList() {
        return categoryNavigationItemList;
    }

    public void setCategoryNavigationItemList(List<OutletCategoryNavigationItem> categoryNavigationItemList) {
        this.categoryNavigationItemList = categoryNavigationItemList;
    }
}
