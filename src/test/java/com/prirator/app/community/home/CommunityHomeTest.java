package com.prirator.app.community.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;
import com.prirator.yohobuy.widget.slidingtab.SlidingTabLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

/**
 * The community from the start: the guang tab's community channel (CommunityHomeFragment) shows the
 * stand-in's forums and their posts; a praise on a post, signed in, is counted on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class CommunityHomeTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @Test
    public void communityChannelShowsTheSeedForumsAndPosts() throws Exception {
        Activity main = openCommunity();
        // The forums and the posts come by requests of their own, answered in either order, and
        // the list scrolled down to the posts may no longer show the forums: both are waited for.
        String tree = waitFor(main, "\"Sneaker Talk\"", "\"Winter layers\"");
        assertTrue(tree, tree.contains("\"Sneaker Talk\""));
        assertTrue(tree, tree.contains("\"Street Style\""));
        assertTrue(tree, tree.contains("\"Winter layers\""));
    }

    @Test
    public void praiseOnAPostIsCounted() throws Exception {
        ShopLogin.signIn("8001");
        Activity main = openCommunity();
        waitFor(main, "\"Winter layers\"");
        RecyclerView list = main.findViewById(R.id.community_home_list);
        TextView praise = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.postslist_item_section_praise);
        assertEquals("3", praise.getText().toString());
        praise.performClick();
        assertEquals("4", praise.getText().toString());
        long deadline = System.currentTimeMillis() + 20000;
        // The request is logged as it comes in, before it is answered: the count is polled.
        while (System.currentTimeMillis() < deadline
                && ShopServer.start().state().find("posts", "id", "4711").getIntValue("praise") != 4) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        assertEquals(4, ShopServer.start().state().find("posts", "id", "4711").getIntValue("praise"));
    }

    /** The main screen's guang tab, then its community channel (the strip's second tab). */
    private static Activity openCommunity() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        main.findViewById(R.id.tab_main_guang).performClick();
        Launcher.idle(Duration.ofMillis(500));
        ((SlidingTabLayout) main.findViewById(R.id.indicator)).getSlidingTabStrip().getChildAt(1).performClick();
        return main;
    }

    /**
     * The trees of the community list at its top and scrolled down to its last row, once each of
     * {@code texts} shows in them. The app's serial task queue may first wait out requests of
     * other screens, hence the long deadline.
     */
    static String waitFor(Activity activity, String... texts) throws InterruptedException {
        String tree = "";
        long deadline = System.currentTimeMillis() + 45000;
        while (System.currentTimeMillis() < deadline && !containsAll(tree, texts)) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
            RecyclerView list = activity.findViewById(R.id.community_home_list);
            list.scrollToPosition(0);
            Launcher.idle(Duration.ofMillis(10));
            tree = Launcher.viewTree(activity.getWindow().getDecorView());
            list.scrollToPosition(list.getAdapter().getItemCount() - 2);
            Launcher.idle(Duration.ofMillis(10));
            tree += Launcher.viewTree(activity.getWindow().getDecorView());
        }
        return tree;
    }

    private static boolean containsAll(String tree, String... texts) {
        for (String text : texts) {
            if (!tree.contains(text)) {
                return false;
            }
        }
        return true;
    }
}
