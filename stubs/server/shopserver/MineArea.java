/*
 * Part of the shop servers' stand-in (see ShopServer): the mine pages: the signed-in account's
 * profile (nickname, birthday, height, weight, avatar), the counts of the mine tab (orders by
 * status, goods to review, returns, favourites, browse history, coupons, coins, unread messages,
 * valid limit codes), its favourite products (and global goods, on the global host) and browse
 * history, coupons and coupon codes, coins, red packets, membership level, all members' privileges and feedback; the inbox
 * of "messages" (listed ones are read); the help centre's categories and questions, the settings'
 * help list and a question's answer page, its survey page and the kind of online service.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class MineArea implements ShopServer.Area {

    private ShopState state() {
        return ShopServer.start().state();
    }

    @Override
    public void register(ShopServer server) {
        server.method("app.passport.profile", this::profile);
        server.method("app.home.getInfoNum", this::infoNum);
        server.method("app.favorite.getFavoriteCount", this::favoriteCount);
        server.method("app.inbox.getTotal", this::unreadTotal);
        server.method("app.inbox.getlistnew", this::inbox);
        server.method("app.inbox.delmessage", this::deleteMessages);
        server.method("app.coupons.li", this::coupons);
        server.method("app.coupons.bindPCoupon", this::bindCoupon);
        server.method("app.favorite.product", r -> favoriteProducts(r, "products", "product"));
        server.path("/order/api/v1/collect/getCollectList", r -> favoriteProducts(r, "globalProducts", "globalProduct"));
        server.method("app.favorite.cancel", this::cancelFavorite);
        server.method("app.favorite.brand", this::favoriteBrands);
        server.method("app.passport.modifyBase", this::modifyBase);
        server.method("app.passport.modifyHead", this::modifyHead);
        server.path("/suggest/api/v1/suggest/saveSuggest", this::saveSuggest);
        server.path("/suggest/api/v1/suggest/getList", this::suggestList);
        server.method("app.helper.homeCategoryFaq", r -> helpCentre());
        server.method("app.help.li", r -> helpList());
        server.method("app.help.detail", this::helpDetail);
        server.method("app.helper.getQuestionH5Url", r -> surveyEntry());
        server.method("app.helper.getServiceOnline", r -> serviceOnline());
        server.path("/help/survey", r -> surveyPage());
        server.method("app.yoho.yohocoin", this::coinTotal);
        server.method("app.yohocoin.total", this::coinTotal);
        server.method("app.yohocoin.lists", this::coinLog);
        server.method("app.browse.product", this::browsed);
        server.method("app.browse.delete", this::deleteBrowsed);
        server.method("app.browse.addBrowseBatch", this::addBrowsed);
        server.method("app.Passport.vip", this::vip);
        server.method("app.passport.getPrivilege", r -> allPrivileges());
        server.method("app.coupons.queryUserCouponRemind", this::couponRemind);
        server.method("user.instalment.getStatus", this::instalment);
        server.method("app.resources.getNotices", this::notices);
        server.method("app.yoho.redpacket", r -> redPacketSwitch());
        server.method("app.yoho.redpacketInfo", this::redPackets);
    }

    /**
     * Whether coupons were given to the account since it was last told (the mine tab's coupon
     * dialog): its coupons marked "remind", which are told once.
     */
    private Object couponRemind(ShopRequest request) {
        JSONObject account = request.account();
        int given = 0;
        for (JSONObject coupon : account == null ? new ArrayList<JSONObject>() : state().where("coupons", "uid", account.getString("uid"))) {
            if (coupon.getBooleanValue("remind")) {
                coupon.remove("remind");
                given++;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("flag", given > 0);
        data.put("remindMsg", given + " coupons have arrived");
        return data;
    }

    /**
     * The account's instalment state (the mine tab's instalment badge): its "instalment" row
     * (status, creditLimit); without one, not activated (status 0).
     */
    private Object instalment(ShopRequest request) throws ApiError {
        JSONObject row = request.user().getJSONObject("instalment");
        JSONObject data = new JSONObject(true);
        data.put("status", row == null ? "0" : row.getString("status"));
        data.put("currCreditLimit", row == null ? "0" : row.getString("creditLimit"));
        data.put("isShow", "Y");
        return data;
    }

    /** The text notices of a position (the mine tab's is 2): the seed's "notices" rows of it, flipped every 5 s; none, closed. */
    private Object notices(ShopRequest request) {
        JSONArray list = new JSONArray();
        for (JSONObject notice : state().where("notices", "position", request.param("position", ""))) {
            JSONObject item = new JSONObject(true);
            item.put("title", notice.getString("title"));
            item.put("url", notice.getString("url"));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("open", list.isEmpty() ? "N" : "Y");
        data.put("time", "5");
        data.put("list", list);
        return data;
    }

    /** The rows of {@code table} that belong to the signed-in account. */
    private List<JSONObject> mine(ShopRequest request, String table) throws ApiError {
        return state().where(table, "uid", request.user().getString("uid"));
    }

    private Object profile(ShopRequest request) throws ApiError {
        JSONObject account = request.user();
        JSONObject data = new JSONObject(true);
        data.put("uid", account.getLong("uid"));
        data.put("nickname", account.getString("nickname"));
        data.put("profile_name", account.getString("nickname"));
        data.put("head_ico", account.getString("head"));
        data.put("mobile", account.getString("phone"));
        data.put("email", account.getString("email"));
        data.put("gender", account.getString("gender"));
        data.put("birthday", account.getString("birthday"));
        data.put("height", account.getString("height"));
        data.put("weight", account.getString("weight"));
        data.put("yoho_currency", account.getIntValue("coins"));
        JSONObject vip = new JSONObject(true);
        vip.put("cur_level", account.getString("level"));
        vip.put("next_level", String.valueOf(account.getIntValue("level") + 1));
        vip.put("title", "VIP " + account.getString("level"));
        vip.put("is_student", "0");
        data.put("vip_info", vip);
        return data;
    }

    private int count(List<JSONObject> rows, String field, String value) {
        int n = 0;
        for (JSONObject row : rows) {
            if (value.equals(row.getString(field))) {
                n++;
            }
        }
        return n;
    }

    private int favorites(ShopRequest request, String kind) throws ApiError {
        int n = 0;
        for (JSONObject row : mine(request, "favorites")) {
            if (row.containsKey(kind)) {
                n++;
            }
        }
        return n;
    }

    private int unread(ShopRequest request) throws ApiError {
        int n = 0;
        for (JSONObject row : mine(request, "messages")) {
            if (!row.getBooleanValue("read")) {
                n++;
            }
        }
        return n;
    }

    /** The mine tab's counts, computed from the account's rows. */
    private Object infoNum(ShopRequest request) throws ApiError {
        JSONObject account = request.user();
        List<JSONObject> orders = mine(request, "orders");
        JSONObject data = new JSONObject(true);
        data.put("wait_pay_num", String.valueOf(count(orders, "status", "unpaid")));
        data.put("wait_cargo_num", String.valueOf(count(orders, "status", "paid")));
        data.put("send_cargo_num", String.valueOf(count(orders, "status", "shipped")));
        data.put("comment_total", String.valueOf(ShareOrderArea.toReviewCount(account.getString("uid"))));
        // Every status of a return (ReturnsArea: applied, approved, sent back) is one in progress.
        data.put("refund_exchange_num", mine(request, "returns").size());
        data.put("product_favorite_total", String.valueOf(favorites(request, "product")));
        data.put("brand_favorite_total", String.valueOf(favorites(request, "brand")));
        data.put("product_browse", String.valueOf(mine(request, "browse").size()));
        data.put("coupon_num", String.valueOf(count(mine(request, "coupons"), "state", "unused")));
        data.put("yoho_coin_num", String.valueOf(account.getIntValue("coins")));
        data.put("inbox_total", String.valueOf(unread(request)));
        data.put("limitCodeNum", String.valueOf(limitCodes(request)));
        return data;
    }

    /** The account's limit codes still valid (their limited sale has not ended, SeckillArea). */
    private int limitCodes(ShopRequest request) throws ApiError {
        int n = 0;
        for (JSONObject code : mine(request, "limitCodes")) {
            if (SeckillArea.saleStatus(state().find("limitSales", "id", code.getString("sale"))) != SeckillArea.ENDED) {
                n++;
            }
        }
        return n;
    }

    /** The mine tab shows its red packet tile while the shop gives red packets ("redPackets" has rows). */
    private Object redPacketSwitch() {
        JSONObject data = new JSONObject(true);
        data.put("open", state().table("redPackets").isEmpty() ? "N" : "Y");
        return data;
    }

    /**
     * The account's red packets ("redPackets": uid, amount, endIn: seconds from when the row is
     * first read) still usable: their amounts summed, and when the first of them ends.
     */
    private Object redPackets(ShopRequest request) throws ApiError {
        long now = System.currentTimeMillis() / 1000;
        double amount = 0;
        long ends = Long.MAX_VALUE;
        for (JSONObject packet : mine(request, "redPackets")) {
            if (!packet.containsKey("endTime")) {
                packet.put("endTime", now + packet.getLongValue("endIn"));
            }
            if (packet.getLongValue("endTime") > now) {
                amount += packet.getDoubleValue("amount");
                ends = Math.min(ends, packet.getLongValue("endTime"));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("redpacket_num", OrdersArea.money(amount));
        data.put("useable_time", ends == Long.MAX_VALUE ? ""
                : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(ends * 1000)));
        return data;
    }

    private Object favoriteCount(ShopRequest request) throws ApiError {
        JSONObject data = new JSONObject(true);
        data.put("product_favorite_total", String.valueOf(favorites(request, "product")));
        data.put("brand_favorite_total", String.valueOf(favorites(request, "brand")));
        return data;
    }

    private Object unreadTotal(ShopRequest request) throws ApiError {
        JSONObject data = new JSONObject(true);
        data.put("total", String.valueOf(unread(request)));
        return data;
    }

    /**
     * app.inbox.getlistnew: a page (10) of the account's "messages", newest first, each with the
     * read state it had; the listed messages are read from then on.
     */
    private Object inbox(ShopRequest request) throws ApiError {
        List<JSONObject> rows = new ArrayList<>(mine(request, "messages"));
        rows.sort((a, b) -> b.getString("created").compareTo(a.getString("created")));
        JSONArray list = new JSONArray();
        for (JSONObject row : ShopState.page(rows, request.intParam("page", 1), 10)) {
            JSONObject body = new JSONObject(true);
            body.put("content", row.getString("content"));
            JSONObject item = new JSONObject(true);
            item.put("id", row.getString("id"));
            item.put("uid", row.getString("uid"));
            item.put("type", "message");
            item.put("title", row.getString("title"));
            item.put("create_date", row.getString("created"));
            item.put("is_read", row.getBooleanValue("read") ? "Y" : "N");
            item.put("body", body);
            list.add(item);
            row.put("read", true);
        }
        JSONObject data = new JSONObject(true);
        data.put("page", request.intParam("page", 1));
        data.put("page_total", ShopState.pageCount(rows.size(), 10));
        data.put("list", list);
        return data;
    }

    /** app.inbox.delmessage: removes the account's messages of the comma separated ids. */
    private Object deleteMessages(ShopRequest request) throws ApiError {
        Set<String> ids = new HashSet<>(Arrays.asList(request.required("id").split(",")));
        for (JSONObject row : mine(request, "messages")) {
            if (ids.contains(row.getString("id"))) {
                state().table("messages").remove(row);
            }
        }
        return null;
    }

    /** A coupon row as the coupon tabs read it (MineCoupon.MineCouponDetail1). */
    private static JSONObject couponItem(JSONObject coupon) {
        JSONObject item = new JSONObject(true);
        item.put("id", coupon.getIntValue("id"));
        item.put("couponId", coupon.getString("id"));
        item.put("couponCode", coupon.getString("code"));
        item.put("couponValue", String.valueOf(coupon.getIntValue("value")));
        item.put("couponDetailInfomation", coupon.getString("name"));
        item.put("couponValidity", "until " + coupon.getString("expires"));
        item.put("endTime", coupon.getString("expires"));
        item.put("rule4ShortName", coupon.getIntValue("threshold") > 0
                ? "over " + coupon.getIntValue("threshold") : "");
        item.put("isValidity", "unused".equals(coupon.getString("state")) ? "Y" : "N");
        return item;
    }

    /** The account's coupons of one tab: status 0 unused, 1 used; paged. */
    private Object coupons(ShopRequest request) throws ApiError {
        String state = request.intParam("status", 0) == 0 ? "unused" : "used";
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject coupon : mine(request, "coupons")) {
            if (state.equals(coupon.getString("state"))) {
                rows.add(coupon);
            }
        }
        int limit = request.intParam("limit", 10);
        JSONArray list = new JSONArray();
        for (JSONObject coupon : ShopState.page(rows, request.intParam("page", 1), limit)) {
            list.add(couponItem(coupon));
        }
        JSONObject data = new JSONObject(true);
        data.put("total", rows.size());
        data.put("pageSize", limit);
        data.put("totalPageNum", ShopState.pageCount(rows.size(), limit));
        data.put("couponList", list);
        return data;
    }

    /** A coupon code of "couponCodes" gives the account that coupon, once; another code is refused. */
    private Object bindCoupon(ShopRequest request) throws ApiError {
        String uid = request.user().getString("uid");
        String code = request.required("coupon_code").trim();
        JSONObject offer = state().find("couponCodes", "code", code);
        if (offer == null) {
            throw new ApiError(412, "coupon code " + code + " is not valid");
        }
        for (JSONObject coupon : mine(request, "coupons")) {
            if (code.equals(coupon.getString("code"))) {
                throw new ApiError(412, "coupon code " + code + " was already used");
            }
        }
        JSONObject coupon = new JSONObject(true);
        coupon.put("id", String.valueOf(state().nextId("coupons")));
        coupon.put("uid", uid);
        coupon.put("code", code);
        coupon.put("name", offer.getString("name"));
        coupon.put("value", offer.getIntValue("value"));
        coupon.put("threshold", offer.getIntValue("threshold"));
        coupon.put("state", "unused");
        coupon.put("expires", offer.getString("expires"));
        state().table("coupons").add(coupon);
        return couponItem(coupon);
    }

    /**
     * The account's favourite products ({uid, product} rows) or global goods ({uid, globalProduct}
     * rows, the favourites' global tab), newest first, with their categories.
     */
    private Object favoriteProducts(ShopRequest request, String table, String key) throws ApiError {
        List<JSONObject> products = new ArrayList<>();
        for (JSONObject row : mine(request, "favorites")) {
            JSONObject product = state().find(table, "id", row.getString(key));
            if (product != null) {
                products.add(0, product);
            }
        }
        return productPage(products, request.intParam("page", 1), request.intParam("limit", 10));
    }

    /** A page of products as the favourite and history lists read it (FavProduct's data). */
    private Object productPage(List<JSONObject> products, int page, int limit) {
        JSONArray list = new JSONArray();
        JSONArray categories = new JSONArray();
        Set<String> seen = new HashSet<>();
        for (JSONObject product : ShopState.page(products, page, limit)) {
            int storage = 0;
            for (Object color : product.getJSONArray("colors")) {
                for (Object size : ((JSONObject) color).getJSONArray("sizes")) {
                    storage += ((JSONObject) size).getIntValue("stock");
                }
            }
            JSONObject item = new JSONObject(true);
            item.put("product_id", product.getString("id"));
            item.put("product_skn", product.getString("skn"));
            item.put("product_name", product.getString("name"));
            item.put("image", product.getString("image"));
            item.put("sales_price", String.valueOf(product.getIntValue("salePrice")));
            item.put("market_price", String.valueOf(product.getIntValue("price")));
            item.put("category_id", product.getString("category"));
            item.put("status", 1);
            item.put("storage", storage);
            list.add(item);
            JSONObject category = state().find("categories", "id", product.getString("category"));
            if (category != null && seen.add(category.getString("id"))) {
                JSONObject entry = new JSONObject(true);
                entry.put("category_id", category.getString("id"));
                entry.put("category_name", category.getString("name"));
                categories.add(entry);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("page", page);
        data.put("page_total", ShopState.pageCount(products.size(), limit));
        data.put("total", products.size());
        data.put("product_list", list);
        data.put("category_list", categories);
        return data;
    }

    /** The account's browse history ({uid, product, time} rows of "browse"), newest first. */
    private Object browsed(ShopRequest request) throws ApiError {
        List<JSONObject> rows = mine(request, "browse");
        rows.sort((a, b) -> String.valueOf(b.getString("time")).compareTo(String.valueOf(a.getString("time"))));
        List<JSONObject> products = new ArrayList<>();
        for (JSONObject row : rows) {
            JSONObject product = state().find("products", "id", row.getString("product"));
            if (product != null) {
                products.add(product);
            }
        }
        return productPage(products, request.intParam("page", 1), request.intParam("limit", 20));
    }

    /**
     * browseList: [{product_skn, time (ms)}], what was viewed signed out: each product joins the
     * account's history ("browse" rows, app.browse.product reads them) at that time, once.
     */
    private Object addBrowsed(ShopRequest request) throws ApiError {
        String uid = request.user().getString("uid");
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (Object item : com.alibaba.fastjson.JSON.parseArray(request.required("browseList"))) {
            JSONObject viewed = (JSONObject) item;
            JSONObject product = state().find("products", "skn", viewed.getString("product_skn"));
            if (product == null) {
                continue;
            }
            String time = format.format(new java.util.Date(viewed.getLongValue("time")));
            JSONObject row = null;
            for (JSONObject old : mine(request, "browse")) {
                row = product.getString("id").equals(old.getString("product")) ? old : row;
            }
            if (row == null) {
                row = new JSONObject(true);
                row.put("uid", uid);
                row.put("product", product.getString("id"));
                state().table("browse").add(row);
            }
            if (row.getString("time") == null || time.compareTo(row.getString("time")) > 0) {
                row.put("time", time);
            }
        }
        return null;
    }

    /** Forgets the browsed products of the comma-joined skn list; an empty list forgets them all. */
    private Object deleteBrowsed(ShopRequest request) throws ApiError {
        Set<String> skns = new HashSet<>();
        for (String skn : request.param("skn", "").split(",")) {
            if (!skn.trim().isEmpty()) {
                skns.add(skn.trim());
            }
        }
        for (JSONObject row : mine(request, "browse")) {
            JSONObject product = state().find("products", "id", row.getString("product"));
            if (skns.isEmpty() || (product != null && skns.contains(product.getString("skn")))) {
                state().table("browse").remove(row);
            }
        }
        return null;
    }

    /**
     * app.favorite.brand: a page (limit, 10) of the brands the account follows ({uid, brand} rows
     * of "favorites"), newest follow first, each with its three newest products, as the category
     * tab's attention list reads it (BrandListResult); the same page as the mine tab's brand
     * favourites read it (FavoriteBrandList: brand_list, page_total) beside it. Signed out, nobody is
     * followed: an empty page.
     */
    private Object favoriteBrands(ShopRequest request) {
        List<JSONObject> brands = new ArrayList<>();
        JSONObject account = request.account();
        if (account != null) {
            for (JSONObject row : state().where("favorites", "uid", account.getString("uid"))) {
                JSONObject brand = row.containsKey("brand") ? state().find("brands", "id", row.getString("brand")) : null;
                if (brand != null) {
                    brands.add(0, brand);
                }
            }
        }
        int page = request.intParam("page", 1);
        int limit = request.intParam("limit", 10);
        JSONArray list = new JSONArray();
        JSONArray favList = new JSONArray();
        for (JSONObject brand : ShopState.page(brands, page, limit)) {
            List<JSONObject> products = state().where("products", "brand", brand.getString("id"));
            products.sort((a, b) -> b.getString("created").compareTo(a.getString("created")));
            JSONArray shown = new JSONArray();
            JSONArray newProducts = new JSONArray();
            for (JSONObject product : products.subList(0, Math.min(3, products.size()))) {
                JSONObject newProduct = new JSONObject(true);
                newProduct.put("product_id", product.getString("id"));
                newProduct.put("product_skn", product.getString("skn"));
                newProduct.put("product_name", product.getString("name"));
                newProduct.put("default_images", product.getString("image"));
                newProduct.put("sales_price", String.valueOf(product.getIntValue("salePrice")));
                newProduct.put("market_price", String.valueOf(product.getIntValue("price")));
                newProducts.add(newProduct);
                JSONObject item = new JSONObject(true);
                item.put("product_id", product.getString("id"));
                item.put("product_title", product.getString("name"));
                item.put("product_img", product.getString("image"));
                item.put("market_price", String.valueOf(product.getIntValue("price")));
                item.put("sale_price", String.valueOf(product.getIntValue("salePrice")));
                item.put("url", "http://m.shop.example?openby:yohobuy={\"action\":\"go.productDetail\",\"params\":"
                        + "{\"product_skn\":\"" + product.getString("skn") + "\"}}");
                shown.add(item);
            }
            JSONObject item = new JSONObject(true);
            item.put("brand_type", "new");
            item.put("brand_id", brand.getString("id"));
            item.put("brand_name", brand.getString("name"));
            item.put("brand_img", brand.getString("logo"));
            item.put("date", products.isEmpty() ? "" : products.get(0).getString("created"));
            item.put("new_product_num", String.valueOf(products.size()));
            item.put("is_fav", "Y");
            item.put("product", shown);
            list.add(item);
            int discounted = 0;
            for (JSONObject product : products) {
                discounted += product.getIntValue("salePrice") < product.getIntValue("price") ? 1 : 0;
            }
            JSONObject fav = new JSONObject(true);
            fav.put("type", "0");
            fav.put("brand_id", brand.getString("id"));
            fav.put("brand_name", brand.getString("name"));
            fav.put("brand_ico", brand.getString("logo"));
            fav.put("new_product_num", products.size());
            fav.put("product_discount_num", discounted);
            fav.put("newproduct", newProducts);
            favList.add(fav);
        }
        JSONObject data = new JSONObject(true);
        data.put("page", page);
        data.put("total_page", ShopState.pageCount(brands.size(), limit));
        data.put("page_total", ShopState.pageCount(brands.size(), limit));
        data.put("total", brands.size());
        data.put("list", list);
        data.put("brand_list", favList);
        return data;
    }

    /** Removes the account's favourite of {@code type} (product or brand) whose id is fav_id. */
    private Object cancelFavorite(ShopRequest request) throws ApiError {
        String kind = "brand".equals(request.param("type")) ? "brand" : "product";
        String id = request.required("fav_id");
        for (JSONObject row : mine(request, "favorites")) {
            if (id.equals(row.getString(kind))) {
                state().table("favorites").remove(row);
                return null;
            }
        }
        throw new ApiError(404, "not in your favourites");
    }

    /**
     * The account's nickname, gender and birthday, as the info screens send them; its height and
     * weight, with the nickname as nick_name, as the height and weight screen sends them.
     */
    private Object modifyBase(ShopRequest request) throws ApiError {
        JSONObject account = request.user();
        account.put("nickname", request.required(request.param("nickname") == null ? "nick_name" : "nickname").trim());
        for (String field : new String[] {"gender", "birthday", "height", "weight"}) {
            if (!request.param(field, "").isEmpty()) {
                account.put(field, request.param(field));
            }
        }
        return null;
    }

    /** The account's new avatar (multipart "fileData"): kept as an upload, the account's head from then on, its address answered. */
    private Object modifyHead(ShopRequest request) throws ApiError {
        JSONObject account = request.user();
        account.put("head", PictureArea.keep(request).getString("url"));
        JSONObject data = new JSONObject(true);
        data.put("image_url", account.getString("head"));
        return data;
    }

    /** A feedback opinion (the service host's saveSuggest), kept in "feedback" with its sender. */
    private Object saveSuggest(ShopRequest request) throws ApiError {
        JSONObject row = new JSONObject(true);
        row.put("id", String.valueOf(state().nextId("feedback")));
        row.put("uid", request.user().getString("uid"));
        row.put("type", request.param("suggest_type", ""));
        row.put("content", request.required("content"));
        row.put("image", request.param("image", ""));
        state().table("feedback").add(row);
        return null;
    }

    /**
     * The feedback list (the service host's getList): the account's opinions kept in "feedback",
     * newest first, paged; each shows the words typed (the app sends them after its version and the
     * device, "#" apart), the shop's reply and whether the user rated it reliable ("0": not yet).
     */
    private Object suggestList(ShopRequest request) {
        JSONObject account = request.account();
        List<JSONObject> rows = account == null ? new ArrayList<JSONObject>() : state().where("feedback", "uid", account.getString("uid"));
        rows.sort((a, b) -> b.getIntValue("id") - a.getIntValue("id"));
        JSONArray list = new JSONArray();
        for (JSONObject row : ShopState.page(rows, request.intParam("page", 1), request.intParam("limit", 30))) {
            String[] parts = row.getString("content").split("#", 3);
            JSONObject item = new JSONObject(true);
            item.put("id", row.getString("id"));
            item.put("content", row.getString("content"));
            item.put("filter_content", parts[parts.length - 1]);
            item.put("reply_content", row.getOrDefault("reply", ""));
            item.put("is_reliable", row.getOrDefault("reliable", "0"));
            item.put("image", row.getString("image"));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("total", String.valueOf(rows.size()));
        return data;
    }

    /**
     * The help centre (seed "helpCategories"): each category with its questions, and the questions
     * marked hot, which the help centre's home lists on their own.
     */
    private Object helpCentre() {
        JSONArray categories = new JSONArray();
        JSONArray hot = new JSONArray();
        for (Object row : state().table("helpCategories")) {
            JSONObject category = (JSONObject) row;
            JSONArray items = new JSONArray();
            for (Object faq : category.getJSONArray("faqs")) {
                JSONObject item = new JSONObject(true);
                item.put("id", ((JSONObject) faq).getString("id"));
                item.put("caption", ((JSONObject) faq).getString("caption"));
                item.put("content", ((JSONObject) faq).getString("content"));
                item.put("firstCategoryId", category.getString("id"));
                items.add(item);
                if (((JSONObject) faq).getBooleanValue("hot")) {
                    hot.add(item);
                }
            }
            JSONObject item = new JSONObject(true);
            item.put("id", category.getString("id"));
            item.put("categoryName", category.getString("name"));
            item.put("categoryIco", category.getString("icon"));
            item.put("categoryDescription", category.getString("description"));
            item.put("contentItems", items);
            categories.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("categorys", categories);
        data.put("faqs", hot);
        return data;
    }

    /** The settings' help list: every question of the help centre (seed "helpCategories"), its caption and code. */
    private Object helpList() {
        JSONArray list = new JSONArray();
        for (Object row : state().table("helpCategories")) {
            for (Object faq : ((JSONObject) row).getJSONArray("faqs")) {
                JSONObject item = new JSONObject(true);
                item.put("caption", ((JSONObject) faq).getString("caption"));
                item.put("code", ((JSONObject) faq).getString("id"));
                list.add(item);
            }
        }
        return list;
    }

    /** A help-centre question's answer as a page (the settings' help page loads it by the list's code). */
    private Object helpDetail(ShopRequest request) throws ApiError {
        for (Object row : state().table("helpCategories")) {
            for (Object faq : ((JSONObject) row).getJSONArray("faqs")) {
                if (((JSONObject) faq).getString("id").equals(request.param("code"))) {
                    return ShopServer.Reply.html("<html><body>" + ((JSONObject) faq).getString("content") + "</body></html>");
                }
            }
        }
        throw new ApiError(404, "no help question " + request.param("code"));
    }

    /** The online service's kind (seed "helpService".type: 1 in-app chat, 2 H5, 3 Live800); none set, 404. */
    private Object serviceOnline() throws ApiError {
        JSONObject service = state().db().getJSONObject("helpService");
        if (service == null || !service.containsKey("type")) {
            throw new ApiError(404, "no online service");
        }
        JSONObject data = new JSONObject(true);
        data.put("type", service.getIntValue("type"));
        return data;
    }

    /** The survey page's address while the seed has a survey ("helpService".survey), else none. */
    private Object surveyEntry() {
        JSONObject service = state().db().getJSONObject("helpService");
        JSONObject data = new JSONObject(true);
        if (service != null && service.getJSONArray("survey") != null) {
            data.put("questionH5Url", ShopServer.start().base() + "/help/survey");
        }
        return data;
    }

    /** The survey as a plain page: each of its questions with a field for the answer. */
    private Object surveyPage() throws ApiError {
        JSONObject service = state().db().getJSONObject("helpService");
        if (service == null || service.getJSONArray("survey") == null) {
            throw new ApiError(404, "no survey");
        }
        StringBuilder page = new StringBuilder("<html><body><form>");
        for (Object question : service.getJSONArray("survey")) {
            page.append("<p>").append(question).append("</p><textarea></textarea>");
        }
        return ShopServer.Reply.html(page.append("</form></body></html>").toString());
    }

    /** The account's coins: yohocoin_num for the mine page's total, total for the coin list's head. */
    private Object coinTotal(ShopRequest request) throws ApiError {
        int coins = request.user().getIntValue("coins");
        JSONObject data = new JSONObject(true);
        data.put("yohocoin_num", String.valueOf(coins));
        data.put("total", coins);
        data.put("code", "yohocoin");
        data.put("notice", "");
        return data;
    }

    /** The account's coin changes ("coinLog" rows), newest first, paged. */
    private Object coinLog(ShopRequest request) throws ApiError {
        List<JSONObject> rows = mine(request, "coinLog");
        rows.sort((a, b) -> b.getString("date").compareTo(a.getString("date")));
        int limit = request.intParam("limit", 15);
        JSONArray list = new JSONArray();
        for (JSONObject row : ShopState.page(rows, request.intParam("page", 1), limit)) {
            JSONObject item = new JSONObject(true);
            item.put("message", row.getString("message"));
            item.put("num", row.getIntValue("num"));
            item.put("date", row.getString("date"));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("page_total", ShopState.pageCount(rows.size(), limit));
        data.put("coinlist", list);
        return data;
    }

    /** The account's membership: its level of "vipLevels", the next one, what its orders cost. */
    private Object vip(ShopRequest request) throws ApiError {
        int level = request.user().getIntValue("level");
        int spent = 0;
        for (JSONObject order : mine(request, "orders")) {
            if (order.getBooleanValue("paid")) {
                spent += order.getIntValue("amount");
            }
        }
        JSONObject current = state().find("vipLevels", "level", String.valueOf(level));
        JSONObject next = state().find("vipLevels", "level", String.valueOf(level + 1));
        JSONObject data = new JSONObject(true);
        data.put("current_vip_level", String.valueOf(level));
        data.put("current_vip_title", current == null ? "" : current.getString("title"));
        data.put("current_total_cost", String.valueOf(spent));
        data.put("current_year_cost", String.valueOf(spent));
        if (next != null) {
            data.put("next_vip_level", next.getString("level"));
            data.put("next_vip_title", next.getString("title"));
            data.put("next_need_cost", String.valueOf(next.getIntValue("cost")));
            data.put("upgrade_need_cost", String.valueOf(Math.max(0, next.getIntValue("cost") - spent)));
        }
        JSONArray privileges = new JSONArray();
        if (current != null) {
            int id = 1;
            for (Object text : current.getJSONArray("privileges")) {
                JSONObject privilege = new JSONObject(true);
                privilege.put("id", id++);
                privilege.put("title", text);
                privilege.put("description", text + " for " + current.getString("title"));
                privileges.add(privilege);
            }
        }
        data.put("enjoy_preferential", privileges);
        return data;
    }

    /** All members' privileges: each one of "vipLevels" once, for the levels that have it. */
    private Object allPrivileges() {
        JSONObject byText = new JSONObject(true);
        for (Object row : state().table("vipLevels")) {
            JSONObject level = (JSONObject) row;
            for (Object text : level.getJSONArray("privileges")) {
                JSONObject privilege = byText.getJSONObject(String.valueOf(text));
                if (privilege == null) {
                    privilege = new JSONObject(true);
                    privilege.put("id", byText.size() + 1);
                    privilege.put("title", text);
                    privilege.put("description", text + " for " + level.getString("title"));
                    byText.put(String.valueOf(text), privilege);
                } else {
                    privilege.put("description", privilege.getString("description") + ", " + level.getString("title"));
                }
            }
        }
        return new JSONArray(new ArrayList<Object>(byText.values()));
    }
}
