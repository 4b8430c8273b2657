/*
 * Sends the global-shop address and checkout requests. Each method builds a fresh string map from
 * its arguments, adds a fixed fromPage tag, and posts it with NetHelper.postToUrl to a path under
 * ApiConfig.Endpoints.globalApiBase. The returned text becomes an ApiResult through SafeJsonUtils.
 * The class keeps no fields, so calls share no state and may come in any order, and ApiFactory
 * hands out one cached instance. Parsing differs per call: a cart response for the preview,
 * AddressResponse for add and edit, the base ApiResult for the default flag, and the data key for
 * confirming.
 */
package unnamed;

import com.prirator.globalshop.serviceapi.model.GlobalAddress;

import com.prirator.ApiConfig;
import com.prirator.yohobuy.publicmodel.AddressResponse;
import com.prirator.yohobuy.publicmodel.OrderSubmitResponse;
import com.prirator.yohobuy.publicmodel.ShoppingCartResponse;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SafeJsonUtils;

import java.util.HashMap;
import java.util.Map;

public class AddressApiImpl implements AddressApi {
    @Override
    public ApiResult getConfirmPreview(String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // This take-order tag is shared with confirmOrder, while the three address calls send
        // aFP_GlobalAddressEdit instead.
        params.put("fromPage", "aFP_GlobalTakeOrder");
        String url = ApiConfig.Endpoints.globalApiBase + "/order/api/v1/confirm/preview";
        NetHelper.RequestOptions requestOptions = new NetHelper.RequestOptions.Builder()
                .setCommonParams(false)
                .build();
        // The first argument is a Chinese description of the request, here fetching order details;
        // url and params follow it.
        String data = NetHelper.postToUrl("获取订单信息详情", url, params);
        // Parses into ShoppingCartResponse and is the only call here that passes extra parse
        // options, naming the delivery_address key.
        return SafeJsonUtils.fromJsonWithOptions(data, ShoppingCartResponse.class, true, new String[]{"delivery_address"});
    }

    @Override
    public ApiResult addAddress(String uid, GlobalAddress addressInfo) {
        Map<String, String> params = new HashMap<>();
        // Each GlobalAddress value is put as returned; HashMap accepts null, so an unset getter
        // still leaves its key in the map with a null value.
        params.put("address", addressInfo.getAddress());
        params.put("consignee", addressInfo.getConsignee());
        params.put("uid", uid);
        params.put("area_code", addressInfo.getArea_code());
        params.put("mobile", addressInfo.getMobile());
        params.put("card_number", addressInfo.getCard_number());
        params.put("card_positive", addressInfo.getCard_positive());
        params.put("card_negative", addressInfo.getCard_negative());
        params.put("fromPage", "aFP_GlobalAddressEdit");
        String url = ApiConfig.Endpoints.globalApiBase + "/order/api/v1/address/add";
        NetHelper.RequestOptions requestOptions = new NetHelper.RequestOptions.Builder()
                .setCommonParams(false)
                .build();

        String data = NetHelper.postToUrl("新增收货地址", url, params);

        // AddressResponse is shared with editAddress, so both calls return the same result shape.
        return SafeJsonUtils.fromJsonChecked(data, AddressResponse.class);
    }

    @Override
    public ApiResult editAddress(String uid, GlobalAddress addressInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("address", addressInfo.getAddress());
        params.put("consignee", addressInfo.getConsignee());
        // This is the only field added over addAddress: the existing address id, sent under "id",
        // marks which address is being edited.
        params.put("id", addressInfo.getAddress_id());
        params.put("uid", uid);
        params.put("area_code", addressInfo.getArea_code());
        params.put("mobile", addressInfo.getMobile());
        params.put("card_number", addressInfo.getCard_number());
        params.put("card_positive", addressInfo.getCard_positive());
        params.put("card_negative", addressInfo.getCard_negative());
        params.put("fromPage", "aFP_GlobalAddressEdit");
        String url = ApiConfig.Endpoints.globalApiBase + "/order/api/v1/address/edit";
        NetHelper.RequestOptions requestOptions = new NetHelper.RequestOptions.Builder()
                .setCommonParams(false)
                .build();

        String data = NetHelper.postToUrl("修改收货地址", url, params);

        return SafeJsonUtils.fromJsonChecked(data, AddressResponse.class);
    }

    @Override
    public ApiResult setDefaultAddress(String uid, String addressId) {
        // The address id is sent under the "id" key, as in editAddress.
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("id", addressId);
        params.put("fromPage", "aFP_GlobalAddressEdit");

        String url = ApiConfig.Endpoints.globalApiBase + "/order/api/v1/address/setDefault";
        NetHelper.RequestOptions requestOptions = new NetHelper.RequestOptions.Builder()
                .setCommonParams(false)
                .build();
        String data = NetHelper.postToUrl("设置全球购默认地址", url, params);
        // No typed payload is parsed here; callers get only the base ApiResult fields.
        return SafeJsonUtils.fromJsonChecked(data, ApiResult.class);
    }

    @Override
    public ApiResult confirmOrder(String uid, String addressId, String remark) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        // The id goes under "address_id" here, unlike the "id" key of the address calls.
        params.put("address_id", addressId);
        // The interface names this argument mark; it is sent under "remark".
        params.put("remark", remark);
        params.put("fromPage", "aFP_GlobalTakeOrder");
        String url = ApiConfig.Endpoints.globalApiBase + "/order/api/v1/confirm/confirm";
        NetHelper.RequestOptions requestOptions = new NetHelper.RequestOptions.Builder()
                .setCommonParams(false)
                .build();

        String data = NetHelper.postToUrl("确认下单", url, params);

        // Only the "data" key of the response is read into OrderSubmitResponse.
        return SafeJsonUtils.fromJsonWithKey(data, OrderSubmitResponse.class, "data");
    }
}
