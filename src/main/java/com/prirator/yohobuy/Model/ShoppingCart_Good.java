/*
 * Builds one cart item from a JSON object: it copies its text fields as strings, parses a numeric
 * product id, and exposes them through accessors. The constructor sets mProductID and
 * mShoppingCartGoodID to the same value, and equals and hashCode compare only those two ids, so
 * items with the same product id match even when color, size or quantity differ. getGood_desc
 * composes a display line from color, size and, optionally, quantity and keeps it in mGoodDesc.
 */
package com.prirator.yohobuy.Model;

import java.io.Serializable;

import org.json.JSONObject;

public class ShoppingCart_Good implements Serializable {

    private static final long serialVersionUID = 4560002681698035346L;
    /**
     * mSkuID and mSizeID are never filled by the constructor, so they stay 0 until their setters
     * are called.
     */
    private long mSkuID;
    private long mProductID;
    private long mShoppingCartGoodID;
    private long mSizeID;

    private String mCartGoodsID = null;
    private String mProductName = null;
    private String mSizeName = null;
    private String mColorName = null;
    private String mMaxSort = null;
    private String mMiddleSort = null;
    private String mSmallSort = null;
    /**
     * Prices and quantity are kept as the raw JSON text; nothing here parses them as numbers.
     */
    private String mMarketPrice = null;
    private String mLastPrice = null;
    private String mSalePrice = null;
    private String mGoodsImg = null;
    private String mNum = null;
    private String mType = null;
    private String mGoodDesc = null;
    private boolean mIsSelected = false;

    private static final String PRODUCT_ID = "product_id";
    private static final String CART_GOODS_ID = "cart_goods_id";
    private static final String PRODUCT_NAME = "product_name";
    private static final String SIZE_NAME = "size_name";
    private static final String COLOR_NAME = "color_name";
    private static final String MAX_SORT = "max_sort";
    private static final String MIDDLE_SORT = "middle_sort";
    private static final String SMALL_SORT = "small_sort";
    private static final String LAST_PRICE = "last_price";
    private static final String SALE_PRICE = "sale_price";
    private static final String GOODS_IMG = "goods_img";
    private static final String NUM = "num";
    private static final String TYPE = "type";
    private static final String MARKET_PRICE = "market_price";
    private static final String IS_SELECTED = "is_selected";
    private static final String SELECTED_Y = "Y";

