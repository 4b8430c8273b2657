/*
 * Model for a recommend-content floor with no title header. The constructor reads the "big_image"
 * and "list" arrays of "data" into two lists of HomeDetailData, and the getters return them.
 */
package com.prirator.yohobuy.serverapi.model.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeRecommendContentThreeData extends HomeBaseData {
    private List<HomeDetailData> mBigImage;
    private List<HomeDetailData> smallImageList;

    public HomeRecommendContentThreeData(JSONObject mjsonObject) {
        super(mjsonObject);
        smallImageList = new ArrayList<HomeDetailData>();
        // Both lists exist before parsing, so getBigImage and getSmallImageList never return null.
        mBigImage = new ArrayList<HomeDetailData>();
        JSONObject jsonObj = mjsonObject.optJSONObject("data");
        if (jsonObj != null) {
            JSONArray bigtAr = jsonObj.optJSONArray("big_image");
            JSONArray listtAr = jsonObj.optJSONArray("list");
            // Small images are read only when "big_image" exists, so a floor with only "list" ends
            // up with both lists empty.
            if (bigtAr != null) {
                for (int i = 0; i < bigtAr.length(); i++) {
                    JSONObject json1 = bigtAr.optJSONObject(i);
                    String src = json1.optString("src");
                    // The per-image title is stored in each entry only; this class makes no
                    // setFloorTitle call.
                    String title = json1.optString("title");
                    String url = json1.optString("url");
                    HomeDetailData imgobj = new HomeDetailData(src, title, url);
                    mBigImage.add(imgobj);
                }
                for (int i = 0; listtAr != null && i < listtAr.length(); i++) {
                    JSONObject json1 = listtAr.optJSONObject(i);
                    String src = json1.optString("src");
                    String title = json1.optString("title");
                    String url = json1.optString("url");
                    HomeDetailData imgobj = new HomeDetailData(src, title, url);
                    smallImageList.add(imgobj);
                }
            }
        }
    }

    public List<HomeDetailData> getBigImage() {
        return mBigImage;
    }

    public List<HomeDetailData> getSmallImageList() {
        return smallImageList;
    }

}
