/*
 * Part of the shop servers' stand-in (see ShopServer): the signed-in account's orders (table
 * "orders"), listed by status tab, in detail, with their express trace; cancel with a reason,
 * a paid order's refund with a reason, confirm receipt and delete; the express companies a
 * return can be sent back with.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class OrdersArea implements ShopServer.Area {

    /** Seconds an unpaid order may wait for its payment. */
    static final long PAY_SECONDS = 2 * 3600;

    /** The reasons the app offers when a user cancels an order (and asks for a refund). */
    private static final String[] CLOSE_REASONS = {"Ordered the wrong goods", "Found it cheaper", "No longer wanted"};
    private static final String[] REFUND_REASONS = {"Paid twice", "No longer wanted", "Delivery too slow"};

    @Override
    public void register(ShopServer server) {
        server.method("app.SpaceOrders.get", this::list);
        server.method("app.SpaceOrders.getShareOrder", this::list);
        server.method("app.SpaceOrders.detail", r -> detail(r, order(r)));
        server.method("app.SpaceOrders.closeReasons", r -> reasons(CLOSE_REASONS));
        server.method("app.SpaceOrders.refundApplyReasons", r -> reasons(REFUND_REASONS));
        server.method("app.SpaceOrders.close", this::close);
        server.method("app.SpaceOrders.refundApply", this::refund);
        server.method("app.SpaceOrders.confirm", r -> move(order(r), "shipped", "finished"));
        server.method("app.SpaceOrders.delOrderByCode", this::delete);
        server.method("app.express.li", r -> express(order(r)));
        server.method("app.express.getExpressCompany", r -> companies());
    }

    /** One page of the account's orders of a tab: 1 all, 2 to pay, 3 to ship, 4 to receive, 5 to review. */
    private Object list(ShopRequest r) throws ApiError {
        String uid = r.user().getString("uid");
        List<String> statuses = tabStatuses(r.param("type", "1"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject order : state().where("orders", "uid", uid)) {
            if (!order.getBooleanValue("global") && (statuses == null || statuses.contains(order.getString("status")))) {
                rows.add(order);
            }
        }
        rows.sort((a, b) -> b.getString("created").compareTo(a.getString("created")));
        int limit = r.intParam("limit", 20);
        int page = r.intParam("page", 1);
        JSONArray list = new JSONArray();
        for (JSONObject order : ShopState.page(rows, page, limit)) {
            list.add(summary(state(), order));
        }
        JSONObject data = new JSONObject(true);
        data.put("page", page);
        data.put("page_total", ShopState.pageCount(rows.size(), limit));
        data.put("total", rows.size());
        data.put("order_list", list);
        return data;
    }

    private static List<String> tabStatuses(String type) {
        switch (type) {
            case "2":
                return Arrays.asList("unpaid");
            case "3":
                return Arrays.asList("paid");
            case "4":
                return Arrays.asList("shipped");
            case "5":
                return Arrays.asList("finished");
            default:
                return null;
        }
    }

    /** The request's order (order_code) of the signed-in account, or an error the app shows. */
    static JSONObject order(ShopRequest r) throws ApiError {
        String uid = r.user().getString("uid");
        JSONObject order = state().find("orders", "code", r.required("order_code"));
        if (order == null || !uid.equals(order.getString("uid"))) {
            throw new ApiError(404, "order not found");
        }
        return order;
    }

    /** The order as a row of the list (OrderListResponse2.Order). */
    static JSONObject summary(ShopState state, JSONObject order) {
        String status = order.getString("status");
        JSONObject row = new JSONObject(true);
        row.put("order_code", order.getString("code"));
        row.put("uid", order.getString("uid"));
        row.put("status", statusCode(status));
        row.put("status_str", statusText(status));
        row.put("is_cancel", "cancelled".equals(status) ? "Y" : "N");
        row.put("is_comment", "finished".equals(status) && !reviewed(state, order) ? "N" : "Y");
        row.put("create_time", String.valueOf(seconds(order.getString("created"))));
        row.put("payment_type", paymentType(order));
        row.put("payment", order.getString("payment"));
        row.put("payment_status", order.getBooleanValue("paid") ? "Y" : "N");
        row.put("amount", money(order.getDoubleValue("amount")));
        row.put("shipping_cost", money(order.getDoubleValue("freight")));
        row.put("parent_order_code", "0");
        row.put("attribute", "1");
        row.put("pay_lefttime", "unpaid".equals(status) ? payLeft(order) : 0);
        row.put("links", links(status));
        row.put("order_goods", goodsOf(state, order));
        return row;
    }

    /** The order in detail (OrderDetail.OrderInfo). */
    private Object detail(ShopRequest r, JSONObject order) {
        JSONObject info = summary(state(), order);
        JSONObject address = state().find("addresses", "id", order.getString("address"));
        if (address != null) {
            info.put("user_name", address.getString("consignee"));
            info.put("mobile", address.getString("mobile"));
            info.put("area", address.getString("area"));
            info.put("area_code", address.getString("areaCode"));
            info.put("address", address.getString("address"));
            info.put("address_id", address.getString("id"));
        }
        int count = 0;
        double total = 0;
        for (Object o : order.getJSONArray("lines")) {
            JSONObject line = (JSONObject) o;
            count += line.getIntValue("count");
            total += line.getIntValue("count") * line.getDoubleValue("price");
        }
        info.put("goods_quantity", String.valueOf(count));
        info.put("buy_total", String.valueOf(count));
        info.put("goods_total_amount", money(total));
        info.put("payment_amount", money(order.getDoubleValue("amount")));
        info.put("payment_name", order.getString("payment"));
        info.put("coupons_amount", "0.00");
        info.put("yoho_coin_num", "0");
        info.put("is_support_refund", "finished".equals(order.getString("status")) ? "Y" : "N");
        info.put("is_support_exchange", "N");
        JSONObject shipping = order.getJSONObject("shipping");
        if (shipping != null) {
            info.put("express_number", shipping.getString("number"));
            JSONObject company = new JSONObject(true);
            company.put("caption", shipping.getString("company"));
            info.put("express_company", company);
        }
        return info;
    }

    static JSONArray goodsOf(ShopState state, JSONObject order) {
        JSONArray goods = new JSONArray();
        for (Object o : order.getJSONArray("lines")) {
            JSONObject line = (JSONObject) o;
            JSONObject product = state.find("products", "id", line.getString("product"));
            JSONObject item = new JSONObject(true);
            item.put("product_id", line.getString("product"));
            item.put("product_sku", line.getString("sku"));
            item.put("buy_number", line.getIntValue("count"));
            item.put("goods_price", money(line.getDoubleValue("price")));
            item.put("sales_price", money(line.getDoubleValue("price")));
            item.put("real_pay_price", money(line.getDoubleValue("price")));
            item.put("goods_type", "ordinary");
            if (product != null) {
                item.put("product_name", product.getString("name"));
                item.put("product_skn", product.getString("skn"));
                item.put("goods_image", product.getString("image"));
                for (Object c : product.getJSONArray("colors")) {
                    JSONObject color = (JSONObject) c;
                    if (color.getString("id").equals(line.getString("color"))) {
                        item.put("color_name", color.getString("name"));
                        item.put("factory_color_name", color.getString("name"));
                        item.put("goods_image", color.getString("image"));
                        for (Object s : color.getJSONArray("sizes")) {
                            JSONObject size = (JSONObject) s;
                            if (size.getString("id").equals(line.getString("size"))) {
                                item.put("size_name", size.getString("name"));
                            }
                        }
                    }
                }
            }
            goods.add(item);
        }
        return goods;
    }

    private static Object reasons(String[] texts) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < texts.length; i++) {
            JSONObject reason = new JSONObject(true);
            reason.put("id", String.valueOf(i + 1));
            reason.put("reason", texts[i]);
            list.add(reason);
        }
        return list;
    }

    /** Cancels an unpaid order with the reason the user picked. */
    private Object close(ShopRequest r) throws ApiError {
        JSONObject order = order(r);
        String reason = r.required("reason_id");
        move(order, "unpaid", "cancelled");
        order.put("cancelReason", r.param("reason", reason));
        return null;
    }

    /** Cancels a paid order not yet shipped, its refund asked with the reason the user picked. */
    private Object refund(ShopRequest r) throws ApiError {
        JSONObject order = order(r);
        String reason = r.required("reason_id");
        move(order, "paid", "cancelled");
        order.put("refundReason", r.param("reason", reason));
        return null;
    }

    /** The order goes from {@code from} to {@code to}; any other status is an error the app shows. */
    private static Object move(JSONObject order, String from, String to) throws ApiError {
        if (!from.equals(order.getString("status"))) {
            throw new ApiError(400, "the order is " + statusText(order.getString("status")).toLowerCase());
        }
        order.put("status", to);
        return null;
    }

    /** Only a finished or cancelled order can be deleted (it leaves the user's lists). */
    private Object delete(ShopRequest r) throws ApiError {
        JSONObject order = order(r);
        String status = order.getString("status");
        if (!"finished".equals(status) && !"cancelled".equals(status)) {
            throw new ApiError(400, "the order is " + statusText(status).toLowerCase());
        }
        state().table("orders").remove(order);
        return null;
    }

    /** The express company, number and trace of a shipped order (mine.model.ExpressInfo). */
    static Object express(JSONObject order) throws ApiError {
        JSONObject shipping = order.getJSONObject("shipping");
        if (shipping == null) {
            throw new ApiError(400, "the order has not shipped");
        }
        JSONObject data = new JSONObject(true);
        data.put("express_company", shipping.getString("company"));
        data.put("caption", shipping.getString("company"));
        data.put("express_number", shipping.getString("number"));
        data.put("order_code", order.getString("code"));
        data.put("is_support", "1");
        JSONArray trace = new JSONArray();
        JSONArray steps = shipping.getJSONArray("trace");
        for (int i = steps.size() - 1; i >= 0; i--) {
            JSONObject step = steps.getJSONObject(i);
            JSONObject row = new JSONObject(true);
            row.put("acceptTime", step.getString("time"));
            row.put("accept_address", step.getString("text"));
            trace.add(row);
        }
        data.put("express_detail", trace);
        return data;
    }

    /** The seed's express companies (expressCompanies: id, name, code), grouped by the name's first letter. */
    private static Object companies() {
        JSONObject data = new JSONObject(true);
        for (Object o : state().table("expressCompanies")) {
            JSONObject row = (JSONObject) o;
            String letter = row.getString("name").substring(0, 1).toUpperCase();
            JSONObject company = new JSONObject(true);
            company.put("id", row.getIntValue("id"));
            company.put("company_name", row.getString("name"));
            company.put("company_alif", letter);
            company.put("company_code", row.getString("code"));
            company.put("is_first", data.containsKey(letter) ? "N" : "Y");
            if (!data.containsKey(letter)) {
                data.put(letter, new JSONArray());
            }
            data.getJSONArray(letter).add(company);
        }
        return data;
    }

    private static List<String> links(String status) {
        switch (status) {
            case "unpaid":
                return Arrays.asList("buyNow", "closeOrder");
            case "paid":
                return Arrays.asList("refundApply");
            case "shipped":
                return Arrays.asList("getExpress", "confirm");
            case "finished":
                return Arrays.asList("getExpress", "shareOrder", "afterService", "readd", "delOrder");
            case "cancelled":
                return Arrays.asList("readd", "delOrder");
            default:
                return new ArrayList<>();
        }
    }

    /** The app's status numbers: 0 to pay (cancelled when is_cancel is Y), 1 to ship, 4 shipped, 6 finished. */
    static String statusCode(String status) {
        switch (status) {
            case "paid":
                return "1";
            case "shipped":
                return "4";
            case "finished":
                return "6";
            default:
                return "0";
        }
    }

    static String statusText(String status) {
        switch (status) {
            case "unpaid":
                return "To pay";
            case "paid":
                return "To ship";
            case "shipped":
                return "Shipped";
            case "finished":
                return "Finished";
            case "cancelled":
                return "Cancelled";
            default:
                return status;
        }
    }

    static boolean reviewed(ShopState state, JSONObject order) {
        return !state.where("reviews", "order", order.getString("code")).isEmpty();
    }

    private static long payLeft(JSONObject order) {
        return Math.max(0, seconds(order.getString("created")) + PAY_SECONDS - System.currentTimeMillis() / 1000);
    }

    /** Seconds since the epoch of a "yyyy-MM-dd HH:mm:ss" time. */
    static long seconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    private static ShopState state() {
        return ShopServer.start().state();
    }

    /** The order's payment type (the seed's "paymentTypes"): 2 cash on delivery, else 1 online. */
    static String paymentType(JSONObject order) {
        return "cod".equals(order.getString("payment")) ? "2" : "1";
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }
}
