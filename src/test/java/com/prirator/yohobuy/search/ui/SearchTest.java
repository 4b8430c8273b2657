package com.prirator.yohobuy.search.ui;

import static com.prirator.yohobuy.category.ui.CategoryListTest.addTees;
import static com.prirator.yohobuy.category.ui.CategoryListTest.findScrolling;
import static com.prirator.yohobuy.category.ui.CategoryListTest.plainHttp;
import static com.prirator.yohobuy.category.ui.CategoryListTest.readThrough;
import static com.prirator.yohobuy.category.ui.CategoryListTest.scrollToEnd;
import static com.prirator.yohobuy.category.ui.CategoryListTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivityTest;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

/**
 * From the home tab's search bar, pressed on its hint (the stand-in's default term), a keyword
 * typed into SearchActivity opens SearchResultActivity with the stand-in's matching products, and
 * the price tab ranks them cheapest first (typing suggests words with their counts; a keyword
 * with no match shows the empty state over the week's new goods); the keyword joins the search
 * history, which its clear button (by its word) empties.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class SearchTest {

    @Before
    public void resetShop() {
        ShopServer.start().reset();
    }

    @Test
    public void keywordShowsMatchingProducts() throws Exception {
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        plainHttp(main);
        // The home bar's search box shows the stand-in's default term (the newest product's
        // brand) as its hint, and a finger presses the box on that word.
        waitFor(main, "\"Stone Path\"");
        Launcher.tap(main.getWindow().getDecorView(), "Stone Path");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), opened.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, opened).setup().get();
        EditText box = (EditText) search.findViewById(R.id.et_search_text);
        waitFor(search, "Harbor Lane");
        assertEquals("Stone Path", box.getHint().toString());
        // typing suggests the words holding the text, with the goods each finds
        box.setText("stone");
        String typed = waitFor(search, "\"2 items\"");
        assertTrue(typed, typed.contains("\"Stone Path\"") && typed.contains("\"Stone Runner\""));

        Activity result = submit(search, "stone");
        waitFor(result, "#product_image");
        findScrolling(result.getWindow().getDecorView(), "Stone Day Pack");
        String tree = Launcher.shownTree(result.getWindow().getDecorView());
        assertTrue(tree, tree.contains("#name \"Stone Runner\""));
        assertTrue(tree, tree.contains("#name \"Stone Day Pack\""));
        assertFalse(tree, tree.contains("Pine Logo Tee"));

        // The price tab, pressed by its word, lists the cheaper first.
        View root = result.getWindow().getDecorView();
        Launcher.tap(root, result.getString(R.string.price_sort) + "  ");
        assertTrue(Launcher.shownTree(root), ProductDetailActivityTest.until(() -> {
            ProductDetailActivityTest.frame(result);
            return Arrays.asList("Stone Day Pack", "Stone Runner").equals(namesShown(result));
        }));
    }

    /** The names a user reads through the results' page on screen. */
    private static List<String> namesShown(Activity result) {
        for (Fragment f : ((SearchResultActivity) result).getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultTabFragment && f.getUserVisibleHint()) {
                return readThrough(((PullToRefreshRecyclerView) f.getView().findViewById(R.id.search_result_list))
                        .getRefreshableView(), R.id.name);
            }
        }
        return null;
    }

    @Test
    public void scrollingToTheEndOfTheResultsLoadsTheNextPageUntilTheLast() throws Exception {
        addTees(24);
        Activity result = submit(openSearch(), "tee");
        waitFor(result, "#name \"Pine Logo Tee\"");
        RecyclerView goods = null;
        for (Fragment f : ((SearchResultActivity) result).getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultTabFragment && f.getUserVisibleHint()) {
                goods = ((PullToRefreshRecyclerView) f.getView().findViewById(R.id.search_result_list)).getRefreshableView();
            }
        }
        // the results' header row, then the goods
        assertEquals(1 + 20, goods.getAdapter().getItemCount());
        assertEquals(Arrays.asList("app.search.li"), scrollToEnd(goods, 1 + 26));
        assertEquals(Arrays.asList(), scrollToEnd(goods, 1 + 26));
    }

    @Test
    public void noMatchShowsTheEmptyState() throws Exception {
        Activity result = submit(openSearch(), "velvet");
        String tree = waitFor(result, "#empty_view_layout\n");
        assertTrue(tree, tree.contains("#empty_view_layout\n"));
        assertTrue(Launcher.shownTree(result.getWindow().getDecorView()),
                Launcher.shown(result.getWindow().getDecorView(), result.getString(R.string.empty_search_result_title)) != null);
        assertTrue(ShopServer.start().log().contains("app.search.li"));
        // below it, the goods of the last week as recommendations, read on screen
        waitFor(result, "#product_image");
        assertTrue(Launcher.onScreen(findScrolling(result.getWindow().getDecorView(), "Stone Runner")) != null);
    }

    @Test
    public void anEmptyBoxSearchesTheHint() throws Exception {
        SearchActivity search = openSearch();
        waitFor(search, "Harbor Lane");
        Activity result = submit(search, "   ");
        waitFor(result, "#product_image");
        findScrolling(result.getWindow().getDecorView(), "Stone Day Pack");
        String tree = Launcher.shownTree(result.getWindow().getDecorView());
        assertTrue(tree, tree.contains("#good_back_btn \"Stone Path\""));
        assertFalse(tree, tree.contains("Pine Logo Tee"));
    }

    @Test
    public void keywordJoinsTheHistoryWhichCanBeCleared() throws Exception {
        submit(openSearch(), "harbor");
        SearchActivity again = openSearch();
        String tree = Launcher.shownTree(again.getWindow().getDecorView());
        assertTrue(tree, tree.contains("\"harbor\""));
        assertTrue(again.findViewById(R.id.ll_history_view).isShown());

        Launcher.tap(again.getWindow().getDecorView(), again.getString(R.string.search_clear_search_histroy_comfirm_confirm));
        Launcher.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(again.findViewById(R.id.ll_history_view).isShown());
        assertFalse(Launcher.viewTree(openSearch().getWindow().getDecorView()).contains("\"harbor\""));
    }

    /** The search screen as the home bar opens it. */
    static SearchActivity openSearch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("search_type_where", 0);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        Launcher.idle(Duration.ofMillis(500));
        return search;
    }

    /** Types {@code keyword} and presses the keyboard's done key; returns the screen it opens. */
    static Activity submit(SearchActivity search, String keyword) throws Exception {
        EditText box = (EditText) search.findViewById(R.id.et_search_text);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Intent next = null;
        long deadline = System.currentTimeMillis() + 20000;
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
            next = shadowOf(search).getNextStartedActivity();
        }
        assertTrue("nothing opened for " + keyword, next != null);
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
    }
}
