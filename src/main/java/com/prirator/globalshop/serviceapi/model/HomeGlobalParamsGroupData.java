/*
 * Parses a home-page floor of parameter entries. After the base class reads its part, each item of
 * data.list becomes a HomeGlobalParamsDetailData, and data.title becomes the title and floor
 * title. optString yields "" for missing keys, so absent values arrive as empty strings rather
 * than null.
 */
package com.prirator.globalshop.serviceapi.model;

import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeGlobalParamsGroupData extends HomeBaseData {

    private List<HomeGlobalParamsDetailData> mGlobalParamsList;
    private String title;

    public HomeGlobalParamsGroupData(JSONObject jsonObject) {
        super(jsonObject);
        // Created before any early return, so getGlobalParamsList returns an empty list rather
        // than null when data or list is missing.
        mGlobalParamsList = new ArrayList<>();
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {return;}
        JSONArray arr = data.optJSONArray("list");
        title = data.optString("title");
        if (arr == null) {return;}
        for (int i = 0; i < arr.length(); i++) {
            JSONObject item = arr.optJSONObject(i);

            String msort =      item.optString("msort");
            String order =      item.optString("order");
            // Shadows the title field only inside the loop. Each item's title goes into its own
            // entry, not into the group title.
            String title =      item.optString("title");
            String yh_channel = item.optString("yh_channel");
            mGlobalParamsList.add(new HomeGlobalParamsDetailData(msort, order, title, yh_channel));
        }
        // Skipped when data or list is missing, so the floor title is then left as the base class
        // set it.
        this.setFloorTitle(title);
    }

    public List<HomeGlobalParamsDetailData> getGlobalParamsList() {
        return mGlobalParamsList;
    }

    public String getTitle() {
        return title;
    }

}
