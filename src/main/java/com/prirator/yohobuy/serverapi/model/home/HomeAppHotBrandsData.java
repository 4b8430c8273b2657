/*
 * Parses a hot-brands floor from the "data" object: more-link fields from its "title" object, a
 * show-name flag, an optional promotion text, brand entries from "list" and an optional more
 * image. Parsing is nested, so nothing is read unless "data" has a "title" object. The floor title
 * and the more-image fields are set only when "list" is also an array. Brand entries become
 * HomeDetailData items carrying src, title, url and id.
 */
package com.prirator.yohobuy.serverapi.model.home;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeAppHotBrandsData extends HomeBaseData {
    private String moreUrl, param, paramValue,isShowName;
    private String title, promotion,moreImgUrl,moreImgSrc,alt;
    private List<HomeDetailData> listData = new ArrayList<HomeDetailData>();

    public HomeAppHotBrandsData(JSONObject object) {
        super(object);
        JSONObject data_object = object.optJSONObject("data");
        if (data_object != null) {
            JSONObject titleJO = data_object.optJSONObject("title");
            if(titleJO != null){
                moreUrl = titleJO.optString("more_url");
                param = titleJO.optString("param");
                paramValue = titleJO.optString("paramValue");
                // is_show_name is taken from the data object, not from the title object, but it is
                // read only inside the title check.
                isShowName = data_object.optString("is_show_name");

                JSONObject promotionJO = data_object.optJSONObject("promotion");
                if (promotionJO != null) {
                    promotion = promotionJO.optString("promotion");
                }
                if (titleJO != null) {
                    title = titleJO.optString("title");
                }
                JSONArray listJA = data_object.optJSONArray("list");
                if (listJA != null) {
                    for (int i = 0; i < listJA.length(); i++) {
                        JSONObject single_news = listJA.optJSONObject(i);
                        String src = single_news.optString("src");
                        String title = single_news.optString("title");
                        String url = single_news.optString("url");
                        String id = single_news.optString("id");
                        listData.add(new HomeDetailData(src, title, url,id));
                    }
                    // The loop's local title has gone out of scope here, so this passes the field.
                    // The floor title becomes the title object's "title" value, or an empty string
                    // if that key is absent.
                    setFloorTitle(title);

                    JSONObject image = data_object.optJSONObject("image");
                    if (image != null) {
                        moreImgUrl = image.optString("url");
                        moreImgSrc = image.optString("src");
                        alt = image.optString("alt");
                    }
                }
            }
        }
    }

    public List<HomeDetailData> getList() {
        return listData;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public String getParam() {
        return param;
    }

    public String getParamValue() {
        return paramValue;
    }

    /**
     * Only "Y", in either case, counts as true; null, empty or any other value gives false.
     */
    public boolean isShowName(){
        return "Y".equalsIgnoreCase(isShowName);
    }

    public String getTitle() {
        // Falls back to a fixed label when the parsed title is null or empty.
        return TextUtils.isEmpty(title)?"热门品牌":title;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getMoreImgUrl() {
        return moreImgUrl;
    }

    public String getMoreImgSrc() {
        return moreImgSrc;
    }
}
