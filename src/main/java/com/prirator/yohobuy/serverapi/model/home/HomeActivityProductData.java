/*
 * Parses one activity product floor from a home-page JSON object. The base constructor first
 * stores the shared floor fields. Then the "data" object supplies the activity type and id, a
 * title block, an optional background, banner images and product entries. Banners become
 * HomeDetailData items, and each product entry is turned back into JSON text and mapped to
 * GoodsParamsNoTags through MarketJsonUtils. Everything is read once in the constructor;
 * afterwards the getters and setters only expose or replace the stored values. channel is never
 * read from JSON, so it stays null until setChannel is called.
 */
package com.prirator.yohobuy.serverapi.model.home;

import com.prirator.yohobuy.home.model.GoodsParamsNoTags;
import com.prirator.yohobuy.utils.MarketJsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivityProductData extends HomeBaseData {
    /**
     * Both lists start empty and are appended in JSON order, so a floor without "banner_image" or
     * "list" yields empty lists rather than null; setBannerList and setGoodsList replace the list
     * object itself.
     */
    private List<HomeDetailData> bannerList = new ArrayList<HomeDetailData>();
    private List<GoodsParamsNoTags> goodsList = new ArrayList<GoodsParamsNoTags>();

    private FloorBackground bg;
    private String title;
    private String more_name;
    private String more_url;
    private String channel;
    /**
     * Read with optInt, so a missing or non-numeric "type" gives 0.
     */
    private int type;
    private String activityId;

    public HomeActivityProductData(JSONObject object) {
        super(object);
        JSONObject data_object = object.optJSONObject("data");
        if (null != data_object) {
            JSONObject backJS = data_object.optJSONObject("background");
            JSONArray bannerImageJA = data_object.optJSONArray("banner_image");
            JSONObject titleJO = data_object.optJSONObject("title");
            JSONArray listJA = data_object.optJSONArray("list");

            type = data_object.optInt("type");
            activityId = data_object.optString("activity_id");
            // title, more_name and more_url stay null when "data" carries no "title" object.
            if (null != titleJO) {
                title = titleJO.optString("name");
                more_name = titleJO.optString("more_name");
                more_url = titleJO.optString("more_url");
            }

            // bg stays null unless "background" is an object; a background with no color or src is
            // still built, holding the empty strings optString returns for missing keys.
            if (null != backJS) {
                String color = backJS.optString("color");
                String src = backJS.optString("src");
                bg = new FloorBackground(color, src);
            }

            if (null != bannerImageJA) {
                for (int m = 0; m < bannerImageJA.length(); m++) {
                    JSONObject banner_object = bannerImageJA.optJSONObject(m);
                    String src = banner_object.optString("src");
                    // This local title shadows the field, so banner titles never overwrite the
                    // floor heading.
                    String title = banner_object.optString("title");
                    String url = banner_object.optString("url");
                    bannerList.add(new HomeDetailData(src, title, url));
                }
            }
            if (listJA != null) {
                for (int i = 0; i < listJA.length(); i++) {
                    JSONObject single_goods = listJA.optJSONObject(i);
                    // Each product entry is turned back into JSON text because
                    // MarketJsonUtils.toObject takes a string; whatever it returns is added,
                    // giving one goodsList element per list entry.
                    String json_string = single_goods.toString();
                    GoodsParamsNoTags goodsParams = MarketJsonUtils.toObject(json_string, GoodsParamsNoTags.class);
                    goodsList.add(goodsParams);
                }
            }

        }
    }

    public List<HomeDetailData> getBannerList() {
        return bannerList;
    }

    public List<GoodsParamsNoTags> getGoodsList() {
        return goodsList;
    }

    public FloorBackground getBg() {
        return bg;
    }

    public String getTitle() {
        return title;
    }

    public String getMore_name() {
        return more_name;
    }

    public String getMore_url() {
        return more_url;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getChannel() {
        return channel;
    }

    public int getType() {
        return type;
    }

    public void setBannerList(List<HomeDetailData> bannerList) {
        this.bannerList = bannerList;
    }

    public void setGoodsList(List<GoodsParamsNoTags> goodsList) {
        this.goodsList = goodsList;
    }

    public void setBg(FloorBackground bg) {
        this.bg = bg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMore_name(String more_name) {
        this.more_name = more_name;
    }

    public void setMore_url(String more_url) {
        this.more_url = more_url;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setType(int type) {
        this.type = type;
    }
}
