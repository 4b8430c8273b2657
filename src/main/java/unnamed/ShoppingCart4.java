/*
 * Builds a shopping-cart snapshot from a JSON response and keeps it as a serializable bean. The
 * JSON constructor reads totals and counts from the nested shopping_cart_data object. Private
 * helpers then fill, in a fixed order, the goods list, one combined list of sold-out and
 * off-shelves goods, the cut-down promotions and two gift lists. Other fields, such as prices,
 * shipping costs and the Object-typed promotion lists, are never read from JSON and are set only
 * through setters. clearShoppingCart zeroes the totals and drops several lists, leaving them null.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.prirator.yohobuy.utils.FormatUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * User Shopping Cart
 * @功能描述 购物车实体
 */
public class ShoppingCart4 extends ApiResult implements Serializable
{
    private static final long serialVersionUID = 1L;
    
    public static String COMMONGOODS = "commongoods";
    
    public static String PREGOODS = "pregoods";
    
    /**
     * 标题
     */
    private String mTitle;
    
    private String mIsUsing;
    
    /**
     * 金额
     */
    private int mAmount;
    
    /**
     * 可获得的有货币数量
     */
    private int mGainYOHOCoinNum;
    
    /**
     * 最终订单金额
     */
    private String mLastAmount;
    
    /**
     * 订单金额
     */
    private String mCommonTotalCost;
    
    /**
     * 商品总数
     */
    private int mTotalNum;
    
    /**
     * 商品数量
     */
    private int mGoodsNum;
    
    /**
     * 商品列表信息
     */
    private List<CartGoodsInfo2> mGoodsList = new ArrayList<CartGoodsInfo2>();
    
    /**
     * 售罄及下架商品列表
     */
    private List<CartGoodsInfo2> mSoldOutGoodsList = new ArrayList<CartGoodsInfo2>();
    
    /**
     * Never filled by the JSON constructor; it stays null until setmShoppingcartGoods is called,
     * and clearShoppingCart empties and nulls it.
     */
    private List<CartGoodsInfo2> mShoppingcartGoods;
    
    /**
     * These three Object lists are likewise set only through their setters and are nulled by
     * clearShoppingCart.
     */
    private List<Object> mShoppingcartCommonPromotion;
    
    private List<Object> mShoppingcartGiftPromotion;
    
    private List<Object> mShoppingcartNeedPayPromotion;
    
    /**
     * 商品总成本
     */
    private double mCostPrice;
    
    /**
     * 商品活动价
     */
    private double mActivityPrice;
    
    /**
     * 普通商品运费
     */
    private double mCommonShippingCost;
    
    /**
     * 急速运费
     */
    private double mFastShippingCost;
    
    /**
     * 是否需要勾选赠品
     */
    private boolean needSelectGift;
    
    /**
     * 全选按钮
     */
    private boolean isAllSelected;
    
    /**
     * 总共选择的商品个数
     */
    private int mSelectedGoodsCount;
    
    /**
     * Read from promotion_formula in shopping_cart_data; an absent key yields an empty string.
     */
    private String mPromotionFormula;
    
    /**
     * Null when promotion_info is missing from the response and empty when it is an empty array;
     * clearShoppingCart leaves it untouched.
     */
    private List<CutdownPromotion> mPromotionInfoList;
    
    /**
     * Filled from price_gift; getmGifts and setmGifts read and write this same field, so both
     * accessor pairs share it.
     */
    private List<GiftPromotion3> mPriceGifts;
    
    /**
     * Filled from gift_list by the same parser as the price gifts, so it is also null when that
     * array is absent.
     */
    private List<GiftPromotion3> mFreeGifts;
    
    /**
     * Leaves every list null except the goods and sold-out lists, which their field initializers
     * create empty.
     */
    public ShoppingCart4()
    {
        
    }
    
