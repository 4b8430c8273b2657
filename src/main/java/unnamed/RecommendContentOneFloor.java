/*
 * Parses a recommendation floor into a header, a group of large images from "data.big_image" and
 * smaller images from "data.list". Both image groups are stored as FloorItems with src, title and
 * url.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendContentOneFloor extends FloorBase {

	private String title;

	private String more_name;

	private String more_url;

	/**
	 * Filled from "big_image"; it stays empty unless that array is present.
	 */
	private List<FloorItem> bigImageList = new ArrayList<FloorItem>();

	private List<FloorItem> smallImageList = new ArrayList<FloorItem>();

	/**
	 * Reads "title", "big_image" and "list" from the "data" object; a missing "title" object leaves
	 * the title fields unset.
	 */
	public RecommendContentOneFloor(JSONObject json) {
		super(json);

		JSONObject data = json.optJSONObject("data");
		if (data == null)
			return;
		JSONObject titles = data.optJSONObject("title");
		JSONArray imageData = data.optJSONArray("big_image");
		JSONArray smallImagedata = data.optJSONArray("list");

		if (titles != null) {
			title = titles.optString("title");
			more_name = titles.optString("more_name");
			more_url = titles.optString("more_url");
		}
		// The small-image list is read only when "big_image" exists, and is skipped when "list"
		// is missing.
		if (imageData != null) {
			for (int i = 0; i < imageData.length(); i++) {
				JSONObject ob = imageData.optJSONObject(i);
				String src = ob.optString("src");
				// Per-image caption; it shadows the header field only inside this loop.
				String title = ob.optString("title");
				String url = ob.optString("url");
				bigImageList.add(new FloorItem(src, title, url));
			}

			for (int i = 0; smallImagedata != null && i < smallImagedata.length(); i++) {
				JSONObject ob = smallImagedata.optJSONObject(i);
				String src = ob.optString("src");
				String title = ob.optString("title");
				String url = ob.optString("url");
				smallImageList.add(new FloorItem(src, title, url));
			}

			// This runs after both loops, where their locals are out of scope, so it passes the
			// header title field. That field is null if there was no title object. For example,
			// {"title":{"title":"A"},"big_image":[]} still sets the floor title to "A", because an
			// empty array is not null.
			setFloorTitle(title);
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

	public List<FloorItem> getBigImageList() {
		return bigImageList;
	}

	public List<FloorItem> getSmallImageList() {
		return smallImageList;
	}

}
