/*
 * Keeps the app's shopping-cart state and wraps each cart request. Each method builds a request,
 * posts it through mClient and reads success or data from the request right after post returns.
 * The regular and pre-sale carts, the item total and the remembered buy ids are static, so every
 * caller shares them. Fetch methods hand both cart objects to the request to be filled.
 * clearShoppingcartInfo nulls the carts and the instance, and the next getInstance builds a fresh
 * manager whose constructor creates new empty carts.
 */
package com.prirator.yohobuy.controller;

import android.util.Log;

import com.prirator.yohobuy.Model.ShoppingCartInfo;
import com.prirator.yohobuy.Model.Shoppingcart;
import com.prirator.yohobuy.Model.YOHOShoppingcartGoodsInfo;
import com.prirator.yohobuy.Model.YOHOShoppingcartPromotionDetails;
import com.prirator.yohobuy.Request.DeleteFromShoppingcartRequest;
import com.prirator.yohobuy.Request.GetPromotionInfoesRequest;
import com.prirator.yohobuy.Request.GetShoppingcartInfoRequest;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Request.MoveToFavRequest;
import com.prirator.yohobuy.Request.RevertDelRequest;
import com.prirator.yohobuy.Request.ShoppiingCartAddRequest;
import com.prirator.yohobuy.Request.SyncGiftRequest;

import java.util.ArrayList;
import java.util.List;

public class ShoppingcartManager extends Manager
{
    /**
     * Set from the add-to-cart response and changed only through the setter,
     * reduceTotalNumInAllShoppingcart and clearShoppingcartInfo.
     */
    private static int mAllShoppingcartNum; // 所有购物车下的商品条目总数
    public static Shoppingcart mShoppingcart; // 普通商品购物车
    public static Shoppingcart mPreSellShoppingcart; // 预售商品购物车
    /**
     * Kept per instance, so a clear that drops the instance also forgets it.
     */
    private YOHOShoppingcartGoodsInfo mLastestDeletedGoods; // 最近一次删除的商品信息
    public static String currentPreSellBuyIds; // 当前购买的预售商品购物车id
    public static String currentCommonBuyIds;// 当前购买的普通商品购物车id
    
    /**
     * Reached only through the holder or getInstance. Each time a manager is built, it replaces
     * both static carts.
     */
    private ShoppingcartManager()
    {
        mShoppingcart = new Shoppingcart();
        mPreSellShoppingcart = new Shoppingcart();
    }
    
    private static class ShoppingcartManagerHolder
    {
        static ShoppingcartManager nManager = new ShoppingcartManager();
    }
    
    public static synchronized ShoppingcartManager getInstance()
    {
        // The holder's instance is null only after clearShoppingcartInfo. Rebuilding it here also
        // recreates the carts that the clear nulled. synchronized stops two threads from each
        // building a manager.
        if (ShoppingcartManagerHolder.nManager == null)
        {
            ShoppingcartManagerHolder.nManager = new ShoppingcartManager();
        }
        return ShoppingcartManagerHolder.nManager;
    }
    
    public boolean getShoppingcartInfo(String mShoppingKey)
    {
        GetShoppingcartInfoRequest request = new GetShoppingcartInfoRequest(mShoppingKey);
        mClient.post("http://api.shop.example/", request);
        
        // True only when the request succeeded and filling the two carts from it also reports
        // success.
        boolean bsuccess = request.success();
        if (bsuccess)
        {
            bsuccess = request.getShoppingcart(mShoppingcart, mPreSellShoppingcart);
        }
        return bsuccess;
    }
    
    public boolean getShoppingcartInfo(String mShoppingKey, String buyIds, boolean isPreSell)
    {
        // Ids are remembered per cart type in static fields, so a later call for the other type
        // still sends these until clearShoppingcartInfo empties both.
        if (isPreSell)
        {
            currentPreSellBuyIds = buyIds;
        }
        else
        {
            currentCommonBuyIds = buyIds;
        }
        // Joins pre-sale ids first, then regular ids: "1,2" and "3" give "1,2,3". Both are set to
        // "" after clearShoppingcartInfo; an empty side adds no comma.
        String buy_ids = "";
        if (currentPreSellBuyIds != null)
        {
            buy_ids += currentPreSellBuyIds;
        }
        if (currentCommonBuyIds != null && currentCommonBuyIds.length() > 0 && buy_ids.length() > 0)
        {
            buy_ids += "," + currentCommonBuyIds;
        }
        else if (currentCommonBuyIds != null)
        {
            buy_ids += currentCommonBuyIds;
        }
        GetShoppingcartInfoRequest request = new GetShoppingcartInfoRequest(mShoppingKey, buy_ids, 1);
        Log.i("Http Post", "Manager_pos: http://api.shop.example/");
        mClient.post("http://api.shop.example/", request);
        boolean bsuccess = request.success();
        if (bsuccess)
        {
            bsuccess = request.getShoppingcart(mShoppingcart, mPreSellShoppingcart);
        }
        return bsuccess;
    }
    
