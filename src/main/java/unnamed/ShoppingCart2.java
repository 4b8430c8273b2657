/*
 * Turns a shopping-cart response JSON into a serializable model holding valid goods, invalid
 * goods, selected and unselected sale pools, promotion and gift lists, totals, and shipping and
 * price-drop prompts. The two-argument constructor reads totals from the nested
 * "shopping_cart_data" object and then runs private parsers in a fixed order. Some parsers append
 * into list fields that field initializers create before the constructor body runs. The others
 * return a fresh list, or null when their array is absent. Getters and setters hand out and store
 * the live references. clearShoppingCart zeroes totals and drops several lists.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.prirator.yohobuy.utils.FormatUtil;

/**
 * Java serialization writes every non-transient field, so each object placed in these lists must
 * itself be serializable or writing an instance throws NotSerializableException.
 */
public class ShoppingCart2  extends ApiResult  implements Serializable {

	private static final long serialVersionUID = 1L;
	public static String COMMONGOODS="commongoods";
	public static String PREGOODS="pregoods";
	/**
	 * Set only by the two-argument constructor. The no-argument constructor leaves it null, and no
	 * accessor reads it here.
	 */
	private String type;//区分普通商品，预售商品
	// 商品列表
	private List<ShoppingCartGoodsInfo> mGoodsList = new ArrayList<ShoppingCartGoodsInfo>();
	// 失效和下架的商品列表
	private List<ShoppingCartGoodsInfo> mSoldOutGoodsList = new ArrayList<ShoppingCartGoodsInfo>();
	
	//选中状态的pool列表
	private List<SalePool> shoppingGoodsPooList  = new ArrayList<SalePool>();
	
	//非选中状态的pool列表
	private List<SalePool> shoppingSoldPooList = new ArrayList<SalePool>();
	
	/**
	 * Kept as the raw string from "order_amount", so it is "" when the key is absent.
	 * clearShoppingCart resets it to "0.0".
	 */
	private String mCommonTotalCost;// 商品总金额,  获取的是全部商品金额
	/**
	 * Read from the same "goods_count" key as mGoodsNum, so the two start equal. Only this one is
	 * zeroed by clearShoppingCart, so they can drift apart afterwards.
	 */
	private int mTotalNum; // 商品总数量, 获取的是全部商品数量
	/**
	 * Read with optInt, so it is 0 when the key is missing or not numeric.
	 */
	private int mGainYOHOCoinNum;// 可获得的v币
	
	/**
	 * Unlike the other amounts, this one is passed through FormatUtil.formatGoodsPrice when
	 * parsed.
	 */
	private String mLastAmount;//勾选商品总金额

	/**
	 * This and the next two promotion lists are never filled by the constructor. They stay null
	 * until a setter supplies a list.
	 */
	private List<Object> mShoppingcartCommonPromotion;// 通用优惠
	
	private List<Object> mShoppingcartGiftPromotion;// 赠品优惠

	private List<Object> mShoppingcartNeedPayPromotion;// 去化优惠金额, 折扣金额
	
	/**
	 * Separate from mGoodsList. The constructor fills mGoodsList and leaves this field null.
	 */
	private List<ShoppingCartGoodsInfo> mShoppingcartGoods;// 商品列表

	private int mSelectedGoodsCount;// 已选中商品个数
	
	private int mGoodsNum; //goods_count
	// promotion_formula ,promotion_info
	private String mPromotionFormula;
	/**
	 * Null when "promotion_info" is absent. An empty list means the array existed but held no
	 * objects.
	 */
	private List<CutdownPromotionInfo> mPromotionInfoList;

	//赠品
	private List<GiftPromotion> mPriceGifts;
	
	/**
	 * Built by the same getPriceGift parser as mPriceGifts, but from "g_gift_list". It is null
	 * when that array is absent.
	 */
	private List<GiftPromotion> mFreeGifts;
	
