package com.prirator.app.community.posts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.prirator.R;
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
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class PostsDetailActivityTest {

    @Test
    public void postTitleContentAndCommentReachTheList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostsDetailActivity.class)
                .putExtra("postId", "4711").putExtra("forumName", "Street Style").putExtra("forumCode", "5");
        PostsDetailActivity activity = Robolectric.buildActivity(PostsDetailActivity.class, intent).setup().get();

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
}
