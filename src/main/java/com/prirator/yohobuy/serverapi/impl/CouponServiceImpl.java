/*
 * Wraps the coupon server calls. Each method fills a string map with a method name and its
 * arguments, sends it through NetHelper as a GET or POST, and turns the reply into an RrtMsg. Most
 * replies go through MarketJsonUtils into a model class, sometimes under a named key such as info
 * or data. getCoupon and queryCouponCenter instead parse the JSON by hand and return null if
 * parsing throws. The class has no fields, so its methods share no state and can be called in any
 * order.
 */
package com.prirator.yohobuy.serverapi.impl;

import android.text.TextUtils;

import cn.cyretix.entry.RrtMsg;

import com.prirator.ConfigManager;
import com.prirator.yohobuy.brandstore.model.BrandStoreCoupon;
import com.prirator.yohobuy.coupon.model.ExChangeCouponModel;
import com.prirator.yohobuy.order.model.ListCouponInfo;
import com.prirator.yohobuy.publicmodel.CouponTotal;
import com.prirator.yohobuy.serverapi.definition.ICouponService;
import com.prirator.yohobuy.serverapi.model.MineCoupon;
import com.prirator.yohobuy.serverapi.model.UserCoupon;
import com.prirator.yohobuy.serverapi.model.home.NewCouponModel;
import com.prirator.yohobuy.serverapi.model.home.YohoCoinInfo;
import com.prirator.yohobuy.utils.MarketJsonUtils;
import com.prirator.yohobuy.utils.NetHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CouponServiceImpl implements ICouponService {

    @Override
    public RrtMsg BuyNowGetCouponList(String skn, String buyNumber) {
        // In the buy-now flow the skn argument is sent as product_sku and sku_type is fixed to I;
        // the list is read from the info key into ListCouponInfo.
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.Buynow.listCoupon");
        params.put("product_sku", skn);
        params.put("sku_type", "I");
        params.put("buy_number", buyNumber);
        params.put("fromPage", "aFP_InstalmentGoodsTakeOrder");
        String returnStr = NetHelper.get("获取优惠券列表-已使用和未使用", params, true);
        return MarketJsonUtils.toObjectHasListParams(returnStr, ListCouponInfo.class, "info");
    }

    @Override
    public RrtMsg BuyNowUseCoupon(String skn, String buyNumber, String couponCode) {
        // Sends the same fixed fields as BuyNowGetCouponList plus coupon_code, but with POST, and
        // reads the result from data into UserCoupon.
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.Buynow.useCoupon");
        params.put("product_sku", skn);
        params.put("sku_type", "I");
        params.put("buy_number", buyNumber);
        params.put("coupon_code", couponCode);
        params.put("fromPage", "aFP_InstalmentGoodsTakeOrder");
        String returnStr = NetHelper.post("使用优惠券", params, true);
        return MarketJsonUtils.toObjectHasListParams(returnStr, UserCoupon.class, "data");
    }

    @Override
    public RrtMsg exchangeCoupon(String couponCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.coupons.bindPCoupon");
        params.put("coupon_code", couponCode);
        String returnStr = NetHelper.post("兑换优惠券", params, true);
        // The whole reply is mapped to ExChangeCouponModel, with no list key.
        return MarketJsonUtils.toObject(returnStr, ExChangeCouponModel.class);
    }

    @Override
    public RrtMsg getCoupon(String couponId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.promotion.getCoupon");
        params.put("couponId", couponId);
        String returnStr = NetHelper.post("领取优惠券", params, true);
        // A null or non-JSON reply makes the JSONObject constructor throw, and any exception
        // yields null, so callers must check for null.
        try {
            JSONObject jsonObject = new JSONObject(returnStr);
            RrtMsg result = new RrtMsg();
            if (jsonObject.has("data")) {
                String data = jsonObject.optString("data");
                // data is copied only when it is a non-empty string; otherwise setmData is never
                // called on the result.
                if (!TextUtils.isEmpty(data)) {
                    result.setmData(data);
                }
            }
            // optInt gives 0 when code is missing or not numeric, so such a reply is passed on
            // with code 0.
            int code = jsonObject.optInt("code");
            if (code == 401) {
                // the server's 401 is reported with the app's own code 4001
                result.setCode(4001);
            } else {
                result.setCode(code);
            }
            result.setMessage(jsonObject.optString("message"));
            return result;
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public RrtMsg getCouponList(String uid, int status, int page, int size, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.coupons.li");
        params.put("uid", uid);
        // Ints become strings by concatenation, so status 1, page 2 and size 20 are sent as "1",
        // "2" and "20", with size under the key limit; this call uses the two-argument get, unlike
        // most calls here.
        params.put("status", "" + status);
        params.put("page", "" + page);
        params.put("limit", "" + size);
        params.put("fromPage", fromPage);
        String returnStr = NetHelper.get("获取优惠券列表-已使用和未使用", params);
        return MarketJsonUtils.toObjectHasListParams(returnStr, MineCoupon.class, "info");
    }

    /**
     * 订单结算优惠券清单
     */
    @Override
    public RrtMsg getCouponList(String shop_id, String ecoupon_group_id, int page, int limit) {
        Map<String, String> params = new HashMap<String, String>();
        // Only method and fromPage go into the request; the keys data, unusable_coupons and
        // usable_coupons are handed to MarketJsonUtils to read ListCouponInfo.
        params.put("method", "app.Shopping.listCoupon");
        params.put("fromPage", "aFP_OrderSelectCoupon");
        String returnStr = NetHelper.post("获取订单结算优惠券列表", params, true);
        return MarketJsonUtils.toObjectHasListParams(returnStr, ListCouponInfo.class, new String[] { "data", "unusable_coupons",
            "usable_coupons", });
    }

    /**
     * 根据优惠券信息获取商品列表
     */
    @Override
    public RrtMsg getCouponProductList(Map<String, String> params) {
        // The caller builds the whole map, including the method key; the reply goes through
        // toObjectTransform with no model class.
        String returnStr = NetHelper.get("优惠券信息商品...", params);
        return MarketJsonUtils.toObjectTransform(returnStr);
    }

    @Override
    public RrtMsg getCouponTotal(String uid, String couponType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.coupons.total");
        params.put("type", couponType);
        // couponType is sent as type and is also appended to the request label, which makes each
        // type's request easy to tell apart.
        String returnStr = NetHelper.post("获取优惠券类型--couponType=" + couponType, params, true);
        return MarketJsonUtils.toObject(returnStr, CouponTotal.class);
    }

    @Override
    public RrtMsg getNewCouponInfo(String uid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.coupons.queryUserCouponRemind");
        // Only the method name is sent; the reply maps to NewCouponModel.
        String returnStr = NetHelper.get("灌券信息>>>", params);
        return MarketJsonUtils.toObject(returnStr, NewCouponModel.class);
    }

    @Override
    public RrtMsg getShopCouponList(String shopId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "shop.coupons.list");
        params.put("shop_id", shopId);
        // uid is added only when ConfigManager has a current user, so a guest request carries just
        // method and shop_id; getUser is called once to check and once to read.
        if (ConfigManager.getUser() != null) {
            params.put("uid", ConfigManager.getUser().getUid());
        }
        String returnStr = NetHelper.get("获取店铺优惠券列表", params, true);
        return MarketJsonUtils.toObjectHasListParams(returnStr, BrandStoreCoupon.class, "data");
    }

    @Override
    public RrtMsg queryCouponCenter(String contentCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.promotion.queryCouponCenter");
        params.put("contentCode", contentCode);
        String returnStr = NetHelper.post("获取领券中心数据", params, true);
        // Unlike getCoupon, the whole raw reply string becomes the data, not just its data field;
        // code and message are still read out, and a reply that fails to parse returns null.
        try {
            JSONObject jsonObject = new JSONObject(returnStr);
            RrtMsg result = new RrtMsg();
            result.setmData(returnStr);
            int code = jsonObject.optInt("code");
            result.setCode(code);
            result.setMessage(jsonObject.optString("message"));
            return result;
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public RrtMsg useCoupon(String couponCode) {
        Map<String, String> params = new HashMap<String, String>();
        // Same request as BuyNowUseCoupon without the product fields, tagged with the
        // order-settlement fromPage and read from data into UserCoupon.
        params.put("method", "app.Shopping.useCoupon");
        params.put("coupon_code", couponCode);
        params.put("fromPage", "aFP_OrderSelectCoupon");
        String returnStr = NetHelper.post("使用优惠券", params, true);
        return MarketJsonUtils.toObjectHasListParams(returnStr, UserCoupon.class, "data");
    }

    @Override
    public RrtMsg getYohoCoinInfo(String event_code, String fromPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.promotion.queryUserShowYohoCoin");
        // event_code is sent under the key eventCode; the reply is read from data into
        // YohoCoinInfo.
        params.put("eventCode", event_code);
        params.put("fromPage", fromPage);
        String returnStr = NetHelper.post("获取yoho币和每次晒单得到yoho币的数量", params, true);
        return MarketJsonUtils.toObjectHasListParams(returnStr, YohoCoinInfo.class, "data");
    }

}
