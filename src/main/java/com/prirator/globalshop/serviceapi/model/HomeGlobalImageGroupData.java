/*
 * Builds an image floor from a home-page JSON object. After the base class reads its part, each
 * entry of data.list becomes a HomeDetailData of src, title and url, and data.title becomes both
 * this object's title and its floor title.
 */
package com.prirator.globalshop.serviceapi.model;

import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeGlobalImageGroupData extends HomeBaseData {

    private List<HomeDetailData> mGlobalImageList;
    private String   title;

    public HomeGlobalImageGroupData(JSONObject jsonObject) {
        super(jsonObject);
        // Created before any early return, so getGlobalImageList never returns null, only an empty
        // list.
        mGlobalImageList = new ArrayList<>();
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {return;}
        JSONArray arr = data.optJSONArray("list");
        // Read before the list check, so the title is kept even when the list is absent. A missing
        // key yields "" from optString, not null.
        title = data.optString("title");
        if (arr == null) {return;}
        for (int i = 0; i < arr.length(); i++) {
            JSONObject item = arr.optJSONObject(i);

            String src =   item.optString("src");
            String title = item.optString("title");
            String url =   item.optString("url");
            mGlobalImageList.add(new HomeDetailData(src, title, url));
        }
        // Reached only when both data and list exist. Here title is the field, because the loop's
        // local title is out of scope.
        this.setFloorTitle(title);
    }

    public List<HomeDetailData> getGlobalImageList() {
        return mGlobalImageList;
    }

    public String getTitle() {
        return title;
    }
}
