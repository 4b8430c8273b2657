/*
 * Parses a hot-brand floor from the "data" object. The "title" object's "title" value becomes the
 * heading, and each "list" entry becomes a HomeDetailData with src, title, url and id, in array
 * order. It sets no floor title.
 */
package com.prirator.yohobuy.serverapi.model.home;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeHotBrandGrilData extends HomeBaseData {
    private String title ;
    private List<HomeDetailData> listData = new ArrayList<HomeDetailData>();

    public HomeHotBrandGrilData(JSONObject object) {
        super(object);
        JSONObject data_object = object.optJSONObject("data");
        JSONObject titleJO = data_object.optJSONObject("title");

        if(titleJO != null) {
            title = titleJO.optString("title");
        }
        JSONArray listJA = data_object.optJSONArray("list");
        if (listJA != null) {
            for (int i = 0; i < listJA.length(); i++) {
                JSONObject single_news = listJA.optJSONObject(i);
                String src = single_news.optString("src");
                // This local title shadows the field, so list items do not change the heading.
                String title = single_news.optString("title");
                String url = single_news.optString("url");
                String id = single_news.optString("id");
                listData.add(new HomeDetailData(src, title, url,id));
            }
        }
    }

    public List<HomeDetailData> getList() {
        return listData;
    }

    public String getTitle() {
        // A null or empty heading falls back to a fixed label.
        return TextUtils.isEmpty(title)?"热门品牌":title;
    }
}
