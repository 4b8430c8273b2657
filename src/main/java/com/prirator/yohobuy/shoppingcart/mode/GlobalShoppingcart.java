/*
 * Builds a shopping cart model from a JSON response. The constructor reads summary totals from
 * global_cart_data.shopping_cart_data, then fills the normal goods groups, the sold-out list,
 * promotion info, price gifts and free gifts from sibling arrays of global_cart_data. Each goods
 * entry becomes a nested GlobalGoodInfo, flagged as normal or sold out by the parser that built
 * it. Several fields and lists are never filled by parsing and change only through their setters.
 * clearShoppingCart resets totals and releases lists on an object that is already built.
 */
package com.prirator.yohobuy.shoppingcart.mode;

import android.util.SparseArray;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.utils.FormatUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds parsed server values and UI state, such as the select-all and gift-selection flags, which
 * only the setters change.
 */
public class GlobalShoppingcart extends RrtMsg implements Serializable {

	private static final long serialVersionUID = 1L;
	private String mIsUsing;// 是否使用购物车
	private String mTitle;// 购物车
	/**
	 * Never parsed; it stays 0 unless setmAmount is called.
	 */
	private int mAmount;
	private boolean isAllSelected;// 全选checkbox的选中状态
	private boolean needSelectGift;// 是否需要选择赠品
	private int mSelectedGoodsCount;// 需在全选checkbox文字右侧显示的已选商品总数。
	private String mOrderAmount;// “全选”文字右侧的额度。
	private int mGoodsNum;// 结算按钮上的商品数目。
	private String mPromotionFormula;// 满减公式。
	private String mTariffAmountSelect;// 已选商品的税金是否已选择。
	private String mTariffAmountStr;// 已选商品的税金。
	private String mCommonTotalCost;// 总价
	/**
	 * mActivityPrice, mCostPrice and the two shipping costs are never parsed. They change only
	 * through setters and clearShoppingCart, which sets them to 0.0.
	 */
	private double mActivityPrice;// 活动价
	/**
	 * clearShoppingCart zeroes this count but leaves mGoodsNum as parsed.
	 */
	private int mTotalNum;// 全部商品数目
	private int mGainYOHOCoinNum;// 送hi币数目
	private String mLastAmount;// 产品小计
	private double mCostPrice;// 商品原价
	private double mCommonShippingCost; // 标准物流费用
	private double mFastShippingCost;// 打包快递费用

	/**
	 * Null when the response has no promotion_info array; an empty list when the array is present
	 * but empty.
	 */
	private List<YOHOShoppingcartPromotionInfo> mPromotionInfoList;// 活动信息

	/**
	 * Starts empty so getSoldOutGoods can append to it directly. clearShoppingCart sets it to
	 * null.
	 */
	private List<GlobalGoodInfo> mSoldOutGoodsList = new ArrayList<GlobalGoodInfo>(); // 已售罄
	/**
	 * Each key is the index of a group in the goods_list array, so keys run 0..n-1 in response
	 * order.
	 */
	private SparseArray<List<GlobalGoodInfo>> mGoodsList = new SparseArray<List<GlobalGoodInfo>>(); // 正常商品组

	/**
	 * Parsed from price_gift. getmGifts and getmPriceGifts both return this field.
	 */
	private List<YOHOShoppingcartPriceGift> mPriceGifts; // 换购商品组

	/**
	 * Parsed from gift_list by the same parser as the price gifts.
	 */
	private List<YOHOShoppingcartPriceGift> mFreeGifts; // 赠品信息

	/**
	 * The JSON constructor never fills these four lists. They are set only through their setters,
	 * and clearShoppingCart clears them and sets them to null.
	 */
	private List<YOHOShoppingcartGoodsInfo> mShoppingcartGoods;
	private List<YOHOShoppingcartPromotion> mShoppingcartCommonPromotion;
	private List<YOHOShoppingcartPromotion> mShoppingcartGiftPromotion;
	private List<YOHOShoppingcartPromotion> mShoppingcartNeedPayPromotion;

