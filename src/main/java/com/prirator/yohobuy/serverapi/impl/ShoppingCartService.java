/*
 * Wraps the shopping-cart endpoints of two backends: the main API, addressed by a "method"
 * parameter, and a global-purchase host, addressed by URL paths under BASE_GLOBAL_HOST. Each call
 * builds a string parameter map, usually adding a shopping_key and the fixed fromPage
 * "aFP_ShopCart", sends it through NetHelper as GET or POST, and turns the reply into an RrtMsg.
 * The full-cart calls parse the JSON themselves into YohoShoppingcart or GlobalShoppingcart,
 * copying the envelope's code and message. The single-action calls hand the raw reply to
 * MarketJsonUtils. Methods that take a params map write their keys straight into the caller's map.
 */
package com.prirator.yohobuy.serverapi.impl;

import android.text.TextUtils;

import cn.cyretix.entry.RrtMsg;

import com.prirator.IYohoBuyConst;
import com.prirator.yohobuy.publicmodel.CartNum;
import com.prirator.yohobuy.serverapi.definition.IShoppingCartService;
import com.prirator.yohobuy.shoppingcart.mode.GlobalShoppingcart;
import com.prirator.yohobuy.shoppingcart.mode.YohoShoppingcart;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringUtil;
import cn.cyretix.util.Logger;

public class ShoppingCartService implements IShoppingCartService {