	/**
	 * Holds each element of "match_gift_ids" converted to text. It is null when the array is
	 * absent.
	 */
	private ArrayList<String> match_gift_ids;
	
	/**
	 * Stays null when "shipping_cost_prompt" is missing. It becomes "" when the object exists but
	 * lacks the key, because optString falls back to an empty string.
	 */
	private String isShippingCostFree;//判断是否加运费
	private String shippingCostPrompt;//包邮提示语
	
	private String productPriceDownPrompt;//商品降价提示语
	/**
	 * Never parsed, so it stays 0 unless the setter is called.
	 */
	private int firstPriceDownProductPosition;
	/**
	 * Never parsed, so it starts false and changes only through setAllSelected.
	 */
	private boolean isAllSelected;
	
	
	
	
	//邮费提示语
	public String getIsShippingCostFree() {
		return isShippingCostFree;
	}
	public void setIsShippingCostFree(String isShippingCostFree) {
		this.isShippingCostFree = isShippingCostFree;
	}
	public String getShippingCostPrompt() {
		return shippingCostPrompt;
	}
	public void setShippingCostPrompt(String shippingCostPrompt) {
		this.shippingCostPrompt = shippingCostPrompt;
	}
	public String getProductPriceDownPrompt() {
		return productPriceDownPrompt;
	}
	public void setProductPriceDownPrompt(String productPriceDownPrompt) {
		this.productPriceDownPrompt = productPriceDownPrompt;
	}
	public int getFirstPriceDownProductPosition() {
		return firstPriceDownProductPosition;
	}
	public void setFirstPriceDownProductPosition(
			int firstPriceDownProductPosition) {
		this.firstPriceDownProductPosition = firstPriceDownProductPosition;
	}
	/**
	 * Returns the parsed list itself, or null when the response had no "match_gift_ids" array.
	 */
	public ArrayList<String> getMatch_gift_ids() {
		return match_gift_ids;
	}
	public void setMatch_gift_ids(ArrayList<String> match_gift_ids) {
		this.match_gift_ids = match_gift_ids;
	}
	
	/**
	 * Leaves the initialized lists empty, the other lists and strings null, and the numbers 0.
	 */
	public ShoppingCart2() {}
	
