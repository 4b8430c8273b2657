/*
 * Part of the shop servers' stand-in (see ShopServer): share orders, the reviews of bought goods
 * (table "reviews": id, uid, product, order, sku, content, satisfied, fit, pictures, image,
 * created in epoch seconds, the rows ProductArea shows as the product's reviews): the goods of an
 * order still to review, saving a review (its picture goes to the upload host, ListsArea), the
 * account's own reviews, and its counts of goods to review and reviewed.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class ShareOrderArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.method("show.toShareOrderList", this::toShare);
        server.method("show.otherToShareOrderList", this::otherToShare);
        server.method("show.allToShareOrderList", this::otherToShare);
        server.method("show.saveShareOrder", this::save);
        server.method("show.ownerShareList", this::own);
        server.method("app.promotion.queryUserShowYohoCoin", this::counts);
        server.method("show.showChannel", this::channel);
        server.method("social.grant.query", this::grants);
        server.method("app.activity.getInfoOfOrderShare", this::orderShare);
    }

    private static ShopState state() {
        return ShopServer.start().state();
    }

    /** The goods of the account's finished order (orderCode) not reviewed yet (TagListResponse). */
    private Object toShare(ShopRequest r) throws ApiError {
        String uid = r.user().getString("uid");
        JSONObject order = state().find("orders", "code", r.required("orderCode"));
        if (order == null || !uid.equals(order.getString("uid"))) {
            throw new ApiError(404, "order not found");
        }
        return toReview(order);
    }

    /**
     * The goods of the account's finished orders not reviewed yet but those of the order orderCode
     * names, or of every one when it names none (show.allToShareOrderList) (ShareListResponse).
     */
    private Object otherToShare(ShopRequest r) throws ApiError {
        String uid = r.user().getString("uid");
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject order : state().where("orders", "uid", uid)) {
            if (!order.getString("code").equals(r.param("orderCode"))) {
                goods.addAll(toReview(order));
            }
        }
        int limit = r.intParam("limit", 10);
        int page = r.intParam("page", 1);
        JSONObject data = new JSONObject(true);
        data.put("list", ShopState.page(goods, page, limit));
        data.put("pageNo", page);
        data.put("totalPage", ShopState.pageCount(goods.size(), limit));
        return data;
    }

    /**
     * The share-order list's counts (ShareConfigResponse; eventCode names the share activity):
     * exceptedNum the goods of the account's finished orders still to review, historyTotal its
     * reviews. The seed has no share activity, so no coins and no intros.
     */
    private Object counts(ShopRequest r) throws ApiError {
        String uid = r.user().getString("uid");
        JSONObject data = new JSONObject(true);
        data.put("exceptedNum", String.valueOf(toReviewCount(uid)));
        data.put("historyTotal", String.valueOf(state().where("reviews", "uid", uid).size()));
        return data;
    }

    /** How many goods of the account's finished orders are still to review (also the mine tab's 待评价, MineArea). */
    static int toReviewCount(String uid) {
        int n = 0;
        for (JSONObject order : state().where("orders", "uid", uid)) {
            n += toReview(order).size();
        }
        return n;
    }

    /** Each line of a finished order whose product the order has no review of (shareorder OrderInfo). */
    private static List<JSONObject> toReview(JSONObject order) {
        List<JSONObject> goods = new ArrayList<>();
        if (!"finished".equals(order.getString("status"))) {
            return goods;
        }
        for (Object o : order.getJSONArray("lines")) {
            JSONObject line = (JSONObject) o;
            if (reviewOf(order.getString("code"), line.getString("product")) != null) {
                continue;
            }
            JSONObject product = state().find("products", "id", line.getString("product"));
            JSONObject info = new JSONObject(true);
            info.put("orderId", order.getString("code"));
            info.put("productId", line.getString("product"));
            info.put("productSkn", product == null ? null : product.getString("skn"));
            info.put("goodsId", line.getString("sku"));
            info.put("erpSkuId", line.getString("sku"));
            info.put("goodsName", product == null ? null : product.getString("name"));
            info.put("imageUrl", product == null ? null : product.getString("image"));
            // The picture's path on the image host, which the review's label links to.
            info.put("subImageUrl", product == null ? null : product.getString("image"));
            info.put("rewardStatus", "1");
            // The height and weight box: for clothing, once the account has a height and a weight.
            JSONObject account = state().find("accounts", "uid", order.getString("uid"));
            info.put("shouldShowWeighInfo", product != null && worn(product.getString("category"))
                    && account != null && account.getString("height") != null && account.getString("weight") != null);
            goods.add(info);
        }
        return goods;
    }

    /** Whether goods of the category are worn (clothing): it or a category above it is marked "worn". */
    private static boolean worn(String category) {
        JSONObject row = state().find("categories", "id", category);
        return row != null && (row.getBooleanValue("worn") || worn(row.getString("parent")));
    }

    private static JSONObject reviewOf(String order, String product) {
        for (JSONObject review : state().where("reviews", "order", order)) {
            if (product.equals(review.getString("product"))) {
                return review;
            }
        }
        return null;
    }

    /** A review (ShareOrderSubmit in "parameters") of a product of the account's finished order. */
    private Object save(ShopRequest r) throws ApiError {
        String uid = r.user().getString("uid");
        JSONObject submit = JSON.parseObject(r.required("parameters"));
        JSONObject order = state().find("orders", "code", submit.getString("orderCode"));
        if (order == null || !uid.equals(order.getString("uid")) || !"finished".equals(order.getString("status"))) {
            throw new ApiError(400, "only goods of a finished order can be reviewed");
        }
        String product = submit.getString("productId");
        if (reviewOf(order.getString("code"), product) != null) {
            throw new ApiError(400, "already reviewed");
        }
        String content = submit.getString("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiError(400, "the review is empty");
        }
        // The picture uploaded before (url); taggedPic is a file on the device.
        JSONArray pictures = new JSONArray();
        String url = submit.getString("url");
        if (url != null && !url.isEmpty()) {
            pictures.add(url);
        }
        JSONObject review = new JSONObject(true);
        review.put("id", String.valueOf(state().nextId("reviews")));
        review.put("uid", uid);
        review.put("product", product);
        review.put("order", order.getString("code"));
        review.put("content", content.trim());
        review.put("fit", submit.getString("size"));
        review.put("pictures", pictures);
        review.put("satisfied", submit.getIntValue("satisfied"));
        review.put("sku", skuOf(order, product, submit.getString("erpSkuId")));
        if (!pictures.isEmpty()) {
            review.put("image", pictures.getString(0));
        }
        // Epoch seconds, as the product's reviews (ProductArea) read the same rows.
        review.put("created", System.currentTimeMillis() / 1000);
        state().table("reviews").add(review);
        JSONObject data = new JSONObject(true);
        data.put("id", review.getString("id"));
        // The review's address on the shop, which the app shares.
        data.put("publishUrl", ShopServer.start().base() + "/shareorder/" + review.getString("id"));
        return data;
    }

    /** The reviewed sku: the one the app sends, else the order's line of the product. */
    private static String skuOf(JSONObject order, String product, String sent) {
        if (sent != null && !sent.isEmpty()) {
            return sent;
        }
        for (Object line : order.getJSONArray("lines")) {
            if (product.equals(((JSONObject) line).getString("product"))) {
                return ((JSONObject) line).getString("sku");
            }
        }
        return "";
    }

    /** One page of the reviews of the account the request names (uid; it carries no session), newest first (ShareOrderModel). */
    private Object own(ShopRequest r) throws ApiError {
        String uid = r.required("uid");
        JSONObject account = state().find("accounts", "uid", uid);
        if (account == null) {
            throw new ApiError(404, "no such account");
        }
        List<JSONObject> rows = state().where("reviews", "uid", uid);
        rows.sort((a, b) -> Long.compare(b.getLongValue("created"), a.getLongValue("created")));
        int limit = r.intParam("limit", 20);
        int page = r.intParam("page", 1);
        JSONArray list = new JSONArray();
        for (JSONObject review : ShopState.page(rows, page, limit)) {
            list.add(item(review, account));
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("pageNo", page);
        data.put("totalCount", rows.size());
        data.put("totalPage", ShopState.pageCount(rows.size(), limit));
        return data;
    }

    /** A review as the share-order lists show it (ShowOrderItem), with its writer's name and head. */
    private static JSONObject item(JSONObject review, JSONObject account) {
        JSONObject product = state().find("products", "id", review.getString("product"));
        JSONObject item = new JSONObject(true);
        item.put("id", review.getString("id"));
        item.put("uid", account.getString("uid"));
        item.put("productId", review.getString("product"));
        item.put("createTime", review.getLongValue("created"));
        item.put("url", review.getString("image") == null ? "" : review.getString("image"));
        item.put("content", review.getString("content"));
        item.put("size", review.getString("fit"));
        item.put("satisfied", review.getIntValue("satisfied"));
        JSONObject goods = new JSONObject(true);
        goods.put("productId", review.getString("product"));
        goods.put("pruduct_name", product == null ? null : product.getString("name"));
        goods.put("goods_image", product == null ? null : product.getString("image"));
        goods.put("goods_price", product == null ? null : OrdersArea.money(product.getDoubleValue("salePrice")));
        JSONObject line = skuLine(product, review.getString("sku"));
        goods.put("factory_goods_name", line == null ? null : line.getString("color"));
        goods.put("size_name", line == null ? null : line.getString("size"));
        item.put("goods", goods);
        JSONObject user = new JSONObject(true);
        user.put("nickName", account.getString("nickname"));
        user.put("headIco", account.getString("head"));
        item.put("userInfo", user);
        return item;
    }

    /**
     * The show channel (the guang tab's share orders): every account's reviews, newest first, a
     * page of them (ShareOrderResponse); no banner.
     */
    private Object channel(ShopRequest r) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object review : state().table("reviews")) {
            rows.add((JSONObject) review);
        }
        rows.sort((a, b) -> Long.compare(b.getLongValue("created"), a.getLongValue("created")));
        int limit = r.intParam("limit", 20);
        int page = r.intParam("page", 1);
        JSONArray list = new JSONArray();
        for (JSONObject review : ShopState.page(rows, page, limit)) {
            JSONObject account = state().find("accounts", "uid", review.getString("uid"));
            list.add(item(review, account == null ? new JSONObject() : account));
        }
        JSONObject orders = new JSONObject(true);
        orders.put("list", list);
        orders.put("pageNo", page);
        orders.put("pageSize", limit);
        orders.put("totalCount", rows.size());
        orders.put("totalPage", ShopState.pageCount(rows.size(), limit));
        JSONObject data = new JSONObject(true);
        data.put("shareOrderList", orders);
        data.put("showBannerList", new JSONObject());
        return data;
    }

    /**
     * The account's share bindings (AuthInfoResult), the Weibo one (authType 2) that the share
     * screen reads: bound (1) with its token when the account has a "weibo" token, else 0.
     */
    private Object grants(ShopRequest r) throws ApiError {
        JSONObject account = state().find("accounts", "uid", r.required("uid"));
        if (account == null) {
            throw new ApiError(404, "no such account");
        }
        JSONObject weibo = new JSONObject(true);
        weibo.put("uid", account.getIntValue("uid"));
        weibo.put("authType", 2);
        weibo.put("status", account.containsKey("weibo") ? 1 : 0);
        weibo.put("authInfo", account.containsKey("weibo") ? account.getString("weibo") : "");
        JSONArray list = new JSONArray();
        list.add(weibo);
        return list;
    }

    /**
     * The share activity of a paid order (ActivityResponse): the seed's "orderShareActivities" row
     * running now (beginTime to endTime, epoch seconds), flag 1; none running, flag 0.
     */
    private Object orderShare(ShopRequest r) throws ApiError {
        String uid = r.user().getString("uid");
        JSONObject order = state().find("orders", "code", r.required("ordercode"));
        if (order == null || !uid.equals(order.getString("uid"))) {
            throw new ApiError(404, "order not found");
        }
        long now = System.currentTimeMillis() / 1000;
        for (Object a : state().table("orderShareActivities")) {
            JSONObject activity = (JSONObject) a;
            if (activity.getLongValue("beginTime") <= now && now < activity.getLongValue("endTime")) {
                JSONObject data = new JSONObject(true);
                data.putAll(activity);
                data.put("flag", 1);
                return data;
            }
        }
        JSONObject none = new JSONObject(true);
        none.put("flag", 0);
        return none;
    }

    /** The colour and size names ({color, size}) of the product's {@code sku}, or null. */
    private static JSONObject skuLine(JSONObject product, String sku) {
        if (product == null) {
            return null;
        }
        for (Object c : product.getJSONArray("colors")) {
            for (Object z : ((JSONObject) c).getJSONArray("sizes")) {
                if (((JSONObject) z).getString("sku").equals(sku)) {
                    JSONObject names = new JSONObject(true);
                    names.put("color", ((JSONObject) c).getString("name"));
                    names.put("size", ((JSONObject) z).getString("name"));
                    return names;
                }
            }
        }
        return null;
    }
}
