/*
 * Carries out the cart operations by building a parameter map, sending it through NetHelper, and
 * turning the JSON reply into an RrtMsg. Most regular-cart calls name their server action in a
 * method parameter, while global-purchase calls go to paths under BASE_GLOBAL_HOST. Replies that
 * carry a whole cart are parsed by hand into YohoShoppingcart or GlobalShoppingcart, with code and
 * message copied over; every other reply goes through MarketJsonUtils. Methods that take a map
 * write their keys into the caller's own map before sending it, so that map is changed after the
 * call.
 */
package com.prirator.yohobuy.shoppingcartOld.serviceapi;

import android.text.TextUtils;

import cn.cyretix.entry.RrtMsg;

import com.prirator.IYohoBuyConst;
import com.prirator.yohobuy.publicmodel.CartNum;
import com.prirator.yohobuy.shoppingcartOld.mode.GlobalShoppingcart;
import com.prirator.yohobuy.shoppingcartOld.mode.YohoShoppingcart;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringUtil;
import cn.cyretix.util.Logger;

public class ShoppingCartService implements IShoppingCartService {
    
    /**
     * Sends shopping_key only when token is non-empty. fromPage is always put in the map, even
     * when it is null. The reply is mapped to CartNum.
     */
    @Override
    public RrtMsg getCartNum(String platform, String token, String fromNamePage) {

    	Map<String, String> parameters = new HashMap<String, String>();
    	parameters.put("method", "app.Shopping.count");
    	
    	if (!TextUtils.isEmpty(token)) {
    		parameters.put("shopping_key", token);
    	}
    	
    	parameters.put("fromPage",fromNamePage);
    	
    	String resultJson = NetHelper.post("获取购物车商品总数", parameters, true);
        Logger.debug("YOHOBUY", "获取购物车商品总数 resultJson=" + resultJson);
    	
    	RrtMsg resultData = MarketJsonUtils.toObject(resultJson, CartNum.class);
    	
    	return resultData;
    }

    /**
     * The first argument is sent as shopping_key. When it is null or empty, an empty string is
     * sent instead, so the key is always present. The count comes back as CartNum.
     */
    @Override
    public RrtMsg getGlobalCartNum(String platform, String fromNamePage) {
        Map<String, String> parameters = new HashMap<String, String>();
    	if (TextUtils.isEmpty(platform)) {
    		parameters.put("shopping_key", "");
    	}else{
    		parameters.put("shopping_key", platform);
    	}
    	parameters.put("fromPage",fromNamePage);
    	String resultJson = NetHelper.post("全球购获取购物车商品总数", IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST+"/order/api/v1/cart/getCartGoodCount", parameters, true);
        return MarketJsonUtils.toObject(resultJson, CartNum.class);
    }

