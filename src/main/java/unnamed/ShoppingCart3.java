/*
 * Models a shopping cart read from a JSON response. The JSONObject constructor goes into
 * global_cart_data and its nested shopping_cart_data for the totals. It then passes the
 * goods_list, sold_out_goods_list, promotion_info, price_gift and gift_list arrays to private
 * helpers, which build CartGoods groups, a sold-out list, CutdownPromotion entries and
 * GiftPromotion3 lists. Any exception on that path ends in the constructor's empty catch, so a
 * malformed response yields a partly filled cart rather than an error. Callers read the results
 * through getters that return the stored collections themselves, and clearShoppingCart resets the
 * totals and drops most of the lists in place.
 */
package unnamed;

import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.prirator.yohobuy.utils.FormatUtil;

/**
 * <p>
 * 功能：购物车商品信息<br>
 * 
 */
@SuppressWarnings({ "serial", "unused" })
public class ShoppingCart3 extends ApiResult implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private double mCostPrice;// 成本价
    private double mActivityPrice;// 活动价
    private double mCommonShippingCost;// 普通配送费用
    private double mFastShippingCost;// 快递费用
    // Filled from order_amount, not from str_order_amount; clearShoppingCart resets it to "0.0".
    private String mCommonTotalCost;// 总金额（String）
    private int mGainYOHOCoinNum;// 赠送币的数量
    // Read from goods_count, the same key as mGoodsNum, so both hold the same value after parsing;
    // only mTotalNum is zeroed by clearShoppingCart.
    private int mTotalNum;// 商品总数
    private int mGoodsNum;
    // Read from selected_goods_count; clearShoppingCart leaves it unchanged.
    private int mSelectedGoodsCount;
    // Read from str_order_amount, which is a different key from the one behind mCommonTotalCost.
    private String mOrderAmount;
    private List<Object> mShoppingcartCommonPromotion;// 普通促销
    private List<Object> mShoppingcartGiftPromotion;
    private List<Object> mShoppingcartNeedPayPromotion;
    
    // Built from promotion_info; it is null when that array is absent and empty when the array
    // holds no objects.
    private List<CutdownPromotion> mPromotionInfoList;
    // Built from price_gift, and also read and replaced through getmGifts and setmGifts.
    private List<GiftPromotion3> mPriceGifts;
    // Built from gift_list by the same parser as mPriceGifts.
    private List<GiftPromotion3> mFreeGifts;
    
    // The JSON constructor does not fill this list, so it stays null unless set, and
    // clearShoppingCart nulls it again.
    private List<CartGoodsInfo2> mShoppingcartGoods;// 购物车商品
    // Each group is keyed by the index of its inner array in goods_list, so key 0 holds the first
    // group. The SparseArray is created with the object and clearShoppingCart only empties it.
    private SparseArray<List<CartGoods>> mGoodsList = new SparseArray<>();// 当前商品分组值
    // Starts as an empty list so getSoldOutGoods can append at once; clearShoppingCart later sets
    // it to null.
    private List<CartGoods> mSoldOutGoodsList = new ArrayList<CartGoods>();// 已售罄的商品

    private String mTitle;// title
    private String mIsUsing;
    private int mAmount;

    // Not set by the JSON constructor; only setAllSelected changes it.
    private boolean isAllSelected;
    // Read from last_order_amount and stored only after passing through
    // FormatUtil.formatGoodsPrice.
    private String mLastAmount;
    //赠品购物车
    private boolean needSelectGift;
    private String mPromotionFormula;
    
    // 关税
    private String mTariffAmountStr;
    // Read from tariff_select, while mTariffAmountStr comes from str_tariff_amount. Both are read
    // last in the constructor, so an exception in any earlier step leaves them null.
    private String mTariffAmountSelect;

    public String getmTariffAmountStr() {
		return mTariffAmountStr;
	}

	public void setmTariffAmountStr(String mTariffAmountStr) {
		this.mTariffAmountStr = mTariffAmountStr;
	}

	public String getmTariffAmountSelect() {
		return mTariffAmountSelect;
	}

	public void setmTariffAmountSelect(String mTariffAmountSelect) {
		this.mTariffAmountSelect = mTariffAmountSelect;
	}

	public int getmSelectedGoodsCount() {
		return mSelectedGoodsCount;
	}

	public void setmSelectedGoodsCount(int mSelectedGoodsCount) {
		this.mSelectedGoodsCount = mSelectedGoodsCount;
	}

	// Creates an empty cart whose only non-null collections are mGoodsList and mSoldOutGoodsList;
	// every other list stays null until a setter fills it.
	public ShoppingCart3() {

    }
    
	public String getmLastAmount() {
		return mLastAmount;
	}

	public void setmLastAmount(String mLastAmount) {
		this.mLastAmount = mLastAmount;
	}

	public String getmPromotionFormula() {
		return mPromotionFormula;
	}

	public void setmPromotionFormula(String mPromotionFormula) {
		this.mPromotionFormula = mPromotionFormula;
	}

	public List<GiftPromotion3> getmPriceGifts() {
		return mPriceGifts;
	}

	public void setmPriceGifts(List<GiftPromotion3> mPriceGifts) {
		this.mPriceGifts = mPriceGifts;
	}

	public List<GiftPromotion3> getmFreeGifts() {
		return mFreeGifts;
	}

	public void setmFreeGifts(List<GiftPromotion3> mFreeGifts) {
		this.mFreeGifts = mFreeGifts;
	}

	// Alias for mPriceGifts: it returns the same field as getmPriceGifts, not mFreeGifts.
	public List<GiftPromotion3> getmGifts() {
		return mPriceGifts;
	}

	// Replaces mPriceGifts, exactly as setmPriceGifts does.
	public void setmGifts(List<GiftPromotion3> mPriceGifts) {
		this.mPriceGifts = mPriceGifts;
	}

	public List<CutdownPromotion> getShoppingcartPromotionInfo() {
		return mPromotionInfoList;
	}

	public void setShoppingcartPromotionInfo(
			List<CutdownPromotion> mPromotionInfoList) {
		this.mPromotionInfoList = mPromotionInfoList;
	}

	// Returns the live SparseArray, so changes the caller makes alter the cart's own groups.
	public SparseArray<List<CartGoods>> getmGoodsList() {
		return mGoodsList;
	}

	public void setmGoodsList(SparseArray<List<CartGoods>> mGoodsList) {
		this.mGoodsList = mGoodsList;
	}

	public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmIsUsing() {
        return mIsUsing;
    }

    public void setmIsUsing(String mIsUsing) {
        this.mIsUsing = mIsUsing;
    }

    public int getmAmount() {
        return mAmount;
    }

    public void setmAmount(int mAmount) {
        this.mAmount = mAmount;
    }

    public String getmCommonTotalCost() {
        return mCommonTotalCost;
    }

    public void setmCommonTotalCost(String mCommonTotalCost) {
        this.mCommonTotalCost = mCommonTotalCost;
    }

    public int getmTotalNum() {
        return mTotalNum;
    }

    public void setmTotalNum(int mTotalNum) {
        this.mTotalNum = mTotalNum;
    }

    public int getmGainYOHOCoinNum() {
        return mGainYOHOCoinNum;
    }

    public void setmGainYOHOCoinNum(int mGainYOHOCoinNum) {
        this.mGainYOHOCoinNum = mGainYOHOCoinNum;
    }

    public List<CartGoodsInfo2> getmShoppingcartGoods() {
        return mShoppingcartGoods;
    }

    public void setmShoppingcartGoods(List<CartGoodsInfo2> mShoppingcartGoods) {
        this.mShoppingcartGoods = mShoppingcartGoods;
    }

    // Returns null once clearShoppingCart has run.
    public List<CartGoods> getmSoldOutGoodsList() {
        return mSoldOutGoodsList;
    }

    public void setmSoldOutGoodsList(List<CartGoods> mSoldOutGoodsList) {
        this.mSoldOutGoodsList = mSoldOutGoodsList;
    }

    public List<Object> getmShoppingcartCommonPromotion() {
        return mShoppingcartCommonPromotion;
    }

    public void setmShoppingcartCommonPromotion(List<Object> mShoppingcartCommonPromotion) {
        this.mShoppingcartCommonPromotion = mShoppingcartCommonPromotion;
    }

    public List<Object> getmShoppingcartGiftPromotion() {
        return mShoppingcartGiftPromotion;
    }

    public void setmShoppingcartGiftPromotion(List<Object> mShoppingcartGiftPromotion) {
        this.mShoppingcartGiftPromotion = mShoppingcartGiftPromotion;
    }

    public List<Object> getmShoppingcartNeedPayPromotion() {
        return mShoppingcartNeedPayPromotion;
    }

    public void setmShoppingcartNeedPayPromotion(List<Object> mShoppingcartNeedPayPromotion) {
        this.mShoppingcartNeedPayPromotion = mShoppingcartNeedPayPromotion;
    }

    public double getmCostPrice() {
        return mCostPrice;
    }

    public void setmCostPrice(double mCostPrice) {
        this.mCostPrice = mCostPrice;
    }

    public double getmActivityPrice() {
        return mActivityPrice;
    }

    public void setmActivityPrice(double mActivityPrice) {
        this.mActivityPrice = mActivityPrice;
    }

    public double getmCommonShippingCost() {
        return mCommonShippingCost;
    }

    public void setmCommonShippingCost(double mCommonShippingCost) {
        this.mCommonShippingCost = mCommonShippingCost;
    }

    public double getmFastShippingCost() {
        return mFastShippingCost;
    }

    public void setmFastShippingCost(double mFastShippingCost) {
        this.mFastShippingCost = mFastShippingCost;
    }

    public boolean isNeedSelectGift() {
        return needSelectGift;
    }

    public void setNeedSelectGift(boolean needSelectGift) {
        this.needSelectGift = needSelectGift;
    }

    // One cart line built from a JSON object. The server fields are kept as raw Strings, including
    // prices and counts, and the boolean UI flags are set afterwards by the cart's parsing helpers
    // or through the setters.
    public static class CartGoods {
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
        private String tariff_select;
        private String tariff_price;
        private String tax_info;
        // 以上字段在json返回数据中已有

        /*********************** UI相关属性、标识 ******************************/
        private boolean isTile, isLine, isSoldOut, isBuy;
        /**
         * isNormal marks goods parsed from goods_list, while isSoldOut and isFirstSoldOut mark
         * goods from sold_out_goods_list; isBuy mirrors selected at parse time.
         */
        private boolean isNormal, isFirstSoldOut;

        
        /**
         * Leaves every String field null and every flag false.
         */
        public CartGoods() {
        	
        }
        
        /**
         * Copies each key with optString, so a missing key becomes an empty string rather than
         * null. A null jObject throws a NullPointerException, which getGoods catches per item and
         * getSoldOutGoods lets escape to the cart constructor.
         */
        public CartGoods(JSONObject jObject) {
            uid = jObject.optString("uid");
            product_skn = jObject.optString("product_skn");
            product_skc = jObject.optString("product_skc");
            product_sku = jObject.optString("product_sku");
            buy_number = jObject.optString("buy_number");
            selected = jObject.optString("selected");
            buy_limit = jObject.optString("buy_limit");
            product_name = jObject.optString("product_name");
            brand_id = jObject.optString("brand_id");
            sort_one = jObject.optString("sort_one");
            sort_two = jObject.optString("sort_two");
            sort_three = jObject.optString("sort_three");
            is_limited = jObject.optString("is_limited");
            color_id = jObject.optString("color_id");
            color_name = jObject.optString("color_name");
            size_name = jObject.optString("size_name");
            last_price = jObject.optString("last_price");
            storage_number = jObject.optString("storage_number");
            subtotal = jObject.optString("subtotal");
            str_subtotal = jObject.optString("str_subtotal");
            country_name = jObject.optString("country_name");
            product_source_content = jObject.optString("product_source_content");
            goods_images = jObject.optString("goods_images");
            // isBuy is true only for an exact "Y"; "y", "N" or a missing key give false. Later
            // calls to setSelected do not update it.
            isBuy = "Y".equals(jObject.optString("selected")) ? true : false;
            tariff_select = jObject.optString("tariff_select");
            tariff_price = jObject.optString("tariff_price");
            tax_info =  jObject.optString("tax_info");
        }

        

        public String getTariff_select() {
			return tariff_select;
		}



		public void setTariff_select(String tariff_select) {
			this.tariff_select = tariff_select;
		}



		public String getTariff_price() {
			return tariff_price;
		}



		public void setTariff_price(String tariff_price) {
			this.tariff_price = tariff_price;
		}



		public void setTax_info(String tax_info) {
			this.tax_info = tax_info;
		}



		public String getTax_info() {
			return tax_info;
		}



		public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getProduct_skn() {
            return product_skn;
        }

        public void setProduct_skn(String product_skn) {
            this.product_skn = product_skn;
        }

        public String getProduct_skc() {
            return product_skc;
        }

        public void setProduct_skc(String product_skc) {
            this.product_skc = product_skc;
        }

        public String getProduct_sku() {
            return product_sku;
        }

        public void setProduct_sku(String product_sku) {
            this.product_sku = product_sku;
        }

        public String getBuy_number() {
            return buy_number;
        }

        public void setBuy_number(String buy_number) {
            this.buy_number = buy_number;
        }

        public String getSelected() {
            return selected;
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

        public String getBuy_limit() {
            return buy_limit;
        }

        public void setBuy_limit(String buy_limit) {
            this.buy_limit = buy_limit;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getSort_one() {
            return sort_one;
        }

        public void setSort_one(String sort_one) {
            this.sort_one = sort_one;
        }

        public String getSort_two() {
            return sort_two;
        }

        public void setSort_two(String sort_two) {
            this.sort_two = sort_two;
        }

        public String getSort_three() {
            return sort_three;
        }

        public void setSort_three(String sort_three) {
            this.sort_three = sort_three;
        }

        public String getIs_limited() {
            return is_limited;
        }

        public void setIs_limited(String is_limited) {
            this.is_limited = is_limited;
        }

        public String getColor_id() {
            return color_id;
        }

        public void setColor_id(String color_id) {
            this.color_id = color_id;
        }

        public String getColor_name() {
            return color_name;
        }

        public void setColor_name(String color_name) {
            this.color_name = color_name;
        }

        public String getGoods_images() {
            return goods_images;
        }

        public void setGoods_images(String goods_images) {
            this.goods_images = goods_images;
        }

        public String getSize_name() {
            return size_name;
        }

        public void setSize_name(String size_name) {
            this.size_name = size_name;
        }

        public String getLast_price() {
            return last_price;
        }

        public void setLast_price(String last_price) {
            this.last_price = last_price;
        }

        public String getStorage_number() {
            return storage_number;
        }

        public void setStorage_number(String storage_number) {
            this.storage_number = storage_number;
        }

        public String getSubtotal() {
            return subtotal;
        }

        public void setSubtotal(String subtotal) {
            this.subtotal = subtotal;
        }

        public String getStr_subtotal() {
            return str_subtotal;
        }

        public void setStr_subtotal(String str_subtotal) {
            this.str_subtotal = str_subtotal;
        }

        public String getCountry_name() {
            return country_name;
        }

        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }

        public String getProduct_source_content() {
            return product_source_content;
        }

        public void setProduct_source_content(String product_source_content) {
            this.product_source_content = product_source_content;
        }

        public boolean isTile() {
            return isTile;
        }

        public void setIsTile(boolean isTile) {
            this.isTile = isTile;
        }

        public boolean isLine() {
            return isLine;
        }

        public void setIsLine(boolean isLine) {
            this.isLine = isLine;
        }

        public boolean isSoldOut() {
            return isSoldOut;
        }

        public void setIsSoldOut(boolean isSoldOut) {
            this.isSoldOut = isSoldOut;
        }

        public boolean isBuy() {
            return isBuy;
        }

        /**
         * Changes only the flag; selected keeps its parsed value.
         */
        public void setIsBuy(boolean isBuy) {
            this.isBuy = isBuy;
        }

        public boolean isNormal() {
            return isNormal;
        }

        public void setIsNormal(boolean isNormal) {
            this.isNormal = isNormal;
        }

        public boolean isFirstSoldOut() {
            return isFirstSoldOut;
        }

        public void setIsFirstSoldOut(boolean isFirstSoldOut) {
            this.isFirstSoldOut = isFirstSoldOut;
        }
    }

    public boolean isAllSelected() {
        return isAllSelected;
    }

    public void setAllSelected(boolean isAllSelected) {
        this.isAllSelected = isAllSelected;
    }

    public String getmOrderAmount() {
        return mOrderAmount;
    }

    public void setmOrderAmount(String mOrderAmount) {
        this.mOrderAmount = mOrderAmount;
    }

    /**
     * 清除购物车信息
     */
    public void clearShoppingCart() {
        // Totals go back to zero, and the String total becomes "0.0". mGoodsNum,
        // mSelectedGoodsCount, mOrderAmount, mLastAmount, the tariff strings, mPromotionInfoList
        // and both gift lists are not touched.
        setmCommonTotalCost("0.0");
        setmTotalNum(0);
        setmGainYOHOCoinNum(0);
        setmCostPrice(0);
        setmActivityPrice(0);
        setmCommonShippingCost(0);
        setmFastShippingCost(0);
        setmCostPrice(0);
        // Each list is cleared before it is nulled, so a caller still holding it from a getter
        // sees it empty. Afterwards these getters return null, and code that reads them must check
        // for null.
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
        // mGoodsList is emptied but kept, so getmGoodsList stays non-null.
        if (mGoodsList != null) {
            mGoodsList.clear();
        }
    }

    // The input must hold global_cart_data with a nested shopping_cart_data. Otherwise a call on a
    // null object throws, and the empty catch leaves every field at its default.
    public ShoppingCart3(JSONObject obj) {
        try {
            JSONObject dataObject = obj.optJSONObject("global_cart_data");
            JSONObject shoppingcartData = dataObject.optJSONObject("shopping_cart_data");
            mCommonTotalCost = shoppingcartData.optString("order_amount");
            // goods_count feeds both mTotalNum here and mGoodsNum below.
            mTotalNum = shoppingcartData.optInt("goods_count");
            mGainYOHOCoinNum = shoppingcartData.optInt("gain_yoho_coin");
            mLastAmount = shoppingcartData.optString("last_order_amount");
            if(mLastAmount!=null){
            	// The raw string is replaced by its formatted form; a missing key reaches the
            	// formatter as an empty string, because optString returns "" for absent keys.
            	mLastAmount = FormatUtil.formatGoodsPrice(mLastAmount);
            }
            mSelectedGoodsCount = shoppingcartData.optInt("selected_goods_count");
            mOrderAmount = shoppingcartData.optString("str_order_amount");
            mGoodsNum = shoppingcartData.optInt("goods_count");
            mPromotionFormula = shoppingcartData.optString("promotion_formula");
            
            // These steps share one try and run in this order. An exception in getGoods therefore
            // skips the sold-out list, promotions, gifts and tariff fields that follow, while the
            // totals above are already set.
            getGoods(dataObject.optJSONArray("goods_list"));
            getSoldOutGoods(dataObject.optJSONArray("sold_out_goods_list"));
            
            mPromotionInfoList = getPromotionInfo(dataObject.optJSONArray("promotion_info"));
            mPriceGifts =  getPriceGift(dataObject.optJSONArray("price_gift"));
            // gift_list goes through the same parser as price_gift and produces a separate
            // GiftPromotion3 list.
            mFreeGifts =   getPriceGift(dataObject.optJSONArray("gift_list"));
            mTariffAmountSelect = shoppingcartData.optString("tariff_select");
            mTariffAmountStr = shoppingcartData.optString("str_tariff_amount");
        } catch (Exception e) {
        }
    }

    public int getmGoodsNum() {
        return mGoodsNum;
    }

    public void setmGoodsNum(int mGoodsNum) {
        this.mGoodsNum = mGoodsNum;
    }
    
    // Returns null when the array is absent and an empty list when it holds no objects; entries
    // that are not objects are skipped. Example: [{...}, 5, {...}] yields two GiftPromotion3
    // items.
    private List<GiftPromotion3> getPriceGift(JSONArray jsonArray){
    	List<GiftPromotion3> priceGift =null;
    	if (null != jsonArray) {
    		priceGift = new ArrayList<GiftPromotion3>();
    		for (int i = 0; i < jsonArray.length(); i++) {
    			JSONObject object = jsonArray.optJSONObject(i);
    			if (null != object) {
    				GiftPromotion3 gift = new GiftPromotion3(object);
    				priceGift.add(gift);
    			}
    		}
    	}
    	return priceGift;
    }
    
    // Follows the same null and empty rule as getPriceGift. Each object becomes a CutdownPromotion
    // with promotion_id, promotion_title, cutdown_amount and promotion_type copied as strings, and
    // a missing key becomes an empty string.
    private List<CutdownPromotion> getPromotionInfo(JSONArray jsonArray){
    	List<CutdownPromotion> promotionInfoList =null;
    	if (null != jsonArray) {
    		promotionInfoList = new ArrayList<CutdownPromotion>();
    		for (int i = 0; i < jsonArray.length(); i++) {
    			JSONObject object = jsonArray.optJSONObject(i);
    			if (null != object) {
    				CutdownPromotion promotion = new CutdownPromotion();
    				promotion.setmPromotionId(object.optString("promotion_id"));
    				promotion.setmPromotionTitle(object.optString("promotion_title"));
    				promotion.setmCutdownAmount(object.optString("cutdown_amount"));
    				promotion.setmPromotionType(object.optString("promotion_type"));
    				promotionInfoList.add(promotion);
    			}
    		}
    	}
    	return promotionInfoList;
    }
    
    // Expects goods_list to be an array of arrays, with each inner array stored as one group under
    // its outer index. Example: [[a, b], [c]] puts [a, b] at key 0 and [c] at key 1, with every
    // item flagged isNormal; put replaces any group already under that key.
    private void getGoods(JSONArray jsonArray){
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // An element that is not an array gives null here. array.length() then throws
                // outside the inner try, which ends parsing through the constructor's catch, and
                // the groups stored so far are kept.
                JSONArray array = jsonArray.optJSONArray(i);
                List<CartGoods> deleteList = new ArrayList<CartGoods>();
                for (int j = 0; j < array.length(); j++) {
                    // An item that is not an object makes CartGoods throw; this catch drops only
                    // that item, so a group can end up smaller than its JSON array.
                    try {
                        JSONObject object = array.optJSONObject(j);
                        CartGoods goods = new CartGoods(object);
                        goods.setIsNormal(true);
                        deleteList.add(goods);
                    } catch (Exception e) {
                    }
                }
                this.mGoodsList.put(i, deleteList);
            }
        }
    }
    
    // Appends to mSoldOutGoodsList rather than replacing it. Every item gets isSoldOut, and only
    // the item at index 0 also gets isFirstSoldOut.
    private void getSoldOutGoods(JSONArray jsonArray){
        if (null != jsonArray) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                // There is no local catch, so an entry that is not an object throws here and the
                // constructor skips every later step; sold-out items added before it are kept.
                CartGoods goods = new CartGoods(object);
                goods.setIsSoldOut(true);
                if (i == 0) {
                    goods.setIsFirstSoldOut(true);
                }
                this.mSoldOutGoodsList.add(goods);
            }
        }
    }

}
