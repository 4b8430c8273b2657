/*
 * Model for the new-user floor, built in one pass from the floor JSON's "data" object. The
 * constructor reads four independent parts: the "title" header including an activity id, an
 * optional "background", the "banner_image" array and the "list" array of goods. Each part is
 * skipped on its own when absent. Banner images become HomeDetailData entries, while goods entries
 * are mapped to GoodsParamsNoTags through MarketJsonUtils. Both lists are created up front, so
 * their getters return an empty list rather than null when the JSON lacks them.
 */
package com.prirator.yohobuy.serverapi.model.home;

import com.prirator.yohobuy.home.model.GoodsParamsNoTags;
import com.prirator.yohobuy.utils.MarketJsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeNewcomerData extends HomeBaseData {
    /**
     * Stays null when "data" has no "background" object, so callers must check it before use.
     */
    private FloorBackground          floorBackground;  //楼层背景
    private String                           title;
    private String                           more_name;
    private String                           more_url;
    private String                           activeId; //活动id
    private List<HomeDetailData> bannerImageList;
    private List<GoodsParamsNoTags>  goodsList;

    public HomeNewcomerData(JSONObject mjsonObject) {
        super(mjsonObject);
        bannerImageList = new ArrayList<HomeDetailData>();
        goodsList = new ArrayList<GoodsParamsNoTags>();
        JSONObject json = mjsonObject.optJSONObject("data");
        if (json != null) {
            JSONObject backgroudObject = json.optJSONObject("background");
            JSONObject titleObj = json.optJSONObject("title");
            JSONArray bannerImageObj = json.optJSONArray("banner_image");
            JSONArray listObj = json.optJSONArray("list");
            if (titleObj != null) {
                this.title = titleObj.optString("title");
                this.more_name = titleObj.optString("more_name");
                this.more_url = titleObj.optString("more_url");
                // The activity id is read from inside the "title" object as "active_id", not from
                // the top level of "data".
                this.activeId = titleObj.optString("active_id");
            }
            if (backgroudObject != null) {
                String color = backgroudObject.optString("color");
                String src = backgroudObject.optString("src");
                // Color and image source are stored together; either may be an empty string if its
                // key is missing.
                this.floorBackground = new FloorBackground(color, src);

            }
            if (bannerImageObj != null) {
                for (int i = 0; i < bannerImageObj.length(); i++) {
                    JSONObject json1 = bannerImageObj.optJSONObject(i);
                    String src = json1.optString("src");
                    String title = json1.optString("title");
                    String url = json1.optString("url");
                    HomeDetailData imgobj = new HomeDetailData(src, title, url);
                    bannerImageList.add(imgobj);
                }
            }
            if (listObj != null) {
                for (int i = 0; i < listObj.length(); i++) {
                    JSONObject json1 = listObj.optJSONObject(i);
                    // Goods entries are serialized back to text and handed to
                    // MarketJsonUtils.toObject. Their field mapping therefore follows
                    // GoodsParamsNoTags rather than the manual src/title/url reads used for
                    // banners. Whatever toObject returns is added as is.
                    GoodsParamsNoTags obj = MarketJsonUtils.toObject(json1.toString(), GoodsParamsNoTags.class);
                    goodsList.add(obj);
                }
            }
        }
    }

    public String getActiveId() {
        return activeId;
    }

    public List<HomeDetailData> getBannerImageList() {
        return bannerImageList;
    }

    public FloorBackground getFloorBackground() {
        return floorBackground;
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
