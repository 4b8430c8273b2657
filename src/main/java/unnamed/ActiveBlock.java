/*
 * Parses one activity floor from JSON into a background, title strings, banner items and products.
 * It reads "background", "title", "banner_image" and "list" from the "data" object. Array entries
 * that are not objects are skipped, and each product entry is re-serialised and handed to
 * SafeJsonUtils. The getters return the internal lists themselves.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.prirator.yohobuy.utils.SafeJsonUtils;

/**
 * Members' activity floor ("vipUse"): a background, the title with its "more" link, the banner
 * images under the title and the goods list, read from the floor's "data" object (the same layout
 * as the new-user floor). A missing "data" leaves the lists empty and the rest null.
 */
public class ActiveBlock extends FloorBase {

    private ColorImage bg;
    private String title;
    private String more_name;
    private String more_url;
    /**
     * Start out empty, so callers get an empty list, never null, when the JSON lacks the arrays.
     */
    private List<FloorItem> bannerList = new ArrayList<FloorItem>();
    private List<ProductDetail2> goodsList = new ArrayList<ProductDetail2>();

    public ActiveBlock(JSONObject json) {
        // FloorBase is given the same JSON first.
        super(json);
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return;
        }
        JSONObject background = data.optJSONObject("background");
        JSONObject titles = data.optJSONObject("title");
        JSONArray images = data.optJSONArray("banner_image");
        JSONArray goods = data.optJSONArray("list");
        if (titles != null) {
            // optString returns "" for a missing key, so a title object without "more_url" gives
            // "" rather than null.
            title = titles.optString("title");
            more_name = titles.optString("more_name");
            more_url = titles.optString("more_url");
        }
        if (background != null) {
            // The colour and source go into a ColorImage only when the background object exists.
            bg = new ColorImage(background.optString("color"), background.optString("src"));
        }
        if (images != null) {
            for (int i = 0; i < images.length(); i++) {
                JSONObject image = images.optJSONObject(i);
                // Non-object entries are skipped, so the list can be shorter than the array.
                if (image != null) {
                    bannerList.add(new FloorItem(image.optString("src"), image.optString("title"), image.optString("url")));
                }
            }
        }
        if (goods != null) {
            for (int i = 0; i < goods.length(); i++) {
                JSONObject item = goods.optJSONObject(i);
                if (item != null) {
                    // Each product is turned back into text and parsed with SafeJsonUtils. A null
                    // result is dropped, so one bad entry does not stop the rest.
                    ProductDetail2 product = SafeJsonUtils.fromJsonSafe(item.toString(), ProductDetail2.class);
                    if (product != null) {
                        goodsList.add(product);
                    }
                }
            }
        }
    }

    public ColorImage getBg() {
        return bg;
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

    public List<FloorItem> getBannerList() {
        return bannerList;
    }

    public List<ProductDetail2> getGoodsList() {
        return goodsList;
    }
}