    public ShoppingCart4(JSONObject object)
    {
        // Every field below is read from this nested object, but the goods and gift arrays are
        // read from the outer object. If shopping_cart_data is absent, an empty object is used so
        // the fields take their default values.
        JSONObject data_object = object.optJSONObject("shopping_cart_data");
        if (data_object == null)
        {
            data_object = new JSONObject();
        }
        // order_amount is kept as the raw string; last_order_amount below is the only amount
        // passed through formatting.
        mCommonTotalCost = data_object.optString("order_amount");
        // goods_count feeds both mTotalNum and mGoodsNum, so the two start equal and differ only
        // after a setter changes one of them.
        mTotalNum = data_object.optInt("goods_count");
        mGainYOHOCoinNum = data_object.optInt("gain_yoho_coin");
        mLastAmount = data_object.optString("last_order_amount");
        if (mLastAmount != null)
        {
            // The formatted value replaces the raw one, so getmLastAmount returns the FormatUtil
            // result rather than the server string.
            mLastAmount = FormatUtil.formatGoodsPrice(mLastAmount);
        }
        mSelectedGoodsCount = data_object.optInt("selected_goods_count");
        mGoodsNum = data_object.optInt("goods_count");
        mPromotionFormula = data_object.optString("promotion_formula");
        getGoods(object.optJSONArray("goods_list"));
        // getSoldOutGoods must run before getShelvesGoods. Both append to mSoldOutGoodsList, and
        // only the item added while that list is empty gets the first-item flag. With 2 sold-out
        // and 3 off-shelves goods, only the first sold-out item is flagged; with none sold out,
        // the first off-shelves item is.
        getSoldOutGoods(object.optJSONArray("sold_out_goods_list"));
        getShelvesGoods(object.optJSONArray("off_shelves_goods_list"));
        // These helpers return null rather than an empty list when their array is absent.
        mPromotionInfoList = getPromotionInfo(object.optJSONArray("promotion_info"));
        mPriceGifts = getPriceGift(object.optJSONArray("price_gift"));
        mFreeGifts = getPriceGift(object.optJSONArray("gift_list"));
    }
    
    public int getmSelectedGoodsCount()
    {
        return mSelectedGoodsCount;
    }
    
    public void setmSelectedGoodsCount(int mSelectedGoodsCount)
    {
        this.mSelectedGoodsCount = mSelectedGoodsCount;
    }
    
    public String getmLastAmount()
    {
        return mLastAmount;
    }
    
    public void setmLastAmount(String mLastAmount)
    {
        this.mLastAmount = mLastAmount;
    }
    
    public String getmPromotionFormula()
    {
        return mPromotionFormula;
    }
    
    public void setmPromotionFormula(String mPromotionFormula)
    {
        this.mPromotionFormula = mPromotionFormula;
    }
    
    public List<GiftPromotion3> getmPriceGifts()
    {
        return mPriceGifts;
    }
    
    public void setmPriceGifts(List<GiftPromotion3> mPriceGifts)
    {
        this.mPriceGifts = mPriceGifts;
    }
    
    public List<GiftPromotion3> getmFreeGifts()
    {
        return mFreeGifts;
    }
    
    public void setmFreeGifts(List<GiftPromotion3> mFreeGifts)
    {
        this.mFreeGifts = mFreeGifts;
    }
    
    /**
     * 与 getmPriceGifts 相同
     */
    public List<GiftPromotion3> getmGifts()
    {
        return mPriceGifts;
    }
    
    /**
     * Replaces the price gifts, the same field that setmPriceGifts writes.
     */
    public void setmGifts(List<GiftPromotion3> mPriceGifts)
    {
        this.mPriceGifts = mPriceGifts;
    }
    
    public List<CutdownPromotion> getShoppingcartPromotionInfo()
    {
        return mPromotionInfoList;
    }
    
    public void setShoppingcartPromotionInfo(List<CutdownPromotion> mPromotionInfoList)
    {
        this.mPromotionInfoList = mPromotionInfoList;
    }
    
    public List<CartGoodsInfo2> getmGoodsList()
    {
        return mGoodsList;
    }
    
    public void setmGoodsList(List<CartGoodsInfo2> mGoodsList)
    {
        this.mGoodsList = mGoodsList;
    }
    
    public String getmTitle()
    {
        return mTitle;
    }
    
    public void setmTitle(String mTitle)
    {
        this.mTitle = mTitle;
    }
    
    public String getmIsUsing()
    {
        return mIsUsing;
    }
    
    public void setmIsUsing(String mIsUsing)
    {
        this.mIsUsing = mIsUsing;
    }
    
    public int getmAmount()
    {
        return mAmount;
    }
    
    public void setmAmount(int mAmount)
    {
        this.mAmount = mAmount;
    }
    
    public String getmCommonTotalCost()
    {
        return mCommonTotalCost;
    }
    
    public void setmCommonTotalCost(String mCommonTotalCost)
    {
        this.mCommonTotalCost = mCommonTotalCost;
    }
    
    public int getmTotalNum()
    {
        return mTotalNum;
    }
    
    public void setmTotalNum(int mTotalNum)
    {
        this.mTotalNum = mTotalNum;
    }
    
    public int getmGainYOHOCoinNum()
    {
        return mGainYOHOCoinNum;
    }
    
