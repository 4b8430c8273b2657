/*
 * Parses a focus image floor whose "data" is an array of src/title/url items, each stored as a
 * HomeDetailData in array order. The fixed floor title is set only when "data" is an array, so a
 * floor without it keeps a null floor title and an empty list.
 */
package com.prirator.yohobuy.serverapi.model.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFoucsData extends HomeBaseData {
    private List<HomeDetailData> list = new ArrayList<HomeDetailData>();

    public HomeFoucsData(JSONObject object) {
        super(object);
        JSONArray dataJA = object.optJSONArray("data");
        if (dataJA != null) {
            for (int i = 0; i < dataJA.length(); i++) {
                JSONObject single_focus = dataJA.optJSONObject(i);
                String src = single_focus.optString("src");
                String title = single_focus.optString("title");
                String url = single_focus.optString("url");
                list.add(new HomeDetailData(src, title, url));
            }
            setFloorTitle("焦点图");
        }
    }

    public List<HomeDetailData> getList() {
        return list;
    }
}
