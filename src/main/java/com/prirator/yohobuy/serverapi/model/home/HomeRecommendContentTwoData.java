/*
 * Model for a recommend-content floor parsed in the constructor from "data". It holds a "title"
 * header with more name and link, plus a "big_image" array and a "list" array, both turned into
 * HomeDetailData lists. The header title is also handed to setFloorTitle once big images are
 * present.
 */
package com.prirator.yohobuy.serverapi.model.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeRecommendContentTwoData extends HomeBaseData {
    private String                           title;
    private String                           more_name;
    private String                           more_url;
    private List<HomeDetailData> mBigImage;
    private List<HomeDetailData> smallImageList;

    public HomeRecommendContentTwoData(JSONObject mjsonObject) {
        super(mjsonObject);
        // Both lists are created first, so getBigImage and getSmallImageList never return null.
        smallImageList = new ArrayList<HomeDetailData>();
        mBigImage = new ArrayList<HomeDetailData>();
        JSONObject jsontwo = mjsonObject.optJSONObject("data");
        if (jsontwo != null) {
            JSONObject jsonTitle = jsontwo.optJSONObject("title");
            JSONArray bigtAr = jsontwo.optJSONArray("big_image");
            JSONArray listtAr = jsontwo.optJSONArray("list");
            if (jsonTitle != null) {
                title = jsonTitle.optString("title");
                more_name = jsonTitle.optString("more_name");
                more_url = jsonTitle.optString("more_url");
            }
            // Everything under this check depends on "big_image". Without it, the small list stays
            // empty and no floor title is set, even when "list" has entries.
            if (bigtAr != null) {
                for (int i = 0; i < bigtAr.length(); i++) {
                    JSONObject jsonimg = bigtAr.optJSONObject(i);
                    String src = jsonimg.optString("src");
                    // This local shadows the title field only inside the loop body; the field
                    // itself is untouched.
                    String title = jsonimg.optString("title");
                    String url = jsonimg.optString("url");
                    HomeDetailData imgobj = new HomeDetailData(src, title, url);
                    mBigImage.add(imgobj);
                }
                for (int i = 0; listtAr != null && i < listtAr.length(); i++) {
                    JSONObject jsonlist = listtAr.optJSONObject(i);
                    String src = jsonlist.optString("src");
                    String title = jsonlist.optString("title");
                    String url = jsonlist.optString("url");
                    HomeDetailData imgobj = new HomeDetailData(src, title, url);
                    smallImageList.add(imgobj);
                }
                // Here title refers to the field, so the floor title is the header text, or null
                // when "data" had no "title" object.
                this.setFloorTitle(title);
            }
        }
    }

    public List<HomeDetailData> getBigImage() {
        return mBigImage;
    }

    public String getMore_name() {
        return more_name;
    }

    public String getMore_url() {
        return more_url;
    }

    public List<HomeDetailData> getSmallImageList() {
        return smallImageList;
    }

    public String getTitle() {
        return title;
    }

}
