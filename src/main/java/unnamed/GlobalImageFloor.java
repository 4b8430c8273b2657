/*
 * Parses an image floor from JSON. The data object's title is kept, and each entry of its list
 * becomes a FloorItem with src, title and url, stored in list order for the view to read.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GlobalImageFloor extends FloorBase
{
	private List<FloorItem> mGlobalImageList = new ArrayList<FloorItem>();

	private String title;

	public GlobalImageFloor(JSONObject mData)
	{
		super(mData);
		JSONObject dataObj = mData.optJSONObject("data");

		if (dataObj != null)
		{
			JSONArray jArr = dataObj.optJSONArray("list");
			title = dataObj.optString("title");
			// setFloorTitle runs only when a list exists. Without a data object, the list stays
			// empty and title stays null.
			if (jArr != null)
			{
				for (int i = 0; i < jArr.length(); i++)
				{
					JSONObject jObj = jArr.optJSONObject(i);
					String src = jObj.optString("src");
					String title1 = jObj.optString("title");
					String url = jObj.optString("url");
					mGlobalImageList.add(new FloorItem(src, title1, url));
				}
				setFloorTitle(title);
			}
		}
	}
	
	public String getTitle() {
		return title;
	}

	public List<FloorItem> getGlobalImageList()
	{
		return mGlobalImageList;
	}

}
