/*
 * Part of the shop servers' stand-in (see ShopServer): the sale lists and the outlet. app.search.sales
 * answers the seed's "products" on sale (a sale price under the market price), filtered, sorted and
 * paged as the product lists are (ListsArea), in their list shape. The outlet's tabs are the seed's
 * "outletCategories" under the asked parent; its activities ("outlets", each with a product pool of
 * "pools") are answered by id or by channel, with their times left counted from the stand-in's clock
 * (the rows give them relative to when they are first read after the seed is loaded). The sale
 * activities (app.activity.get) are the seed's "saleActivities", each with the time it has left; the
 * top sellers (app.search.top) are the products most sold in the seed's "orders"; a promotion
 * template (activitytemplate) has its banner and goods in "activityTemplates". The short-size area
 * (app.sale.getBreakingSort) has the seed's "breakingSorts" (a top category each, named as the app
 * names its tabs) with the sizes still in stock among their goods on sale; a sale list asked with a
 * breakSort and breakSize has the goods on sale of that category with that size in stock. A
 * product's promotions (app.product.promotion) and a promotion's goods (app.search.promotion) are
 * the seed's "promotions".
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SaleArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.method("app.search.sales", request -> sales(server.state(), request));
        // the outlet asks for its tabs under a parent; the side menu (no parent) for the channels' categories
        server.path("/operations/api/v6/category/getCategory", request -> request.param("parent_id", "").isEmpty()
                ? ListsArea.channelMenu(server.state()) : outletTabs(server.state(), request));
        server.method("app.outlets.activityGet", request -> outlets(server.state(), request));
        server.method("app.activity.get", request -> saleActivities(server.state(), request));
        server.method("app.search.top", request -> topSellers(server.state(), request));
        server.path("/operations/api/v5/activitytemplate/getActivityTemplateInfo", request -> template(server.state(), request));
        server.path("/operations/api/v5/activitytemplate/getProduct", request -> templateProducts(server.state(), request));
        server.method("app.sale.getBreakingSort", request -> breakingSorts(server.state(), request));
        server.method("app.product.promotion", request -> productPromotions(server.state(), request));
        server.method("app.search.promotion", request -> promotionProducts(server.state(), request));
    }

    /** The short-size sorts: each of the seed's "breakingSorts" with the sizes in stock among its goods on sale (of the channel, as the sale list). */
    private static JSONArray breakingSorts(ShopState state, ShopRequest request) {
        JSONObject channel = state.find("genders", "id", request.param("yh_channel", ""));
        JSONArray sorts = new JSONArray();
        for (Object r : state.table("breakingSorts")) {
            JSONObject row = (JSONObject) r;
            List<String> names = new ArrayList<>();
            for (Object p : state.table("products")) {
                JSONObject product = (JSONObject) p;
                if (onSale(product) && (channel == null || channel.getString("id").equals(product.getString("gender")))
                        && ListsArea.anyCategory(state, product, row.getString("id"))) {
                    for (Object c : product.getJSONArray("colors")) {
                        for (Object z : ((JSONObject) c).getJSONArray("sizes")) {
                            JSONObject size = (JSONObject) z;
                            if (size.getIntValue("stock") > 0 && !names.contains(size.getString("name"))) {
                                names.add(size.getString("name"));
                            }
                        }
                    }
                }
            }
            JSONArray sub = new JSONArray();
            for (String name : names) {
                JSONObject size = new JSONObject(true);
                size.put("size_id", name);
                size.put("size_name", name);
                sub.add(size);
            }
            JSONObject sort = new JSONObject(true);
            sort.put("sort_id", row.getString("id"));
            sort.put("sort_name", row.getString("name"));
            sort.put("sub", sub);
            sorts.add(sort);
        }
        return sorts;
    }

    /** Whether some colour of the product has a size of that name in stock. */
    private static boolean inStock(JSONObject product, String name) {
        for (Object c : product.getJSONArray("colors")) {
            for (Object z : ((JSONObject) c).getJSONArray("sizes")) {
                if (name.equals(((JSONObject) z).getString("name")) && ((JSONObject) z).getIntValue("stock") > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean onSale(JSONObject product) {
        return product.getDoubleValue("salePrice") < product.getDoubleValue("price");
    }

    /** The seed's "promotions" holding the product of product_skn, as the product detail reads them. */
    private static JSONArray productPromotions(ShopState state, ShopRequest request) throws ApiError {
        JSONObject product = state.find("products", "skn", request.required("product_skn"));
        JSONArray list = new JSONArray();
        for (Object r : state.table("promotions")) {
            JSONObject row = (JSONObject) r;
            if (product != null && row.getJSONArray("products").contains(product.getString("id"))) {
                JSONObject item = new JSONObject(true);
                item.put("id", row.getIntValue("id"));
                item.put("promotionType", row.getString("type"));
                item.put("promotionTitle", row.getString("title"));
                list.add(item);
            }
        }
        return list;
    }

    /**
     * The goods of the promotions of promotion_id (ids, comma-separated), filtered, sorted and
     * paged; 404 when none of the ids is a promotion.
     */
    private static JSONObject promotionProducts(ShopState state, ShopRequest request) throws ApiError {
        String ids = request.required("promotion_id");
        boolean known = false;
        for (Object r : state.table("promotions")) {
            known |= ListsArea.inList(ids, ((JSONObject) r).getString("id"));
        }
        if (!known) {
            throw new ApiError(404, "no such promotion");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject product : ListsArea.filtered(state, request)) {
            for (Object r : state.table("promotions")) {
                JSONObject row = (JSONObject) r;
                if (ListsArea.inList(ids, row.getString("id")) && row.getJSONArray("products").contains(product.getString("id"))) {
                    rows.add(product);
                    break;
                }
            }
        }
        rows.sort(ListsArea.order(request.param("order", "")));
        return listPage(state, request, rows);
    }

    /** A promotion template ("activityTemplates") of the request's id: its banner image and jump. */
    private static JSONObject template(ShopState state, ShopRequest request) throws ApiError {
        JSONObject row = state.find("activityTemplates", "id", request.required("id"));
        if (row == null) {
            throw new ApiError(404, "no such activity template");
        }
        JSONObject data = new JSONObject(true);
        data.put("image", row.getString("image"));
        data.put("url", row.getString("url"));
        return data;
    }

    /** The goods of a promotion template (template_id), filtered, sorted and paged as the lists are. */
    private static JSONObject templateProducts(ShopState state, ShopRequest request) throws ApiError {
        JSONObject row = state.find("activityTemplates", "id", request.required("template_id"));
        if (row == null) {
            throw new ApiError(404, "no such activity template");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject product : ListsArea.filtered(state, request)) {
            if (row.getJSONArray("products").contains(product.getString("id"))) {
                rows.add(product);
            }
        }
        rows.sort(ListsArea.order(request.param("order", "")));
        return listPage(state, request, rows);
    }

    /**
     * The top sellers: the products of the request's filters (a tab's "gender=..."), most sold
     * first (the count of the seed's order lines), a page of them, with the tabs: all, and one a
     * gender.
     */
    private static JSONObject topSellers(ShopState state, ShopRequest request) {
        List<JSONObject> rows = ListsArea.filtered(state, request);
        mostSoldFirst(state, rows);
        JSONObject data = listPage(state, request, rows);
        JSONArray tabs = new JSONArray();
        tabs.add(tab("0", "ALL", ""));
        for (Object g : state.table("genders")) {
            JSONObject gender = (JSONObject) g;
            tabs.add(tab(gender.getString("id"), gender.getString("name"), "gender=" + gender.getString("id")));
        }
        data.put("tabs", tabs);
        return data;
    }

    /** Sorts {@code rows} most sold first: the counts of the seed's order lines of each product. */
    static void mostSoldFirst(ShopState state, List<JSONObject> rows) {
        Map<String, Integer> sold = new HashMap<>();
        for (Object o : state.table("orders")) {
            for (Object l : ((JSONObject) o).getJSONArray("lines")) {
                JSONObject line = (JSONObject) l;
                sold.merge(line.getString("product"), line.getIntValue("count"), Integer::sum);
            }
        }
        rows.sort((a, b) -> sold.getOrDefault(b.getString("id"), 0) - sold.getOrDefault(a.getString("id"), 0));
    }

    private static JSONObject tab(String id, String name, String params) {
        JSONObject tab = new JSONObject(true);
        tab.put("id", id);
        tab.put("name", name);
        tab.put("params", params);
        return tab;
    }

    /** The sale activities ("saleActivities": a title, a cover and a product pool), or the one of id. */
    private static JSONArray saleActivities(ShopState state, ShopRequest request) {
        String id = request.param("id", "");
        long now = System.currentTimeMillis() / 1000;
        JSONArray list = new JSONArray();
        for (Object r : state.table("saleActivities")) {
            JSONObject row = (JSONObject) r;
            if (!id.isEmpty() && !id.equals(row.getString("id"))) {
                continue;
            }
            if (!row.containsKey("endTime")) {
                row.put("endTime", now + row.getLongValue("endIn"));
            }
            JSONObject item = new JSONObject(true);
            item.put("id", row.getIntValue("id"));
            item.put("title", row.getString("title"));
            item.put("cover_url", row.getString("cover"));
            item.put("product_pool", row.getIntValue("pool"));
            item.put("left_time", Math.max(0, row.getLongValue("endTime") - now));
            list.add(item);
        }
        return list;
    }

    /** The outlet's tabs: the categories under parent_id, each with the jump that names its channel. */
    private static JSONArray outletTabs(ShopState state, ShopRequest request) {
        JSONArray tabs = new JSONArray();
        for (JSONObject row : state.where("outletCategories", "parent", request.param("parent_id", ""))) {
            JSONObject tab = new JSONObject(true);
            tab.put("id", row.getString("id"));
            tab.put("parent_id", row.getString("parent"));
            tab.put("sort_name", row.getString("name"));
            tab.put("sort_url", "http://m.shop.example?openby:yohobuy={\"action\":\"go.newoutlet\",\"params\":"
                    + "{\"category_id\":\"" + row.getString("channel") + "\",\"yh_channel\":\"" + row.getString("channel") + "\"}}");
            tabs.add(tab);
        }
        return tabs;
    }

    /** The outlet activity of the request's id, else those of its channel (yh_channel). */
    private static JSONArray outlets(ShopState state, ShopRequest request) {
        String id = request.param("id", "0");
        List<JSONObject> rows = !id.equals("0")
                ? state.where("outlets", "id", id) : state.where("outlets", "channel", request.param("yh_channel", ""));
        long now = System.currentTimeMillis() / 1000;
        JSONArray list = new JSONArray();
        for (JSONObject row : rows) {
            if (!row.containsKey("startTime")) {
                row.put("startTime", now + row.getLongValue("startIn"));
                row.put("endTime", now + row.getLongValue("endIn"));
            }
            JSONObject item = new JSONObject(true);
            item.put("id", row.getString("id"));
            item.put("title", row.getString("title"));
            item.put("promotionName", row.getString("promotion"));
            item.put("coverUrl", row.getString("cover"));
            item.put("logoUrl", row.getString("cover"));
            item.put("productPoolId", row.getString("pool"));
            item.put("yhChannel", row.getString("channel"));
            item.put("startTime", row.getString("startTime"));
            item.put("endTime", row.getString("endTime"));
            item.put("startLeftTime", String.valueOf(Math.max(0, row.getLongValue("startTime") - now)));
            item.put("endLeftTime", String.valueOf(Math.max(0, row.getLongValue("endTime") - now)));
            list.add(item);
        }
        return list;
    }

    /**
     * The discounted products of the request's channel that pass its filters (and of the short-size
     * area's breakSort, a category, and breakSize, a size in stock), in its order, a page of them.
     */
    private static JSONObject sales(ShopState state, ShopRequest request) {
        String breakSort = request.param("breakSort", "");
        String breakSize = request.param("breakSize", "");
        // the channel (yh_channel, a seed gender) keeps the list to its goods, as ListsArea's lists
        JSONObject channel = state.find("genders", "id", request.param("yh_channel", ""));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject product : ListsArea.filtered(state, request)) {
            if (onSale(product) && (channel == null || channel.getString("id").equals(product.getString("gender")))
                    && (breakSort.isEmpty() || ListsArea.anyCategory(state, product, breakSort))
                    && (breakSize.isEmpty() || inStock(product, breakSize))) {
                rows.add(product);
            }
        }
        rows.sort(ListsArea.order(request.param("order", "")));
        return listPage(state, request, rows);
    }

    /** A page of {@code rows} in the product lists' shape: total, page, page_total, product_list, filter. */
    static JSONObject listPage(ShopState state, ShopRequest request, List<JSONObject> rows) {
        int limit = request.intParam("limit", 20);
        int page = request.intParam("page", 1);
        JSONObject data = new JSONObject(true);
        data.put("total", rows.size());
        data.put("page", page);
        data.put("page_total", ShopState.pageCount(rows.size(), limit));
        JSONArray list = new JSONArray();
        for (JSONObject product : ShopState.page(rows, page, limit)) {
            list.add(ListsArea.listItem(state, product));
        }
        data.put("product_list", list);
        data.put("filter", ListsArea.filterOptions(state, rows));
        return data;
    }
}
