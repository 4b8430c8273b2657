/*
 * Parses a recommendation floor into a header (title, more_name, more_url) and two FloorItem
 * lists: large images from "data.big_image" and small ones from "data.list". Parsing follows the
 * same steps as RecommendContentOneFloor, but the large-image list is exposed as getBigImage.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendContentTwoFloor extends FloorBase {

	private String title;

	private String more_name;

	private String more_url;

	private List<FloorItem> mBigImage = new ArrayList<FloorItem>();

	private List<FloorItem> smallImageList = new ArrayList<FloorItem>();

	public RecommendContentTwoFloor(JSONObject json) {
		super(json);

		JSONObject data = json.optJSONObject("data");
		if (data == null)
			return;
		JSONObject titles = data.optJSONObject("title");
		JSONArray imageData = data.optJSONArray("big_image");
		JSONArray smallImagedata = data.optJSONArray("list");

		// Header fields are filled whether or not images exist, so getTitle can return a value
		// even when both lists are empty.
		if (titles != null) {
			title = titles.optString("title");
			more_name = titles.optString("more_name");
			more_url = titles.optString("more_url");
		}
		// A missing "list" leaves the small-image list empty, and without "big_image" both lists stay
		// empty and the floor title is not set.
		if (imageData != null) {
			for (int i = 0; i < imageData.length(); i++) {
				JSONObject ob = imageData.optJSONObject(i);
				String src = ob.optString("src");
				// Image caption, local to the loop; the header title field is not changed here.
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

			// The loop locals are out of scope here, so the header title field is passed. It is
			// null when "title" was absent.
			setFloorTitle(title);
		}

	}

	public List<FloorItem> getBigImage(){
		return mBigImage;
	}

	public List<FloorItem> getSmallImageList() {
		return smallImageList;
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

}
