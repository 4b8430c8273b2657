package com.prirator.yohobuy.sale.model;

import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The sale VIP floor ("vipFloor"): a title with a "more" link and the product pool of the floor
 * ("data.title"), and its images ("data.image"); the floor shows the first image.
 */
public class VipFloor extends HomeBaseData {

    private String moreName;
    private String moreUrl;
    private String name;
    private String productPoolId;
    private List<VipFloorImg> imgList = new ArrayList<VipFloorImg>();

    public VipFloor(JSONObject json) {
        super(json);
        // "data" is read without a check, so a floor without it cannot be built.
        JSONObject dataObj = json.optJSONObject("data");
        JSONObject titleObj = dataObj.optJSONObject("title");
        if (titleObj != null) {
            moreName = titleObj.optString("more_name");
            moreUrl = titleObj.optString("more_url");
            name = titleObj.optString("name");
            productPoolId = titleObj.optString("productPoolId");
        }
        JSONArray array = dataObj.optJSONArray("image");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject imgObj = array.optJSONObject(i);
                VipFloorImg image = new VipFloorImg();
                image.url = imgObj.optString("url");
                image.src = imgObj.optString("src");
                imgList.add(image);
            }
        }
    }

    /**
     * The first image, or an empty one (never null) when there is none.
     */
    public VipFloorImg getVipFloorImg() {
        return imgList.size() > 0 ? imgList.get(0) : new VipFloorImg();
    }

    public List<VipFloorImg> getImgList() {
        return imgList;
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

    public String getProductPoolId() {
        return productPoolId;
    }

    public class VipFloorImg {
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