    /**
     * Expects a non-null JSONObject. org.json's optString returns an empty string for a missing
     * key, so absent text fields become empty strings rather than null.
     */
    public ShoppingCart_Good(JSONObject jo) {
        // A missing or non-numeric product_id makes Long.valueOf throw NumberFormatException, and
        // the catch then sets both ids to 0 instead of failing.
        String temp = jo.optString(PRODUCT_ID);
        try {
            mProductID = mShoppingCartGoodID = Long.valueOf(temp);
        } catch (NumberFormatException e) {
            mProductID = 0;
            mShoppingCartGoodID = 0;
            e.printStackTrace();
        }
        // fall back to "id" when no usable product_id was given
        if (mProductID == 0) {
            // This step also runs when product_id parses to 0. Example: product_id "abc" with id
            // "42" leaves both ids at 42, and if id is unusable too, both stay 0.
            temp = jo.optString("id");
            try {
                mProductID = mShoppingCartGoodID = Long.valueOf(temp);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        mCartGoodsID = jo.optString(CART_GOODS_ID);
        mProductName = jo.optString(PRODUCT_NAME);
        mSizeName = jo.optString(SIZE_NAME);
        mColorName = jo.optString(COLOR_NAME);
        mMaxSort = jo.optString(MAX_SORT);
        mMiddleSort = jo.optString(MIDDLE_SORT);
        mSmallSort = jo.optString(SMALL_SORT);
        mLastPrice = jo.optString(LAST_PRICE);
        mSalePrice = jo.optString(SALE_PRICE); 
        mGoodsImg = jo.optString(GOODS_IMG);
        mNum = jo.optString(NUM);
        mType = jo.optString(TYPE);
        mMarketPrice = jo.optString(MARKET_PRICE);
        // Only the exact, case-sensitive value Y marks the item as selected; anything else,
        // including a missing key, leaves mIsSelected false.
        temp = jo.optString(IS_SELECTED);
        if (temp != null) {
            if (temp.equals(SELECTED_Y)) {
                mIsSelected = true;
            }
        }
    }
    
    /**
     * Folds each long id into an int with x ^ (x >>> 32), the same mix Long.hashCode uses, and
     * combines them with the 31 multiplier. Example: with both ids at 42, the result is 31 * (31 *
     * 1 + 42) + 42 = 2305.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (mProductID ^ (mProductID >>> 32));
        result = prime * result + (int) (mShoppingCartGoodID ^ (mShoppingCartGoodID >>> 32));
        return result;
    }
    /**
     * Uses getClass rather than instanceof, so an instance of a subclass never equals a
     * ShoppingCart_Good; only the two ids are compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ShoppingCart_Good other = (ShoppingCart_Good) obj;
        if (mProductID != other.mProductID)
            return false;
        if (mShoppingCartGoodID != other.mShoppingCartGoodID)
            return false;
        return true;
    }
    
    /**
     * Rebuilds the text on every call and stores it in mGoodDesc, overwriting anything set through
     * setmGoodDesc; when isShowNum is true, the quantity label and mNum follow color and size.
     */
    public String getGood_desc(boolean isShowNum) {
        
        if (isShowNum) {
            mGoodDesc = "颜色：" + mColorName + "  尺码：" + mSizeName + "  数量：" + mNum;
        } else {
            mGoodDesc = "颜色：" + mColorName + "  尺码：" + mSizeName;
        }
        return mGoodDesc;
    }

    public long getmProductID() {
        return mProductID;
    }

    /**
     * Changing either id through its setter changes the equals and hashCode results, so an
     * instance held in a hash-based collection should be removed before the change and added back
     * after it.
     */
    public void setmProductID(long mProductID) {
        this.mProductID = mProductID;
    }

    public long getmShoppingCartGoodID() {
        return mShoppingCartGoodID;
    }

    public void setmShoppingCartGoodID(long mShoppingCartGoodID) {
        this.mShoppingCartGoodID = mShoppingCartGoodID;
    }
    
    public String getmCartGoodsID() {
        return mCartGoodsID;
    }

    public void setmCartGoodsID(String mCartGoodsID) {
        this.mCartGoodsID = mCartGoodsID;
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

    public String getmGoodsImg() {
        return mGoodsImg;
    }

    public void setmGoodsImg(String mGoodsImg) {
        this.mGoodsImg = mGoodsImg;
    }

    public String getmNum() {
        return mNum;
    }

    public void setmNum(String mNum) {
        this.mNum = mNum;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    /**
     * Returns null until getGood_desc or setmGoodDesc has run, since the constructor leaves
     * mGoodDesc unset.
     */
    public String getmGoodDesc() {
        return mGoodDesc;
    }

    public void setmGoodDesc(String mGoodDesc) {
        this.mGoodDesc = mGoodDesc;
    }

    public boolean ismIsSelected() {
        return mIsSelected;
    }

    public void setmIsSelected(boolean mIsSelected) {
        this.mIsSelected = mIsSelected;
    }

    public String getmMarketPrice() {
        return mMarketPrice;
    }

    public void setmMarketPrice(String mMarketPrice) {
        this.mMarketPrice = mMarketPrice;
    }

    public String getmSalePrice() {
        return mSalePrice;
    }

    public void setmSalePrice(String mSalePrice) {
        this.mSalePrice = mSalePrice;
    }

    public long getmSkuID() {
        return mSkuID;
    }

    public void setmSkuID(long mSkuID) {
        this.mSkuID = mSkuID;
    }

    public long getmSizeID() {
        return mSizeID;
    }

    public void setmSizeID(long mSizeID) {
        this.mSizeID = mSizeID;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
    
}
