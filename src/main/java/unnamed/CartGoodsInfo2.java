/*
 * Carries one cart line item, filled either from a JSON object by the second constructor or field
 * by field through setters. The JSON constructor reads each key with optString, runs the price
 * fields through FormatUtil.formatGoodsPrice, and derives the selected, outlets and member-price
 * flags from string values. Because the tags array is transient, custom writeObject and readObject
 * methods carry it across Java serialization as its JSON text. The off-shelf, validation and
 * activity fields are never read from JSON and keep their defaults until a setter changes them.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.prirator.yohobuy.utils.FormatUtil;

/**
 * 通用购物车的时候用户选择的每个商品的所有信息，使用通用的相同的pojo
 */
public class CartGoodsInfo2 implements Serializable {

	/**
	 * Keep this fixed while the serialized form stays compatible, because changing it makes
	 * objects written earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 8829943694588557932L;
	
	// 购物车中商品所属ID
	private String mCartGoodsId;

	// 商品ID
	private String mProductId;

	// 商品名称
	private String mProductName;

	// 商品偏好尺码
	private String mSizeName;

	// 商品颜色属性名称
	private String mColorName;

	// 商品所属top级分类
	private String mMaxSort;

	// 商品所属2级分类
	private String mMiddleSort;

	// 商品所属3级分类
	private String mSmallSort;

	// 商品最后1件价格
	private String mLastPrice;

	// 商品图片
	private String mGoodsImage;

	// 商品购买数量
	private String mGoodsNum;

	// 商品类型
	private String mGoodsType;

	// 商品成本价格
	private String mCostPrice;

	// 商品是否是会员价格
	private boolean isVip;

	// 商品当前库存
	private String mCurStorageNum;
	
	//是否outlets商品
	private boolean mOutlets;
	
	/**
	 * Neither constructor sets this field, so it is 0 unless setActivityGood is called.
	 */
	private int activityGood;
	
	private String delay_notice;
	
	/**
	 * This flag and the two validation flags below are set only through setters, and both
	 * constructors leave them false.
	 */
	private boolean mIsOffShelvesGoods;

	private boolean mInValidation;
	private boolean mIsFirstValidationGoods;
	//商品是否选中
	private boolean isBuy;
	/**
	 * The JSON constructor sets "1" when the key is absent, while the no-arg constructor leaves
	 * this null.
	 */
	private String min_buy_number;
	
	public String getMin_buy_number() {
		return min_buy_number;
	}

	public void setMin_buy_number(String min_buy_number) {
		this.min_buy_number = min_buy_number;
	}

	public String getReal_price() {
		return real_price;
	}

	public void setReal_price(String real_price) {
		this.real_price = real_price;
	}

	/**
	 * Only its getter and setter reach this field, and neither constructor assigns it.
	 */
	private String real_price;

	private String mMarket_price;
	
	//商品sku（颜色）
	private String mProductSku;
	// 商品skn（尺寸）
	private String mProductSkn;
	// 会员活动id
	private String mPromotion_id;
	// 商品销售价格
	private String mSales_price;
	
	//市场价
	private String mSale_price;
	//真实VIP价
	private String mRealVipPrice;
	
	// 商品是否包含预售信息
	private transient JSONArray mInstallTags;
	
	private String mExpectArrivalTime;

	//是否限制
	private String is_limit_skn;

	/**
	 * Leaves every string field null, whereas the JSON constructor turns missing keys into empty
	 * strings.
	 */
	public CartGoodsInfo2() {
		isVip = false;
		isBuy = false;
	}

	private String mLastVipPrice;
	private String discount_tag;

