/*
 * Model for a recommend-content floor with a title header, a "big_image" array and a "list" array
 * of smaller images. Each image is read into a HomeDetailData with src, title and url. Parsing
 * happens once in the constructor, and the getters return the stored values.
 */
package com.prirator.yohobuy.serverapi.model.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeRecommendContentOneData extends HomeBaseData {
    private String                           title;
    private String                           more_name;
    private String                           more_url;
    private List<HomeDetailData> bigImageList;
    private List<HomeDetailData> smallImageList;

    public HomeRecommendContentOneData(JSONObject mjsonObject) {
        super(mjsonObject);
        // Both lists are created first, so their getters never return null.
        bigImageList = new ArrayList<HomeDetailData>();
        smallImageList = new ArrayList<HomeDetailData>();
        JSONObject json = mjsonObject.optJSONObject("data");
        if (json != null) {
            JSONObject jsonTitle = json.optJSONObject("title");
            JSONArray bigtAr = json.optJSONArray("big_image");
            JSONArray listtAr = json.optJSONArray("list");
            if (jsonTitle != null) {
                this.title = jsonTitle.optString("title");
                this.more_name = jsonTitle.optString("more_name");
                this.more_url = jsonTitle.optString("more_url");
            }
            // The small-image list is read only inside this branch. When "big_image" is missing,
            // both lists stay empty and no floor title is set, even if "list" is present.
            if (bigtAr != null) {
                for (int i = 0; i < bigtAr.length(); i++) {
                    JSONObject json1 = bigtAr.optJSONObject(i);
                    String src = json1.optString("src");
                    String title = json1.optString("title");
                    String url = json1.optString("url");
                    HomeDetailData imgobj = new HomeDetailData(src, title, url);
                    bigImageList.add(imgobj);
                }
                // The null check sits in the loop condition, so a missing "list" just skips the
                // loop while the big images already read are kept.
                for (int i = 0; listtAr != null && i < listtAr.length(); i++) {
                    JSONObject json1 = listtAr.optJSONObject(i);
                    String src = json1.optString("src");
                    String title = json1.optString("title");
                    String url = json1.optString("url");
                    HomeDetailData imgobj = new HomeDetailData(src, title, url);
                    smallImageList.add(imgobj);
                }
                // The loop's local title is out of scope here, so this passes the header title
                // field. That field is null when "data" had no "title" object.
                this.setFloorTitle(title);
            }
        }
    }

    public List<HomeDetailData> getBigImageList() {
        return bigImageList;
    }

    public String getMore_name() {
        return more_name;
    }

    public String getMore_url() {
        return more_url;
    }

    public List<HomeDetailData> getSmallImageList() {
        return smallImageList;
    }

    public String getTitle() {
        return title;
    }
}