	 /**
	  * 构造器
	  * @param json
	  */
	public ShoppingCart2(JSONObject json,String type) {
		this.type = type;
		// optJSONObject returns null both when the key is missing and when its value is not an
		// object.
		JSONObject shopping = json.optJSONObject("shopping_cart_data");
		if (shopping == null) {
			// An empty object in place of null lets every later optString/optInt read return its
			// default ("" or 0) instead of throwing NullPointerException.
			shopping = new JSONObject();
		}
		mCommonTotalCost = shopping.optString("order_amount");
		mTotalNum = shopping.optInt("goods_count");
		mGainYOHOCoinNum = shopping.optInt("gain_yoho_coin");
		mLastAmount = shopping.optString("last_order_amount");
		if (mLastAmount!=null) {
			// When "last_order_amount" is absent, optString yields "", so the formatter receives
			// an empty string.
			mLastAmount = FormatUtil.formatGoodsPrice(mLastAmount);
		}
		mSelectedGoodsCount = shopping.optInt("selected_goods_count");
		
		mGoodsNum = shopping.optInt("goods_count");
		
		// The parser calls after this line must keep their order. getSoldOutGoods runs before
		// getShelvesGoods, so sold-out goods come before off-shelf goods in the shared
		// mSoldOutGoodsList.
		mPromotionFormula = shopping.optString("promotion_formula");
		//商品列表
		getGoods(json.optJSONArray("goods_list"));
		// 失效商品列表
		getSoldOutGoods(json.optJSONArray("sold_out_goods_list"));
		// 下架商品列表
		getShelvesGoods(json.optJSONArray("off_shelves_goods_list"));
		//有效的pool列表
		getPool(json.optJSONArray("goods_pool_list"));
		//满足优惠列表
		mPromotionInfoList = getPromotionInfo(json.optJSONArray("promotion_info"));
		//失效的pool列表
		getSoldOutPool(json.optJSONArray("sold_out_goods_pool"));
		//价格赠品
		mPriceGifts = getPriceGift(json.optJSONArray("g_price_gift_list"));
		//免费赠品
		mFreeGifts = getPriceGift(json.optJSONArray("g_gift_list"));
	   //匹配的赠品id列表
	   match_gift_ids = getMatchGiftIds(json.optJSONArray("match_gift_ids"));
	   JSONObject shipping_cost = json.optJSONObject("shipping_cost_prompt");
	   // Both shipping fields keep their null defaults when the response has no
	   // "shipping_cost_prompt" object.
	   if(shipping_cost !=null){
		   isShippingCostFree = shipping_cost.optString("is_shipping_cost_free");
		   shippingCostPrompt = shipping_cost.optString("shipping_cost_tips");
	   }
		JSONObject price_down_json = json.optJSONObject("price_down_prompt");
		// Without a "price_down_prompt" object the prompt stays null. With the object but without
		// "price_down_tips" it becomes "".
		if(price_down_json !=null){
			productPriceDownPrompt = price_down_json.optString("price_down_tips");
		}
	}
	public List<SalePool> getShoppingSoldPooList() {
		return shoppingSoldPooList;
	}
	public void setShoppingSoldPooList(List<SalePool> shoppingSoldPooList) {
		this.shoppingSoldPooList = shoppingSoldPooList;
	}
	/**
	 * Returns the live pool list filled from "goods_pool_list", so callers that modify it change
	 * this cart's state.
	 */
	public List<SalePool> getShoppingGoodsPooListItems() {
		return shoppingGoodsPooList;
	}
	public void setShoppingGoodsPooListItems(List<SalePool> shoppingGoodsPooList) {
		this.shoppingGoodsPooList = shoppingGoodsPooList;
	}
	
	public int getmSelectedGoodsCount() {
		return mSelectedGoodsCount;
	}
	public void setmSelectedGoodsCount(int mSelectedGoodsCount) {
		this.mSelectedGoodsCount = mSelectedGoodsCount;
	}
	/**
	 * @Title: getmLastAmount
	 * @Description: 获得选中的商品总金额
	 * @return String   返回类型
	 */
	public String getmLastAmount() {
		return mLastAmount;
	}
	public void setmLastAmount(String mLastAmount) {
		this.mLastAmount = mLastAmount;
	}
	/**
	 * @Title: getmPromotionFormula
	 * @Description: 满减优惠策略
	 * @return String    返回类型
	 */
	public String getmPromotionFormula() {
		return mPromotionFormula;
	}
	public void setmPromotionFormula(String mPromotionFormula) {
		this.mPromotionFormula = mPromotionFormula;
	}

