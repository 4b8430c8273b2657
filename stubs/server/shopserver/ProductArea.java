/*
 * Part of the shop servers' stand-in (see ShopServer): the product detail (colours, sizes and
 * stock of the seed products), its description page, the cart lines the detail adds and the cart
 * count, favourites, consults, reviews, similar goods and packs.
 */
package shopserver;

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
        server.method("app.Shopping.count", this::cartCount);
        server.method("app.favorite.isFavoriteNew", this::isFavorite);
        server.method("app.favorite.add", this::addFavorite);
        server.method("app.favorite.cancel", this::cancelFavorite);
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

    static int stock(JSONObject product) {
        int sum = 0;
        for (Object color : product.getJSONArray("colors")) {
            for (Object size : ((JSONObject) color).getJSONArray("sizes")) {
                sum += ((JSONObject) size).getIntValue("stock");
            }
        }
        return sum;
    }

    /** The product as the app's ProductDetailResponse.ProductInfo reads it. */
    private JSONObject productInfo(JSONObject product) {
        JSONObject info = new JSONObject(true);
        info.put("product_id", product.getString("id"));
        info.put("product_skn", product.getString("skn"));
        info.put("product_name", product.getString("name"));
        JSONObject brand = state().find("brands", "id", product.getString("brand"));
        if (brand != null) {
            JSONObject brandInfo = new JSONObject(true);
            brandInfo.put("brand_id", brand.getString("id"));
            brandInfo.put("brand_name", brand.getString("name"));
            brandInfo.put("brand_ico", brand.getString("logo"));
            info.put("brand_info", brandInfo);
        }
        info.put("market_price", product.getDoubleValue("price"));
        info.put("sales_price", product.getDoubleValue("salePrice"));
        info.put("format_market_price", price(product.getDoubleValue("price")));
        info.put("format_sales_price", price(product.getDoubleValue("salePrice")));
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
        info.put("goods_list", goods);
        info.put("storage_sum", stock(product));
        info.put("is_supplyed", "N");
        info.put("is_replenishment", "N");
        info.put("status", 1);
        info.put("attribute", "1");
        info.put("is_secKill", "N");
        info.put("is_advance", "N");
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
        JSONObject account = request.account();
        if (account != null) {
            return state().where("carts", "uid", account.getString("uid"));
        }
        String key = request.param("shopping_key", null);
        List<JSONObject> lines = new ArrayList<>();
        for (JSONObject line : state().where("carts", "shoppingKey", key)) {
            if (key != null && line.getString("uid") == null) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** Adds buy_number of product_sku to the cart (one line a sku), within the size's stock. */
    private Object addToCart(ShopRequest request) throws ApiError {
        JSONObject[] sku = skuOf(request.required("product_sku"));
        if (sku == null) {
            throw new ApiError(404, "no such sku");
        }
        int count = Math.max(1, request.intParam("buy_number", 1));
        String key = request.param("shopping_key", null);
        if (key == null) {
            key = ShopServer.md5(request.required("product_sku") + System.nanoTime());
        }
        JSONObject line = null;
        for (JSONObject row : cartLines(request)) {
            if (sku[2].getString("sku").equals(row.getString("sku"))) {
                line = row;
            }
        }
        int inCart = line == null ? 0 : line.getIntValue("count");
        if (inCart + count > sku[2].getIntValue("stock")) {
            throw new ApiError(500, "库存不足");
        }
        if (line == null) {
            line = new JSONObject(true);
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
            line.put("selected", "Y".equals(request.param("selected", "Y")));
            state().table("carts").add(line);
        }
        line.put("count", inCart + count);
        JSONObject data = new JSONObject(true);
        data.put("shopping_key", key);
        data.put("goods_count", String.valueOf(cartCount(cartLines(request))));
        return data;
    }

    private static int cartCount(List<JSONObject> lines) {
        int count = 0;
        for (JSONObject line : lines) {
            count += line.getIntValue("count");
        }
        return count;
    }

    private Object cartCount(ShopRequest request) {
        JSONObject data = new JSONObject();
        data.put("cart_goods_count", cartCount(cartLines(request)));
        return data;
    }

    // ------------------------------------------------------------------ favourites

    private JSONObject favorite(String uid, String type, String id) {
        for (JSONObject row : state().where("favorites", "uid", uid)) {
            if (type.equals(row.getString("type")) && id.equals(row.getString("id"))) {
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
        row.put("type", type);
        row.put("id", id);
        state().table("favorites").add(row);
        return null;
    }

    /** Cancels the favourite whose id the app sends as fav_id (the product id for a product). */
    private Object cancelFavorite(ShopRequest request) throws ApiError {
        JSONObject row = favorite(request.user().getString("uid"), request.param("type", "product"),
                request.required("fav_id"));
        if (row == null) {
            throw new ApiError(404, "未收藏");
        }
        state().table("favorites").remove(row);
        return null;
    }
}
