/*
 * Builds signed cart requests for two cart services and turns the replies into result objects. The
 * main cart methods put a server "method" name, often with is_support_mlp and a fromPage tag, into
 * a parameter map and post it through NetHelper, while the global cart methods post to paths under
 * the global API base instead. Several replies are parsed by hand: the "data" object becomes a
 * CartData or ShoppingCart, the top-level code and message are copied onto it, and null is
 * returned when data is missing or the reply is not a JSON object. Methods that take a map write
 * their fields into the caller's map, so that map is changed after the call.
 */
package unnamed;

import cn.cyretix.util.Logger;

import android.text.TextUtils;

import com.prirator.ApiConfig.Endpoints;
import com.prirator.yohobuy.publicmodel.CartCountResponse;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SafeJsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartApiImpl implements PaymentApi {

    /**
     * Asks the main cart service for its item count and parses the reply into CartCountResponse
     * after logging the raw reply. shopping_key is left out when empty, but fromPage is put even
     * when it is null.
     */
    @Override
    public ApiResult getCartCount(String uid, String shoppingKey,String fromPage) {
        Map<String, String> postData = new HashMap<>();
        postData.put("method", "app.Shopping.count");
        // TextUtils.isEmpty is true for both null and "", so either case omits the key rather than
        // sending it empty.
        if (!TextUtils.isEmpty(shoppingKey)) {
            postData.put("shopping_key", shoppingKey);
        }
        postData.put("fromPage",fromPage);
        final String resultJson = NetHelper.postSigned("获取购物车商品总数",
                postData, true);
        Logger.d("SHOPAPP", "获取购物车商品总数 resultJson=" + resultJson);
        return SafeJsonUtils.fromJsonSafe(resultJson, CartCountResponse.class);
    }

    /**
     * Fetches the whole main cart with a fixed fromPage tag; the key is checked with
     * StringUtil.isEmpty here rather than TextUtils.
     */
    @Override
    public ApiResult queryCart(String shoppingKey) {
        Map<String, String> postData = new HashMap<>();
        postData.put("method", "app.Shopping.queryCart");
        if (! StringUtil.isEmpty(shoppingKey)) {
            postData.put("shopping_key", shoppingKey);
        }
        postData.put("is_support_mlp", "Y");
        postData.put("fromPage", "aFP_ShopCart");
        final String resultJson = NetHelper.postSigned("获取购物车信息",
                postData, true);
        try {
            // new JSONObject throws JSONException for a reply that is not a JSON object; that case
            // and a reply without a data object both fall through to the null return, so callers
            // have to handle null.
            JSONObject jsonObj = new JSONObject(resultJson);
            JSONObject dataObject = jsonObj.optJSONObject("data");
            if (dataObject != null) {
                CartData cartData = new CartData(dataObject);
                // Code and message live at the top level of the reply, not inside data, so they
                // are copied onto the object built from data.
                cartData.setCode(jsonObj.optInt("code"));
                cartData.setMessage(jsonObj.optString("message"));
                return cartData;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds one product to the main cart: skn is sent as product_sku, and promotion_id and
     * shopping_key only when non-empty.
     */
    @Override
    public ApiResult addToCart(String shoppingKey, String skn, String promotionId, String buyNumber, boolean isSelect, boolean showShoppingCartAnim) {
        Map<String, String> postData = new HashMap<>();
        if (!StringUtil.isEmpty(shoppingKey)) {
            postData.put("shopping_key", shoppingKey);
        }
        postData.put("product_sku", skn);
        if (!TextUtils.isEmpty(promotionId)) {
            postData.put("promotion_id", promotionId);
        }
        postData.put("method", "app.Shopping.add");
        // A null buyNumber defaults to "1"; any other value is sent as given, so "3" stays "3".
        postData.put("buy_number", buyNumber == null ? "1" : "" + buyNumber);
        postData.put("fromPage", "aFP_ShopCart");
        final String resultJson = NetHelper.postSigned("撤销删除",
                postData, true);
        try {
            JSONObject jsonObj = new JSONObject(resultJson);
            JSONObject dataObject = jsonObj.optJSONObject("data");
            // The returned ApiResult carries only code and message, and nothing of data is kept;
            // still, a reply without a data object yields null.
            if (dataObject != null) {
                ApiResult cartData = new ApiResult();
                cartData.setCode(jsonObj.optInt("code"));
                cartData.setMessage(jsonObj.optString("message"));
                return cartData;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the method name and is_support_mlp into the caller's map, then hands the reply to the
     * generic parseResponse instead of building a CartData as selectAndQueryCartInfo does.
     */
    @Override
    public ApiResult selectAndQueryCart(Map<String, String> postData) {
        postData.put("method", "app.Shopping.selectedAndQryCart");
        postData.put("is_support_mlp", "Y");
        return SafeJsonUtils.parseResponse(NetHelper.postSigned("购物车选中商品", postData, true));
    }

    /**
     * Same server method as selectAndQueryCart, but it adds the fromPage tag and returns the cart
     * built from data, or null.
     */
    @Override
    public ApiResult selectAndQueryCartInfo(Map<String, String> postData) {
        postData.put("method", "app.Shopping.selectedAndQryCart");
        postData.put("is_support_mlp", "Y");
        postData.put("fromPage", "aFP_ShopCart");
        final String resultJson = NetHelper.postSigned("购物车选中商品返回购物车信息",
                postData, true);
        try {
            JSONObject jsonObj = new JSONObject(resultJson);
            JSONObject dataObject = jsonObj.optJSONObject("data");
            if (dataObject != null) {
                CartData cartData = new CartData(dataObject);
                cartData.setCode(jsonObj.optInt("code"));
                cartData.setMessage(jsonObj.optString("message"));
                return cartData;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ApiResult addFavoriteAndQueryCart(Map<String, String> postData) {
        postData.put("method", "app.Shopping.addfavoriteAndQryCart");
        postData.put("is_support_mlp", "Y");
        postData.put("fromPage", "aFP_ShopCart");
        // Posts through postWithDefaultHost rather than postSigned, as removeAndQueryCart and
        // updateCartItem also do.
        final String resultJson = NetHelper.postWithDefaultHost("购物车收藏商品,返回购物车数据",
                postData, true);
        try {
            JSONObject jsonObj = new JSONObject(resultJson);
            JSONObject dataObject = jsonObj.optJSONObject("data");
            if (dataObject != null) {
                CartData cartData = new CartData(dataObject);
                cartData.setCode(jsonObj.optInt("code"));
                cartData.setMessage(jsonObj.optString("message"));
                return cartData;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ApiResult removeAndQueryCart(Map<String, String> postData) {
        postData.put("method", "app.Shopping.removeAndQryCart");
        postData.put("is_support_mlp", "Y");
        postData.put("fromPage", "aFP_ShopCart");
        final String resultJson = NetHelper.postWithDefaultHost("购物车删除商品,返回购物车数据",
                postData, true);
        try {
            JSONObject jsonObj = new JSONObject(resultJson);
            JSONObject dataObject = jsonObj.optJSONObject("data");
            if (dataObject != null) {
                CartData cartData = new CartData(dataObject);
                cartData.setCode(jsonObj.optInt("code"));
                cartData.setMessage(jsonObj.optString("message"));
                return cartData;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds nothing to the caller's map, so any method name or key has to be put there by the
     * caller before the call.
     */
    @Override
    public ApiResult updateCartItem(Map<String, String> postData) {
        return SafeJsonUtils.parseResponse(NetHelper.postWithDefaultHost("购物车修改商品", postData, true));
    }

    @Override
    public ApiResult getGlobalCart(String shoppingKey) {
        Map<String, String> postData = new HashMap<>();
        // The global cart calls always send shopping_key, with an empty string when the key is
        // null or empty, instead of leaving it out as the main cart calls do.
        if (! StringUtil.isEmpty(shoppingKey)) {
            postData.put("shopping_key", shoppingKey);
        } else {
            postData.put("shopping_key", "");
        }
        postData.put("fromPage", "aFP_ShopCart");
        // Uses postToHostSigned with a full path under the global API base; the data object
        // becomes a ShoppingCart rather than a CartData.
        final String resultJson = NetHelper.postToHostSigned("获取全球购购物车信息",
                Endpoints.globalApiBase + "/order/api/v1/cart/getCartGoodList", postData, true);
        try {
            JSONObject jsonObj = new JSONObject(resultJson);
            JSONObject dataObject = jsonObj.optJSONObject("data");
            if (dataObject != null) {
                ShoppingCart cartData = new ShoppingCart(dataObject);
                cartData.setCode(jsonObj.optInt("code"));
                cartData.setMessage(jsonObj.optString("message"));
                return cartData;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ApiResult selectGlobalCartItems(String update_goods_list, String shoppingKey) {
        Map<String, String> postData = new HashMap<>();
        if (! StringUtil.isEmpty(shoppingKey)) {
            postData.put("shopping_key", shoppingKey);
        } else {
            postData.put("shopping_key", "");
        }
        postData.put("fromPage", "aFP_ShopCart");
        // update_goods_list is put exactly as given, so its content is left to the caller.
        postData.put("update_goods_list", update_goods_list);
        return SafeJsonUtils.parseResponse(NetHelper.postToUrlSigned("全球购购物车选中商品", Endpoints.globalApiBase + "/order/api/v1/cart/updateGoodSelect", postData, true));
    }

    @Override
    public ApiResult removeGlobalCartItems(Map<String,String> postData, String shoppingKey) {
        // Same empty-key rule as getGlobalCart, written with TextUtils; the key and fromPage are
        // written into the caller's map.
        if (TextUtils.isEmpty(shoppingKey)) {
            postData.put("shopping_key", "");
        } else {
            postData.put("shopping_key", shoppingKey);
        }
        postData.put("fromPage", "aFP_ShopCart");
        return SafeJsonUtils.parseResponse(NetHelper.postToUrlSigned("全球购购物车删除商品", Endpoints.globalApiBase +
                "/order/api/v1/cart/delFromCart", postData, true));
    }

    /**
     * Unlike the other global cart writes, no shopping_key is added here, so any key must already
     * be in the caller's map.
     */
    @Override
    public ApiResult moveGlobalCartToCollect(Map<String, String> postData) {
        postData.put("fromPage", "aFP_ShopCart");
        return SafeJsonUtils.parseResponse(NetHelper.postToUrlSigned("全球购购物车商品移入收藏", Endpoints.globalApiBase + "/order/api/v1/cart/moveToCollect", postData, true));
    }

    /**
     * Differs from decreaseGlobalBuyNumber only in the endpoint path and the request label.
     */
    @Override
    public ApiResult increaseGlobalBuyNumber(Map<String, String> postData, String shoppingKey) {
        if (TextUtils.isEmpty(shoppingKey)) {
            postData.put("shopping_key", "");
        } else {
            postData.put("shopping_key", shoppingKey);
        }
        postData.put("fromPage", "aFP_ShopCart");
        return SafeJsonUtils.parseResponse(NetHelper.postToUrlSigned("全球购购物车商品增加", Endpoints.globalApiBase + "/order/api/v1/cart/increaseBuyNumber", postData, true));
    }

    @Override
    public ApiResult decreaseGlobalBuyNumber(Map<String, String> postData, String shoppingKey) {
        if (TextUtils.isEmpty(shoppingKey)) {
            postData.put("shopping_key", "");
        } else {
            postData.put("shopping_key", shoppingKey);
        }
        postData.put("fromPage", "aFP_ShopCart");
        return SafeJsonUtils.parseResponse(NetHelper.postToUrlSigned("全球购购物车商品减少", Endpoints.globalApiBase + "/order/api/v1/cart/decreaseBuyNumber", postData, true));
    }

    /**
     * Global counterpart of getCartCount: the same CartCountResponse parsing, but no method name
     * is put and the key is always sent.
     */
    @Override
    public ApiResult getGlobalCartCount(String shoppingKey, String fromPage) {
        Map<String, String> postData = new HashMap<>();
        if (TextUtils.isEmpty(shoppingKey)) {
            postData.put("shopping_key", "");
        } else {
            postData.put("shopping_key", shoppingKey);
        }
        postData.put("fromPage", fromPage);
        return SafeJsonUtils.fromJsonSafe(NetHelper.postToHostSigned("全球购获取购物车商品总数",
                Endpoints.globalApiBase + "/order/api/v1/cart/getCartGoodCount", postData, true), CartCountResponse.class);
    }

    /**
     * Posts the caller's parameters unchanged to the main service and parses the reply with
     * parseResponse.
     */
    @Override
    public ApiResult updateComboCount(HashMap<String, String> params) {
        return SafeJsonUtils.parseResponse(NetHelper.postSigned("修改套餐数量", params, true));
    }

}
