/*
 * Parses a floor whose "data" object is itself one image with a name, stored as a single
 * FloorItem.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 单个图片和名称
 */

public class SingleNameImageFloor extends FloorBase {

	public FloorItem getSingleImage() {
		return singleImage;
	}

	private FloorItem singleImage;

	public SingleNameImageFloor(JSONObject json) {
		super(json);

		JSONObject data = json.optJSONObject("data");
		if (data == null)
			return;
		
		String src = data.optString("src");
		String title = data.optString("title");
		String url = data.optString("url");
		singleImage = new FloorItem(src, title, url);
		// The floor title is built from the link, so url "/a" gives "single=/a". Without "data" it
		// is not set, and singleImage stays null.
		setFloorTitle("single=" + url);
	}
}
