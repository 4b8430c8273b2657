/*
 * Two Robolectric tests of the post detail screen, each reaching it from the main screen's
 * community channel. Each test resets ShopServer, opens the community channel with
 * CommunityHomeTest's helpers, and taps seed post 4711's title. It then polls the detail
 * RecyclerView, swiping half a screen down per round, until an expected text shows or a deadline
 * passes. The first test checks the adapter's item count, scrolls back to the top for the post's
 * own texts, and follows the author's name to UserHomeActivity. The second adds a reply to the
 * post's comments in the server state before any screen opens.
 */
package com.prirator.app.community.posts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.prirator.R;
import com.prirator.app.community.home.CommunityHomeTest;
import com.prirator.app.community.personal.ui.UserHomeActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginFromMineTest;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

/**
 * From the main screen's community channel, a post's title opens PostsDetailActivity, which asks
 * the social host (the shop stand-in) for the post and its first comment page; the post's title,
 * text and the seed comment reach the detail list. The author's name opens the author's home
 * (UserHomeActivity) with the user and the user's posts. A reply shows its text as its writer typed it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class PostsDetailActivityTest {

    @Test
    public void postWithItsCommentAndTheAuthorsHome() throws Exception {
        // Resets the server so the seed post 4711 and its comment are what the detail screen
        // loads.
        ShopServer.start().reset();
        Activity main = CommunityHomeTest.openCommunity();
        CommunityHomeTest.waitFor(main, "\"Winter layers\"");
        CommunityHomeTest.tapOnList(CommunityHomeTest.postRow(main).findViewById(R.id.postslist_item_posts_title));
        PostsDetailActivity activity = LoginFromMineTest.started(PostsDetailActivity.class);

        // What the detail list shows, swiped down to its comments.
        String tree = "";
        // Allows 20 s of real time; each round sleeps 50 ms and idles the main looper 100 ms, so
        // pending requests and layout can complete.
        long deadline = System.currentTimeMillis() + 20000;
        View decor = activity.getWindow().getDecorView();
        RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.postsDetail_recycler)).getRefreshableView();
        // Each round replaces the tree with what currently shows rather than appending to it;
        // swiping stops once the list cannot scroll further down.
        while (System.currentTimeMillis() < deadline && !tree.contains("\"Nice colours.\"")) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
            if (list.canScrollVertically(1)) {
                Launcher.swipe(list, 0, -list.getHeight() / 2);
            }
            tree = Launcher.shownTree(decor);
        }

        // Looks up the fragment by the container id android.R.id.content + 1 and expects three
        // adapter items; the server log is the failure message, so a wrong count shows which
        // requests were made.
        assertEquals(ShopServer.start().log().toString(), 3, ((PostsDetailFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content + 1)).getAdapter().getItemCount());
        // The view tree is the failure message here, so a timeout shows what the screen did
        // display.
        assertTrue(Launcher.viewTree(decor), tree.contains("\"Nice colours.\""));
        // Makes up to 10 half-height swipes back to the top, where the post's title and text may
        // have scrolled out of view.
        for (int i = 0; i < 10 && list.canScrollVertically(-1); i++) {
            Launcher.swipe(list, 0, list.getHeight() / 2);
        }
        tree = Launcher.shownTree(decor);
        assertTrue(tree, tree.contains("\"Winter layers\""));
        assertTrue(tree, tree.contains("\"Down jacket over a tee.\""));

        // the author's name on the post opens the author's home: the user and the user's posts
        Launcher.tap(decor, "Sea Lin");
        // Robolectric does not start the next activity itself; the intent is taken from the
        // shadow's queue and its target class checked.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        // The activity is built from that same intent so that its extras reach UserHomeActivity.
        UserHomeActivity user = Robolectric.buildActivity(UserHomeActivity.class, home).setup().get();
        // What the user's home shows: the head (the user), then the posts.
        tree = "";
        deadline = System.currentTimeMillis() + 10000;
        // Waits for a post title, which comes after the user's head; the user's name is asserted
        // after the loop.
        while (System.currentTimeMillis() < deadline && !tree.contains("\"Winter layers\"")) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
            tree = Launcher.shownTree(user.getWindow().getDecorView());
        }
        assertTrue(ShopServer.start().log() + Launcher.viewTree(user.getWindow().getDecorView()), tree.contains("\"Sea Lin\""));
        assertTrue(tree, tree.contains("\"Winter layers\""));
    }

    @Test
    public void replyShowsItsTextAsWritten() throws Exception {
        ShopServer.start().reset();
        // The true argument makes fastjson keep insertion order for the keys.
        JSONObject reply = new JSONObject(true);
        reply.put("id", "2");
        reply.put("uid", "8002");
        // The content holds angle brackets, and the final assertion needs them shown unchanged.
        reply.put("content", "Size <M> fits me.");
        reply.put("created", "2026-12-01 14:00:00");
        reply.put("commentId", "1");
        reply.put("replyTo", "8001");
        // The reply goes straight into the server state before any screen opens, so the first
        // detail request already returns it.
        ShopServer.start().state().find("posts", "id", "4711").getJSONArray("comments").add(reply);
        Activity main = CommunityHomeTest.openCommunity();
        CommunityHomeTest.waitFor(main, "\"Winter layers\"");
        CommunityHomeTest.tapOnList(CommunityHomeTest.postRow(main).findViewById(R.id.postslist_item_posts_title));
        PostsDetailActivity activity = LoginFromMineTest.started(PostsDetailActivity.class);

        String tree = "";
        View decor = activity.getWindow().getDecorView();
        RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.postsDetail_recycler)).getRefreshableView();
        // Stops on "fits me." alone, so the loop ends even if the text before it were shown
        // differently.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !tree.contains("fits me."); ) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
            if (list.canScrollVertically(1)) {
                Launcher.swipe(list, 0, -list.getHeight() / 2);
            }
            tree = Launcher.shownTree(decor);
        }
        // The closing quote pins the end of the view's text; Sea Lin is the name of user 8001, the
        // replyTo value.
        assertTrue(tree, tree.contains("Sea Lin:Size <M> fits me.\""));
    }
}