	/**
	 * Leaves primitives at zero or false and the strings null, with empty sold-out and goods
	 * containers, so callers can fill it through setters.
	 */
	public GlobalShoppingcart() {

	}

	/**
	 * Expects the shape {global_cart_data: {shopping_cart_data: {...}, goods_list,
	 * sold_out_goods_list, promotion_info, price_gift, gift_list}}.
	 */
	public GlobalShoppingcart(JSONObject json) {

		// Any exception ends parsing silently: values set so far are kept and the rest stay at
		// their defaults. If global_cart_data or shopping_cart_data is absent, optJSONObject
		// returns null and the next call throws. The object is then left as the no-argument
		// constructor would leave it.
		try {
			JSONObject GlobalCarData = json.optJSONObject("global_cart_data");
			JSONObject mCartData = GlobalCarData.optJSONObject("shopping_cart_data");
			// optString and optInt return "" and 0 for missing keys, so an absent total reads as
			// empty or zero instead of failing.
			mCommonTotalCost = mCartData.optString("order_amount");
			mTotalNum = mCartData.optInt("goods_count");
			mGainYOHOCoinNum = mCartData.optInt("gain_yoho_coin");
			mLastAmount = mCartData.optString("last_order_amount");
			// Only the reformatted subtotal from FormatUtil.formatGoodsPrice is stored; the raw
			// string is not kept.
			if (null != mLastAmount) {
				mLastAmount = FormatUtil.formatGoodsPrice(mLastAmount);
			}
			mSelectedGoodsCount = mCartData.optInt("selected_goods_count");
			mOrderAmount = mCartData.optString("str_order_amount");
			// Reads goods_count, the same key as mTotalNum, so both start equal.
			mGoodsNum = mCartData.optInt("goods_count");
			mPromotionFormula = mCartData.optString("promotion_formula");

			// The goods and sold-out parsers append into the fields set up at declaration. The
			// promotion and gift parsers return new lists that are assigned here.
			getGoods(GlobalCarData.optJSONArray("goods_list"));
			getSoldOutGoods(GlobalCarData.optJSONArray("sold_out_goods_list"));
			mPromotionInfoList = getPromotionInfo(GlobalCarData.optJSONArray("promotion_info"));
			mPriceGifts = getPriceGift(GlobalCarData.optJSONArray("price_gift"));
			// The same parser handles free gifts, so gift_list entries are also built as
			// YOHOShoppingcartPriceGift.
			mFreeGifts = getPriceGift(GlobalCarData.optJSONArray("gift_list"));

			// Read after the list parsers, so an exception escaping any of them leaves both tariff
			// strings null.
			mTariffAmountSelect = mCartData.optString("tariff_select");
			mTariffAmountStr = mCartData.optString("str_tariff_amount");

		} catch (Exception e) {
		}
	}

