/*
 * Parses an icon grid floor in which "data" is an array of src/title/url icons and "number" sets
 * the column count. Null entries in the array are skipped. The floor title "appIconList" is set
 * only when "data" is an array.
 */
package com.prirator.yohobuy.serverapi.model.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeAppIconListData extends HomeBaseData {
    private List<HomeDetailData> list = new ArrayList<HomeDetailData>();
    private int number;
    private final int DEFAULT_GRIDVIEW_NUMCOLUMNS = 4;
    private String bgImgSrc;

    public HomeAppIconListData(JSONObject object) {
        super(object);
        number = DEFAULT_GRIDVIEW_NUMCOLUMNS;
        // Read even when "data" is absent; optString yields an empty string if "back_image" is
        // missing.
        bgImgSrc = object.optString("back_image");
        JSONArray dataJA = object.optJSONArray("data");
        if (dataJA != null) {

            int numbers = object.optInt("number");
            // Only a positive number overrides the default of 4: "number": 5 gives 5, while 0, -2,
            // a missing key or a non-numeric value give 4.
            number = numbers > 0 ? numbers : DEFAULT_GRIDVIEW_NUMCOLUMNS;

            for (int i = 0; i < dataJA.length(); i++) {
                JSONObject single_icon = dataJA.optJSONObject(i);
                if (single_icon != null) {
                    String src = single_icon.optString("src");
                    String title = single_icon.optString("title");
                    String url = single_icon.optString("url");
                    list.add(new HomeDetailData(src, title, url));
                }
            }
            setFloorTitle("appIconList");
        }
    }

    public List<HomeDetailData> getList() {
        return list;
    }

    public int getNumber() {
        return number;
    }

    public String getBgImgSrc() {
        return bgImgSrc;
    }
}
