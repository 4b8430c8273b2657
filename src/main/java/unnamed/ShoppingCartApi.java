/*
 * Implements the cart calls by filling a parameter map, posting it through NetHelper and turning
 * the reply into an ApiResult. Calls that name an app.Shopping method in the map go out through
 * postSigned or postDefault, and the rest post to fixed paths under
 * ApiConfig.Endpoints.globalApiBase. Replies are read either by SafeJsonUtils.parseResponse or by
 * hand, where a data object is wrapped in a cart model that also takes the top-level code and
 * message. Methods given a map write their keys into the caller's map, and all but submitCart and
 * calculateCart add fromPage aFP_ShopCart.
 */
package unnamed;

import android.text.TextUtils;

import com.prirator.ApiConfig;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SafeJsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartApi implements CartApi2 {
    /**
     * Omits shopping_key when it is empty, and returns a CartData2 built from data, or null when
     * data is absent or the reply is not valid JSON.
     */
    @Override
    public ApiResult requestCart(String shopping_key) {
        Map<String , String> keyMap = new HashMap<>();
        keyMap.put("method", "app.Shopping.cart");
        if(!StringUtil.isEmpty(shopping_key)){
            keyMap.put("shopping_key",shopping_key);
        }
        keyMap.put("fromPage", "aFP_ShopCart");
        String responseStr = NetHelper.postSigned("获取购物车信息",keyMap, true);
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(responseStr);
            JSONObject jsonData = jsonObj.optJSONObject("data");
            if(jsonData != null) {
                CartData2 shoppingCart = new CartData2(jsonData);
                // Code and message come from the top level, not from data, and are copied onto the
                // parsed cart.
                shoppingCart.setCode(jsonObj.optInt("code"));
                shoppingCart.setMessage((jsonObj.optString("message")));
                return shoppingCart;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both a parse failure and a missing data object end here, so a null result does not tell
        // them apart.
        return null;
    }

    /**
     * shopping_key and promotion_id are sent only when non-empty. The reply's data content is
     * dropped and only code and message are returned, and the result is still null when data is
     * missing.
     */
    @Override
    public ApiResult addToCart(String shopping_key, String product_sku,
                               String promotion_id, String buyNumber,
                               boolean login, boolean manual) {
        Map<String , String> keyMap = new HashMap<String , String>();
        if(!StringUtil.isEmpty(shopping_key)){
            keyMap.put("shopping_key", shopping_key);
        }
        keyMap.put("product_sku", product_sku);
        if(!TextUtils.isEmpty(promotion_id)){
            keyMap.put("promotion_id", promotion_id);
        }
        keyMap.put("method", "app.Shopping.add");
        // A null count becomes "1"; any other value is sent as given, so "3" stays "3" and an
        // empty string stays empty.
        keyMap.put("buy_number", buyNumber == null ? "1" : ""+buyNumber);
        keyMap.put("fromPage", "aFP_ShopCart");
        String responseStr = NetHelper.postSigned("撤销删除",keyMap, true);
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(responseStr);
            if(null != jsonObj.optJSONObject("data")){
                ApiResult commonResponse = new ApiResult();
                commonResponse.setCode(jsonObj.optInt("code"));
                commonResponse.setMessage((jsonObj.optString("message")));
                return commonResponse;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Adds only method app.Shopping.selected, with no fromPage, and leaves parsing to
     * SafeJsonUtils.
     */
    @Override
    public ApiResult submitCart(Map<String, String> params) {
        params.put("method", "app.Shopping.selected");
        String result = NetHelper.postDefault("购物车选中商品", params, true);
        return SafeJsonUtils.parseResponse(result);
    }

    /**
     * Posts app.Shopping.selectedAndCart and parses the reply into a full CartData2, or returns
     * null when data is missing or parsing fails.
     */
    @Override
    public ApiResult updateCart(Map<String, String> params) {
        params.put("method", "app.Shopping.selectedAndCart");
        params.put("fromPage", "aFP_ShopCart");
        String responseStr = NetHelper.postDefault("购物车选中商品返回购物车信息",params, true);
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(responseStr);
            JSONObject jsonData = jsonObj.optJSONObject("data");
            if(jsonData != null) {
                CartData2 shoppingCart = new CartData2(jsonData);
                shoppingCart.setCode(jsonObj.optInt("code"));
                shoppingCart.setMessage((jsonObj.optString("message")));
                return shoppingCart;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts app.Shopping.addfavoriteAndCart and returns the refreshed cart as CartData2, or null
     * as in updateCart.
     */
    @Override
    public ApiResult deleteCart(Map<String, String> params) {
        params.put("method", "app.Shopping.addfavoriteAndCart");
        params.put("fromPage", "aFP_ShopCart");
        String responseStr = NetHelper.postDefault("购物车收藏商品,返回购物车数据",params, true);
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(responseStr);
            JSONObject jsonData = jsonObj.optJSONObject("data");
            if(jsonData != null) {
                CartData2 shoppingCart = new CartData2(jsonData);
                shoppingCart.setCode(jsonObj.optInt("code"));
                shoppingCart.setMessage((jsonObj.optString("message")));
                return shoppingCart;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts app.Shopping.removeAndCart; the reply is handled the same way as in updateCart.
     */
    @Override
    public ApiResult checkCart(Map<String, String> params) {
        params.put("method", "app.Shopping.removeAndCart");
        params.put("fromPage", "aFP_ShopCart");
        String responseStr = NetHelper.postDefault("购物车删除商品,返回购物车数据",params, true);
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(responseStr);
            JSONObject jsonData = jsonObj.optJSONObject("data");
            if(jsonData != null) {
                CartData2 shoppingCart = new CartData2(jsonData);
                shoppingCart.setCode(jsonObj.optInt("code"));
                shoppingCart.setMessage((jsonObj.optString("message")));
                return shoppingCart;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds nothing to the map, so the request carries only the caller's keys, method included.
     */
    @Override
    public ApiResult calculateCart (Map<String,String> params) {
         String result = NetHelper.postDefault("购物车修改商品",params, true);
         return SafeJsonUtils.parseResponse(result);
    }

    /**
     * shopping_key is always sent, empty when none is given, and the reply data is parsed into
     * ShoppingCart, not CartData2.
     */
    @Override
    public ApiResult requestOrder(String shopping_key) {
        Map<String , String> keyMap = new HashMap<String , String>();
        if(!StringUtil.isEmpty(shopping_key)){
            keyMap.put("shopping_key",shopping_key);
        }else{
            keyMap.put("shopping_key","");
        }
        keyMap.put("fromPage", "aFP_ShopCart");
        String responseStr = NetHelper.postSigned("获取全球购购物车信息",ApiConfig.Endpoints.globalApiBase + "/order/api/v1/cart/getCartGoodList",keyMap, true);
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(responseStr);
            JSONObject jsonData = jsonObj.optJSONObject("data");
            if(jsonData != null) {
                ShoppingCart shoppingCart = new ShoppingCart(jsonData);
                shoppingCart.setCode(jsonObj.optInt("code"));
                shoppingCart.setMessage((jsonObj.optString("message")));
                return shoppingCart;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends update_goods_list as given to updateGoodSelect, with shopping_key always present.
     */
    @Override
    public ApiResult requestCartForUser(String updateGoodsList,String shopping_key) {
        Map<String , String> keyMap = new HashMap<String , String>();
        if(!StringUtil.isEmpty(shopping_key)){
            keyMap.put("shopping_key",shopping_key);
        }else{
            keyMap.put("shopping_key","");
        }
        keyMap.put("fromPage", "aFP_ShopCart");
        keyMap.put("update_goods_list",updateGoodsList);//选中需要更新商品列表
        String result = NetHelper.postToUrlSigned("全球购购物车选中商品",ApiConfig.Endpoints.globalApiBase + "/order/api/v1/cart/updateGoodSelect",keyMap, true);
        return SafeJsonUtils.parseResponse(result);
    }

    /**
     * The tag becomes shopping_key, empty when null or empty, and the map is posted to
     * delFromCart.
     */
    @Override
    public ApiResult submitCartWithTag(Map<String, String> params,String tag) {
        if(TextUtils.isEmpty(tag)){
            params.put("shopping_key","");
        }else{
            params.put("shopping_key",tag);
        }
        params.put("fromPage", "aFP_ShopCart");
        String result = NetHelper.postToUrlSigned("全球购购物车删除商品",ApiConfig.Endpoints.globalApiBase + "/order/api/v1/cart/delFromCart",params, true);
        return SafeJsonUtils.parseResponse(result);
    }



    /**
     * Sets no shopping_key, so only the caller's keys plus fromPage reach moveToCollect.
     */
    @Override
    public ApiResult confirmCart(Map<String, String> params) {
        params.put("fromPage", "aFP_ShopCart");
        String result = NetHelper.postToUrlSigned("全球购购物车商品移入收藏",ApiConfig.Endpoints.globalApiBase + "/order/api/v1/cart/moveToCollect",params, true);
        return SafeJsonUtils.parseResponse(result);
    }

    /**
     * Same tag handling as submitCartWithTag, posting to increaseBuyNumber.
     */
    @Override
    public ApiResult updateCartWithTag(Map<String, String> params,String tag) {
        if(TextUtils.isEmpty(tag)){
            params.put("shopping_key","");
        }else{
            params.put("shopping_key",tag);
        }
        params.put("fromPage", "aFP_ShopCart");
        String result = NetHelper.postToUrlSigned("全球购购物车商品增加",ApiConfig.Endpoints.globalApiBase + "/order/api/v1/cart/increaseBuyNumber",params, true);
        return SafeJsonUtils.parseResponse(result);
    }


    /**
     * Same tag handling, posting to decreaseBuyNumber.
     */
    @Override
    public ApiResult deleteCartWithTag(Map<String, String> params,String tag) {
        if(TextUtils.isEmpty(tag)){
            params.put("shopping_key","");
        }else{
            params.put("shopping_key",tag);
        }
        params.put("fromPage", "aFP_ShopCart");
        String result = NetHelper.postToUrlSigned("全球购购物车商品减少",ApiConfig.Endpoints.globalApiBase + "/order/api/v1/cart/decreaseBuyNumber",params, true);
        return SafeJsonUtils.parseResponse(result);
    }
}
