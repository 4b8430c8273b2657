package com.prirator.app.community.posts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.prirator.app.community.AppConfig;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * PostsDetailActivity, opened on a post, asks the social host (a server on loopback) for the post
 * and its first comment page, and the post's title and text reach the detail list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class PostsDetailActivityTest {

    private static final String POST = "{\"code\":200,\"message\":\"ok\",\"md5\":\"\",\"data\":{"
            + "\"id\":\"4711\",\"forumCode\":\"5\",\"forumName\":\"Talk\",\"postsTitle\":\"Loopback title\","
            + "\"authorInfo\":{\"uid\":\"9\",\"nickName\":\"Poster\"},"
            + "\"blocks\":[{\"templateKey\":\"text\",\"contentData\":\"Loopback content\",\"orderBy\":\"1\"}]}}";
    private static final String NO_COMMENTS = "{\"code\":200,\"message\":\"ok\",\"data\":null}";

    private HttpServer server;
    private String savedSocialUrl;
    private volatile String postQuery;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String query = exchange.getRequestURI().getRawQuery();
                boolean post = query != null && query.contains("method=app.social.getPostsInfo");
                if (post) {
                    postQuery = query;
                }
                byte[] body = (post ? POST : NO_COMMENTS).getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        savedSocialUrl = AppConfig.UrlConfig.socialUrl;
        AppConfig.UrlConfig.socialUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/social";
    }

    @After
    public void stopServer() {
        AppConfig.UrlConfig.socialUrl = savedSocialUrl;
        server.stop(0);
    }

    @Test
    public void postTitleAndContentReachTheList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostsDetailActivity.class)
                .putExtra("postId", "4711").putExtra("forumName", "Talk").putExtra("forumCode", "5");
        PostsDetailActivity activity = Robolectric.buildActivity(PostsDetailActivity.class, intent).setup().get();

        String tree = "";
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline && !tree.contains("\"Loopback content\"")) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            tree = Launcher.viewTree(activity.getWindow().getDecorView());
        }

        assertTrue("the post request reached the server", postQuery != null && postQuery.contains("postsId=4711"));
        assertTrue(tree, tree.contains("\"Loopback title\""));
        assertTrue(tree, tree.contains("\"Loopback content\""));
        assertEquals(2, ((PostsDetailFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content + 1)).getAdapter().getItemCount());
    }
}
