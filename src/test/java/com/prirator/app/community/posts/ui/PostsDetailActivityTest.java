package com.prirator.app.community.posts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.prirator.R;
import com.prirator.app.community.personal.ui.UserHomeActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

/**
 * PostsDetailActivity, opened on the seed post 4711, asks the social host (the shop stand-in) for
 * the post and its first comment page; the post's title, text and comment reach the detail list.
 * The author's name opens the author's home (UserHomeActivity) with the user and the user's posts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class PostsDetailActivityTest {

    @Test
    public void postTitleContentAndCommentReachTheList() throws Exception {
        PostsDetailActivity activity = openPost();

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

        assertTrue("the post was asked for", ShopServer.start().log().contains("app.social.getPostsInfo"));
        assertEquals(ShopServer.start().log().toString(), 3, ((PostsDetailFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content + 1)).getAdapter().getItemCount());
        assertTrue(tree, tree.contains("\"Nice colours.\""));
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        tree = Launcher.viewTree(activity.getWindow().getDecorView());
        assertTrue(tree, tree.contains("\"Winter layers\""));
        assertTrue(tree, tree.contains("\"Down jacket over a tee.\""));
    }

    /** The author's name on the post opens the author's home: the user and the user's posts. */
    @Test
    public void authorOpensTheUserHome() throws Exception {
        PostsDetailActivity activity = openPost();
        View name = null;
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline && name == null) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            name = find(activity.getWindow().getDecorView(), "Sea Lin");
        }
        name.performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHomeActivity.class.getName(), home.getComponent().getClassName());
        UserHomeActivity user = Robolectric.buildActivity(UserHomeActivity.class, home).setup().get();
        // The rows as the list's adapter makes them: the header (the user), then the posts.
        RecyclerView list = ((PullToRefreshRecyclerView) user.findViewById(R.id.user_home_recycler)).getRefreshableView();
        String tree = "";
        deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline && !tree.contains("\"Winter layers\"")) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            tree = row(list, 0) + (list.getAdapter().getItemCount() > 1 ? row(list, 1) : "");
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

    /** PostsDetailActivity on the seed post 4711, as a forum's list opens it. */
    private static PostsDetailActivity openPost() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostsDetailActivity.class)
                .putExtra("postId", "4711").putExtra("forumName", "Street Style").putExtra("forumCode", "5");
        return Robolectric.buildActivity(PostsDetailActivity.class, intent).setup().get();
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
