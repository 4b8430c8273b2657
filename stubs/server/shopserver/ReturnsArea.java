/*
 * Part of the shop servers' stand-in (see ShopServer): returns of a finished order's goods (table
 * "returns": id, uid, order, lines of product, color, size, sku, count, price, reason, remark,
 * refund mode, status (applied, approved: awaiting the goods, sent: sent back with the express the
 * user gave), created): the goods that can go back with the reasons and the refund ways of the
 * order's payment ("refundWays", "refundBanks"), the refund of the goods picked, the application,
 * the account's list of returns, one return's detail and the express it is sent with.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class ReturnsArea implements ShopServer.Area {

    /** Return reasons (ids 4, 6 and 8 are those the app asks pictures for). */
    private static final String[] REASONS = {"1:Does not fit", "2:Not as pictured", "4:Damaged", "5:Changed my mind"};

    @Override
    public void register(ShopServer server) {
        server.method("app.refund.goodsList", this::goods);
        server.method("app.refund.compute", this::compute);
        server.method("app.refund.submit", this::submit);
        server.method("app.refund.getList", this::list);
        server.method("app.refund.detail", this::detail);
        server.method("app.refund.setexpress", this::setExpress);
    }

    private static ShopState state() {
        return ShopServer.start().state();
    }

    /**
     * The goods of a finished order that can go back, one row a unit, with reasons, the refund
     * ways of the order's payment type ("refundWays": a cash-on-delivery order's go to a bank card
     * of "refundBanks" or another account) and the banks.
     */
    private Object goods(ShopRequest r) throws ApiError {
        JSONObject order = returnable(r);
        JSONArray goods = new JSONArray();
        JSONArray lines = OrdersArea.goodsOf(state(), order);
        for (int i = 0; i < lines.size(); i++) {
            JSONObject item = lines.getJSONObject(i);
            JSONObject line = order.getJSONArray("lines").getJSONObject(i);
            for (int unit = returnedCount(order, line.getString("sku")); unit < line.getIntValue("count"); unit++) {
                JSONObject row = new JSONObject(true);
                row.put("product_name", item.getString("product_name"));
                row.put("product_skn", item.getString("product_skn"));
                row.put("product_skc", line.getString("product") + line.getString("color"));
                row.put("product_sku", line.getString("sku"));
                row.put("goods_image", item.getString("goods_image"));
                row.put("goods_type", "ordinary");
                row.put("goods_type_id", "1");
                row.put("factory_color_name", item.getString("color_name"));
                row.put("size_name", item.getString("size_name"));
                row.put("last_price", item.getString("goods_price"));
                row.put("is_limit_skn", "N");
                goods.add(row);
            }
        }
        JSONArray reasons = new JSONArray();
        for (String reason : REASONS) {
            JSONObject row = new JSONObject(true);
            row.put("id", Integer.parseInt(reason.substring(0, reason.indexOf(':'))));
            row.put("name", reason.substring(reason.indexOf(':') + 1));
            reasons.add(row);
        }
        JSONArray modes = new JSONArray();
        for (JSONObject way : state().where("refundWays", "paymentType", OrdersArea.paymentType(order))) {
            JSONObject mode = new JSONObject(true);
            mode.put("id", way.getString("id"));
            mode.put("name", way.getString("name"));
            mode.put("is_default", way.getBooleanValue("default") ? "Y" : "N");
            modes.add(mode);
        }
        JSONArray banks = new JSONArray();
        for (Object row : state().table("refundBanks")) {
            JSONObject bank = new JSONObject(true);
            bank.put("id", ((JSONObject) row).getString("id"));
            bank.put("title", ((JSONObject) row).getString("title"));
            bank.put("needSubbranch", ((JSONObject) row).getString("needSubbranch"));
            banks.add(bank);
        }
        JSONObject data = new JSONObject(true);
        data.put("goods_list", goods);
        data.put("return_reason", reasons);
        data.put("special_return_reason", reasons);
        data.put("return_amount_mode", modes);
        data.put("return_bank_mode", banks);
        data.put("coupon_amount", "0.00");
        data.put("yoho_coin_num", "0");
        return data;
    }

    /** The signed-in account's finished order of the request (order_code). */
    private static JSONObject returnable(ShopRequest r) throws ApiError {
        JSONObject order = OrdersArea.order(r);
        if (!"finished".equals(order.getString("status"))) {
            throw new ApiError(400, "only a finished order can be returned");
        }
        return order;
    }

    /** Units of {@code sku} of the order already applied for. */
    private static int returnedCount(JSONObject order, String sku) {
        int count = 0;
        for (JSONObject ret : state().where("returns", "order", order.getString("code"))) {
            for (Object o : ret.getJSONArray("lines")) {
                if (sku.equals(((JSONObject) o).getString("sku"))) {
                    count += ((JSONObject) o).getIntValue("count");
                }
            }
        }
        return count;
    }

    /**
     * The refund of the goods picked so far (goods: the app's list of product_sku, one a unit):
     * the order's price of each, summed; no coins or coupon are given back (goodsList's
     * coupon_amount and yoho_coin_num are 0), as the return's detail computes it.
     */
    private Object compute(ShopRequest r) throws ApiError {
        JSONObject order = returnable(r);
        double amount = 0;
        int units = 0;
        for (Object o : JSON.parseArray(r.required("goods"))) {
            String sku = ((JSONObject) o).getString("product_sku");
            JSONObject line = null;
            for (Object l : order.getJSONArray("lines")) {
                if (((JSONObject) l).getString("sku").equals(sku)) {
                    line = (JSONObject) l;
                }
            }
            if (line == null) {
                throw new ApiError(400, "the goods are not in the order");
            }
            amount += line.getDoubleValue("price");
            units++;
        }
        JSONObject data = new JSONObject(true);
        data.put("return_amount", OrdersArea.money(amount));
        data.put("return_asset_desc", units + (units == 1 ? " item" : " items"));
        return data;
    }

    /** A return of the goods the app sends (ReturnApplyForm list), each with its reason. */
    private Object submit(ShopRequest r) throws ApiError {
        JSONObject order = returnable(r);
        JSONArray goods = JSON.parseArray(r.required("goods"));
        List<JSONObject> lines = new ArrayList<>();
        for (Object o : goods) {
            JSONObject item = (JSONObject) o;
            JSONObject line = null;
            for (Object l : order.getJSONArray("lines")) {
                if (((JSONObject) l).getString("sku").equals(item.getString("product_sku"))) {
                    line = (JSONObject) l;
                }
            }
            if (line == null || returnedCount(order, line.getString("sku")) >= line.getIntValue("count")) {
                throw new ApiError(400, "the goods cannot be returned");
            }
            JSONObject row = new JSONObject(true);
            row.put("product", line.getString("product"));
            row.put("color", line.getString("color"));
            row.put("size", line.getString("size"));
            row.put("sku", line.getString("sku"));
            row.put("count", 1);
            row.put("price", line.getDoubleValue("price"));
            row.put("reason", item.getIntValue("returned_reason"));
            row.put("remark", item.getString("remark"));
            lines.add(row);
        }
        if (lines.isEmpty()) {
            throw new ApiError(400, "no goods chosen");
        }
        JSONObject ret = new JSONObject(true);
        ret.put("id", String.valueOf(state().nextId("returns")));
        ret.put("uid", order.getString("uid"));
        ret.put("order", order.getString("code"));
        ret.put("lines", lines);
        JSONObject payment = r.param("payment") == null ? null : JSON.parseObject(r.param("payment"));
        ret.put("refundMode", payment == null ? null : refundWay(order, payment));
        ret.put("status", "applied");
        ret.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        state().table("returns").add(ret);
        JSONObject data = new JSONObject(true);
        data.put("apply_id", ret.getString("id"));
        return data;
    }

    /**
     * The refund way of the application (RefundReturnPayment): one of the ways of the order's
     * payment type; the bank card way (2) needs the card and its holder, another account (3) the
     * account and its name.
     */
    private static String refundWay(JSONObject order, JSONObject payment) throws ApiError {
        String id = payment.getString("return_amount_mode");
        JSONObject way = state().find("refundWays", "id", id);
        if (way == null || !OrdersArea.paymentType(order).equals(way.getString("paymentType"))) {
            throw new ApiError(400, "the refund way is not offered for this order");
        }
        String[] needed = "2".equals(id) ? new String[] {"bank_card", "payee_name"}
                : "3".equals(id) ? new String[] {"alipay_account", "alipay_name"} : new String[0];
        for (String field : needed) {
            if (payment.getString(field) == null || payment.getString(field).trim().isEmpty()) {
                throw new ApiError(400, "the refund account is incomplete");
            }
        }
        return id;
    }

    /** One page of the account's returns, newest first (RefundMode.RefundInfo). */
    private Object list(ShopRequest r) throws ApiError {
        String uid = r.user().getString("uid");
        List<JSONObject> rows = state().where("returns", "uid", uid);
        rows.sort((a, b) -> b.getString("created").compareTo(a.getString("created")));
        int limit = r.intParam("limit", 10);
        int page = r.intParam("page", 1);
        JSONArray list = new JSONArray();
        for (JSONObject ret : ShopState.page(rows, page, limit)) {
            list.add(summary(ret));
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("page", page);
        data.put("total", String.valueOf(rows.size()));
        data.put("total_page", ShopState.pageCount(rows.size(), limit));
        return data;
    }

    private static JSONObject summary(JSONObject ret) {
        JSONObject row = new JSONObject(true);
        row.put("id", ret.getString("id"));
        row.put("order_code", ret.getString("order"));
        row.put("refund_type", 1);
        row.put("status", statusCode(ret.getString("status")));
        row.put("status_name", statusText(ret.getString("status")));
        row.put("canCancel", "applied".equals(ret.getString("status")) ? "Y" : "N");
        row.put("create_time", ret.getString("created"));
        JSONArray goods = new JSONArray();
        for (Object o : ret.getJSONArray("lines")) {
            JSONObject line = (JSONObject) o;
            JSONObject product = state().find("products", "id", line.getString("product"));
            JSONObject item = new JSONObject(true);
            item.put("product_skn", product == null ? null : product.getString("skn"));
            item.put("product_name", product == null ? null : product.getString("name"));
            item.put("goods_image", product == null ? null : product.getString("image"));
            item.put("goods_price", OrdersArea.money(line.getDoubleValue("price")));
            item.put("buy_number", line.getIntValue("count"));
            JSONObject color = CartArea.color(state(), line);
            JSONObject size = CartArea.size(state(), line);
            item.put("factory_color_name", color == null ? null : color.getString("name"));
            item.put("size_name", size == null ? null : size.getString("name"));
            goods.add(item);
        }
        row.put("goods", goods);
        return row;
    }

    /** One return of the account (OrderDetail2, what ReturnsStatusActivity shows). */
    private Object detail(ShopRequest r) throws ApiError {
        String uid = r.user().getString("uid");
        JSONObject ret = state().find("returns", "id", r.required("id"));
        if (ret == null || !uid.equals(ret.getString("uid"))) {
            throw new ApiError(404, "return not found");
        }
        JSONObject data = summary(ret);
        if ("sent".equals(ret.getString("status"))) {
            JSONObject notice = new JSONObject(true);
            notice.put("title", statusText("sent"));
            notice.put("express_company", ret.getString("expressCompany"));
            notice.put("express_number", ret.getString("expressNumber"));
            data.put("notice", notice);
        }
        JSONObject step = new JSONObject(true);
        step.put("act", "Y");
        step.put("name", statusText(ret.getString("status")));
        data.put("statusList", List.of(step));
        JSONArray goods = new JSONArray();
        double amount = 0;
        for (Object o : ret.getJSONArray("lines")) {
            JSONObject line = (JSONObject) o;
            JSONObject product = state().find("products", "id", line.getString("product"));
            JSONObject item = new JSONObject(true);
            item.put("product_sku", line.getString("sku"));
            item.put("product_name", product == null ? null : product.getString("name"));
            item.put("goods_image", product == null ? null : product.getString("image"));
            item.put("goods_type", "ordinary");
            JSONObject color = CartArea.color(state(), line);
            JSONObject size = CartArea.size(state(), line);
            item.put("factory_color_name", color == null ? null : color.getString("name"));
            item.put("size_name", size == null ? null : size.getString("name"));
            item.put("sales_price", OrdersArea.money(line.getDoubleValue("price")));
            item.put("real_pay_price", OrdersArea.money(line.getDoubleValue("price")));
            item.put("returned_reason", line.getString("reason"));
            item.put("reason", line.getString("reason"));
            item.put("reason_name", reasonName(line.getIntValue("reason")));
            item.put("remark", line.getString("remark"));
            goods.add(item);
            amount += line.getIntValue("count") * line.getDoubleValue("price");
        }
        data.put("goods_list", goods);
        // the lines' sum; the stand-in's returns give back no coins or coupon (goodsList's
        // coupon_amount and yoho_coin_num are 0), so the refund is the sum
        data.put("return_amount_total", OrdersArea.money(amount));
        data.put("return_yoho_coin", OrdersArea.money(0));
        data.put("return_coupon_amount", OrdersArea.money(0));
        data.put("return_amount", OrdersArea.money(amount));
        JSONObject way = state().find("refundWays", "id", ret.getString("refundMode"));
        if (way != null) {
            data.put("return_amount_mode_name", way.getString("name"));
        }
        return ShopServer.envelope(200, statusMessage(ret.getString("status")), data);
    }

    /**
     * The express company (express_id, express_company) and number the user sent an approved
     * return's goods back with; the return is then sent.
     */
    private Object setExpress(ShopRequest r) throws ApiError {
        String uid = r.user().getString("uid");
        JSONObject ret = state().find("returns", "id", r.required("id"));
        if (ret == null || !uid.equals(ret.getString("uid"))) {
            throw new ApiError(404, "return not found");
        }
        if (!"approved".equals(ret.getString("status"))) {
            throw new ApiError(400, "the return is not awaiting the goods");
        }
        JSONObject company = state().find("expressCompanies", "id", r.required("express_id"));
        if (company == null) {
            throw new ApiError(400, "unknown express company");
        }
        ret.put("expressCompany", company.getString("name"));
        ret.put("expressNumber", r.required("express_number").trim());
        ret.put("status", "sent");
        return null;
    }

    private static String reasonName(int id) {
        for (String reason : REASONS) {
            if (reason.startsWith(id + ":")) {
                return reason.substring(reason.indexOf(':') + 1);
            }
        }
        return "";
    }

    /** The app's return statuses: 0 applied, 10 approved (the express entry shows), 20 sent back. */
    static String statusCode(String status) {
        return "applied".equals(status) ? "0" : "sent".equals(status) ? "20" : "10";
    }

    /** The detail's message (the envelope's, which the return's screen shows under its status): what comes next. */
    private static String statusMessage(String status) {
        switch (status) {
            case "applied":
                return "The shop reviews the return within two working days.";
            case "approved":
                return "Send the goods back and enter the express company and number here.";
            case "sent":
                return "The refund is made once the shop receives the goods.";
            default:
                return "";
        }
    }

    static String statusText(String status) {
        switch (status) {
            case "applied":
                return "Applied, awaiting review";
            case "approved":
                return "Approved, send the goods back";
            case "sent":
                return "Sent back, awaiting receipt";
            default:
                return status;
        }
    }
}
