/*
 * Models one line of a shopping cart. The JSON constructor reads the product, price, stock,
 * promotion and display fields from a cart goods object, reformats most price strings through
 * FormatUtil.formatGoodsPrice, and derives the selected, outlet and VIP flags. The many other
 * flags and lists, such as sold-out and first-in-group markers, gift and price-gift promotions and
 * pool data, are filled only through setters by calling code. Custom writeObject and readObject
 * carry the transient tags array across serialization as JSON text. The nested PoolInfo groups a
 * list of these items with pool-level strings and a sold-out flag.
 */
package unnamed;

import com.prirator.yohobuy.shoppingcart.mode.YohoShoppingBaseItem;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.prirator.yohobuy.utils.FormatUtil;

/**
 * 购物车商品数据
 */
public class ShoppingCartGoodsInfo extends YohoShoppingBaseItem implements Serializable{
	/**
	 * Explicit stream version: changing it stops previously serialized cart items from
	 * deserializing.
	 */
	private static final long serialVersionUID = 8829943694588557932L;
	/**
	 * These hold server values as strings. The price fields among them are replaced by their
	 * formatted form in the JSON constructor.
	 */
	private String mProductId, mCartGoodsId, mProductName, mSizeName, mColorName,
	mMaxSort, mMiddleSort, mSmallSort, mLastPrice, mGoodsImage, mGoodsNum,delay_notice,
    mGoodsType, mCostPrice,mCurStorageNum,mMarket_price,mProductSku,mProductSkn;
	/**
	 * This field and the recommendation fields beside it are never read from JSON and stay null
	 * until their setters run.
	 */
	private CartPromotionSummary shoppingPriceInfo ;
	private TitleRecommend titleRecommod;
	private List<ProductInfo2> recommondList;
	/**
	 * mSales_price and mSale_price come from two different JSON keys, sales_price and sale_price,
	 * and are formatted separately.
	 */
	private String  mPromotion_id , mSales_price , mSale_price , mRealVipPrice;
	private boolean  mOutlets;
	private int activityGood;
	private String mLastVipPrice, mExpectArrivalTime;
	/**
	 * Transient, so default serialization skips it. writeObject and readObject carry it as its
	 * JSON text instead.
	 */
	private transient JSONArray mInstallTags;
	private boolean isGiftGood;
	private String is_limit_skn;
	/**
	 * These have no access modifier, so other classes in this package can read and write them
	 * directly as well as through the accessors.
	 */
	boolean isPackageSoldTitle;
	boolean isYohopackage;
	private PoolInfo packageInfo;
	/*是否打折*/
	private String discount_tag;
	/*最小起订量*/
	private String min_buy_number;
	/**降价提示*/
	private String price_down;
	/**是否下架*/
	private String off_shelves;
	
	private String bundle_activity_id;
	
	/**
	 * Leaves every string field null except batch_no, which is "0". isOutGift and isOutPrice are
	 * true and all other flags are false. Unlike the JSON constructor, it does not call setType.
	 */
	public ShoppingCartGoodsInfo() {}
	
	public String getBundle_activity_id() {
		return bundle_activity_id;
	}

	public void setBundle_activity_id(String bundle_activity_id) {
		this.bundle_activity_id = bundle_activity_id;
	}

	public PoolInfo getPackageInfo() {
		return packageInfo;
	}

	public void setPackageInfo(PoolInfo packageInfo) {
		this.packageInfo = packageInfo;
	}

	public String getMin_buy_number() {
		return min_buy_number;
	}

	public void setMin_buy_number(String min_buy_number) {
		this.min_buy_number = min_buy_number;
	}

	public String getDiscount_tag() {
		return discount_tag;
	}

	public void setDiscount_tag(String discount_tag) {
		this.discount_tag = discount_tag;
	}

	public CartPromotionSummary getShoppingPriceInfo() {
		return shoppingPriceInfo;
	}

	public void setShoppingPriceInfo(CartPromotionSummary shoppingPriceInfo) {
		this.shoppingPriceInfo = shoppingPriceInfo;
	}

	public TitleRecommend getTitleRecommod() {
		return titleRecommod;
	}

	public void setTitleRecommod(TitleRecommend titleRecommod) {
		this.titleRecommod = titleRecommod;
	}

	public List<ProductInfo2> getRecommondList() {
		return recommondList;
	}

