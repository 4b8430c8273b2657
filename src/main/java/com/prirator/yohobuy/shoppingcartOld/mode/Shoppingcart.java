/*
 * Builds a cart snapshot from a server JSON response and holds it for screens that read it back
 * through getters. The constructor reads totals from the nested "shopping_cart_data" object. It
 * then fills the goods list, one combined list of sold-out and off-shelf goods, the promotion
 * entries and two gift lists from top-level arrays. Promotion lists, prices and shipping costs are
 * never read from JSON here and are set only through setters. clearShoppingCart zeroes the totals
 * and empties and drops several lists, after which some getters return null.
 */
package com.prirator.yohobuy.shoppingcartOld.mode;

import cn.cyretix.entry.RrtMsg;

import com.prirator.yohobuy.utils.FormatUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Shoppingcart extends RrtMsg implements Serializable{
    public static String PREGOODS = "pregoods";
    public static String COMMONGOODS = "commongoods";
	private static final long serialVersionUID = 1L;

    private String mTitle;
    /**
     * Filled only through setmShoppingcartGoods; clearShoppingCart empties it and sets it back to
     * null.
     */
    private List<YOHOShoppingcartGoodsInfo> mShoppingcartGoods;
    private List<YOHOShoppingcartPromotion> mShoppingcartCommonPromotion;
    private List<YOHOShoppingcartPromotion> mShoppingcartNeedPayPromotion;
    private List<YOHOShoppingcartPromotion> mShoppingcartGiftPromotion;

    private double mActivityPrice;
    private double mCostPrice;
    private int mAmount;
    private double mFastShippingCost;
    private double mCommonShippingCost;
    private int mGainYOHOCoinNum;
    private String mCommonTotalCost;
    private String mLastAmount;
    private int mSelectedGoodsCount;
    private int mGoodsNum;
    private int mTotalNum;
    /**
     * Created at declaration so getGoods can append to it during construction, since field
     * initializers run before the constructor body.
     */
    private List<YOHOShoppingcartGoodsInfo> mGoodsList=new ArrayList<YOHOShoppingcartGoodsInfo>();
    private String mPromotionFormula;
    /**
     * Also created at declaration. It holds sold-out goods followed by off-shelf goods, in that
     * order, and becomes null after clearShoppingCart.
     */
    private List<YOHOShoppingcartGoodsInfo> mSoldOutGoodsList = new ArrayList<YOHOShoppingcartGoodsInfo>();
    private List<YOHOShoppingcartPromotionInfo> mPromotionInfoList;
    /**
     * mFreeGifts comes from "gift_list" and mPriceGifts from "price_gift". Each is null when its
     * array is absent and a possibly empty list when the array is present.
     */
    private List<YOHOShoppingcartPriceGift> mFreeGifts;
    private List<YOHOShoppingcartPriceGift> mPriceGifts;


    private boolean needSelectGift;

    private boolean isAllSelected;

    private String mIsUsing;

    /**
     * Leaves every list except mGoodsList and mSoldOutGoodsList null, and every number at zero.
     */
    public Shoppingcart(){

    }

    
    /**
     * A missing "shopping_cart_data" object is read as an empty one. Missing keys inside it give ""
     * for strings and 0 for ints.
     */
    public Shoppingcart(JSONObject json) {
    	JSONObject data = json.optJSONObject("shopping_cart_data");
    	if (data == null) {
    		data = new JSONObject();
    	}
    	// Kept as the raw server string, unlike mLastAmount, which is reformatted below.
    	mCommonTotalCost = data.optString("order_amount");
    	// mTotalNum and mGoodsNum are both read from "goods_count", so they start equal and differ
    	// only after a setter changes one.
    	mTotalNum = data.optInt("goods_count");
    	mGainYOHOCoinNum = data.optInt("gain_yoho_coin");
        mLastAmount = data.optString("last_order_amount");
        // When the key is missing, optString returns "", so that is the value handed to
        // FormatUtil.formatGoodsPrice.
        if(mLastAmount != null){
            mLastAmount = FormatUtil.formatGoodsPrice(mLastAmount);
        }
        mSelectedGoodsCount = data.optInt("selected_goods_count");
        mGoodsNum = data.optInt("goods_count");
        mPromotionFormula = data.optString("promotion_formula");
    	// The goods, promotion and gift arrays are read from the top-level json, not from
    	// shopping_cart_data.
    	getGoods( json.optJSONArray("goods_list"));
        // Order matters: both calls append to mSoldOutGoodsList, and only the first entry added to
        // an empty list is flagged. For example, 2 sold-out and 3 off-shelf goods give 5 entries
        // with only entry 0 flagged. With 0 sold-out and 3 off-shelf goods, the first off-shelf
        // entry is flagged instead.
        getSoldOutGoods(json.optJSONArray("sold_out_goods_list"));
        getShelvesGoods(json.optJSONArray("off_shelves_goods_list"));
        mPromotionInfoList= getPromotionInfo(json.optJSONArray("promotion_info"));
        mPriceGifts = getPriceGift(json.optJSONArray("price_gift"));
        mFreeGifts = getPriceGift(json.optJSONArray("gift_list"));
    }

    /**
     * Appends one YOHOShoppingcartGoodsInfo per array slot to the existing mGoodsList rather than
     * building a new list; an absent array leaves the list empty.
     */
    private void getGoods(JSONArray array){
        YOHOShoppingcartGoodsInfo info;
        if(array != null){
            for(int i = 0 ; i<array.length();i++){
                JSONObject json = array.optJSONObject(i);
                info = new YOHOShoppingcartGoodsInfo(json);
                mGoodsList.add(info);
            } 
        }
    }

    /**
     * Builds a fresh list and skips slots that are not JSON objects. It returns null, not an empty
     * list, when the array is absent, so results from getmGifts and getmFreeGifts need a null
     * check.
     */
    private List<YOHOShoppingcartPriceGift> getPriceGift(JSONArray array) {
        if (array == null) {
            return null;
        }

        List<YOHOShoppingcartPriceGift> gifts = new ArrayList<YOHOShoppingcartPriceGift>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                gifts.add(new YOHOShoppingcartPriceGift(obj));
            }
        }

        return gifts;
    }
    /**
     * Copies four string fields from each object into a new entry through setters; missing keys
     * become "". Non-object slots are skipped, and an absent array yields null.
     */
    private List<YOHOShoppingcartPromotionInfo> getPromotionInfo(JSONArray array){
        if (array == null) {
            return null;
        }

        List<YOHOShoppingcartPromotionInfo>promotionInfos =new ArrayList<YOHOShoppingcartPromotionInfo>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                YOHOShoppingcartPromotionInfo promotionInfo = new YOHOShoppingcartPromotionInfo();
                promotionInfo.setmPromotionId(obj.optString("promotion_id"));
                promotionInfo.setmPromotionTitle(obj.optString("promotion_title"));
                promotionInfo.setmCutdownAmount(obj.optString("cutdown_amount"));
                promotionInfo.setmPromotionType(obj.optString("promotion_type"));
                promotionInfos.add(promotionInfo);
            }
        }

        return promotionInfos;
    }
    /**
     * Same steps as getSoldOutGoods, but also marks each entry as off-shelf. The first-entry flag
     * reaches an off-shelf entry only if no sold-out goods were added before.
     */
    private void getShelvesGoods(JSONArray array){
        YOHOShoppingcartGoodsInfo info;
        if(array != null){
            for(int i = 0 ; i<array.length();i++){
                JSONObject json = array.optJSONObject(i);
                info = new YOHOShoppingcartGoodsInfo(json);
                // size() grows after each add, so within one call at most the first appended entry
                // gets the flag.
                if(mSoldOutGoodsList.size()==0){
                    info.setmIsFirstValidationGoods(true);
                }
                info.setInValidation(true);
                info.setmIsOffShelvesGoods(true);
                mSoldOutGoodsList.add(info);
            } 
        }
    }

    /**
     * Marks every sold-out entry invalid and flags the first one when the list was empty. It runs
     * before getShelvesGoods, so sold-out entries come first.
     */
    private void getSoldOutGoods(JSONArray array){
        YOHOShoppingcartGoodsInfo info;
        if(array != null){
            for(int i = 0 ; i<array.length();i++){
                JSONObject json = array.optJSONObject(i);
                info = new YOHOShoppingcartGoodsInfo(json);
                if(mSoldOutGoodsList.size()==0){
                    info.setmIsFirstValidationGoods(true);
                }
                info.setInValidation(true);
                mSoldOutGoodsList.add(info);
            }
        }
    }

    /**
     * Resets totals to zero ("0.0" for the string total). It leaves mGoodsList,
     * mPromotionInfoList, both gift lists, mLastAmount, mSelectedGoodsCount and mGoodsNum as they
     * were.
     */
    public void clearShoppingCart(){
        setmCommonTotalCost("0.0");
        setmTotalNum(0);
        setmGainYOHOCoinNum(0);
        setmCostPrice(0.0);
        setmActivityPrice(0.0);
        setmCommonShippingCost(0.0);
        setmFastShippingCost(0.0);
        setmCostPrice(0.0);
        // Setters store the caller's list reference, so clear() also empties that list for anyone
        // else still holding it. Afterwards the matching getters return null.
        if(mShoppingcartGoods != null){
            mShoppingcartGoods.clear();
            mShoppingcartGoods = null;
        }
        if(mSoldOutGoodsList!=null){
            mSoldOutGoodsList.clear();
            mSoldOutGoodsList = null;
        }
        if(mShoppingcartCommonPromotion != null){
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

    public List<YOHOShoppingcartPromotionInfo> getShoppingcartPromotionInfo() {
        return mPromotionInfoList;
    }

    public void setShoppingcartPromotionInfo(List<YOHOShoppingcartPromotionInfo> promotionInfoList) {
        this.mPromotionInfoList = promotionInfoList;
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
     * Returns the same list as getmPriceGifts; setmGifts and setmPriceGifts likewise write the
     * same field.
     */
    public List<YOHOShoppingcartPriceGift> getmGifts() {
        return mPriceGifts;
    }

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


	public List<YOHOShoppingcartGoodsInfo> getmSoldOutGoodsList() {
		return mSoldOutGoodsList;
	}


    public String getmTitle() {
        return mTitle;
    }


	/**
	 * Starts equal to getmGoodsNum because both come from "goods_count"; clearShoppingCart zeroes
	 * only this one.
	 */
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

    public void setNeedSelectGift(boolean needSelectGift) {
        this.needSelectGift = needSelectGift;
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

	public void setmFreeGifts(List<YOHOShoppingcartPriceGift> freeGifts) {
        this.mFreeGifts = freeGifts;
    }

	public void setmGainYOHOCoinNum(int mGainYOHOCoinNum) {
		this.mGainYOHOCoinNum = mGainYOHOCoinNum;
	}

    public void setmGifts(List<YOHOShoppingcartPriceGift> gifts) {
        this.mPriceGifts = gifts;
    }

	/**
	 * Replaces the list the constructor filled; the passed list is stored by reference, not
	 * copied.
	 */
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

    public void setmPriceGifts(List<YOHOShoppingcartPriceGift> priceGifts) {
        this.mPriceGifts = priceGifts;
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

	public void setmShoppingcartGiftPromotion(List<YOHOShoppingcartPromotion> mShoppingcartGiftPromotion) {
		this.mShoppingcartGiftPromotion = mShoppingcartGiftPromotion;
	}

    public void setmShoppingcartGoods(List<YOHOShoppingcartGoodsInfo> mShoppingcartGoods) {
        this.mShoppingcartGoods = mShoppingcartGoods;
    }

    public void setmShoppingcartNeedPayPromotion(List<YOHOShoppingcartPromotion> mShoppingcartNeedPayPromotion) {
        this.mShoppingcartNeedPayPromotion = mShoppingcartNeedPayPromotion;
    }

	/**
	 * A list set here is emptied in place by a later clearShoppingCart call.
	 */
	public void setmSoldOutGoodsList(List<YOHOShoppingcartGoodsInfo> mSoldOutGoodsList) {
		this.mSoldOutGoodsList = mSoldOutGoodsList;
	}

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

	public void setmTotalNum(int mTotalNum) {
		this.mTotalNum = mTotalNum;
	}

}