	public CartGoodsInfo2(JSONObject objJson) {
		isVip = false;
		isBuy = false;
		// Both the cart goods id and the product id come from product_id, so the two always match
		// right after parsing.
		mCartGoodsId = objJson.optString("product_id");
		mProductName = objJson.optString("product_name");
		mProductId = objJson.optString("product_id");
		mSizeName = objJson.optString("size_name");
		mColorName = objJson.optString("factory_goods_name");
		mMaxSort = objJson.optString("max_sort_id");
		mMiddleSort = objJson.optString("middle_sort_id");
		mSmallSort = objJson.optString("small_sort_id");
		mGoodsImage = objJson.optString("goods_images");
		mLastPrice = objJson.optString("last_price");
		if(mLastPrice != null){
			mLastPrice = FormatUtil.formatGoodsPrice(mLastPrice);
		}
		// Quantity and stock are kept as the strings the server sent, and nothing here checks that
		// they are numeric.
		mGoodsNum = objJson.optString("buy_number");
		delay_notice = objJson.optString("delay_notice");
		mGoodsType = objJson.optString("goods_type");
		// market_price feeds both mCostPrice here and mMarket_price below, and each copy is
		// formatted separately.
		mCostPrice = objJson.optString("market_price");
		if(mCostPrice != null){
			mCostPrice = FormatUtil.formatGoodsPrice(mCostPrice);
		}
		mCurStorageNum = objJson.optString("storage_number");
		mMarket_price = objJson.optString("market_price");
		if(mMarket_price != null){
			mMarket_price = FormatUtil.formatGoodsPrice(mMarket_price);
		}
		
		// Only the exact string "Y" selects the item, so "y", "N" or a missing key all leave it
		// unselected.
		isBuy = "Y".equals(objJson.optString("selected"));
		mProductSku = objJson.optString("product_sku");
		mProductSkn = objJson.optString("product_skn");
		// Member pricing is on only when last_vip_price is a number above zero and below
		// sales_price. For example, last_vip_price "89" with sales_price "99" sets isVip. A value
		// of "0" stops at this first test, "120" against "99" fails the comparison, and a missing
		// key takes the final else.
		if("0".equals(objJson.optString("last_vip_price"))){
			isVip = false;
		}else if(objJson.has("last_vip_price")){
			try {
				// Both prices are parsed as decimal numbers before formatting. A value that is not
				// a number makes Double.parseDouble throw, the catch clears the flag, and the item
				// is then shown without a member price.
				double lastVipPrice = Double.parseDouble(objJson.optString("last_vip_price"));
				// If sales_price is missing, optString gives an empty string, parseDouble throws
				// on it, and control lands in the catch.
				if(lastVipPrice > 0 && lastVipPrice < Double.parseDouble(objJson.optString("sales_price"))){
					isVip = true;
				}else{
					isVip = false;
				}
			} catch (Exception e) {
				isVip = false;
			}
		}else{
			isVip = false;
		}
		
		mPromotion_id = objJson.optString("promotion_id");
		// sales_price is stored formatted here, while the member-price check above compared its
		// raw parsed value.
		mSales_price = objJson.optString("sales_price");
		if(mSales_price != null){
			mSales_price = FormatUtil.formatGoodsPrice(mSales_price);
		}
		
		mSale_price = objJson.optString("sale_price");
		if(mSale_price != null){
			mSale_price = FormatUtil.formatGoodsPrice(mSale_price);
		}
		
		// real_vip_price is kept as received, without price formatting.
		mRealVipPrice = objJson.optString("real_vip_price");
		// This follows the same rule as the selected flag: only "Y" marks an outlets item.
		mOutlets = "Y".equals((objJson.optString("is_outlets")))? true : false;
		// The raw last_vip_price is read again here for display, whatever the isVip outcome, so a
		// value such as "0" is still stored and formatted.
		mLastVipPrice = objJson.optString("last_vip_price");
		if(mLastVipPrice != null){
			mLastVipPrice = FormatUtil.formatGoodsPrice(mLastVipPrice);
		}
		
		mExpectArrivalTime = objJson.optString("expect_arrival_time");
		// tags is stored only when getJSONArray succeeds, so a key holding something other than an
		// array prints the stack trace and leaves mInstallTags null.
		if (objJson.has("tags")) {
			try {
				mInstallTags = objJson.getJSONArray("tags");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Unlike the fields above, is_limit_skn and discount_tag stay null rather than empty when
		// their keys are absent.
		if(objJson.has("is_limit_skn")){
			is_limit_skn = objJson.optString("is_limit_skn");
		}

		if(objJson.has("discount_tag")){
			discount_tag = objJson.optString("discount_tag");
			setDiscount_tag(discount_tag);
		}

		if(objJson.has("min_buy_number")){
			min_buy_number = objJson.optString("min_buy_number");
		}else{
			min_buy_number = "1";
		}
	}

	public String getDiscount_tag() {
		return discount_tag;
	}

	public void setDiscount_tag(String discount_tag) {
		this.discount_tag = discount_tag;
	}



	public JSONArray getmInstallTags() {
		return mInstallTags;
	}

	/**
	 * Writes the default fields first and then the tags as a JSON string, or null if there are
	 * none, since the transient mInstallTags is skipped by defaultWriteObject.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeObject(mInstallTags == null ? null : mInstallTags.toString());
	}

	/**
	 * Must read in the same order that writeObject wrote: the default fields, then the tags
	 * string. A null string, or text that fails to parse, leaves mInstallTags null.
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

	public String getIs_limit_skn() {
		return is_limit_skn;
	}

	public void setIs_limit_skn(String is_limit_skn) {
		this.is_limit_skn = is_limit_skn;
	}

	public boolean ismIsOffShelvesGoods() {
		return mIsOffShelvesGoods;
	}

	public void setmIsOffShelvesGoods(boolean mIsOffShelvesGoods) {
		this.mIsOffShelvesGoods = mIsOffShelvesGoods;
	}
	
	public boolean isInValidation() {
		return mInValidation;
	}

	public void setInValidation(boolean mInValidation) {
		this.mInValidation = mInValidation;
	}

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
	
	public int getActivityGood() {
		return activityGood;
	}

	public void setActivityGood(int activityGood) {
		this.activityGood = activityGood;
	}

	public String getDelay_notice() {
		return delay_notice;
	}
	
	public void setDelay_notice(String delay_notice) {
		this.delay_notice = delay_notice;
	}

	@Override
	public String toString() {
		// The label and field list cover only the identity, category, price, quantity and vip
		// fields, so SKU, promotion and flag fields are left out.
		return "YOHOShoppingcartGoodsInfo [" + "mProductId=" + mProductId + ", mCartGoodsId=" + mCartGoodsId + ", mProductName=" + mProductName + ", mSizeName="
				+ mSizeName + ", mColorName=" + mColorName + ", mMaxSort=" + mMaxSort + ", mMiddleSort=" + mMiddleSort + ", mSmallSort=" + mSmallSort
				+ ", mLastPrice=" + mLastPrice + ", mGoodsImage=" + mGoodsImage + ", mGoodsNum=" + mGoodsNum + ", mGoodsType=" + mGoodsType + ","
						+ "mCostPrice=" + mCostPrice + "," + "isVip=" + isVip + "]";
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
	
	

}
