/*
 * Parses a category brand floor: the "title" object's "title" value is the heading, and each
 * "list" entry becomes a HomeDetailData with src, title, url, id and sortName. It sets no floor
 * title. getTitle falls back to a fixed label when the heading is null or empty.
 */
package com.prirator.yohobuy.serverapi.model.home;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐类别品牌
 */
public class HomeHotCategoryIndivalData extends HomeBaseData {
    private String title ;
    private List<HomeDetailData> listData = new ArrayList<HomeDetailData>();

    public HomeHotCategoryIndivalData(JSONObject object) {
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
                String title = single_news.optString("title");
                String url = single_news.optString("url");
                String id = single_news.optString("id");
                // This floor matches HomeHotBrandGrilData except for this extra value, which is
                // passed as the fifth HomeDetailData argument.
                String sortName = single_news.optString("sortName");
                listData.add(new HomeDetailData(src, title, url,id,sortName));
            }
        }
    }

    public List<HomeDetailData> getList() {
        return listData;
    }

    public String getTitle() {
        return TextUtils.isEmpty(title)?"热门品牌":title;
    }
}
