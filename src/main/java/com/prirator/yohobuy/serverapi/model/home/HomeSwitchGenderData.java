/*
 * Parses a response string into status fields inherited from RrtMsg and one image. The image comes
 * from a nested array of groups, each group holding its own "data" array of images.
 */
package com.prirator.yohobuy.serverapi.model.home;

import cn.cyretix.entry.RrtMsg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSwitchGenderData extends RrtMsg{
    private static final long serialVersionUID = 1L;
    private HomeDetailData singleImage;

    public HomeDetailData getSingleImage() {
        return singleImage;
    }
    
    /**
     * getSingleImage returns null until this has found an image. A malformed string is reported
     * through printStackTrace and leaves earlier values in place.
     */
    public void parseJson(String jsonResult) {
        try {
            JSONObject mjsonObject = new JSONObject(jsonResult); 
            // code and message are set before the image scan, so they are kept even when the outer
            // "data" array is missing.
            this.code = mjsonObject.optInt("code");
            this.message = mjsonObject.optString("message");
            
            JSONArray arr = mjsonObject.optJSONArray("data");
            if (arr != null && arr.length() != 0) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONArray array = arr.optJSONObject(i).optJSONArray("data");
                    // A group without an inner "data" array is skipped; later groups are read.
                    if(array == null) continue;
                    for (int j = 0; j < array.length(); j++) {
                       String url = array.optJSONObject(j).optString("url");
                       String src = array.optJSONObject(j).optString("src");
                       // Each image overwrites the last, so the stored image is the final entry of
                       // the last group that has one: with groups [[a,b],[c]] it is c. The title
                       // is always empty.
                       this.singleImage = new HomeDetailData(src, "", url);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
