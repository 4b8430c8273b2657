/*
 * Model for a multi-line image floor. The constructor reads a "lines" count, a "title" header and
 * a "list" of images from "data", and the getters expose them. Images keep only src and url.
 */
package com.prirator.yohobuy.serverapi.model.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeSexLineImgData extends HomeBaseData {
    private String                       more_name;
    private String                       more_url;
    private String                       name;
    private int                          imgLines;
    private List<HomeDetailData> imgList;

    public HomeSexLineImgData(JSONObject mjsonObject) {
        super(mjsonObject);
        imgList = new ArrayList<HomeDetailData>();
        JSONObject mJsonObject = mjsonObject.optJSONObject("data");
        if (mJsonObject != null) {
            // optInt returns 0 when "lines" is absent or not numeric, so callers see 0 rather than
            // an error.
            this.imgLines = mJsonObject.optInt("lines");
            JSONObject json = mJsonObject.optJSONObject("title");
            if (json != null) {
                this.more_name = json.optString("more_name");
                // The header text is read from "name" here, not from "title" as in the other floor
                // models.
                this.name = json.optString("name");
                this.more_url = json.optString("more_url");
            }
            JSONArray ar = mJsonObject.optJSONArray("list");
            if (ar != null) {
                int length = ar.length();
                for (int i = 0; i < length; i++) {
                    JSONObject mImgJsonObject = ar.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array: three entries with one null give two images.
                    if (mImgJsonObject != null) {
                        String src = mImgJsonObject.optString("src");
                        String url = mImgJsonObject.optString("url");
                        // Uses the two-argument HomeDetailData constructor, so no per-image title
                        // is stored.
                        HomeDetailData obj = new HomeDetailData(src, url);
                        imgList.add(obj);
                    }
                }
            }
        }
    }

    public int getImgLines() {
        return imgLines;
    }

    public List<HomeDetailData> getList() {
        return imgList;
    }

    public String getMore_name() {
        return more_name;
    }

    public String getMore_url() {
        return more_url;
    }

    public String getName() {
        return name;
    }

}
