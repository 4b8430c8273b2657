/*
 * Parses an image floor whose "data" array holds images, each stored as a HomeDetailData in array
 * order. The list stays empty when "data" is not an array, and no floor title is set.
 */
package com.prirator.yohobuy.serverapi.model.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeKidTwoImgSelectData extends HomeBaseData{
    private List<HomeDetailData> smallImageList = new ArrayList<HomeDetailData>();

    public HomeKidTwoImgSelectData(JSONObject object) {
        super(object);
        JSONArray dataJA = object.optJSONArray("data");
        if(dataJA != null){
            for(int i = 0; i < dataJA.length(); i++){
                JSONObject single_img = dataJA.optJSONObject(i);
                String src = single_img.optString("src");
                // "alt" is passed as the second HomeDetailData argument, where the other floors
                // pass a title, and "imgId" goes where they pass "id".
                String alt = single_img.optString("alt");
                String url = single_img.optString("url");
                String id = single_img.optString("imgId");
                smallImageList.add(new HomeDetailData(src, alt, url,id));
            }
        }
    }

    public List<HomeDetailData> getSmallImageList(){
        return smallImageList;
    }
}
