/*
 * Holds the state of a shopping cart: cost totals, shipping costs, coin counts, selection flags,
 * and lists of goods and three kinds of promotion entries. Apart from clearShoppingCart, each
 * method only stores or returns one field. clearShoppingCart zeroes the cost and count totals,
 * then empties and drops the four lists. Lists are held by reference, so the list passed to a
 * setter is the one its getter returns and the one clearShoppingCart empties.
 */
package com.prirator.yohobuy.publicmodel;

import com.prirator.yohobuy.shoppingcart.mode.YOHOShoppingcartGoodsInfo;
import com.prirator.yohobuy.shoppingcart.mode.YOHOShoppingcartPromotion;

import java.util.List;

public class Shoppingcart
{
    /**
     * Held as a double while mGainYOHOCoinNum is an int, so arithmetic mixing the two widens to
     * double.
     */
    private double canUseYOHOCoinNum;
    private boolean isAllSelected;
    private double mActivityPrice;
    private int mAmount;
    private double mCommonShippingCost;
    private double mCommonTotalCost;
    private double mCostPrice;
    private double mFastShippingCost;
    private int mGainYOHOCoinNum;
    /**
     * Text rather than a boolean, and clearShoppingCart leaves it unchanged.
     */
    private String mIsUsing;
    private int mSelectedGoodsNum;
    private List<YOHOShoppingcartPromotion> mShoppingcartCommonPromotion;
    private List<YOHOShoppingcartPromotion> mShoppingcartGiftPromotion;
    private List<YOHOShoppingcartGoodsInfo> mShoppingcartGoods;
    private List<YOHOShoppingcartPromotion> mShoppingcartNeedPayPromotion;
    private String mTitle;
    private int mTotalNum;
    private boolean needSelectGift;

    /**
     * Resets mCommonTotalCost, mTotalNum, mGainYOHOCoinNum, mCostPrice, mActivityPrice and both
     * shipping costs to zero. It leaves mAmount, mSelectedGoodsNum, canUseYOHOCoinNum, mIsUsing,
     * mTitle and the two selection flags as they were, so callers needing those reset must set
     * them separately.
     */
    public void clearShoppingCart()
    {
        setmCommonTotalCost(0.0d);
        setmTotalNum(0);
        setmGainYOHOCoinNum(0);
        setmCostPrice(0.0d);
        setmActivityPrice(0.0d);
        setmCommonShippingCost(0.0d);
        setmFastShippingCost(0.0d);
        setmCostPrice(0.0d);
        // Each list is cleared before its field is nulled, so any other holder of the same list,
        // such as the caller that passed it to setmShoppingcartGoods, also sees it empty. A list
        // passed in must therefore support clear(). After this call the getters return null, not
        // an empty list.
        if (this.mShoppingcartGoods != null)
        {
            this.mShoppingcartGoods.clear();
            this.mShoppingcartGoods = null;
        }
        // Same clear-then-null step for the common promotion list; the null check skips a list
        // that was never set.
        if (this.mShoppingcartCommonPromotion != null)
        {
            this.mShoppingcartCommonPromotion.clear();
            this.mShoppingcartCommonPromotion = null;
        }
        if (this.mShoppingcartGiftPromotion != null)
        {
            this.mShoppingcartGiftPromotion.clear();
            this.mShoppingcartGiftPromotion = null;
        }
        if (this.mShoppingcartNeedPayPromotion != null)
        {
            this.mShoppingcartNeedPayPromotion.clear();
            this.mShoppingcartNeedPayPromotion = null;
        }
    }

    public double getCanUseYOHOCoinNum()
    {
        return this.canUseYOHOCoinNum;
    }

    public double getmActivityPrice()
    {
        return this.mActivityPrice;
    }

    public int getmAmount()
    {
        return this.mAmount;
    }

    public double getmCommonShippingCost()
    {
        return this.mCommonShippingCost;
    }

    public double getmCommonTotalCost()
    {
        return this.mCommonTotalCost;
    }

    public double getmCostPrice()
    {
        return this.mCostPrice;
    }

    public double getmFastShippingCost()
    {
        return this.mFastShippingCost;
    }

