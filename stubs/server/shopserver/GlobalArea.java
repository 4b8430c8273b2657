/*
 * Part of the shop servers' stand-in (see ShopServer): the global shop on its own host
 * (ApiConfig.Endpoints.globalApiBase, routed by path). Its goods are the seed's "globalProducts"
 * (the shape of "products" plus the duty a piece pays, the country and the source); their cart
 * lines are rows of "carts" marked global, their orders rows of "orders" marked global, delivered
 * to the account's "addresses" row, whose cardNumber is the identity a global order needs.
 * The categories' brand list, a brand's or a category's goods list, a brand's header, the product
 * detail, add to cart and the cart count, a cart line's count, selection, delete and move into the
 * global favourites ("favorites" rows {uid, globalProduct}; their callers read only the reply's code
 * and message, then the cart list anew), the checkout preview (goods, duty, freight, total) and
 * confirm into an unpaid order, the order list, detail, cancel reasons and cancel of an unpaid order.
 * The global cart list is CartArea's.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class GlobalArea implements ShopServer.Area {

    private static final String[] CANCEL_REASONS = {"Ordered the wrong goods", "Delivery too slow", "No longer wanted"};

    @Override
    public void register(ShopServer server) {
        server.path("/product/api/v2/detail/get", r -> detail(exactly(r, "/product/api/v2/detail/get")));
        server.path("/product/api/v2/detail/getlist", GlobalArea::goods);
        server.path("/editor/api/v1/brand/get", GlobalArea::brand);
        server.path("/editor/api/v1/brand/brandList", GlobalArea::brands);
        server.path("/editor/api/v1/osort/osortlist", r -> ListsArea.categoryTree(exactly(r, "/editor/api/v1/osort/osortlist")));
        server.path("/order/api/v1/cart/addtocart", GlobalArea::addToCart);
        server.path("/order/api/v1/cart/getCartGoodCount", GlobalArea::count);
        server.path("/order/api/v1/cart/increaseBuyNumber", GlobalArea::changeCount);
        server.path("/order/api/v1/cart/decreaseBuyNumber", GlobalArea::changeCount);
        server.path("/order/api/v1/cart/updateGoodSelect", GlobalArea::select);
        server.path("/order/api/v1/cart/delFromCart", r -> remove(r, r.required("del_goods_list")));
        server.path("/order/api/v1/cart/moveToCollect", GlobalArea::moveToFavorites);
        server.path("/order/api/v1/confirm/preview", GlobalArea::preview);
        server.path("/order/api/v1/confirm/confirm", GlobalArea::confirm);
        server.path("/order/api/v1/detail/getlist", GlobalArea::orders);
        server.path("/order/api/v1/detail/get", r -> orderDetail(order(exactly(r, "/order/api/v1/detail/get"))));
        server.path("/order/api/v1/detail/getReasonForCancelOrder", r -> reasons());
        server.path("/order/api/v1/detail/cancel", GlobalArea::cancel);
    }

    /**
     * The request, when it is for {@code path} itself: the routes are path prefixes, and another
     * method under the same name (detail/getExpress, detail/getcount) is not answered here.
     */
    private static ShopRequest exactly(ShopRequest r, String path) throws ApiError {
        if (!path.equals(r.path())) {
            System.out.println("shop stand-in: unknown path " + r.path());
            throw new ApiError(400, "unknown path " + r.path());
        }
        return r;
    }

    private static ShopState state() {
        return ShopServer.start().state();
    }

    static String money(double value) {
        return String.format("%.2f", value);
    }

    // ------------------------------------------------------------------ goods

    static JSONObject product(String field, String value) throws ApiError {
        JSONObject product = value == null ? null : state().find("globalProducts", field, value);
        if (product == null) {
            throw new ApiError(404, "no such product");
        }
        return product;
    }

    /** {product, color, size} of a global sku, or null. */
    static JSONObject[] sku(String sku) {
        for (Object p : state().table("globalProducts")) {
            JSONObject product = (JSONObject) p;
            for (Object c : product.getJSONArray("colors")) {
                for (Object s : ((JSONObject) c).getJSONArray("sizes")) {
                    if (((JSONObject) s).getString("sku").equals(sku)) {
                        return new JSONObject[]{product, (JSONObject) c, (JSONObject) s};
                    }
                }
            }
        }
        return null;
    }

    /** The global product as ProductDetailResponse.ProductInfo reads it (price, duty, sizes). */
    private static Object detail(ShopRequest r) throws ApiError {
        JSONObject product = product("skn", r.required("product_skn"));
        JSONObject info = ProductArea.head(state(), product);
        double sale = product.getDoubleValue("salePrice");
        info.put("market_price", product.getDoubleValue("price"));
        info.put("sales_price", sale);
        info.put("format_market_price", ProductArea.price(product.getDoubleValue("price")));
        info.put("format_sales_price", ProductArea.price(sale));
        info.put("formart_final_price", ProductArea.price(sale));
        info.put("formart_orign_price", ProductArea.price(product.getDoubleValue("price")));
        info.put("country_name", product.getString("country"));
        info.put("product_source", product.getString("source"));
        info.put("expect_arrival_time", product.getString("arrival"));
        JSONArray illustrate = new JSONArray();
        JSONObject duty = new JSONObject(true);
        duty.put("title", "Duty " + ProductArea.price(product.getDoubleValue("duty")));
        duty.put("content", "Import duty of a piece, paid with the order");
        duty.put("tariff_collect", "Y");
        illustrate.add(duty);
        info.put("illustrate_contents", illustrate);
        JSONArray goods = ProductArea.goodsList(product);
        for (Object g : goods) {
            for (Object size : ((JSONObject) g).getJSONArray("size_list")) {
                ((JSONObject) size).put("final_price", money(sale));
                ((JSONObject) size).put("orign_price", money(product.getDoubleValue("price")));
            }
        }
        info.put("goods_list", goods);
        info.put("storage_sum", ProductArea.stock(product));
        info.put("is_limited", "N");
        info.put("status", 1);
        info.put("attribute", "1");
        info.put("is_secKill", "N");
        info.put("is_advance", "N");
        info.put("product_url", ShopServer.start().base() + "/product/" + product.getString("skn") + ".html");
        return info;
    }

    /** The brand of a global goods list's header (brandId). */
    private static Object brand(ShopRequest r) throws ApiError {
        JSONObject brand = state().find("brands", "id", r.required("brandId"));
        if (brand == null) {
            throw new ApiError(404, "no such brand");
        }
        JSONObject data = new JSONObject(true);
        data.put("brand_id", brand.getString("id"));
        data.put("brand_name", brand.getString("name"));
        data.put("brand_ico", brand.getString("logo"));
        data.put("brand_intro", brand.getString("intro"));
        return data;
    }

    /**
     * The brands of the categories' 品牌 tab (BrandListData): the brands with global goods, by the
     * first letter of their names.
     */
    private static Object brands(ShopRequest r) {
        JSONObject letters = new JSONObject(true);
        for (Object b : state().table("brands")) {
            JSONObject brand = (JSONObject) b;
            if (state().where("globalProducts", "brand", brand.getString("id")).isEmpty()) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("id", brand.getString("id"));
            row.put("brand_name", brand.getString("name"));
            row.put("brand_ico", brand.getString("logo"));
            String letter = brand.getString("name").substring(0, 1).toUpperCase(Locale.ROOT);
            if (!letters.containsKey(letter)) {
                letters.put(letter, new JSONArray());
            }
            letters.getJSONArray(letter).add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("brands", letters);
        return data;
    }

    /**
     * A page of the global goods (of the request's brand when it names one, of its category, the
     * relation's sort, when it names one), in the asked order.
     */
    private static Object goods(ShopRequest r) {
        String brand = r.param("brand", "all");
        String sort = r.param("sort", "");
        List<JSONObject> rows = new ArrayList<>();
        for (Object p : state().table("globalProducts")) {
            JSONObject product = (JSONObject) p;
            if (("all".equals(brand) || brand.equals(product.getString("brand")))
                    && (sort.isEmpty() || ListsArea.anyCategory(state(), product, sort))) {
                rows.add(product);
            }
        }
        rows.sort(ListsArea.order(r.param("order", "")));
        int limit = r.intParam("limit", 20);
        int page = r.intParam("page", 1);
        JSONArray list = new JSONArray();
        for (JSONObject product : ShopState.page(rows, page, limit)) {
            JSONObject item = ListsArea.listItem(state(), product);
            item.put("country_name", product.getString("country"));
            item.put("is_global", "Y");
            item.put("is_stock", "Y");
            item.put("vip_price", money(product.getDoubleValue("salePrice")));
            item.put("formart_final_price", ProductArea.price(product.getDoubleValue("salePrice")));
            item.put("formart_orign_price", ProductArea.price(product.getDoubleValue("price")));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("total", rows.size());
        data.put("page", page);
        data.put("page_total", ShopState.pageCount(rows.size(), limit));
        data.put("product_list", list);
        data.put("filter", ListsArea.filterOptions(state(), rows));
        return data;
    }

    // ------------------------------------------------------------------ cart

    /** The global cart lines of the request's account and those its shopping_key added signed out. */
    static List<JSONObject> lines(ShopRequest r) {
        JSONObject account = r.account();
        String key = r.param("shopping_key", null);
        List<JSONObject> lines = new ArrayList<>();
        for (Object row : state().table("carts")) {
            JSONObject line = (JSONObject) row;
            boolean own = account != null && account.getString("uid").equals(line.getString("uid"));
            boolean guest = key != null && line.getString("uid") == null && key.equals(line.getString("shoppingKey"));
            if (line.getBooleanValue("global") && (own || guest)) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** add_goods_list [{product_sku, buy_number, selected}]: each adds to its line, within the stock. */
    private static Object addToCart(ShopRequest r) throws ApiError {
        String key = r.param("shopping_key", null);
        if (key == null) {
            key = ShopServer.md5("global" + System.nanoTime());
        }
        for (Object item : JSON.parseArray(r.required("add_goods_list"))) {
            JSONObject wanted = (JSONObject) item;
            JSONObject[] sku = sku(wanted.getString("product_sku"));
            if (sku == null) {
                throw new ApiError(404, "no such sku");
            }
            JSONObject line = null;
            for (JSONObject row : lines(r)) {
                if (row.getString("sku").equals(sku[2].getString("sku"))) {
                    line = row;
                }
            }
            int count = (line == null ? 0 : line.getIntValue("count")) + Math.max(1, wanted.getIntValue("buy_number"));
            if (count > sku[2].getIntValue("stock")) {
                throw new ApiError(500, "only " + sku[2].getIntValue("stock") + " in stock");
            }
            if (line == null) {
                line = new JSONObject(true);
                JSONObject account = r.account();
                if (account != null) {
                    line.put("uid", account.getString("uid"));
                }
                line.put("shoppingKey", key);
                line.put("sku", sku[2].getString("sku"));
                line.put("product", sku[0].getString("id"));
                line.put("color", sku[1].getString("id"));
                line.put("size", sku[2].getString("id"));
                line.put("selected", !"N".equals(wanted.getString("selected")));
                line.put("global", true);
                state().table("carts").add(line);
            }
            line.put("count", count);
        }
        int count = 0;
        for (JSONObject line : lines(r)) {
            count += line.getIntValue("count");
        }
        JSONObject data = new JSONObject(true);
        data.put("shopping_key", key);
        data.put("goods_count", String.valueOf(count));
        return data;
    }

    private static Object count(ShopRequest r) {
        int count = 0;
        for (JSONObject line : lines(r)) {
            count += line.getIntValue("count");
        }
        JSONObject data = new JSONObject(true);
        data.put("cart_goods_count", count);
        return data;
    }

    /** The global line of {@code sku} in the request's cart, or an error. */
    private static JSONObject line(ShopRequest r, String sku) throws ApiError {
        for (JSONObject line : lines(r)) {
            if (line.getString("sku").equals(sku)) {
                return line;
            }
        }
        throw new ApiError(404, "not in the cart: " + sku);
    }

    /** increaseBuyNumber and decreaseBuyNumber: the line of product_sku takes buy_number, from 1 to the size's stock. */
    private static Object changeCount(ShopRequest r) throws ApiError {
        JSONObject line = line(r, r.required("product_sku"));
        int count = r.intParam("buy_number", 0);
        int stock = sku(line.getString("sku"))[2].getIntValue("stock");
        if (count < 1) {
            throw new ApiError(412, "at least 1");
        }
        if (count > stock) {
            throw new ApiError(412, "only " + stock + " in stock");
        }
        line.put("count", count);
        return null;
    }

    /** update_goods_list [{product_sku, selected}]: each line keeps its selection, which the cart's total follows. */
    private static Object select(ShopRequest r) throws ApiError {
        for (Object item : JSON.parseArray(r.required("update_goods_list"))) {
            JSONObject wanted = (JSONObject) item;
            line(r, wanted.getString("product_sku")).put("selected", "Y".equals(wanted.getString("selected")));
        }
        return null;
    }

    /** [{product_sku, ...}]: those lines leave the cart. */
    private static Object remove(ShopRequest r, String list) throws ApiError {
        List<JSONObject> gone = new ArrayList<>();
        for (Object item : JSON.parseArray(list)) {
            gone.add(line(r, ((JSONObject) item).getString("product_sku")));
        }
        state().table("carts").removeAll(gone);
        return null;
    }

    /** move_goods_list [{product_sku, ...}]: those lines leave the cart, their goods become the account's global favourites. */
    private static Object moveToFavorites(ShopRequest r) throws ApiError {
        String uid = r.user().getString("uid");
        String list = r.required("move_goods_list");
        for (Object item : JSON.parseArray(list)) {
            String product = line(r, ((JSONObject) item).getString("product_sku")).getString("product");
            boolean kept = false;
            for (JSONObject favorite : state().where("favorites", "uid", uid)) {
                kept |= product.equals(favorite.getString("globalProduct"));
            }
            if (!kept) {
                JSONObject favorite = new JSONObject(true);
                favorite.put("uid", uid);
                favorite.put("globalProduct", product);
                state().table("favorites").add(favorite);
            }
        }
        return remove(r, list);
    }

    /** A cart line as the global cart and the checkout list it (ShoppingCart / CartGoodsItem). */
    static JSONObject item(JSONObject line) {
        JSONObject[] sku = sku(line.getString("sku"));
        JSONObject product = sku[0];
        double sale = product.getDoubleValue("salePrice");
        int count = line.getIntValue("count");
        JSONObject item = new JSONObject(true);
        item.put("product_id", product.getString("id"));
        item.put("product_skn", product.getString("skn"));
        item.put("product_skc", product.getString("id") + sku[1].getString("id"));
        item.put("product_sku", line.getString("sku"));
        item.put("product_name", product.getString("name"));
        item.put("brand_id", product.getString("brand"));
        item.put("color_id", sku[1].getString("id"));
        item.put("color_name", sku[1].getString("name"));
        item.put("size_name", sku[2].getString("name"));
        item.put("goods_images", sku[1].getString("image"));
        item.put("country_name", product.getString("country"));
        item.put("product_source", product.getString("source"));
        item.put("sales_price", money(sale));
        item.put("last_price", money(sale));
        item.put("final_price", money(sale));
        item.put("real_price", money(sale));
        item.put("market_price", money(product.getDoubleValue("price")));
        item.put("buy_number", String.valueOf(count));
        item.put("goods_count", String.valueOf(count));
        item.put("subtotal", money(sale * count));
        item.put("total_price", money(sale * count));
        item.put("storage_number", sku[2].getString("stock"));
        item.put("tariff_price", money(product.getDoubleValue("duty") * count));
        item.put("tariff_collect", "Y");
        item.put("selected", line.getBooleanValue("selected") ? "Y" : "N");
        item.put("is_limited", "N");
        return item;
    }

    /** The selected global lines in stock: what a checkout buys. */
    static List<JSONObject> buying(List<JSONObject> lines) {
        List<JSONObject> buying = new ArrayList<>();
        for (JSONObject line : lines) {
            JSONObject[] sku = sku(line.getString("sku"));
            if (line.getBooleanValue("selected") && sku != null
                    && line.getIntValue("count") <= sku[2].getIntValue("stock")) {
                buying.add(line);
            }
        }
        return buying;
    }

    /** {goods, duty, freight, total} of lines. */
    static double[] amounts(List<JSONObject> lines) {
        double goods = 0;
        double duty = 0;
        for (JSONObject line : lines) {
            JSONObject product = sku(line.getString("sku"))[0];
            goods += product.getDoubleValue("salePrice") * line.getIntValue("count");
            duty += product.getDoubleValue("duty") * line.getIntValue("count");
        }
        double freight = goods > 0 ? CartArea.freight(state(), goods) : 0;
        return new double[]{goods, duty, freight, goods + duty + freight};
    }

    // ------------------------------------------------------------------ checkout

    /** The account's default address (else its first) with its identity, as GlobalAddress reads it. */
    static JSONObject address(String uid, String id) {
        JSONObject chosen = null;
        for (JSONObject row : state().where("addresses", "uid", uid)) {
            if (id != null ? id.equals(row.getString("id")) : chosen == null || "Y".equals(row.getString("isDefault"))) {
                chosen = row;
            }
        }
        if (chosen == null) {
            return null;
        }
        JSONObject address = new JSONObject(true);
        address.put("address_id", chosen.getString("id"));
        address.put("uid", uid);
        address.put("consignee", chosen.getString("consignee"));
        address.put("mobile", chosen.getString("mobile"));
        address.put("area", chosen.getString("area"));
        address.put("area_code", chosen.getString("areaCode"));
        address.put("address", chosen.getString("address"));
        address.put("zip_code", chosen.getString("zip"));
        address.put("is_default", chosen.getString("isDefault"));
        address.put("card_number", chosen.getString("cardNumber"));
        address.put("is_card_upload", "N");
        return address;
    }

    private static Object preview(ShopRequest r) throws ApiError {
        String uid = r.user().getString("uid");
        List<JSONObject> buying = buying(lines(r));
        if (buying.isEmpty()) {
            throw new ApiError(400, "no goods to check out");
        }
        JSONArray group = new JSONArray();
        int count = 0;
        for (JSONObject line : buying) {
            group.add(item(line));
            count += line.getIntValue("count");
        }
        JSONArray groups = new JSONArray();
        groups.add(group);
        double[] amounts = amounts(buying);
        JSONArray formula = new JSONArray();
        String[] names = {"Goods", "Duty", "Freight"};
        for (int i = 0; i < names.length; i++) {
            JSONObject row = new JSONObject(true);
            row.put("promotion", names[i]);
            row.put("promotion_amount", "¥" + money(amounts[i]));
            formula.add(row);
        }
        JSONObject summary = new JSONObject(true);
        summary.put("goods_count", String.valueOf(count));
        summary.put("order_amount", money(amounts[0]));
        summary.put("str_order_amount", money(amounts[0]));
        summary.put("shipping_cost", money(amounts[2]));
        summary.put("last_order_amount", money(amounts[3]));
        summary.put("collect_service", "Y");
        summary.put("promotion_formula_list", formula);
        JSONObject data = new JSONObject(true);
        data.put("refund_url", ShopServer.start().base() + "/global/refund.html");
        data.put("delivery_address", address(uid, null));
        data.put("shopping_cart_data", summary);
        data.put("goods_list", groups);
        return data;
    }

    /** The selected global lines become an unpaid global order to the address; they leave the cart. */
    private static Object confirm(ShopRequest r) throws ApiError {
        String uid = r.user().getString("uid");
        JSONObject address = address(uid, r.required("address_id"));
        if (address == null) {
            throw new ApiError(404, "address not found");
        }
        if (address.getString("card_number") == null || address.getString("card_number").isEmpty()) {
            throw new ApiError(400, "the consignee's identity is missing");
        }
        List<JSONObject> buying = buying(lines(r));
        if (buying.isEmpty()) {
            throw new ApiError(400, "no goods to check out");
        }
        double[] amounts = amounts(buying);
        JSONArray orderLines = new JSONArray();
        for (JSONObject line : buying) {
            JSONObject[] sku = sku(line.getString("sku"));
            JSONObject row = new JSONObject(true);
            row.put("product", line.getString("product"));
            row.put("color", line.getString("color"));
            row.put("size", line.getString("size"));
            row.put("sku", line.getString("sku"));
            row.put("count", line.getIntValue("count"));
            row.put("price", sku[0].getDoubleValue("salePrice"));
            orderLines.add(row);
        }
        long code = 1612300001L;
        for (Object o : state().table("orders")) {
            code = Math.max(code, Long.parseLong(((JSONObject) o).getString("code")) + 1);
        }
        JSONObject order = new JSONObject(true);
        order.put("code", String.valueOf(code));
        order.put("uid", uid);
        order.put("status", "unpaid");
        order.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.put("payment", "alipay");
        order.put("paid", false);
        order.put("address", address.getString("address_id"));
        order.put("lines", orderLines);
        order.put("amount", amounts[3]);
        order.put("freight", amounts[2]);
        order.put("duty", amounts[1]);
        order.put("remark", r.param("remark", ""));
        order.put("global", true);
        state().table("orders").add(order);
        state().table("carts").removeAll(buying);
        JSONObject data = new JSONObject(true);
        data.put("order_code", order.getString("code"));
        data.put("order_amount", money(amounts[3]));
        data.put("pay_expire", String.valueOf(OrdersArea.PAY_SECONDS / 60));
        return data;
    }

    // ------------------------------------------------------------------ orders

    private static JSONObject order(ShopRequest r) throws ApiError {
        String uid = r.user().getString("uid");
        JSONObject order = state().find("orders", "code", r.required("order_id"));
        if (order == null || !order.getBooleanValue("global") || !uid.equals(order.getString("uid"))) {
            throw new ApiError(404, "order not found");
        }
        return order;
    }

    /** The order as a row of the list (OrderListResponse2.Order), its goods from "globalProducts". */
    static JSONObject summary(JSONObject order) {
        JSONObject row = OrdersArea.summary(state(), order);
        JSONArray goods = new JSONArray();
        for (Object o : order.getJSONArray("lines")) {
            JSONObject line = (JSONObject) o;
            JSONObject[] sku = sku(line.getString("sku"));
            JSONObject item = new JSONObject(true);
            item.put("product_id", line.getString("product"));
            item.put("product_sku", line.getString("sku"));
            item.put("buy_number", line.getIntValue("count"));
            item.put("goods_price", money(line.getDoubleValue("price")));
            item.put("sales_price", money(line.getDoubleValue("price")));
            item.put("goods_type", "ordinary");
            if (sku != null) {
                item.put("product_skn", sku[0].getString("skn"));
                item.put("product_name", sku[0].getString("name"));
                item.put("country_name", sku[0].getString("country"));
                item.put("product_source", sku[0].getString("source"));
                item.put("goods_image", sku[1].getString("image"));
                item.put("color_name", sku[1].getString("name"));
                item.put("size_name", sku[2].getString("name"));
            }
            goods.add(item);
        }
        row.put("order_goods", goods);
        return row;
    }

    /** One page of the account's global orders of a tab: 1 all, 2 to pay, 3 to ship, 4 to receive. */
    private static Object orders(ShopRequest r) throws ApiError {
        String uid = r.user().getString("uid");
        String status = null;
        switch (r.param("type", "1")) {
            case "2":
                status = "unpaid";
                break;
            case "3":
                status = "paid";
                break;
            case "4":
                status = "shipped";
                break;
            default:
                break;
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject order : state().where("orders", "uid", uid)) {
            if (order.getBooleanValue("global") && (status == null || status.equals(order.getString("status")))) {
                rows.add(order);
            }
        }
        rows.sort((a, b) -> b.getString("created").compareTo(a.getString("created")));
        int limit = r.intParam("limit", 20);
        int page = r.intParam("page", 1);
        JSONArray list = new JSONArray();
        for (JSONObject order : ShopState.page(rows, page, limit)) {
            list.add(summary(order));
        }
        JSONObject data = new JSONObject(true);
        data.put("page", page);
        data.put("page_total", ShopState.pageCount(rows.size(), limit));
        data.put("total", rows.size());
        data.put("order_list", list);
        return data;
    }

    /** The order in detail (OrderDetailResult.OrderDetail): address, identity, goods, duty and total. */
    private static Object orderDetail(JSONObject order) {
        JSONObject info = summary(order);
        JSONArray groups = new JSONArray();
        groups.add(info.remove("order_goods"));
        info.put("order_goods", groups);
        JSONObject address = address(order.getString("uid"), order.getString("address"));
        if (address != null) {
            info.put("user_name", address.getString("consignee"));
            info.put("mobile", address.getString("mobile"));
            info.put("area", address.getString("area"));
            info.put("area_code", address.getString("area_code"));
            info.put("address", address.getString("address"));
            info.put("address_id", address.getString("address_id"));
            info.put("card_number", address.getString("card_number"));
            info.put("is_card_upload", "N");
        }
        int count = 0;
        double goods = 0;
        for (Object o : order.getJSONArray("lines")) {
            JSONObject line = (JSONObject) o;
            count += line.getIntValue("count");
            goods += line.getIntValue("count") * line.getDoubleValue("price");
        }
        double[] amounts = {goods, order.getDoubleValue("duty"), order.getDoubleValue("freight")};
        JSONArray formula = new JSONArray();
        String[] names = {"Goods", "Duty", "Freight"};
        for (int i = 0; i < names.length; i++) {
            JSONObject row = new JSONObject(true);
            row.put("promotion", names[i]);
            row.put("promotion_amount", "¥" + money(amounts[i]));
            formula.add(row);
        }
        info.put("promotion_formula_list", formula);
        info.put("goods_quantity", String.valueOf(count));
        info.put("goods_total_amount", money(goods));
        info.put("payment_amount", money(order.getDoubleValue("amount")));
        info.put("counter_flag", "N");
        info.put("servie_price", money(0));
        info.put("is_support_refund", "N");
        info.put("is_support_exchange", "N");
        info.put("can_update_delivery_address", "N");
        return info;
    }

    private static Object reasons() {
        JSONArray list = new JSONArray();
        for (int i = 0; i < CANCEL_REASONS.length; i++) {
            JSONObject reason = new JSONObject(true);
            reason.put("id", String.valueOf(i + 1));
            reason.put("reason", CANCEL_REASONS[i]);
            list.add(reason);
        }
        return list;
    }

    /** Cancels an unpaid global order with the reason picked; any other status is an error the app shows. */
    private static Object cancel(ShopRequest r) throws ApiError {
        JSONObject order = order(r);
        if (!"unpaid".equals(order.getString("status"))) {
            throw new ApiError(400, "the order is " + OrdersArea.statusText(order.getString("status")).toLowerCase());
        }
        order.put("status", "cancelled");
        order.put("cancelReason", r.param("cancel_order_reason_id", ""));
        return null;
    }
}
