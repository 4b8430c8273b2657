/*
 * Part of the shop servers' stand-in (see ShopServer): the cart. Lines are rows of the seed table
 * "carts" ({uid or shoppingKey, sku, product, color, size, count, selected}), the signed-in
 * account's by its session, a guest's by the shopping_key the app sends; each line is priced from
 * "products" (salePrice, stock of its size), the seed's "cartPromotions" cut the selected total
 * and "shipping" says when delivery is free. Lines of a product in "presales" form the advance
 * cart; lines of a pack ("bundles", a line's "bundle") are priced at their share of the pack's price.
 * Replies are the cart as the app's CartData reads it.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CartArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.method("app.Shopping.queryCart", r -> cart(r));
        server.method("app.Shopping.cart", CartArea::oldCart);
        server.method("app.Shopping.count", CartArea::count);
        server.method("app.Shopping.selectedAndQryCart", CartArea::select);
        server.method("app.Shopping.selectedAndCart", r -> {
            select(r);
            return oldCart(r);
        });
        server.method("app.Shopping.removeAndQryCart", CartArea::remove);
        server.method("app.Shopping.removeAndCart", r -> {
            remove(r);
            return oldCart(r);
        });
        server.method("app.Shopping.addfavoriteAndQryCart", CartArea::moveToFavorites);
        server.method("app.Shopping.addfavoriteAndCart", r -> {
            moveToFavorites(r);
            return oldCart(r);
        });
        server.method("app.Shopping.increase", r -> changeCount(r, r.intParam("increase_number", 1)));
        server.method("app.Shopping.decrease", r -> changeCount(r, -r.intParam("decrease_number", 1)));
        server.method("app.Shopping.swap", CartArea::swap);
        server.method("app.Shopping.readd", CartArea::readd);
        server.path("/order/api/v1/cart/getCartGoodList", CartArea::globalCart);
    }

    // ------------------------------------------------------------------ the lines of a request

    static ShopState state() {
        return ShopServer.start().state();
    }

    /** The cart lines of the request's account (ShopRequest.account) or of its shopping key; none without either. */
    static List<JSONObject> lines(ShopRequest request) {
        JSONObject account = request.account();
        String key = request.param("shopping_key");
        List<JSONObject> lines = account != null ? state().where("carts", "uid", account.getString("uid"))
                : key == null || key.isEmpty() ? new ArrayList<>() : state().where("carts", "shoppingKey", key);
        lines.removeIf(line -> line.getBooleanValue("global"));
        return lines;
    }

    /** The size row ({id, name, sku, stock}) of a line, or null when the product has no such sku. */
    static JSONObject size(ShopState state, JSONObject line) {
        JSONObject color = color(state, line);
        if (color != null) {
            for (Object size : color.getJSONArray("sizes")) {
                if (line.getString("sku").equals(((JSONObject) size).getString("sku"))) {
                    return (JSONObject) size;
                }
            }
        }
        return null;
    }

    static JSONObject color(ShopState state, JSONObject line) {
        JSONObject product = state.find("products", "id", line.getString("product"));
        if (product != null) {
            for (Object color : product.getJSONArray("colors")) {
                if (line.getString("color").equals(((JSONObject) color).getString("id"))) {
                    return (JSONObject) color;
                }
            }
        }
        return null;
    }

    static int stock(ShopState state, JSONObject line) {
        JSONObject size = size(state, line);
        return size == null ? 0 : size.getIntValue("stock");
    }

    /** A line's price: its product's sale price, or for a line of a pack ("bundles") its share of the pack's price. */
    static double price(ShopState state, JSONObject line) {
        JSONObject bundle = line.getString("bundle") == null ? null : state.find("bundles", "id", line.getString("bundle"));
        return bundle != null ? bundle.getDoubleValue("price") / bundle.getJSONArray("products").size()
                : state.find("products", "id", line.getString("product")).getDoubleValue("salePrice");
    }

    /** A line that can be bought: selected, in stock and not above it. */
    static boolean buyable(ShopState state, JSONObject line) {
        int stock = stock(state, line);
        return line.getBooleanValue("selected") && stock > 0 && line.getIntValue("count") <= stock;
    }

    /** The sum of price times count of the lines that can be bought. */
    static double subtotal(ShopState state, List<JSONObject> lines) {
        double sum = 0;
        for (JSONObject line : lines) {
            if (buyable(state, line)) {
                sum += price(state, line) * line.getIntValue("count");
            }
        }
        return sum;
    }

    /** The seed's cart promotions whose threshold {@code subtotal} reaches. */
    static List<JSONObject> promotions(ShopState state, double subtotal) {
        List<JSONObject> met = new ArrayList<>();
        for (Object row : state.table("cartPromotions")) {
            JSONObject promotion = (JSONObject) row;
            if (subtotal > 0 && subtotal >= promotion.getDoubleValue("threshold")) {
                met.add(promotion);
            }
        }
        return met;
    }

    static double cutdown(ShopState state, double subtotal) {
        double cut = 0;
        for (JSONObject promotion : promotions(state, subtotal)) {
            cut += promotion.getDoubleValue("cut");
        }
        return cut;
    }

    /** The freight of an order of {@code amount}: free from the seed's "freeOver". */
    static double freight(ShopState state, double amount) {
        JSONObject shipping = state.db().getJSONObject("shipping");
        return amount >= shipping.getDoubleValue("freeOver") ? 0 : shipping.getDoubleValue("freight");
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }

    // ------------------------------------------------------------------ replies

    /** The pool of {@code type} and {@code id} among {@code pools}, made empty when new. */
    private static JSONObject pool(JSONObject pools, int type, String id, String title) {
        JSONObject pool = pools.getJSONObject(type + "-" + id);
        if (pool == null) {
            pool = new JSONObject(true);
            pool.put("pool_type", type);
            pool.put("pool_id", id);
            pool.put("pool_title", title);
            pool.put("goods_list", new JSONArray());
            pools.put(type + "-" + id, pool);
        }
        return pool;
    }

    /** A presale line (its product is in the seed's "presales"): it is bought in the advance cart. */
    static boolean advance(ShopState state, JSONObject line) {
        return state.find("presales", "product", line.getString("product")) != null;
    }

    /** The cart as queryCart and the *AndQryCart methods answer it: the ordinary and the advance (presale) cart. */
    static JSONObject cart(ShopRequest request) {
        ShopState state = state();
        List<JSONObject> ordinary = new ArrayList<>();
        List<JSONObject> advance = new ArrayList<>();
        for (JSONObject line : lines(request)) {
            (advance(state, line) ? advance : ordinary).add(line);
        }
        JSONObject data = new JSONObject(true);
        data.put("ordinary_cart_data", section(state, ordinary, false));
        data.put("advance_cart_data", section(state, advance, true));
        return data;
    }

    /** A line as the cart's goods lists show it. */
    private static JSONObject item(ShopState state, JSONObject line) {
        JSONObject product = state.find("products", "id", line.getString("product"));
        JSONObject color = color(state, line);
        JSONObject size = size(state, line);
        JSONObject item = new JSONObject(true);
        item.put("product_id", product.getString("id"));
        item.put("product_skn", product.getString("skn"));
        item.put("product_sku", line.getString("sku"));
        item.put("product_name", product.getString("name"));
        item.put("factory_goods_name", color.getString("name"));
        item.put("color_id", color.getString("id"));
        item.put("size_name", size.getString("name"));
        item.put("size_id", size.getString("id"));
        item.put("goods_images", color.getString("image"));
        item.put("last_price", money(price(state, line)));
        item.put("sales_price", money(product.getDoubleValue("salePrice")));
        item.put("market_price", money(product.getDoubleValue("price")));
        item.put("buy_number", line.getString("count"));
        item.put("storage_number", size.getString("stock"));
        item.put("selected", line.getBooleanValue("selected") ? "Y" : "N");
        item.put("goods_type", advance(state, line) ? "advance" : "ordinary");
        item.put("promotion_id", "0");
        item.put("bundle_activity_id", line.getString("bundle") == null ? "0" : line.getString("bundle"));
        JSONObject presale = state.find("presales", "product", product.getString("id"));
        if (presale != null) {
            item.put("expect_arrival_time", presale.getString("expectArrival"));
        }
        return item;
    }

    /**
     * One cart of lines: its goods (the advance cart, as its page reads it, in one pool of each
     * brand), a pack's lines as one pool, the met promotions, the totals and the delivery prompt.
     */
    private static JSONObject section(ShopState state, List<JSONObject> lines, boolean advance) {
        JSONArray goods = new JSONArray();
        JSONArray soldOut = new JSONArray();
        JSONObject pools = new JSONObject(true);
        int count = 0;
        int selectedCount = 0;
        for (JSONObject line : lines) {
            JSONObject item = item(state, line);
            if (size(state, line).getIntValue("stock") <= 0) {
                soldOut.add(item);
                continue;
            }
            JSONObject bundle = line.getString("bundle") == null ? null : state.find("bundles", "id", line.getString("bundle"));
            if (bundle != null) {
                JSONObject pool = pool(pools, 3, bundle.getString("id"), bundle.getString("name"));
                pool.put("pool_buy_number", line.getString("count"));
                pool.put("selected", item.getString("selected"));
                int stock = item.getIntValue("storage_number");
                pool.put("pool_storage_number", String.valueOf(pool.containsKey("pool_storage_number")
                        ? Math.min(stock, pool.getIntValue("pool_storage_number")) : stock));
                pool.put("pool_batch_no", "1");
                item.put("batch_no", "1");
                pool.getJSONArray("goods_list").add(item);
            } else if (advance) {
                JSONObject brand = state.find("brands", "id", state.find("products", "id", line.getString("product")).getString("brand"));
                pool(pools, 1, brand.getString("id"), brand.getString("name")).getJSONArray("goods_list").add(item);
            } else {
                goods.add(item);
            }
            count += line.getIntValue("count");
            if (buyable(state, line)) {
                selectedCount += line.getIntValue("count");
            }
        }
        double subtotal = subtotal(state, lines);
        JSONArray promotionInfo = new JSONArray();
        for (JSONObject promotion : promotions(state, subtotal)) {
            JSONObject info = new JSONObject(true);
            info.put("promotion_id", promotion.getString("id"));
            info.put("promotion_title", promotion.getString("title"));
            info.put("cutdown_amount", money(promotion.getDoubleValue("cut")));
            info.put("promotion_type", "Cashreduce");
            promotionInfo.add(info);
        }
        double cut = cutdown(state, subtotal);
        double last = subtotal - cut;

        JSONObject summary = new JSONObject(true);
        summary.put("order_amount", money(subtotal));
        summary.put("goods_count", count);
        summary.put("selected_goods_count", selectedCount);
        summary.put("last_order_amount", money(last));
        summary.put("promotion_formula", cut > 0 ? money(subtotal) + "-" + money(cut) + "=" + money(last) : "");
        summary.put("gain_yoho_coin", (int) (last / 100));

        JSONObject shipping = state.db().getJSONObject("shipping");
        JSONObject prompt = new JSONObject(true);
        boolean free = last > 0 && freight(state, last) == 0;
        prompt.put("is_shipping_cost_free", free ? "Y" : "N");
        prompt.put("shipping_cost_tips", free ? "Free delivery"
                : "Free delivery from " + money(shipping.getDoubleValue("freeOver")));

        JSONObject cart = new JSONObject(true);
        cart.put("shopping_cart_data", summary);
        cart.put("goods_list", goods);
        cart.put("goods_pool_list", new JSONArray(new ArrayList<>(pools.values())));
        cart.put("sold_out_goods_list", soldOut);
        cart.put("promotion_info", promotionInfo);
        cart.put("g_gift_list", new JSONArray());
        cart.put("g_price_gift_list", new JSONArray());
        cart.put("shipping_cost_prompt", prompt);
        return cart;
    }

    /**
     * The cart as the former cart screen (app.Shopping.cart) reads it: its gift lists as price_gift
     * and gift_list, and every line in goods_list (it reads no goods_pool_list: the advance cart's
     * brand pools and a pack's pool give their lines there).
     */
    private static JSONObject oldCart(ShopRequest request) {
        JSONObject data = cart(request);
        for (String cart : new String[]{"ordinary_cart_data", "advance_cart_data"}) {
            JSONObject section = data.getJSONObject(cart);
            for (Object pool : (JSONArray) section.remove("goods_pool_list")) {
                section.getJSONArray("goods_list").addAll(((JSONObject) pool).getJSONArray("goods_list"));
            }
            section.put("price_gift", new JSONArray());
            section.put("gift_list", new JSONArray());
        }
        return data;
    }

    /** app.Shopping.count: the pieces in the cart. */
    private static Object count(ShopRequest request) {
        int count = 0;
        for (JSONObject line : lines(request)) {
            count += line.getIntValue("count");
        }
        JSONObject data = new JSONObject();
        data.put("cart_goods_count", count);
        return data;
    }

    /** The line of {@code sku} in the request's cart, or an error. */
    private static JSONObject line(ShopRequest request, String sku) throws ApiError {
        for (JSONObject line : lines(request)) {
            if (line.getString("sku").equals(sku)) {
                return line;
            }
        }
        throw new ApiError(404, "not in the cart: " + sku);
    }

    /** product_sku_list: [{product_sku, selected "Y"/"N", ...}]; the count stays as the cart has it. */
    private static Object select(ShopRequest request) throws ApiError {
        for (Object item : JSON.parseArray(request.required("product_sku_list"))) {
            JSONObject wanted = (JSONObject) item;
            for (JSONObject line : lines(request)) {
                if (line.getString("sku").equals(wanted.getString("product_sku"))) {
                    line.put("selected", "Y".equals(wanted.getString("selected")));
                }
            }
        }
        return cart(request);
    }

    /**
     * product_sku_list: [{product_sku, ...}]: those lines leave the cart and their products become
     * the account's favourites ("favorites" rows {uid, product}).
     */
    private static Object moveToFavorites(ShopRequest request) throws ApiError {
        String uid = request.user().getString("uid");
        for (Object item : JSON.parseArray(request.required("product_sku_list"))) {
            for (JSONObject line : lines(request)) {
                if (line.getString("sku").equals(((JSONObject) item).getString("product_sku"))
                        && !isFavorite(uid, line.getString("product"))) {
                    JSONObject favorite = new JSONObject(true);
                    favorite.put("uid", uid);
                    favorite.put("product", line.getString("product"));
                    state().table("favorites").add(favorite);
                }
            }
        }
        return remove(request);
    }

    private static boolean isFavorite(String uid, String product) {
        for (JSONObject favorite : state().where("favorites", "uid", uid)) {
            if (product.equals(favorite.getString("product"))) {
                return true;
            }
        }
        return false;
    }

    /** product_sku_list: [{product_sku, ...}]: those lines leave the cart. */
    private static Object remove(ShopRequest request) throws ApiError {
        List<String> skus = new ArrayList<>();
        for (Object item : JSON.parseArray(request.required("product_sku_list"))) {
            skus.add(((JSONObject) item).getString("product_sku"));
        }
        List<JSONObject> gone = new ArrayList<>();
        for (JSONObject line : lines(request)) {
            if (skus.contains(line.getString("sku"))) {
                gone.add(line);
            }
        }
        state().table("carts").removeAll(gone);
        return cart(request);
    }

    /** increase/decrease by {@code delta}: not below 1, not above the size's stock. */
    private static Object changeCount(ShopRequest request, int delta) throws ApiError {
        JSONObject line = line(request, request.required("product_sku"));
        int count = line.getIntValue("count") + delta;
        if (count < 1) {
            throw new ApiError(412, "at least 1");
        }
        if (count > stock(state(), line)) {
            throw new ApiError(412, "only " + stock(state(), line) + " in stock");
        }
        line.put("count", count);
        return cart(request);
    }

    /**
     * swap_data: [{old_product_sku, new_product_sku, buy_number, selected}]: the line takes another
     * colour and size of its product, buy_number of it within that size's stock (a line the cart
     * already has of the new sku takes the count instead).
     */
    private static Object swap(ShopRequest request) throws ApiError {
        ShopState state = state();
        for (Object item : JSON.parseArray(request.required("swap_data"))) {
            JSONObject swap = (JSONObject) item;
            JSONObject line = line(request, swap.getString("old_product_sku"));
            String sku = swap.getString("new_product_sku");
            JSONObject[] found = null;
            for (Object color : state.find("products", "id", line.getString("product")).getJSONArray("colors")) {
                for (Object size : ((JSONObject) color).getJSONArray("sizes")) {
                    if (sku.equals(((JSONObject) size).getString("sku"))) {
                        found = new JSONObject[]{(JSONObject) color, (JSONObject) size};
                    }
                }
            }
            if (found == null) {
                throw new ApiError(404, "no such sku of the product: " + sku);
            }
            JSONObject existing = null;
            for (JSONObject other : lines(request)) {
                if (other != line && other.getString("sku").equals(sku)) {
                    existing = other;
                }
            }
            int count = Math.max(1, swap.getIntValue("buy_number")) + (existing == null ? 0 : existing.getIntValue("count"));
            if (count > found[1].getIntValue("stock")) {
                throw new ApiError(412, "only " + found[1].getIntValue("stock") + " in stock");
            }
            if (existing != null) {
                existing.put("count", count);
                state.table("carts").removeIf(row -> row == line);
            } else {
                line.put("sku", sku);
                line.put("color", found[0].getString("id"));
                line.put("size", found[1].getString("id"));
                line.put("count", count);
                line.put("selected", !"N".equals(swap.getString("selected")));
            }
        }
        return cart(request);
    }

    /**
     * Buy again: the lines of the account's order (order_code) go back to its cart, each count added
     * to the cart's line of that sku, a new line selected.
     */
    private static Object readd(ShopRequest request) throws ApiError {
        JSONObject order = OrdersArea.order(request);
        for (Object o : order.getJSONArray("lines")) {
            JSONObject ordered = (JSONObject) o;
            JSONObject line = null;
            for (JSONObject row : lines(request)) {
                if (row.getString("sku").equals(ordered.getString("sku"))) {
                    line = row;
                }
            }
            if (line == null) {
                line = new JSONObject(true);
                line.put("uid", order.getString("uid"));
                for (String field : new String[]{"sku", "product", "color", "size"}) {
                    line.put(field, ordered.getString(field));
                }
                line.put("count", 0);
                line.put("selected", true);
                state().table("carts").add(line);
            }
            line.put("count", line.getIntValue("count") + ordered.getIntValue("count"));
        }
        return null;
    }

    /** The global-purchase cart: the global lines (GlobalArea), a group for each vendor (the good's source), with the selected goods' amount and duty. */
    private static Object globalCart(ShopRequest request) {
        List<JSONObject> lines = GlobalArea.lines(request);
        Map<String, JSONArray> goods = new LinkedHashMap<>();
        int count = 0;
        int selectedCount = 0;
        for (JSONObject line : lines) {
            JSONObject item = GlobalArea.item(line);
            goods.computeIfAbsent(item.getString("product_source"), source -> new JSONArray()).add(item);
            count += line.getIntValue("count");
        }
        List<JSONObject> buying = GlobalArea.buying(lines);
        for (JSONObject line : buying) {
            selectedCount += line.getIntValue("count");
        }
        double[] amounts = GlobalArea.amounts(buying);
        JSONObject summary = new JSONObject(true);
        summary.put("order_amount", money(amounts[0]));
        summary.put("str_order_amount", money(amounts[0] + amounts[1]));
        summary.put("goods_count", count);
        summary.put("selected_goods_count", selectedCount);
        summary.put("last_order_amount", money(amounts[0] + amounts[1]));
        summary.put("tariff_select", amounts[1] > 0 ? "Y" : "N");
        summary.put("str_tariff_amount", "¥" + money(amounts[1]));
        JSONObject global = new JSONObject(true);
        global.put("shopping_cart_data", summary);
        JSONArray vendors = new JSONArray();
        vendors.addAll(goods.values());
        global.put("goods_list", vendors);
        global.put("sold_out_goods_list", new JSONArray());
        JSONObject data = new JSONObject(true);
        data.put("global_cart_data", global);
        return data;
    }
}
