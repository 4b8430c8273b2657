/*
 * Parses a floor of large images from "data.big_image" and small images from "data.list" into two
 * FloorItem lists. It reads no header, and unlike the One and Two variants it never calls
 * setFloorTitle.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐内容三
 */
public class RecommendContentThreeFloor extends FloorBase {

    /**
     * Exposed through getBigImage. Both lists start empty and stay empty when "data" is absent.
     */
    private List<FloorItem> mBigImage = new ArrayList<FloorItem>();

	private List<FloorItem> smallImageList = new ArrayList<FloorItem>();

	public RecommendContentThreeFloor(JSONObject json) {
		super(json);

		JSONObject data = json.optJSONObject("data");
		if (data == null)
			return;

        JSONArray imageData = data.optJSONArray("big_image");
		JSONArray smallImagedata = data.optJSONArray("list");

        // The small-image list is read only when "big_image" is present, and a missing "list" then
        // leaves it empty.
        if (imageData != null) {

            // Each entry keeps its own src, title and url. The title here belongs to the image,
            // since this floor has no heading field.
            for (int i = 0; i < imageData.length(); i++) {
                JSONObject ob = imageData.optJSONObject(i);
                String src = ob.optString("src");
                String title = ob.optString("title");
                String url = ob.optString("url");
                mBigImage.add(new FloorItem(src, title, url));
            }

            for (int i = 0; smallImagedata != null && i < smallImagedata.length(); i++) {
                JSONObject ob = smallImagedata.optJSONObject(i);
                String src = ob.optString("src");
                String title = ob.optString("title");
                String url = ob.optString("url");
                smallImageList.add(new FloorItem(src, title, url));
            }

        }
	}

    public List<FloorItem> getBigImage(){
        return mBigImage;
    }

	public List<FloorItem> getSmallImageList() {
		return smallImageList;
	}
}