	public void setRecommondList(List<ProductInfo2> recommondList) {
		this.recommondList = recommondList;
	}

	public boolean isPackageSoldTitle() {
		return isPackageSoldTitle;
	}

	public void setPackageSoldTitle(boolean isPackageSoldTitle) {
		this.isPackageSoldTitle = isPackageSoldTitle;
	}

	public String getOff_shelves() {
		return off_shelves;
	}

	public void setOff_shelves(String off_shelves) {
		this.off_shelves = off_shelves;
	}

	public boolean isYohopackage() {
		return isYohopackage;
	}

	public void setYohopackage(boolean isYohopackage) {
		this.isYohopackage = isYohopackage;
	}

	boolean isLastSubPoll;
	public boolean isLastSubPoll() {
		return isLastSubPoll;
	}

	public void setLastSubPoll(boolean isLastSubPoll) {
		this.isLastSubPoll = isLastSubPoll;
	}

	/**
	 * isOutGift and isOutPrice start true and the other two start false. The initializers run
	 * under both constructors.
	 */
	boolean isGiftAllout,isPriceAllout,isOutGift = true,isOutPrice = true;
	public boolean isGiftAllout() {
		return isGiftAllout;
	}

	public void setGiftAllout(boolean isGiftAllout) {
		this.isGiftAllout = isGiftAllout;
	}

	public boolean isPriceAllout() {
		return isPriceAllout;
	}

	public void setPriceAllout(boolean isPriceAllout) {
		this.isPriceAllout = isPriceAllout;
	}

	public boolean isOutGift() {
		return isOutGift;
	}

	public void setOutGift(boolean isOutGift) {
		this.isOutGift = isOutGift;
	}

	public boolean isOutPrice() {
		return isOutPrice;
	}

	public void setOutPrice(boolean isOutPrice) {
		this.isOutPrice = isOutPrice;
	}

	boolean isLastPoolGoods;
	public boolean isLastPoolGoods() {
		return isLastPoolGoods;
	}

	public void setLastPoolGoods(boolean isLastPoolGoods) {
		this.isLastPoolGoods = isLastPoolGoods;
	}

	/**
	 * The pool promotion lists and allGiftPriceList stay null until their setters run. Callers
	 * must check for null before iterating.
	 */
	List<GiftPromotion2> mPoolMainPromotionList;
	List<GiftPromotion2> mPoolSubPromotionList;
	List<ShoppingCartGoodsInfo> allGiftPriceList;
	public List<GiftPromotion2> getmPoolSubPromotionList() {
		return mPoolSubPromotionList;
	}

	public void setmPoolSubPromotionList(
			List<GiftPromotion2> mPoolSubPromotionList) {
		this.mPoolSubPromotionList = mPoolSubPromotionList;
	}

	/**
	 * Gift lists are not read from JSON here. They remain null until setmPriceGifts or
	 * setmFreeGifts is called.
	 */
	private List<GiftPromotion> mPriceGifts,mFreeGifts;
	
	/*是否售罄，true售罄商品，false非售罄商品*/
	private boolean isSold ,isPackageProd;

	boolean isFirstSold ,isClearOut,isFirstBrand;
	public boolean isFirstBrand() {
		return isFirstBrand;
	}

	public void setIsFirstBrand(boolean isFirstBrand) {
		this.isFirstBrand = isFirstBrand;
	}

	public boolean isClearOut() {
		return isClearOut;
	}

	public void setIsClearOut(boolean isClearOut) {
		this.isClearOut = isClearOut;
	}

	public boolean isFirstSold() {
		return isFirstSold;
	}

	public void setIsFirstSold(boolean isFirstSold) {
		this.isFirstSold = isFirstSold;
	}
	
	/**
	 * Explicitly false, which is the same as the default. Only setIsAllGiftPrice changes it.
	 */
	boolean isAllGiftPrice = false;
	
	public boolean isAllGiftPrice() {
		return isAllGiftPrice;
	}

	public void setIsAllGiftPrice(boolean isAllGiftPrice) {
		this.isAllGiftPrice = isAllGiftPrice;
	}

	public List<ShoppingCartGoodsInfo> getAllGiftPriceList() {
		return allGiftPriceList;
	}

	public void setAllGiftPriceList(List<ShoppingCartGoodsInfo> allGiftPriceList) {
		this.allGiftPriceList = allGiftPriceList;
	}

