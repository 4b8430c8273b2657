/*
 * Builds the discount-code floor from its JSON node in the constructor. The constructor reads the
 * title object under "data" for the floor name and its "more" link, then turns each entry of
 * "data.list" into a FaultCodeImg holding an image src and a jump url. After that the getters only
 * hand back what the constructor stored.
 */
package com.prirator.yohobuy.sale.model;

import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠码专区 ("offCodeArea"): a title row with a "more" link and the images of "data.list".
 */
public class FaultCode extends HomeBaseData {

    private String moreName;
    private String moreUrl;
    private String name;
    /**
     * Initialised here, so getImgList never returns null, even when "list" is absent; it is then
     * empty.
     */
    private List<FaultCodeImg> imgList = new ArrayList<FaultCodeImg>();

    public FaultCode(JSONObject json) {
        super(json);
        // "data" is read without a check, so a floor without it cannot be built.
        JSONObject data = json.optJSONObject("data");
        JSONObject title = data.optJSONObject("title");
        // Without a title object, moreName, moreUrl and name stay null rather than "".
        if (title != null) {
            moreName = title.optString("more_name");
            moreUrl = title.optString("more_url");
            name = title.optString("name");
        }
        JSONArray array = data.optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                FaultCodeImg img = new FaultCodeImg();
                // optString gives "" for a missing key, so an entry without src or url still adds
                // an image with empty strings, keeping reply order.
                img.src = item.optString("src");
                img.url = item.optString("url");
                imgList.add(img);
            }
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

    public List<FaultCodeImg> getImgList() {
        return imgList;
    }

    /**
     * This is an inner, non-static class, so each image holds a reference to its floor; only the
     * constructor sets src and url.
     */
    public class FaultCodeImg {
        private String src;
        private String url;

        public String getSrc() {
            return src;
        }

        public String getUrl() {
            return url;
        }
    }
}