	/**
	 * goods_list is an array of arrays, and each inner array becomes one group under its outer
	 * index.
	 */
	private void getGoods(JSONArray jsonArray) {
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// A non-array entry gives null here. The length call below then throws outside the
				// inner try, which ends getGoods and the rest of the constructor's parsing.
				JSONArray goodsjson = jsonArray.optJSONArray(i);
				List<GlobalGoodInfo> goodsList = new ArrayList<GlobalGoodInfo>();
				for (int j = 0; j < goodsjson.length(); j++) {
					// The try covers a single item. A null or non-object entry makes the
					// GlobalGoodInfo constructor throw, and only that item is dropped: [[a, 5, b]]
					// yields group 0 holding a and b.
					try {
						JSONObject jsonObj = goodsjson.optJSONObject(j);
						GlobalGoodInfo goodsInfo = new GlobalGoodInfo(jsonObj);
						// Marks the item as a member of a normal group; isSoldOut stays false.
						goodsInfo.setIsNormal(true);
						goodsList.add(goodsInfo);
					} catch (Exception e) {
					}
				}
				// The group is stored even when it is empty, or when every item in it was dropped.
				mGoodsList.put(i, goodsList);
			}
		}
	}

	/**
	 * Shared by price_gift and gift_list. It returns null for an absent array; otherwise it
	 * returns a list that skips non-object entries, so [{..}, 3, {..}] yields two gifts.
	 */
	private List<YOHOShoppingcartPriceGift> getPriceGift(JSONArray jsonArray) {
		if (jsonArray == null) {
			return null;
		}
		List<YOHOShoppingcartPriceGift> priceGifts = new ArrayList<YOHOShoppingcartPriceGift>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj = jsonArray.optJSONObject(i);
			if (jsonObj != null) {
				YOHOShoppingcartPriceGift gift = new YOHOShoppingcartPriceGift(jsonObj);
				priceGifts.add(gift);
			}
		}
		return priceGifts;
	}

	/**
	 * Copies four string fields of each object entry into a new YOHOShoppingcartPromotionInfo,
	 * with missing keys becoming "". Absent arrays and non-object entries are handled as in
	 * getPriceGift.
	 */
	private List<YOHOShoppingcartPromotionInfo> getPromotionInfo(JSONArray jsonArray) {
		if (jsonArray == null) {
			return null;
		}

		List<YOHOShoppingcartPromotionInfo> promotions = new ArrayList<YOHOShoppingcartPromotionInfo>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj = jsonArray.optJSONObject(i);
			if (jsonObj != null) {
				YOHOShoppingcartPromotionInfo promotion = new YOHOShoppingcartPromotionInfo();
				promotion.setmPromotionId(jsonObj.optString("promotion_id"));
				promotion.setmPromotionTitle(jsonObj.optString("promotion_title"));
				promotion.setmCutdownAmount(jsonObj.optString("cutdown_amount"));
				promotion.setmPromotionType(jsonObj.optString("promotion_type"));

				promotions.add(promotion);
			}
		}
		return promotions;
	}

	/**
	 * Unlike getGoods, there is no per-item try. A non-object entry passes null to GlobalGoodInfo,
	 * and the exception ends parsing back in the constructor.
	 */
	private void getSoldOutGoods(JSONArray jsonArray) {
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.optJSONObject(i);
				GlobalGoodInfo goodsInfo = new GlobalGoodInfo(jsonObj);
				goodsInfo.setIsSoldOut(true);
				// Only the entry at index 0 is flagged first, so three items get the flags true,
				// false, false.
				if (i == 0) {
					goodsInfo.setIsFirstSoldOut(true);
				}
				// Appends rather than replaces; the constructor calls this once, on the initially
				// empty list.
				mSoldOutGoodsList.add(goodsInfo);
			}
		}
	}

	/**
	 * This resets totals and drops several lists by setting them to null, so their getters return
	 * null afterwards rather than an empty list. The goods groups are emptied; promotion info, price
	 * gifts and free gifts are left unchanged.
	 */
	public void clearShoppingCart() {
		// Only the cost, total count and coin fields are reset. The selected count, order amount
		// strings, goods number, formula, subtotal and tariff fields keep their parsed values.
		setmCommonTotalCost("0.0");
		setmTotalNum(0);
		setmGainYOHOCoinNum(0);
		setmCostPrice(0.0);
		setmActivityPrice(0.0);
		setmCommonShippingCost(0.0);
		setmFastShippingCost(0.0);
		setmCostPrice(0.0);
		// Each list is cleared before being dropped, which also empties it for any caller still
		// holding the reference from a getter.
		if (mShoppingcartGoods != null) {
			mShoppingcartGoods.clear();
			mShoppingcartGoods = null;
		}

		// The null checks let clearShoppingCart run more than once, because a second call finds
		// these lists already null.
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
		// The goods groups are emptied but kept, so getmGoodsList still returns the same
		// SparseArray unless setmGoodsList replaced it with null.
		if (mGoodsList != null) {
			mGoodsList.clear();
		}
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
	 * Returns mPriceGifts, the same list as getmPriceGifts.
	 */
	public List<YOHOShoppingcartPriceGift> getmGifts() {
		return mPriceGifts;
	}

	/**
	 * Returns the field itself, so changes a caller makes to the groups affect this cart.
	 */
	public SparseArray<List<GlobalGoodInfo>> getmGoodsList() {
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

	public String getmOrderAmount() {
		return mOrderAmount;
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
	 * Returns null after clearShoppingCart.
	 */
	public List<GlobalGoodInfo> getmSoldOutGoodsList() {
		return mSoldOutGoodsList;
	}

	public String getmTariffAmountSelect() {
		return mTariffAmountSelect;
	}

	public String getmTariffAmountStr() {
		return mTariffAmountStr;
	}

	public String getmTitle() {
		return mTitle;
	}

	public int getmTotalNum() {
		return mTotalNum;
	}

	/**
	 * Only setAllSelected changes this; nothing here derives it from the goods' isBuy flags.
	 */
	public boolean isAllSelected() {
		return isAllSelected;
	}

	public boolean isNeedSelectGift() {
		return needSelectGift;
	}

	public void setAllSelected(boolean isAllSelected) {
		this.isAllSelected = isAllSelected;
	}

	public void setNeedSelectGift(boolean needSelectGift) {
		this.needSelectGift = needSelectGift;
	}

	public void setShoppingcartPromotionInfo(List<YOHOShoppingcartPromotionInfo> shoppingcartPromotionInfo) {
		this.mPromotionInfoList = shoppingcartPromotionInfo;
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

	/**
	 * Writes mPriceGifts, exactly like setmPriceGifts.
	 */
	public void setmGifts(List<YOHOShoppingcartPriceGift> mGifts) {
		this.mPriceGifts = mGifts;
	}

	/**
	 * Passing null makes getmGoodsList return null and makes clearShoppingCart skip the goods
	 * step.
	 */
	public void setmGoodsList(SparseArray<List<GlobalGoodInfo>> goodsList) {
		this.mGoodsList = goodsList;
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

	public void setmOrderAmount(String mOrderAmount) {
		this.mOrderAmount = mOrderAmount;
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

	public void setmShoppingcartCommonPromotion(List<YOHOShoppingcartPromotion> mShoppingcartCommonPromotion) {
		this.mShoppingcartCommonPromotion = mShoppingcartCommonPromotion;
	}

	public void setmShoppingcartGiftPromotion(List<YOHOShoppingcartPromotion> mShoppingcartGiftPromotion) {
		this.mShoppingcartGiftPromotion = mShoppingcartGiftPromotion;
	}

	public void setmShoppingcartGoods(List<YOHOShoppingcartGoodsInfo> mShoppingcartGoods) {
		this.mShoppingcartGoods = mShoppingcartGoods;
	}

	public void setmShoppingcartNeedPayPromotion(List<YOHOShoppingcartPromotion> mShoppingcartNeedPayPromotion) {
		this.mShoppingcartNeedPayPromotion = mShoppingcartNeedPayPromotion;
	}

	public void setmSoldOutGoodsList(List<GlobalGoodInfo> mSoldOutGoodsList) {
		this.mSoldOutGoodsList = mSoldOutGoodsList;
	}

	public void setmTariffAmountSelect(String mTariffAmountSelect) {
		this.mTariffAmountSelect = mTariffAmountSelect;
	}

	public void setmTariffAmountStr(String mTariffAmountStr) {
		this.mTariffAmountStr = mTariffAmountStr;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public void setmTotalNum(int mTotalNum) {
		this.mTotalNum = mTotalNum;
	}

	/**
	 * 购物车商品
	 */
	public static class GlobalGoodInfo {

		/**
		 * Each string field is copied from the item JSON under the key of the same name, and
		 * missing keys become "".
		 */
		private String uid;
		private String product_skn;
		private String product_skc;
		private String product_sku;
		private String buy_number;
		private String selected;
		private String buy_limit;
		private String product_name;
		private String brand_id;
		private String sort_one;
		private String sort_two;
		private String sort_three;
		private String is_limited;
		private String color_id;
		private String color_name;
		private String size_name;
		private String last_price;
		private String storage_number;
		private String subtotal;
		private String str_subtotal;
		private String country_name;
		private String product_source_content;
		private String goods_images;
		/**
		 * isBuy is derived from selected at construction. isSoldOut, isFirstSoldOut and isNormal
		 * are set by the cart parsers. isLine and isTile change only through their setters.
		 */
		private boolean isBuy;
		private boolean isLine;
		private boolean isTile;
		private boolean isSoldOut;
		private boolean isFirstSoldOut;
		private boolean isNormal;
		private String tariff_select;
		private String tariff_price;
		private String tax_info;

		/**
		 * Leaves every string null and every flag false.
		 */
		public GlobalGoodInfo() {

		}

		/**
		 * json must be non-null, because the first optString call throws otherwise. This is how
		 * the cart parsers reject null entries.
		 */
		public GlobalGoodInfo(JSONObject json) {
			// 购物车Tab下-列表页-购物车数据
			this.uid = json.optString("uid");
			this.product_skn = json.optString("product_skn");
			this.product_skc = json.optString("product_skc");
			this.product_sku = json.optString("product_sku");
			this.buy_number = json.optString("buy_number");
			this.selected = json.optString("selected");
			this.buy_limit = json.optString("buy_limit");
			this.product_name = json.optString("product_name");
			this.brand_id = json.optString("brand_id");
			this.sort_one = json.optString("sort_one");
			this.sort_two = json.optString("sort_two");
			this.sort_three = json.optString("sort_three");
			this.is_limited = json.optString("is_limited");
			this.color_id = json.optString("color_id");
			this.color_name = json.optString("color_name");
			this.size_name = json.optString("size_name");
			this.last_price = json.optString("last_price");
			this.storage_number = json.optString("storage_number");
			this.subtotal = json.optString("subtotal");
			this.str_subtotal = json.optString("str_subtotal");
			this.country_name = json.optString("country_name");
			this.product_source_content = json.optString("product_source_content");
			this.goods_images = json.optString("goods_images");
			// Only the exact string "Y" counts as chosen; "y", "1" or a missing key give false.
			this.isBuy = "Y".equals(json.optString("selected"));
			// Tariff and tax values stay raw strings, and no numeric parsing happens here.
			this.tariff_select = json.optString("tariff_select");
			this.tariff_price = json.optString("tariff_price");
			this.tax_info = json.optString("tax_info");
		}

		public String getBrand_id() {
			return brand_id;
		}

		public String getBuy_limit() {
			return buy_limit;
		}

		public String getBuy_number() {
			return buy_number;
		}

		public String getColor_id() {
			return color_id;
		}

		public String getColor_name() {
			return color_name;
		}

		public String getCountry_name() {
			return country_name;
		}

		public String getGoods_images() {
			return goods_images;
		}

		public String getIs_limited() {
			return is_limited;
		}

		public String getLast_price() {
			return last_price;
		}

		public String getProduct_name() {
			return product_name;
		}

		public String getProduct_skc() {
			return product_skc;
		}

		public String getProduct_skn() {
			return product_skn;
		}

		public String getProduct_sku() {
			return product_sku;
		}

		public String getProduct_source_content() {
			return product_source_content;
		}

		public String getSelected() {
			return selected;
		}

		public String getSize_name() {
			return size_name;
		}

		public String getSort_one() {
			return sort_one;
		}

		public String getSort_three() {
			return sort_three;
		}

		public String getSort_two() {
			return sort_two;
		}

		public String getStorage_number() {
			return storage_number;
		}

		public String getStr_subtotal() {
			return str_subtotal;
		}

		public String getSubtotal() {
			return subtotal;
		}

		public String getTariff_price() {
			return tariff_price;
		}

		public String getTariff_select() {
			return tariff_select;
		}

		public String getTax_info() {
			return tax_info;
		}

		public String getUid() {
			return uid;
		}

		public boolean isBuy() {
			return isBuy;
		}

		public boolean isFirstSoldOut() {
			return isFirstSoldOut;
		}

		public boolean isLine() {
			return isLine;
		}

		public boolean isNormal() {
			return isNormal;
		}

		public boolean isSoldOut() {
			return isSoldOut;
		}

		public boolean isTile() {
			return isTile;
		}

		public void setBrand_id(String brand_id) {
			this.brand_id = brand_id;
		}

		public void setBuy_limit(String buy_limit) {
			this.buy_limit = buy_limit;
		}

		public void setBuy_number(String buy_number) {
			this.buy_number = buy_number;
		}

		public void setColor_id(String color_id) {
			this.color_id = color_id;
		}

		public void setColor_name(String color_name) {
			this.color_name = color_name;
		}

		public void setCountry_name(String country_name) {
			this.country_name = country_name;
		}

		public void setGoods_images(String goods_images) {
			this.goods_images = goods_images;
		}

		public void setIsBuy(boolean isBuy) {
			this.isBuy = isBuy;
		}

		public void setIsFirstSoldOut(boolean isFirstSoldOut) {
			this.isFirstSoldOut = isFirstSoldOut;
		}

		public void setIsLine(boolean isLine) {
			this.isLine = isLine;
		}

		public void setIsNormal(boolean isNormal) {
			this.isNormal = isNormal;
		}

		public void setIsSoldOut(boolean isSoldOut) {
			this.isSoldOut = isSoldOut;
		}

		public void setIsTile(boolean isTile) {
			this.isTile = isTile;
		}

		public void setIs_limited(String is_limited) {
			this.is_limited = is_limited;
		}

		public void setLast_price(String last_price) {
			this.last_price = last_price;
		}

		public void setProduct_name(String product_name) {
			this.product_name = product_name;
		}

		public void setProduct_skc(String product_skc) {
			this.product_skc = product_skc;
		}

		public void setProduct_skn(String product_skn) {
			this.product_skn = product_skn;
		}

		public void setProduct_sku(String product_sku) {
			this.product_sku = product_sku;
		}

		public void setProduct_source_content(String product_source_content) {
			this.product_source_content = product_source_content;
		}

		/**
		 * setSelected does not update isBuy, and setIsBuy does not update selected, so the two can
		 * disagree after construction.
		 */
		public void setSelected(String selected) {
			this.selected = selected;
		}

		public void setSize_name(String size_name) {
			this.size_name = size_name;
		}

		public void setSort_one(String sort_one) {
			this.sort_one = sort_one;
		}

		public void setSort_three(String sort_three) {
			this.sort_three = sort_three;
		}

		public void setSort_two(String sort_two) {
			this.sort_two = sort_two;
		}

		public void setStorage_number(String storage_number) {
			this.storage_number = storage_number;
		}

		public void setStr_subtotal(String str_subtotal) {
			this.str_subtotal = str_subtotal;
		}

		public void setSubtotal(String subtotal) {
			this.subtotal = subtotal;
		}

		public void setTariff_price(String tariff_price) {
			this.tariff_price = tariff_price;
		}

		public void setTariff_select(String tariff_select) {
			this.tariff_select = tariff_select;
		}

		public void setTax_info(String tax_info) {
			this.tax_info = tax_info;
		}

		public void setUid(String uid) {
			this.uid = uid;
		}


	}
}
