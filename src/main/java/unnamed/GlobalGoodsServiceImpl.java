/*
 * Implements GlobalRequestApi by building a string-to-string parameter map for each call, posting
 * it to a URL under ApiConfig.Endpoints through one of several NetHelper variants (signed,
 * host-relative, or with RequestOptions), and converting the returned body. Most methods hand the
 * body to a SafeJsonUtils helper; three call a local parser instead (parseHomeData,
 * parseCategoryData, parseBannerData). The methods share no mutable state; the only field is a
 * constant log prefix used by the category parser. NetHelper returns the body string directly, so
 * each method parses it in the same call and returns the result without callbacks.
 */
package unnamed;

import com.prirator.yohobuy.fav.model.FavProduct;

import cn.cyretix.util.Logger;

import android.content.Context;
import android.text.TextUtils;

import com.prirator.ApiConfig;
import com.prirator.yohobuy.publicmodel.CategoryResponse;
import com.prirator.yohobuy.publicmodel.ShoppingCartResponse2;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.NetHelper.RequestOptions;
import com.prirator.yohobuy.utils.SafeJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HomeTemplateData.TemplateBlock;
import unnamed.HomeTemplateData.TemplateItem;

public class GlobalGoodsServiceImpl implements GlobalRequestApi {
    /**
     * Prefix for the error messages written by parseCategoryData; as an instance field it is not
     * reachable from the static parseBannerData, which reports through System.out.
     */
    private final String logTag = "GlobalGoodsServiceImpl:";

    /**
     * Two outcomes give null to the caller: no network, where responseBody stays null, and any
     * parse failure in parseHomeData, so a null result does not tell which one happened.
     */
    @Override
    public ApiResult getImageList(Context context, String contentCode, int yh_channel, int fromPage) {
        String responseBody = null;
        // The request is skipped entirely when DeviceUtils reports no network, and parseHomeData
        // then returns null for the null body.
        if (DeviceUtils.isNetworkAvailable(context)) {
            Map<String, String> params = new HashMap<>();
            params.put("content_code", contentCode);
            // The limit value is taken from the yh_channel argument and the page value from
            // fromPage, while the fromPage parameter itself is fixed just below.
            params.put("limit", "" + yh_channel);
            params.put("page ", "" + fromPage);
            params.put("fromPage", "aFP_GlobalPurchase");
            String url = ApiConfig.Endpoints.operationsV5Url + "resource/home";
            // The first argument is a fixed label string passed to NetHelper with the request; the
            // trailing true is a flag handled inside NetHelper.
            responseBody = NetHelper.postToUrlSigned("\u83b7\u53d6\u5168\u7403\u8d2d\u9996\u9875\u6570\u636e", url, params, true);
        }
        return parseHomeData(responseBody);
    }

