/*
 * Wraps coupon-related server calls behind the GoodsApi methods, where the values sent follow
 * argument position rather than the parameter names. Each method fills a map with a "method" entry
 * naming the server call, posts it through one of NetHelper's post variants, and converts the
 * reply into an ApiResult. Most replies go through SafeJsonUtils, with a key or key list choosing
 * what to map. Two methods build the ApiResult by hand with org.json and return null when the
 * reply is not JSON. No state is kept between calls.
 */
package unnamed;

import com.prirator.yohobuy.coupon.model.ExChangeCouponModel;
import com.prirator.yohobuy.serverapi.model.MineCoupon;

import com.prirator.yohobuy.order.model.CouponData;

import android.text.TextUtils;

import com.prirator.AppConfig;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.SafeJsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CouponServiceImpl implements GoodsApi
{

    @Override
    public ApiResult getGoodsPage(String goodsId, String counts,int type, int limit){
        // All four arguments are ignored; the request carries only the method and a fixed page
        // tag.
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.Shopping.listCoupon");
        params.put("fromPage", "aFP_OrderSelectCoupon");
        String response = NetHelper.postSigned("获取订单结算优惠券列表",params,true);
        // The three keys are handed to fromJsonWithParams to choose what is mapped into
        // CouponListResponse.
        ApiResult entity =  SafeJsonUtils.fromJsonWithParams(response, CouponListResponse.class, new String[]{"data","unusable_coupons","usable_coupons"});
        return entity;
    }

    @Override
    public ApiResult getGoodsList(String goodsId, int type,int counts, int limit,String from){
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.coupons.li");
        // goodsId is sent as uid, type as status, and counts as the page number. Integers are
        // turned into text by concatenation, so a type of 1 becomes "1".
        params.put("uid", goodsId);
        String status = type + "";
        params.put("status", status);
        params.put("page", counts + "");
        params.put("limit", limit + "");
        params.put("fromPage", from);
        String response = NetHelper.postDefault("获取优惠券列表-已使用和未使用",params);
        // Here the mapped object sits under info rather than data.
        ApiResult entity = SafeJsonUtils.fromJsonWithKey(response, MineCoupon.class, "info");
        return entity;
    }

    @Override
    public ApiResult getGoodsDetail(String couponCode){
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.Shopping.useCoupon");
        params.put("coupon_code", couponCode);
        params.put("fromPage", "aFP_OrderSelectCoupon");
        String response = NetHelper.postSigned("使用优惠券",params,true);
        ApiResult entity = SafeJsonUtils.fromJsonWithKey(response, CouponDetailResponse.class, "data");
        return entity;
    }

    @Override
    public ApiResult getGoodsPrice(String bean){
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.coupons.bindPCoupon");
        // bean is sent as the coupon code, and the whole reply is mapped by fromJsonSafe.
        params.put("coupon_code", bean);
        String response = NetHelper.postSigned("兑换优惠券",params,true);

        ApiResult entity = SafeJsonUtils.fromJsonSafe(response, ExChangeCouponModel.class);
        return entity;
    }

    @Override
    public ApiResult getGoodsByKeyword(String couponId,String fromPage){
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.promotion.queryUserShowYohoCoin");
        // couponId is sent as eventCode.
        params.put("eventCode", couponId);
        params.put("fromPage",fromPage);
        String response = NetHelper.postSigned("获取acme币和每次晒单得到acme币的数量",params,true);
        ApiResult entity = SafeJsonUtils.fromJsonWithKey(response, ShareConfigResponse.class, "data");

        return entity;
    }

    @Override
    public ApiResult getGoodsSize(String goodsId, String counts){
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.Buynow.listCoupon");
        // goodsId is the SKU and counts the buy quantity, with sku_type fixed to I. The reply is
        // read from info, unlike the order coupon list.
        params.put("product_sku", goodsId);
        params.put("sku_type", "I");
        params.put("buy_number", counts);
        params.put("fromPage", "aFP_InstalmentGoodsTakeOrder");

        String response = NetHelper.postWithDefaultHost("获取优惠券列表-已使用和未使用",params,true);
        ApiResult entity = SafeJsonUtils.fromJsonWithKey(response, CouponListResponse.class, "info");
        return entity;
    }

    @Override
    public ApiResult getGoodsFilter(String counts,String goodsId, String bean){
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.Buynow.useCoupon");
        // Arguments map by position: counts is sent as the SKU, goodsId as the buy number, and
        // bean as the coupon code.
        params.put("product_sku", counts);
        params.put("sku_type", "I");
        params.put("buy_number", goodsId);
        params.put("coupon_code", bean);
        params.put("fromPage", "aFP_InstalmentGoodsTakeOrder");
        String response = NetHelper.postSigned("使用优惠券",params,true);
        ApiResult entity = SafeJsonUtils.fromJsonWithKey(response, CouponDetailResponse.class, "data");
        return entity;
    }

    @Override
    public ApiResult getGoodsStock(String couponCenterId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.promotion.queryCouponCenter");
        params.put("contentCode", couponCenterId);

        String response = NetHelper.postSigned("获取领券中心数据",params,true);
        ApiResult entity;
        try{
            // A reply that is not valid JSON makes this throw, and the method returns null.
            JSONObject jsonObject = new JSONObject(response);

            entity = new ApiResult();
            // The full reply text, not just a data part, becomes the result's data. Code and
            // message fall back to 0 and empty text when absent.
            entity.setmData(response);
            entity.setCode(jsonObject.optInt("code"));
            entity.setMessage(jsonObject.optString("message"));

        }catch (Exception e){
            entity = null;
        }
        return entity;
    }

    @Override
    public ApiResult getGoodsComments(String goodsId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.promotion.getCoupon");
        params.put("couponId", goodsId);
        String response = NetHelper.postSigned("领取优惠券",params,true);
        ApiResult entity;
        try{
            JSONObject jsonObject = new JSONObject(response);
            entity = new ApiResult();
            // Data is set only when the key exists and its text is non-empty; otherwise the result
            // keeps the data it was created with.
            if (jsonObject.has("data")){
                String data = jsonObject.optString(("data"));
                if (!TextUtils.isEmpty(data)){
                    entity.setmData(data);
                }
             }
            // a 401 from the server is passed on as 4001
            if (jsonObject.optInt("code") == 401){
                entity.setCode(4001);
            } else {
                entity.setCode(jsonObject.optInt("code"));
            }
            entity.setMessage(jsonObject.optString("message"));

        }catch (Exception e){
            entity = null;
        }
        return entity;
    }

    @Override
    public ApiResult getGoodsRelated(String goodsId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "shop.coupons.list");
        params.put("shop_id", goodsId);
        // uid is added only when a user is logged in; otherwise shop coupons are requested without
        // it.
        if (AppConfig.getLoginUser() != null) {
            params.put("uid", AppConfig.getLoginUser().getUid());
        }

        String response = NetHelper.postWithDefaultHost("获取店铺优惠券列表",params,true);
        ApiResult entity = SafeJsonUtils.fromJsonWithKey(response, MineCoupon.class, "data");

        return entity;
    }

    @Override
    public ApiResult getGoodsBrand(String goodsId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.coupons.queryUserCouponRemind");
        // Only the method key is sent, so goodsId is not used.
        ApiResult entity = SafeJsonUtils.fromJsonSafe(NetHelper.postDefault("灌券信息>>>", params), ReminderResponse.class);
        return entity;
    }
    
    @Override
    public ApiResult getGoodsByParams(Map<String, String> params){
        // Nothing is added to the caller's map, so its method entry and every other key come from
        // the caller. The reply becomes a generic ApiResult through parseResponse.
        return SafeJsonUtils.parseResponse(NetHelper.postDefault("优惠券信息商品...", params));
    }
}
