/*
 * Part of the shop servers' stand-in (see ShopServer): what the React Native modules and the H5
 * pages ask of the shop: the coupon centre's floors (the "couponCenter" offers of a content code)
 * and a brand store's coupons (the offers of a shop), taking one of them, and the instalment H5
 * home as a plain page.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WebArea implements ShopServer.Area {

    private ShopState state() {
        return ShopServer.start().state();
    }

    @Override
    public void register(ShopServer server) {
        server.method("app.promotion.queryCouponCenter", this::couponFloors);
        server.method("app.promotion.getCoupon", this::takeCoupon);
        server.method("shop.coupons.list", this::shopCoupons);
        server.method("app.coupons.queryProdPageCoupons", this::productCoupons);
        server.path("/home/installment/", this::installmentPage);
    }

    /**
     * The instalment H5 home as a plain page: the account of the page's uid and the products on
     * sale, cheapest first, each a link in the app's own scheme that opens the product's screen.
     */
    private Object installmentPage(ShopRequest request) {
        JSONObject account = state().find("accounts", "uid", request.param("uid"));
        List<JSONObject> products = new ArrayList<>();
        for (Object row : state().table("products")) {
            products.add((JSONObject) row);
        }
        products.sort(Comparator.comparingInt(p -> p.getIntValue("salePrice")));
        StringBuilder page = new StringBuilder("<html><head><title>Instalment</title></head><body>");
        page.append("<h1>Instalment").append(account == null ? "" : " for " + account.getString("nickname"))
                .append("</h1><ul>");
        for (JSONObject product : products) {
            String action = "{\"action\":\"go.productDetail\",\"params\":{\"product_skn\":\""
                    + product.getString("skn") + "\",\"product_id\":\"" + product.getString("id") + "\"}}";
            page.append("<li><a href=\"http://m.shop.example/product/").append(product.getString("skn"))
                    .append(".html?openby:yohobuy=").append(URLEncoder.encode(action, StandardCharsets.UTF_8))
                    .append("\">").append(product.getString("name")).append(" ")
                    .append(product.getIntValue("salePrice")).append("</a></li>");
        }
        return ShopServer.Reply.html(page.append("</ul></body></html>").toString());
    }

    /** Whether the signed-in account (if any) already holds the coupon of {@code offer}. */
    private boolean taken(ShopRequest request, JSONObject offer) {
        JSONObject account = request.account();
        if (account == null) {
            return false;
        }
        for (JSONObject coupon : state().where("coupons", "uid", account.getString("uid"))) {
            if (offer.getString("code").equals(coupon.getString("code"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The floors of the coupon centre {@code contentCode}: its offers grouped by floor, each with
     * status 1 (can be taken), 2 (already taken by this account) or 3 (none left).
     */
    private Object couponFloors(ShopRequest request) throws ApiError {
        String contentCode = request.required("contentCode");
        Map<String, JSONArray> floors = new LinkedHashMap<>();
        for (JSONObject offer : state().where("couponCenter", "contentCode", contentCode)) {
            JSONObject coupon = new JSONObject(true);
            coupon.put("couponId", offer.getString("id"));
            coupon.put("couponName", offer.getString("name"));
            coupon.put("couponValue", String.valueOf(offer.getIntValue("value")));
            coupon.put("threshold", String.valueOf(offer.getIntValue("threshold")));
            coupon.put("endTime", offer.getString("expires"));
            coupon.put("status", taken(request, offer) ? "2" : offer.getIntValue("left") > 0 ? "1" : "3");
            floors.computeIfAbsent(offer.getString("floor"), f -> new JSONArray()).add(coupon);
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, JSONArray> floor : floors.entrySet()) {
            JSONObject item = new JSONObject(true);
            item.put("floorName", floor.getKey());
            item.put("coupons", floor.getValue());
            data.add(item);
        }
        return data;
    }

    /**
     * A brand store's coupons (the "couponCenter" offers of its shop), each with Status 1 (can be
     * taken), 3 (already taken by this account) or 2 (none left), as the store's coupon rows read it.
     */
    private Object shopCoupons(ShopRequest request) throws ApiError {
        JSONArray info = new JSONArray();
        for (JSONObject offer : state().where("couponCenter", "shop", request.required("shop_id"))) {
            JSONObject coupon = new JSONObject(true);
            coupon.put("coupon_id", offer.getIntValue("id"));
            coupon.put("coupon_name", offer.getString("name"));
            coupon.put("money", String.valueOf(offer.getIntValue("value")));
            coupon.put("couponValidity", offer.getString("expires"));
            coupon.put("Status", taken(request, offer) ? 3 : offer.getIntValue("left") > 0 ? 1 : 2);
            info.add(coupon);
        }
        JSONObject data = new JSONObject(true);
        data.put("info", info);
        return data;
    }

    /**
     * The coupons a product's page offers: the offers of its brand's store (brandId, else the brand
     * of the product of skn) the account holds (acquireStatus 3) or can still take (1).
     */
    private Object productCoupons(ShopRequest request) {
        String brand = request.param("brandId");
        JSONObject product = state().find("products", "skn", request.param("skn"));
        if ((brand == null || brand.isEmpty()) && product != null) {
            brand = product.getString("brand");
        }
        JSONArray data = new JSONArray();
        for (JSONObject offer : state().where("couponCenter", "shop", brand == null ? "" : brand)) {
            boolean taken = taken(request, offer);
            if (taken || offer.getIntValue("left") > 0) {
                JSONObject coupon = new JSONObject(true);
                coupon.put("couponId", offer.getString("id"));
                coupon.put("couponName", offer.getString("name"));
                coupon.put("amount", String.valueOf(offer.getIntValue("value")));
                coupon.put("lifeTime", offer.getString("expires"));
                coupon.put("acquireStatus", taken ? 3 : 1);
                coupon.put("rule4ShortName", offer.getString("name"));
                data.add(coupon);
            }
        }
        return data;
    }

    /** The signed-in account takes coupon {@code couponId} of the centre: once, while any are left. */
    private Object takeCoupon(ShopRequest request) throws ApiError {
        String uid = request.user().getString("uid");
        JSONObject offer = state().find("couponCenter", "id", request.required("couponId"));
        if (offer == null) {
            throw new ApiError(404, "no such coupon");
        }
        if (taken(request, offer)) {
            throw new ApiError(412, "coupon already taken");
        }
        if (offer.getIntValue("left") <= 0) {
            throw new ApiError(412, "no coupons left");
        }
        offer.put("left", offer.getIntValue("left") - 1);
        JSONObject coupon = new JSONObject(true);
        coupon.put("id", String.valueOf(state().nextId("coupons")));
        coupon.put("uid", uid);
        coupon.put("code", offer.getString("code"));
        coupon.put("name", offer.getString("name"));
        coupon.put("value", offer.getIntValue("value"));
        coupon.put("threshold", offer.getIntValue("threshold"));
        coupon.put("state", "unused");
        coupon.put("expires", offer.getString("expires"));
        state().table("coupons").add(coupon);
        JSONObject data = new JSONObject(true);
        data.put("couponId", offer.getString("id"));
        data.put("couponCode", coupon.getString("code"));
        data.put("status", "2");
        return data;
    }
}
