/*
 * Parses a home-style JSON block into a title and a list of category entries. Each entry carries a
 * banner image, a navigation image source and a URL read from the "categoryList" array of the
 * "data" object.
 */
package com.prirator.yohobuy.outlet.model;

import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryListData extends HomeBaseData {
    private String title;
    private List<CategoryListItemData> listData;

    public CategoryListData(JSONObject jsonObject) {
        super(jsonObject);
        listData = new ArrayList<>();
        JSONObject jBody = jsonObject.optJSONObject("data");
        String title = jBody.optString("title");
        if (title != null) {
            this.title = title;
        }
        JSONArray jsonArray = jBody.optJSONArray("categoryList");
        // A missing categoryList leaves listData empty, and entries keep the array's order.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject product = jsonArray.optJSONObject(i);

                // optString returns an empty string, not null, for a missing key.
                String bannerImage = product.optString("bannerImage");
                String navigateImageSrcApp = product.optString("navigateImageSrcApp");
                String url = product.optString("url");
                CategoryListItemData item = new CategoryListItemData(bannerImage, navigateImageSrcApp, url);
                listData.add(item);
            }
        }
    }

    public List<CategoryListItemData> getListData() {
        return listData;
    }

    public String getTitle() {
        return title;
    }

    public void setListData(List<CategoryListItemData> listData) {
        this.listData = listData;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
