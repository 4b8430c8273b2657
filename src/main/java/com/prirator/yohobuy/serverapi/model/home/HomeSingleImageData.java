/*
 * Model for a single-image floor whose "data" is itself an array of images, each read into a
 * HomeDetailData.
 */
package com.prirator.yohobuy.serverapi.model.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeSingleImageData extends HomeBaseData {
    List<HomeDetailData> imgList;

    public HomeSingleImageData(JSONObject mjsonObject) {
        super(mjsonObject);
        imgList = new ArrayList<HomeDetailData>();
        // Any exception inside the loop is caught and ignored, and the images parsed before it
        // stay in the list.
        try {
            JSONArray ar = mjsonObject.optJSONArray("data");
            if (ar != null) {
                for (int i = 0; i < ar.length(); i++) {
                    JSONObject json1 = ar.optJSONObject(i);
                    String src = json1.optString("src");
                    String title = json1.optString("title");
                    String url = json1.optString("url");
                    HomeDetailData imgobj = new HomeDetailData(src, title, url);
                    imgList.add(imgobj);
                    // Called on every pass, so the floor title ends as "singleImg" plus the last
                    // image's title: titles "A" then "B" give "singleImgB".
                    this.setFloorTitle("singleImg" + title);
                }
            }
        } catch (Exception e) {

        }
    }

    public List<HomeDetailData> getImgList() {
        return imgList;
    }

}