	/**
	 * @Title: getmPriceGifts
	 * @Description: 满减赠品
	 * @return List<GiftPromotion>    返回类型
	 */
	public List<GiftPromotion> getmPriceGifts() {
		return mPriceGifts;
	}
	public void setmPriceGifts(List<GiftPromotion> mPriceGifts) {
		this.mPriceGifts = mPriceGifts;
	}
	/**
	 * @return the mFreeGifts
	 */
	public List<GiftPromotion> getmFreeGifts() {
		return mFreeGifts;
	}
	/**
	 * @param mFreeGifts the mFreeGifts to set
	 */
	public void setmFreeGifts(List<GiftPromotion> mFreeGifts) {
		this.mFreeGifts = mFreeGifts;
	}
	/**
	 * @return the mPriceGifts
	 */
	public List<GiftPromotion> getmGifts() {
		return mPriceGifts;
	}
	/**
	 * @param mGifts the mPriceGifts to set
	 */
	public void setmGifts(List<GiftPromotion> mGifts) {
		this.mPriceGifts = mGifts;
	}
	/**
	 * @return the mPromotionInfoList
	 */
	public List<CutdownPromotionInfo> getShoppingcartPromotionInfo() {
		return mPromotionInfoList;
	}
	/**
	 * @param mPromotionInfoList the mPromotionInfoList to set
	 */
	public void setShoppingcartPromotionInfo(List<CutdownPromotionInfo> mPromotionInfoList) {
		this.mPromotionInfoList = mPromotionInfoList;
	}
	/**
	 * @return the mGoodsList
	 */
	public List<ShoppingCartGoodsInfo> getmGoodsList() {
		return mGoodsList;
	}
	/**
	 * @param mGoodsList the mGoodsList to set
	 */
	public void setmGoodsList(List<ShoppingCartGoodsInfo> mGoodsList) {
		this.mGoodsList = mGoodsList;
	}
	/**
	 * @return the mTitle
	 */
	public String getmTitle() {
		return mTitle;
	}
	/**
	 * @param mTitle the mTitle to set
	 */
	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	/**
	 * @return the mIsUsing
	 */
	public String getmIsUsing() {
		return mIsUsing;
	}
	/**
	 * @param mIsUsing the mIsUsing to set
	 */
	public void setmIsUsing(String mIsUsing) {
		this.mIsUsing = mIsUsing;
	}
	/**
	 * @return the mAmount
	 */
	public int getmAmount() {
		return mAmount;
	}
	/**
	 * @param mAmount the mAmount to set
	 */
	public void setmAmount(int mAmount) {
		this.mAmount = mAmount;
	}
	/**
	 * @return the mCommonTotalCost
	 */
	public String getmCommonTotalCost() {
		return mCommonTotalCost;
	}
	/**
	 * @param mCommonTotalCost the mCommonTotalCost to set
	 */
	public void setmCommonTotalCost(String mCommonTotalCost) {
		this.mCommonTotalCost = mCommonTotalCost;
	}
	/**
	 * @return the mTotalNum
	 */
	public int getmTotalNum() {
		return mTotalNum;
	}
	/**
	 * @param mTotalNum the mTotalNum to set
	 */
	public void setmTotalNum(int mTotalNum) {
		this.mTotalNum = mTotalNum;
	}
	/**
	 * @return the mGainYOHOCoinNum
	 */
	public int getmGainYOHOCoinNum() {
		return mGainYOHOCoinNum;
	}
	/**
	 * @param mGainYOHOCoinNum the mGainYOHOCoinNum to set
	 */
	public void setmGainYOHOCoinNum(int mGainYOHOCoinNum) {
		this.mGainYOHOCoinNum = mGainYOHOCoinNum;
	}
	/**
	 * @return the mShoppingcartGoods
	 */
	public List<ShoppingCartGoodsInfo> getmShoppingcartGoods() {
		return mShoppingcartGoods;
	}
	/**
	 * @param mShoppingcartGoods the mShoppingcartGoods to set
	 */
	public void setmShoppingcartGoods(
			List<ShoppingCartGoodsInfo> mShoppingcartGoods) {
		this.mShoppingcartGoods = mShoppingcartGoods;
	}
	/**
	 * @return the mSoldOutGoodsList
	 */
	public List<ShoppingCartGoodsInfo> getmSoldOutGoodsList() {
		return mSoldOutGoodsList;
	}
	/**
	 * @param mSoldOutGoodsList the mSoldOutGoodsList to set
	 */
	public void setmSoldOutGoodsList(List<ShoppingCartGoodsInfo> mSoldOutGoodsList) {
		this.mSoldOutGoodsList = mSoldOutGoodsList;
	}
	/**
	 * @return the mShoppingcartCommonPromotion
	 */
	public List<Object> getmShoppingcartCommonPromotion() {
		return mShoppingcartCommonPromotion;
	}
	/**
	 * @param mShoppingcartCommonPromotion the mShoppingcartCommonPromotion to set
	 */
	public void setmShoppingcartCommonPromotion(
			List<Object> mShoppingcartCommonPromotion) {
		this.mShoppingcartCommonPromotion = mShoppingcartCommonPromotion;
	}
	/**
	 * @return the mShoppingcartGiftPromotion
	 */
	public List<Object> getmShoppingcartGiftPromotion() {
		return mShoppingcartGiftPromotion;
	}
	/**
	 * @param mShoppingcartGiftPromotion the mShoppingcartGiftPromotion to set
	 */
	public void setmShoppingcartGiftPromotion(
			List<Object> mShoppingcartGiftPromotion) {
		this.mShoppingcartGiftPromotion = mShoppingcartGiftPromotion;
	}
	/**
	 * @return the mShoppingcartNeedPayPromotion
	 */
	public List<Object> getmShoppingcartNeedPayPromotion() {
		return mShoppingcartNeedPayPromotion;
	}
	/**
	 * @param mShoppingcartNeedPayPromotion the mShoppingcartNeedPayPromotion to set
	 */
	public void setmShoppingcartNeedPayPromotion(
			List<Object> mShoppingcartNeedPayPromotion) {
		this.mShoppingcartNeedPayPromotion = mShoppingcartNeedPayPromotion;
	}
	/**
	 * @return the mCostPrice
	 */
	public double getmCostPrice() {
		return mCostPrice;
	}
	/**
	 * @param mCostPrice the mCostPrice to set
	 */
	public void setmCostPrice(double mCostPrice) {
		this.mCostPrice = mCostPrice;
	}
	/**
	 * @return the mActivityPrice
	 */
	public double getmActivityPrice() {
		return mActivityPrice;
	}
	/**
	 * @param mActivityPrice the mActivityPrice to set
	 */
	public void setmActivityPrice(double mActivityPrice) {
		this.mActivityPrice = mActivityPrice;
	}
	/**
	 * @return the mCommonShippingCost
	 */
	public double getmCommonShippingCost() {
		return mCommonShippingCost;
	}
	/**
	 * @param mCommonShippingCost the mCommonShippingCost to set
	 */
	public void setmCommonShippingCost(double mCommonShippingCost) {
		this.mCommonShippingCost = mCommonShippingCost;
	}
	/**
	 * @return the mFastShippingCost
	 */
	public double getmFastShippingCost() {
		return mFastShippingCost;
	}
	/**
	 * @param mFastShippingCost the mFastShippingCost to set
	 */
	public void setmFastShippingCost(double mFastShippingCost) {
		this.mFastShippingCost = mFastShippingCost;
	}
	/**
	 * @return the needSelectGift
	 */
	public boolean isNeedSelectGift() {
		return needSelectGift;
	}
	/**
	 * @param needSelectGift the needSelectGift to set
	 */
	public void setNeedSelectGift(boolean needSelectGift) {
		this.needSelectGift = needSelectGift;
	}
	/**
	 * Zeroes the totals and shipping costs, then empties and drops five lists. After this call
	 * their getters return null. mGoodsList, both pool lists, both gift lists, promotion info,
	 * mLastAmount, mSelectedGoodsCount and mGoodsNum keep their values.
	 */
	public void clearShoppingCart() {
		setmCommonTotalCost("0.0");
		setmTotalNum(0);
		setmGainYOHOCoinNum(0);
		setmCostPrice(0.0);
		setmActivityPrice(0.0);
		setmCommonShippingCost(0.0);
		setmFastShippingCost(0.0);
		setmCostPrice(0.0);
		// Each list is cleared in place before the field is nulled. Any caller still holding the
		// same list from a getter therefore sees it emptied too.
		if(mShoppingcartGoods != null ){
			mShoppingcartGoods.clear();
			mShoppingcartGoods = null;
		}
		// After this, getmSoldOutGoodsList returns null rather than an empty list.
		if(mSoldOutGoodsList != null){
			mSoldOutGoodsList.clear();
			mSoldOutGoodsList = null;
		}
		if(mShoppingcartCommonPromotion != null) {
			mShoppingcartCommonPromotion.clear();
			mShoppingcartCommonPromotion = null;
		}
		if(mShoppingcartGiftPromotion != null){
			mShoppingcartGiftPromotion.clear();
			mShoppingcartGiftPromotion = null;
		}
		if(mShoppingcartNeedPayPromotion != null){
			mShoppingcartNeedPayPromotion.clear();
			mShoppingcartNeedPayPromotion = null;
		}
	}
	public int getmGoodsNum() {
		return mGoodsNum;
	}
	public void setmGoodsNum(int mGoodsNum) {
		this.mGoodsNum = mGoodsNum;
	}
	public boolean isAllSelected() {
		return isAllSelected;
	}
	public void setAllSelected(boolean isAllSelected) {
		this.isAllSelected = isAllSelected;
	}
	/**
	 * 解析匹配的赠品id列表
	 * @param json
	 */
	private ArrayList<String> getMatchGiftIds(JSONArray json) {
		
		// Returns null for an absent array, so callers can tell "no array" apart from an empty
		// one.
		ArrayList<String> match_gift_ids = null;
		if (json == null) {
			return null;
		}
		match_gift_ids = new ArrayList<String>();
		for(int i=0;i<json.length();i++){
			// opt(i) is never null inside the bounds, and toString turns each value into text. For
			// example, the number 123 becomes "123", and a JSON null element becomes "null".
			match_gift_ids.add(json.opt(i).toString());
		}
		return match_gift_ids;
	}
	
	
	/**
	 * This field and those below are never read from JSON. They change only through their setters,
	 * and clearShoppingCart zeroes the doubles.
	 */
	private int mAmount; // 商品数量,  选中商品数量
	private String mTitle;
	private String mIsUsing; // 是否正在使用该项优惠
	private double mCostPrice; // 商品选中项的总金额
	private double mActivityPrice; // 优惠的价格
	private double mCommonShippingCost; // 普通配送费用
	private double mFastShippingCost; // 快速配送费用
	