	public List<GiftPromotion> getmPriceGifts() {
		return mPriceGifts;
	}

	public void setmPriceGifts(List<GiftPromotion> mPriceGifts) {
		this.mPriceGifts = mPriceGifts;
	}

	public List<GiftPromotion> getmFreeGifts() {
		return mFreeGifts;
	}

	public void setmFreeGifts(List<GiftPromotion> mFreeGifts) {
		this.mFreeGifts = mFreeGifts;
	}

	public boolean isSold() {
		return isSold;
	}

	public void setIsSold(boolean isSold) {
		this.isSold = isSold;
	}
	public List<GiftPromotion2> getmPoolMainPromotionList() {
		return mPoolMainPromotionList;
	}

	public void setmPoolMainPromotionList(
			List<GiftPromotion2> mPoolMainPromotionList) {
		this.mPoolMainPromotionList = mPoolMainPromotionList;
	}
	/*是否价格变动，true降价,false非降价*/
	private boolean isPriceGood;

	public boolean isPriceGood() {
		return isPriceGood;
	}

	public void setIsPriceGood(boolean isPriceGood) {
		this.isPriceGood = isPriceGood;
	}

	public boolean isGiftGood() {
		return isGiftGood;
	}

	public void setIsGiftGood(boolean isGiftGood) {
		this.isGiftGood = isGiftGood;
	}

	public JSONArray getmInstallTags() {
		return mInstallTags;
	}

	/**
	 * The default fields are written first and the tags text after them. readObject must read in
	 * this same order. A null is written when there are no tags, so the reader can tell that case
	 * apart.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(mInstallTags == null ? null : mInstallTags.toString());
	}

	/**
	 * Reads the default fields, then the tags text. If the text does not parse as an array, the
	 * stack trace is printed and mInstallTags stays null, so deserialization still succeeds.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		String tags = (String) in.readObject();
		if (tags != null) {
			try {
				mInstallTags = new JSONArray(tags);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void setmInstallTags(JSONArray mInstallTags) {
		this.mInstallTags = mInstallTags;
	}

	public String getPrice_down() {
		return price_down;
	}

	public void setPrice_down(String price_down) {
		this.price_down = price_down;
	}

	public String getIs_limit_skn() {
		return is_limit_skn;
	}

	public void setIs_limit_skn(String is_limit_skn) {
		this.is_limit_skn = is_limit_skn;
	}

	private boolean mIsOffShelvesGoods; //是否下架商品
	/**
	 * Set only through the setter. The JSON constructor stores the raw off_shelves string
	 * separately and does not derive this flag from it.
	 */
	public boolean ismIsOffShelvesGoods() {
		return mIsOffShelvesGoods;
	}

	public void setmIsOffShelvesGoods(boolean mIsOffShelvesGoods) {
		this.mIsOffShelvesGoods = mIsOffShelvesGoods;
	}
	/*是否参与活动*/
	private boolean mInValidation;
	public boolean isInValidation() {
		return mInValidation;
	}

	public void setInValidation(boolean mInValidation) {
		this.mInValidation = mInValidation;
	}
	/*是否第一个参加促销活动的商品*/
	private boolean mIsFirstValidationGoods;

	public boolean ismIsFirstValidationGoods() {
		return mIsFirstValidationGoods;
	}

	public void setmIsFirstValidationGoods(boolean mIsFirstValidationGoods) {
		this.mIsFirstValidationGoods = mIsFirstValidationGoods;
	}

	public String getmLastVipPrice() {
		return mLastVipPrice;
	}



	public void setmLastVipPrice(String mLastVipPrice) {
		this.mLastVipPrice = mLastVipPrice;
	}



	public String getmRealVipPrice() {
		return mRealVipPrice;
	}



	public void setmRealVipPrice(String mRealVipPrice) {
		this.mRealVipPrice = mRealVipPrice;
	}
	/**
	 * Not read from JSON. It stays null unless setReal_price is called.
	 */
	private String real_price;
	public String getReal_price() {
		return real_price;
	}



	public void setReal_price(String real_price) {
		this.real_price = real_price;
	}



	public String getmSales_price() {
		return mSales_price;
	}



	public void setmSales_price(String mSales_price) {
		this.mSales_price = mSales_price;
	}



	public String getmSale_price() {
		return mSale_price;
	}



	public void setmSale_price(String mSale_price) {
		this.mSale_price = mSale_price;
	}



