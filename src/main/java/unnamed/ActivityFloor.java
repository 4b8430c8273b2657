/*
 * Parses one activity floor from a JSON object: the FloorBase constructor reads the shared
 * template fields first, then the optional "data" object supplies the type, the activity id, the
 * title block, the background, the banner images and the goods list. Banners become FloorItem
 * entries built from src, title and url. Each goods entry is turned back into JSON text and mapped
 * to ProductDetail2 through SafeJsonUtils. Both lists are created before any parsing, so the
 * getters return an empty list rather than null when "data" or an array is absent, and the setters
 * can replace any field afterwards.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.prirator.yohobuy.utils.SafeJsonUtils;

public class ActivityFloor extends FloorBase {
    private List<FloorItem> bannerList;//活动图列表
    private List<ProductDetail2> goodsList;//商品列表
    private int type;//活动类型
    private String channel;//频道渠道

    private String activityId;

    private String title;
    private String more_name;
    private String more_url;
    /**
     * Background colour and image source; stays null unless the data holds a "background" object,
     * and when it is present either part may be an empty string.
     */
    private ColorImage bg;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }


    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMore_name() {
        return more_name;
    }

    public void setMore_name(String more_name) {
        this.more_name = more_name;
    }

    public String getMore_url() {
        return more_url;
    }

    public void setMore_url(String more_url) {
        this.more_url = more_url;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ColorImage getBg() {
        return bg;
    }

    public void setBg(ColorImage bg) {
        this.bg = bg;
    }


    public List<FloorItem> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<FloorItem> bannerList) {
        this.bannerList = bannerList;
    }

    public List<ProductDetail2> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<ProductDetail2> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Missing keys keep defaults: optInt gives 0 for type, optString gives an empty string for
     * activity_id, and with no "data" object at all every scalar field keeps its Java default.
     */
    public ActivityFloor(JSONObject obj) {
        super(obj);
        bannerList = new ArrayList<>();
        goodsList = new ArrayList<>();
        JSONObject data = obj.optJSONObject("data");
        if (data != null) {
            JSONObject background = data.optJSONObject("background");
            JSONArray banner_images = data.optJSONArray("banner_image");
            JSONObject title = data.optJSONObject("title");
            JSONArray list = data.optJSONArray("list");
            type = data.optInt("type");
            activityId = data.optString("activity_id");
            // The title fields stay null when there is no "title" object.
            if (title != null) {
                this.title = title.optString("name");
                more_name = title.optString("more_name");
                more_url = title.optString("more_url");
            }

            String bg_color = null;
            String bg_src = null;
            String banner_src = null;
            String banner_title = null;
            String banner_url = null;
            if (background != null) {
                bg_color = background.optString("color");
                bg_src = background.optString("src");
                bg = new ColorImage(bg_color, bg_src);
            }
            // Banners are appended in array order; a banner carrying only "src" gets empty title
            // and url strings from optString.
            if (banner_images != null) {
                JSONObject item = null;
                for (int i = 0; i < banner_images.length(); i++) {
                    item = banner_images.optJSONObject(i);
                    banner_src = item.optString("src");
                    banner_title = item.optString("title");
                    banner_url = item.optString("url");
                    bannerList.add(new FloorItem(banner_src, banner_title, banner_url));
                }
            }
            if (list != null) {
                JSONObject item2 = null;
                for (int i = 0; i < list.length(); i++) {
                    item2 = list.optJSONObject(i);
                    // Each goods entry is serialized back to text because fromJsonSafe takes a
                    // string; its result is added unchanged, so the list holds one entry per array
                    // element, in order.
                    ProductDetail2 detail = SafeJsonUtils.fromJsonSafe(item2.toString(), ProductDetail2.class);
                    goodsList.add(detail);
                }
            }
        }
    }

}
