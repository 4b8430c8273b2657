/*
 * Part of the shop servers' stand-in (see ShopServer): checkout and payment. The settlement is the
 * signed-in account's selected cart lines (CartArea) with its default "addresses" row, the
 * cart promotions, a coupon of "coupons" (uid, code, value, threshold, state) or a promotion code
 * of "promoCodes" (code, name, discount, threshold) when the app sends its code, the account's
 * coins it asks to use, and the seed's "shipping" freight; submit writes an "orders" row in the
 * shape of the seed's finished order with status "unpaid" (a cash-on-delivery order: "paid", the
 * to-ship status, still not paid), marks the coupon used, spends the coins and takes the lines out
 * of the cart. The payment types are the seed's "paymentTypes", the pay ways its "payWays", the
 * invoice contents its "invoiceContents". Payment gateways are not rebuilt: no order is ever paid
 * here.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class CheckoutArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.method("app.Shopping.payment", CheckoutArea::payment);
        server.method("app.Shopping.compute", CheckoutArea::compute);
        server.method("app.Shopping.countUsableCoupon", CheckoutArea::countUsableCoupon);
        server.method("app.Shopping.listCoupon", CheckoutArea::listCoupon);
        server.method("app.Shopping.useCoupon", CheckoutArea::useCoupon);
        server.method("app.Shopping.usePromotionCode", CheckoutArea::usePromotionCode);
        server.method("app.Shopping.submit", CheckoutArea::submit);
        server.method("app.address.get", CheckoutArea::addresses);
        server.method("app.pay.getPayWayList", CheckoutArea::payWays);
        server.method("app.order.savePrePayInfo", r -> unpaidOrder(r, r.param("orderCode")).getString("code"));
        server.method("app.pay.getPayToken", CheckoutArea::payToken);
        server.method("app.pay.getPayParams", CheckoutArea::payParams);
    }

    private static ShopState state() {
        return CartArea.state();
    }

    /** The selected lines of the account's cart of cart_type (advance: the presale lines) that can be bought. */
    private static List<JSONObject> buying(ShopRequest request) throws ApiError {
        request.user();
        List<JSONObject> lines = new ArrayList<>();
        for (JSONObject line : CartArea.lines(request)) {
            if (CartArea.buyable(state(), line) && CartArea.advance(state(), line) == advance(request)) {
                lines.add(line);
            }
        }
        return lines;
    }

    private static boolean advance(ShopRequest request) {
        return "advance".equals(request.param("cart_type"));
    }

    /** The account's unused coupon of {@code code}, when the subtotal reaches its threshold. */
    private static JSONObject coupon(ShopRequest request, double subtotal) throws ApiError {
        String code = request.param("coupon_code");
        if (code == null || code.isEmpty()) {
            return null;
        }
        for (JSONObject coupon : state().where("coupons", "uid", request.user().getString("uid"))) {
            if (code.equals(coupon.getString("code")) && usable(coupon, subtotal)) {
                return coupon;
            }
        }
        throw new ApiError(412, "coupon " + code + " cannot be used on this order");
    }

    /** An unused coupon whose threshold the goods of the order reach. */
    private static boolean usable(JSONObject coupon, double subtotal) {
        return "unused".equals(coupon.getString("state")) && subtotal >= coupon.getDoubleValue("threshold");
    }

    /** The promotion code of "promoCodes" the request names, when the subtotal reaches its threshold. */
    private static JSONObject promoCode(ShopRequest request, double subtotal) throws ApiError {
        String code = request.param("promotion_code", "").trim();
        if (code.isEmpty()) {
            return null;
        }
        JSONObject promo = state().find("promoCodes", "code", code);
        if (promo == null || subtotal < promo.getDoubleValue("threshold")) {
            throw new ApiError(412, "promotion code " + code + " cannot be used on this order");
        }
        return promo;
    }

    /**
     * The coins the account may pay with on an order of {@code payable}: none while it holds fewer
     * than the rule's num_limit, else one yuan a coin up to the whole yuan of the order.
     */
    static int usableCoins(JSONObject account, double payable) {
        int coins = account.getIntValue("coins");
        return coins < coinRule().getIntValue("num_limit") ? 0 : (int) Math.min(coins, Math.floor(payable));
    }

    static JSONObject address(JSONObject row) {
        JSONObject address = new JSONObject(true);
        if (row == null) {
            return address;
        }
        address.put("address_id", row.getString("id"));
        address.put("uid", row.getString("uid"));
        address.put("consignee", row.getString("consignee"));
        address.put("mobile", row.getString("mobile"));
        address.put("area", row.getString("area"));
        address.put("area_code", row.getString("areaCode"));
        address.put("address", row.getString("address"));
        address.put("zip_code", row.getString("zip"));
        address.put("is_default", row.getString("isDefault"));
        return address;
    }

    private static JSONObject defaultAddress(String uid) {
        JSONObject first = null;
        for (JSONObject row : state().where("addresses", "uid", uid)) {
            if ("Y".equals(row.getString("isDefault"))) {
                return row;
            }
            first = first == null ? row : first;
        }
        return first;
    }

    static JSONObject row(String promotion, String amount) {
        JSONObject row = new JSONObject(true);
        row.put("promotion", promotion);
        row.put("promotion_amount", amount);
        return row;
    }

    /** The order's prices (app.Shopping.compute, and the settlement's shopping_cart_data). */
    private static JSONObject prices(ShopRequest request) throws ApiError {
        List<JSONObject> lines = buying(request);
        double subtotal = CartArea.subtotal(state(), lines);
        double cut = CartArea.cutdown(state(), subtotal);
        JSONObject coupon = coupon(request, subtotal);
        double couponValue = coupon == null ? 0 : coupon.getDoubleValue("value");
        JSONObject promo = promoCode(request, subtotal);
        double promoValue = promo == null ? 0 : promo.getDoubleValue("discount");
        double freight = lines.isEmpty() ? 0 : CartArea.freight(state(), subtotal - cut);
        int coins = usableCoins(request.user(), subtotal - cut - couponValue - promoValue + freight);
        int usedCoins = Math.min(coins, Math.max(0, request.intParam("use_yoho_coin", 0)));
        double last = subtotal - cut - couponValue - promoValue + freight - usedCoins;
        int count = 0;
        for (JSONObject line : lines) {
            count += line.getIntValue("count");
        }
        JSONArray formula = new JSONArray();
        formula.add(row("Goods", "+" + CartArea.money(subtotal)));
        formula.add(row("Promotions", "-" + CartArea.money(cut)));
        formula.add(row("Coupon", "-" + CartArea.money(couponValue)));
        formula.add(row("Promo code", "-" + CartArea.money(promoValue)));
        formula.add(row("Freight", "+" + CartArea.money(freight)));
        formula.add(row("Coins", "-" + CartArea.money(usedCoins)));
        JSONObject data = new JSONObject(true);
        data.put("order_amount", CartArea.money(subtotal));
        data.put("discount_amount", CartArea.money(cut));
        data.put("coupon_amount", CartArea.money(couponValue));
        data.put("shipping_cost", CartArea.money(freight));
        data.put("last_order_amount", CartArea.money(last));
        data.put("goods_count", count);
        data.put("selected_goods_count", count);
        data.put("gain_yoho_coin", (int) (last / 100));
        data.put("yoho_coin", String.valueOf(coins));
        data.put("use_yoho_coin", String.valueOf(usedCoins));
        data.put("total_yoho_coin_num", request.user().getString("coins"));
        data.put("yoho_coin_pay_rule", coinRule());
        data.put("promotion_formula_list", formula);
        return data;
    }

    /** app.Shopping.compute: the order's prices again (coupon, coins, promotion code, pay way) with its delivery ways at them. */
    private static Object compute(ShopRequest request) throws ApiError {
        JSONObject data = prices(request);
        data.put("delivery_way", deliveryWays(data));
        return data;
    }

    /** app.Shopping.payment: address, goods, ways, invoice and prices of the order to be. */
    private static Object payment(ShopRequest request) throws ApiError {
        JSONObject account = request.user();
        JSONObject cart = CartArea.cart(request);
        JSONArray goods = new JSONArray();
        JSONObject section = cart.getJSONObject(advance(request) ? "advance_cart_data" : "ordinary_cart_data");
        JSONArray items = new JSONArray(new ArrayList<>(section.getJSONArray("goods_list")));
        for (Object pool : section.getJSONArray("goods_pool_list")) {
            items.addAll(((JSONObject) pool).getJSONArray("goods_list"));
        }
        for (Object item : items) {
            if ("Y".equals(((JSONObject) item).getString("selected"))) {
                goods.add(item);
            }
        }
        return settlement(account, goods, prices(request));
    }

    /** A settlement of {@code goods} at {@code prices} for the account (also the seckill's). */
    static JSONObject settlement(JSONObject account, JSONArray goods, JSONObject prices) {
        JSONObject data = new JSONObject(true);
        data.put("uid", account.getString("uid"));
        data.put("delivery_address", address(defaultAddress(account.getString("uid"))));
        data.put("goods_list", goods);
        data.put("yoho_coin", prices.getOrDefault("yoho_coin", "0"));
        data.put("use_yoho_coin", "0");
        data.put("total_yoho_coin_num", account.getString("coins"));
        data.put("yoho_coin_pay_rule", coinRule());
        JSONObject invoices = new JSONObject(true);
        invoices.put("invoices_type_id", "2");
        invoices.put("invoices_type_name", "Electronic");
        JSONArray contents = new JSONArray();
        for (Object row : state().table("invoiceContents")) {
            contents.add(way("invoices_type_id", ((JSONObject) row).getString("id"),
                    "invoices_type_name", ((JSONObject) row).getString("name")));
        }
        invoices.put("invoiceContentList", contents);
        data.put("invoices", invoices);
        data.put("shopping_cart_data", prices);
        JSONArray paymentWays = new JSONArray();
        for (Object row : state().table("paymentTypes")) {
            JSONObject type = (JSONObject) row;
            paymentWays.add(way("payment_id", type.getString("id"), "payment_type", type.getString("type"),
                    "payment_name", type.getString("name"), "payment_type_name", type.getString("name"),
                    "default", paymentWays.isEmpty() ? "Y" : "N", "is_support", "Y"));
        }
        data.put("payment_way", paymentWays);
        data.put("promo_code_enabled", state().table("promoCodes").isEmpty() ? "0" : "1");
        data.put("delivery_way", deliveryWays(prices));
        JSONArray times = new JSONArray();
        times.add(way("delivery_time_id", "1", "delivery_time_string", "Any day", "default", "Y"));
        data.put("delivery_time", times);
        return data;
    }

    /** The delivery ways of an order at {@code prices}: the order's freight, as its prices have it (free from the shop's freeOver). */
    private static JSONArray deliveryWays(JSONObject prices) {
        JSONArray deliveryWays = new JSONArray();
        deliveryWays.add(way("delivery_way_id", "1", "delivery_way_name", "Standard delivery",
                "delivery_way_cost", prices.getString("shipping_cost"),
                "default", "Y", "is_support", "Y"));
        return deliveryWays;
    }

    /** Coins pay from 100 up. */
    static JSONObject coinRule() {
        JSONObject rule = new JSONObject(true);
        rule.put("num_limit", "100");
        rule.put("max_pay_rate_desc", "");
        return rule;
    }

    private static JSONObject way(String... pairs) {
        JSONObject way = new JSONObject(true);
        for (int i = 0; i < pairs.length; i += 2) {
            way.put(pairs[i], pairs[i + 1]);
        }
        return way;
    }

    private static Object countUsableCoupon(ShopRequest request) throws ApiError {
        double subtotal = CartArea.subtotal(state(), buying(request));
        int count = 0;
        for (JSONObject coupon : state().where("coupons", "uid", request.user().getString("uid"))) {
            if (usable(coupon, subtotal)) {
                count++;
            }
        }
        JSONObject data = new JSONObject();
        data.put("count", String.valueOf(count));
        return data;
    }

    /** app.Shopping.listCoupon: the account's unused coupons, usable or not on the order's goods. */
    private static Object listCoupon(ShopRequest request) throws ApiError {
        double subtotal = CartArea.subtotal(state(), buying(request));
        JSONArray usable = new JSONArray();
        JSONArray unusable = new JSONArray();
        for (JSONObject coupon : state().where("coupons", "uid", request.user().getString("uid"))) {
            if ("unused".equals(coupon.getString("state"))) {
                (usable(coupon, subtotal) ? usable : unusable).add(way("coupon_code", coupon.getString("code"),
                        "coupon_name", coupon.getString("name"), "coupon_value", coupon.getString("value"),
                        "coupon_validity", "until " + coupon.getString("expires")));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("usable_coupons", usable);
        data.put("unusable_coupons", unusable);
        return data;
    }

    /** app.Shopping.useCoupon: the coupon of coupon_code, when the order can use it. */
    private static Object useCoupon(ShopRequest request) throws ApiError {
        JSONObject coupon = coupon(request, CartArea.subtotal(state(), buying(request)));
        if (coupon == null) {
            throw new ApiError(412, "no coupon chosen");
        }
        return way("coupon_code", coupon.getString("code"), "coupon_title", coupon.getString("name"),
                "uid", coupon.getString("uid"), "coupon_amount", coupon.getString("value"));
    }

    /** app.Shopping.usePromotionCode: the promotion code the user typed, when the order can use it. */
    private static Object usePromotionCode(ShopRequest request) throws ApiError {
        JSONObject promo = promoCode(request, CartArea.subtotal(state(), buying(request)));
        if (promo == null) {
            throw new ApiError(412, "no promotion code entered");
        }
        return way("code", promo.getString("code"), "name", promo.getString("name"),
                "discount", promo.getString("discount"), "amount_at_least", promo.getString("threshold"));
    }

    /** app.Shopping.submit: an unpaid order of the selected lines, which leave the cart. */
    private static Object submit(ShopRequest request) throws ApiError {
        JSONObject account = request.user();
        List<JSONObject> lines = buying(request);
        if (lines.isEmpty()) {
            throw new ApiError(412, "nothing selected to buy");
        }
        JSONObject address = deliveryAddress(request, account);
        JSONObject prices = prices(request);
        JSONObject coupon = coupon(request, CartArea.subtotal(state(), lines));
        JSONArray orderLines = new JSONArray();
        for (JSONObject line : lines) {
            JSONObject orderLine = new JSONObject(true);
            orderLine.put("product", line.getString("product"));
            orderLine.put("color", line.getString("color"));
            orderLine.put("size", line.getString("size"));
            orderLine.put("sku", line.getString("sku"));
            orderLine.put("count", line.getIntValue("count"));
            orderLine.put("price", number(CartArea.price(state(), line)));
            orderLines.add(orderLine);
        }
        JSONObject data = place(account, address, orderLines, prices);
        if ("2".equals(request.param("payment_type"))) {
            JSONObject order = state().find("orders", "code", data.getString("order_code"));
            order.put("payment", "cod");
            order.put("status", "paid");
        }
        state().table("carts").removeAll(lines);
        if (coupon != null) {
            coupon.put("state", "used");
        }
        account.put("coins", account.getIntValue("coins") - prices.getIntValue("use_yoho_coin"));
        return data;
    }

    /** The account's address of the request's address_id (412 when it is not the account's). */
    static JSONObject deliveryAddress(ShopRequest request, JSONObject account) throws ApiError {
        JSONObject address = state().find("addresses", "id", request.param("address_id"));
        if (address == null || !account.getString("uid").equals(address.getString("uid"))) {
            throw new ApiError(412, "no delivery address");
        }
        return address;
    }

    /** Writes an unpaid "orders" row of {@code orderLines} at {@code prices}; the submit reply. */
    static JSONObject place(JSONObject account, JSONObject address, JSONArray orderLines, JSONObject prices) {
        long code = 0;
        for (Object row : state().table("orders")) {
            String other = ((JSONObject) row).getString("code");
            if (other != null && other.matches("\\d{1,18}")) {
                code = Math.max(code, Long.parseLong(other));
            }
        }
        String created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONObject order = new JSONObject(true);
        order.put("code", String.valueOf(code + 1));
        order.put("uid", account.getString("uid"));
        order.put("status", "unpaid");
        order.put("created", created);
        order.put("payment", "online");
        order.put("paid", false);
        order.put("address", address.getString("id"));
        order.put("lines", orderLines);
        order.put("amount", number(prices.getDoubleValue("last_order_amount")));
        order.put("freight", number(prices.getDoubleValue("shipping_cost")));
        state().table("orders").add(order);
        JSONObject data = new JSONObject(true);
        data.put("order_code", order.getString("code"));
        data.put("order_amount", prices.getString("last_order_amount"));
        data.put("payment_amount", prices.getString("last_order_amount"));
        data.put("payment_status", "N");
        data.put("create_time", created);
        data.put("pay_expire", "1800");
        data.put("is_hint", "N");
        return data;
    }

    /** app.pay.getPayWayList: the gateways of the seed's "payWays". */
    private static Object payWays(ShopRequest request) {
        JSONArray list = new JSONArray();
        for (Object row : state().table("payWays")) {
            list.add(way("payment_id", ((JSONObject) row).getString("id"), "pay_name", ((JSONObject) row).getString("name")));
        }
        JSONObject more = new JSONObject(true);
        more.put("title", "");
        more.put("pay_list", new JSONArray());
        JSONObject data = new JSONObject(true);
        data.put("pay_list", list);
        data.put("more_pay", more);
        return data;
    }

    /** The account's order {@code code}, which must still be unpaid. */
    private static JSONObject unpaidOrder(ShopRequest request, String code) throws ApiError {
        JSONObject order = state().find("orders", "code", code);
        if (order == null || !request.user().getString("uid").equals(order.getString("uid"))) {
            throw new ApiError(404, "no order " + code);
        }
        if (order.getBooleanValue("paid")) {
            throw new ApiError(412, "order " + code + " is paid");
        }
        return order;
    }

    /**
     * app.pay.getPayToken: what the gateway's SDK would be started with. The gateways are not
     * here, so the token pays nothing and the order stays unpaid.
     */
    private static Object payToken(ShopRequest request) throws ApiError {
        JSONObject order = unpaidOrder(request, request.required("order_code"));
        JSONObject data = new JSONObject(true);
        data.put("order_code", order.getString("code"));
        data.put("payment", request.param("payment"));
        data.put("amount", CartArea.money(order.getDoubleValue("amount")));
        return data;
    }

    /**
     * app.pay.getPayParams: the Alipay order string of the unpaid order, as the server hands it to
     * the app's Alipay call (no merchant key here, so it carries no signature and pays nothing).
     */
    private static Object payParams(ShopRequest request) throws ApiError {
        JSONObject order = unpaidOrder(request, request.required("order_code"));
        JSONObject data = new JSONObject(true);
        data.put("payParams", "out_trade_no=\"" + order.getString("code") + "\"&subject=\"Order " + order.getString("code")
                + "\"&total_fee=\"" + CartArea.money(order.getDoubleValue("amount")) + "\"&service=\"mobile.securitypay.pay\"");
        return data;
    }

    /** A whole amount as the seed writes it (159), any other as it is (159.5). */
    static Number number(double value) {
        return value == Math.rint(value) ? (Number) (long) value : (Number) value;
    }

    /** app.address.get: the account's addresses, the default first. */
    private static Object addresses(ShopRequest request) throws ApiError {
        JSONArray list = new JSONArray();
        JSONObject preferred = defaultAddress(request.user().getString("uid"));
        if (preferred != null) {
            list.add(address(preferred));
        }
        for (JSONObject row : state().where("addresses", "uid", request.user().getString("uid"))) {
            if (row != preferred) {
                list.add(address(row));
            }
        }
        return list;
    }
}
