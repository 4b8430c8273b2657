/*
 * Part of the shop servers' stand-in (see ShopServer): the product detail (colours, sizes and
 * stock of the seed products), its description page, the cart lines the detail adds (CartArea
 * counts them), the packs of "bundles" and their lines, favourites (MineArea lists and cancels
 * them), consults, reviews and similar goods.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class ProductArea implements ShopServer.Area {

    private ShopServer server;

    @Override
    public void register(ShopServer server) {
        this.server = server;
        server.method("app.product.data", this::productData);
        server.method("app.product.intro", this::intro);
        server.method("app.Shopping.add", this::addToCart);
        server.method("app.query.bundleSkn", this::bundles);
        server.method("app.Shopping.addBundle", this::addBundle);
        server.method("app.favorite.isFavoriteNew", this::isFavorite);
        server.method("app.favorite.add", this::addFavorite);
        server.method("app.product.queryShopsInfoById", this::brandShops);
        server.method("app.consult.lastTwo", this::latestConsults);
        server.method("app.consult.li", this::consultList);
        server.method("app.consult.common", this::commonConsults);
        server.method("app.consult.add", this::addConsult);
        server.method("app.consult.like", r -> countConsult(r, "like"));
        server.method("app.consult.useful", r -> countConsult(r, "useful"));
        server.method("show.recentShareOrderByProductId", this::latestReviews);
        server.method("show.productShareOrderList", this::reviewList);
        server.method("app.search.findLike", this::similar);
        server.method("app.product.supportService", this::services);
        server.method("app.product.recShopCart", this::cartRecommend);
    }

    private ShopState state() {
        return server.state();
    }

    /** The seed product of the request's product_id, else of its product_skn; 404 when none. */
    private JSONObject product(ShopRequest request) throws ApiError {
        JSONObject product = null;
        if (request.param("product_id", null) != null) {
            product = state().find("products", "id", request.param("product_id"));
        }
        if (product == null && request.param("product_skn", null) != null) {
            product = state().find("products", "skn", request.param("product_skn"));
        }
        if (product == null) {
            throw new ApiError(404, "no such product");
        }
        return product;
    }

    static String price(double value) {
        return String.format(Locale.ROOT, "¥%.2f", value);
    }

    /** A product's colours with their pictures and sizes (stock per sku), as the detail's goods_list. */
    static JSONArray goodsList(JSONObject product) {
        JSONArray goods = new JSONArray();
        boolean first = true;
        for (Object c : product.getJSONArray("colors")) {
            JSONObject color = (JSONObject) c;
            JSONObject item = new JSONObject(true);
            item.put("goods_id", color.getString("id"));
            item.put("product_skc", product.getString("id") + color.getString("id"));
            item.put("color_id", color.getString("id"));
            item.put("color_name", color.getString("name"));
            item.put("factory_goods_name", color.getString("name"));
            item.put("color_image", color.getString("image"));
            item.put("is_default", first ? "Y" : "N");
            item.put("status", "1");
            JSONArray images = new JSONArray();
            for (String url : new String[]{color.getString("image"), product.getString("image")}) {
                JSONObject image = new JSONObject();
                image.put("image_url", url);
                images.add(image);
            }
            item.put("images_list", images);
            JSONArray sizes = new JSONArray();
            int order = 0;
            for (Object s : color.getJSONArray("sizes")) {
                JSONObject size = (JSONObject) s;
                JSONObject row = new JSONObject(true);
                row.put("size_id", size.getIntValue("id"));
                row.put("size_name", size.getString("name"));
                row.put("product_sku", size.getString("sku"));
                row.put("storage_number", size.getString("stock"));
                row.put("order_by", order++);
                row.put("isSuppled", "N");
                sizes.add(row);
            }
            item.put("size_list", sizes);
            goods.add(item);
            first = false;
        }
        return goods;
    }

    static int stock(JSONObject product) {
        int sum = 0;
        for (Object color : product.getJSONArray("colors")) {
            for (Object size : ((JSONObject) color).getJSONArray("sizes")) {
                sum += ((JSONObject) size).getIntValue("stock");
            }
        }
        return sum;
    }

    /** The id, SKN, name and brand of a product, as ProductDetailResponse.ProductInfo reads them. */
    static JSONObject head(ShopState state, JSONObject product) {
        JSONObject info = new JSONObject(true);
        info.put("product_id", product.getString("id"));
        info.put("product_skn", product.getString("skn"));
        info.put("product_name", product.getString("name"));
        JSONObject brand = state.find("brands", "id", product.getString("brand"));
        if (brand != null) {
            JSONObject brandInfo = new JSONObject(true);
            brandInfo.put("brand_id", brand.getString("id"));
            brandInfo.put("brand_name", brand.getString("name"));
            brandInfo.put("brand_ico", brand.getString("logo"));
            info.put("brand_info", brandInfo);
        }
        return info;
    }

    /** The product as the app's ProductDetailResponse.ProductInfo reads it. */
    private JSONObject productInfo(JSONObject product) {
        JSONObject info = head(state(), product);
        info.put("market_price", product.getDoubleValue("price"));
        info.put("sales_price", product.getDoubleValue("salePrice"));
        info.put("format_market_price", price(product.getDoubleValue("price")));
        info.put("format_sales_price", price(product.getDoubleValue("salePrice")));
        JSONArray goods = goodsList(product);
        info.put("goods_list", goods);
        info.put("storage_sum", stock(product));
        info.put("is_supplyed", "N");
        info.put("is_replenishment", "N");
        info.put("status", 1);
        info.put("attribute", "1");
        info.put("is_secKill", SeckillArea.of(state(), product.getString("id")) != null ? "Y" : "N");
        JSONObject presale = state().find("presales", "product", product.getString("id"));
        info.put("is_advance", presale != null ? "Y" : "N");
        if (presale != null) {
            info.put("expect_arrival_time", presale.getString("expectArrival"));
        }
        if (!bundlesOf(product).isEmpty()) {
            info.put("bundle_type", "1");
        }
        info.put("is_deposit_advance", "N");
        info.put("product_url", server.base() + "/product/" + product.getString("skn") + ".html");
        JSONObject counts = new JSONObject(true);
        counts.put("comment_total", String.valueOf(state().where("reviews", "product", product.getString("id")).size()));
        counts.put("consult_total", String.valueOf(state().where("consults", "product", product.getString("id")).size()));
        info.put("info", counts);
        return info;
    }

    private Object productData(ShopRequest request) throws ApiError {
        return productInfo(product(request));
    }

    /** The description page (return_type html) of a product. */
    private Object intro(ShopRequest request) throws ApiError {
        JSONObject product = product(request);
        return ShopServer.Reply.html("<html><body><h1>" + product.getString("name") + "</h1><p>"
                + product.getString("description") + "</p></body></html>");
    }

    // ------------------------------------------------------------------ cart

    /** The colour and size rows of the seed product holding {@code sku}: {product, color, size}, or null. */
    private JSONObject[] skuOf(String sku) {
        for (Object p : state().table("products")) {
            JSONObject product = (JSONObject) p;
            for (Object c : product.getJSONArray("colors")) {
                for (Object s : ((JSONObject) c).getJSONArray("sizes")) {
                    if (sku.equals(((JSONObject) s).getString("sku"))) {
                        return new JSONObject[]{product, (JSONObject) c, (JSONObject) s};
                    }
                }
            }
        }
        return null;
    }

    /** The cart lines of the request: the signed-in account's, else those of its shopping_key. */
    private List<JSONObject> cartLines(ShopRequest request) {
        return cartLines(request, request.param("shopping_key", null));
    }

    /** The signed-in account's cart lines, else the guest lines of {@code key}. */
    private List<JSONObject> cartLines(ShopRequest request, String key) {
        JSONObject account = request.account();
        if (account != null) {
            return state().where("carts", "uid", account.getString("uid"));
        }
        List<JSONObject> lines = new ArrayList<>();
        for (JSONObject line : state().where("carts", "shoppingKey", key)) {
            if (key != null && line.getString("uid") == null) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** The shopping key of the request, or a new one for a guest's first line. */
    private static String shoppingKey(ShopRequest request) {
        String key = request.param("shopping_key", null);
        return key == null || key.isEmpty() ? ShopServer.md5(request.params() + "" + System.nanoTime()) : key;
    }

    /** The request's cart line of a sku ({product, color, size}) alone or in pack {@code bundle}, or null. */
    private JSONObject cartLine(ShopRequest request, JSONObject[] sku, String bundle) {
        for (JSONObject row : cartLines(request)) {
            if (sku[2].getString("sku").equals(row.getString("sku")) && java.util.Objects.equals(bundle, row.getString("bundle"))) {
                return row;
            }
        }
        return null;
    }

    /** A new line of no pieces of a sku in the request's cart (the account's, else the shopping key's). */
    private JSONObject newCartLine(ShopRequest request, String key, JSONObject[] sku, boolean selected) {
        JSONObject line = new JSONObject(true);
        JSONObject account = request.account();
        if (account != null) {
            line.put("uid", account.getString("uid"));
        }
        line.put("shoppingKey", key);
        line.put("sku", sku[2].getString("sku"));
        line.put("product", sku[0].getString("id"));
        line.put("color", sku[1].getString("id"));
        line.put("size", sku[2].getString("id"));
        line.put("count", 0);
        line.put("selected", selected);
        state().table("carts").add(line);
        return line;
    }

    /** The reply of an add: the shopping key and the pieces now in the cart (a guest's first add makes the key). */
    private JSONObject added(ShopRequest request, String key) {
        JSONObject data = new JSONObject(true);
        data.put("shopping_key", key);
        data.put("goods_count", String.valueOf(cartCount(cartLines(request, key))));
        return data;
    }

    /** Adds buy_number of product_sku to the cart (one line a sku), within the size's stock. */
    private Object addToCart(ShopRequest request) throws ApiError {
        JSONObject[] sku = skuOf(request.required("product_sku"));
        if (sku == null) {
            throw new ApiError(404, "no such sku");
        }
        int count = Math.max(1, request.intParam("buy_number", 1));
        String key = shoppingKey(request);
        JSONObject line = cartLine(request, sku, null);
        int inCart = line == null ? 0 : line.getIntValue("count");
        if (inCart + count > sku[2].getIntValue("stock")) {
            throw new ApiError(500, "库存不足");
        }
        if (line == null) {
            line = newCartLine(request, key, sku, "Y".equals(request.param("selected", "Y")));
        }
        line.put("count", inCart + count);
        return added(request, key);
    }

    private static int cartCount(List<JSONObject> lines) {
        int count = 0;
        for (JSONObject line : lines) {
            count += line.getIntValue("count");
        }
        return count;
    }

    // ------------------------------------------------------------------ packs

    /** The seed's packs ("bundles": {id, name, products, price}) that hold the product. */
    private List<JSONObject> bundlesOf(JSONObject product) {
        List<JSONObject> bundles = new ArrayList<>();
        for (Object row : state().table("bundles")) {
            if (((JSONObject) row).getJSONArray("products").contains(product.getString("id"))) {
                bundles.add((JSONObject) row);
            }
        }
        return bundles;
    }

    /** app.query.bundleSkn: the packs of the product, each with its goods, as GoodsGroupResponse reads them. */
    private Object bundles(ShopRequest request) throws ApiError {
        JSONObject product = product(request);
        JSONArray groups = new JSONArray();
        for (JSONObject bundle : bundlesOf(product)) {
            double sum = 0;
            JSONArray skns = new JSONArray();
            JSONArray goods = new JSONArray();
            for (Object id : bundle.getJSONArray("products")) {
                JSONObject member = state().find("products", "id", id);
                sum += member.getDoubleValue("salePrice");
                skns.add(member.getString("skn"));
                JSONObject entry = new JSONObject(true);
                entry.put("product_id", member.getString("id"));
                entry.put("product_skn", member.getString("skn"));
                entry.put("product_name", member.getString("name"));
                entry.put("default_images", member.getString("image"));
                entry.put("sales_price", member.getString("salePrice"));
                goods.add(entry);
            }
            JSONObject info = new JSONObject(true);
            info.put("id", bundle.getString("id"));
            info.put("bundleId", bundle.getString("id"));
            info.put("bundleName", bundle.getString("name"));
            info.put("tabName", bundle.getString("name"));
            info.put("discountType", "1");
            info.put("bundleCount", "1");
            info.put("productSkns", skns);
            info.put("salesPrice", CartArea.money(sum));
            info.put("discountPrice", CartArea.money(bundle.getDoubleValue("price")));
            info.put("subPrice", CartArea.money(sum - bundle.getDoubleValue("price")));
            info.put("promotionPhrase", bundle.getString("name"));
            JSONObject share = new JSONObject(true);
            share.put("productSkn", product.getString("skn"));
            share.put("title", bundle.getString("name"));
            share.put("imgUrl", product.getString("image"));
            share.put("url", server.base() + "/product/" + product.getString("skn") + ".html");
            JSONObject group = new JSONObject(true);
            group.put("bundleInfo", info);
            group.put("productList", goods);
            group.put("shareInfo", share);
            groups.add(group);
        }
        return groups;
    }

    /**
     * app.Shopping.addBundle: one more of pack activity_id into the cart, product_sku_list naming a
     * size of each of its goods ({sku}); each becomes a line of the pack, within its size's stock.
     */
    private Object addBundle(ShopRequest request) throws ApiError {
        JSONObject bundle = state().find("bundles", "id", request.required("activity_id"));
        if (bundle == null) {
            throw new ApiError(404, "no such pack");
        }
        List<JSONObject[]> skus = new ArrayList<>();
        List<Object> missing = new ArrayList<>(bundle.getJSONArray("products"));
        for (Object item : JSON.parseArray(request.required("product_sku_list"))) {
            JSONObject[] sku = skuOf(((JSONObject) item).getString("sku"));
            if (sku == null || !missing.remove(sku[0].getString("id"))) {
                throw new ApiError(412, "not a size of the pack's goods: " + ((JSONObject) item).getString("sku"));
            }
            skus.add(sku);
        }
        if (!missing.isEmpty()) {
            throw new ApiError(412, "a size of each of the pack's goods is needed");
        }
        for (JSONObject[] sku : skus) {
            JSONObject line = cartLine(request, sku, bundle.getString("id"));
            if ((line == null ? 0 : line.getIntValue("count")) + 1 > sku[2].getIntValue("stock")) {
                throw new ApiError(500, "库存不足");
            }
        }
        String key = shoppingKey(request);
        for (JSONObject[] sku : skus) {
            JSONObject line = cartLine(request, sku, bundle.getString("id"));
            if (line == null) {
                line = newCartLine(request, key, sku, true);
                line.put("bundle", bundle.getString("id"));
            }
            line.put("count", line.getIntValue("count") + 1);
        }
        return added(request, key);
    }

    // ------------------------------------------------------------------ favourites

    /** The favourite row {uid, product} or {uid, brand} (MineArea lists and cancels the same rows). */
    private JSONObject favorite(String uid, String type, String id) {
        for (JSONObject row : state().where("favorites", "uid", uid)) {
            if (id.equals(row.getString("brand".equals(type) ? "brand" : "product"))) {
                return row;
            }
        }
        return null;
    }

    private Object isFavorite(ShopRequest request) throws ApiError {
        return favorite(request.user().getString("uid"), "product", request.required("id")) != null;
    }

    private Object addFavorite(ShopRequest request) throws ApiError {
        String uid = request.user().getString("uid");
        String type = request.param("type", "product");
        String id = request.required("id");
        if (favorite(uid, type, id) != null) {
            throw new ApiError(413, "已收藏");
        }
        JSONObject row = new JSONObject(true);
        row.put("uid", uid);
        row.put("brand".equals(type) ? "brand" : "product", id);
        state().table("favorites").add(row);
        return null;
    }

    // ------------------------------------------------------------------ brand

    /** The product's brand as the one shop row of the detail (shop_id 0 when it has no store). */
    private Object brandShops(ShopRequest request) {
        List<JSONObject> shops = new ArrayList<>();
        JSONObject brand = state().find("brands", "id", request.param("brand_id"));
        if (brand != null) {
            JSONObject shop = new JSONObject(true);
            shop.put("brand_id", brand.getIntValue("id"));
            shop.put("brand_domain", brand.getString("domain"));
            shop.put("brand_name", brand.getString("name"));
            shop.put("brand_ico", brand.getString("logo"));
            shop.put("shop_id", brand.getBooleanValue("store") ? brand.getIntValue("id") : 0);
            shop.put("shop_template_type", "1");
            shop.put("is_red_shop", 0);
            shops.add(shop);
        }
        return shops;
    }

    // ------------------------------------------------------------------ consults

    private static JSONObject consult(JSONObject row) {
        JSONObject consult = new JSONObject(true);
        consult.put("id", row.getString("id"));
        consult.put("ask", row.getString("ask"));
        consult.put("ask_time", row.getString("askTime"));
        consult.put("answer", row.getString("answer"));
        consult.put("answer_time", row.getString("answerTime"));
        consult.put("like", row.getString("like"));
        consult.put("useful", row.getString("useful"));
        consult.put("is_like", "N");
        consult.put("is_useful", "N");
        return consult;
    }

    /** The consults of a product, newest (highest id) first. */
    private List<JSONObject> consultsOf(String productId) {
        List<JSONObject> rows = state().where("consults", "product", productId);
        rows.sort((a, b) -> Long.compare(b.getLongValue("id"), a.getLongValue("id")));
        List<JSONObject> consults = new ArrayList<>();
        for (JSONObject row : rows) {
            consults.add(consult(row));
        }
        return consults;
    }

    private Object latestConsults(ShopRequest request) throws ApiError {
        List<JSONObject> consults = consultsOf(request.required("productId"));
        JSONObject data = new JSONObject(true);
        data.put("total", consults.size());
        data.put("list", ShopState.page(consults, 1, request.intParam("limit", 2)));
        return data;
    }

    private Object consultList(ShopRequest request) throws ApiError {
        List<JSONObject> consults = consultsOf(request.required("product_id"));
        int page = request.intParam("page", 1);
        int limit = request.intParam("limit", 10);
        JSONObject data = new JSONObject(true);
        data.put("list", ShopState.page(consults, page, limit));
        data.put("page", String.valueOf(page));
        data.put("page_total", String.valueOf(Math.max(1, ShopState.pageCount(consults.size(), limit))));
        data.put("total", String.valueOf(consults.size()));
        return data;
    }

    /** The shop's common questions (consults of no product). */
    private Object commonConsults(ShopRequest request) {
        List<JSONObject> common = new ArrayList<>();
        for (JSONObject row : state().table("consults").toJavaList(JSONObject.class)) {
            if (row.getString("product") == null) {
                common.add(consult(row));
            }
        }
        return common;
    }

    /** A consult written by the signed-in user: kept, unanswered, at the top of the product's list. */
    private Object addConsult(ShopRequest request) throws ApiError {
        JSONObject account = request.user();
        String content = request.param("content", "").trim();
        if (content.isEmpty()) {
            throw new ApiError(500, "咨询内容不能为空");
        }
        String productId = request.required("product_id");
        if (state().find("products", "id", productId) == null) {
            throw new ApiError(404, "no such product");
        }
        JSONObject row = new JSONObject(true);
        row.put("id", String.valueOf(state().nextId("consults")));
        row.put("product", productId);
        row.put("uid", account.getString("uid"));
        row.put("ask", content);
        row.put("askTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        row.put("answer", "");
        row.put("answerTime", "");
        row.put("like", "0");
        row.put("useful", "0");
        state().table("consults").add(row);
        JSONObject data = new JSONObject(true);
        data.put("flag", "1");
        data.put("title", "提交成功");
        data.put("content", "您的咨询已提交");
        return data;
    }

    /** A like (or a "useful") of the signed-in user on a consult: its count goes up one. */
    private Object countConsult(ShopRequest request, String count) throws ApiError {
        request.user();
        JSONObject row = state().find("consults", "id", request.required("id"));
        if (row == null) {
            throw new ApiError(404, "no such consult");
        }
        row.put(count, String.valueOf(row.getIntValue(count) + 1));
        return new JSONObject();
    }

    // ------------------------------------------------------------------ reviews

    private JSONObject review(JSONObject row) {
        JSONObject product = state().find("products", "id", row.getString("product"));
        JSONObject account = state().find("accounts", "uid", row.getString("uid"));
        JSONObject item = new JSONObject(true);
        item.put("id", row.getString("id"));
        item.put("uid", row.getString("uid"));
        item.put("productId", row.getString("product"));
        item.put("createTime", row.getLongValue("created"));
        item.put("url", row.getString("image"));
        item.put("content", row.getString("content"));
        item.put("satisfied", row.getIntValue("satisfied"));
        item.put("size", row.getString("fit"));
        JSONObject goods = new JSONObject(true);
        goods.put("productId", row.getString("product"));
        goods.put("pruduct_name", product.getString("name"));
        JSONObject[] sku = skuOf(row.getString("sku"));
        if (sku != null) {
            goods.put("factory_goods_name", sku[1].getString("name"));
            goods.put("goods_image", sku[1].getString("image"));
            goods.put("size_name", sku[2].getString("name"));
        }
        goods.put("goods_price", price(product.getDoubleValue("salePrice")));
        item.put("goods", goods);
        JSONObject user = new JSONObject(true);
        if (account != null) {
            user.put("nickName", account.getString("nickname"));
            user.put("headIco", account.getString("head"));
            user.put("vipLevel", account.getLongValue("level"));
        }
        item.put("userInfo", user);
        return item;
    }

    /** The reviews of a product, newest first; filter "8" keeps those with a picture. */
    private List<JSONObject> reviewsOf(String productId, String filter) {
        List<JSONObject> rows = state().where("reviews", "product", productId);
        rows.sort((a, b) -> Long.compare(b.getLongValue("created"), a.getLongValue("created")));
        List<JSONObject> reviews = new ArrayList<>();
        for (JSONObject row : rows) {
            if (!"8".equals(filter) || row.getString("image") != null) {
                reviews.add(review(row));
            }
        }
        return reviews;
    }

    private Object latestReviews(ShopRequest request) throws ApiError {
        List<JSONObject> reviews = reviewsOf(request.required("productId"), null);
        JSONObject data = new JSONObject(true);
        data.put("totalCount", reviews.size());
        data.put("list", ShopState.page(reviews, 1, request.intParam("limit", 3)));
        return data;
    }

    /** The reviews list with its filters: "7" all, "8" with a picture. */
    private Object reviewList(ShopRequest request) throws ApiError {
        String productId = request.required("productId");
        List<JSONObject> reviews = reviewsOf(productId, request.param("filterId", "7"));
        int limit = request.intParam("limit", 10);
        JSONArray filters = new JSONArray();
        String[][] names = {{"7", "全部"}, {"8", "有图"}};
        for (String[] name : names) {
            JSONObject filter = new JSONObject(true);
            filter.put("filterId", name[0]);
            filter.put("msg", name[1]);
            filter.put("num", String.valueOf(reviewsOf(productId, name[0]).size()));
            filters.add(filter);
        }
        JSONObject page = new JSONObject(true);
        page.put("list", ShopState.page(reviews, request.intParam("page", 1), limit));
        page.put("totalPage", ShopState.pageCount(reviews.size(), limit));
        JSONObject data = new JSONObject(true);
        data.put("fileter", filters);
        data.put("pageResponse", page);
        return data;
    }

    // ------------------------------------------------------------------ similar goods

    private static JSONObject listProduct(JSONObject product) {
        JSONObject item = new JSONObject(true);
        item.put("product_id", product.getString("id"));
        item.put("product_skn", product.getString("skn"));
        item.put("product_name", product.getString("name"));
        item.put("brand_id", product.getString("brand"));
        item.put("default_images", product.getString("image"));
        item.put("market_price", product.getString("price"));
        item.put("sales_price", product.getString("salePrice"));
        item.put("storage_num", String.valueOf(stock(product)));
        return item;
    }

    /** Goods of the same category as the product of product_skn (the product first as product_info). */
    private Object similar(ShopRequest request) throws ApiError {
        JSONObject product = state().find("products", "skn", request.required("product_skn"));
        if (product == null) {
            throw new ApiError(404, "no such product");
        }
        JSONObject category = state().find("categories", "id", product.getString("category"));
        String parent = category == null ? product.getString("category") : category.getString("parent");
        List<JSONObject> similar = new ArrayList<>();
        for (Object p : state().table("products")) {
            JSONObject other = (JSONObject) p;
            JSONObject otherCategory = state().find("categories", "id", other.getString("category"));
            if (other != product && otherCategory != null && parent.equals(otherCategory.getString("parent"))) {
                similar.add(listProduct(other));
            }
        }
        int page = request.intParam("page", 1);
        JSONObject data = new JSONObject(true);
        data.put("page", page);
        data.put("product_info", listProduct(product));
        data.put("product_list", ShopState.page(similar, page, request.intParam("limit", 30)));
        return data;
    }

    /** The seed's "services" that the product of product_skn has: a row without "products" is every product's. */
    private Object services(ShopRequest request) throws ApiError {
        JSONObject product = product(request);
        JSONArray data = new JSONArray();
        for (Object s : state().table("services")) {
            JSONObject service = (JSONObject) s;
            JSONArray only = service.getJSONArray("products");
            if (only == null || only.contains(product.getString("id"))) {
                JSONObject item = new JSONObject(true);
                item.put("title", service.getString("title"));
                item.put("desc", service.getString("desc"));
                item.put("flag", service.getIntValue("flag"));
                data.add(item);
            }
        }
        return data;
    }

    /**
     * The cart's recommendations for the account of uid (or the request's cart): for each product
     * in its cart, a section titled after it with the goods of its parent category not in the cart.
     */
    private Object cartRecommend(ShopRequest request) {
        String uid = request.param("uid");
        List<JSONObject> lines = uid == null || uid.isEmpty() ? CartArea.lines(request) : state().where("carts", "uid", uid);
        List<String> inCart = new ArrayList<>();
        for (JSONObject line : lines) {
            if (!inCart.contains(line.getString("product"))) {
                inCart.add(line.getString("product"));
            }
        }
        JSONArray data = new JSONArray();
        for (String id : inCart) {
            JSONObject product = state().find("products", "id", id);
            JSONObject category = product == null ? null : state().find("categories", "id", product.getString("category"));
            JSONArray goods = new JSONArray();
            for (Object p : state().table("products")) {
                JSONObject other = (JSONObject) p;
                JSONObject otherCategory = state().find("categories", "id", other.getString("category"));
                if (category != null && otherCategory != null && !inCart.contains(other.getString("id"))
                        && category.getString("parent").equals(otherCategory.getString("parent"))) {
                    goods.add(listProduct(other));
                }
            }
            if (!goods.isEmpty()) {
                JSONObject section = new JSONObject(true);
                section.put("type", "1");
                section.put("title", "More like " + product.getString("name"));
                section.put("titleProduct", listProduct(product));
                section.put("product_list", goods);
                data.add(section);
            }
        }
        return data;
    }
}
