/*
 * Holds one shopping cart's contents and totals: a goods list, three promotion lists, costs,
 * counts and selection flags, read and written through plain accessors with no checks or derived
 * values. clearShoppingCart is the only method that changes several fields at once. It resets the
 * seven cost and count figures and drops the four lists, while the gift flag, the selected count
 * and the all-selected flag keep their values.
 */
package com.prirator.yohobuy.Model;

import java.util.List;

public class Shoppingcart {
    private List<YOHOShoppingcartGoodsInfo> mShoppingcartGoods;
    private List<YOHOShoppingcartPromotion> mShoppingcartCommonPromotion;
    private List<YOHOShoppingcartPromotion> mShoppingcartGiftPromotion;
    private List<YOHOShoppingcartPromotion> mShoppingcartNeedPayPromotion;
    private double mCommonTotalCost;
    private int mTotalNum;
    private int mGainYOHOCoinNum;
    private double mCostPrice;
    private double mActivityPrice;
    private double mCommonShippingCost;
    private double mFastShippingCost;
    /**
     * Not touched by clearShoppingCart, so a gift choice that was pending before a clear is still
     * pending after it.
     */
    private boolean needSelectGift;
    private int mSelectedGoodsNum;
    private boolean isAllSelected;

public double getmCommonTotalCost() {
    return mCommonTotalCost;
}
public void setmCommonTotalCost(double mCommonTotalCost) {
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
public List<YOHOShoppingcartGoodsInfo> getmShoppingcartGoods() {
	return mShoppingcartGoods;
}
/**
 * Stores the caller's list object itself rather than a copy, so a later clearShoppingCart empties
 * that same list for anyone else still holding it.
 */
public void setmShoppingcartGoods(
		List<YOHOShoppingcartGoodsInfo> mShoppingcartGoods) {
    this.mShoppingcartGoods = mShoppingcartGoods;
}
public List<YOHOShoppingcartPromotion> getmShoppingcartCommonPromotion() {
	return mShoppingcartCommonPromotion;
}
public void setmShoppingcartCommonPromotion(
		List<YOHOShoppingcartPromotion> mShoppingcartCommonPromotion) {
    this.mShoppingcartCommonPromotion = mShoppingcartCommonPromotion;
}
public List<YOHOShoppingcartPromotion> getmShoppingcartGiftPromotion() {
	return mShoppingcartGiftPromotion;
}
public void setmShoppingcartGiftPromotion(
		List<YOHOShoppingcartPromotion> mShoppingcartGiftPromotion) {
    this.mShoppingcartGiftPromotion = mShoppingcartGiftPromotion;
}

public List<YOHOShoppingcartPromotion> getmShoppingcartNeedPayPromotion() {
	return mShoppingcartNeedPayPromotion;
}
public void setmShoppingcartNeedPayPromotion(
		List<YOHOShoppingcartPromotion> mShoppingcartNeedPayPromotion) {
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

/**
 * Zeroes the totals through the setters, then empties each list that is set and nulls its field.
 * After this the list getters return null rather than an empty list, so callers that iterate must
 * check for null. needSelectGift, mSelectedGoodsNum and isAllSelected are not reset here.
 */
public void clearShoppingCart() {
    setmCommonTotalCost(0.0);
    setmTotalNum(0);
    setmGainYOHOCoinNum(0);
    setmCostPrice(0.0);
    setmActivityPrice(0.0);
    setmCommonShippingCost(0.0);
    setmFastShippingCost(0.0);
    // The null check lets this run on a cart whose lists were never set. A list passed in that
    // does not support clear(), such as one wrapped by Collections.unmodifiableList, throws
    // UnsupportedOperationException here before the field is nulled.
    if(mShoppingcartGoods != null) {
        mShoppingcartGoods.clear();
        mShoppingcartGoods = null;
    }
    if(mShoppingcartCommonPromotion != null) {
        mShoppingcartCommonPromotion.clear();
        mShoppingcartCommonPromotion = null;
    }
    if(mShoppingcartGiftPromotion != null) {
        mShoppingcartGiftPromotion.clear();
        mShoppingcartGiftPromotion = null;
    }
    if(mShoppingcartNeedPayPromotion != null) {
        mShoppingcartNeedPayPromotion.clear();
        mShoppingcartNeedPayPromotion = null;
    }
}
public int getmSelectedGoodsNum() {
    return mSelectedGoodsNum;
}
public void setmSelectedGoodsNum(int mSelectedGoodsNum) {
    this.mSelectedGoodsNum = mSelectedGoodsNum;
}
public boolean isAllSelected() {
    return isAllSelected;
}
public void setAllSelected(boolean isAllSelected) {
    this.isAllSelected = isAllSelected;
}

}
