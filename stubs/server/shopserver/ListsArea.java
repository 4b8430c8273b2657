/*
 * Part of the shop servers' stand-in (see ShopServer): the category tree, the brands (by letter,
 * and by star brand type, "brandTypes"), a brand store's intro and the product lists of a
 * category, a brand, a brand store and a search, each filtered by the request's category, brand,
 * shop, gender, keyword, size, colour, price range and product pool, kept to its channel
 * (yh_channel, a seed gender), sorted and paged from the seed's "genders", "categories", "brands",
 * "products" and "pools"; and the photo search of an uploaded picture (PictureArea keeps it), by
 * its colour; and the search words (hot, guess and default terms) from the brands and categories
 * with goods; the side menu's channels with their categories. The instalment goods and the members'
 * list answer as a search.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class ListsArea implements ShopServer.Area {

    /** The keys under which app.sort.get answers each seed gender's categories. */
    private static final Map<String, String> GENDER_KEYS = new LinkedHashMap<>();

    static {
        GENDER_KEYS.put("1", "boy");
        GENDER_KEYS.put("2", "girl");
        GENDER_KEYS.put("3", "kids");
        GENDER_KEYS.put("4", "lifestyle");
    }

    /** The colours the photo search knows by name, as red, green and blue. */
    private static final Map<String, int[]> COLOURS = new LinkedHashMap<>();

    static {
        String[] names = {"Black", "White", "Grey", "Navy", "Blue", "Red", "Yellow", "Olive", "Green", "Brown"};
        int[][] rgb = {{0, 0, 0}, {255, 255, 255}, {128, 128, 128}, {0, 0, 128}, {0, 0, 255}, {255, 0, 0},
                {255, 255, 0}, {128, 128, 0}, {0, 128, 0}, {139, 69, 19}};
        for (int i = 0; i < names.length; i++) {
            COLOURS.put(names[i], rgb[i]);
        }
    }

    /** The price ranges the filter offers: "min,max" to the text shown. */
    private static final String[][] PRICE_RANGES = {{"0,300", "¥0-300"}, {"300,600", "¥300-600"},
            {"600,99999", "¥600 and more"}};

    @Override
    public void register(ShopServer server) {
        server.method("app.sort.get", ListsArea::categoryTree);
        server.method("app.search.category", this::productList);
        server.method("app.search.li", this::productList);
        server.method("app.search.instalment", this::productList);
        server.method("app.product.vip", this::productList);
        server.method("app.search.word", request -> new JSONObject());
        server.method("app.search.getTerms", this::searchTerms);
        server.method("app.search.fuzzy", this::suggestions);
        server.method("app.search.hotBrands", this::hotBrands);
        server.method("app.brand.getBrandIntro", this::brandIntro);
        server.method("app.brand.allBrandList", this::allBrands);
        server.method("app.brand.newBrandList", this::starBrands);
        server.method("app.search.shop", this::productList);
        server.method("app.shops.getIntro", this::shopIntro);
        server.method("app.search.image", this::photoSearch);
        server.path("/", this::pictureUpload);
    }

    // ------------------------------------------------------------------ categories

    /**
     * The category tree of every gender: top categories with their sub-categories (the global
     * shop's category list answers the same tree).
     */
    static Object categoryTree(ShopRequest request) {
        ShopState state = ShopServer.start().state();
        JSONObject data = new JSONObject(true);
        for (Object g : state.table("genders")) {
            String gender = ((JSONObject) g).getString("id");
            JSONArray tops = new JSONArray();
            for (JSONObject top : state.where("categories", "parent", "0")) {
                if (!inList(top.getString("gender"), gender)) {
                    continue;
                }
                JSONObject node = category(state, top);
                JSONArray subs = new JSONArray();
                for (JSONObject sub : state.where("categories", "parent", top.getString("id"))) {
                    subs.add(category(state, sub));
                }
                node.put("sub", subs);
                tops.add(node);
            }
            data.put(GENDER_KEYS.getOrDefault(gender, gender), tops);
        }
        return data;
    }

    private static JSONObject category(ShopState state, JSONObject row) {
        JSONObject node = new JSONObject(true);
        node.put("category_id", row.getString("id"));
        node.put("category_name", row.getString("name"));
        node.put("parent_id", row.getString("parent"));
        node.put("node_count", String.valueOf(inCategory(state, row.getString("id")).size()));
        node.put("sort_ico", "/img/category-" + row.getString("id") + ".png");
        JSONObject relation = new JSONObject(true);
        relation.put("sort", row.getString("id"));
        node.put("relation_parameter", relation);
        return node;
    }

    /**
     * The side menu's groups (getCategory with no parent): each channel (a seed gender) as a row
     * that opens its home, then its top categories, each holding its sub-categories, whose rows
     * open their goods in the channel. A category's group carries its channel's id, the channel
     * the menu turns to once one of the group's rows is picked.
     */
    static JSONArray channelMenu(ShopState state) {
        JSONArray groups = new JSONArray();
        for (Object g : state.table("genders")) {
            JSONObject gender = (JSONObject) g;
            String channel = gender.getString("id");
            JSONObject home = new JSONObject(true);
            home.put("channel", channel);
            groups.add(menuRow(channel, gender.getString("title"), gender.getString("name"),
                    "/img/channel-" + channel + ".png", jump("go.home", home)));
            for (JSONObject top : state.where("categories", "parent", "0")) {
                if (!inList(top.getString("gender"), channel)) {
                    continue;
                }
                JSONObject group = menuRow(channel, top.getString("name"), gender.getString("name"),
                        "/img/category-" + top.getString("id") + ".png", null);
                JSONArray sub = new JSONArray();
                for (JSONObject row : state.where("categories", "parent", top.getString("id"))) {
                    JSONObject goods = new JSONObject(true);
                    goods.put("actiontype", "1");
                    goods.put("title", row.getString("name"));
                    goods.put("msort", top.getString("id"));
                    goods.put("misort", row.getString("id"));
                    goods.put("gender", channel);
                    JSONObject item = menuRow(row.getString("id"), row.getString("name"), gender.getString("name"),
                            "/img/category-" + row.getString("id") + ".png", jump("go.list", goods));
                    item.put("id", row.getIntValue("id"));
                    sub.add(item);
                }
                group.put("sub", sub);
                groups.add(group);
            }
        }
        return groups;
    }

    private static JSONObject menuRow(String id, String name, String nameEn, String icon, String url) {
        JSONObject row = new JSONObject(true);
        row.put("id", id);
        row.put("sort_name", name);
        row.put("sort_name_en", nameEn);
        row.put("sort_ico", icon);
        row.put("sort_url", url);
        return row;
    }

    /** A link that opens {@code action} with {@code params} in the app. */
    private static String jump(String action, JSONObject params) {
        JSONObject jump = new JSONObject(true);
        jump.put("action", action);
        jump.put("params", params);
        return "http://m.shop.example?openby:yohobuy=" + jump.toJSONString();
    }

    /** The products of a category or of any of its sub-categories. */
    private static List<JSONObject> inCategory(ShopState state, String category) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object p : state.table("products")) {
            JSONObject product = (JSONObject) p;
            if (underCategory(state, product, category)) {
                rows.add(product);
            }
        }
        return rows;
    }

    private static boolean underCategory(ShopState state, JSONObject product, String category) {
        String own = product.getString("category");
        if (own.equals(category)) {
            return true;
        }
        JSONObject row = state.find("categories", "id", own);
        return row != null && category.equals(row.getString("parent"));
    }

    /**
     * The search words: hot terms the brands with goods (most goods first), guess terms the
     * sub-categories with goods, and the default term (the search box's hint) the brand of the
     * newest product; each finds goods through the keyword search.
     */
    private Object searchTerms(ShopRequest request) {
        ShopState state = ShopServer.start().state();
        List<JSONObject> brands = brandsWithGoods(state);
        JSONArray hot = new JSONArray();
        for (JSONObject brand : brands) {
            hot.add(term(brand.getString("name")));
        }
        JSONArray guess = new JSONArray();
        for (Object c : state.table("categories")) {
            JSONObject category = (JSONObject) c;
            if (!"0".equals(category.getString("parent")) && !inCategory(state, category.getString("id")).isEmpty()) {
                guess.add(category.getString("name"));
            }
        }
        JSONArray defaults = new JSONArray();
        JSONObject newest = null;
        for (Object p : state.table("products")) {
            JSONObject product = (JSONObject) p;
            if (newest == null || product.getString("created").compareTo(newest.getString("created")) > 0) {
                newest = product;
            }
        }
        JSONObject brand = newest == null ? null : state.find("brands", "id", newest.getString("brand"));
        if (brand != null) {
            defaults.add(term(brand.getString("name")));
        }
        JSONObject data = new JSONObject(true);
        data.put("hotTerms", hot);
        data.put("guessTerms", guess);
        data.put("defaultTerms", defaults);
        return data;
    }

    /**
     * The search box's suggestions while typing: the brand, category and product names holding
     * the typed text, each with the count of goods its keyword search finds; none without goods.
     */
    private Object suggestions(ShopRequest request) {
        ShopState state = ShopServer.start().state();
        String typed = request.param("keyword", "").trim().toLowerCase(Locale.ROOT);
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String table : new String[] {"brands", "categories", "products"}) {
            for (Object r : typed.isEmpty() ? new JSONArray() : state.table(table)) {
                String name = ((JSONObject) r).getString("name");
                if (name.toLowerCase(Locale.ROOT).contains(typed) && !counts.containsKey(name)) {
                    int count = 0;
                    for (Object p : state.table("products")) {
                        count += matches(state, (JSONObject) p, name.toLowerCase(Locale.ROOT)) ? 1 : 0;
                    }
                    if (count > 0) {
                        counts.put(name, count);
                    }
                }
            }
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            JSONObject keyword = new JSONObject(true);
            keyword.put("keyword", entry.getKey());
            keyword.put("count", String.valueOf(entry.getValue()));
            list.add(keyword);
        }
        return list;
    }

    /** The hot brands (the brand list's hot search): the brands with goods, most goods first. */
    private Object hotBrands(ShopRequest request) {
        ShopState state = ShopServer.start().state();
        List<JSONObject> brands = brandsWithGoods(state);
        JSONArray list = new JSONArray();
        for (JSONObject brand : brands) {
            JSONObject hot = new JSONObject(true);
            hot.put("brandId", brand.getIntValue("id"));
            hot.put("brandName", brand.getString("name"));
            list.add(hot);
        }
        return list;
    }

    /** The brands that have goods, most goods first. */
    private static List<JSONObject> brandsWithGoods(ShopState state) {
        List<JSONObject> brands = new ArrayList<>();
        for (Object b : state.table("brands")) {
            if (!state.where("products", "brand", ((JSONObject) b).getString("id")).isEmpty()) {
                brands.add((JSONObject) b);
            }
        }
        brands.sort(Comparator.comparingInt(b -> -state.where("products", "brand", b.getString("id")).size()));
        return brands;
    }

    private static JSONObject term(String content) {
        JSONObject term = new JSONObject(true);
        term.put("content", content);
        return term;
    }

    // ------------------------------------------------------------------ brands

    /**
     * The brands of a channel (yh_channel: a seed gender; empty for all), grouped by the first
     * letter of their names, with the newest and the hottest of them.
     */
    private Object allBrands(ShopRequest request) {
        ShopState state = ShopServer.start().state();
        String channel = request.param("yh_channel", "");
        JSONObject letters = new JSONObject(true);
        JSONArray all = new JSONArray();
        for (Object b : state.table("brands")) {
            JSONObject brand = (JSONObject) b;
            boolean inChannel = channel.isEmpty();
            for (JSONObject product : state.where("products", "brand", brand.getString("id"))) {
                inChannel |= channel.equals(product.getString("gender"));
            }
            if (!inChannel) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("id", brand.getString("id"));
            row.put("brand_name", brand.getString("name"));
            row.put("brand_ico", brand.getString("logo"));
            row.put("brand_domain", brand.getString("domain"));
            row.put("is_hot", "N");
            row.put("is_show_new", "N");
            // type 0 opens the brand's product list, type 2 the brand's store (its shop_id), of
            // template 1, the app's native store.
            row.put("type", brand.getBooleanValue("store") ? "2" : "0");
            row.put("shop_id", brand.getBooleanValue("store") ? brand.getString("id") : "");
            row.put("shop_template_type", brand.getBooleanValue("store") ? "1" : "");
            String letter = brand.getString("name").substring(0, 1).toUpperCase(Locale.ROOT);
            if (!letters.containsKey(letter)) {
                letters.put(letter, new JSONArray());
            }
            letters.getJSONArray(letter).add(row);
            all.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("all_list", letters);
        data.put("new_list", all);
        data.put("hot_list", all);
        return data;
    }

    /**
     * The star brand screen's tab of a brand type (seed "brandTypes": its name and brands) in a
     * channel (yh_channel 1 or 2: the brands with goods of that gender; else all): a row a brand,
     * titled with its name, whose banner (its logo) opens the brand's page.
     */
    private Object starBrands(ShopRequest request) throws ApiError {
        ShopState state = ShopServer.start().state();
        JSONObject type = state.find("brandTypes", "id", request.required("brand_type"));
        if (type == null) {
            throw new ApiError(404, "no such brand type");
        }
        String channel = request.param("yh_channel", "");
        JSONArray rows = new JSONArray();
        for (Object id : type.getJSONArray("brands")) {
            JSONObject brand = state.find("brands", "id", id);
            boolean inChannel = !channel.equals("1") && !channel.equals("2");
            for (JSONObject product : state.where("products", "brand", id)) {
                inChannel |= channel.equals(product.getString("gender"));
            }
            if (brand == null || !inChannel) {
                continue;
            }
            JSONObject banner = new JSONObject(true);
            banner.put("src", brand.getString("logo"));
            banner.put("title", brand.getString("intro"));
            banner.put("url", "http://m.shop.example?openby:yohobuy={\"action\":\"go.brand\",\"params\":{\"brand_id\":\""
                    + brand.getString("id") + "\"}}");
            JSONObject row = new JSONObject(true);
            row.put("brand_title", brand.getString("name"));
            row.put("data", new JSONArray(new ArrayList<Object>(Arrays.asList(banner))));
            rows.add(row);
        }
        JSONObject template = new JSONObject(true);
        template.put("template_name", type.getString("name"));
        template.put("data", rows);
        JSONObject body = new JSONObject(true);
        body.put("head", new JSONArray());
        body.put("list", new JSONArray(new ArrayList<Object>(Arrays.asList(template))));
        body.put("foot", new JSONArray());
        JSONObject data = new JSONObject(true);
        data.put("brand_type", type.getString("id"));
        data.put("brand_type_name", type.getString("name"));
        data.put("data", body);
        return data;
    }

    /** A brand's store (shop N is the store of brand N, as allBrandList sends it): its name, logo and intro. */
    private Object shopIntro(ShopRequest request) throws ApiError {
        JSONObject brand = ShopServer.start().state().find("brands", "id", request.required("shop_id"));
        if (brand == null || !brand.getBooleanValue("store")) {
            throw new ApiError(404, "no such shop");
        }
        JSONObject data = new JSONObject(true);
        data.put("shops_id", brand.getString("id"));
        data.put("shop_name", brand.getString("name"));
        data.put("shop_domain", brand.getString("domain"));
        data.put("shop_logo", brand.getString("logo"));
        data.put("shop_intro", brand.getString("intro"));
        data.put("shop_template_type", "1");
        data.put("mult_brand_shop_type", "1");
        return data;
    }

    /** A brand's page head: its name, logo and introduction, and whether the account follows it. */
    private Object brandIntro(ShopRequest request) throws ApiError {
        JSONObject brand = ShopServer.start().state().find("brands", "id", request.required("brand_id"));
        if (brand == null) {
            throw new ApiError(404, "no such brand");
        }
        JSONObject data = new JSONObject(true);
        data.put("brand_id", brand.getString("id"));
        data.put("brand_name", brand.getString("name"));
        data.put("brand_domain", brand.getString("domain"));
        data.put("brand_ico", brand.getString("logo"));
        data.put("brand_intro", brand.getString("intro"));
        JSONObject account = request.account();
        boolean followed = account != null && ShopServer.start().state().where("favorites", "uid", account.getString("uid"))
                .stream().anyMatch(row -> brand.getString("id").equals(row.getString("brand")));
        data.put("is_favorite", followed ? "Y" : "N");
        return data;
    }

    // ------------------------------------------------------------------ photo search

    /**
     * The picture upload host (multipart "fileData" to its root, no method; the app's fixed host
     * reaches the stand-in through the proxy; the photo search and the share order send their
     * pictures here): the picture is kept and its address answered in data.imagesList.
     */
    private Object pictureUpload(ShopRequest request) throws ApiError {
        JSONObject upload = PictureArea.keep(request);
        JSONObject data = new JSONObject(true);
        data.put("imagesList", new JSONArray(new ArrayList<Object>(Arrays.asList(upload.getString("url")))));
        return data;
    }

    /**
     * The photo search of an uploaded picture (its url): the goods that come in the colour nearest
     * to the picture's average colour (among the colours of the goods the stand-in knows by name),
     * and the other goods as the ones the user may like.
     */
    private Object photoSearch(ShopRequest request) throws Exception {
        ShopState state = ShopServer.start().state();
        JSONObject upload = state.find("uploads", "url", request.required("url"));
        BufferedImage picture = upload == null || upload.getString("picture") == null ? null
                : ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(upload.getString("picture"))));
        if (picture == null) {
            throw new ApiError(404, "no such picture");
        }
        long[] sum = new long[3];
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int rgb = picture.getRGB(x, y);
                sum[0] += rgb >> 16 & 0xFF;
                sum[1] += rgb >> 8 & 0xFF;
                sum[2] += rgb & 0xFF;
            }
        }
        long pixels = (long) picture.getWidth() * picture.getHeight();
        String nearest = null;
        long best = Long.MAX_VALUE;
        for (Object p : state.table("products")) {
            for (Object c : ((JSONObject) p).getJSONArray("colors")) {
                int[] rgb = COLOURS.get(((JSONObject) c).getString("name"));
                long distance = 0;
                for (int i = 0; rgb != null && i < 3; i++) {
                    distance += (sum[i] / pixels - rgb[i]) * (sum[i] / pixels - rgb[i]);
                }
                if (rgb != null && distance < best) {
                    best = distance;
                    nearest = ((JSONObject) c).getString("name");
                }
            }
        }
        List<JSONObject> matches = new ArrayList<>();
        List<JSONObject> others = new ArrayList<>();
        for (Object p : state.table("products")) {
            boolean match = false;
            for (Object c : ((JSONObject) p).getJSONArray("colors")) {
                match |= ((JSONObject) c).getString("name").equals(nearest);
            }
            (match ? matches : others).add((JSONObject) p);
        }
        JSONObject data = new JSONObject(true);
        data.put("photoListData", photoList(state, matches));
        data.put("youLikeData", photoList(state, others));
        return data;
    }

    private static JSONObject photoList(ShopState state, List<JSONObject> products) {
        JSONArray list = new JSONArray();
        for (JSONObject product : products) {
            list.add(listItem(state, product));
        }
        JSONObject page = new JSONObject(true);
        page.put("page", 1);
        page.put("page_size", products.size());
        page.put("page_total", 1);
        page.put("total", products.size());
        page.put("product_list", list);
        return page;
    }

    // ------------------------------------------------------------------ product lists

    /** A product list: the request's filters, its order, its page, and the filter options. */
    private Object productList(ShopRequest request) {
        ShopState state = ShopServer.start().state();
        List<JSONObject> rows = filtered(state, request);
        // the channel of the screen that asks (the category tab's gender): a seed gender keeps the
        // list to its goods, as the brand lists are kept
        JSONObject channel = state.find("genders", "id", request.param("yh_channel", ""));
        rows.removeIf(product -> channel != null && !channel.getString("id").equals(product.getString("gender")));
        rows.sort(order(request.param("order", "")));
        int limit = request.intParam("limit", 20);
        int page = request.intParam("page", 1);
        JSONObject data = new JSONObject(true);
        data.put("total", rows.size());
        data.put("page", page);
        data.put("page_total", ShopState.pageCount(rows.size(), limit));
        JSONArray list = new JSONArray();
        for (JSONObject product : ShopState.page(rows, page, limit)) {
            list.add(listItem(state, product));
        }
        data.put("product_list", list);
        data.put("filter", filterOptions(state, rows));
        return data;
    }

    /** The seed's products that pass every filter the request carries. */
    static List<JSONObject> filtered(ShopState state, ShopRequest request) {
        String misort = request.param("misort", "");
        String msort = request.param("msort", "");
        String brand = request.param("brand", "");
        // the all-channels filter (AppConfig's null genderFilter, as the membership's list sends it): "null"
        String gender = "null".equals(request.param("gender")) ? "" : request.param("gender", "");
        String keyword = request.param("query", "").trim().toLowerCase(Locale.ROOT);
        String size = request.param("size", "");
        String color = request.param("color", "");
        String price = request.param("price", "");
        String shop = request.param("shop_id", "");
        JSONObject pool = state.find("pools", "id", request.param("productPool", ""));
        List<JSONObject> rows = new ArrayList<>();
        for (Object p : state.table("products")) {
            JSONObject product = (JSONObject) p;
            if (!misort.isEmpty() && !inList(misort, product.getString("category"))
                    || misort.isEmpty() && !msort.isEmpty() && !anyCategory(state, product, msort)
                    || !brand.isEmpty() && !inList(brand, product.getString("brand"))
                    || !shop.isEmpty() && !shop.equals(product.getString("brand"))
                    || !gender.isEmpty() && !inList(gender, product.getString("gender"))
                    || !keyword.isEmpty() && !matches(state, product, keyword)
                    || !size.isEmpty() && !hasVariant(product, "sizes", size)
                    || !color.isEmpty() && !hasVariant(product, "colors", color)
                    || !price.isEmpty() && !inRange(product.getDoubleValue("salePrice"), price)
                    || pool != null && !pool.getJSONArray("products").contains(product.getString("id"))) {
                continue;
            }
            rows.add(product);
        }
        return rows;
    }

    static boolean anyCategory(ShopState state, JSONObject product, String categories) {
        for (String category : categories.split(",")) {
            if (underCategory(state, product, category.trim())) {
                return true;
            }
        }
        return false;
    }

    /** A keyword matches the product's name, its brand's name or its category's name. */
    private static boolean matches(ShopState state, JSONObject product, String keyword) {
        JSONObject brand = state.find("brands", "id", product.getString("brand"));
        JSONObject category = state.find("categories", "id", product.getString("category"));
        String text = product.getString("name") + " " + (brand == null ? "" : brand.getString("name"))
                + " " + (category == null ? "" : category.getString("name"));
        return text.toLowerCase(Locale.ROOT).contains(keyword);
    }

    /** Whether a colour ("colors") or a size ("sizes", by name) of the product is in {@code ids}. */
    private static boolean hasVariant(JSONObject product, String kind, String ids) {
        for (Object c : product.getJSONArray("colors")) {
            JSONObject color = (JSONObject) c;
            if (kind.equals("colors") && inList(ids, color.getString("id"))) {
                return true;
            }
            for (Object s : kind.equals("sizes") ? color.getJSONArray("sizes") : new JSONArray()) {
                if (inList(ids, sizeId((JSONObject) s))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A size's filter id: its name, so that "M" of one product is "M" of another. */
    private static String sizeId(JSONObject size) {
        return size.getString("name");
    }

    private static boolean inRange(double value, String range) {
        String[] bounds = range.split(",");
        try {
            return value >= Double.parseDouble(bounds[0].trim())
                    && (bounds.length < 2 || value <= Double.parseDouble(bounds[1].trim()));
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** s_p: sale price, s_t: shelf date (newest first when desc), p_d: discount; else the seed's order. */
    static Comparator<JSONObject> order(String order) {
        Comparator<JSONObject> by;
        if (order.startsWith("s_p")) {
            by = Comparator.comparingDouble(p -> p.getDoubleValue("salePrice"));
        } else if (order.startsWith("s_t")) {
            by = Comparator.comparing(p -> p.getString("created"));
        } else if (order.startsWith("p_d")) {
            by = Comparator.comparingDouble(p -> p.getDoubleValue("salePrice") / p.getDoubleValue("price"));
        } else {
            return (a, b) -> 0;
        }
        return order.endsWith("_desc") ? by.reversed() : by;
    }

    /** A product as the lists read it (BrandGoodsList, the search result parser). */
    static JSONObject listItem(ShopState state, JSONObject product) {
        JSONObject brand = state.find("brands", "id", product.getString("brand"));
        int stock = 0;
        for (Object c : product.getJSONArray("colors")) {
            for (Object s : ((JSONObject) c).getJSONArray("sizes")) {
                stock += ((JSONObject) s).getIntValue("stock");
            }
        }
        JSONObject item = new JSONObject(true);
        item.put("product_id", product.getString("id"));
        item.put("product_skn", product.getString("skn"));
        item.put("product_name", product.getString("name"));
        item.put("brand_id", product.getString("brand"));
        item.put("brand_name", brand == null ? "" : brand.getString("name"));
        item.put("brand_domain", brand == null ? "" : brand.getString("domain"));
        item.put("gender", product.getString("gender"));
        item.put("default_images", product.getString("image"));
        item.put("market_price", price(product.getDoubleValue("price")));
        item.put("sales_price", price(product.getDoubleValue("salePrice")));
        // A member's price: the sale price less the discount of the level ("vipLevels"), if it has one.
        for (int level = 1; level <= 3; level++) {
            JSONObject vip = state.find("vipLevels", "level", String.valueOf(level));
            double discount = vip == null || !vip.containsKey("discount") ? 1 : vip.getDoubleValue("discount");
            item.put("vip" + level + "_price", price(Math.round(product.getDoubleValue("salePrice") * discount * 100) / 100.0));
        }
        item.put("is_discount", product.getDoubleValue("salePrice") < product.getDoubleValue("price") ? "Y" : "N");
        item.put("is_new", "N");
        item.put("is_soon_sold_out", stock > 0 && stock <= 2 ? "Y" : "N");
        item.put("storage_num", String.valueOf(stock));
        item.put("status", "1");
        return item;
    }

    private static String price(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** The filter options of a list: the brands, colours, sizes, price ranges and genders it holds. */
    static JSONObject filterOptions(ShopState state, List<JSONObject> rows) {
        Map<String, JSONObject> brands = new LinkedHashMap<>();
        Map<String, JSONObject> colors = new LinkedHashMap<>();
        Map<String, JSONObject> sizes = new LinkedHashMap<>();
        JSONObject genders = new JSONObject(true);
        for (JSONObject product : rows) {
            JSONObject brand = state.find("brands", "id", product.getString("brand"));
            if (brand != null && !brands.containsKey(brand.getString("id"))) {
                JSONObject b = new JSONObject(true);
                b.put("id", brand.getString("id"));
                b.put("brand_name", brand.getString("name"));
                b.put("brand_ico", brand.getString("logo"));
                b.put("brand_domain", brand.getString("domain"));
                b.put("brand_alif", brand.getString("name").substring(0, 1));
                b.put("is_hot", "N");
                brands.put(brand.getString("id"), b);
            }
            for (Object c : product.getJSONArray("colors")) {
                JSONObject color = (JSONObject) c;
                JSONObject option = new JSONObject(true);
                option.put("color_id", color.getString("id"));
                option.put("color_name", color.getString("name"));
                colors.putIfAbsent(color.getString("id"), option);
                for (Object s : color.getJSONArray("sizes")) {
                    JSONObject size = new JSONObject(true);
                    size.put("size_id", sizeId((JSONObject) s));
                    size.put("size_name", ((JSONObject) s).getString("name"));
                    sizes.putIfAbsent(sizeId((JSONObject) s), size);
                }
            }
            JSONObject gender = state.find("genders", "id", product.getString("gender"));
            if (gender != null) {
                genders.put(gender.getString("id"), gender.getString("name"));
            }
        }
        JSONObject prices = new JSONObject(true);
        for (String[] range : PRICE_RANGES) {
            prices.put(range[0], range[1]);
        }
        JSONObject filter = new JSONObject(true);
        filter.put("brand", new JSONArray(new ArrayList<Object>(brands.values())));
        filter.put("color", new JSONArray(new ArrayList<Object>(colors.values())));
        filter.put("size", new JSONArray(new ArrayList<Object>(sizes.values())));
        filter.put("priceRange", prices);
        filter.put("gender", genders);
        return filter;
    }

    /** Whether the comma-separated {@code list} holds {@code value}. */
    static boolean inList(String list, String value) {
        return list != null && value != null && Arrays.asList(list.replace(" ", "").split(",")).contains(value);
    }
}
