/*
 * Parses a floor built around featured products. From "data" it reads header text, a "more" link
 * and an active id from "title", a background color and image, banner images, and a goods list
 * mapped to ProductDetail2. The key layout matches NewUserFloor; the getter names differ, with the
 * background exposed as getBg and the banners as getBannerList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.prirator.yohobuy.utils.SafeJsonUtils;

/**
 * Description: 一个商品的大牌
 */
public class PopularProductFloor extends FloorBase {


    /**
     * Stays null when "data.background" is absent, so callers of getBg must allow for null.
     */
    private ColorImage background;

    private List<FloorItem> bannerList = new ArrayList<FloorItem>();

    private String title;
    private String more_name;
    private String more_url;
    private String activeId;

    //商品集合
    private List<ProductDetail2> goodsList = new ArrayList<>();

    /**
     * Keeps every field null and both lists empty when "data" is absent; a missing "title" object
     * leaves the title fields null.
     */
    public PopularProductFloor(JSONObject json) {
        super(json);

        JSONObject data = json.optJSONObject("data");
        if (data == null)
            return;
        JSONObject bg = data.optJSONObject("background");
        JSONArray imageData = data.optJSONArray("banner_image");
        JSONObject titles = data.optJSONObject("title");
        JSONArray goods = data.optJSONArray("list");

        if (titles != null) {
            // active_id is read from the title object, so it is set only when a title is present.
            activeId = titles.optString("active_id");

            title = titles.optString("title");
            more_name = titles.optString("more_name");
            more_url = titles.optString("more_url");
        }
        if (bg != null) {
            String color = bg.optString("color");
            String src = bg.optString("src");
            background = new ColorImage(color, src);
        }
        if (imageData != null) {
            for (int i = 0; i < imageData.length(); i++) {
                JSONObject ob = imageData.optJSONObject(i);
                String src = ob.optString("src");
                // Banner caption; it is local to the loop and leaves the header title field
                // untouched.
                String title = ob.optString("title");
                String url = ob.optString("url");
                bannerList.add(new FloorItem(src, title, url));
            }
        }

        if (goods != null) {
            for (int i = 0; i < goods.length(); i++) {
                // Each entry goes through its JSON string so SafeJsonUtils can bind it to
                // ProductDetail2. Results are appended in the order of the "list" array.
                goodsList.add(SafeJsonUtils.fromJsonSafe(goods.optJSONObject(i).toString(),ProductDetail2.class));
            }
        }

    }

    public String getTitle() {
        return title;
    }

    public String getMore_name() {
        return more_name;
    }

    public String getMore_url() {
        return more_url;
    }


    public ColorImage getBg() {
        return background;
    }


    public List<FloorItem> getBannerList() {
        return bannerList;
    }

    public List<ProductDetail2> getGoodsList() {
        return goodsList;
    }

    public String getActiveId() {
        return activeId;
    }

}
