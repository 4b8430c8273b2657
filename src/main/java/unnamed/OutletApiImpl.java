/*
 * Fetches outlet data from the server: the category list, the resource-position floors and the
 * activity list. Each method builds a string map of request parameters and posts it through a
 * NetHelper call, which returns the reply as JSON text. The category and activity replies are
 * parsed by JsonHelper from the "data" key. The positions reply goes through the private
 * parseOutletList instead, which builds one floor per list item.
 */
package unnamed;

import com.prirator.yohobuy.outlet.model.OutletActivitys;

import com.prirator.ApiConfig.Endpoints;
import com.prirator.yohobuy.utils.JsonHelper;
import com.prirator.yohobuy.utils.NetHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 奥莱（Outlet）接口的实现
 */

public class OutletApiImpl implements CartApi{

    @Override
    public ApiResult getOutletCategories(String cateId, String fromPage) {
        Map<String,String> params = new HashMap<String, String>();
        params.put("fromPage", fromPage);
        params.put("parent_id", cateId);
        String jsonBuffer = NetHelper.postToUrlSigned("获取奥莱分类列表",
                Endpoints.serviceBase + "/operations/api/v6/category/getCategory", params, true);
        return JsonHelper.fromJsonWithKey(jsonBuffer, SortListResponse.class, "data");
    }

    @Override
    public ApiResult getOutletPositions(String contentCode) {
        Map<String,String> params = new HashMap<String, String>();
        params.put("content_code", contentCode);
        // The page size is fixed at 20 entries.
        params.put("limit", "20");
        String jsonBuffer = NetHelper.postToUrl("获取Outlet资源位数据",
                Endpoints.serviceBase + "/operations/api/v5/resource/home", params);
        return parseOutletList(jsonBuffer);
    }

    @Override
    public ApiResult getOutletActivities(String source, String size, String channel, String platId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.outlets.activityGet");
        params.put("platform", "2");
        // String concatenation turns a null argument into the text "null" instead of a null value.
        params.put("id", "" + source);
        params.put("size", "" + size);
        params.put("yh_channel", "" + channel);
        params.put("type", "" + platId);
        String jsonBuffer = NetHelper.postWithDefaultHost("奥莱活动列表接口", params, true);
        return JsonHelper.fromJsonWithKey(jsonBuffer, OutletActivitys.class, "data");
    }

    /**
     * Returns null only for null input; any other input gives a result object, even when parsing
     * throws. In that case the exception is printed, and code and list stay unset if the failure
     * comes before they are assigned.
     */
    private CartUpdateEvent parseOutletList(String jsonStr) {
		if(jsonStr == null)
			return null;

		CartUpdateEvent result = new CartUpdateEvent();
		List<FloorBase> floorList = new ArrayList<FloorBase>();
		FloorBase floor = null;
		try {
			JSONObject data = new JSONObject(jsonStr);
			int code = data.optInt("code");
			JSONObject dataObj = data.optJSONObject("data");

			// A missing or empty "data" object or "list" array leaves floorList empty, so a
			// well-formed reply with no items still yields its code and an empty list.
			if (dataObj != null && dataObj.length() > 0) {
				JSONArray jarray = dataObj.optJSONArray("list");
				JSONObject item;
				if (jarray != null && jarray.length() > 0) {
					for (int i = 0; i < jarray.length(); i++) {
						item = jarray.optJSONObject(i);
						// Entries that are not JSON objects are skipped; each object entry goes to
						// FloorFactory in array order, so three object entries give three floors.
						if(item == null)
							continue;
						floor = FloorFactory.handleJsonResult(item);
						floorList.add(floor);
					}
				}
			}

			result.setCode(code);
			result.setList(floorList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
