/*
 * Model for a topic floor. The constructor reads a "title" header and a "list" of items from
 * "data", and each item keeps src, title, url and a publish time. getTitle falls back to a fixed
 * label when the header gives none.
 */
package com.prirator.yohobuy.serverapi.model.home;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeTrendgoodsTopicData extends HomeBaseData {
    private List<HomeDetailData> listData;
    private String                           title;
    private String                           more_name;
    private String                           more_url;

    public HomeTrendgoodsTopicData(JSONObject mjsonObject) {
        super(mjsonObject);
        listData = new ArrayList<HomeDetailData>();
        JSONObject jsontwo = mjsonObject.optJSONObject("data");
        if (jsontwo != null) {
            JSONObject jsonTitle = jsontwo.optJSONObject("title");
            JSONArray ar = jsontwo.optJSONArray("list");
            if (jsonTitle != null) {
                this.title = jsonTitle.optString("title");
                this.more_name = jsonTitle.optString("more_name");
                this.more_url = jsonTitle.optString("more_url");
            }
            if (ar != null) {
                for (int i = 0; i < ar.length(); i++) {
                    JSONObject json1 = ar.optJSONObject(i);
                    String src = json1.optString("src");
                    String title = json1.optString("title");
                    String url = json1.optString("url");
                    String publish_time = json1.optString("publish_time");
                    // Built through setters rather than the three-argument constructor so that
                    // publish_time can be stored too.
                    HomeDetailData detailObj = new HomeDetailData();
                    detailObj.setSrc(src);
                    detailObj.setTitle(title);
                    detailObj.setUrl(url);
                    detailObj.setPublish_time(publish_time);
                    listData.add(detailObj);
                }
                // The loop variable is out of scope here, so this passes the header title field;
                // it runs only when "list" exists.
                this.setFloorTitle(title);
            }
        }
    }

    public List<HomeDetailData> getList() {
        return listData;
    }

    public String getMore_name() {
        return more_name;
    }

    public String getMore_url() {
        return more_url;
    }

    public String getTitle() {
        // TextUtils.isEmpty covers both null (no "title" object) and an empty string (key absent),
        // returning the fixed label in either case. The floor title set in the constructor keeps
        // the raw value.
        return TextUtils.isEmpty(title) ? "潮品·话题" : title;
    }

}
