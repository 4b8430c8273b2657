/*
 * Part of the shop servers' stand-in (see ShopServer): the guang (stroll) channel of the service
 * host (/guang/api/...): its channels, the articles of a channel, an article's comments (written
 * by the signed-in user), praise (counted per device) and collect (per user), the user's collected articles, following
 * an article's author; and the guang H5 pages: an article as a plain page with links to its tags,
 * and a tag's page listing the articles of that tag.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class GuangArea implements ShopServer.Area {

    private static final int PAGE = 10;

    @Override
    public void register(ShopServer server) {
        server.path("/guang/api/v1/category/get", r -> state().table("guangChannels"));
        server.path("/guang/api/v2/article/getList", GuangArea::articleList);
        server.path("/guang/api/v2/article/getTopList", r -> articlePage(r, new ArrayList<>(), 1));
        server.path("/guang/api/v1/comments/getList", GuangArea::commentList);
        server.path("/guang/api/v1/comments/add", GuangArea::addComment);
        server.path("/guang/api/v2/praise/setPraise", r -> praise(r, true));
        server.path("/guang/api/v2/praise/cancel", r -> praise(r, false));
        server.path("/guang/api/v1/favorite/setFavorite", r -> favor(r, true));
        server.path("/guang/api/v1/favorite/cancelFavorite", r -> favor(r, false));
        server.path("/guang/api/v1/favorite/getUserFavArticleList", GuangArea::favorites);
        server.path("/guang/api/v2/article/getSimpleArticleList", GuangArea::simpleList);
        server.path("/guang/info/index", GuangArea::articlePage);
        server.path("/guang/tags/index", GuangArea::tagPage);
    }

    private static ShopState state() {
        return ShopServer.start().state();
    }

    private static JSONObject article(ShopRequest r) throws ApiError {
        JSONObject article = state().find("articles", "id", r.required("article_id"));
        if (article == null) {
            throw new ApiError(404, "no article " + r.param("article_id"));
        }
        return article;
    }

    /** The articles of a channel ("0": every channel), newest first, a page of ten. */
    private static JSONObject articleList(ShopRequest r) {
        String channel = r.param("sort_id", "0");
        List<JSONObject> articles = new ArrayList<>();
        for (Object row : state().table("articles")) {
            JSONObject article = (JSONObject) row;
            if ("0".equals(channel) || channel.equals(article.getString("category"))) {
                articles.add(article);
            }
        }
        articles.sort(Comparator.comparingLong((JSONObject a) -> CommunityArea.millis(a.getString("published"))).reversed());
        return articlePage(r, articles, r.intParam("page", 1));
    }

    private static JSONObject articlePage(ShopRequest r, List<JSONObject> articles, int page) {
        JSONArray list = new JSONArray();
        for (JSONObject article : ShopState.page(articles, page, PAGE)) {
            list.add(item(r, article));
        }
        JSONObject lists = new JSONObject(true);
        lists.put("artList", list);
        lists.put("adlist", new JSONArray());
        JSONObject data = new JSONObject(true);
        data.put("page", page);
        data.put("total", articles.size());
        data.put("totalPage", ShopState.pageCount(articles.size(), PAGE));
        data.put("list", lists);
        data.put("gender", r.param("gender", ""));
        return data;
    }

    /** An article as the guang lists read it (ArticleTab.AdItem). */
    private static JSONObject item(ShopRequest r, JSONObject article) {
        JSONObject channel = state().find("guangChannels", "id", article.getString("category"));
        boolean praised = article.getJSONArray("praisers").contains(r.param("udid", ""));
        JSONObject item = new JSONObject(true);
        item.put("id", article.getString("id"));
        item.put("title", article.getString("title"));
        item.put("intro", article.getString("intro"));
        item.put("src", article.getString("image"));
        item.put("publish_time", article.getString("published"));
        item.put("category_id", article.getString("category"));
        item.put("category_name", channel == null ? "" : channel.getString("name"));
        item.put("views_num", String.valueOf(article.getIntValue("views")));
        item.put("praise_num", String.valueOf(article.getIntValue("praise")));
        item.put("isPraise", praised ? "Y" : "N");
        item.put("praise", praised);
        JSONObject account = r.account();
        item.put("isFavor", account != null && article.getJSONArray("collectors").contains(account.getString("uid")) ? "Y" : "N");
        item.put("url", articleLink(article, false));
        JSONObject author = new JSONObject(true);
        author.put("name", article.getString("author"));
        author.put("author_id", article.getString("authorId"));
        item.put("author", author);
        item.put("author_id", article.getString("authorId"));
        item.put("isConcern", account != null && follows(account).contains(article.getString("authorId")) ? "Y" : "N");
        return item;
    }

    /** A page of an article's comments, oldest first (CommentListResponse). */
    private static JSONObject commentList(ShopRequest r) throws ApiError {
        JSONArray comments = article(r).getJSONArray("comments");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < comments.size(); i++) {
            rows.add(comments.getJSONObject(i));
        }
        int limit = r.intParam("limit", PAGE);
        JSONArray list = new JSONArray();
        for (JSONObject comment : ShopState.page(rows, r.intParam("page", 1), limit)) {
            JSONObject account = state().find("accounts", "uid", comment.getString("uid"));
            JSONObject item = new JSONObject(true);
            item.put("username", account == null ? "" : account.getString("nickname"));
            item.put("avator", account == null ? "" : account.getString("head"));
            item.put("create_time", comment.getString("created"));
            item.put("content", comment.getString("content"));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("total", rows.size());
        data.put("total_page", ShopState.pageCount(rows.size(), limit));
        return data;
    }

    /** A comment of the signed-in user; the app sends its text URL-encoded. */
    private static Object addComment(ShopRequest r) throws ApiError {
        JSONObject account = r.user();
        JSONObject article = article(r);
        String content = URLDecoder.decode(r.required("content"), StandardCharsets.UTF_8).trim();
        if (content.isEmpty()) {
            throw new ApiError(400, "empty comment");
        }
        JSONArray comments = article.getJSONArray("comments");
        JSONObject comment = new JSONObject(true);
        comment.put("id", String.valueOf(comments.size() + 1));
        comment.put("uid", account.getString("uid"));
        comment.put("content", content);
        comment.put("created", CommunityArea.now());
        comments.add(comment);
        return null;
    }

    /**
     * Praise by device (udid, empty where the device gives none), as the app sends it signed in
     * or not; answers the new count.
     */
    private static Object praise(ShopRequest r, boolean add) throws ApiError {
        JSONObject article = article(r);
        String udid = r.param("udid", "");
        JSONArray praisers = article.getJSONArray("praisers");
        if (add && !praisers.contains(udid)) {
            praisers.add(udid);
            article.put("praise", article.getIntValue("praise") + 1);
        } else if (!add && praisers.remove(udid)) {
            article.put("praise", Math.max(0, article.getIntValue("praise") - 1));
        }
        return article.getIntValue("praise");
    }

    /**
     * Collect (favorite) an article, or cancel it, for the signed-in user; the same call with
     * "author_id" instead follows (or unfollows) the author.
     */
    private static Object favor(ShopRequest r, boolean add) throws ApiError {
        String uid = r.user().getString("uid");
        if (r.param("author_id") != null) {
            JSONArray follows = follows(r.user());
            String author = r.required("author_id");
            if (add && !follows.contains(author)) {
                follows.add(author);
            } else if (!add) {
                follows.remove(author);
            }
            return null;
        }
        JSONArray collectors = article(r).getJSONArray("collectors");
        if (add && !collectors.contains(uid)) {
            collectors.add(uid);
        } else if (!add) {
            collectors.remove(uid);
        }
        return null;
    }

    /** The signed-in user's collected articles, newest first, a page of "limit" (ArticleListResponse). */
    private static JSONObject favorites(ShopRequest r) throws ApiError {
        String uid = r.user().getString("uid");
        List<JSONObject> articles = new ArrayList<>();
        for (Object row : state().table("articles")) {
            JSONObject article = (JSONObject) row;
            if (article.getJSONArray("collectors").contains(uid)) {
                articles.add(article);
            }
        }
        articles.sort(Comparator.comparingLong((JSONObject a) -> CommunityArea.millis(a.getString("published"))).reversed());
        int limit = r.intParam("limit", PAGE);
        JSONArray list = new JSONArray();
        for (JSONObject article : ShopState.page(articles, r.intParam("page", 1), limit)) {
            JSONObject item = item(r, article);
            item.put("isDelete", "N");
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("data", list);
        data.put("totalPage", ShopState.pageCount(articles.size(), limit));
        return data;
    }

    /** The counts and the user's marks of the articles "articleIds" (comma-separated; StrollArticleInfo). */
    private static JSONObject simpleList(ShopRequest r) {
        JSONArray list = new JSONArray();
        for (String id : r.param("articleIds", "").split(",")) {
            JSONObject article = state().find("articles", "id", id);
            if (article != null) {
                JSONObject item = item(r, article);
                JSONObject info = new JSONObject(true);
                info.put("articleId", id);
                info.put("comment_num", String.valueOf(article.getJSONArray("comments").size()));
                info.put("isFavor", item.getString("isFavor"));
                info.put("isPraise", item.getString("isPraise"));
                info.put("praise_num", item.getString("praise_num"));
                info.put("publish_time", item.getString("publish_time"));
                info.put("views_num", item.getString("views_num"));
                list.add(info);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("artList", list);
        return data;
    }

    /** The guang authors an account follows (kept on the account row). */
    private static JSONArray follows(JSONObject account) {
        JSONArray follows = account.getJSONArray("guangFollows");
        if (follows == null) {
            follows = new JSONArray();
            account.put("guangFollows", follows);
        }
        return follows;
    }

    /** A link in the app's own scheme (go.h5, type 1: the article screen) to the article's page. */
    private static String articleLink(JSONObject article, boolean encoded) {
        String id = article.getString("id");
        String page = ShopServer.start().base() + "/guang/info/index?id=" + id;
        String action = "{\"action\":\"go.h5\",\"params\":{\"type\":\"1\",\"id\":\"" + id
                + "\",\"url\":\"" + page + "\"}}";
        return page + "&openby:yohobuy=" + (encoded ? URLEncoder.encode(action, StandardCharsets.UTF_8) : action);
    }

    /** A link in the app's own scheme (go.h5: the web page screen) to the page of {@code tag}. */
    private static String tagLink(String tag) {
        String page = ShopServer.start().base() + "/guang/tags/index?tag=" + URLEncoder.encode(tag, StandardCharsets.UTF_8);
        String action = "{\"action\":\"go.h5\",\"params\":{\"url\":\"" + page + "\"}}";
        return page + "&openby:yohobuy=" + URLEncoder.encode(action, StandardCharsets.UTF_8);
    }

    /** The article as a plain H5 page: its title, author, text and a link to each of its tags. */
    private static Object articlePage(ShopRequest r) throws ApiError {
        JSONObject article = state().find("articles", "id", r.required("id"));
        if (article == null) {
            throw new ApiError(404, "no article " + r.param("id"));
        }
        StringBuilder page = new StringBuilder("<html><head><title>").append(article.getString("title"))
                .append("</title></head><body><h1>").append(article.getString("title")).append("</h1><p>")
                .append(article.getString("author")).append("</p><p>").append(article.getString("intro")).append("</p><ul>");
        for (Object tag : tags(article)) {
            page.append("<li><a href=\"").append(tagLink((String) tag)).append("\">").append(tag).append("</a></li>");
        }
        return ShopServer.Reply.html(page.append("</ul></body></html>").toString());
    }

    /** The page of a tag: the articles that carry it, newest first, each a link to the article. */
    private static Object tagPage(ShopRequest r) throws ApiError {
        String tag = r.required("tag");
        List<JSONObject> articles = new ArrayList<>();
        for (Object row : state().table("articles")) {
            if (tags((JSONObject) row).contains(tag)) {
                articles.add((JSONObject) row);
            }
        }
        articles.sort(Comparator.comparingLong((JSONObject a) -> CommunityArea.millis(a.getString("published"))).reversed());
        StringBuilder page = new StringBuilder("<html><head><title>").append(tag).append("</title></head><body><h1>")
                .append(tag).append("</h1><ul>");
        for (JSONObject article : articles) {
            page.append("<li><a href=\"").append(articleLink(article, true)).append("\">").append(article.getString("title"))
                    .append("</a></li>");
        }
        return ShopServer.Reply.html(page.append("</ul></body></html>").toString());
    }

    private static JSONArray tags(JSONObject article) {
        JSONArray tags = article.getJSONArray("tags");
        return tags == null ? new JSONArray() : tags;
    }
}
