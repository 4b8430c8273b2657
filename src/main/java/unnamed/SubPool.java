/*
 * Holds one sub-pool of a sale pool: its goods, its gift promotions and the pool type that the
 * caller passes in. The constructor parses goods first and then promotions from the same JSON
 * object, and a missing array leaves that list empty.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubPool implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<ShoppingCartGoodsInfo> goods_List = new ArrayList<ShoppingCartGoodsInfo>();
	private int pool_type;
	private List<GiftPromotion2> promotion_list = new ArrayList<GiftPromotion2>();

	
	/**
	 * The type is stored as given and is not read from the JSON.
	 */
	public SubPool(JSONObject json, int type) {
		super();
		this.pool_type = type;
		parseSubPooItem(json);
	}
	
	private void parseSubPooItem(JSONObject json){
		parseGoodsList(json);
		parsePromotionList(json);
	}

	private void parseGoodsList(JSONObject json) {
		if (json != null) {
			JSONArray array = json.optJSONArray("goods_list");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					ShoppingCartGoodsInfo good = new ShoppingCartGoodsInfo(
							obj);
					// Only the last goods entry is flagged, so a three-item list marks index 2,
					// and an empty array flags none.
					if (i == array.length() - 1)
						good.setLastSubPoll(true);
					goods_List.add(good);
				}
			}
		}

	}

	/**
	 * Each promotion element must be a JSON object, since GiftPromotion2 reads from it without a
	 * null check.
	 */
	private void parsePromotionList(JSONObject json) {
		if (json != null) {
			JSONArray array = json.optJSONArray("promotion_list");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					GiftPromotion2 promotion2 = new GiftPromotion2(obj);
					promotion_list.add(promotion2);
				}
			}
		}
	}

	public List<ShoppingCartGoodsInfo> getGoods_List() {
		return goods_List;
	}

	public void setGoods_List(List<ShoppingCartGoodsInfo> goods_List) {
		this.goods_List = goods_List;
	}

	public int getPool_type() {
		return pool_type;
	}

	public void setPool_type(int pool_type) {
		this.pool_type = pool_type;
	}

	public List<GiftPromotion2> getPromotion_list() {
		return promotion_list;
	}

	public void setPromotion_list(List<GiftPromotion2> promotion_list) {
		this.promotion_list = promotion_list;
	}
	
	
}