    public void setmGainYOHOCoinNum(int mGainYOHOCoinNum)
    {
        this.mGainYOHOCoinNum = mGainYOHOCoinNum;
    }
    
    public List<CartGoodsInfo2> getmShoppingcartGoods()
    {
        return mShoppingcartGoods;
    }
    
    public void setmShoppingcartGoods(List<CartGoodsInfo2> mShoppingcartGoods)
    {
        this.mShoppingcartGoods = mShoppingcartGoods;
    }
    
    public List<CartGoodsInfo2> getmSoldOutGoodsList()
    {
        return mSoldOutGoodsList;
    }
    
    public void setmSoldOutGoodsList(List<CartGoodsInfo2> mSoldOutGoodsList)
    {
        this.mSoldOutGoodsList = mSoldOutGoodsList;
    }
    
    public List<Object> getmShoppingcartCommonPromotion()
    {
        return mShoppingcartCommonPromotion;
    }
    
    public void setmShoppingcartCommonPromotion(List<Object> mShoppingcartCommonPromotion)
    {
        this.mShoppingcartCommonPromotion = mShoppingcartCommonPromotion;
    }
    
    public List<Object> getmShoppingcartGiftPromotion()
    {
        return mShoppingcartGiftPromotion;
    }
    
    public void setmShoppingcartGiftPromotion(List<Object> mShoppingcartGiftPromotion)
    {
        this.mShoppingcartGiftPromotion = mShoppingcartGiftPromotion;
    }
    
    public List<Object> getmShoppingcartNeedPayPromotion()
    {
        return mShoppingcartNeedPayPromotion;
    }
    
    public void setmShoppingcartNeedPayPromotion(List<Object> mShoppingcartNeedPayPromotion)
    {
        this.mShoppingcartNeedPayPromotion = mShoppingcartNeedPayPromotion;
    }
    
    /**
     * Cost, activity price and both shipping costs are never read from JSON; they hold only what
     * the setters store and are zeroed by clearShoppingCart.
     */
    public double getmCostPrice()
    {
        return mCostPrice;
    }
    
    public void setmCostPrice(double mCostPrice)
    {
        this.mCostPrice = mCostPrice;
    }
    
    public double getmActivityPrice()
    {
        return mActivityPrice;
    }
    
    public void setmActivityPrice(double mActivityPrice)
    {
        this.mActivityPrice = mActivityPrice;
    }
    
    public double getmCommonShippingCost()
    {
        return mCommonShippingCost;
    }
    
    public void setmCommonShippingCost(double mCommonShippingCost)
    {
        this.mCommonShippingCost = mCommonShippingCost;
    }
    
    public double getmFastShippingCost()
    {
        return mFastShippingCost;
    }
    
    public void setmFastShippingCost(double mFastShippingCost)
    {
        this.mFastShippingCost = mFastShippingCost;
    }
    
    public boolean isNeedSelectGift()
    {
        return needSelectGift;
    }
    
    public void setNeedSelectGift(boolean needSelectGift)
    {
        this.needSelectGift = needSelectGift;
    }
    
    /**
     * Sets the totals and the price and shipping fields to zero, then empties and nulls the goods,
     * sold-out and three promotion lists, so their getters return null afterwards. clear() works
     * on the list object itself, so any caller still holding one of these lists sees it emptied
     * too. mGoodsList, mPromotionInfoList, both gift lists, mLastAmount, mSelectedGoodsCount and
     * mGoodsNum keep their values.
     */
    public void clearShoppingCart()
    {
        setmCommonTotalCost("0.0");
        setmTotalNum(0);
        setmGainYOHOCoinNum(0);
        setmCostPrice(0.0);
        setmActivityPrice(0.0);
        setmCommonShippingCost(0.0);
        setmFastShippingCost(0.0);
        setmCostPrice(0.0);
        // The null checks let this run on a cart built with the no-arg constructor or cleared
        // earlier, where some of these lists are already null.
        if (null != mShoppingcartGoods)
        {
            mShoppingcartGoods.clear();
            mShoppingcartGoods = null;
        }
        if (null != mSoldOutGoodsList)
        {
            mSoldOutGoodsList.clear();
            mSoldOutGoodsList = null;
        }
        if (null != mShoppingcartCommonPromotion)
        {
            mShoppingcartCommonPromotion.clear();
            mShoppingcartCommonPromotion = null;
        }
        if (null != mShoppingcartGiftPromotion)
        {
            mShoppingcartGiftPromotion.clear();
            mShoppingcartGiftPromotion = null;
        }
        if (null != mShoppingcartNeedPayPromotion)
        {
            mShoppingcartNeedPayPromotion.clear();
            mShoppingcartNeedPayPromotion = null;
        }
    }
    
