/*
 * Parses one live-picture floor from its JSON object after HomeBaseData's constructor has been
 * given the same object. The title fields and the image list are both read from "data". The two
 * list getters hand out the same list.
 */
package com.prirator.yohobuy.serverapi.model.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播楼层 ("livePicture"): a title (name, more link) and the live images with their jump urls.
 */
public class HomeLiveData extends HomeBaseData {

    private String moreUrl;
    private String name;
    private String moreName;
    /**
     * Starts empty and stays empty when "data", its "title" or its "list" is missing, so the list
     * getters never return null.
     */
    private List<LiveList> listData = new ArrayList<LiveList>();

    public class LiveList {
        private String src;
        private String url;

        public String getSrc() {
            return src;
        }

        public String getUrl() {
            return url;
        }
    }

    public HomeLiveData(JSONObject json) {
        super(json);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            JSONObject title = data.optJSONObject("title");
            // Without a "title" object nothing is read, not even the list.
            if (title == null) {
                return;
            }
            // optString gives an empty string for a missing key, so these three fields are
            // non-null once a title exists; without "data" or "title" they stay null.
            moreUrl = title.optString("more_url");
            name = title.optString("name");
            moreName = title.optString("more_name");
            JSONArray array = data.optJSONArray("list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    // Entries that are not JSON objects are skipped, so an index in listData may
                    // differ from the index in the reply.
                    if (object == null) {
                        continue;
                    }
                    LiveList item = new LiveList();
                    item.src = object.optString("src");
                    item.url = object.optString("url");
                    listData.add(item);
                }
            }
        }
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public String getName() {
        return name;
    }

    public String getMoreName() {
        return moreName;
    }

    public List<LiveList> getListData() {
        return listData;
    }

    /**
     * Returns the same list as getListData, not a copy, so a change made through either getter
     * shows in both.
     */
    public List<LiveList> getList() {
        return listData;
    }
}
