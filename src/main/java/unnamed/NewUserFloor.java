/*
 * Parses a new-user floor from the "data" object into four parts. It reads header text with a link
 * and an active id, an optional background as a ColorImage, banner images as FloorItems, and goods
 * as ProductDetail2 objects. Each part is read on its own, so a missing part leaves only its field
 * null or its list empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.prirator.yohobuy.utils.SafeJsonUtils;

/**
 * 新用户楼层
 */

public class NewUserFloor extends FloorBase {

	/* 新用户楼层背景 */
	private ColorImage floorBackground;

	private String title;
	private String more_name;
	private String more_url;
    /**
     * Read from "title.active_id", so it stays null whenever the title object is absent.
     */
    private String activeId;

	/* 标题下的图片 */
	private List<FloorItem> bannerImageList = new ArrayList<FloorItem>();

	/* 标题下的列表商品 */
	private List<ProductDetail2> goodsList = new ArrayList<>();

	public NewUserFloor(JSONObject json) {
		super(json);

		JSONObject data = json.optJSONObject("data");
		if (data == null)
			return;
		JSONObject bg = data.optJSONObject("background");
		JSONObject titles = data.optJSONObject("title");
		JSONArray imageData = data.optJSONArray("banner_image");
		JSONArray goods = data.optJSONArray("list");

		// As in PopularProductFloor, a missing "title" object is allowed here and leaves the four
		// text fields null.
		if (titles != null) {
            title = titles.optString("title");
			more_name = titles.optString("more_name");
			more_url = titles.optString("more_url");
			activeId = titles.optString("active_id");
        }

		if (bg != null) {
			String src = bg.optString("src");
			String color = bg.optString("color");
			// ColorImage takes color first and src second, the reverse of the order in which the
			// two values are read above.
			floorBackground = new ColorImage(color,src);
		}

        if (imageData != null)
            for (int i = 0; i < imageData.length(); i++) {
                JSONObject ob = imageData.optJSONObject(i);
                String src = ob.optString("src");
                String title = ob.optString("title");
                String url = ob.optString("url");
                bannerImageList.add(new FloorItem(src, title, url));
            }


        if (goods != null) {
            for (int i = 0; i < goods.length(); i++) {
                // Each goods entry is turned back into a JSON string and handed to
                // SafeJsonUtils.fromJsonSafe, which binds it to ProductDetail2. Its fields
                // therefore follow that binding rather than the optString calls used elsewhere in
                // this class.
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

	public List<FloorItem> getBannerImageList() {
		return bannerImageList;
	}

    public List<ProductDetail2> getGoodsList() {
        return goodsList;
    }
	
	public ColorImage getFloorBackground() {
		return floorBackground;
	}

    public String getActiveId(){
        return activeId;
    }

}