    public boolean getShoppingcartInfo(String mShoppingKey, String buyIds)
    {
        // Sends buyIds as given and leaves the remembered pre-sale and regular ids untouched.
        GetShoppingcartInfoRequest request = new GetShoppingcartInfoRequest(mShoppingKey, buyIds, 1);
        Log.i("Http Post", "Manager_pos: http://api.shop.example/");
        mClient.post("http://api.shop.example/", request);
        boolean bsuccess = request.success();
        if (bsuccess)
        {
            bsuccess = request.getShoppingcart(mShoppingcart, mPreSellShoppingcart);
        }
        return bsuccess;
    }
    
    public List<YOHOShoppingcartPromotionDetails> getPromotionInfoesByType(String mType, String mShoppingKey)
    {
        // Returned as null when the request fails.
        List<YOHOShoppingcartPromotionDetails> mPromotionDetailsList = null;
        GetPromotionInfoesRequest request = new GetPromotionInfoesRequest(mType, mShoppingKey);
        mClient.post("http://api.shop.example/", request);
        boolean bsuccess = request.success();
        if (bsuccess)
            mPromotionDetailsList = request.getPromotionDetailsList();
        return mPromotionDetailsList;
    }
    
    private boolean deleteGoodsFromShoppingcart(String mCartGoodsId, String mFields, String mShoppingKey)
    {
        DeleteFromShoppingcartRequest request = new DeleteFromShoppingcartRequest(mCartGoodsId, mFields, mShoppingKey);
        mClient.post("http://api.shop.example/", request);
        boolean bsuccess = request.success();
        return bsuccess;
    }
    
    public boolean deleteGoodsFromShoppingcart(YOHOShoppingcartGoodsInfo deletedGoods, String mFields,
            String mShoppingKey)
    {
        // Returns false without posting anything when deletedGoods is null.
        boolean bsuccess = false;
        if (deletedGoods != null)
        {
            String cartGoodsId = deletedGoods.getmCartGoodsId();
            bsuccess = deleteGoodsFromShoppingcart(cartGoodsId, mFields, mShoppingKey);
            if (bsuccess)
            {
                // Only a successful delete replaces the remembered goods, so a failed delete keeps
                // the previous one available for undo.
                saveLastestDeletedGoods(deletedGoods);
            }
        }
        return bsuccess;
    }
    
    public RevertDelRequest revertDeletedGoods(String mShoppingKey, YOHOShoppingcartGoodsInfo mLastDeletedGoods)
    {
        RevertDelRequest request = null;
        // Reverts the goods passed in, not mLastestDeletedGoods. Returns null without posting when
        // they are null; otherwise returns the posted request for the caller to check.
        if (mLastDeletedGoods != null)
        {
            request = new RevertDelRequest(mShoppingKey, mLastDeletedGoods.getmCartGoodsId());
            mClient.post("http://api.shop.example/", request);
        }
        return request;
    }
    
    public String syncGift(String skc_id, int size_id, int buy_num, String shopping_key, String type,
            String promotionID, String promotionType)
    {
        // Stays null on success; on failure it holds the request's error text.
        String errInfo = null;
        SyncGiftRequest request = new SyncGiftRequest(skc_id, size_id, buy_num, shopping_key, type, promotionID,
                promotionType);
        mClient.post("http://api.shop.example/", request);
        boolean bsucess = request.success();
        if (!bsucess)
        {
            errInfo = request.getError();
        }
        return errInfo;
    }
    
