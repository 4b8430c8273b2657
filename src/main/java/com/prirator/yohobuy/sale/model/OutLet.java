/*
 * Reads the outlet title floor from its JSON node in the constructor and exposes five strings
 * through getters; nothing changes them afterwards.
 */
package com.prirator.yohobuy.sale.model;

import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

import org.json.JSONObject;

/**
 * The outlet title floor ("title_image"): title, "more" link and one image, all under "data".
 * A missing part leaves its fields null.
 */
public class OutLet extends HomeBaseData {

    private String moreName;
    private String moreUrl;
    private String name;
    private String imgUrl;
    private String imgSrc;

    public OutLet(JSONObject json) {
        super(json);
        JSONObject dataObj = json.optJSONObject("data");
        // The image is looked up only when data exists, so a node without "data" leaves all five
        // fields null instead of throwing.
        JSONObject imageObj = dataObj != null ? dataObj.optJSONObject("image") : null;
        if (dataObj != null) {
            moreName = dataObj.optString("more_name");
            moreUrl = dataObj.optString("more_url");
            // The display name comes from the "title" key, not "name".
            name = dataObj.optString("title");
        }
        if (imageObj != null) {
            imgUrl = imageObj.optString("url");
            // Inside an existing image, a missing url or src becomes "", not null.
            imgSrc = imageObj.optString("src");
        }
    }

    public String getMoreName() {
        return moreName;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getImgSrc() {
        return imgSrc;
    }
}
