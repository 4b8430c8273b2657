/*
 * Model for a floor holding one image read from the "data" object; singleImage stays null when
 * "data" is absent.
 */
package com.prirator.yohobuy.serverapi.model.home;

import org.json.JSONObject;

public class HomeSingleNameImageData extends HomeBaseData {
    private HomeDetailData singleImage;

    public HomeSingleNameImageData(JSONObject mjsonObject) {
        super(mjsonObject);
        JSONObject json = mjsonObject.optJSONObject("data");
        if (json != null) {
            String src = json.optString("src");
            String title = json.optString("title");
            String url = json.optString("url");
            this.singleImage = new HomeDetailData(src, title, url);
            // The floor title is built from the link, so an image with url "x" gets "single=x".
            this.setFloorTitle("single=" + url);
        }
    }

    public HomeDetailData getSingleImage() {
        return singleImage;
    }

}
