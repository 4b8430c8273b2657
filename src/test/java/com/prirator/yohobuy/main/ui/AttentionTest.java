package com.prirator.yohobuy.main.ui;

import static com.prirator.yohobuy.category.ui.CategoryListTest.clickRow;
import static com.prirator.yohobuy.category.ui.CategoryListTest.find;
import static com.prirator.yohobuy.category.ui.CategoryListTest.plainHttp;
import static com.prirator.yohobuy.category.ui.CategoryListTest.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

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
@Config(application = LocalHostApplication.class, qualifiers = "h2000dp")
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
        assertTrue(tree, tree.contains("#brand_list_item_tag \"品牌上新 2\""));
        assertTrue(tree, tree.contains("#brand_list_item_product_price2 \"￥699\""));
        assertFalse(tree, tree.contains("Harbor Lane"));
        assertFalse(attention.getView().findViewById(R.id.login_tip_view).isShown());

        // Follow Harbor Lane on its page, opened from the brand page of the same tab.
        find(main.findViewById(R.id.tabs), main.getString(R.string.category_brand)).performClick();
        waitFor(main.getWindow().getDecorView(), "#brand_item_name \"Harbor Lane\"");
        clickRow(main.getWindow().getDecorView(), "Harbor Lane");
        toggleOnBrandPage(shadowOf(main).getNextStartedActivity(), R.string.hint_favorite_success, 2);
        find(main.findViewById(R.id.tabs), main.getString(R.string.category_follow)).performClick();
        tree = pullDown(attention, "\"Harbor Lane\"", null);
        assertTrue(tree, tree.indexOf("Harbor Lane") < tree.indexOf("North Pine"));

        // Unfollow it on its page, opened from its row of the attention page.
        rowOf(find(attention.getView(), "Harbor Lane")).findViewById(R.id.brand_list_item_main_area).performClick();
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
        main.findViewById(R.id.tab_main_category).performClick();
        Launcher.idle(Duration.ofMillis(500));
        find(main.findViewById(R.id.tabs), main.getString(R.string.category_follow)).performClick();
        Launcher.idle(Duration.ofMillis(500));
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
        favorite.performClick();
        assertEquals(brand.getString(toast), ShadowToast.getTextOfLatestToast());
        long deadline = System.currentTimeMillis() + 10000;
        while (ShopServer.start().state().where("favorites", "uid", "8001").stream()
                .filter(row -> row.containsKey("brand")).count() != follows && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        brand.finish();
    }

    /** Pulls the page down (a refresh from page 1) and waits until it shows {@code text} and not {@code gone}. */
    private static String pullDown(AttentionFragment attention, String text, String gone) throws Exception {
        Launcher.idle(Duration.ofMillis(500));
        ((PullToRefreshBase<?>) ((ViewGroup) attention.getView()).getChildAt(0)).setRefreshing();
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
            tree = root.isShown() ? shown(root, new StringBuilder()).toString() : "";
        }
        return tree;
    }

    /** The view tree under {@code view} without the views that are not shown. */
    private static StringBuilder shown(View view, StringBuilder out) {
        if (view.getVisibility() == View.VISIBLE) {
            out.append(Launcher.viewTree(view).split("\n", 2)[0]).append('\n');
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
