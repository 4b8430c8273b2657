package com.prirator.app.community.posts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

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
 * (UserHomeActivity) with the user and the user's posts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class PostsDetailActivityTest {

    @Test
    public void postWithItsCommentAndTheAuthorsHome() throws Exception {
        ShopServer.start().reset();
        Activity main = CommunityHomeTest.openCommunity();
        CommunityHomeTest.waitFor(main, "\"Winter layers\"");
        CommunityHomeTest.postRow(main).findViewById(R.id.postslist_item_posts_title).performClick();
        PostsDetailActivity activity = LoginFromMineTest.started(PostsDetailActivity.class);

        String tree = "";
        long deadline = System.currentTimeMillis() + 20000;
        RecyclerView list = ((PullToRefreshRecyclerView) activity.findViewById(R.id.postsDetail_recycler)).getRefreshableView();
        while (System.currentTimeMillis() < deadline && !tree.contains("\"Nice colours.\"")) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            tree = Launcher.viewTree(activity.getWindow().getDecorView());
        }

        assertEquals(ShopServer.start().log().toString(), 3, ((PostsDetailFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content + 1)).getAdapter().getItemCount());
        assertTrue(tree, tree.contains("\"Nice colours.\""));
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        tree = Launcher.viewTree(activity.getWindow().getDecorView());
        assertTrue(tree, tree.contains("\"Winter layers\""));
        assertTrue(tree, tree.contains("\"Down jacket over a tee.\""));

        // the author's name on the post opens the author's home: the user and the user's posts
        find(activity.getWindow().getDecorView(), "Sea Lin").performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        UserHomeActivity user = Robolectric.buildActivity(UserHomeActivity.class, home).setup().get();
        // The rows as the list's adapter makes them: the header (the user), then the posts.
        RecyclerView rows = ((PullToRefreshRecyclerView) user.findViewById(R.id.user_home_recycler)).getRefreshableView();
        tree = "";
        deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline && !tree.contains("\"Winter layers\"")) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            tree = row(rows, 0) + (rows.getAdapter().getItemCount() > 1 ? row(rows, 1) : "");
        }
        assertTrue(ShopServer.start().log() + tree, tree.contains("\"Sea Lin\""));
        assertTrue(tree, tree.contains("\"Winter layers\""));
    }

    @SuppressWarnings("unchecked")
    private static String row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return Launcher.viewTree(holder.itemView);
    }

    /** The view showing {@code text} under {@code view}, or null. */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
