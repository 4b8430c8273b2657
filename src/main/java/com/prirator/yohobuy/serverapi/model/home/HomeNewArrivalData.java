/*
 * Model for the new-arrivals floor. The constructor reads the "title" header (title, more name,
 * more link) from the "data" object, and reads its "list" array of images into HomeDetailData
 * entries. Missing parts leave the fields null and the list empty.
 */
package com.prirator.yohobuy.serverapi.model.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *    上新啦楼层
 */
public class HomeNewArrivalData extends HomeBaseData{
    private String           title;
    private String           more_name;
    private String           more_url;
    private List<HomeDetailData> imgList;

    public HomeNewArrivalData(JSONObject mjsonObject) {
        super(mjsonObject);
        // The list is created before any parsing, so getImgList never returns null, even when
        // "data" or "list" is missing.
        imgList = new ArrayList<HomeDetailData>();
        JSONObject json = mjsonObject.optJSONObject("data");
        if (json != null) {
            JSONObject titleJson = json.optJSONObject("title");
            JSONArray ar = json.optJSONArray("list");
            if (titleJson != null) {
                this.title = titleJson.optString("title");
                this.more_name = titleJson.optString("more_name");
                this.more_url = titleJson.optString("more_url");
            }
            if (ar != null) {
                for (int i = 0; i < ar.length(); i++) {
                    JSONObject json1 = ar.optJSONObject(i);
                    // Each entry keeps src, title and url. optString turns an absent key into an
                    // empty string rather than null.
                    String src = json1.optString("src");
                    String title = json1.optString("title");
                    String url = json1.optString("url");
                    HomeDetailData imgobj = new HomeDetailData(src,title, url);
                    imgList.add(imgobj);
                }
            }
        }
    }
    public List<HomeDetailData> getImgList() {
        return imgList;
    }
    public String getMore_name() {
        return more_name;
    }
    public String getMore_url() {
        return more_url;
    }
    public String getTitle() {
        return title;
    }
}