	private boolean needSelectGift; //是否需要选择赠品标识
	
	/**
	 * 解析有效的pool列表
	 * @param json
	 */
	private void getPool(JSONArray json){
 		// Appends to shoppingGoodsPooList. A missing array leaves that list empty, and repeated
 		// calls would add duplicates. Elements that are not objects are not skipped: optJSONObject
 		// gives null for them, and that null is passed to the SalePool constructor.
 		if(json !=null){
			JSONObject jsonGood;
			SalePool salePool ;
			for(int i=0;i<json.length();i++){
				jsonGood = json.optJSONObject(i);
				salePool = new SalePool(jsonGood);
				shoppingGoodsPooList.add(salePool);
			}
		}
	}
	
	
	/**
	 * Works the same way as getPool, but fills shoppingSoldPooList from "sold_out_goods_pool".
	 */
	private void getSoldOutPool(JSONArray json){
		if(json !=null){
			JSONObject jsonGood;
			SalePool salePool ;
			for(int i=0;i<json.length();i++){
				jsonGood = json.optJSONObject(i);
				salePool = new SalePool(jsonGood);
				shoppingSoldPooList.add(salePool);
			}
		}
	}
	
	/**
	 * Shared by both gift lists. Elements that are not objects are skipped, so the result can be
	 * shorter than the array. For example, [{...}, 5, {...}] yields two gifts.
	 */
	private List<GiftPromotion> getPriceGift(JSONArray json) {
		GiftPromotion priceGift = null;
		if (json == null) {
			return null;
		}
		List<GiftPromotion> giftPromotions = new ArrayList<GiftPromotion>(); 
		for (int i = 0; i < json.length(); i++) {
			JSONObject jsonObject = json.optJSONObject(i);
			if (jsonObject == null) {
				continue;
			}
			priceGift = new GiftPromotion(jsonObject);
			giftPromotions.add(priceGift);
		}
		return giftPromotions;
	}
	 /**
	  * 解析满足优惠列表
	  * @param json
	  */
	private List<CutdownPromotionInfo> getPromotionInfo(JSONArray json){
		CutdownPromotionInfo cutdownPromotionInfo = null;
		if (json == null) {
			return null;
		}
		List<CutdownPromotionInfo> cutdownPromotionInfos = new ArrayList<CutdownPromotionInfo>(); 
		// Non-object elements are skipped here just as in getPriceGift, so list positions need not
		// match array positions.
		for (int i = 0; i < json.length(); i++) {
			JSONObject jsonObject = json.optJSONObject(i);
			if (jsonObject == null) {
				continue;
			}
			
			cutdownPromotionInfo = new CutdownPromotionInfo();
			cutdownPromotionInfo.setmPromotionId(jsonObject.optString("promotion_id"));
			cutdownPromotionInfo.setmPromotionTitle(jsonObject.optString("promotion_title"));
			cutdownPromotionInfo.setmCutdownAmount(jsonObject.optString("cutdown_amount"));
			cutdownPromotionInfo.setmPromotionType(jsonObject.optString("promotion_type"));
			
			cutdownPromotionInfos.add(cutdownPromotionInfo);
		}
		
		return cutdownPromotionInfos;
	}
	