    public int getmGoodsNum()
    {
        return mGoodsNum;
    }
    
    public void setmGoodsNum(int mGoodsNum)
    {
        this.mGoodsNum = mGoodsNum;
    }
    
    public boolean isAllSelected()
    {
        return isAllSelected;
    }
    
    public void setAllSelected(boolean isAllSelected)
    {
        this.isAllSelected = isAllSelected;
    }
    
    /**
     * Turns a gift array into GiftPromotion3 objects and skips entries that aren't JSON objects,
     * so [obj, 5, obj] yields two gifts. An absent array gives null, not an empty list.
     */
    private List<GiftPromotion3> getPriceGift(JSONArray price_gift_array)
    {
        List<GiftPromotion3> gifts;
        if (price_gift_array == null)
        {
            gifts = null;
        }
        else
        {
            gifts = new ArrayList<GiftPromotion3>();
            for (int i = 0; i < price_gift_array.length(); i++)
            {
                JSONObject gift_obj = price_gift_array.optJSONObject(i);
                if (gift_obj != null)
                {
                    GiftPromotion3 giftPromotion = new GiftPromotion3(gift_obj);
                    gifts.add(giftPromotion);
                }
            }
        }
        return gifts;
    }
    
    /**
     * Builds one CutdownPromotion for each JSON object in promotion_info, copying id, title,
     * cut-down amount and type as strings. Non-object entries are skipped, and a missing array
     * gives null.
     */
    private List<CutdownPromotion> getPromotionInfo(JSONArray promotion_info_array)
    {
        List<CutdownPromotion> promotions;
        if (promotion_info_array == null)
        {
            promotions = null;
        }
        else
        {
            promotions = new ArrayList<CutdownPromotion>();
            for (int i = 0; i < promotion_info_array.length(); i++)
            {
                JSONObject promotion_info = promotion_info_array.optJSONObject(i);
                if (promotion_info != null)
                {
                    CutdownPromotion cutdownPromotion = new CutdownPromotion();
                    cutdownPromotion.setmPromotionId(promotion_info.optString("promotion_id"));
                    cutdownPromotion.setmPromotionTitle(promotion_info.optString("promotion_title"));
                    cutdownPromotion.setmCutdownAmount(promotion_info.optString("cutdown_amount"));
                    cutdownPromotion.setmPromotionType(promotion_info.optString("promotion_type"));
                    promotions.add(cutdownPromotion);
                }
            }
        }
        return promotions;
    }
    
    /**
     * Appends one CartGoodsInfo2 for each array position to mGoodsList, which must already exist
     * from its field initializer. Entries are not filtered, so a non-object entry reaches the
     * CartGoodsInfo2 constructor as null.
     */
    private void getGoods(JSONArray goodsArr)
    {
        if (goodsArr != null)
        {
            for (int i = 0; i < goodsArr.length(); i++)
            {
                JSONObject data_object = goodsArr.optJSONObject(i);
                CartGoodsInfo2 good = new CartGoodsInfo2(data_object);
                mGoodsList.add(good);
            }
        }
    }
    
    /**
     * Appends sold-out goods to the shared invalid-goods list and marks each one invalid. The
     * first-item flag goes only to an item added while the list is still empty.
     */
    private void getSoldOutGoods(JSONArray goodsArr)
    {
        if (goodsArr != null)
        {
            for (int i = 0; i < goodsArr.length(); i++)
            {
                JSONObject data_object = goodsArr.optJSONObject(i);
                CartGoodsInfo2 good = new CartGoodsInfo2(data_object);
                if (mSoldOutGoodsList.size() == 0)
                {
                    good.setmIsFirstValidationGoods(true);
                }
                good.setInValidation(true);
                mSoldOutGoodsList.add(good);
            }
        }
    }
    
    /**
     * Works like getSoldOutGoods but also marks each item as off-shelves. Its items are appended
     * after the sold-out goods, so one of them gets the first-item flag only if no sold-out goods
     * were added.
     */
    private void getShelvesGoods(JSONArray goodsArr)
    {
        if (goodsArr != null)
        {
            for (int i = 0; i < goodsArr.length(); i++)
            {
                JSONObject data_object = goodsArr.optJSONObject(i);
                CartGoodsInfo2 good = new CartGoodsInfo2(data_object);
                if (mSoldOutGoodsList.size() == 0)
                {
                    good.setmIsFirstValidationGoods(true);
                }
                good.setInValidation(true);
                good.setmIsOffShelvesGoods(true);
                mSoldOutGoodsList.add(good);
            }
        }
    }
}
