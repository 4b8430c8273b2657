/*
 * Fetches the shopping cart through "yhb.shoppingcart.getinfo" and splits the response into two
 * Shoppingcart objects supplied by the caller: the common cart and the presale cart.
 * getShoppingcart drives the work. analyzeCommonCart fills totals, goods and three promotion lists
 * from the common fields, analyzePreSellCart fills the advance_goods side, and the sum of both
 * item counts is stored in the ShoppingcartManager singleton. During parsing, the cart goods ids
 * marked is_buy are joined into the static fields ShoppingcartManager.currentCommonBuyIds and
 * currentPreSellBuyIds, and GetPromotionInfoesRequest reads the common one. getYohoShoppingGoods
 * and getYohoShoppingcartPromotion each map a single JSON object and return null for null input.
 */
package com.prirator.yohobuy.Request;

import android.util.Log;

import cn.cyretix.util.Logger;

import com.prirator.yohobuy.Model.Shoppingcart;
import com.prirator.yohobuy.Model.YOHOShoppingcartGoodsInfo;
import com.prirator.yohobuy.Model.YOHOShoppingcartPromotion;
import com.prirator.yohobuy.controller.ShoppingcartManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetShoppingcartInfoRequest extends BaseRequest {
	private String mShoppingKey;
	private String mBuyIds;
	/**
	 * When this is 0, buy_ids is not sent. Any other value sends mBuyIds and is also sent as
	 * custom_select.
	 */
	private int mCustomSelected;
	private int mSelectCommon = 1;// 0：否
						// 1：是

	public GetShoppingcartInfoRequest(String shopping_key) {
		// When only a key is given, mCustomSelected stays 0 and mBuyIds stays null, so the request
		// carries no buy_ids and custom_select is "0".
		mShoppingKey = shopping_key;
	}

	/**
	 * Calls the one-argument constructor for the key, then stores the ids and the selection flag
	 * that initContent reads.
	 */
	public GetShoppingcartInfoRequest(String shopping_key,String buy_ids,int customSelected){
		this(shopping_key);
		mBuyIds=buy_ids;
		mCustomSelected=customSelected;
	}
	
	
	@Override
	protected String initType() {
		return "yhb.shoppingcart.getinfo";
	}

	@Override
	protected Map<String, String> initContent() {
		Map<String, String> params = new HashMap<String, String>();
		if (mShoppingKey != null && !"".equals(mShoppingKey))
			params.put("shopping_key", mShoppingKey);
		if (mCustomSelected!=0) {
			//自定义选择时才传buy_ids
			params.put("buy_ids", mBuyIds);
			
			Log.v("buy_ids", "yhb.shoppingcart.getinfo: buyids "+mBuyIds);
		}
		// select_common is always "1" because no code here changes mSelectCommon. custom_select
		// copies the flag, so 1 becomes "1".
		params.put("select_common", mSelectCommon+"");
		params.put("custom_select", mCustomSelected+"");
		return params;
	}

	/**
	 * Returns true only when data is non-null and both parsers and the total update finish without
	 * throwing; any exception gives false. Both carts are filled in place, so the caller reads the
	 * results from the objects it passed in.
	 */
	public boolean getShoppingcart(Shoppingcart shoppingCart,Shoppingcart preSellShoppingcart){
		try {
			JSONObject data = getData();
			cn.cyretix.util.Logger.v("data", "data    "+data.toString());
			if (data != null) {
				analyzeCommonCart(data,shoppingCart);
				analyzePreSellCart(data,preSellShoppingcart);
				// The total covers both carts; for example, 3 common items plus 2 presale items
				// gives 5. This line must run after both parses, because it reads the item counts
				// they set.
				ShoppingcartManager.getInstance().setTotalNumInAllShoppingcart(shoppingCart.getmTotalNum()+preSellShoppingcart.getmTotalNum());
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	/**
	 * Each inner try returns on its first failure, so the setters after it are never called. A
	 * failing goods array therefore also leaves the promotion lists as they were. The outer empty
	 * catch swallows anything else, so the caller sees no error from this method.
	 */
	private void analyzeCommonCart(JSONObject data,Shoppingcart commonShoppingcart){
		List<YOHOShoppingcartGoodsInfo> mShoppingcartGoodsList = null;
		List<YOHOShoppingcartPromotion> mShoppingcartCommonPromotionList = null;
		List<YOHOShoppingcartPromotion> mShoppingcartGiftPromotionList = null;
		List<YOHOShoppingcartPromotion> mShoppingcartNeedPayPromotionList = null;
		// optInt and optDouble give 0 or NaN for a missing key instead of throwing. A NaN
		// sel_common_total_cut_cost is then replaced by the original cost minus the selected
		// amount; for example, 300 − 240 = 60.
		try{
			//common_goods_num
			commonShoppingcart.setmTotalNum(data.optInt("common_goods_num"));
			//sel_common_goods_amount
			commonShoppingcart.setmCommonTotalCost(data.optDouble("sel_common_goods_amount"));
			//sel_common_goods_num
			commonShoppingcart.setmSelectedGoodsNum(data.optInt("sel_common_goods_num"));
			//sel_common_original_total_cost
			commonShoppingcart.setmCostPrice(data.optDouble("sel_common_original_total_cost"));
			//sel_common_total_cut_cost
			commonShoppingcart.setmActivityPrice(data.optDouble("sel_common_total_cut_cost"));
			//common_shipping_cost
			commonShoppingcart.setmCommonShippingCost(data.optDouble("common_shipping_cost"));
			//fast_shipping_cost
			commonShoppingcart.setmFastShippingCost(data.optDouble("fast_shipping_cost"));
			//gain yohocoin num
			commonShoppingcart.setmGainYOHOCoinNum(data.optInt("gain_yohocoin_num"));
			//need_select_gift
			if("Y".equals(data.optString("need_select_gift"))){
				// need_select_gift counts as true only when it is exactly "Y". Anything else,
				// including a missing key, gives false.
				commonShoppingcart.setNeedSelectGift(true);
			}else{
				commonShoppingcart.setNeedSelectGift(false);
			}
			//计算应用的活动优惠总额
			if(Double.valueOf(commonShoppingcart.getmActivityPrice()).isNaN())
				commonShoppingcart.setmActivityPrice(commonShoppingcart.getmCostPrice() - commonShoppingcart.getmCommonTotalCost());
			//全选情况
			boolean isAllSelected = true;
			JSONArray mTempJsonArray = data.optJSONArray("main_goods");
			YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods;			
			// When main_goods is absent, the goods list is set to null. Neither
			// currentCommonBuyIds nor the all-selected flag is updated, so both keep their earlier
			// values.
			if (mTempJsonArray != null) {
				mShoppingcartGoodsList = new ArrayList<YOHOShoppingcartGoodsInfo>();
				try {
					int size = mTempJsonArray.length();
					boolean isBuy = false;
					// Collects the cart_goods_id of each item to buy, each followed by a comma,
					// for example "12,34,".
					StringBuilder sb = new StringBuilder();
					for(int i = 0; i < size; i ++){
						mYohoShoppingcartGoods = getYohoShoppingGoods(mTempJsonArray.optJSONObject(i));
						if(mYohoShoppingcartGoods != null){
							mShoppingcartGoodsList.add(mYohoShoppingcartGoods);
							isBuy = mYohoShoppingcartGoods.isBuy();
							if(isAllSelected){
								//如果以前全部选中，并且这一轮也选中
								if(isBuy && isAllSelected)
									isAllSelected = true;
								else
									isAllSelected = false;
							}
							if(isBuy)
								sb.append(mYohoShoppingcartGoods.getmCartGoodsId()).append(",");
						}
					}
					// Strips the trailing comma, so ids 12 and 34 become "12,34". When nothing is
					// selected, the value in ShoppingcartManager is cleared.
					if(sb.length() > 1){
						ShoppingcartManager.currentCommonBuyIds = sb.substring(0, sb.length() -1).toString();
						Log.v("currentCommonBuyIds", "currentCommonBuyIds "+ShoppingcartManager.currentCommonBuyIds);
					}else{
						ShoppingcartManager.currentCommonBuyIds = "";
					}
					
					commonShoppingcart.setAllSelected(isAllSelected);
				} catch (Exception e) {
					return;
				}
			}
			// This is null when main_goods is missing; otherwise it is the list of parsed items,
			// which may be empty.
			commonShoppingcart.setmShoppingcartGoods(mShoppingcartGoodsList);
			
			YOHOShoppingcartPromotion mYohoShoppingcartPromotion;

			// The three promotion arrays are parsed the same way. Each list is null when its key
			// is missing and empty when its array is empty.
			mTempJsonArray = data.optJSONArray("common_promotion");
			if (mTempJsonArray != null) {
				mShoppingcartCommonPromotionList = new ArrayList<YOHOShoppingcartPromotion>();			
				try {
					int size = mTempJsonArray.length();
					for(int i = 0; i < size; i ++){
						mYohoShoppingcartPromotion = getYohoShoppingcartPromotion(mTempJsonArray.optJSONObject(i));
						if(mYohoShoppingcartPromotion != null)
							mShoppingcartCommonPromotionList.add(mYohoShoppingcartPromotion);
					}
				}catch(Exception e){
					return;
				}
			}
			commonShoppingcart.setmShoppingcartCommonPromotion(mShoppingcartCommonPromotionList);
			
			mTempJsonArray = data.optJSONArray("gift_promotion");
			if (mTempJsonArray != null) {
				mShoppingcartGiftPromotionList = new ArrayList<YOHOShoppingcartPromotion>();
				try {
					int size = mTempJsonArray.length();
					for(int i = 0; i < size; i ++){
						mYohoShoppingcartPromotion = getYohoShoppingcartPromotion(mTempJsonArray.optJSONObject(i));
						if(mYohoShoppingcartPromotion != null)
							mShoppingcartGiftPromotionList.add(mYohoShoppingcartPromotion);
					}
				}catch(Exception e){
					return;
				}
			}
			commonShoppingcart.setmShoppingcartGiftPromotion(mShoppingcartGiftPromotionList);
			
			mTempJsonArray = data.optJSONArray("need_pay_promotion");
			if (mTempJsonArray != null) {
				mShoppingcartNeedPayPromotionList = new ArrayList<YOHOShoppingcartPromotion>();
				try {
					int size = mTempJsonArray.length();
					for(int i = 0; i < size; i ++){
						mYohoShoppingcartPromotion = getYohoShoppingcartPromotion(mTempJsonArray.optJSONObject(i));
						if(mYohoShoppingcartPromotion != null)
							mShoppingcartNeedPayPromotionList.add(mYohoShoppingcartPromotion);
					}
				}catch(Exception e){
					return;
				}	
			}
			commonShoppingcart.setmShoppingcartNeedPayPromotion(mShoppingcartNeedPayPromotionList);
		}catch(Exception e){
			
		}
		
	}
	
	/**
	 * Unlike the common-cart parser, this one has no try/catch. An exception here passes up to
	 * getShoppingcart, which then returns false.
	 */
	private void analyzePreSellCart(JSONObject data,Shoppingcart preSellShoppingcart){
		JSONArray mTempJsonArray = data.optJSONArray("advance_goods");
		YOHOShoppingcartGoodsInfo mYohoShoppingcartGoods;
		if (mTempJsonArray != null) {
			List<YOHOShoppingcartGoodsInfo> mPreSellShoppingcartGoodsList = new ArrayList<YOHOShoppingcartGoodsInfo>();
			
			int size = mTempJsonArray.length();
			// Follows the same rule as the common cart: it stays true until the first advance item
			// not marked for purchase.
			boolean isAllSelected = true;
			boolean isBuy = false;
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < size; i ++){
				mYohoShoppingcartGoods = getYohoShoppingGoods(mTempJsonArray.optJSONObject(i));
				if(mYohoShoppingcartGoods != null){
					mPreSellShoppingcartGoodsList.add(mYohoShoppingcartGoods);
					isBuy = mYohoShoppingcartGoods.isBuy();
					if(isAllSelected){
						//如果以前全部选中，并且这一轮也选中
						if(isBuy && isAllSelected)
							isAllSelected = true;
						else
							isAllSelected = false;
					}
					if(isBuy)
						sb.append(mYohoShoppingcartGoods.getmCartGoodsId()).append(",");
					
				}
			}
			// As with the common cart, the presale ids are cleared when nothing is selected.
			if(sb.length() > 1){
				ShoppingcartManager.currentPreSellBuyIds = sb.substring(0, sb.length() -1);
			}else{
				ShoppingcartManager.currentPreSellBuyIds = "";
			}
			preSellShoppingcart.setAllSelected(isAllSelected);
			preSellShoppingcart.setmShoppingcartGoods(mPreSellShoppingcartGoodsList);				
			
			//预售品总件数
			preSellShoppingcart.setmTotalNum(data.optInt("advance_goods_num"));
			//选择要结算的预售商品总金额
			preSellShoppingcart.setmCommonTotalCost(data.optDouble("sel_advance_goods_amount"));
			// The cost price is set equal to the selected amount, so the original and payable
			// totals match for presale.
			preSellShoppingcart.setmCostPrice(preSellShoppingcart.getmCommonTotalCost());
			preSellShoppingcart.setmSelectedGoodsNum(data.optInt("sel_advance_goods_num"));
			//普通商品 邮费
			preSellShoppingcart.setmCommonShippingCost(data.optDouble("common_shipping_cost"));
			//极速达 邮费
			preSellShoppingcart.setmFastShippingCost(data.optDouble("fast_shipping_cost"));
			preSellShoppingcart.setmGainYOHOCoinNum(data.optInt("gain_yohocoin_num"));
		}else{
			// Without advance_goods, only the goods list is cleared. Counts, costs, the
			// all-selected flag and currentPreSellBuyIds keep whatever values they held before.
			preSellShoppingcart.setmShoppingcartGoods(null);
		}
		
	}

	/**
	 * Maps one goods JSON object, and optString turns missing string keys into "". Null input
	 * gives null, which both callers skip.
	 */
	private YOHOShoppingcartGoodsInfo  getYohoShoppingGoods(JSONObject obj){
		YOHOShoppingcartGoodsInfo yohoShoppingcartGoods = null;
		if (obj != null) {
			yohoShoppingcartGoods = new YOHOShoppingcartGoodsInfo();
			yohoShoppingcartGoods.setmProductId(obj.optString("product_id"));
			yohoShoppingcartGoods.setmCartGoodsId(obj.optString("cart_goods_id"));
			yohoShoppingcartGoods.setmProductName(obj.optString("product_name"));
			yohoShoppingcartGoods.setmSizeName(obj.optString("size_name"));
			yohoShoppingcartGoods.setmColorName(obj.optString("color_name"));
			yohoShoppingcartGoods.setmMaxSort(obj.optString("max_sort"));
			yohoShoppingcartGoods.setmMiddleSort(obj.optString("middle_sort"));
			yohoShoppingcartGoods.setmSmallSort(obj.optString("small_sort"));
			yohoShoppingcartGoods.setmLastPrice(obj.optString("last_price"));
			yohoShoppingcartGoods.setmGoodsImage(obj.optString("goods_img"));
			yohoShoppingcartGoods.setmGoodsNum(obj.optString("num"));
			yohoShoppingcartGoods.setmGoodsType(obj.optString("type"));
			yohoShoppingcartGoods.setmCostPrice(obj.optString("sale_price"));
			String is_vip = obj.optString("is_vip");
			// is_vip counts only when it is exactly "Y".
			yohoShoppingcartGoods.setVip("Y".equals(is_vip));
			// optInt gives 0 for a missing or non-numeric is_buy, so any nonzero value, such as 1
			// or 2, marks the item for purchase.
			int is_buy = obj.optInt("is_buy");
			yohoShoppingcartGoods.setBuy(is_buy == 0 ? false:true);
			yohoShoppingcartGoods.setmExpectArrivalTime(obj.optString("expect_arrival_time"));
		}
		return yohoShoppingcartGoods;
	}

	/**
	 * Maps one promotion entry. is_selected is kept as a raw string rather than turned into a
	 * boolean.
	 */
	private YOHOShoppingcartPromotion getYohoShoppingcartPromotion(JSONObject obj){
		YOHOShoppingcartPromotion mPromotion = null;
		if (obj != null) {
			mPromotion = new YOHOShoppingcartPromotion();
			mPromotion.setmPromotionId(obj.optString("id"));
			mPromotion.setmPromotionName(obj.optString("name"));
			mPromotion.setmPromotionInfo(obj.optString("info"));
			mPromotion.setmPromotionType(obj.optString("promotion_type"));
			mPromotion.setmIsSelected(obj.optString("is_selected"));
		}
		return mPromotion;
	}
}
