/*
 * Builds the image list of a split-line floor from the "data" array of its JSON object, after the
 * base constructor has been given the same object. Each object entry becomes a HomeDetailData with
 * src, title and url, in reply order.
 */
package com.prirator.yohobuy.serverapi.model.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片分割楼层 ("divideImage"): the split-line images (src, title, url) of "data".
 */
public class HomeSplitLineData extends HomeBaseData {
    private List<HomeDetailData> splitLineList = new ArrayList<HomeDetailData>();

    public HomeSplitLineData(JSONObject mjsonObject) {
        super(mjsonObject);
        JSONArray ar = mjsonObject.optJSONArray("data");
        // A missing array leaves the list empty, and non-object entries are skipped, so the list
        // is never null.
        if (ar != null) {
            for (int i = 0; i < ar.length(); i++) {
                JSONObject json1 = ar.optJSONObject(i);
                if (json1 != null) {
                    splitLineList.add(new HomeDetailData(json1.optString("src"), json1.optString("title"),
                            json1.optString("url")));
                }
            }
        }
    }

    public List<HomeDetailData> getSplitLineList() {
        return splitLineList;
    }
}
