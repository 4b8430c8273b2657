/*
 * Model for a sale floor built from the "data" object of one floor JSON. It reads a "title"
 * header, a "big_image" array that becomes the banner list, and a "list" array that becomes the
 * other images. Alongside the images it keeps one end time, taken from the first "list" entry
 * only. The two arrays are read independently, so either list can be filled while the other stays
 * empty.
 */
package com.prirator.yohobuy.serverapi.model.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 即买即送楼层
 */
public class HomeSaleData extends HomeBaseData {

    private String           title;
    private String           more_name;
    private String           more_url;
    /**
     * Holds whatever number the first "list" entry carries as "end_time", with no unit conversion
     * here. It stays 0 when the list is missing or empty, and optLong also yields 0 when the key
     * is absent.
     */
    private long             endTime;
    private List<HomeDetailData> bannerImageList;
    private List<HomeDetailData> otherImgList;

    public HomeSaleData(JSONObject mjsonObject) {
        super(mjsonObject);
        bannerImageList = new ArrayList<HomeDetailData>();
        otherImgList = new ArrayList<HomeDetailData>();
        JSONObject json = mjsonObject.optJSONObject("data");
        if (json != null) {
            JSONObject titleObj = json.optJSONObject("title");
            JSONArray bigAr = json.optJSONArray("big_image");
            // Unlike the recommend-content floors, "list" here is parsed even when "big_image" is
            // absent.
            JSONArray listAr = json.optJSONArray("list");
            if (titleObj != null) {
                this.title = titleObj.optString("title");
                this.more_name = titleObj.optString("more_name");
                this.more_url = titleObj.optString("more_url");
            }
            if (bigAr != null) {
                for (int i = 0; i < bigAr.length(); i++) {
                    JSONObject json1 = bigAr.optJSONObject(i);
                    String src = json1.optString("src");
                    String title = json1.optString("title");
                    String url = json1.optString("url");
                    HomeDetailData imgobj = new HomeDetailData(src, title, url);
                    bannerImageList.add(imgobj);
                }
            }
            if (listAr != null) {
                for (int i = 0; i < listAr.length(); i++) {
                    JSONObject json1 = listAr.optJSONObject(i);
                    String src = json1.optString("src");
                    String title = json1.optString("title");
                    String url = json1.optString("url");
                    // Only index 0 is consulted. With list entries carrying end_time 100 and 200,
                    // endTime becomes 100 and the second value is ignored.
                    if (i == 0) {
                        this.endTime = json1.optLong("end_time");
                    }
                    HomeDetailData imgobj = new HomeDetailData(src, title, url);
                    otherImgList.add(imgobj);
                }
            }
        }
    }

    public List<HomeDetailData> getBannerImageList() {
        return bannerImageList;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getMore_name() {
        return more_name;
    }

    public String getMore_url() {
        return more_url;
    }
    public List<HomeDetailData> getOtherImgList() {
        return otherImgList;
    }
    public String getTitle() {
        return title;
    }

}
