/*
 * Builds one gift promotion from a JSON object: five string fields are copied with optString, and
 * each object in goods_list is turned into a ProductInfo4. The list is built fresh in the
 * constructor and the getter returns it directly, so a caller that edits it changes this object's
 * list.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftPromotion3 implements Serializable {

	private static final long serialVersionUID = 1L;

	// 赠品活动id
	private String mPromotionId;

	// 活动最大选择个数
	private String mMaxSelectNumber;

	// 活动赠品金额
	private String mGiftPrice;

	// 赠品活动标题
	private String mPromotionTitle;

	// 赠品活动类型
	private String mPromotionType;

	// 赠品活动列表
	private List<ProductInfo4> mGiftGoods;

	public String getmPromotionId() {
		return mPromotionId;
	}

	public void setmPromotionId(String mPromotionId) {
		this.mPromotionId = mPromotionId;
	}

	public String getmMaxSelectNumber() {
		return mMaxSelectNumber;
	}

	public void setmMaxSelectNumber(String mMaxSelectNumber) {
		this.mMaxSelectNumber = mMaxSelectNumber;
	}

	public String getmGiftPrice() {
		return mGiftPrice;
	}

	public void setmGiftPrice(String mGiftPrice) {
		this.mGiftPrice = mGiftPrice;
	}

	public String getmPromotionTitle() {
		return mPromotionTitle;
	}

	public void setmPromotionTitle(String mPromotionTitle) {
		this.mPromotionTitle = mPromotionTitle;
	}

	public String getmPromotionType() {
		return mPromotionType;
	}

	public void setmPromotionType(String mPromotionType) {
		this.mPromotionType = mPromotionType;
	}

	public List<ProductInfo4> getGiftGoods() {
		return mGiftGoods;
	}

	public void setGiftGoods(List<ProductInfo4> mGiftGoods) {
		this.mGiftGoods = mGiftGoods;
	}
	
	/**
	 * With no no-arg constructor, this JSON constructor is the only way to create an instance, and
	 * missing keys become empty strings.
	 */
	public GiftPromotion3(JSONObject objJson) {
		this.mPromotionId = objJson.optString("promotion_id");
		this.mMaxSelectNumber = objJson.optString("max_select_number");
		this.mGiftPrice = objJson.optString("gift_price");
		this.mPromotionTitle = objJson.optString("promotion_title");
		this.mPromotionType = objJson.optString("promotion_type");

		JSONArray jsArray = objJson.optJSONArray("goods_list");

		List<ProductInfo4> goosList = new ArrayList<ProductInfo4>();
		// A missing or non-array goods_list leaves an empty list rather than null, and entries
		// that are not objects are skipped, so [{...}, 5, {...}] yields two goods.
		if (jsArray != null) {
			for (int i = 0; i < jsArray.length(); i++) {
				JSONObject jsoItem = jsArray.optJSONObject(i);
				if (jsoItem != null) {
					ProductInfo4 goods = new ProductInfo4(jsoItem);
					goosList.add(goods);
				}
			}
		}
		
		this.mGiftGoods = goosList;
	}

}
