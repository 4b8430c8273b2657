package com.prirator.yohobuy.main.ui;

import static com.prirator.yohobuy.category.ui.CategoryListTest.find;
import static com.prirator.yohobuy.category.ui.CategoryListTest.plainHttp;
import static com.prirator.yohobuy.category.ui.CategoryListTest.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;

import com.prirator.R;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import shopserver.ShopServer;

/**
 * The category tab's attention page ("关注") lists the brands the signed-in account follows, with
 * their newest products; a brand followed on its page (from the tab's brand page) joins the list at
 * the next pull-down, and unfollowed on its page (from its row) leaves it. Signed out, the page
 * shows its login prompt and its empty state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class AttentionTest {

    @Before
    public void resetShop() {
        ShopServer.start().reset();
    }

    @Test
    public void brandFollowedAndUnfollowedOnItsPageChangesTheList() throws Exception {
        ShopLogin.signIn("8001");
        NewTabMainContainerActivity main = openAttention();
        AttentionFragment attention = attention(main.getSupportFragmentManager());
        String tree = waitFor(attention, "\"North Pine\"");
        assertFalse(tree, tree.contains("Harbor Lane"));
        assertShows(attention, R.id.brand_list_item_tag, "品牌上新 2");
        assertShows(attention, R.id.brand_list_item_product_price2, "￥699");
        assertFalse(attention.getView().findViewById(R.id.login_tip_view).isShown());

        // Follow Harbor Lane on its page, opened from the brand page of the same tab.
        Launcher.tap(find(main.findViewById(R.id.tabs), main.getString(R.string.category_brand)));
        drawFrames(main);
        swipeTo(main.findViewById(R.id.brand_allbrands_listview), "Harbor Lane");
        tapRow(main.getWindow().getDecorView(), "Harbor Lane");
        toggleOnBrandPage(shadowOf(main).getNextStartedActivity(), R.string.hint_favorite_success, 2);
        Launcher.tap(find(main.findViewById(R.id.tabs), main.getString(R.string.category_follow)));
        drawFrames(main);
        tree = pullDown(attention, "\"Harbor Lane\"", null);
        // Harbor Lane heads the list, North Pine follows below it.
        View list = ((PullToRefreshBase<?>) ((ViewGroup) attention.getView()).getChildAt(0)).getRefreshableView();
        assertTrue(tree, ((AbsListView) list).getFirstVisiblePosition() == 0
                && find(((ViewGroup) list).getChildAt(0), "Harbor Lane") != null);
        swipeTo(list, "North Pine");
        assertTrue(Launcher.viewTree(list), find(list, "North Pine") != null);
        for (int i = 0; i < 20 && list.canScrollVertically(-1); i++) {
            Launcher.swipe(list, 0, list.getHeight() / 2);
        }

        // Unfollow it on its page, opened from its row of the attention page.
        View area = rowOf(find(attention.getView(), "Harbor Lane")).findViewById(R.id.brand_list_item_main_area);
        Launcher.scrollTo(area);
        Launcher.tap(area);
        toggleOnBrandPage(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(),
                R.string.hint_unfavorite_success, 1);
        tree = pullDown(attention, "\"North Pine\"", "\"Harbor Lane\"");
        assertFalse(tree, tree.contains("Harbor Lane"));
        assertTrue(tree, tree.contains("North Pine"));
    }

    @Test
    public void signedOutShowsTheLoginPromptAndNoBrands() throws Exception {
        NewTabMainContainerActivity main = openAttention();
        AttentionFragment attention = attention(main.getSupportFragmentManager());
        String tree = waitFor(attention, "没有关注信息");
        assertTrue(tree, tree.contains("没有关注信息"));
        assertFalse(tree, tree.contains("North Pine"));
        assertTrue(attention.getView().findViewById(R.id.login_tip_view).isShown());
    }

    private static NewTabMainContainerActivity openAttention() throws Exception {
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        plainHttp(main);
        Launcher.tap(main.getWindow().getDecorView(), main.getString(R.string.tab_main_category));
        Launcher.idle(Duration.ofMillis(500));
        Launcher.tap(find(main.findViewById(R.id.tabs), main.getString(R.string.category_follow)));
        drawFrames(main);
        return main;
    }

    /**
     * Opens the brand page of {@code opened}, waits for its head, taps its favourite button
     * (expecting the toast {@code toast}) and waits until the account follows {@code follows} brands.
     */
    private static void toggleOnBrandPage(Intent opened, int toast, int follows) throws Exception {
        assertEquals(BrandDetailListActivity.class.getName(), opened.getComponent().getClassName());
        BrandDetailListActivity brand = Robolectric.buildActivity(BrandDetailListActivity.class, opened).setup().get();
        waitFor(brand.getWindow().getDecorView(), "\"City clothes by the sea.\"");
        View favorite = brand.findViewById(R.id.ibFavorite);
        assertTrue(favorite.isShown());
        Launcher.tap(favorite);
        assertEquals(brand.getString(toast), ShadowToast.getTextOfLatestToast());
        long deadline = System.currentTimeMillis() + 10000;
        while (ShopServer.start().state().where("favorites", "uid", "8001").stream()
                .filter(row -> row.containsKey("brand")).count() != follows && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        brand.finish();
    }

    /**
     * Pulls the page down with a finger at its top (a refresh from page 1) and waits until it shows
     * {@code text} and not {@code gone}.
     */
    private static String pullDown(AttentionFragment attention, String text, String gone) throws Exception {
        Launcher.idle(Duration.ofMillis(500));
        View list = ((PullToRefreshBase<?>) ((ViewGroup) attention.getView()).getChildAt(0)).getRefreshableView();
        for (int i = 0; i < 20 && list.canScrollVertically(-1); i++) {
            Launcher.swipe(list, 0, list.getHeight() / 2);
        }
        Launcher.swipe(list, 0, list.getHeight());
        String tree = "";
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline && !(tree.contains(text) && (gone == null || !tree.contains(gone)))) {
            tree = waitFor(attention, text);
        }
        return tree;
    }

    /** The attention page among the fragments (and their children) of {@code manager}. */
    private static AttentionFragment attention(FragmentManager manager) {
        for (Fragment f : manager.getFragments() == null ? new ArrayList<Fragment>() : manager.getFragments()) {
            if (f instanceof AttentionFragment) {
                return (AttentionFragment) f;
            }
            AttentionFragment found = f == null ? null : attention(f.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page's shown views once they show {@code text} (or after 10 s). */
    private static String waitFor(Fragment page, String text) throws Exception {
        return waitFor(page.getView(), text);
    }

    private static String waitFor(View root, String text) throws Exception {
        String tree = "";
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline && !tree.contains(text)) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            tree = Launcher.shownTree(root);
        }
        return tree;
    }

    /** The row's text {@code text} (the view {@code id}) of the attention page, swiped on screen. */
    private static void assertShows(AttentionFragment attention, int id, String text) {
        View view = find(attention.getView(), text);
        assertTrue(text + " in " + Launcher.viewTree(attention.getView()), view != null && view.getId() == id);
        Launcher.scrollTo(view);
        assertTrue(text, Launcher.onScreen(view) != null);
    }

    /**
     * Draws the screen's frames for two seconds, as the display does: a pager turned by its tab
     * scrolls to the page while it is drawn (the test's window is never drawn by itself).
     */
    private static void drawFrames(Activity screen) {
        Launcher.frames(screen.getWindow().getDecorView(), Duration.ofMillis(2000));
    }

    /** Swipes {@code list} on (once it has rows) until one of its rows shows {@code text} (about 10 s). */
    private static void swipeTo(View list, String text) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline && find(list, text) == null) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
            if (Launcher.onScreen(list) != null && list.canScrollVertically(1)) {
                Launcher.swipe(list, 0, -list.getHeight() / 2);
            }
        }
    }

    /** A finger's tap on the list row that shows {@code text}, swiped into sight. */
    private static void tapRow(View root, String text) {
        View view = find(root, text);
        assertTrue("no row " + text, view != null);
        View row = rowOf(view);
        Launcher.scrollTo(row);
        Launcher.tap(row);
    }
}