    public int getmGainYOHOCoinNum()
    {
        return this.mGainYOHOCoinNum;
    }

    public String getmIsUsing()
    {
        return this.mIsUsing;
    }

    public int getmSelectedGoodsNum()
    {
        return this.mSelectedGoodsNum;
    }

    public List<YOHOShoppingcartPromotion> getmShoppingcartCommonPromotion()
    {
        return this.mShoppingcartCommonPromotion;
    }

    public List<YOHOShoppingcartPromotion> getmShoppingcartGiftPromotion()
    {
        return this.mShoppingcartGiftPromotion;
    }

    /**
     * Returns the stored list itself, or null before any set and after clearShoppingCart, so
     * callers must check for null before iterating.
     */
    public List<YOHOShoppingcartGoodsInfo> getmShoppingcartGoods()
    {
        return this.mShoppingcartGoods;
    }

    public List<YOHOShoppingcartPromotion> getmShoppingcartNeedPayPromotion()
    {
        return this.mShoppingcartNeedPayPromotion;
    }

    public String getmTitle()
    {
        return this.mTitle;
    }

    public int getmTotalNum()
    {
        return this.mTotalNum;
    }

    public boolean isAllSelected()
    {
        return this.isAllSelected;
    }

    public boolean isNeedSelectGift()
    {
        return this.needSelectGift;
    }

    /**
     * Stores the flag only; nothing here compares it with mSelectedGoodsNum or mTotalNum.
     */
    public void setAllSelected(boolean isAllSelected)
    {
        this.isAllSelected = isAllSelected;
    }

    public void setCanUseYOHOCoinNum(double canUseYOHOCoinNum)
    {
        this.canUseYOHOCoinNum = canUseYOHOCoinNum;
    }

    public void setNeedSelectGift(boolean needSelectGift)
    {
        this.needSelectGift = needSelectGift;
    }

    public void setmActivityPrice(double mActivityPrice)
    {
        this.mActivityPrice = mActivityPrice;
    }

    public void setmAmount(int mAmount)
    {
        this.mAmount = mAmount;
    }

    public void setmCommonShippingCost(double mCommonShippingCost)
    {
        this.mCommonShippingCost = mCommonShippingCost;
    }

    public void setmCommonTotalCost(double mCommonTotalCost)
    {
        this.mCommonTotalCost = mCommonTotalCost;
    }

    public void setmCostPrice(double mCostPrice)
    {
        this.mCostPrice = mCostPrice;
    }

    public void setmFastShippingCost(double mFastShippingCost)
    {
        this.mFastShippingCost = mFastShippingCost;
    }

    public void setmGainYOHOCoinNum(int mGainYOHOCoinNum)
    {
        this.mGainYOHOCoinNum = mGainYOHOCoinNum;
    }

    public void setmIsUsing(String mIsUsing)
    {
        this.mIsUsing = mIsUsing;
    }

    public void setmSelectedGoodsNum(int mSelectedGoodsNum)
    {
        this.mSelectedGoodsNum = mSelectedGoodsNum;
    }

    public void setmShoppingcartCommonPromotion(List<YOHOShoppingcartPromotion> mShoppingcartCommonPromotion)
    {
        this.mShoppingcartCommonPromotion = mShoppingcartCommonPromotion;
    }

    public void setmShoppingcartGiftPromotion(List<YOHOShoppingcartPromotion> mShoppingcartGiftPromotion)
    {
        this.mShoppingcartGiftPromotion = mShoppingcartGiftPromotion;
    }

    public void setmShoppingcartGoods(List<YOHOShoppingcartGoodsInfo> mShoppingcartGoods)
    {
        this.mShoppingcartGoods = mShoppingcartGoods;
    }

    public void setmShoppingcartNeedPayPromotion(List<YOHOShoppingcartPromotion> mShoppingcartNeedPayPromotion)
    {
        this.mShoppingcartNeedPayPromotion = mShoppingcartNeedPayPromotion;
    }

    public void setmTitle(String mTitle)
    {
        this.mTitle = mTitle;
    }

    public void setmTotalNum(int mTotalNum)
    {
        this.mTotalNum = mTotalNum;
    }
}
