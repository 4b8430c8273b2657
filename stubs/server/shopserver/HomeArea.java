/*
 * Part of the shop servers' stand-in (see ShopServer): the home feed's channel, floors and goods.
 * resource/home answers, paged, the floors of the channel a content code names (a seed "genders"
 * row, or a sub-channel whose floors carry the code under "channel") from the seed's "home" floors,
 * each goods floor filled in from "products"; resource/get answers the resource groups of a content
 * code (seed "resources": the start ad; a code without rows gets an empty list); app.search.lifeStyle
 * the lifestyle home's new and most sold goods.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class HomeArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.path("/operations/api/v5/resource/home", request -> floors(server.state(), request));
        server.path("/operations/api/v5/resource/get", request -> resources(server.state(), request));
        server.method("app.search.newProduct", request -> newArrivals(server.state(), request));
        server.method("app.search.newLast7day", request -> lastWeek(server.state(), request));
        server.method("app.home.newPreference", request -> preferred(server.state(), request));
        server.method("app.search.lifeStyle", request -> newAndTop(server.state()));
    }

    /**
     * The lifestyle home's 新品 and 热门 pages (app.search.lifeStyle, asked with no channel): the
     * products of the lifestyle channel (the seed gender of channel "lifestyle"), "new" newest
     * first and "top" most sold first (as app.search.top orders them).
     */
    private static JSONObject newAndTop(ShopState state) {
        List<JSONObject> newest = state.where("products", "gender", state.find("genders", "channel", "lifestyle").getString("id"));
        newest.sort((a, b) -> b.getString("created").compareTo(a.getString("created")));
        List<JSONObject> top = new ArrayList<>(newest);
        SaleArea.mostSoldFirst(state, top);
        JSONObject lists = new JSONObject(true);
        lists.put("top", items(state, top));
        lists.put("new", items(state, newest));
        JSONObject data = new JSONObject(true);
        data.put("product_list", lists);
        return data;
    }

    private static JSONArray items(ShopState state, List<JSONObject> products) {
        JSONArray list = new JSONArray();
        for (JSONObject product : products) {
            list.add(product(state, product));
        }
        return list;
    }

    /**
     * New arrivals (NewProductActivity): the products of the asked genders (all when none),
     * newest first, a page of them.
     */
    private static JSONObject newArrivals(ShopState state, ShopRequest request) {
        List<String> genders = Arrays.asList(request.param("gender", "").split(","));
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : state.table("products")) {
            JSONObject product = (JSONObject) row;
            if (request.param("gender", "").isEmpty() || genders.contains(product.getString("gender"))) {
                rows.add(product);
            }
        }
        JSONObject data = newestFirst(state, request, rows);
        // The list's filter options (the right panel) are the product lists' (ListsArea); none here.
        data.put("filter", new JSONObject());
        return data;
    }

    /**
     * The recommendations (a weak search's, the home's "you may like"): the products shelved in
     * the seven days up to the newest one, newest first, a page of them (the app sends its page
     * under "page ", so the first).
     */
    private static JSONObject lastWeek(ShopState state, ShopRequest request) {
        List<JSONObject> rows = new ArrayList<>();
        String newest = "";
        for (Object row : state.table("products")) {
            String created = ((JSONObject) row).getString("created");
            newest = created.compareTo(newest) > 0 ? created : newest;
        }
        String from = newest.isEmpty() ? "" : java.time.LocalDate.parse(newest).minusDays(7).toString();
        for (Object row : state.table("products")) {
            if (((JSONObject) row).getString("created").compareTo(from) >= 0) {
                rows.add((JSONObject) row);
            }
        }
        return newestFirst(state, request, rows);
    }

    /** A page of {@code rows}, newest first, in the product list's fields. */
    private static JSONObject newestFirst(ShopState state, ShopRequest request, List<JSONObject> rows) {
        rows.sort((a, b) -> b.getString("created").compareTo(a.getString("created")));
        int page = request.intParam("page", 1);
        int limit = request.intParam("limit", 20);
        JSONArray list = new JSONArray();
        for (JSONObject product : ShopState.page(rows, page, limit)) {
            list.add(product(state, product));
        }
        JSONObject data = new JSONObject(true);
        data.put("total", rows.size());
        data.put("page", page);
        data.put("page_total", ShopState.pageCount(rows.size(), limit));
        data.put("product_list", list);
        return data;
    }

    /**
     * Chosen for you (the mine tab's list): the goods in stock of the asked genders (all when
     * none), newest first.
     */
    private static JSONObject preferred(ShopState state, ShopRequest request) {
        JSONObject page = newArrivals(state, request);
        JSONArray list = new JSONArray();
        for (Object item : page.getJSONArray("product_list")) {
            if ("Y".equals(((JSONObject) item).getString("is_stock"))) {
                list.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("product_list", list);
        return data;
    }

    /** The channel's floors, a page of them: {total, total_page, page, list}. */
    private static JSONObject floors(ShopState state, ShopRequest request) throws ApiError {
        String code = request.required("content_code");
        // A gender's channel (the home tab) shows the floors of that gender; a sub-channel
        // (SecLvChanActivity) the floors of its own content code.
        JSONObject gender = state.find("genders", "contentCode", code);
        List<JSONObject> floors = new ArrayList<>();
        JSONObject home = state.db().getJSONObject("home");
        JSONArray rows = home == null ? new JSONArray() : home.getJSONArray("floors");
        for (Object row : rows == null ? new JSONArray() : rows) {
            JSONObject floor = (JSONObject) row;
            boolean shown = gender != null
                    ? Arrays.asList(floor.getString("genders") == null ? new String[0] : floor.getString("genders").split(","))
                            .contains(gender.getString("id"))
                    : code.equals(floor.getString("channel"));
            if (shown) {
                floors.add(reply(state, floor));
            }
        }
        if (gender == null && floors.isEmpty()) {
            throw new ApiError(404, "no channel with content code " + code);
        }
        // The app sends the page under "page " (with a space, as HomeApiImpl2 writes it).
        int page = request.intParam("page ", request.intParam("page", 1));
        int limit = request.intParam("limit", 50);
        JSONObject data = new JSONObject(true);
        data.put("total", floors.size());
        data.put("total_page", ShopState.pageCount(floors.size(), limit));
        data.put("page", page);
        data.put("list", ShopState.page(floors, page, limit));
        return data;
    }

    /** A floor as the app's floor models read it: template fields, and "data" by kind. */
    private static JSONObject reply(ShopState state, JSONObject floor) {
        JSONObject out = new JSONObject(true);
        out.put("template_id", floor.getString("template_id"));
        out.put("template_name", floor.getString("template_name"));
        if (floor.containsKey("products")) {
            JSONObject title = new JSONObject(true);
            title.put("title", floor.getString("title"));
            title.put("more_name", "");
            title.put("more_url", "");
            JSONArray goods = new JSONArray();
            for (Object id : floor.getJSONArray("products")) {
                JSONObject product = state.find("products", "id", id);
                if (product != null) {
                    goods.add(product(state, product));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("title", title);
            data.put("banner_image", floor.getJSONArray("banners") == null ? new JSONArray() : floor.getJSONArray("banners"));
            data.put("list", goods);
            out.put("data", data);
        } else {
            // as the seed gives it: a list (focus) or an object (livePicture's title and list)
            out.put("data", floor.get("data"));
        }
        return out;
    }

    /** A product as the floors' goods (ProductDetail2) read it. */
    static JSONObject product(ShopState state, JSONObject product) {
        JSONObject brand = state.find("brands", "id", product.getString("brand"));
        int stock = 0;
        for (Object color : product.getJSONArray("colors")) {
            for (Object size : ((JSONObject) color).getJSONArray("sizes")) {
                stock += ((JSONObject) size).getIntValue("stock");
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("product_id", product.getIntValue("id"));
        out.put("product_skn", product.getString("skn"));
        out.put("product_name", product.getString("name"));
        out.put("brand_id", product.getIntValue("brand"));
        out.put("brand_name", brand == null ? "" : brand.getString("name"));
        out.put("brand_domain", brand == null ? "" : brand.getString("domain"));
        out.put("market_price", product.getString("price"));
        out.put("sales_price", product.getString("salePrice"));
        out.put("default_images", product.getString("image"));
        out.put("gender", product.getIntValue("gender"));
        out.put("stock_number", stock);
        out.put("is_stock", stock > 0 ? "Y" : "N");
        return out;
    }

    /** The resource groups (banner groups) of a content code: the seed's "resources" rows of it. */
    private static JSONArray resources(ShopState state, ShopRequest request) {
        return new JSONArray(new ArrayList<Object>(state.where("resources", "content_code", request.param("content_code", ""))));
    }
}