	/**
	 * A boolean getter with a get prefix, read from is_outlets in the JSON constructor.
	 */
	public boolean getmOutlets() {
		return mOutlets;
	}



	public void setmOutlets(boolean mOutlets) {
		this.mOutlets = mOutlets;
	}



	public String getmPromotion_id() {
		return mPromotion_id;
	}



	public void setmPromotion_id(String mPromotion_id) {
		this.mPromotion_id = mPromotion_id;
	}



	public String getmProductSkn() {
		return mProductSkn;
	}



	public void setmProductSkn(String mProductSkn) {
		this.mProductSkn = mProductSkn;
	}



	public String getmProductSku() {
		return mProductSku;
	}



	public void setmProductSku(String mProductSku) {
		this.mProductSku = mProductSku;
	}



	public String getmMarket_price() {
		return mMarket_price;
	}



	public void setmMarket_price(String mMarket_price) {
		this.mMarket_price = mMarket_price;
	}



	/**
	 * Reads one cart goods JSON object. Every string field goes through optString, so a missing
	 * key gives "" instead of failing. Only the tags read can throw, and that exception is caught.
	 */
	public ShoppingCartGoodsInfo(JSONObject jobj) {
		// Sets the base item type to 2 before any fields are read. The no-arg constructor never
		// does this.
		setType(2);
		// mCartGoodsId and mProductId are both read from product_id, so the two start out equal.
		mCartGoodsId = jobj.optString("product_id");
		mProductName = jobj.optString("product_name");
		mProductId = jobj.optString("product_id");
		mSizeName = jobj.optString("size_name");
		mColorName = jobj.optString("factory_goods_name");
		mMaxSort = jobj.optString("max_sort_id");
		mMiddleSort = jobj.optString("middle_sort_id");
		mSmallSort = jobj.optString("small_sort_id");
		mGoodsImage = jobj.optString("goods_images");
		mLastPrice = jobj.optString("last_price");
		// A missing last_price still arrives as "" and is passed to formatGoodsPrice, because
		// optString does not return null for absent keys.
		if (mLastPrice != null) {
			mLastPrice = FormatUtil.formatGoodsPrice(mLastPrice);
		}
		mGoodsNum = jobj.optString("buy_number");
		delay_notice = jobj.optString("delay_notice");
		mGoodsType = jobj.optString("goods_type");
		// market_price is read here and again for mMarket_price, with the same formatting, so
		// mCostPrice and mMarket_price start out equal.
		mCostPrice = jobj.optString("market_price");
		if (mCostPrice != null) {
			mCostPrice = FormatUtil.formatGoodsPrice(mCostPrice);
		}
		mCurStorageNum = jobj.optString("storage_number");
		mMarket_price = jobj.optString("market_price");
		if (mMarket_price != null) {
			mMarket_price = FormatUtil.formatGoodsPrice(mMarket_price);
		}
		// Only the exact string "Y" selects the item. "y", "N", an empty value or a missing key
		// all give false.
		isBuy = "Y".equals(jobj.optString("selected"))?true:false;
		mProductSku = jobj.optString("product_sku");
		mProductSkn = jobj.optString("product_skn");
		
		// isVip is decided before the price fields are formatted, from the raw JSON strings. A
		// literal "0" or a missing key gives false. Otherwise it is true only when both values
		// parse as numbers and last_vip_price is above zero and strictly lower, for example
		// 199.00 against 299.00. A value that is not a number makes Double.parseDouble throw,
		// which gives false.
		if ("0".equals(jobj.optString("last_vip_price"))) {
			isVip = false;
		} else if (jobj.has("last_vip_price")) {
			try{
				double lastVipPrice = Double.parseDouble(jobj.optString("last_vip_price"));
				if(lastVipPrice > 0 && lastVipPrice < Double.parseDouble(jobj.optString("sales_price"))){
					isVip = true;
				}else{
					isVip = false;
				}
			}catch(Exception e){
				isVip = false;
			}
		} else {
			isVip = false;
		}
		
		// promotion_id is stored raw. A missing key gives "".
		mPromotion_id = jobj.optString("promotion_id");
		mSales_price = jobj.optString("sales_price");
		if (mSales_price != null) {
			mSales_price = FormatUtil.formatGoodsPrice(mSales_price);
		}
		mSale_price = jobj.optString("sale_price");
		if (mSale_price != null) {
			mSale_price = FormatUtil.formatGoodsPrice(mSale_price);
		}
		// real_vip_price is stored raw and unformatted, unlike the other price fields.
		mRealVipPrice = jobj.optString("real_vip_price");
		
		// Same rule as selected: only "Y" gives true.
		mOutlets = "Y".equals(jobj.optString("is_outlets")) ? true : false;
		
		// Formatted only after the VIP test above, which worked on the raw strings. Display
		// formatting therefore does not affect isVip.
		mLastVipPrice = jobj.optString("last_vip_price");
		if (mLastVipPrice != null) {
			mLastVipPrice = FormatUtil.formatGoodsPrice(mLastVipPrice);
		}
		
		mExpectArrivalTime = jobj.optString("expect_arrival_time");
		// If tags is present but is not an array, getJSONArray throws. The stack trace is printed
		// and mInstallTags stays null.
		if(jobj.has("tags")){
			try {
				mInstallTags = jobj.getJSONArray("tags");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Unlike most fields, is_limit_skn stays null rather than "" when the key is absent.
		if(jobj.has("is_limit_skn")){
			is_limit_skn = jobj.optString("is_limit_skn");
		}
		
		// The value is assigned directly and then assigned again through the setter. Both store
		// the same string.
		if(jobj.has("discount_tag")){
			discount_tag = jobj.optString("discount_tag");
			this.setDiscount_tag(discount_tag);
		}
		
		// Defaults to "1" only when the key is missing. A key that is present but empty keeps "".
		if(jobj.has("min_buy_number")){
			min_buy_number = jobj.optString("min_buy_number");
		}else{
			min_buy_number = "1";
		}
		
		// These read with optString, so absent keys give "". For batch_no this overwrites its "0"
		// initializer, because field initializers run before this constructor body.
		bundle_activity_id = jobj.optString("bundle_activity_id");
		
		price_down = jobj.optString("price_down");
		
		batch_no = jobj.optString("batch_no");
		off_shelves = jobj.optString("off_shelves");
	}




	/**
	 * activityGood is not read from JSON. It is 0 until setActivityGood is called.
	 */
	public int getActivityGood() {
		return activityGood;
	}



	public void setActivityGood(int activityGood) {
		this.activityGood = activityGood ;
	}


	public String getDelay_notice() {
		return delay_notice;
	}

	public void setDelay_notice(String delay_notice) {
		this.delay_notice = delay_notice;
	}

	public String getmProductId() {
		return mProductId;
	}

	public void setmProductId(String mProductId) {
		this.mProductId = mProductId;
	}

	public String getmCartGoodsId() {
		return mCartGoodsId;
	}

	public void setmCartGoodsId(String mCartGoodsId) {
		this.mCartGoodsId = mCartGoodsId;
	}

	public String getmProductName() {
		return mProductName;
	}

	public void setmProductName(String mProductName) {
		this.mProductName = mProductName;
	}

	public String getmSizeName() {
		return mSizeName;
	}

	public void setmSizeName(String mSizeName) {
		this.mSizeName = mSizeName;
	}

	public String getmColorName() {
		return mColorName;
	}

	public void setmColorName(String mColorName) {
		this.mColorName = mColorName;
	}

	public String getmMaxSort() {
		return mMaxSort;
	}

	public void setmMaxSort(String mMaxSort) {
		this.mMaxSort = mMaxSort;
	}

	public String getmMiddleSort() {
		return mMiddleSort;
	}

	public void setmMiddleSort(String mMiddleSort) {
		this.mMiddleSort = mMiddleSort;
	}

	public String getmSmallSort() {
		return mSmallSort;
	}

	public void setmSmallSort(String mSmallSort) {
		this.mSmallSort = mSmallSort;
	}

	public String getmLastPrice() {
		return mLastPrice;
	}

	public void setmLastPrice(String mLastPrice) {
		this.mLastPrice = mLastPrice;
	}

	public String getmGoodsImage() {
		return mGoodsImage;
	}

	public void setmGoodsImage(String mGoodsImage) {
		this.mGoodsImage = mGoodsImage;
	}

	public String getmGoodsNum() {
		return mGoodsNum;
	}

	public void setmGoodsNum(String mGoodsNum) {
		this.mGoodsNum = mGoodsNum;
	}

	public String getmGoodsType() {
		return mGoodsType;
	}

	public void setmGoodsType(String mGoodsType) {
		this.mGoodsType = mGoodsType;
	}

	public String getmCostPrice() {
		return mCostPrice;
	}

	public void setmCostPrice(String mCostPrice) {
		this.mCostPrice = mCostPrice;
	}

	/**
	 * isVip defaults to false. It changes only through the JSON constructor's price test or
	 * through setVip.
	 */
	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

	public String getmCurStorageNum() {
		return mCurStorageNum;
	}

	public void setmCurStorageNum(String mCurStorageNum) {
		this.mCurStorageNum = mCurStorageNum;
	}

	/*是否VIP，true是VIP商品，false非VIP商品*/
	private boolean  isVip , isBuy;
	
	/**
	 * Lists only the product, sort, image, count, type, cost price and VIP fields. Promotion, pool
	 * and flag state are left out.
	 */
	@Override
	public String toString() {
		return "YOHOShoppingcartGoodsInfo [mProductId=" + mProductId
				+ ", mCartGoodsId=" + mCartGoodsId + ", mProductName="
				+ mProductName + ", mSizeName=" + mSizeName + ", mColorName="
				+ mColorName + ", mMaxSort=" + mMaxSort + ", mMiddleSort="
				+ mMiddleSort + ", mSmallSort=" + mSmallSort + ", mLastPrice="
				+ mLastPrice + ", mGoodsImage=" + mGoodsImage + ", mGoodsNum="
				+ mGoodsNum + ", mGoodsType=" + mGoodsType
				+ ",mCostPrice="+ mCostPrice
				+",isVip="+isVip
				+ "]";
	}

	public boolean isBuy() {
		return isBuy;
	}

	public void setBuy(boolean isBuy) {
		this.isBuy = isBuy;
	}

	public String getmExpectArrivalTime() {
		return mExpectArrivalTime;
	}

	public void setmExpectArrivalTime(String mExpectArrivalTime) {
		this.mExpectArrivalTime = mExpectArrivalTime;
	}

	/**
	 * Starts at "0". The no-arg constructor keeps that value, but the JSON constructor replaces it
	 * with batch_no from JSON, or "" when the key is absent.
	 */
	private String batch_no = "0";

	public String getBatch_no() {
		return batch_no;
	}

	public void setBatch_no(String batch_no) {
		this.batch_no = batch_no;
	}
	
	/**
	 * Groups cart items into a pool. Everything is set through setters: the pool's quantity, id,
	 * title, selection and stock strings, a sold-out flag and the member item list. Nothing is
	 * parsed here.
	 */
	public static class PoolInfo 
	{
		/**
		 * Stores and returns the list object that was passed in, without copying it.
		 */
		private List<ShoppingCartGoodsInfo> goodsInfoList;
		private boolean isPoolOut;
		private String pool_buy_number;
		private String pool_id;
		private String pool_title;
		private String selected;
		private String pool_storage_num;
		/**
		 * Starts at "0" independently of the batch_no on each member item. Setting one does not
		 * change the other.
		 */
		private String batch_no = "0";
		
		public List<ShoppingCartGoodsInfo> getGoodsInfoList() {
			return goodsInfoList;
		}

		public void setGoodsInfoList(List<ShoppingCartGoodsInfo> goodsInfoList) {
			this.goodsInfoList = goodsInfoList;
		}

		public boolean isPoolOut() {
			return isPoolOut;
		}

		public void setPoolOut(boolean isPoolOut) {
			this.isPoolOut = isPoolOut;
		}

		public String getPool_buy_number() {
			return pool_buy_number;
		}

		public void setPool_buy_number(String pool_buy_number) {
			this.pool_buy_number = pool_buy_number;
		}

		public String getPool_id() {
			return pool_id;
		}

		public void setPool_id(String pool_id) {
			this.pool_id = pool_id;
		}

		public String getPool_title() {
			return pool_title;
		}

		public void setPool_title(String pool_title) {
			this.pool_title = pool_title;
		}

		public String getSelected() {
			return selected;
		}

		public void setSelected(String selected) {
			this.selected = selected;
		}

		public String getPool_storage_num() {
			return pool_storage_num;
		}

		public void setPool_storage_num(String pool_storage_num) {
			this.pool_storage_num = pool_storage_num;
		}

		public String getBatch_no() {
			return batch_no;
		}

		public void setBatch_no(String batch_no) {
			this.batch_no = batch_no;
		}
	}


}
