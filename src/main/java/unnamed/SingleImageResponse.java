/*
 * Parses an API response string into the inherited code and message fields and a single FloorItem.
 * The item comes from a nested "data" array whose elements each hold their own "data" array.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单张图片
 */

public class SingleImageResponse extends ApiResult {

	private static final long serialVersionUID = 1L;

	private FloorItem singleImage;

	public FloorItem getSingleImage() {
		return singleImage;
	}

	public void parseJson(String json) {
		try {

			JSONObject object = new JSONObject(json);

			code = object.optInt("code");
			message = object.optString("message");

			JSONArray arrays = object.optJSONArray("data");
			// An absent or empty outer array leaves singleImage null, while code and message are
			// already set.
			if (arrays == null || arrays.length() == 0)
				return;

			// Every inner entry overwrites singleImage. The result is the last entry of the last
			// outer element that has an inner "data" array, and its title is always empty.
			for (int i = 0; i < arrays.length(); i++) {
				JSONObject object1 = arrays.optJSONObject(i);
				JSONArray jsonArray1 = object1.optJSONArray("data");
				// Skips to the next outer entry when it has no inner "data" array.
				if (jsonArray1 == null)
					continue;
				for (int j = 0; j < jsonArray1.length(); j++) {
					String url = jsonArray1.optJSONObject(j).optString("url");
					String src = jsonArray1.optJSONObject(j).optString("src");
					singleImage = new FloorItem(src, "", url);
				}
			}
		} catch (JSONException e) {
			// A malformed string is only logged; fields set before the failure keep their values.
			e.printStackTrace();
		}
	}
}
