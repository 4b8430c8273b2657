/*
 * Parses a hot product floor. The base constructor stores the shared floor fields; then the "data"
 * object gives a title block with an active id, heading and more link, an optional background,
 * banner images and product entries. Banners become HomeDetailData items, and each product entry's
 * JSON text is mapped to GoodsParamsNoTags through MarketJsonUtils, in array order. The layout
 * matches HomeActivityProductData except that the heading comes from "title" rather than "name",
 * the id comes from "active_id" inside the title object, and there is no type or channel.
 */
package com.prirator.yohobuy.serverapi.model.home;

import com.prirator.yohobuy.home.model.GoodsParamsNoTags;
import com.prirator.yohobuy.utils.MarketJsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeHotProductData  extends  HomeBaseData {
    /**
     * Both lists start empty, so a missing "banner_image" or "list" leaves them empty rather than
     * null.
     */
    private List<HomeDetailData> bannerList = new ArrayList<HomeDetailData>();
    private List<GoodsParamsNoTags> goodsList =  new ArrayList<GoodsParamsNoTags>();

    private  FloorBackground bg;
    private String title;
    private String more_name;
    private String more_url;

    private String activeId ;

    public HomeHotProductData(JSONObject object){
        super(object);

        JSONObject data_object = object.optJSONObject("data");
        if(null != data_object){
            JSONObject backJS = data_object.optJSONObject("background");
            JSONArray bannerImageJA = data_object.optJSONArray("banner_image");
            JSONObject  titleJO = data_object.optJSONObject("title");
            JSONArray listJA = data_object.optJSONArray("list");

            // activeId, title, more_name and more_url stay null when "data" has no "title" object.
            if(null != titleJO){
                activeId = titleJO.optString("active_id");
                title = titleJO.optString("title");
                more_name = titleJO.optString("more_name");
                more_url = titleJO.optString("more_url");
            }

            if(null != backJS){
                String color = backJS.optString("color");
                String src = backJS.optString("src");
                // bg is built whenever "background" is an object, with empty strings for a missing
                // color or src; otherwise it stays null.
                bg = new FloorBackground(color,src);
            }

            if(null != bannerImageJA) {
                for (int m=0; m < bannerImageJA.length() ; m++){
                    JSONObject  banner_object = bannerImageJA.optJSONObject(m);
                    String src = banner_object.optString("src");
                    // This local title shadows the field, so banner titles never replace the
                    // heading.
                    String title = banner_object.optString("title");
                    String url = banner_object.optString("url");
                    bannerList.add(new HomeDetailData(src,title,url));
                }
            }

            if(listJA != null){
                for(int i =0;i < listJA.length();i++){
                    JSONObject single_goods = listJA.optJSONObject(i);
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


    public  FloorBackground getBg() {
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

    public String getActiveId() {
        return activeId;
    }

    public List<GoodsParamsNoTags> getGoodsList() {
        return goodsList;
    }
}
