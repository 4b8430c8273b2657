/*
 * Parses a goods-list parameter floor from JSON. The data object's title is kept, and each list
 * entry's msort, order, title and yh_channel are stored as a GlobalParam, in list order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GlobalParamFloor extends FloorBase
{

	private List<GlobalParam> mGlobalParamsList = new ArrayList<GlobalParam>();
	
	private String title;

	public GlobalParamFloor(JSONObject mData)
	{
		super(mData);

		JSONObject dataJObj = mData.optJSONObject("data");

		if (dataJObj != null)
		{
			JSONArray jArr = dataJObj.optJSONArray("list");
			title = dataJObj.optString("title");
			// setFloorTitle runs only when a list exists. A missing data object leaves the list
			// empty and title null.
			if (jArr != null)
			{
				for (int i = 0; i < jArr.length(); i++)
				{
					JSONObject jObj = jArr.optJSONObject(i);
					String msort = jObj.optString("msort");
					String order = jObj.optString("order");
					String title1 = jObj.optString("title");
					String yh_channel = jObj.optString("yh_channel");
					mGlobalParamsList.add(new GlobalParam(msort, order, title1,
							yh_channel));
				}
				setFloorTitle(title);
			}
		}
	}

	public String getTitle() {
		return title;
	}
	
	public List<GlobalParam> getGlobalParamsList()
	{
		return mGlobalParamsList;
	}
	


}