    /**
     * Returns null when the reply is not valid JSON or has no data object, so callers must check
     * for null. Otherwise the data object is wrapped in YohoShoppingcart, and the reply's code and
     * message are set on it.
     */
    @Override
    public RrtMsg getShoppingCartInfo(String token) {
    	Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("method", "app.Shopping.cart");
        if (!StringUtil.isEmpty(token)) {
            parameters.put("shopping_key", token);
        }
        parameters.put("fromPage","aFP_ShopCart");

        String resultJson = NetHelper.post("获取购物车信息", parameters, true);
        JSONObject resultJoson = null;
        try {
                // The JSONObject constructor throws JSONException on a reply that is not valid
                // JSON. The catch below handles this, and the method then falls through to return
                // null.
                resultJoson = new JSONObject(resultJson);
                JSONObject data = resultJoson.optJSONObject("data");
                if (data != null) {
                    YohoShoppingcart golbaldata = new YohoShoppingcart(data);
                    golbaldata.setCode(resultJoson.optInt("code"));
                    golbaldata.setMessage(resultJoson.optString("message"));
                    return golbaldata;
                }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    	return null;
    }

    /**
     * Follows the same flow as getShoppingCartInfo but calls the global list path. It always sends
     * shopping_key, using an empty string when there is no token, and wraps the data in
     * GlobalShoppingcart.
     */
    @Override
    public RrtMsg getGlobalShoppingCartInfo(String token) {
    	Map<String, String> parameters = new HashMap<String, String>();
    	if (!StringUtil.isEmpty(token)) {
            parameters.put("shopping_key", token);
        }else{
        	 parameters.put("shopping_key", "");
        }
        parameters.put("fromPage","aFP_ShopCart");

        String resultJson = NetHelper.post("获取全球购购物车信息", IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST+"/order/api/v1/cart/getCartGoodList", parameters, true);
        JSONObject resultJoson = null;
        try {
                resultJoson = new JSONObject(resultJson);
                JSONObject data = resultJoson.optJSONObject("data");
                if (data != null) {
                    GlobalShoppingcart golbaldata = new GlobalShoppingcart(data);
                    golbaldata.setCode(resultJoson.optInt("code"));
                    golbaldata.setMessage(resultJoson.optString("message"));
                    return golbaldata;
                }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    	return null;
    }

    /**
     * Sets the method key in the caller's map and sends the map with GET. The reply becomes a
     * generic RrtMsg through toObjectTransform.
     */
    @Override
    public RrtMsg getShoppingCartAddFav(Map<String, String> parameters) {

        parameters.put("method", "app.Shopping.addfavorite");

        String resultJson = NetHelper.get("购物车收藏商品", parameters, true);

    	return MarketJsonUtils.toObjectTransform(resultJson);
    }

    /**
     * Adds only fromPage to the map. Any shopping_key or item keys the request carries must
     * already be in the caller's map.
     */
    @Override
    public RrtMsg setGolbalShoppingCartAddFav(Map<String, String> parameters) {
    	parameters.put("fromPage","aFP_ShopCart");

        String resultJson = NetHelper.get("全球购购物车商品移入收藏", IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST+"/order/api/v1/cart/moveToCollect", parameters, true);

        return MarketJsonUtils.toObjectTransform(resultJson);
    }

    /**
     * Follows the add-favourite flow but asks the server for the cart back and parses it into
     * YohoShoppingcart. Returns null when the reply has no data object or is not valid JSON.
     */
    @Override
    public RrtMsg getShoppingCartAddFavAndCart(Map<String, String> parameters) {

        parameters.put("method", "app.Shopping.addfavoriteAndCart");
        parameters.put("fromPage","aFP_ShopCart");

        String resultJson = NetHelper.get("购物车收藏商品,返回购物车数据", parameters, true);
        JSONObject resultJoson = null;
        try {
                resultJoson = new JSONObject(resultJson);
                JSONObject data = resultJoson.optJSONObject("data");
                if (data != null) {
                    YohoShoppingcart golbaldata = new YohoShoppingcart(data);
                    golbaldata.setCode(resultJoson.optInt("code"));
                    golbaldata.setMessage(resultJoson.optString("message"));
                    return golbaldata;
                }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    	return null;
    }

    /**
     * Unlike the other calls, this one adds no method or fromPage. The caller's map is sent
     * unchanged, so every key the request needs must come from the caller.
     */
    @Override
    public RrtMsg getShoppingCartNumChange(Map<String, String> parameters) {

        String resultJson = NetHelper.get("购物车修改商品", parameters, true);

    	return MarketJsonUtils.toObjectTransform(resultJson);
    }

    @Override
    public RrtMsg getShoppingCartRemove(Map<String, String> parameters) {

        parameters.put("method", "app.Shopping.remove");

        String resultJson = NetHelper.get("购物车删除商品", parameters, true);

    	return MarketJsonUtils.toObjectTransform(resultJson);
    }

    /**
     * Overwrites any shopping_key already in the map with token, or with an empty string when
     * token is empty.
     */
    @Override
    public RrtMsg getGolbalShoppingCartRemove(Map<String, String> parameters,String token) {
    	if (TextUtils.isEmpty(token)) {
    		parameters.put("shopping_key", "");
    	}else{
    		parameters.put("shopping_key", token);
    	}
    	parameters.put("fromPage","aFP_ShopCart");
        String resultJson = NetHelper.get("全球购购物车删除商品", IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST+"/order/api/v1/cart/delFromCart", parameters, true);

        return MarketJsonUtils.toObjectTransform(resultJson);
    }

    /**
     * Removes items and asks for the updated cart back. Parsing and the null cases are the same as
     * in getShoppingCartAddFavAndCart.
     */
    @Override
    public RrtMsg getShoppingCartRemoveAndCart(Map<String, String> parameters) {

        parameters.put("method", "app.Shopping.removeAndCart");
        parameters.put("fromPage","aFP_ShopCart");

        String resultJson = NetHelper.get("购物车删除商品,返回购物车数据", parameters, true);
        JSONObject resultJoson = null;
        try {
            resultJoson = new JSONObject(resultJson);
            JSONObject data = resultJoson.optJSONObject("data");
            if (data != null) {
                YohoShoppingcart golbaldata = new YohoShoppingcart(data);
                golbaldata.setCode(resultJoson.optInt("code"));
                golbaldata.setMessage(resultJoson.optString("message"));
                return golbaldata;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public RrtMsg getShoppingCartSelected(Map<String, String> parameters) {

        parameters.put("method", "app.Shopping.selected");

        String resultJson = NetHelper.get("购物车选中商品", parameters, true);

    	return MarketJsonUtils.toObjectTransform(resultJson);
    }

    /**
     * Selects items and returns the refreshed cart. Returns null when the reply is not valid JSON
     * or has no data object.
     */
    @Override
    public RrtMsg getShoppingCartSelectedAndCart(Map<String, String> parameters) {

        parameters.put("method", "app.Shopping.selectedAndCart");
        parameters.put("fromPage","aFP_ShopCart");

        String resultJson = NetHelper.get("购物车选中商品返回购物车信息", parameters, true);

        JSONObject resultJoson = null;
        try {
        	resultJoson = new JSONObject(resultJson);
        	JSONObject data = resultJoson.optJSONObject("data");
        	if (data != null) {
                YohoShoppingcart golbaldata = new YohoShoppingcart(data);

   	        	golbaldata.setCode(resultJoson.optInt("code"));
   	        	golbaldata.setMessage(resultJoson.optString("message"));
   	        	return golbaldata;
        	}

		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return null;
    }

    /**
     * Here parameters is a single string, sent as update_goods_list. The method builds its own
     * map, so nothing belonging to the caller is changed.
     */
    @Override
    public RrtMsg setGlobalShoppingCartSelected(String parameters,String token) {
    	Map<String, String> params = new HashMap<String, String>();
    	if (!StringUtil.isEmpty(token)) {
    		params.put("shopping_key", token);
        }else{
        	params.put("shopping_key", "");
        }
        params.put("fromPage","aFP_ShopCart");
        params.put("update_goods_list", parameters);

        String resultJson = NetHelper.get("全球购购物车选中商品", IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST+"/order/api/v1/cart/updateGoodSelect", params, true);
    	return MarketJsonUtils.toObjectTransform(resultJson);
    }

    /**
     * Uses the same shopping_key handling as the global remove call. The increaseBuyNumber path
     * tells the server to raise the item count.
     */
    @Override
	public RrtMsg setGlobalShoppingCartNumAdd(Map<String, String> parameters,String token) {
		if (TextUtils.isEmpty(token)) {
    		parameters.put("shopping_key", "");
    	}else{
    		parameters.put("shopping_key",token);
    	}
		parameters.put("fromPage","aFP_ShopCart");
		String resultJson = NetHelper.get("全球购购物车商品增加", IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST+"/order/api/v1/cart/increaseBuyNumber", parameters, true);
		return MarketJsonUtils.toObjectTransform(resultJson);
	}

    /**
     * Mirrors setGlobalShoppingCartNumAdd but calls the decreaseBuyNumber path to lower the item
     * count.
     */
    @Override
	public RrtMsg setGlobalShoppingCartNumSub(Map<String, String> parameters, String token) {
    	if (TextUtils.isEmpty(token)) {
    		parameters.put("shopping_key", "");
    	}else{
    		parameters.put("shopping_key", token);
    	}
    	parameters.put("fromPage","aFP_ShopCart");
    	String resultJson = NetHelper.get("全球购购物车商品减少", IYohoBuyConst.IRequestConst.BASE_GLOBAL_HOST+"/order/api/v1/cart/decreaseBuyNumber", parameters, true);
    	return MarketJsonUtils.toObjectTransform(resultJson);
	}

    /**
     * Undoes a removal by adding the SKU back through app.Shopping.add, sent with POST. buy_number
     * is "1" when buyNumber is null and otherwise is sent as given; for example, "3" stays "3".
     * promotion_id and shopping_key are sent only when non-empty.
     */
    @Override
    public RrtMsg cancelShoppingCartDel(String userToken, String productSku,
            String promotionId, String buyNumber, boolean isCombined,
            boolean isValidated) {
        Map<String, String> parameters = new HashMap<String, String>();
        if (!StringUtil.isEmpty(userToken)) {
        	parameters.put("shopping_key", userToken);
        }
		parameters.put("product_sku", productSku);
        if (!TextUtils.isEmpty(promotionId)) {
        	parameters.put("promotion_id", promotionId);
        }
		parameters.put("method", "app.Shopping.add");
        if (buyNumber == null) {
        	parameters.put("buy_number", "1");
        }else{
        	parameters.put("buy_number", ""+buyNumber);
        }
        parameters.put("fromPage","aFP_ShopCart");
		String result = NetHelper.post("撤销删除", parameters, true);
        RrtMsg resultData;
        try {
            JSONObject object = new JSONObject(result);
            // Success is judged by whether a data object is present, not by the code value. A
            // reply with code 200 but no data object still leads to null, and the returned RrtMsg
            // carries only code and message.
            if (object.optJSONObject("data") != null) {
            	resultData = new RrtMsg();
            	resultData.setCode(object.optInt("code"));
            	resultData.setMessage(object.optString("message"));
            	return resultData;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
		return null;
	}


}
