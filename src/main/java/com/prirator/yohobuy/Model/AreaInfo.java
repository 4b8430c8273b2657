/*
 * Holds one area entry as an ID and a display caption read from a JSON object.
 */
package com.prirator.yohobuy.Model;

import org.json.JSONObject;

public class AreaInfo {

    private String mAreaID;
    private String mAreaName;
    
    /**
     * Null input leaves both fields null. Missing keys become empty strings through optString.
     */
    public AreaInfo(JSONObject jo) {
        if (jo == null) {
            return;
        }
        mAreaID = jo.optString("id");
        mAreaName = jo.optString("caption");
    }
    public String getmAreaID() {
        return mAreaID;
    }
    public void setmAreaID(String mAreaID) {
        this.mAreaID = mAreaID;
    }
    public String getmAreaName() {
        return mAreaName;
    }
    public void setmAreaName(String mAreaName) {
        this.mAreaName = mAreaName;
    }
}
