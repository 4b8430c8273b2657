/*
 * Part of the shop servers' stand-in (see ShopServer): the community (social host, path /social):
 * forums with their counts, posts and their comments, praise, publishing a post and its pictures,
 * a user's home (the user and the user's posts), the users who praised a post, the user's own
 * name, signature and avatar.
 * Times go out as milliseconds, the lists page by the "lastedTime" cursor the app sends back.
 */
package shopserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class CommunityArea implements ShopServer.Area {

    @Override
    public void register(ShopServer server) {
        server.method("app.social.getPostsInfo", r -> postInfo(r, post(r, r.required("postsId"))));
        server.method("app.social.getCommentList", r -> commentPage(r, post(r, r.required("postsId")), null));
        server.method("app.social.getFloorHostCommentList",
                r -> commentPage(r, post(r, r.required("postsId")), r.param("floorHostUid")));
        server.method("app.social.getCommentCount", r -> {
            JSONObject count = new JSONObject();
            count.put("count", comments(post(r, r.required("postId"))).size());
            return count;
        });
        server.method("app.social.browsePost", r -> {
            JSONObject post = post(r, r.required("postsId"));
            post.put("browse", post.getIntValue("browse") + 1);
            return null;
        });
        server.method("app.social.addComment", CommunityArea::addComment);
        server.method("app.social.addPostsPraise", r -> praise(r, true));
        server.method("app.social.canclePostsPraise", r -> praise(r, false));
        server.method("app.social.getPostsPraiseList", CommunityArea::praiseList);
        server.method("app.social.getNewForumCarouselInfo", CommunityArea::home);
        server.method("app.social.getHomePagePostList", r -> postPage(r, posts(r, null), "aFP_CmtMain"));
        server.method("app.social.getForumHeadInfo", CommunityArea::forumHead);
        server.method("app.social.getNewPostList", r -> postPage(r, posts(r, r.required("forumCode")), null));
        server.method("app.social.getHotPostList", r -> {
            List<JSONObject> posts = posts(r, r.required("forumCode"));
            posts.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("praise")).reversed());
            return postPage(r, posts, null);
        });
        server.method("app.social.getForum", CommunityArea::forumList);
        server.method("app.social.addPost", CommunityArea::addPost);
        server.method("app.social.getUserInfo", CommunityArea::userInfo);
        server.method("app.social.getMyPostList", r -> postPage(r, userPosts(r, r.required("uid")), null));
        server.method("app.social.updateUserInfo", CommunityArea::updateUserInfo);
        server.method("app.social.modifyHead", CommunityArea::modifyHead);
        server.method("app.social.modifyBgPic", CommunityArea::modifyBgPic);
        server.path("/social", CommunityArea::upload);
    }

    // ------------------------------------------------------------------ posts

    private static JSONObject post(ShopRequest r, String id) throws ApiError {
        JSONObject post = state(r).find("posts", "id", id);
        if (post == null) {
            throw new ApiError(404, "no post " + id);
        }
        return post;
    }

    private static ShopState state(ShopRequest r) {
        return ShopServer.start().state();
    }

    private static JSONArray comments(JSONObject post) {
        JSONArray comments = post.getJSONArray("comments");
        if (comments == null) {
            comments = new JSONArray();
            post.put("comments", comments);
        }
        return comments;
    }

    private static JSONObject forum(ShopRequest r, String code) {
        return state(r).find("forums", "code", code);
    }

    /** The post as the detail screen reads it (PostDetailInfo.PostDetail). */
    private static JSONObject postInfo(ShopRequest r, JSONObject post) {
        JSONObject forum = forum(r, post.getString("forum"));
        JSONObject data = new JSONObject(true);
        data.put("id", post.getString("id"));
        data.put("forumCode", post.getString("forum"));
        data.put("forumName", forum == null ? "" : forum.getString("name"));
        data.put("postsTitle", post.getString("title"));
        data.put("createTime", String.valueOf(millis(post.getString("created"))));
        data.put("praise", String.valueOf(post.getIntValue("praise")));
        data.put("browse", String.valueOf(post.getIntValue("browse")));
        data.put("yohobuyUid", post.getString("uid"));
        data.put("authorInfo", user(r, post.getString("uid")));
        data.put("blocks", blocks(post));
        JSONArray praiseUsers = new JSONArray();
        for (Object uid : praisers(post)) {
            praiseUsers.add(user(r, String.valueOf(uid)));
        }
        data.put("praiseUsers", praiseUsers);
        data.put("hasPraise", hasPraise(r, post) ? "Y" : "N");
        return data;
    }

    /** The text block, then an image block for each picture of the post. */
    private static JSONArray blocks(JSONObject post) {
        JSONArray blocks = new JSONArray();
        int order = 1;
        if (post.getString("content") != null) {
            blocks.add(block("text", post.getString("content"), null, order++, post));
        }
        JSONArray images = post.getJSONArray("images");
        for (int i = 0; images != null && i < images.size(); i++) {
            JSONObject image = images.getJSONObject(i);
            blocks.add(block("image", image.getString("url"), image.getString("size"), order++, post));
        }
        return blocks;
    }

    private static JSONObject block(String key, String content, String size, int order, JSONObject post) {
        JSONObject block = new JSONObject(true);
        block.put("templateKey", key);
        block.put("contentData", content);
        block.put("size", size);
        block.put("orderBy", String.valueOf(order));
        block.put("order", String.valueOf(order));
        block.put("postsId", post.getString("id"));
        return block;
    }

    private static JSONObject user(ShopRequest r, String uid) {
        JSONObject account = state(r).find("accounts", "uid", uid);
        JSONObject user = new JSONObject(true);
        user.put("uid", uid);
        user.put("nickName", account == null ? "" : account.getString("nickname"));
        user.put("headIcon", account == null ? "" : account.getString("head"));
        user.put("signature", account == null ? "" : account.getString("signature"));
        return user;
    }

    private static JSONArray praisers(JSONObject post) {
        JSONArray praisers = post.getJSONArray("praisers");
        if (praisers == null) {
            praisers = new JSONArray();
            post.put("praisers", praisers);
        }
        return praisers;
    }

    /** Whether the viewer praised the post: a user's home names the user by uid and its viewer by loginUid. */
    private static boolean hasPraise(ShopRequest r, JSONObject post) {
        JSONObject account = r.param("loginUid") == null ? r.account() : state(r).find("accounts", "uid", r.param("loginUid"));
        return account != null && praisers(post).contains(account.getString("uid"));
    }

    /** The posts of a forum (all when {@code forumCode} is null), newest first. */
    private static List<JSONObject> posts(ShopRequest r, String forumCode) {
        List<JSONObject> posts = new ArrayList<>();
        for (Object row : state(r).table("posts")) {
            JSONObject post = (JSONObject) row;
            if (forumCode == null || forumCode.equals(post.getString("forum"))) {
                posts.add(post);
            }
        }
        posts.sort(Comparator.comparingLong((JSONObject p) -> millis(p.getString("created"))).reversed());
        return posts;
    }

    /** A page of posts after the cursor "lastedTime" (the time of the last one shown; 0 at the start). */
    private static JSONObject postPage(ShopRequest r, List<JSONObject> posts, String from) {
        long cursor = Long.parseLong(r.param("lastedTime", "0"));
        int limit = r.intParam("limit", 10);
        JSONArray list = new JSONArray();
        for (JSONObject post : posts) {
            if (list.size() < limit && (cursor == 0 || millis(post.getString("created")) < cursor)) {
                list.add(listPost(r, post));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("lastedTime", list.isEmpty() ? String.valueOf(cursor)
                : list.getJSONObject(list.size() - 1).getString("createTime"));
        data.put("pageSize", String.valueOf(limit));
        data.put("total", String.valueOf(posts.size()));
        return data;
    }

    /** A post as the lists read it (PostList.Post). */
    private static JSONObject listPost(ShopRequest r, JSONObject post) {
        JSONObject forum = forum(r, post.getString("forum"));
        JSONObject item = new JSONObject(true);
        item.put("id", post.getString("id"));
        item.put("postsTitle", post.getString("title"));
        item.put("forumCode", post.getString("forum"));
        item.put("forumName", forum == null ? "" : forum.getString("name"));
        item.put("createTime", String.valueOf(millis(post.getString("created"))));
        item.put("updateTime", String.valueOf(millis(post.getString("created"))));
        item.put("praise", String.valueOf(post.getIntValue("praise")));
        item.put("comment", String.valueOf(comments(post).size()));
        item.put("browse", String.valueOf(post.getIntValue("browse")));
        item.put("hasPraise", hasPraise(r, post) ? "Y" : "N");
        item.put("status", "0");
        item.put("isForumTop", "0");
        item.put("isHot", "0");
        item.put("isIndexTop", "0");
        item.put("authorInfo", user(r, post.getString("uid")));
        item.put("blocks", blocks(post));
        item.put("praiseUsers", new JSONArray());
        return item;
    }

    private static Object praise(ShopRequest r, boolean add) throws ApiError {
        String uid = r.user().getString("uid");
        JSONObject post = post(r, r.required("postsId"));
        JSONArray praisers = praisers(post);
        if (add && !praisers.contains(uid)) {
            praisers.add(uid);
            post.put("praise", post.getIntValue("praise") + 1);
        } else if (!add && praisers.remove(uid)) {
            post.put("praise", Math.max(0, post.getIntValue("praise") - 1));
        }
        return null;
    }

    /** The users who praised a post, the latest first (LaudUserListResponse); all on one page. */
    private static JSONObject praiseList(ShopRequest r) throws ApiError {
        JSONArray praisers = praisers(post(r, r.required("postsId")));
        JSONArray list = new JSONArray();
        for (int i = praisers.size() - 1; i >= 0; i--) {
            list.add(user(r, praisers.getString(i)));
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("lastedTime", r.param("lastedTime", "0"));
        data.put("pageSize", String.valueOf(list.size()));
        data.put("total", String.valueOf(list.size()));
        return data;
    }

    /** A user's posts, newest first (a user's home). */
    private static List<JSONObject> userPosts(ShopRequest r, String uid) {
        List<JSONObject> posts = posts(r, null);
        posts.removeIf(p -> !uid.equals(p.getString("uid")));
        return posts;
    }

    /** A user's home header (UserInfo.UserInfoData). */
    private static JSONObject userInfo(ShopRequest r) throws ApiError {
        JSONObject account = state(r).find("accounts", "uid", r.required("uid"));
        if (account == null) {
            throw new ApiError(404, "no user " + r.param("uid"));
        }
        JSONObject data = new JSONObject(true);
        data.put("nickName", account.getString("nickname"));
        data.put("signature", account.getString("signature"));
        data.put("headIco", account.getString("head"));
        data.put("backgroundImage", account.getOrDefault("background", ""));
        return data;
    }

    /** The signed-in user's community name and signature (the account's nickname and signature). */
    private static Object updateUserInfo(ShopRequest r) throws ApiError {
        JSONObject account = r.user();
        account.put("nickname", r.required("nickName").trim());
        account.put("signature", r.param("signature", ""));
        return null;
    }

    // ------------------------------------------------------------------ comments

    /** A page of comments, oldest first, after the cursor "lastedTime"; of one author when {@code uid} is given. */
    private static JSONObject commentPage(ShopRequest r, JSONObject post, String uid) {
        long cursor = Long.parseLong(r.param("lastedTime", "0"));
        int limit = r.intParam("limit", 10);
        JSONArray all = comments(post);
        JSONArray list = new JSONArray();
        int total = 0;
        for (int i = 0; i < all.size(); i++) {
            JSONObject comment = all.getJSONObject(i);
            if (uid != null && !uid.equals(comment.getString("uid"))) {
                continue;
            }
            total++;
            if (list.size() < limit && millis(comment.getString("created")) > cursor) {
                list.add(commentItem(r, post, comment));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        data.put("lastedTime", list.isEmpty() ? String.valueOf(cursor)
                : list.getJSONObject(list.size() - 1).getString("createTime"));
        data.put("pageSize", String.valueOf(limit));
        data.put("total", String.valueOf(total));
        return data;
    }

    /** One comment as the detail list reads it (Comment.CommentItem). */
    private static JSONObject commentItem(ShopRequest r, JSONObject post, JSONObject comment) {
        JSONObject item = new JSONObject(true);
        item.put("id", comment.getString("id"));
        item.put("postId", post.getString("id"));
        item.put("authorUid", comment.getString("uid"));
        item.put("createTime", String.valueOf(millis(comment.getString("created"))));
        item.put("status", "0");
        JSONObject postInfo = new JSONObject(true);
        postInfo.put("postId", post.getString("id"));
        postInfo.put("authorUid", post.getString("uid"));
        item.put("postInfo", postInfo);
        item.put("reply", user(r, comment.getString("uid")));
        if (comment.getString("replyTo") != null) {
            item.put("replyTo", user(r, comment.getString("replyTo")));
        }
        JSONArray blocks = new JSONArray();
        JSONObject text = new JSONObject(true);
        text.put("commentId", comment.getString("id"));
        text.put("templateKey", "text");
        text.put("contentData", comment.getString("content"));
        text.put("orderBy", "1");
        blocks.add(text);
        item.put("blocks", blocks);
        return item;
    }

    /** A comment of the signed-in user on a post, or a reply to another comment (cidTo its author). */
    private static Object addComment(ShopRequest r) throws ApiError {
        String uid = r.user().getString("uid");
        JSONObject post = post(r, r.required("postId"));
        String content = r.required("content");
        JSONArray comments = comments(post);
        long id = 1;
        for (int i = 0; i < comments.size(); i++) {
            id = Math.max(id, comments.getJSONObject(i).getLongValue("id") + 1);
        }
        JSONObject comment = new JSONObject(true);
        comment.put("id", String.valueOf(id));
        comment.put("uid", uid);
        comment.put("content", content);
        comment.put("created", now());
        if (r.param("commentId") != null && r.param("cidTo", "").length() > 0) {
            comment.put("commentId", r.param("commentId"));
            comment.put("replyTo", r.param("cidTo"));
        }
        comments.add(comment);
        return commentItem(r, post, comment);
    }

    // ------------------------------------------------------------------ forums

    /** The community home: each forum with its counts and its hottest and newest post. */
    private static JSONObject home(ShopRequest r) {
        JSONArray forums = new JSONArray();
        int order = 1;
        for (Object row : state(r).table("forums")) {
            JSONObject forum = (JSONObject) row;
            List<JSONObject> posts = posts(r, forum.getString("code"));
            JSONObject info = forumInfo(forum, posts);
            info.put("orderBy", String.valueOf(order++));
            if (!posts.isEmpty()) {
                info.put("newPost", homePost(r, posts.get(0)));
                posts.sort(Comparator.comparingInt((JSONObject p) -> p.getIntValue("praise")).reversed());
                info.put("hotPost", homePost(r, posts.get(0)));
            }
            forums.add(info);
        }
        JSONObject resources = new JSONObject(true);
        resources.put("advertList", new JSONArray());
        JSONObject notices = new JSONObject(true);
        notices.put("list", new JSONArray());
        resources.put("textNoticeList", notices);
        JSONObject data = new JSONObject(true);
        data.put("forumInfo", forums);
        data.put("resourceList", resources);
        return data;
    }

    private static JSONObject forumInfo(JSONObject forum, List<JSONObject> posts) {
        int comments = 0;
        int praise = 0;
        for (JSONObject post : posts) {
            comments += comments(post).size();
            praise += post.getIntValue("praise");
        }
        JSONObject info = new JSONObject(true);
        info.put("forumCode", forum.getString("code"));
        info.put("forumName", forum.getString("name"));
        info.put("forumDesc", forum.getString("intro"));
        info.put("forumPic", forum.getString("pic"));
        info.put("postsNum", String.valueOf(posts.size()));
        info.put("commentsNum", String.valueOf(comments));
        info.put("praiseNum", String.valueOf(praise));
        long dayAgo = System.currentTimeMillis() - 24L * 3600 * 1000;
        info.put("oneDayAddNum", String.valueOf(posts.stream()
                .filter(p -> millis(p.getString("created")) > dayAgo).count()));
        return info;
    }

    private static JSONObject homePost(ShopRequest r, JSONObject post) {
        JSONObject item = new JSONObject(true);
        item.put("postId", post.getString("id"));
        item.put("postsTitle", post.getString("title"));
        item.put("contentData", post.getString("content"));
        item.put("hasImgFlg", post.getJSONArray("images") == null ? "N" : "Y");
        item.put("user", user(r, post.getString("uid")));
        return item;
    }

    /** A forum's head: its name, intro, counts (PlateForumHeadInfo). */
    private static JSONObject forumHead(ShopRequest r) throws ApiError {
        JSONObject forum = forum(r, r.required("forumCode"));
        if (forum == null) {
            throw new ApiError(404, "no forum " + r.param("forumCode"));
        }
        JSONObject data = forumInfo(forum, posts(r, forum.getString("code")));
        JSONObject notices = new JSONObject(true);
        notices.put("list", new JSONArray());
        JSONObject resources = new JSONObject(true);
        resources.put("textNoticeList", notices);
        data.put("resourceList", resources);
        return data;
    }

    /** The forums a post can be published in (ForumListResponse.ForumInfo). */
    private static JSONArray forumList(ShopRequest r) {
        JSONArray list = new JSONArray();
        int order = 1;
        for (Object row : state(r).table("forums")) {
            JSONObject forum = (JSONObject) row;
            JSONObject info = new JSONObject(true);
            info.put("forumCode", forum.getString("code"));
            info.put("forumName", forum.getString("name"));
            info.put("forumDesc", forum.getString("intro"));
            info.put("forumPic", forum.getString("pic"));
            info.put("orderBy", String.valueOf(order++));
            list.add(info);
        }
        return list;
    }

    // ------------------------------------------------------------------ publishing

    /**
     * A new post of the signed-in user in a forum: title, text and the pictures uploaded before
     * (their urls and "WxH" sizes, comma-separated). The server's own check: text or a picture.
     */
    private static Object addPost(ShopRequest r) throws ApiError {
        String uid = r.user().getString("uid");
        String forumCode = r.required("forumCode");
        if (forum(r, forumCode) == null) {
            throw new ApiError(404, "no forum " + forumCode);
        }
        String content = r.param("contentData", "").trim();
        String images = r.param("images", "");
        if (content.isEmpty() && images.isEmpty()) {
            throw new ApiError(400, "empty post");
        }
        JSONObject post = new JSONObject(true);
        post.put("id", String.valueOf(state(r).nextId("posts")));
        post.put("forum", forumCode);
        post.put("uid", uid);
        post.put("title", r.param("postsTitle", ""));
        post.put("content", content);
        post.put("created", now());
        post.put("praise", 0);
        post.put("comments", new JSONArray());
        if (!images.isEmpty()) {
            String[] urls = images.split(",");
            String[] sizes = r.param("sizes", "").split(",");
            JSONArray list = new JSONArray();
            for (int i = 0; i < urls.length; i++) {
                JSONObject image = new JSONObject(true);
                image.put("url", urls[i]);
                image.put("size", i < sizes.length ? sizes[i] : "");
                list.add(image);
            }
            post.put("images", list);
        }
        state(r).table("posts").add(post);
        JSONObject data = new JSONObject(true);
        data.put("postsId", post.getString("id"));
        return data;
    }

    /**
     * The picture upload (multipart "fileData" to the social host, no method): the upload is kept
     * with its bytes (PictureArea) and its address answered in data.imagesList. Other requests of
     * the social host with a method no handler knows end here too, and are answered as unknown.
     */
    private static Object upload(ShopRequest r) throws ApiError {
        if (r.part("fileData") == null) {
            System.out.println("shop stand-in: unknown method " + r.param("method"));
            throw new ApiError(400, "unknown method " + r.param("method"));
        }
        JSONObject data = new JSONObject(true);
        JSONArray list = new JSONArray();
        list.add(PictureArea.keep(r).getString("url"));
        data.put("imagesList", list);
        return data;
    }

    /** The signed-in user's new avatar (multipart "fileData"): kept as an upload, the account's head from then on. */
    private static Object modifyHead(ShopRequest r) throws ApiError {
        JSONObject account = r.user();
        account.put("head", PictureArea.keep(r).getString("url"));
        JSONObject data = new JSONObject(true);
        data.put("headIco", account.getString("head"));
        return data;
    }

    /** The signed-in user's new home background ("bgPic", the address of its upload): the account's from then on. */
    private static Object modifyBgPic(ShopRequest r) throws ApiError {
        JSONObject account = r.user();
        account.put("background", r.required("bgPic"));
        JSONObject data = new JSONObject(true);
        data.put("bgPic", account.getString("background"));
        return data;
    }

    // ------------------------------------------------------------------ times

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static long millis(String time) {
        try {
            return time == null ? 0 : new SimpleDateFormat(TIME).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }
}
