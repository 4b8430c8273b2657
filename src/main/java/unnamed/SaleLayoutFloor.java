/*
 * Parses a sale floor with four parts: a header from "data.title", banner images from
 * "data.big_image", further images from "data.list", and one end time taken from the first list
 * entry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 促销专场
 */
public class SaleLayoutFloor extends FloorBase {


	private String title;
	private String more_name;
	private String more_url;
	/**
	 * Defaults to 0 when the list is missing or empty, or when its first entry has no usable
	 * "end_time", since optLong returns 0 then.
	 */
	private long endTime;

	private List<FloorItem> bannerImageList = new ArrayList<FloorItem>();
	private List<FloorItem> otherImgList = new ArrayList<>();

	public String getTitle() {
		return title;
	}

	public String getMore_name() {
		return more_name;
	}

	public String getMore_url() {
		return more_url;
	}


	public SaleLayoutFloor(JSONObject json) {
		super(json);
		JSONObject data = json.optJSONObject("data");
		if (data == null)
			return;
			JSONObject titles = data.optJSONObject("title");
			JSONArray imageData = data.optJSONArray("big_image");
			JSONArray otherImgs = data.optJSONArray("list");

			if (titles != null) {
				title = titles.optString("title");
				more_name = titles.optString("more_name");
				more_url = titles.optString("more_url");
			}

			if (imageData != null) {
				for (int i = 0; i < imageData.length(); i++) {
					JSONObject ob = imageData.optJSONObject(i);
					String src = ob.optString("src");
					// Image caption, local to the loop; the header title field keeps its value.
					String title = ob.optString("title");
					String url = ob.optString("url");
					bannerImageList.add(new FloorItem(src, title, url));
				}
			}

			if (otherImgs != null)
				for (int i = 0; i < otherImgs.length(); i++) {
					JSONObject ob = otherImgs.optJSONObject(i);
					String src = ob.optString("src");
					String title = ob.optString("title");
					String url = ob.optString("url");

					// Only the first entry's end_time is kept. For example, a list
					// [{end_time:100},{end_time:200}] gives getEndTime() == 100.
					if (i == 0) {
						endTime = ob.optLong("end_time");
					}
					otherImgList.add(new FloorItem(src, title, url));
				}
		}


	public long getEndTime() {
		return endTime;
	}

	public List<FloorItem> getBannerImageList() {
		return bannerImageList;
	}

	public List<FloorItem> getOtherImgList() {
		return otherImgList;
	}
}
