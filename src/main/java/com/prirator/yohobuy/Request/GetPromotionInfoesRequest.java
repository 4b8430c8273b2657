/*
 * Fetches the cart's promotion offers through "yhb.shoppingcart.getPromotionInfos" and turns the
 * returned array into promotion detail objects, each with its own list of gift scope entries. The
 * buy_ids it sends come from ShoppingcartManager.currentCommonBuyIds, which
 * GetShoppingcartInfoRequest writes while it parses the common cart. That parse therefore has to
 * run first, or the ids will not match the current selection. getPromotionDetailsList drives the
 * parsing: each array element goes through getOnePromotionDetails, which calls
 * getPromotionScopeInfo once for each gift entry.
 */
package com.prirator.yohobuy.Request;

import com.prirator.yohobuy.Model.YOHOShoppingcartPromotionDetails;
import com.prirator.yohobuy.Model.YOHOShoppingcartPromotionScopeInfo;
import com.prirator.yohobuy.controller.ShoppingcartManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPromotionInfoesRequest extends BaseRequest {
	private String mType = "1";
	private String mShoppingKey;

	public GetPromotionInfoesRequest(String type, String shopping_key) {
		mType = type;
		mShoppingKey = shopping_key;
	}

	@Override
	protected String initType() {
		return "yhb.shoppingcart.getPromotionInfos";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", mType);
		// When shopping_key is null or empty, it is left out of the request entirely rather than
		// sent as an empty value.
		if (mShoppingKey != null && !"".equals(mShoppingKey))
			params.put("shopping_key", mShoppingKey);
		params.put("buy_ids", ShoppingcartManager.currentCommonBuyIds);
		// select_common and custom_select are always "1" for this request, whatever the cart
		// state.
		params.put("select_common", "1");
		params.put("custom_select", "1");
		return params;
	}

	/**
	 * Returns null when getDataArray() gives no array; otherwise it returns a list, which may be
	 * empty. Only promotions with no gift already marked selected are kept. For example, a
	 * promotion whose gift entries have is_selected "N" and "Y" is dropped.
	 */
	public List<YOHOShoppingcartPromotionDetails> getPromotionDetailsList() {
		List<YOHOShoppingcartPromotionDetails> mList = null;
		JSONArray array = getDataArray();
		if (array != null) {
			int size = array.length();
			mList = new ArrayList<YOHOShoppingcartPromotionDetails>();
			for (int i = 0; i < size; i++) {
				YOHOShoppingcartPromotionDetails mYOHOShoppingcartPromotionDetails = getOnePromotionDetails(array
						.optJSONObject(i));
				if (mYOHOShoppingcartPromotionDetails != null
						&& !mYOHOShoppingcartPromotionDetails.isSelected()) {
					mList.add(mYOHOShoppingcartPromotionDetails);
				}
			}
		}
		return mList;

	}

	private YOHOShoppingcartPromotionDetails getOnePromotionDetails(
			JSONObject obj) {
		YOHOShoppingcartPromotionDetails mPromotionDetails = null;
		if (obj != null) {

			int size;
			boolean isSelected = false;// 是否有赠品被选中
			// Starts as an empty list so that a promotion without gift_scope_info still gets a
			// non-null scope list. When the array is present, this list is replaced.
			List<YOHOShoppingcartPromotionScopeInfo> mPromotionScopeInfoList = new ArrayList<YOHOShoppingcartPromotionScopeInfo>();
			mPromotionDetails = new YOHOShoppingcartPromotionDetails();
			mPromotionDetails.setmId(obj.optString("id"));
			mPromotionDetails.setmName(obj.optString("name"));
			mPromotionDetails.setmPromotion_type(obj
					.optString("promotion_type"));
			mPromotionDetails.setmExtra_buy(obj.optString("extra_buy"));
			mPromotionDetails.setmGiftNum(obj.optString("gift_num"));
			JSONArray mGiftScopeInfoArray = obj.optJSONArray("gift_scope_info");
			if (mGiftScopeInfoArray != null) {
				size = mGiftScopeInfoArray.length();
				mPromotionScopeInfoList = new ArrayList<YOHOShoppingcartPromotionScopeInfo>();
				for (int i = 0; i < size; i++) {
					YOHOShoppingcartPromotionScopeInfo mPromotionScopeInfo = getPromotionScopeInfo(mGiftScopeInfoArray
							.optJSONObject(i));
					if (mPromotionScopeInfo != null) {
						// A single entry with is_selected exactly "Y" marks the whole promotion as
						// selected. Any other value, including the "" that optString returns for a
						// missing key, does not.
						if ("Y".equals(mPromotionScopeInfo.getmIsSelected()))
							isSelected = true;
						mPromotionScopeInfoList.add(mPromotionScopeInfo);
					}
				}

			}
			mPromotionDetails
					.setmYOHOShoppingcartPromotionScopeInfoList(mPromotionScopeInfoList);
			mPromotionDetails.setSelected(isSelected);
		}

		return mPromotionDetails;
	}

	/**
	 * Copies the gift entry fields as strings, and optString turns missing keys into empty
	 * strings. A null element gives null, which the caller skips.
	 */
	private YOHOShoppingcartPromotionScopeInfo getPromotionScopeInfo(
			JSONObject obj) {
		YOHOShoppingcartPromotionScopeInfo mPromotionScopeInfo = null;
		if (obj != null) {
			mPromotionScopeInfo = new YOHOShoppingcartPromotionScopeInfo();
			mPromotionScopeInfo.setmId(obj.optString("id"));
			mPromotionScopeInfo.setmProductName(obj.optString("product_name"));
			mPromotionScopeInfo.setmGoodsImageUrl(obj.optString("goods_img"));
			mPromotionScopeInfo.setmMarketPrice(obj.optString("market_price"));
			mPromotionScopeInfo.setmSalePrice(obj.optString("sale_price"));
			mPromotionScopeInfo.setmIsSelected(obj.optString("is_selected"));
			mPromotionScopeInfo.setmSelectNum(obj.optString("select_num"));
			mPromotionScopeInfo.setmSelectColorName(obj
					.optString("select_color_name"));
			mPromotionScopeInfo.setmSelectSizeName(obj
					.optString("select_size_name"));
			mPromotionScopeInfo.setmSelectSkcId(obj
					.optString("select_skc_id"));
			mPromotionScopeInfo.setmSelectSizeId(obj
					.optString("select_size_id"));
		}
		return mPromotionScopeInfo;
	}

}