    public ShoppingCartInfo addProductToCart(String skc_id, int size_id, int buy_num, String shopping_key)
    {
        ShoppingCartInfo info;
        ShoppiingCartAddRequest request = new ShoppiingCartAddRequest(skc_id, size_id, buy_num, shopping_key);
        mClient.post("http://api.shop.example/", request);
        boolean bsucess = request.success();
        if (bsucess)
        {
            info = request.getShoppingCartInfo();
            int totalNum = info.getmToTalNum();
            // The response total replaces the stored count rather than adding to it.
            setTotalNumInAllShoppingcart(totalNum);
        }
        else
        {
            // On failure, a new info carries only the error message, and the stored total stays as
            // it was.
            info = new ShoppingCartInfo();
            info.setmErrorMessage(request.getErrorInfo());
        }
        return info;
    }
    
    public MoveToFavRequest moveToFav(String cartGoodsID, String shopping_key)
    {
        // Returned unchecked; the caller reads success from the request.
        MoveToFavRequest request = new MoveToFavRequest(cartGoodsID, shopping_key);
        mClient.post("http://api.shop.example/", request);
        return request;
    }
    
    /**
     * 保存最近一次在购物车的删除记录
     * 
     * @param lastestDeletedGoods
     */
    public void saveLastestDeletedGoods(YOHOShoppingcartGoodsInfo lastestDeletedGoods)
    {
        mLastestDeletedGoods = lastestDeletedGoods;
    }
    
    public int getTotalNumInAllShoppingcarts()
    {
        return mAllShoppingcartNum;
    }
    
    public void setTotalNumInAllShoppingcart(int num)
    {
        mAllShoppingcartNum = num;
    }
    
    public void reduceTotalNumInAllShoppingcart(int subthahend)
    {
        // Rejects a negative amount or one above the current total, so the count never drops below
        // 0. A total of 5 minus 2 gives 3; minus 6 throws.
        if ((subthahend < 0) || subthahend > mAllShoppingcartNum)
        {
            throw new IllegalArgumentException("the subthahend error");
        }
        mAllShoppingcartNum -= subthahend;
    }
    
    /**
     * 清空购物车数据和数字
     */
    public static void clearShoppingcartInfo()
    {
        // The carts stay null until getInstance builds a new manager, so callers should fetch the
        // instance again after a clear.
        mShoppingcart = null;
        mPreSellShoppingcart = null;
        mAllShoppingcartNum = 0;
        currentCommonBuyIds = "";
        currentPreSellBuyIds = "";
        ShoppingcartManagerHolder.nManager = null;
    }
    
    public boolean isSignalCommonShoppingCar()
    {
        // Looks only at the pre-sale cart. It returns true when that cart is null or empty and
        // false as soon as it holds one item, whatever the regular cart contains.
        if (mPreSellShoppingcart != null)
        {
            List<YOHOShoppingcartGoodsInfo> shoppingcarGoods = mPreSellShoppingcart.getmShoppingcartGoods();
            if (shoppingcarGoods != null && shoppingcarGoods.size() > 0)
            {
                return false;
            }
        }
        return true;
    }
    
    public YOHOShoppingcartGoodsInfo getmLastestDeletedGoods()
    {
        return mLastestDeletedGoods;
    }
    
    /**
     * 获取列表中被选中的商品
     */
    public Object[] getSelectedInfoes(List<YOHOShoppingcartGoodsInfo> sourceList)
    {
        // Returns null for a null or empty list. Otherwise it returns a two-slot array: slot 0
        // holds the goods marked for buying, and slot 1 holds their comma-joined cart ids.
        if (sourceList == null || sourceList.size() <= 0)
            return null;
        Object[] objs = new Object[2];
        List<YOHOShoppingcartGoodsInfo> list = new ArrayList<YOHOShoppingcartGoodsInfo>();
        StringBuilder sb = new StringBuilder();
        YOHOShoppingcartGoodsInfo goods;
        for (int i = 0; i < sourceList.size(); i++)
        {
            goods = sourceList.get(i);
            if (goods.isBuy())
            {
                list.add(goods);
                sb.append(goods.getmCartGoodsId()).append(",");
            }
        }
        objs[0] = list;
        // Drops the trailing comma: ids 11 and 12 build "11,12,", which is stored as "11,12". With
        // nothing selected, slot 1 stays null while slot 0 holds an empty list.
        if (sb.length() > 1)
            objs[1] = sb.substring(0, sb.length() - 1).toString();
        return objs;
    }
}
