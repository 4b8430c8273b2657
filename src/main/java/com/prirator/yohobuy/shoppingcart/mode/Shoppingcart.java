/*
 * Holds one shopping-cart response. The constructor reads the totals from the nested cart data,
 * then fills the goods, unavailable goods, pool items, promotion info, gift lists and matched gift
 * ids from top-level arrays through private helpers, and ends with the shipping prompt. Sold-out
 * goods and goods taken off the shelves land in one shared list, both flagged as invalid. Getters
 * hand out the stored lists themselves, so changes made through them alter this object.
 * clearShoppingCart resets the totals and drops the cart and promotion lists, but leaves the
 * parsed goods, pool and gift lists in place.
 */
package com.prirator.yohobuy.shoppingcart.mode;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.utils.FormatUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Shoppingcart extends RrtMsg implements Serializable {
	public static String COMMONGOODS = "commongoods";
	public static String PREGOODS = "pregoods";
	/**
	 * The UID is fixed, but serializing still needs every element type held in the list fields to
	 * be serializable, or Java serialization throws NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;
	// 现金购物车列表
	private List<YOHOShoppingcartGoodsInfo> mGoodsList = new ArrayList<YOHOShoppingcartGoodsInfo>();
	// 购物车失效/下架宝贝列表
	private List<YOHOShoppingcartGoodsInfo> mSoldOutGoodsList = new ArrayList<>();
	// 保税购物车列表
	private List<YohoShoppingGoodsPooListItem> shoppingGoodsPooList = new ArrayList<>();
	private String type;
	// 现金购物车商品价格
	private String mCommonTotalCost;
	// 现金订单商品件数
	private int mTotalNum;
	/**
	 * Read from gain_yoho_coin and reset to 0 by clearShoppingCart.
	 */
	private int mGainYOHOCoinNum;
	private String mIsUsing;
	// 店铺名称
	private String mTitle;

	// 购物车列表
	private List<YOHOShoppingcartGoodsInfo> mShoppingcartGoods;

	// 活动名称
	private List<YOHOShoppingcartPromotionInfo> mPromotionInfoList;
	// 赠品活动列表
	private List<YOHOShoppingcartPromotion> mShoppingcartGiftPromotion;
	// 特价活动列表
	private List<YOHOShoppingcartPromotion> mShoppingcartCommonPromotion;

	// 满足活动列表
	private List<YOHOShoppingcartPromotion> mShoppingcartNeedPayPromotion;
	// 符合享受的满赠活动的最后商品价格
	private String mLastAmount;
	// 选中商品数量
	private int mSelectedGoodsCount;
	// 商品数量
	private int mGoodsNum;
	// 规则字符串
	private String mPromotionFormula;
	// 赠品
	private List<YOHOShoppingcartPriceGift> mPriceGifts;
	// 自由赠品
	private List<YOHOShoppingcartPriceGift> mFreeGifts;
	
	// 全选
	private boolean isAllSelected;
	// 购物车数量
	private int mAmount;

	// 原商品价格
	private double mCostPrice;
	// 原商品活动后的价格
	private double mActivityPrice;
	// 普邮费
	private double mCommonShippingCost;
	// 顺丰邮费
	private double mFastShippingCost;
	// 是否需要选择赠品
	private boolean needSelectGift;
	/**
	 * Stays null when the response has no match_gift_ids array, but becomes an empty list for an
	 * empty array, so callers must check for null.
	 */
	private ArrayList<String> match_gift_ids;

	/**
	 * Read from the shipping_cost_prompt object and left null when that object is absent, as is
	 * shippingCostPrompt below.
	 */
	private String isShippingCostFree;

	private String shippingCostPrompt;

	public String getIsShippingCostFree() {

		return isShippingCostFree;
	}
	public ArrayList<String> getMatch_gift_ids() {
		return match_gift_ids;
	}
	public String getShippingCostPrompt() {

		return shippingCostPrompt;
	}

	/**
	 * Returns the live list, so adding or removing items through it changes this cart.
	 */
	public List<YohoShoppingGoodsPooListItem> getShoppingGoodsPooListItems() {
		return shoppingGoodsPooList;
	}
	public List<YOHOShoppingcartPromotionInfo> getShoppingcartPromotionInfo() {

		return mPromotionInfoList;
	}
	public double getmActivityPrice() {
		return mActivityPrice;
	}
	public int getmAmount() {
		return mAmount;
	}
	public double getmCommonShippingCost() {
		return mCommonShippingCost;
	}

	public String getmCommonTotalCost() {
		return mCommonTotalCost;
	}
	public double getmCostPrice() {
		return mCostPrice;
	}

	public double getmFastShippingCost() {
		return mFastShippingCost;
	}
	public List<YOHOShoppingcartPriceGift> getmFreeGifts() {
		return mFreeGifts;
	}

	public int getmGainYOHOCoinNum() {
		return mGainYOHOCoinNum;
	}
	/**
	 * getmGifts and getmPriceGifts read the same field, and setmGifts and setmPriceGifts write it,
	 * so either pair of names can be used.
	 */
	public List<YOHOShoppingcartPriceGift> getmGifts() {
		return mPriceGifts;
	}
	/**
	 * Returns the live list, which clearShoppingCart neither empties nor drops.
	 */
	public List<YOHOShoppingcartGoodsInfo> getmGoodsList() {
		return mGoodsList;
	}
	public int getmGoodsNum() {
		return mGoodsNum;
	}

	public String getmIsUsing() {
		return mIsUsing;
	}

	public String getmLastAmount() {
		return mLastAmount;
	}

	public List<YOHOShoppingcartPriceGift> getmPriceGifts() {
		return mPriceGifts;
	}

	public String getmPromotionFormula() {
		return mPromotionFormula;
	}

	public int getmSelectedGoodsCount() {
		return mSelectedGoodsCount;
	}

	public List<YOHOShoppingcartPromotion> getmShoppingcartCommonPromotion() {
		return mShoppingcartCommonPromotion;
	}
	public List<YOHOShoppingcartPromotion> getmShoppingcartGiftPromotion() {
		return mShoppingcartGiftPromotion;
	}
	public List<YOHOShoppingcartGoodsInfo> getmShoppingcartGoods() {
		return mShoppingcartGoods;
	}
	public List<YOHOShoppingcartPromotion> getmShoppingcartNeedPayPromotion() {
		return mShoppingcartNeedPayPromotion;
	}
	/**
	 * Returns null after clearShoppingCart, because that method drops this list.
	 */
	public List<YOHOShoppingcartGoodsInfo> getmSoldOutGoodsList() {
		return mSoldOutGoodsList;
	}

	public String getmTitle() {
		return mTitle;
	}
	public int getmTotalNum() {
		return mTotalNum;
	}
	public boolean isAllSelected() {
		return isAllSelected;
	}
	public boolean isNeedSelectGift() {
		return needSelectGift;
	}
	public void setAllSelected(boolean isAllSelected) {
		this.isAllSelected = isAllSelected;
	}

	public void setIsShippingCostFree(String isShippingCostFree) {
		this.isShippingCostFree = isShippingCostFree;
	}
	public void setMatch_gift_ids(ArrayList<String> match_gift_ids) {
		this.match_gift_ids = match_gift_ids;
	}
	public void setNeedSelectGift(boolean needSelectGift) {
		this.needSelectGift = needSelectGift;
	}
	public void setShippingCostPrompt(String shippingCostPrompt) {
		this.shippingCostPrompt = shippingCostPrompt;
	}
	public void setShoppingGoodsPooListItems(List<YohoShoppingGoodsPooListItem> shoppingGoodsPooList) {
		this.shoppingGoodsPooList = shoppingGoodsPooList;
	}
	public void setShoppingcartPromotionInfo(
			List<YOHOShoppingcartPromotionInfo> promotionInfoList) {
		this.mPromotionInfoList = promotionInfoList;
	}
	public void setmActivityPrice(double mActivityPrice) {
		this.mActivityPrice = mActivityPrice;
	}

	public void setmAmount(int mAmount) {
		this.mAmount = mAmount;
	}
	public void setmCommonShippingCost(double mCommonShippingCost) {
		this.mCommonShippingCost = mCommonShippingCost;
	}
	public void setmCommonTotalCost(String mCommonTotalCost) {
		this.mCommonTotalCost = mCommonTotalCost;
	}
	public void setmCostPrice(double mCostPrice) {
		this.mCostPrice = mCostPrice;
	}
	public void setmFastShippingCost(double mFastShippingCost) {
		this.mFastShippingCost = mFastShippingCost;
	}
	public void setmFreeGifts(List<YOHOShoppingcartPriceGift> mFreeGifts) {
		this.mFreeGifts = mFreeGifts;
	}
	public void setmGainYOHOCoinNum(int mGainYOHOCoinNum) {
		this.mGainYOHOCoinNum = mGainYOHOCoinNum;
	}
	public void setmGifts(List<YOHOShoppingcartPriceGift> mPriceGifts) {
		this.mPriceGifts = mPriceGifts;
	}

	public void setmGoodsList(List<YOHOShoppingcartGoodsInfo> mGoodsList) {
		this.mGoodsList = mGoodsList;
	}

	public void setmGoodsNum(int mGoodsNum) {
		this.mGoodsNum = mGoodsNum;
	}

	public void setmIsUsing(String mIsUsing) {
		this.mIsUsing = mIsUsing;
	}

	public void setmLastAmount(String mLastAmount) {
		this.mLastAmount = mLastAmount;
	}

	public void setmPriceGifts(List<YOHOShoppingcartPriceGift> mPriceGifts) {
		this.mPriceGifts = mPriceGifts;
	}
	public void setmPromotionFormula(String mPromotionFormula) {
		this.mPromotionFormula = mPromotionFormula;
	}
	public void setmSelectedGoodsCount(int mSelectedGoodsCount) {
		this.mSelectedGoodsCount = mSelectedGoodsCount;
	}
	public void setmShoppingcartCommonPromotion(
			List<YOHOShoppingcartPromotion> mShoppingcartCommonPromotion) {
		this.mShoppingcartCommonPromotion = mShoppingcartCommonPromotion;
	}
	public void setmShoppingcartGiftPromotion(
			List<YOHOShoppingcartPromotion> mShoppingcartGiftPromotion) {
		this.mShoppingcartGiftPromotion = mShoppingcartGiftPromotion;
	}
	public void setmShoppingcartGoods(
			List<YOHOShoppingcartGoodsInfo> mShoppingcartGoods) {
		this.mShoppingcartGoods = mShoppingcartGoods;
	}
	public void setmShoppingcartNeedPayPromotion(
			List<YOHOShoppingcartPromotion> mShoppingcartNeedPayPromotion) {
		this.mShoppingcartNeedPayPromotion = mShoppingcartNeedPayPromotion;
	}
	public void setmSoldOutGoodsList(
			List<YOHOShoppingcartGoodsInfo> mSoldOutGoodsList) {
		this.mSoldOutGoodsList = mSoldOutGoodsList;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public void setmTotalNum(int mTotalNum) {
		this.mTotalNum = mTotalNum;
	}

	public Shoppingcart() {
	}

	/**
	 * Reads a "shopping_cart_data" object. If it is absent, an empty object is read instead, so the
	 * totals take their default values. The type argument is only stored.
	 */
	public Shoppingcart(JSONObject json, String type) {
		this.type = type;
		JSONObject shopCatOrder = json.optJSONObject("shopping_cart_data");
		if (shopCatOrder == null) {
			shopCatOrder = new JSONObject();
		}
		// optString returns an empty string for a missing key, so the string fields read here
		// become "" rather than null.
		mCommonTotalCost = shopCatOrder.optString("order_amount");
		// mTotalNum and mGoodsNum both come from goods_count, so they start equal, and a missing
		// key gives 0 for both.
		mTotalNum = shopCatOrder.optInt("goods_count");
		mGainYOHOCoinNum = shopCatOrder.optInt("gain_yoho_coin");
		mLastAmount = shopCatOrder.optString("last_order_amount");
		if (mLastAmount != null) {
			// The field keeps the formatted text, not the raw last_order_amount value.
			mLastAmount = FormatUtil.formatGoodsPrice(mLastAmount);
		}
		mSelectedGoodsCount = shopCatOrder.optInt("selected_goods_count");
		mGoodsNum = shopCatOrder.optInt("goods_count");
		mPromotionFormula = shopCatOrder.optString("promotion_formula");
		// The order of these calls fixes the order of mSoldOutGoodsList. Sold-out entries are
		// appended first, then off-shelf entries, so with 2 sold-out and 1 off-shelf item the
		// off-shelf one sits at index 2. Each helper does nothing when its array is missing.
		getGoods(json.optJSONArray("goods_list"));
		getSoldOutGoods(json.optJSONArray("sold_out_goods_list"));
		getShelvesGoods(json.optJSONArray("off_shelves_goods_list"));
		getPool(json.optJSONArray("goods_pool_list"));
		// Unlike the goods and pool lists, which stay empty, these three fields and match_gift_ids
		// become null when their array is missing.
		mPromotionInfoList = getPromotionInfo(json.optJSONArray("promotion_info"));
		mPriceGifts = getPriceGift(json.optJSONArray("g_price_gift_list"));
		mFreeGifts = getPriceGift(json.optJSONArray("g_gift_list"));
		match_gift_ids = getMatchGiftIds(json.optJSONArray("match_gift_ids"));

		JSONObject free = json.optJSONObject("shipping_cost_prompt");
		if (free != null) {
			isShippingCostFree = free.optString("is_shipping_cost_free");
			shippingCostPrompt = free.optString("shipping_cost_tips");
		}
	}

	/**
	 * Appends to mGoodsList rather than replacing it, and flags only the first entry with
	 * setIsAllGiftPrice(true). With three goods, only index 0 is flagged. An entry that is not a
	 * JSON object reaches the goods constructor as null, because optJSONObject returns null for
	 * it.
	 */
	private void getGoods(JSONArray array) {
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.optJSONObject(i);
				YOHOShoppingcartGoodsInfo info = new YOHOShoppingcartGoodsInfo(
						jsonObject);
				if (i == 0) {
					info.setIsAllGiftPrice(true);
				}
				mGoodsList.add(info);
			}
		}
	}

	/**
	 * Stores each element in its string form, so [12, "a"] gives ["12", "a"], and a JSON null
	 * element becomes the text "null".
	 */
	private ArrayList<String> getMatchGiftIds(JSONArray array) {
		if (array == null) {

			return null;
		}
		ArrayList<String> giftIds = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			giftIds.add(array.opt(i).toString());

		}
		return giftIds;
	}

	/**
	 * Appends to shoppingGoodsPooList, which starts as an empty list, so an absent array leaves it
	 * empty rather than null.
	 */
	private void getPool(JSONArray array) {
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.optJSONObject(i);
				YohoShoppingGoodsPooListItem info = new YohoShoppingGoodsPooListItem(
						jsonObject);
				shoppingGoodsPooList.add(info);
			}
		}
	}
	/**
	 * Shared by the price-gift and free-gift lists. Entries that are not JSON objects are skipped,
	 * so [{...}, 5] yields one gift. An absent array yields null.
	 */
	private List<YOHOShoppingcartPriceGift> getPriceGift(JSONArray array) {
		if (array == null) {
			return null;
		} else {
			List<YOHOShoppingcartPriceGift> priceGifts = new ArrayList<YOHOShoppingcartPriceGift>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object != null) {
					YOHOShoppingcartPriceGift gift = new YOHOShoppingcartPriceGift(
							object);
					priceGifts.add(gift);
				}
			}
			return priceGifts;
		}
	}
	/**
	 * Copies four string fields from each object into a new info, and a missing key becomes an
	 * empty string. Entries that are not objects are skipped.
	 */
	private List<YOHOShoppingcartPromotionInfo> getPromotionInfo(JSONArray array) {
		if (array == null) {
			return null;
		} else {
			List<YOHOShoppingcartPromotionInfo> promotionInfos = new ArrayList<YOHOShoppingcartPromotionInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.optJSONObject(i);
				if (object != null) {
					YOHOShoppingcartPromotionInfo promotionInfo = new YOHOShoppingcartPromotionInfo();
					promotionInfo.setmPromotionId(object.optString("promotion_id"));
					promotionInfo.setmPromotionTitle(object.optString("promotion_title"));
					promotionInfo.setmCutdownAmount(object.optString("cutdown_amount"));
					promotionInfo.setmPromotionType(object.optString("promotion_type"));
					promotionInfos.add(promotionInfo);
				}
			}
			return promotionInfos;
		}
	}

	/**
	 * Off-shelf goods go into the same list as sold-out goods and get the same two flags, plus
	 * setmIsOffShelvesGoods(true), which is the only flag that tells the two kinds apart.
	 */
	private void getShelvesGoods(JSONArray array) {
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.optJSONObject(i);
				YOHOShoppingcartGoodsInfo info = new YOHOShoppingcartGoodsInfo(
						jsonObject);
				info.setInValidation(true);
				info.setmIsOffShelvesGoods(true);
				info.setLastSubPoll(true);
				mSoldOutGoodsList.add(info);
			}
		}
	}

	/**
	 * Sets setInValidation and setLastSubPoll to true but leaves the off-shelf flag unset.
	 */
	private void getSoldOutGoods(JSONArray array) {
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.optJSONObject(i);
				YOHOShoppingcartGoodsInfo info = new YOHOShoppingcartGoodsInfo(
						jsonObject);
				info.setInValidation(true);
				info.setLastSubPoll(true);
				mSoldOutGoodsList.add(info);
			}
		}
	}

	/**
	 * Resets the money and count totals, then empties and nulls the cart and promotion lists.
	 * Clearing before nulling also empties any of these lists a caller got from a getter earlier.
	 * mGoodsList, the pool list, gifts, promotion info, mLastAmount, mAmount and the goods and
	 * selection counts keep their values.
	 */
	public void clearShoppingCart() {
		// The total is held as a string, so it is reset to the text "0.0" rather than a number.
		setmCommonTotalCost("0.0");
		setmTotalNum(0);
		setmGainYOHOCoinNum(0);
		setmCostPrice(0);
		setmActivityPrice(0);
		setmCommonShippingCost(0);
		setmFastShippingCost(0);
		setmCostPrice(0);
		// Any of these lists may already be null, either never set or dropped by an earlier call,
		// so calling clearShoppingCart twice does not throw.
		if (mShoppingcartGoods != null) {
			mShoppingcartGoods.clear();
			mShoppingcartGoods = null;
		}
		if (mSoldOutGoodsList != null) {
			mSoldOutGoodsList.clear();
			mSoldOutGoodsList = null;
		}
		if (mShoppingcartCommonPromotion != null) {
			mShoppingcartCommonPromotion.clear();
			mShoppingcartCommonPromotion = null;
		}
		if (mShoppingcartGiftPromotion != null) {
			mShoppingcartGiftPromotion.clear();
			mShoppingcartGiftPromotion = null;
		}
		if (mShoppingcartNeedPayPromotion != null) {
			mShoppingcartNeedPayPromotion.clear();
			mShoppingcartNeedPayPromotion = null;
		}
	}

}