	 /**
	  * 获取商品列表
	  * @param json
	  */
	private void getGoods(JSONArray json){
		// Appends to mGoodsList in array order. A null array leaves the list empty.
		if(json !=null){
			JSONObject jsonGood;
			ShoppingCartGoodsInfo goodInfo;
			for(int i=0;i<json.length();i++){
				jsonGood = json.optJSONObject(i);
				goodInfo = new ShoppingCartGoodsInfo(jsonGood);
				// Only the element at array index 0 gets the all-gift-price flag. With three
				// goods, index 0 is flagged, and indexes 1 and 2 keep whatever default
				// ShoppingCartGoodsInfo gives.
				if(i==0 ){
					goodInfo.setIsAllGiftPrice(true);
				}
				mGoodsList.add(goodInfo);
			}
		}
	}
	
	/**
	 * 解析失效商品列表
	 * @param json
	 */
	private void getSoldOutGoods(JSONArray json){
		// Every sold-out entry is marked invalid and last-sub-poll, with the package flag forced
		// false, before it joins mSoldOutGoodsList.
		if(json !=null){
			JSONObject jsonGood;
			ShoppingCartGoodsInfo goodInfo;
			for(int i=0;i<json.length();i++){
				jsonGood = json.optJSONObject(i);
				goodInfo = new ShoppingCartGoodsInfo(jsonGood);
				//表示是失效的商品
				goodInfo.setInValidation(true);
				goodInfo.setLastSubPoll(true);
				goodInfo.setYohopackage(false);
				mSoldOutGoodsList.add(goodInfo);
			}
		}
	}
	
	/**
	 * 解析下架商品列表
	 * @param json
	 */
	private void getShelvesGoods(JSONArray json){
		// Applies the same flags as getSoldOutGoods plus the off-shelves flag. It appends to the
		// same mSoldOutGoodsList, so the off-shelves flag is what tells these entries apart from
		// sold-out ones.
		if(json !=null){
			JSONObject jsonGood;
			ShoppingCartGoodsInfo goodInfo;
			for(int i=0;i<json.length();i++){
				jsonGood = json.optJSONObject(i);
				goodInfo = new ShoppingCartGoodsInfo(jsonGood);
				//表示是失效的商品
				goodInfo.setInValidation(true);
				//表示是下架的商品
				goodInfo.setmIsOffShelvesGoods(true);
				goodInfo.setLastSubPoll(true);
				goodInfo.setYohopackage(false);
				mSoldOutGoodsList.add(goodInfo);
			}
		}
	}
	

	
	
}
