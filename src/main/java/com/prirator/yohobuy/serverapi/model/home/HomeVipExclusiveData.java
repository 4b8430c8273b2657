/*
 * Parses a VIP-exclusive home floor from its JSON object into a title block, an optional
 * background, banner image entries and a goods list. All parsing happens once in the constructor
 * from the nested data object, and the getters only return the stored results. The lists start
 * empty so callers can iterate them even when data or an array is missing, while the title
 * strings, activeId and bg stay null when their source objects are absent.
 */
package com.prirator.yohobuy.serverapi.model.home;

import com.prirator.yohobuy.home.model.GoodsParamsNoTags;
import com.prirator.yohobuy.utils.MarketJsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeVipExclusiveData extends HomeBaseData {

    private List<HomeDetailData> bannerList;
    private List<GoodsParamsNoTags> goodsList;
    private FloorBackground bg;
    private String title;
    private String more_name;
    private String more_url;
    private String activeId;
    
    public HomeVipExclusiveData(JSONObject jsonObject) {
        super(jsonObject);
        
        bannerList = new ArrayList<HomeDetailData>();
        goodsList = new ArrayList<GoodsParamsNoTags>();
        
        JSONObject data = jsonObject.optJSONObject("data");
        
        if(data != null) {
            JSONObject background =  data.optJSONObject("background");
            JSONArray banner_image = data.optJSONArray("banner_image");
            JSONObject title = data.optJSONObject("title");
            JSONArray list = data.optJSONArray("list");
            
            // optString yields an empty string for a missing key, so these four fields are null
            // only when the whole title object is absent.
            if(title != null) {
                this.activeId = title.optString("active_id");
                this.title = title.optString("title");
                this.more_name = title.optString("more_name");
                this.more_url = title.optString("more_url");
            }
            
            // bg is created only when a background object exists, so getBg returns null otherwise.
            if(background != null) {
                String color = background.optString("color");
                String src = background.optString("src");
                bg = new FloorBackground(color, src);
            }
            
            if(banner_image != null) {
                for(int i = 0;i < banner_image.length();i ++) {
                    JSONObject obj = banner_image.optJSONObject(i);
                    String src = obj.optString("src");
                    String desc = obj.optString("title");
                    String url = obj.optString("url");
                    HomeDetailData detailData = new HomeDetailData(src, desc, url);
                    bannerList.add(detailData);
                }
            }
            
            if(list != null) {
                for(int i = 0;i < list.length();i ++) {
                    JSONObject obj = list.optJSONObject(i);
                    // Each goods entry is converted by turning the JSON object back into text and
                    // handing it to MarketJsonUtils, so the mapping onto GoodsParamsNoTags fields
                    // is decided there and not here.
                    String jsonStr = obj.toString();
                    GoodsParamsNoTags goodsParams = MarketJsonUtils.toObject(jsonStr, GoodsParamsNoTags.class);
                    goodsList.add(goodsParams);
                }
            }
        }
    }

    public String getActiveId() {
        return activeId;
    }

    public List<HomeDetailData> getBannerList() {
        return bannerList;
    }

    public FloorBackground getBg() {
        return bg;
    }

    public List<GoodsParamsNoTags> getGoodsList() {
        return goodsList;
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
