/*
 * Builds a gift promotion from one JSON object. The constructor copies the promotion id, maximum
 * selection count, gift price, title, type and status as strings. It then turns each object inside
 * goods_list into a ProductSummary2 and keeps them, in order, in the list that getGiftGoods
 * returns. Setters can replace any field afterwards, including the whole goods list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 赠品活动
 */
public class GiftPromotion extends ApiResult{
	private static final long serialVersionUID = 1L ;
	private String  mPromotionId , mMaxSelectNumber , mGiftPrice , mPromotionTitle , mPromotionType;
	private String status;
	private List<ProductSummary2> mGiftGoods;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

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



	/**
	 * Returns the stored list itself rather than a copy, so changes made through it show up in
	 * this promotion.
	 */
	public List<ProductSummary2> getGiftGoods() {
		return mGiftGoods;
	}



	public void setGiftGoods(List<ProductSummary2> mGiftGoods) {
		this.mGiftGoods = mGiftGoods;
	}


	/**
	 * optString turns a missing key into an empty string, so the string fields hold "" rather than
	 * null after construction.
	 */
	public GiftPromotion(JSONObject object) {
		this.mPromotionId = object.optString("promotion_id");
		this.mMaxSelectNumber = object.optString("max_select_number");
		this.mGiftPrice = object.optString("gift_price");
		this.mPromotionTitle = object.optString("promotion_title");
		this.mPromotionType = object.optString("promotion_type");
		setStatus(object.optString("status")) ;
		// optJSONArray gives null when goods_list is absent or is not an array, and the list is
		// then left empty rather than null.
		JSONArray jarry = object.optJSONArray("goods_list");
    	List<ProductSummary2> list = new ArrayList<ProductSummary2>();
    	if (jarry != null) {
    		for (int i = 0; i < jarry.length(); i++) {
    			JSONObject obj =jarry.optJSONObject(i);
    			// Elements that are not objects are skipped. For example, goods_list [{...}, 5,
    			// {...}] yields two products, so the list can be shorter than the array.
    			if(obj != null){
    				list.add(new ProductSummary2(obj));
    			}
    		}
    	}
    	this.mGiftGoods = list;
	}
}