    @Override
    public RrtMsg getShoppingCartInfo(String shopping_key) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.Shopping.queryCart");
        // A missing or empty key is left out of the request rather than sent as an empty value.
        // The global calls below do the opposite.
        if (!StringUtil.isEmpty(shopping_key)) {
            params.put("shopping_key", shopping_key);
        }
        params.put("fromPage", "aFP_ShopCart");
        String result = NetHelper.post("获取购物车信息", params, true);
        try {
            JSONObject obj = new JSONObject(result);
            JSONObject data = obj.optJSONObject("data");
            if(data != null){
                YohoShoppingcart shopping = new YohoShoppingcart(data);
                shopping.setCode(obj.optInt("code"));
                shopping.setMessage(obj.optString("message"));
                return shopping;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public RrtMsg getShoppingCartAddFavAndCart(Map<String, String> params) {
        params.put("method", "app.Shopping.addfavoriteAndQryCart");
        params.put("fromPage", "aFP_ShopCart");
        String result = NetHelper.get("购物车收藏商品,返回购物车数据", params, true);
        try {
            JSONObject obj = new JSONObject(result);
            JSONObject data = obj.optJSONObject("data");
            if(data != null){
                YohoShoppingcart shopping = new YohoShoppingcart(data);
                shopping.setCode(obj.optInt("code"));
                shopping.setMessage(obj.optString("message"));
                return shopping;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public RrtMsg getShoppingCartRemoveAndCart(Map<String, String> params) {
        params.put("method", "app.Shopping.removeAndQryCart");
        params.put("fromPage", "aFP_ShopCart");
        String result = NetHelper.get("购物车删除商品,返回购物车数据", params, true);
        try {
            JSONObject obj = new JSONObject(result);
            JSONObject data = obj.optJSONObject("data");
            if(data != null){
                YohoShoppingcart shopping = new YohoShoppingcart(data);
                shopping.setCode(obj.optInt("code"));
                shopping.setMessage(obj.optString("message"));
                return shopping;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public RrtMsg getShoppingCartSelectedAndCart(Map<String, String> params) {
        params.put("method", "app.Shopping.selectedAndQryCart");
        params.put("fromPage", "aFP_ShopCart");
        String result = NetHelper.post("购物车选中商品返回购物车信息", params, true);
        try {
            JSONObject obj = new JSONObject(result);
            JSONObject data = obj.optJSONObject("data");
            if(data != null){
                YohoShoppingcart shopping = new YohoShoppingcart(data);
                shopping.setCode(obj.optInt("code"));
                shopping.setMessage(obj.optString("message"));
                return shopping;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public RrtMsg getShoppingCartSelected(Map<String, String> params) {
        params.put("method", "app.Shopping.selectedAndQryCart");
        return MarketJsonUtils.toObjectTransform(NetHelper.post("购物车选中商品", params, true));
    }

    @Override
    public RrtMsg getShoppingCartAddFav(Map<String, String> params) {
        params.put("method", "app.Shopping.addfavorite");
        return MarketJsonUtils.toObjectTransform(NetHelper.get("购物车收藏商品", params, true));
    }

    @Override
    public RrtMsg getShoppingCartNumChange(Map<String, String> params) {
        return MarketJsonUtils.toObjectTransform(NetHelper.get("购物车修改商品", params, true));
    }

    @Override
    public RrtMsg getShoppingCartRemove(Map<String, String> params) {
        params.put("method", "app.Shopping.remove");
        return MarketJsonUtils.toObjectTransform(NetHelper.get("购物车删除商品", params, true));
    }

    @Override
    public RrtMsg cancelShoppingCartDel(String shoppingKey, String productSku, String promotionId, String buyNumber, boolean isUploadMethod,
                                        boolean isAnalytics) {
        Map<String, String> params = new HashMap<>();
        if (!StringUtil.isEmpty(shoppingKey)) {
            params.put("shopping_key", shoppingKey);
        }
        params.put("product_sku", productSku);
        // promotion_id is sent only when non-empty, so an item added without a promotion stays
        // that way.
        if(!TextUtils.isEmpty(promotionId)){
            params.put("promotion_id", promotionId);
        }
        params.put("method", "app.Shopping.add");
        // A null quantity becomes "1". Any other string, including "", is sent unchanged.
        params.put("buy_number", buyNumber == null ? "1" : (""+buyNumber));
        params.put("fromPage", "aFP_ShopCart");
        String result = NetHelper.post("撤销删除", params, true);
        try {
            JSONObject object = new JSONObject(result);
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
               RrtMsg message = new RrtMsg();
                message.setCode(object.optInt("code"));
                message.setMessage(object.optString("message"));
                return message;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public RrtMsg getCartNum(String udid, String shopping_key, String fromPage) {
        Map<String, String> params = new HashMap<>();
        params.put("method", "app.Shopping.count");
        if (!TextUtils.isEmpty(shopping_key)) {
            params.put("shopping_key", shopping_key);
        }
        params.put("fromPage", fromPage);
        String resultJson = NetHelper.post("获取购物车商品总数", params, true);
        Logger.d("YOHOBUY", "获取购物车商品总数 resultJson=" + resultJson);
        return MarketJsonUtils.toObject(resultJson, CartNum.class);
    }

    @Override
    public RrtMsg getGlobalCartNum(String shopping_key, String dddResult) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(shopping_key)) {
            params.put("shopping_key", "");
        } else {
            params.put("shopping_key", shopping_key);
        }
        params.put("fromPage", dddResult);
        final String url = IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST + "/order/api/v1/cart/getCartGoodCount";
        String resultJson = NetHelper.post("全球购获取购物车商品总数", url, params, true);
        return MarketJsonUtils.toObject(resultJson,CartNum.class);
    }

    @Override
    public RrtMsg getGlobalShoppingCartInfo(String shopping_key) {
        Map<String, String> params = new HashMap<>();
        if (!StringUtil.isEmpty(shopping_key)) {
            params.put("shopping_key", shopping_key);
        } else {
            params.put("shopping_key", "");
        }
        params.put("fromPage", "aFP_ShopCart");
        String result = NetHelper.post("获取全球购购物车信息", IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST+"/order/api/v1/cart/getCartGoodList",
                 params, true);
        try {
            JSONObject obj = new JSONObject(result);
            JSONObject data = obj.optJSONObject("data");
            if(data != null){
                GlobalShoppingcart shopping = new GlobalShoppingcart(data);
                shopping.setCode(obj.optInt("code"));
                shopping.setMessage(obj.optString("message"));
                return shopping;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public RrtMsg setGlobalShoppingCartNumAdd(Map<String, String> params, String shopping_key) {
        if (TextUtils.isEmpty(shopping_key)) {
            params.put("shopping_key", "");
        } else {
            params.put("shopping_key", shopping_key);
        }
        params.put("fromPage", "aFP_ShopCart");
        return MarketJsonUtils.toObjectTransform(NetHelper.get("全球购购物车商品增加", IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST+"/order/api/v1/cart/increaseBuyNumber", params, true));
    }

    @Override
    public RrtMsg setGlobalShoppingCartNumSub(Map<String, String> params, String shopping_key) {
        if (TextUtils.isEmpty(shopping_key)) {
            params.put("shopping_key", "");
        } else {
            params.put("shopping_key", shopping_key);
        }
        params.put("fromPage", "aFP_ShopCart");
        return MarketJsonUtils.toObjectTransform(NetHelper.get("全球购购物车商品减少", IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST+"/order/api/v1/cart/decreaseBuyNumber", params, true));
    }

    @Override
    public RrtMsg getGolbalShoppingCartRemove(Map<String, String> params, String shopping_key) {
        if (TextUtils.isEmpty(shopping_key)) {
            params.put("shopping_key", "");
        } else {
            params.put("shopping_key", shopping_key);
        }
        params.put("fromPage", "aFP_ShopCart");
        return MarketJsonUtils.toObjectTransform(NetHelper.get("全球购购物车删除商品", IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST+"/order/api/v1/cart/delFromCart", params,true));
    }

    @Override
    public RrtMsg setGlobalShoppingCartSelected(String goods_sku, String shopping_key) {
        Map<String, String> params = new HashMap<>();
        if (!StringUtil.isEmpty(shopping_key)) {
            params.put("shopping_key", shopping_key);
        } else {
            params.put("shopping_key", "");
        }
        params.put("fromPage", "aFP_ShopCart");
        params.put("update_goods_list", goods_sku);
        return MarketJsonUtils.toObjectTransform(NetHelper.get("全球购购物车选中商品", IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST+"/order/api/v1/cart/updateGoodSelect",
                 params, true));
    }

    @Override
    public RrtMsg setGolbalShoppingCartAddFav(Map<String, String> params) {
        params.put("fromPage", "aFP_ShopCart");
        return MarketJsonUtils.toObjectTransform(NetHelper.get("全球购购物车商品移入收藏", IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST+"/order/api/v1/cart/moveToCollect",  params, true));
    }

}
