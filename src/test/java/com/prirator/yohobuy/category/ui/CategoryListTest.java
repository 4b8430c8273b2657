package com.prirator.yohobuy.category.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.sort.ui.SelectConditionActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.alibaba.fastjson.JSONObject;

import shopserver.ShopServer;
import shopserver.ShopState;

/**
 * From the main screen's category tab, a top category opens its sub-categories, and a
 * sub-category opens CategoryDetailListActivity with the stand-in's products of that category;
 * its sort tabs order the list and its filter narrows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class CategoryListTest {

    @Before
    public void resetShop() {
        ShopServer.start().reset();
    }

    @Test
    public void subCategoryOpensItsProducts() throws Exception {
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        plainHttp(main);
        main.findViewById(R.id.tab_main_category).performClick();
        waitFor(main, "\"Tops\"");
        clickRow(main.getWindow().getDecorView(), "Tops");
        waitFor(main, "\"T-Shirts\"");
        clickRow(main.getWindow().getDecorView(), "T-Shirts");

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryDetailListActivity.class.getName(), opened.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(CategoryDetailListActivity.class, opened).setup().get();
        String tree = waitFor(list, "\"Harbor Stripe Tee\"");
        assertTrue(tree, tree.contains("#title \"T-Shirts\""));
        assertTrue(tree, tree.contains("#tv_product_name \"Pine Logo Tee\"\n"));
        assertTrue(tree, tree.contains("#tv_sales_price \"￥149.00\""));
        assertTrue(tree, tree.contains("#tv_sales_price \"￥159.00\""));
        assertFalse(tree, tree.contains("Pine Down Jacket"));
    }

    @Test
    public void sortTabsOrderTheList() throws Exception {
        CategoryDetailListActivity list = openTops();
        assertEquals(Arrays.asList("Pine Logo Tee", "Harbor Stripe Tee", "Harbor Rain Coat", "Pine Down Jacket"),
                waitForNames(list, "price", 4));
        assertEquals(Arrays.asList("Harbor Stripe Tee", "Harbor Rain Coat", "Pine Logo Tee", "Pine Down Jacket"),
                waitForNames(list, "new", 4));

        View priceTab = find(list.findViewById(R.id.sltab_strip), list.getString(R.string.tab_title_price));
        priceTab.performClick();
        priceTab.performClick();
        assertEquals(Arrays.asList("Pine Down Jacket", "Harbor Rain Coat", "Harbor Stripe Tee", "Pine Logo Tee"),
                waitForNames(list, "s_p_desc", 4));
    }

    @Test
    public void priceFilterNarrowsTheList() throws Exception {
        CategoryDetailListActivity list = openTops();
        assertEquals(4, waitForNames(list, "", 4).size());
        list.findViewById(R.id.fl_price_layout).performClick();
        Intent pick = shadowOf(list).getNextStartedActivity();
        assertEquals(SelectConditionActivity.class.getName(), pick.getComponent().getClassName());
        SelectConditionActivity select = Robolectric.buildActivity(SelectConditionActivity.class, pick).setup().get();
        ListView options = (ListView) select.findViewById(R.id.option_list);
        View row = rowOf(find(options, "¥0-300"));
        options.performItemClick(row, options.getPositionForView(row), 0);
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        list.findViewById(R.id.btn_confirm_filter).performClick();
        assertEquals(Arrays.asList("Pine Logo Tee", "Harbor Stripe Tee"), waitForNames(list, "", 2));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLast() throws Exception {
        addTees(24);
        CategoryDetailListActivity list = openTops();
        RecyclerView goods = null;
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryDetailListFragment && "".equals(((CategoryDetailListFragment) f).getSortType())) {
                goods = ((PullToRefreshRecyclerView) f.getView().findViewById(R.id.brand_recycler_view)).getRefreshableView();
            }
        }
        assertEquals(20, goods.getAdapter().getItemCount());
        assertEquals(Arrays.asList("app.search.category"), scrollToEnd(goods, 28));
        assertEquals(Arrays.asList(), scrollToEnd(goods, 28));
    }

    /** A list whose filter matches nothing (the tops of the lifestyle channel) says so in the app's words. */
    @Test
    public void aListWithNoMatchSaysSo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailListActivity.class)
                .putExtra("fromChannel", "fromCategory").putExtra("sort_name", "Tops").putExtra("gender", "4")
                .putExtra("msort", "1").putExtra("misort", "").putExtra("category_relation_parameter", "1");
        Activity list = Robolectric.buildActivity(CategoryDetailListActivity.class, intent).setup().get();
        String none = list.getString(R.string.empty_search_result_title);
        waitFor(list, "#no_data_layout\n");
        assertTrue(Launcher.shownTree(list.getWindow().getDecorView()), Launcher.shown(list.getWindow().getDecorView(), none) != null);
    }

    /**
     * The stand-in sells {@code count} more T-shirts ("Pine Tee 1".."Pine Tee n", copies of Pine
     * Logo Tee), so that its lists are longer than a page of 20.
     */
    public static void addTees(int count) {
        ShopState state = ShopServer.start().state();
        JSONObject tee = state.find("products", "id", "1001");
        for (int i = 1; i <= count; i++) {
            JSONObject copy = (JSONObject) tee.clone();
            copy.put("id", String.valueOf(3000 + i));
            copy.put("skn", String.valueOf(53000 + i));
            copy.put("name", "Pine Tee " + i);
            state.table("products").add(copy);
        }
    }

    /**
     * Scrolls {@code goods} down to its end once the screen has settled; the stand-in's list
     * requests that this led to once the list holds {@code count} rows (or after 20 s).
     */
    public static List<String> scrollToEnd(RecyclerView goods, int count) throws Exception {
        Launcher.settle();
        int asked = ShopServer.start().log().size();
        goods.scrollBy(0, 100000);
        long deadline = System.currentTimeMillis() + 20000;
        while (goods.getAdapter().getItemCount() != count && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        assertEquals(count, goods.getAdapter().getItemCount());
        Launcher.settle();
        List<String> requests = new ArrayList<String>();
        for (String request : Launcher.requestsSince(asked)) {
            if (request.startsWith("app.search.")) {
                requests.add(request);
            }
        }
        return requests;
    }

    /** The list of a whole top category (its "all" row), as the category tab opens it. */
    private static CategoryDetailListActivity openTops() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailListActivity.class)
                .putExtra("fromChannel", "fromCategory").putExtra("sort_name", "Tops")
                .putExtra("msort", "1").putExtra("misort", "").putExtra("category_relation_parameter", "1");
        CategoryDetailListActivity list = Robolectric.buildActivity(CategoryDetailListActivity.class, intent).setup().get();
        waitFor(list, "\"Pine Down Jacket\"");
        return list;
    }

    /** The names the tab of {@code sortType} shows once it shows {@code count} (or after 10 s). */
    private static List<String> waitForNames(CategoryDetailListActivity list, String sortType, int count)
            throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (names(list, sortType).size() != count && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        return names(list, sortType);
    }

    /** The product names the list tab of {@code sortType} shows, in order. */
    private static List<String> names(CategoryDetailListActivity list, String sortType) {
        List<String> names = new ArrayList<String>();
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryDetailListFragment && sortType.equals(((CategoryDetailListFragment) f).getSortType())) {
                collect(f.getView(), names);
            }
        }
        return names;
    }

    private static void collect(View view, List<String> names) {
        if (view.getId() == R.id.tv_product_name && view.isShown()) {
            names.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }

    /**
     * The start turns the app's https switch on when its remote configuration does not answer;
     * the stand-in speaks plain http.
     */
    public static void plainHttp(Activity activity) {
        activity.getSharedPreferences("user_config", Context.MODE_PRIVATE).edit()
                .putString("config_https", "0").commit();
    }

    /** The activity's view tree once it shows {@code text} (or after 15 s). */
    public static String waitFor(Activity activity, String text) throws Exception {
        String tree = "";
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline && !tree.contains(text)) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            tree = Launcher.viewTree(activity.getWindow().getDecorView());
        }
        return tree;
    }

    /** Clicks the list row (the child of its list) that shows {@code text}. */
    public static void clickRow(View root, String text) {
        View view = find(root, text);
        assertTrue("no row " + text, view != null);
        rowOf(view).performClick();
        Launcher.idle(Duration.ofMillis(500));
    }

    /** The list row (the child of its list) that holds {@code view}. */
    public static View rowOf(View view) {
        while (!(view.getParent() instanceof AdapterView) && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The shown text view under {@code view} whose text is {@code text}, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
