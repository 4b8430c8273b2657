/*
 * Parses a floor whose "data" array holds small images into FloorItems. It reads each caption from
 * "alt" and also keeps an "imgId" per entry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmallPicFloor extends FloorBase {
	
	private List<FloorItem> smallImageList = new ArrayList<FloorItem>();

	public SmallPicFloor(JSONObject json) {
		super(json);
		JSONArray array = json.optJSONArray("data");
		if (array != null)
			for (int i = 0; i < array.length(); i++) {
				JSONObject ob = array.optJSONObject(i);
				String src = ob.optString("src");
				// The caption key here is "alt", not "title" as in most other floors.
				String title = ob.optString("alt");
				String url = ob.optString("url");
				String imgId = ob.optString("imgId");
				// The four-argument constructor is used so the imgId travels with the item.
				smallImageList.add(new FloorItem(src, title, url, imgId));
			}
	}

	public List<FloorItem> getSmallImageList() {
		return smallImageList;
	}

}
