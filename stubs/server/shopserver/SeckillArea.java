/*
 * Part of the shop servers' stand-in (see ShopServer): the seckills (flash sales) of the seed's
 * "seckills" rows. A row's times are given relative to the stand-in's clock ("startIn", "endIn":
 * seconds from when the row is first read after the seed is loaded), so that there is a seckill
 * that has not begun, one that is on and one that has ended; app.seckill.data answers a product's
 * seckill with its price, times, stock and status as the clock says. The limited sales of the
 * restricted channel ("limitSales", "saleIn" and "endIn" relative in the same way) are listed as hot
 * (on sale now), upcoming (not yet on sale) or already sold (ended), a page of each; the user's limit
 * codes ("limitCodes") are valid while their sale has not ended, and an invalid one can be deleted.
 * The user's reminders ("reminders": uid, sale) list their limited sales ordered by sale time.
 * A seckill is bought one size at a time at its price (app.Seckill.payment and submit, in
 * CheckoutArea's settlement and order shapes) while it is on, its size has seckill stock and the
 * account stays within the row's "limit"; submit writes an unpaid order (its line marked with the
 * activity) and takes the count off the size's seckill stock.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class SeckillArea implements ShopServer.Area {

    /** The app's seckill statuses: not begun, on, ended. */
    static final int NOT_BEGUN = 1;
    static final int ON = 2;
    static final int ENDED = 3;

    @Override
    public void register(ShopServer server) {
        server.method("app.seckill.data", request -> seckill(server.state(), request));
        server.method("app.limitProduct.hotLimitProduct", request -> limitSales(server.state(), request, ON));
        server.method("app.limitProduct.soonToSaleLimitProduct", request -> limitSales(server.state(), request, NOT_BEGUN));
        server.method("app.limitProduct.alreadySaleLimitProduct", request -> limitSales(server.state(), request, ENDED));
        server.method("app.limitcode.query", request -> limitCodes(server.state(), request));
        server.method("app.limitcode.deleteinvalid", request -> deleteLimitCode(server.state(), request));
        server.method("app.reminder.getUserReminder", request -> reminders(server.state(), request));
        server.method("app.Seckill.payment", request -> settlement(server.state(), request));
        server.method("app.Seckill.submit", request -> submit(server.state(), request));
    }

    /** Not begun, on or ended, as the clock stands against a limited sale's times. */
    static int saleStatus(JSONObject row) {
        long now = System.currentTimeMillis() / 1000;
        if (!row.containsKey("saleTime")) {
            row.put("saleTime", now + row.getLongValue("saleIn"));
            row.put("endTime", now + row.getLongValue("endIn"));
        }
        return now < row.getLongValue("saleTime") ? NOT_BEGUN : now < row.getLongValue("endTime") ? ON : ENDED;
    }

    /** The user's limit codes ("limitCodes"): valid while their sale has not ended, else invalid. */
    private static JSONObject limitCodes(ShopState state, ShopRequest request) throws ApiError {
        JSONArray valid = new JSONArray();
        JSONArray invalid = new JSONArray();
        for (JSONObject code : state.where("limitCodes", "uid", request.user().getString("uid"))) {
            JSONObject sale = state.find("limitSales", "id", code.getString("sale"));
            JSONObject product = state.find("products", "id", sale.getString("product"));
            boolean ended = saleStatus(sale) == ENDED;
            JSONObject item = new JSONObject(true);
            item.put("limitCode", code.getString("code"));
            item.put("limitProductCode", sale.getString("code"));
            item.put("productSkn", product.getString("skn"));
            item.put("productSku", code.getString("sku"));
            item.put("productName", product.getString("name"));
            item.put("defaultUrl", product.getString("image"));
            item.put("price", ProductArea.price(sale.getDoubleValue("price")));
            for (Object c : product.getJSONArray("colors")) {
                for (Object z : ((JSONObject) c).getJSONArray("sizes")) {
                    if (code.getString("sku").equals(((JSONObject) z).getString("sku"))) {
                        item.put("color_name", ((JSONObject) c).getString("name"));
                        item.put("size_name", ((JSONObject) z).getString("name"));
                    }
                }
            }
            item.put("status", ended ? "0" : "1");
            (ended ? invalid : valid).add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("limitCodeProducts", valid);
        data.put("invalidLimitCodeProducts", invalid);
        return data;
    }

    /** Removes an invalid limit code of the user; a valid one stays (400). */
    private static Object deleteLimitCode(ShopState state, ShopRequest request) throws ApiError {
        String uid = request.user().getString("uid");
        for (JSONObject code : state.where("limitCodes", "code", request.required("limitCode"))) {
            if (uid.equals(code.getString("uid"))) {
                if (saleStatus(state.find("limitSales", "id", code.getString("sale"))) != ENDED) {
                    throw new ApiError(400, "the limit code is still valid");
                }
                state.table("limitCodes").remove(code);
                return new JSONObject();
            }
        }
        throw new ApiError(404, "no such limit code");
    }

    /** The user's reminders: the limited sales of the "reminders" rows, ordered by sale time. */
    private static JSONArray reminders(ShopState state, ShopRequest request) throws ApiError {
        List<JSONObject[]> rows = new ArrayList<>();
        for (JSONObject reminder : state.where("reminders", "uid", request.user().getString("uid"))) {
            JSONObject sale = state.find("limitSales", "id", reminder.getString("sale"));
            saleStatus(sale);
            rows.add(new JSONObject[] {reminder, sale});
        }
        rows.sort((a, b) -> Long.compare(a[1].getLongValue("saleTime"), b[1].getLongValue("saleTime")));
        JSONArray list = new JSONArray();
        for (JSONObject[] row : rows) {
            JSONObject product = state.find("products", "id", row[1].getString("product"));
            JSONObject item = new JSONObject(true);
            item.put("reminderId", row[0].getString("id"));
            item.put("limitProductCode", row[1].getString("code"));
            item.put("productSkn", product.getString("skn"));
            item.put("productName", product.getString("name"));
            item.put("defaultUrl", product.getString("image"));
            item.put("saleTime", new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(row[1].getLongValue("saleTime") * 1000)));
            item.put("price", ProductArea.price(row[1].getDoubleValue("price")));
            list.add(item);
        }
        return list;
    }

    /** The limited sales in {@code wanted} time (on, not begun, ended), a page of them. */
    private static JSONObject limitSales(ShopState state, ShopRequest request, int wanted) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object r : state.table("limitSales")) {
            JSONObject row = (JSONObject) r;
            if (saleStatus(row) == wanted) {
                rows.add(row);
            }
        }
        int limit = request.intParam("limit", 20);
        int page = request.intParam("page", 1);
        JSONArray list = new JSONArray();
        for (JSONObject row : ShopState.page(rows, page, limit)) {
            JSONObject product = state.find("products", "id", row.getString("product"));
            JSONObject item = new JSONObject(true);
            item.put("id", row.getString("id"));
            item.put("limitProductCode", row.getString("code"));
            item.put("productSkn", product.getString("skn"));
            item.put("productName", product.getString("name"));
            item.put("defaultUrl", product.getString("image"));
            item.put("saleTime", new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(row.getLongValue("saleTime") * 1000)));
            item.put("price", ProductArea.price(row.getDoubleValue("price")));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("page_total", ShopState.pageCount(rows.size(), limit));
        data.put("limitProductVoList", list);
        return data;
    }

    /** The seckill row of a product, or null. */
    static JSONObject of(ShopState state, String productId) {
        return state.find("seckills", "product", productId);
    }

    /** The row's start and end (seconds), fixed from the clock the first time the row is read. */
    private static void stamp(JSONObject row) {
        if (!row.containsKey("startTime")) {
            long now = System.currentTimeMillis() / 1000;
            row.put("startTime", now + row.getLongValue("startIn"));
            row.put("endTime", now + row.getLongValue("endIn"));
        }
    }

    /** Not begun, on or ended, as the clock stands against the row's times. */
    static int status(JSONObject row) {
        stamp(row);
        long now = System.currentTimeMillis() / 1000;
        return now < row.getLongValue("startTime") ? NOT_BEGUN : now < row.getLongValue("endTime") ? ON : ENDED;
    }

    /** The seckill of the request's product_skn, as SeckillResult reads it. */
    private static JSONObject seckill(ShopState state, ShopRequest request) throws ApiError {
        JSONObject product = state.find("products", "skn", request.required("product_skn"));
        JSONObject row = product == null ? null : of(state, product.getString("id"));
        if (row == null) {
            throw new ApiError(404, "no seckill for this product");
        }
        int status = status(row);
        JSONArray skus = new JSONArray();
        int stock = 0;
        for (Object s : row.getJSONArray("skus")) {
            JSONObject sku = (JSONObject) s;
            JSONObject item = new JSONObject(true);
            item.put("id", skus.size() + 1);
            item.put("activityId", row.getIntValue("activity"));
            item.put("productSkn", product.getString("skn"));
            item.put("productSku", sku.getString("sku"));
            item.put("storageNum", sku.getIntValue("stock"));
            skus.add(item);
            stock += sku.getIntValue("stock");
        }
        JSONObject data = new JSONObject(true);
        data.put("id", row.getIntValue("id"));
        data.put("activityId", row.getString("activity"));
        data.put("productSkn", product.getString("skn"));
        data.put("secKillPrice", row.getString("price"));
        data.put("formatSecKillPrice", ProductArea.price(row.getDoubleValue("price")));
        data.put("startTime", row.getLongValue("startTime"));
        data.put("endTime", row.getLongValue("endTime"));
        data.put("currentTime", System.currentTimeMillis() / 1000);
        data.put("status", status);
        data.put("secKillStatus", status);
        data.put("orderBy", row.getIntValue("id"));
        data.put("storageSum", status == ENDED ? 0 : stock);
        data.put("secKillSku", skus);
        return data;
    }

    /**
     * The seckill size the request buys ({row, product, color, size, seckill sku}) when the account
     * may buy buy_number of it now: the seckill is on, the size has that much seckill stock and the
     * account's earlier orders of the activity leave room under its "limit".
     */
    private static JSONObject[] buying(ShopState state, ShopRequest request) throws ApiError {
        JSONObject account = request.user();
        JSONObject row = state.find("seckills", "activity", request.required("activity_id"));
        if (row == null) {
            throw new ApiError(404, "no such seckill");
        }
        String sku = request.required("product_sku");
        JSONObject seckillSku = null;
        for (Object s : row.getJSONArray("skus")) {
            if (sku.equals(((JSONObject) s).getString("sku"))) {
                seckillSku = (JSONObject) s;
            }
        }
        if (seckillSku == null) {
            throw new ApiError(404, "this size is not on seckill");
        }
        int status = status(row);
        if (status != ON) {
            throw new ApiError(412, status == NOT_BEGUN ? "the seckill has not begun" : "the seckill is over");
        }
        int count = request.intParam("buy_number", 1);
        if (seckillSku.getIntValue("stock") < count) {
            throw new ApiError(412, "sold out");
        }
        int bought = 0;
        for (JSONObject order : state.where("orders", "uid", account.getString("uid"))) {
            for (Object l : order.getJSONArray("lines")) {
                if (row.getString("activity").equals(((JSONObject) l).getString("seckill"))) {
                    bought += ((JSONObject) l).getIntValue("count");
                }
            }
        }
        if (bought + count > row.getIntValue("limit")) {
            throw new ApiError(412, "limit of " + row.getIntValue("limit") + " per account reached");
        }
        JSONObject product = state.find("products", "id", row.getString("product"));
        for (Object c : product.getJSONArray("colors")) {
            for (Object z : ((JSONObject) c).getJSONArray("sizes")) {
                if (sku.equals(((JSONObject) z).getString("sku"))) {
                    return new JSONObject[] {row, product, (JSONObject) c, (JSONObject) z, seckillSku};
                }
            }
        }
        throw new ApiError(404, "no such size");
    }

    /** The prices of buying buy_number at the seckill price, freight as the shop's shipping says. */
    private static JSONObject prices(ShopState state, ShopRequest request) throws ApiError {
        JSONObject row = buying(state, request)[0];
        int count = request.intParam("buy_number", 1);
        double subtotal = row.getDoubleValue("price") * count;
        double freight = CartArea.freight(state, subtotal);
        JSONArray formula = new JSONArray();
        formula.add(CheckoutArea.row("Goods", "+" + CartArea.money(subtotal)));
        formula.add(CheckoutArea.row("Freight", "+" + CartArea.money(freight)));
        JSONObject data = new JSONObject(true);
        data.put("order_amount", CartArea.money(subtotal));
        data.put("discount_amount", CartArea.money(0));
        data.put("shipping_cost", CartArea.money(freight));
        data.put("last_order_amount", CartArea.money(subtotal + freight));
        data.put("goods_count", count);
        data.put("selected_goods_count", count);
        data.put("gain_yoho_coin", (int) ((subtotal + freight) / 100));
        data.put("use_yoho_coin", "0");
        data.put("yoho_coin_pay_rule", CheckoutArea.coinRule());
        data.put("promotion_formula_list", formula);
        return data;
    }

    /** app.Seckill.payment: the settlement of the seckill size, as CheckoutArea answers a cart's. */
    private static JSONObject settlement(ShopState state, ShopRequest request) throws ApiError {
        JSONObject[] buying = buying(state, request);
        JSONObject product = buying[1];
        JSONObject item = new JSONObject(true);
        item.put("product_id", product.getString("id"));
        item.put("product_skn", product.getString("skn"));
        item.put("product_sku", buying[4].getString("sku"));
        item.put("product_name", product.getString("name"));
        item.put("factory_goods_name", buying[2].getString("name"));
        item.put("color_id", buying[2].getString("id"));
        item.put("size_name", buying[3].getString("name"));
        item.put("size_id", buying[3].getString("id"));
        item.put("goods_images", buying[2].getString("image"));
        item.put("last_price", CartArea.money(buying[0].getDoubleValue("price")));
        item.put("sales_price", CartArea.money(buying[0].getDoubleValue("price")));
        item.put("market_price", CartArea.money(product.getDoubleValue("price")));
        item.put("buy_number", String.valueOf(request.intParam("buy_number", 1)));
        item.put("storage_number", buying[4].getString("stock"));
        item.put("selected", "Y");
        item.put("goods_type", "ordinary");
        JSONArray goods = new JSONArray();
        goods.add(item);
        return CheckoutArea.settlement(request.user(), goods, prices(state, request));
    }

    /** app.Seckill.submit: an unpaid order of the seckill size; its seckill stock goes down. */
    private static JSONObject submit(ShopState state, ShopRequest request) throws ApiError {
        JSONObject account = request.user();
        JSONObject[] buying = buying(state, request);
        JSONObject address = CheckoutArea.deliveryAddress(request, account);
        int count = request.intParam("buy_number", 1);
        JSONObject line = new JSONObject(true);
        line.put("product", buying[1].getString("id"));
        line.put("color", buying[2].getString("id"));
        line.put("size", buying[3].getString("id"));
        line.put("sku", buying[4].getString("sku"));
        line.put("count", count);
        line.put("price", CheckoutArea.number(buying[0].getDoubleValue("price")));
        line.put("seckill", buying[0].getString("activity"));
        JSONArray lines = new JSONArray();
        lines.add(line);
        JSONObject data = CheckoutArea.place(account, address, lines, prices(state, request));
        buying[4].put("stock", buying[4].getIntValue("stock") - count);
        return data;
    }
}