    /**
     * Turns the home resource JSON into a CartUpdateEvent, with code and message from the top
     * level and paging numbers plus floors from data. Example: data {total:30, total_page:3,
     * page:1, list:[a,b]} yields page 1 of 3, total 30 and two floors. Returns null for null
     * input, for a missing data object and for any JSONException.
     */
    private CartUpdateEvent parseHomeData(String json) {
        if (json == null) {
            return null;
        }

        CartUpdateEvent result = new CartUpdateEvent();
        List<FloorBase> dataList = new ArrayList<>();

        try {
            JSONObject object = new JSONObject(json);
            // optInt yields 0 when code is absent or not numeric, so a reply without code still
            // parses as long as data is present.
            int code = object.optInt("code");
            String message = object.optString("message");
            JSONObject dataObject = object.optJSONObject("data");
            // When data is missing the method returns null instead of a result carrying only code
            // and message.
            if (dataObject != null) {
                int total = dataObject.optInt("total");
                int total_page = dataObject.optInt("total_page");
                int page = dataObject.optInt("page");

                result.setCode(code);
                result.setMessage(message);
                result.setTotal(total);
                result.setTotalPage(total_page);
                result.setPage(page);


                // Unlike the opt calls above, getJSONArray throws when list is missing or not an
                // array; the catch then makes the whole result null.
                JSONArray data = dataObject.getJSONArray("list");
                JSONObject jsonObject = null;
                for (int i = 0; i < data.length(); i++) {
                    // optJSONObject returns null for a non-object entry, and that null is handed
                    // to FloorFactory as is.
                    jsonObject = data.optJSONObject(i);
                    FloorBase floorBase = FloorFactory.handleJsonResult(jsonObject);
                    // Whatever FloorFactory returns is appended without a check, so the floor list
                    // has one element per entry of the list array, in the same order.
                    dataList.add(floorBase);
                }
                result.setList(dataList);


            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }


    /**
     * Posts a product-list query. order, page and limit are always sent, yh_channel only when
     * non-empty, and gender always, empty when blank.
     */
    @Override
    public ApiResult queryGoods(String order, int page, int limit,
                                Map<String, String> params, String gender,
                                String yh_channel, String fromPage) {
        Map<String, String> toSend = new HashMap<>();

        toSend.put("page ", "" + page);
        toSend.put("limit", "" + limit);
        toSend.put("order", order);

        if (!TextUtils.isEmpty(yh_channel)) {
            toSend.put("yh_channel", yh_channel);
        }
        // Null or blank gender becomes an empty value, so the gender key is present in every
        // request.
        if (TextUtils.isEmpty(gender)) {
            toSend.put("gender", "");
        } else {
            toSend.put("gender", gender);
        }
        // putAll runs after the built keys, so a duplicate key takes the caller's value: params
        // {"order":"x"} replaces the order argument with x.
        if (params != null) {
            toSend.putAll(params);
        }
        // Put after the merge, so the fromPage argument wins over any fromPage key the caller
        // placed in params.
        toSend.put("fromPage", fromPage);

        // The same getlist path serves queryGoods, postWithParams and postWithParamsExtra; they
        // differ only in the keys they send and where the channel comes from.
        String url = ApiConfig.Endpoints.globalApiBase + "/product/api/v2/detail/getlist";

        RequestOptions requestOptions = new RequestOptions.Builder()
                .setChannelParams(false)
                .build();
        // Without a channel the request goes through postToHostWithOptions with channel params
        // turned off; with a channel it uses plain postToUrl, which takes no RequestOptions.
        String raw = (TextUtils.isEmpty(yh_channel))
                ? NetHelper.postToHostWithOptions("\u83b7\u53d6\u5168\u7403\u8d2d\u5546\u54c1\u5217\u8868", url, toSend, requestOptions)
                : NetHelper.postToUrl("\u83b7\u53d6\u5168\u7403\u8d2d\u5546\u54c1\u5217\u8868", url, toSend);
        return SafeJsonUtils.parseResponse(raw);
    }

    /**
     * Same list endpoint and merge order as queryGoods, but the values come from RequestParams
     * getters: page from getTimeout, limit from getRetryCount, order from getFromPage, sort from
     * getTitle and yh_channel from getChannel.
     */
    @Override
    public ApiResult postWithParams(RequestParams requestParams, Map<String, String> params, String gender, String fromPage) {
        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("page ", "" + requestParams.getTimeout());
        paramsMap.put("limit", "" + requestParams.getRetryCount());
        paramsMap.put("order", requestParams.getFromPage());
        paramsMap.put("sort", requestParams.getTitle());

        if (!TextUtils.isEmpty(requestParams.getChannel())) {
            paramsMap.put("yh_channel", requestParams.getChannel());
        }
        if (TextUtils.isEmpty(gender)) {
            paramsMap.put("gender", "");
        } else {
            paramsMap.put("gender", gender);
        }
        // Caller params override page, limit, order, sort, yh_channel and gender on duplicate
        // keys; fromPage is set afterwards and cannot be overridden.
        if (params != null) {
            paramsMap.putAll(params);
        }

        paramsMap.put("fromPage", fromPage);
        String url = ApiConfig.Endpoints.globalApiBase + "/product/api/v2/detail/getlist";

        RequestOptions requestOptions = new RequestOptions.Builder()
                .setChannelParams(false)
                .build();

        // The channel read from requestParams, not a separate argument, decides between the
        // options-based host post and plain postToUrl.
        String raw = TextUtils.isEmpty(requestParams.getChannel())
                ? NetHelper.postToHostWithOptions("\u901a\u8fc7\u54c1\u7c7b\u83b7\u53d6\u5168\u7403\u8d2d\u5546\u54c1\u5217\u8868", url, paramsMap, requestOptions)
                : NetHelper.postToUrl("\u901a\u8fc7\u54c1\u7c7b\u83b7\u53d6\u5168\u7403\u8d2d\u5546\u54c1\u5217\u8868", url, paramsMap);
        return SafeJsonUtils.parseResponse(raw);
    }

    /**
     * Like postWithParams but sends brand from getCacheKey in place of sort, and takes yh_channel
     * as its own argument, which alone picks the post variant.
     */
    @Override
    public ApiResult postWithParamsExtra(RequestParams requestParams, Map<String, String> params, String gender, String yh_channel, String fromPage) {
        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("page ", "" + requestParams.getTimeout());
        paramsMap.put("limit", "" + requestParams.getRetryCount());
        paramsMap.put("order", requestParams.getFromPage());
        paramsMap.put("brand", requestParams.getCacheKey());

        // getChannel on requestParams is not consulted here; only the yh_channel argument adds the
        // key.
        if (!TextUtils.isEmpty(yh_channel)) {
            paramsMap.put("yh_channel", yh_channel);
        }
        if (TextUtils.isEmpty(gender)) {
            paramsMap.put("gender", "");
        } else {
            paramsMap.put("gender", gender);
        }
        if (params != null) {
            paramsMap.putAll(params);
        }

        paramsMap.put("fromPage", fromPage);
        String url = ApiConfig.Endpoints.globalApiBase + "/product/api/v2/detail/getlist";
        RequestOptions requestOptions = new RequestOptions.Builder()
                .setChannelParams(false)
                .build();
        String raw = TextUtils.isEmpty(yh_channel)
                ? NetHelper.postToHostWithOptions("\u901a\u8fc7\u54c1\u724c\u83b7\u53d6\u5168\u7403\u8d2d\u5546\u54c1\u5217\u8868", url, paramsMap, requestOptions)
                : NetHelper.postToUrl("\u901a\u8fc7\u54c1\u724c\u83b7\u53d6\u5168\u7403\u8d2d\u5546\u54c1\u5217\u8868", url, paramsMap);
        return SafeJsonUtils.parseResponse(raw);
    }

    /**
     * Sends the showFilter argument as uid to the order count endpoint and maps the body to
     * OrderStatusResult with fromJsonSafe.
     */
    @Override
    public ApiResult getByCode(String showFilter) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", showFilter);
        params.put("fromPage", "aFP_My");
        String url = ApiConfig.Endpoints.globalApiBase + "/order/api/v1/detail/getcount";
        RequestOptions requestOptions = new RequestOptions.Builder()
                .setCommonParams(false)
                .build();
        return SafeJsonUtils.fromJsonSafe(NetHelper.postToUrl("\u662f\u5426\u6709\u5168\u7403\u8d2d\u8ba2\u5355", url, params), OrderStatusResult.class);
    }

    /**
     * Order list request: startInspect is sent as uid, stopInspect as type, showTag as page and
     * endInspect as limit; fromJsonWithKey maps the body to OrderListResponse2 using the
     * order_list key.
     */
    @Override
    public ApiResult getPage(String startInspect, String stopInspect, int showTag, int endInspect) {

        Map<String, String> params = new HashMap<>();
        params.put("uid", startInspect);
        params.put("page", "" + showTag);
        params.put("limit", "" + endInspect);
        params.put("type", stopInspect);
        params.put("fromPage", "aFP_GlobalOrderList");
        String url = ApiConfig.Endpoints.globalApiBase + "/order/api/v1/detail/getlist";
        RequestOptions requestOptions = new RequestOptions.Builder()
                .setCommonParams(false)
                .build();
        return SafeJsonUtils.fromJsonWithKey(NetHelper.postToUrl("\u83b7\u53d6\u5168\u7403\u8d2d\u8ba2\u5355", url, params), OrderListResponse2.class, "order_list");
    }

    /**
     * Cancels an order: the first argument is sent as uid, the second as order_id and the third as
     * cancel_order_reason_id, with the caller's fromPage.
     */
    @Override
    public ApiResult postAddress(String requestRetryWhenNetUnavailable, String orderInfoToCommit, String leaveMessageTarget, String fromPage) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderInfoToCommit);
        params.put("uid", requestRetryWhenNetUnavailable);
        params.put("cancel_order_reason_id", leaveMessageTarget);
        params.put("fromPage", fromPage);
        String url = ApiConfig.Endpoints.globalApiBase + "/order/api/v1/detail/cancel";
        RequestOptions requestOptions = new RequestOptions.Builder()
                .setCommonParams(false)
                .build();
        // fromJsonWithOptions is given ApiResult, true and the single key data; the same call
        // shape is used by postOrder and getByUid.
        return SafeJsonUtils.fromJsonWithOptions(NetHelper.postToUrl("\u53d6\u6d88\u5168\u7403\u8d2d\u8ba2\u5355", url, params), ApiResult.class, true, new String[]{"data"});
    }

    /**
     * Posts to the del endpoint with the first argument as uid and the second as order_id, parsed
     * the same way as postAddress.
     */
    @Override
    public ApiResult postOrder(String requestRetryWhenNetUnavailable, String adapterUserSubmit, String fromPage) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", adapterUserSubmit);
        params.put("uid", requestRetryWhenNetUnavailable);
        params.put("fromPage", fromPage);
        String url = ApiConfig.Endpoints.globalApiBase + "/order/api/v1/detail/del";
        RequestOptions requestOptions = new RequestOptions.Builder()
                .setCommonParams(false)
                .build();
        return SafeJsonUtils.fromJsonWithOptions(NetHelper.postToUrl("\u5220\u9664\u5168\u7403\u8d2d\u8ba2\u5355", url, params), ApiResult.class, true, new String[]{"data"});
    }

    /**
     * Fetches one order's detail: checkEmptyView carries the uid and c the order_id;
     * fromJsonChecked maps the body to OrderDetailResult.
     */
    @Override
    public ApiResult getDetail(String checkEmptyView, String c) {

        Map<String, String> params = new HashMap<>();
        params.put("uid", checkEmptyView);
        params.put("order_id", c);
        params.put("fromPage", "aFP_GlobalOrderDetail");
        String url = ApiConfig.Endpoints.globalApiBase + "/order/api/v1/detail/get";
        RequestOptions requestOptions = new RequestOptions.Builder()
                .setCommonParams(false)
                .build();
        return SafeJsonUtils.fromJsonChecked(NetHelper.postToUrl("\u83b7\u53d6\u8ba2\u5355\u8be6\u60c5", url, params), OrderDetailResult.class);
    }

    /**
     * Sends only order_id, with no uid, to the getExpress endpoint and maps the body to
     * ExpressInfo.
     */
    @Override
    public ApiResult getByUid(String orderId) {

        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("fromPage", "aFP_GlobalLogistics");
        String url = ApiConfig.Endpoints.globalApiBase + "/order/api/v1/detail/getExpress";
        RequestOptions requestOptions = new RequestOptions.Builder()
                .setCommonParams(false)
                .build();
        return SafeJsonUtils.fromJsonWithOptions(NetHelper.postToUrl("\u83b7\u53d6\u5168\u7403\u8d2d\u8ba2\u5355\u7269\u6d41\u4fe1\u606f", url, params), ExpressInfo.class, true, new String[]{"data"});
    }

    /**
     * Lists addresses for the uid held in buyTXOrder; addAdapterId is sent as the fromPage value.
     */
    @Override
    public ApiResult getFilter(String buyTXOrder, String addAdapterId) {

        Map<String, String> params = new HashMap<>();
        params.put("uid", buyTXOrder);
        params.put("fromPage", addAdapterId);
        String url = ApiConfig.Endpoints.globalApiBase + "/order/api/v1/address/infoList";
        RequestOptions requestOptions = new RequestOptions.Builder()
                .setCommonParams(false)
                .build();
        return SafeJsonUtils.fromJsonChecked(NetHelper.postToUrl("\u83b7\u53d6\u5168\u7403\u8d2d\u5730\u5740\u5217\u8868", url, params), AddressListResult.class);
    }

    /**
     * Posts to the address delete endpoint: permissionSync is the uid, appendOrderId the address
     * id and notifyDataChanged the fromPage value.
     */
    @Override
    public ApiResult postRemark(String permissionSync, String appendOrderId, String notifyDataChanged) {

        Map<String, String> params = new HashMap<>();
        params.put("uid", permissionSync);
        params.put("id ", appendOrderId);
        params.put("fromPage", notifyDataChanged);
        String url = ApiConfig.Endpoints.globalApiBase + "/order/api/v1/address/delete";
        RequestOptions requestOptions = new RequestOptions.Builder()
                .setCommonParams(false)
                .build();
        return SafeJsonUtils.fromJsonChecked(NetHelper.postToUrl("\u5220\u9664\u5168\u7403\u8d2d\u5730\u5740", url, params), ApiResult.class);
    }

    /**
     * Sends identity-card data for an order: paymentAsyncUrl goes out as idcard_front and
     * paymentSuccessfulCallbackUrl as idcard_back, with fromPage fixed to the address-edit page.
     */
    @Override
    public ApiResult postRemarkExtra(String uid, String orderId, String paymentAsyncUrl, String paymentSuccessfulCallbackUrl) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("order_id", orderId);
        params.put("idcard_front", paymentAsyncUrl);
        params.put("idcard_back", paymentSuccessfulCallbackUrl);
        params.put("fromPage", "aFP_GlobalAddressEdit");
        return SafeJsonUtils.fromJsonChecked(NetHelper.postToUrl("\u4fee\u6539\u8ba2\u5355\u8eab\u4efd\u8bc1\u4fe1\u606f",
                ApiConfig.Endpoints.globalApiBase + "/order/api/v1/detail/postIDCard", params), ApiResult.class);
    }


    /**
     * Requests the brand list through postToHost and returns parseResponse's result for the body.
     */
    @Override
    public ApiResult getHomeData() {
        Map<String, String> params = new HashMap<>();
        params.put("fromPage", "aFP_GlobalBrand");
        String url = ApiConfig.Endpoints.globalApiBase + "/editor/api/v1/brand/brandList";
        return SafeJsonUtils.parseResponse(NetHelper.postToHost("\u5168\u7403\u8d2d\u54c1\u724c\u5217\u8868", url, params));
    }

    /**
     * Requests the category tree and parses it locally with parseCategoryData, so the result is a
     * CategoryResponse and is never null.
     */
    @Override
    public ApiResult getCart() {
        Map<String, String> params = new HashMap<>();
        params.put("fromPage", "aFP_GlobalCategory");
        String url = ApiConfig.Endpoints.globalApiBase + "/editor/api/v1/osort/osortlist";
        return parseCategoryData(NetHelper.postToUrl("\u83b7\u53d6\u5168\u7403\u8d2d\u54c1\u7c7b", url, params));
    }

    /**
     * One page of product favourites: pagers is sent as limit and page as page; the signed body's
     * data key is mapped to FavProduct.
     */
    @Override
    public ApiResult getPagedData(int pagers, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "product");
        params.put("limit", "" + pagers);
        params.put("page", "" + page);
        params.put("fromPage", "aFP_MineCollectionGoods");

        String url = ApiConfig.Endpoints.globalApiBase + "/order/api/v1/collect/getCollectList";

        return SafeJsonUtils.fromJsonWithKey(NetHelper.postToUrlSigned("\u83b7\u53d6\u5168\u7403\u8d2d\u6536\u85cf\u5217\u8868", url, params, true), FavProduct.class, "data");
    }

    /**
     * Adds to favourites: dataLoadingTime is sent as type and iPage as fav_id, through the signed
     * host-relative post with a fixed fromPage.
     */
    @Override
    public ApiResult cancelOrderWithReason(String dataLoadingTime, String iPage) {
        Map<String, String> params = new HashMap<>();
        params.put("type", dataLoadingTime);
        params.put("fav_id", iPage);
        params.put("fromPage", "aFP_ProductDetail");
        return SafeJsonUtils.fromJsonSafe(NetHelper.postToHostSigned("\u589e\u52a0\u5230\u5168\u7403\u8d2d\u6536\u85cf\u5217\u8868",
                ApiConfig.Endpoints.globalApiBase + "/order/api/v1/collect/addToCollect", params, true), ApiResult.class);
    }

    /**
     * Removes from favourites using the same type and fav_id pair as cancelOrderWithReason, but
     * with the caller's fromPage.
     */
    @Override
    public ApiResult cancelOrderExtra(String notifyAll, String payScope, String pointToPosition) {
        Map<String, String> params = new HashMap<>();
        params.put("type", notifyAll);
        params.put("fav_id", payScope);
        params.put("fromPage", pointToPosition);
        return SafeJsonUtils.fromJsonSafe(NetHelper.postToHostSigned("\u4ece\u5168\u7403\u8d2d\u6536\u85cf\u5217\u8868\u5220\u9664",
                ApiConfig.Endpoints.globalApiBase + "/order/api/v1/collect/CancelFromCollect", params, true), ApiResult.class);
    }

    /**
     * Fetches operations resources by content code and channel and keeps only single_image blocks
     * via parseBannerData, which returns null on any parse error.
     */
    @Override
    public ApiResult deleteItemWithUid(String s, String c) {
        Map<String, String> params = new HashMap<>();
        params.put("content_code", s);
        params.put("yh_channel", c);
        String url = ApiConfig.Endpoints.operationsV5Url + "resource/get";
        return parseBannerData(NetHelper.postToUrl("\u83b7\u53d6\u5168\u7403\u8d2d\u652f\u4ed8\u5b8c\u6210\u5e95\u90e8list banner", url, params));
    }


    /**
     * Adds one SKU to the cart, carrying skn, skc, sku and the quantity as strings, with the item
     * always marked selected Y.
     */
    @Override
    public ApiResult postOrderExtra(String shoppingCartKey, String skn, String skc, String sku, String productQuantity) {
        Map<String, String> params = new HashMap<>();
        // shopping_key is sent only when the key is neither null nor empty; the null check comes
        // first so equals is never reached for null.
        if (null != shoppingCartKey && !"".equals(shoppingCartKey)) {
            params.put("shopping_key", shoppingCartKey);

        }

        Map<String, String> goodsJson = new HashMap<>();
        goodsJson.put("product_skn", skn);
        goodsJson.put("product_skc", skc);
        goodsJson.put("product_sku", sku);
        goodsJson.put("buy_number", productQuantity);
        goodsJson.put("selected", "Y");

        // Whatever toJsonSafe returns for the goods map is placed between square brackets, giving
        // a one-element list because add_goods_list holds a list of goods.
        String jsonString = "[" + SafeJsonUtils.toJsonSafe(goodsJson) + "]";

        params.put("add_goods_list", jsonString);
        params.put("fromPage", "aFP_GlobalProductDetail");
        String url = ApiConfig.Endpoints.globalApiBase + "/order/api/v1/cart/addtocart";
        // The data key of the signed response is mapped to ShoppingCartResponse2.
        return SafeJsonUtils.fromJsonWithKey(NetHelper.postToHostSigned("\u6dfb\u52a0\u5168\u7403\u8d2d\u5546\u54c1\u5230\u8d2d\u7269\u8f66", url, params, true), ShoppingCartResponse2.class, "data");
    }

    /**
     * Sends the argument as brandId to the brand get endpoint and returns the generic parse of the
     * signed response.
     */
    @Override
    public ApiResult cancelOrder(String apiResult) {
        Map<String, String> params = new HashMap<>();
        params.put("brandId", apiResult);
        params.put("fromPage", "aFP_GlobalProductList");
        String url = ApiConfig.Endpoints.globalApiBase + "/editor/api/v1/brand/get";
        return SafeJsonUtils.parseResponse(NetHelper.postToUrlSigned("\u5168\u7403\u8d2d\u54c1\u724c\u4fe1\u606f", url, params, true));
    }

    /**
     * Loads the cancel reasons list; the data key of the signed response is mapped to ReasonData.
     */
    @Override
    public ApiResult deleteItem(String fromPage) {
        Map<String, String> params = new HashMap<>();
        params.put("fromPage", fromPage);
        String url = ApiConfig.Endpoints.globalApiBase + "/order/api/v1/detail/getReasonForCancelOrder";
        return SafeJsonUtils.fromJsonWithKey(NetHelper.postToUrlSigned("\u5168\u7403\u8d2d\u53d6\u6d88\u8ba2\u5355\u7406\u7531", url, params, true), ReasonData.class, "data");
    }
    /**
     * Posts extra as order_id to the tradeSuccess endpoint, with the caller's fromPage.
     */
    @Override
    public ApiResult updateItem(String extra, String fromPage) {
        Map<String, String> params = new HashMap<>();
        String url = ApiConfig.Endpoints.globalApiBase + "/order/api/v1/detail/tradeSuccess";
        params.put("order_id", extra);
        params.put("fromPage", fromPage);
        return SafeJsonUtils.fromJsonSafe(
                NetHelper.postToUrlSigned("\u5168\u7403\u8d2d\u786e\u8ba4\u6536\u8d27", url, params, true), ApiResult.class);
    }

    /**
     * Posts deleteConfirm as order_id to the cartadd endpoint; deleteTargetId is sent as fromPage.
     */
    @Override
    public ApiResult updateStatus(String deleteConfirm, String deleteTargetId) {
        Map<String, String> params = new HashMap<>();
        String url = ApiConfig.Endpoints.globalApiBase + "/order/api/v1/detail/cartadd";
        params.put("order_id", deleteConfirm);
        params.put("fromPage", deleteTargetId);
        return SafeJsonUtils.fromJsonSafe(
                NetHelper.postToUrlSigned("\u5168\u7403\u8d2d\u518d\u6b21\u8d2d\u4e70", url, params, true), ApiResult.class);
    }
    /**
     * Posts intentUriString as order_id and result as address_id to the editAddress endpoint, with
     * fromPage fixed to the order detail page.
     */
    @Override
    public ApiResult updateCount(String intentUriString, String result) {
        Map<String, String> params = new HashMap<>();
        String url = ApiConfig.Endpoints.globalApiBase + "/order/api/v1/detail/editAddress";
        params.put("order_id", intentUriString);
        params.put("address_id", result);
        params.put("fromPage", "aFP_GlobalOrderDetail");
        return SafeJsonUtils.fromJsonSafe(
                NetHelper.postToUrlSigned("\u5168\u7403\u8d2d\u8ba2\u5355\u8be6\u60c5\u9875\u4fee\u6539\u5730\u5740", url, params, true), ApiResult.class);
    }

    //解析品类数据
    private CategoryResponse parseCategoryData(String json) {
        // Builds a CategoryResponse from four arrays under data, boy, girl, kids and lifestyle,
        // copying each entry's fields and its sub list. Any Throwable in the outer block is logged
        // and the partly filled response is returned, so the result is never null but may lack
        // data.
        CategoryResponse categoryResponse = new CategoryResponse();
        try {
            JSONObject jsonArray = new JSONObject(json);
            // getInt throws when code is absent or not numeric, which skips everything below and
            // leaves the response without data.
            categoryResponse.setCode(jsonArray.getInt("code"));
            categoryResponse.setMessage(jsonArray.optString("message"));
            // If data is absent, dataJSon is null and the first optJSONArray call on it throws
            // into the outer catch.
            JSONObject dataJSon = jsonArray.optJSONObject("data");
            // The inner classes need categoryResponse as their enclosing instance, hence the .new
            // syntax here and for every Category and CategorySub.
            CategoryResponse.CategoryData data = categoryResponse.new CategoryData();
            //男士
            JSONArray boy = dataJSon.optJSONArray("boy");
            List<CategoryResponse.Category> boyList = new ArrayList<CategoryResponse.Category>();
            // An absent section leaves its list unset on data rather than set to an empty list.
            if (null != boy) {
                for (int i = 0; i < boy.length(); i++) {
                    // getJSONObject throws for a non-object entry, which ends the whole parse in
                    // the outer catch.
                    JSONObject object = boy.getJSONObject(i);
                    CategoryResponse.Category category = categoryResponse.new Category();
                    category.setCategory_name(object.optString("category_name"));
                    category.setCategory_id(object.optString("category_id"));
                    category.setNode_count(object.optString("node_count"));
                    category.setSort_ico(object.optString("sort_ico"));
                    category.setParent_id(object.optString("parent_id"));
                    // An entry without a relation_parameter object throws here, outside the inner
                    // try, so the outer catch ends the whole parse and data is never set on the
                    // response.
                    category.setRelation_parameterStr(object.optJSONObject("relation_parameter").optString("sort").toString());
                    //子列表
                    List<CategoryResponse.CategorySub> subList = new ArrayList<CategoryResponse.CategorySub>();
                    // The inner try isolates sub parsing: a missing sub array or a bad sub entry
                    // logs an error, keeps the subs gathered so far, and the category is still
                    // added.
                    try {
                        JSONArray subArray = object.getJSONArray("sub");
                        for (int j = 0; j < subArray.length(); j++) {
                            JSONObject subObject = subArray.optJSONObject(j);
                            CategoryResponse.CategorySub sub = categoryResponse.new CategorySub();
                            sub.setCategory_name(subObject.optString("category_name"));
                            sub.setCategory_id(subObject.optString("category_id"));
                            sub.setNode_count(subObject.optString("node_count"));
                            sub.setSort_ico(subObject.optString("sort_ico"));
                            sub.setParent_id(subObject.optString("parent_id"));
                            sub.setRelation_parameterStr(subObject.optJSONObject("relation_parameter").optString("sort").toString());
                            subList.add(sub);
                        }
                    } catch (Throwable e) {
                        Logger.error(logTag, "no value for boy sub");
                    }
                    category.setSub(subList);

                    boyList.add(category);
                }
                data.setBoy(boyList);
            }

            //女士
            JSONArray girl = dataJSon.optJSONArray("girl");
            List<CategoryResponse.Category> girlList = new ArrayList<CategoryResponse.Category>();
            if (null != girl) {
                for (int i = 0; i < girl.length(); i++) {
                    // optJSONObject yields null for a non-object entry and the next call on it
                    // throws, ending in the outer catch just as getJSONObject does for boy.
                    JSONObject object = girl.optJSONObject(i);
                    CategoryResponse.Category category = categoryResponse.new Category();
                    category.setCategory_name(object.optString("category_name"));
                    category.setCategory_id(object.optString("category_id"));
                    category.setNode_count(object.optString("node_count"));
                    category.setSort_ico(object.optString("sort_ico"));
                    category.setParent_id(object.optString("parent_id"));
                    category.setRelation_parameterStr(object.optJSONObject("relation_parameter").optString("sort").toString());
                    //子列表
                    List<CategoryResponse.CategorySub> subList = new ArrayList<CategoryResponse.CategorySub>();

                    try {
                        JSONArray subArray = object.getJSONArray("sub");
                        for (int j = 0; j < subArray.length(); j++) {
                            JSONObject subObject = subArray.optJSONObject(j);
                            CategoryResponse.CategorySub sub = categoryResponse.new CategorySub();
                            sub.setCategory_name(subObject.optString("category_name"));
                            sub.setCategory_id(subObject.optString("category_id"));
                            sub.setNode_count(subObject.optString("node_count"));
                            sub.setSort_ico(subObject.optString("sort_ico"));
                            sub.setParent_id(subObject.optString("parent_id"));
                            sub.setRelation_parameterStr(subObject.optJSONObject("relation_parameter").optString("sort").toString());
                            subList.add(sub);
                        }
                    } catch (Throwable e) {
                        Logger.error(logTag, "no value for girl sub");
                    }
                    category.setSub(subList);

                    girlList.add(category);
                }
                data.setGirl(girlList);
            }
            //儿童
            JSONArray kids = dataJSon.optJSONArray("kids");
            if (null != kids) {
                List<CategoryResponse.Category> kidList = new ArrayList<CategoryResponse.Category>();
                for (int i = 0; i < kids.length(); i++) {
                    JSONObject object = kids.optJSONObject(i);
                    CategoryResponse.Category category = categoryResponse.new Category();
                    category.setCategory_name(object.optString("category_name"));
                    category.setCategory_id(object.optString("category_id"));
                    category.setNode_count(object.optString("node_count"));
                    category.setSort_ico(object.optString("sort_ico"));
                    category.setParent_id(object.optString("parent_id"));
                    category.setRelation_parameterStr(object.optJSONObject("relation_parameter").optString("sort").toString());
                    //子列表
                    List<CategoryResponse.CategorySub> subList = new ArrayList<CategoryResponse.CategorySub>();

                    try {
                        // optJSONArray returns null when sub is absent, and length() on it throws
                        // inside the inner try, so the outcome matches the getJSONArray form used
                        // for boy and girl.
                        JSONArray subArray = object.optJSONArray("sub");
                        for (int j = 0; j < subArray.length(); j++) {
                            JSONObject subObject = subArray.optJSONObject(j);
                            CategoryResponse.CategorySub sub = categoryResponse.new CategorySub();
                            sub.setCategory_name(subObject.optString("category_name"));
                            sub.setCategory_id(subObject.optString("category_id"));
                            sub.setNode_count(subObject.optString("node_count"));
                            sub.setSort_ico(subObject.optString("sort_ico"));
                            sub.setParent_id(subObject.optString("parent_id"));
                            // getJSONObject is used here; a sub without relation_parameter throws
                            // inside the inner try in either form, cutting the sub list at that
                            // entry.
                            sub.setRelation_parameterStr(subObject.getJSONObject("relation_parameter").optString("sort").toString());
                            subList.add(sub);
                        }
                    } catch (Throwable e) {
                        Logger.error(logTag, "no value for kids sub");
                    }
                    category.setSub(subList);
                    kidList.add(category);
                }
                data.setKids(kidList);
            }
            //LIFESTYLE
            JSONArray lifestyle = dataJSon.optJSONArray("lifestyle");
            if (null != lifestyle) {
                List<CategoryResponse.Category> lifeList = new ArrayList<CategoryResponse.Category>();
                for (int i = 0; i < lifestyle.length(); i++) {
                    // getJSONObject again, as in boy; a non-object lifestyle entry ends the parse
                    // in the outer catch.
                    JSONObject object = lifestyle.getJSONObject(i);
                    CategoryResponse.Category category = categoryResponse.new Category();
                    category.setCategory_name(object.optString("category_name"));
                    category.setCategory_id(object.optString("category_id"));
                    category.setNode_count(object.optString("node_count"));
                    category.setSort_ico(object.optString("sort_ico"));
                    category.setParent_id(object.optString("parent_id"));
                    category.setRelation_parameterStr(object.optJSONObject("relation_parameter").optString("sort").toString());
                    //子列表
                    List<CategoryResponse.CategorySub> subList = new ArrayList<CategoryResponse.CategorySub>();
                    try {
                        JSONArray subArray = object.optJSONArray("sub");
                        for (int j = 0; j < subArray.length(); j++) {
                            JSONObject subObject = subArray.optJSONObject(j);
                            CategoryResponse.CategorySub sub = categoryResponse.new CategorySub();
                            sub.setCategory_name(subObject.optString("category_name"));
                            sub.setCategory_id(subObject.optString("category_id"));
                            sub.setNode_count(subObject.optString("node_count"));
                            sub.setSort_ico(subObject.optString("sort_ico"));
                            sub.setParent_id(subObject.optString("parent_id"));
                            sub.setRelation_parameterStr(subObject.optJSONObject("relation_parameter").optString("sort").toString());
                            subList.add(sub);
                        }
                    } catch (Throwable e) {
                        Logger.error(logTag, "no value for lifestyle sub");
                    }
                    category.setSub(subList);
                    lifeList.add(category);
                }
                data.setLifestyle(lifeList);
            }

            // Reached only when all four sections finish; an exception anywhere earlier leaves the
            // response without data, even for sections already parsed.
            categoryResponse.setData(data);
        } catch (Throwable e) {
            // The message carries only the tag and a fixed text, not the exception.
            Logger.error(logTag, "parse category error");
        }
        return categoryResponse;
    }

    /**
     * 解析 single_image 模板的 banner 数据，出错时返回 null
     */
    public static HomeTemplateData parseBannerData(String json) {
        // result is created before the try and replaced with null in the catch, so any Exception
        // gives null; otherwise it holds only single_image blocks plus md5, code and message.
        HomeTemplateData result = new HomeTemplateData();

        try {
            List<TemplateBlock> list = new ArrayList<TemplateBlock>();
            JSONObject jsonArray = new JSONObject(json);
            JSONArray dataArray = jsonArray.optJSONArray("data");
            // dataArray is null when data is absent or not an array; length() then throws and the
            // method returns null.
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = dataArray.getJSONObject(i);
                // Blocks with no template_name or any other name are skipped, so blocks named
                // single_image, another name, single_image give two TemplateBlocks in their
                // original order.
                if (TextUtils.isEmpty(object.optString("template_name"))) {
                    continue;
                }
                if (!"single_image".equals(object.optString("template_name"))) {
                    continue;
                }
                // A single_image block without a data array makes the inner loop throw, turning
                // the whole result null, not just dropping that block.
                JSONArray dArray = object.optJSONArray("data");
                // Each TemplateBlock and TemplateItem is built from a fresh HomeTemplateData
                // enclosing instance, not from result.
                TemplateBlock templateBanner = new HomeTemplateData().new TemplateBlock();
                templateBanner.setTemplate_intro(object.optString("template_intro"));
                templateBanner.setTemplate_name(object.optString("template_name"));
                List<TemplateItem> subList = new ArrayList<TemplateItem>();
                for (int j = 0; j < dArray.length(); j++) {
                    JSONObject data = dArray.getJSONObject(j);
                    TemplateItem item = new HomeTemplateData().new TemplateItem();
                    // Only src, title and url are read from each item; id and name are filled with
                    // empty strings.
                    item.setId("");
                    item.setName("");
                    item.setSrc(data.optString("src"));
                    item.setTitle(data.optString("title"));
                    item.setUrl(data.optString("url"));
                    subList.add(item);
                }
                templateBanner.setList(subList);
                list.add(templateBanner);
            }
            // The top-level fields are read only after every block parses; md5 and message fall
            // back to optString defaults when absent.
            result.setData(list);
            result.setMd5(jsonArray.optString("md5"));
            // code is read as a string and converted by StringUtil.parseIntOrDefault with 0 as the
            // fallback argument.
            result.setCode(StringUtil.parseIntOrDefault(jsonArray.optString("code"), 0));
            result.setMessage(jsonArray.optString("message"));


        } catch (Exception e) {
            // Errors go to standard output through System.out rather than the Logger used
            // elsewhere in the class.
            System.out.println(e.toString());
            result = null;
        }
        return result;
    }
}
