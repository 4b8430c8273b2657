/*
 * Builds a list of GiftPromotion items from the "arrays" member of a response and tags each with
 * the response's top-level code; a null result or a missing array leaves the list empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemListResponse5 extends ApiResult{

	private List<GiftPromotion> lists = new ArrayList<GiftPromotion>();
	public ItemListResponse5(JSONObject result){
		if (result != null) {
			JSONArray jsonArray = result.optJSONArray("arrays");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					GiftPromotion gift = new GiftPromotion(object);
					gift.setCode(result.optInt("code"));
					lists.add(gift);
				}
			}
		}
	}
	
	public List<GiftPromotion> getLists() {
		return lists;
	}

	public void setLists(List<GiftPromotion> lists) {
		this.lists = lists;
	}

}
