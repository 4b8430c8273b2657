/*
 * Holds one shopping-cart line item parsed from a JSON object: product identity, size and category
 * ids, several price strings, stock and quantity, and flags such as selected, VIP and outlet. The
 * JSON constructor reads every field once. It passes most price strings through
 * FormatUtil.formatGoodsPrice and derives the booleans from "Y" markers and a price comparison.
 * The no-argument constructor leaves every field at its default so setters can fill them. Values
 * stay strings apart from the flags and activityGood, so callers parse numbers themselves.
 */
package com.prirator.yohobuy.shoppingcartOld.mode;

import com.prirator.yohobuy.utils.FormatUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YOHOShoppingcartGoodsInfo implements Serializable {

    /**
     * Fixed serialization id; changing it makes instances serialized under the old id fail to
     * deserialize.
     */
    private static final long serialVersionUID = 8829943694588557932L;

    private String mProductId;

    /**
     * Filled from the same product_id key as mProductId, so the two start equal; only the setters
     * can make them differ.
     */
    private String mCartGoodsId;

    private String mProductName;

    private String mSizeName;

    private String mColorName;

    private String mMaxSort;

    private String mMiddleSort;

    private String mSmallSort;

    private String mLastPrice;

    private String mGoodsImage;

    /**
     * Quantity in the cart as a string, read from buy_number.
     */
    private String mGoodsNum;

    private String mGoodsType;

    private String mCostPrice;

    /**
     * Derived in the JSON constructor by comparing last_vip_price with sales_price; stays false
     * with the no-argument constructor.
     */
    private boolean isVip = false;

    private String delay_notice;

    /**
     * Stock count as a string, read from storage_number.
     */
    private String mCurStorageNum;

    private String mProductSku;

    private String mProductSkn;

    /**
     * True only when the selected key holds exactly "Y".
     */
    private boolean isBuy = false;

    private String mMarket_price;

    /**
     * This flag and the next two are not set by the JSON constructor; they start false and change
     * only through their setters.
     */
    private boolean mIsFirstValidationGoods;

    private boolean mIsOffShelvesGoods;

    private boolean mInValidation;

    private String mPromotion_id;
    private String mSales_price;
    private String mSale_price;
    /**
     * Kept as read, unlike the other price strings, which go through formatGoodsPrice.
     */
    private String mRealVipPrice;
    private String mLastVipPrice;
    private boolean mOutlets;
    private String mExpectArrivalTime;
    /**
     * Null unless the JSON carries a tags value that is an array.
     */
    private JSONArray mInstallTags;
    /**
     * Null after JSON construction when the key is absent, because it is assigned only when
     * present.
     */
    private String is_limit_skn;
    /**
     * Defaults to "1" in the JSON constructor when the key is absent; null with the no-argument
     * constructor.
     */
    private String min_buy_number;

    /**
     * Not read from JSON; 0 unless setActivityGood is called.
     */
    private int activityGood;

    public int getActivityGood() {
        return activityGood;
    }

    public void setActivityGood(int activityGood) {
        this.activityGood = activityGood;
    }

    public String getIs_limit_skn() {
        return is_limit_skn;
    }

    public void setIs_limit_skn(String is_limit_skn) {
        this.is_limit_skn = is_limit_skn;
    }

    public String getMin_buy_number() {
        return min_buy_number;
    }

    public void setMin_buy_number(String min_buy_number) {
        this.min_buy_number = min_buy_number;
    }

    public YOHOShoppingcartGoodsInfo() {
    }

    /**
     * With org.json, optString gives an empty string for a missing key, so absent string fields
     * end up empty rather than null.
     */
    public YOHOShoppingcartGoodsInfo(JSONObject data) {

        mCartGoodsId = data.optString("product_id");
        mProductName = data.optString("product_name");
        mProductId = data.optString("product_id");
        mSizeName = data.optString("size_name");
        // The colour name is taken from the factory_goods_name key.
        mColorName = data.optString("factory_goods_name");
        mMaxSort = data.optString("max_sort_id");
        mMiddleSort = data.optString("middle_sort_id");
        mSmallSort = data.optString("small_sort_id");
        mGoodsImage = data.optString("goods_images");
        // Formatting happens after the raw read; the VIP check below reads its prices unformatted,
        // straight from the JSON.
        mLastPrice = data.optString("last_price");
        if (mLastPrice != null) {
            mLastPrice = FormatUtil.formatGoodsPrice(mLastPrice);
        }
        mGoodsNum = data.optString("buy_number");
        delay_notice = data.optString("delay_notice");
        mGoodsType = data.optString("goods_type");
        // mCostPrice and mMarket_price both come from market_price and go through the same
        // formatting, so they start equal.
        mCostPrice = data.optString("market_price");
        if (mCostPrice != null) {
            mCostPrice = FormatUtil.formatGoodsPrice(mCostPrice);
        }
        mCurStorageNum = data.optString("storage_number");
        mMarket_price = data.optString("market_price");

        if (mMarket_price != null) {
            mMarket_price = FormatUtil.formatGoodsPrice(mMarket_price);
        }

        // Only the exact string "Y" selects the item; "y", "1" or a missing key give false.
        isBuy = "Y".equals(data.optString("selected")) ? true : false;

        mProductSku = data.optString("product_sku");
        mProductSkn = data.optString("product_skn");
        // VIP only when the VIP price is set and below the sales price
        if ("0".equals(data.optString("last_vip_price"))) {
            isVip = false;
        } else if (data.has("last_vip_price")) {
            try {
                // Example: last_vip_price "89" and sales_price "99" give 89 > 0 and 89 < 99, so
                // isVip is true. If sales_price is missing, optString gives "" and parseDouble
                // throws, which the catch turns into false.
                double lastVipPrice = Double.parseDouble(data.optString("last_vip_price"));
                if (lastVipPrice > 0 && lastVipPrice < Double
                        .parseDouble(data.optString("sales_price"))) {
                    isVip = true;
                } else {
                    isVip = false;
                }
            } catch (Exception e) {
                isVip = false;
            }
        } else {
            isVip = false;
        }

        mPromotion_id = data.optString("promotion_id");
        // sales_price is formatted only here, after the VIP comparison has already used its raw
        // value.
        mSales_price = data.optString("sales_price");
        if (mSales_price != null) {
            mSales_price = FormatUtil.formatGoodsPrice(mSales_price);
        }
        // sale_price is a separate key from sales_price; both are kept and formatted
        // independently.
        mSale_price = data.optString("sale_price");
        if (mSale_price != null) {
            mSale_price = FormatUtil.formatGoodsPrice(mSale_price);
        }
        mRealVipPrice = data.optString("real_vip_price");
        // Same "Y" rule as the selected flag.
        mOutlets = "Y".equals(data.optString("is_outlets")) ? true : false;
        mLastVipPrice = data.optString("last_vip_price");
        if (mLastVipPrice != null) {
            mLastVipPrice = FormatUtil.formatGoodsPrice(mLastVipPrice);
        }
        mExpectArrivalTime = data.optString("expect_arrival_time");

        if(data.has("tags")){
            try {
                // getJSONArray throws JSONException when tags exists but is not an array; the
                // catch logs it and mInstallTags stays null.
                mInstallTags = data.getJSONArray("tags");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(data.has("is_limit_skn")){
            is_limit_skn = data.optString("is_limit_skn");
        }
        if(data.has("discount_tag")){
            // The value is assigned directly and then again through the setter, with the same
            // result.
            discount_tag = data.optString("discount_tag");
            setDiscount_tag(discount_tag);
        }
        if(data.has("min_buy_number")){
            min_buy_number = data.optString("min_buy_number");
        }else{
            min_buy_number = "1";
        }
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

    public String getDelay_notice() {
        return delay_notice;
    }

    public void setDelay_notice(String delay_notice) {
        this.delay_notice = delay_notice;
    }

    public String getmCurStorageNum() {
        return mCurStorageNum;
    }

    public void setmCurStorageNum(String mCurStorageNum) {
        this.mCurStorageNum = mCurStorageNum;
    }

    public String getmProductSku() {
        return mProductSku;
    }

    public void setmProductSku(String mProductSku) {
        this.mProductSku = mProductSku;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    public String getmProductSkn() {
        return mProductSkn;
    }

    public void setmProductSkn(String mProductSkn) {
        this.mProductSkn = mProductSkn;
    }

    public String getmMarket_price() {
        return mMarket_price;
    }

    public void setmMarket_price(String market_price) {
        this.mMarket_price = market_price;
    }

    /**
     * Lists only identity, category, image, quantity, last and cost price and the VIP flag; the
     * later prices and flags do not appear.
     */
    @Override
    public String toString() {
        return "YOHOShoppingcartGoodsInfo [mProductId=" + mProductId + ", mCartGoodsId=" + mCartGoodsId
                + ", mProductName=" + mProductName + ", mSizeName=" + mSizeName + ", mColorName=" + mColorName
                + ", mMaxSort=" + mMaxSort + ", mMiddleSort=" + mMiddleSort + ", mSmallSort=" + mSmallSort
                + ", mLastPrice=" + mLastPrice + ", mGoodsImage=" + mGoodsImage + ", mGoodsNum=" + mGoodsNum
                + ", mGoodsType=" + mGoodsType + ",mCostPrice=" + mCostPrice + ",isVip=" + isVip + "]";
    }

    public boolean isInValidation() {
        return mInValidation;
    }

    public void setInValidation(boolean mInValidation) {
        this.mInValidation = mInValidation;
    }

    public boolean ismIsOffShelvesGoods() {
        return mIsOffShelvesGoods;
    }

    public void setmIsOffShelvesGoods(boolean mIsOffShelvesGoods) {
        this.mIsOffShelvesGoods = mIsOffShelvesGoods;
    }

    public boolean ismIsFirstValidationGoods() {
        return mIsFirstValidationGoods;
    }

    public void setmIsFirstValidationGoods(boolean mIsFirstValidationGoods) {
        this.mIsFirstValidationGoods = mIsFirstValidationGoods;
    }

    public String getmPromotion_id() {
        return mPromotion_id;
    }

    public void setmPromotion_id(String mPromotion_id) {
        this.mPromotion_id = mPromotion_id;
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

    public String getmRealVipPrice() {
        return mRealVipPrice;
    }

    public void setmRealVipPrice(String mRealVipPrice) {
        this.mRealVipPrice = mRealVipPrice;
    }

    public String getmLastVipPrice() {
        return mLastVipPrice;
    }

    public void setmLastVipPrice(String mLastVipPrice) {
        this.mLastVipPrice = mLastVipPrice;
    }

    public boolean getmOutlets() {
        return mOutlets;
    }

    public void setmOutlets(boolean mOutlets) {
        this.mOutlets = mOutlets;
    }

    public String getmExpectArrivalTime() {
        return mExpectArrivalTime;
    }

    public void setmExpectArrivalTime(String mExpectArrivalTime) {
        this.mExpectArrivalTime = mExpectArrivalTime;
    }

    public JSONArray getmInstallTags() {
        return mInstallTags;
    }

    public void setmInstallTags(JSONArray mInstallTags) {
        this.mInstallTags = mInstallTags;
    }

    public String getDiscount_tag() {
        return discount_tag;
    }

    public void setDiscount_tag(String discount_tag) {
        this.discount_tag = discount_tag;
    }

    /**
     * No constructor sets real_price; it stays null until setReal_price is called.
     */
    public String getReal_price() {
        return real_price;
    }

    public void setReal_price(String real_price) {
        this.real_price = real_price;
    }

    /**
     * Declared after the methods; null when the JSON has no discount_tag key.
     */
    private String discount_tag;
    private String real_price;

}
