package com.prirator.yohobuy.category.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.sort.ui.BrandListForScreenActivity;
import com.prirator.yohobuy.sort.ui.SelectConditionActivity;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.alibaba.fastjson.JSONObject;

import shopserver.ShopServer;
import shopserver.ShopState;

/**
 * From the main screen's category tab, a top category of the boys' tab (pressed by its word) opens
 * its sub-categories, and a
 * sub-category opens CategoryDetailListActivity with the stand-in's products of that category in
 * the tab's channel (the men's);
 * its sort tabs order the list and its filter (its entry, rows and buttons pressed by their words)
 * narrows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class CategoryListTest {

    @Before
    public void resetShop() {
        ShopServer.start().reset();
    }

    @Test
    public void subCategoryOpensItsProductsWhichItsFilterNarrows() throws Exception {
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        plainHttp(main);
        Launcher.tap(main, R.id.tab_main_category);
        waitFor(main, "\"Tops\"");
        Launcher.tap(main.getWindow().getDecorView(), main.getString(R.string.sale_boy));
        waitFor(main, "\"Tops\"");
        clickRow(main.getWindow().getDecorView(), "Tops");
        waitFor(main, "\"T-Shirts\"");
        clickRow(main.getWindow().getDecorView(), "T-Shirts");

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryDetailListActivity.class.getName(), opened.getComponent().getClassName());
        CategoryDetailListActivity men = Robolectric.buildActivity(CategoryDetailListActivity.class, opened).setup().get();
        String tree = waitFor(men, "\"Pine Logo Tee\"");
        assertTrue(tree, tree.contains("#title \"T-Shirts\""));
        assertTrue(tree, tree.contains("#tv_sales_price \"￥149.00\""));
        // the boys' tab's list keeps to its channel: the women's tee is not among its T-shirts
        assertEquals(Arrays.asList("Pine Logo Tee"), waitForNames(men, "", 1));
        // the rows ask the stand-in for their products' pictures, the seed's
        assertTrue(Launcher.asksForPicture(men.getWindow().getDecorView(), "/img/1001.jpg"));

        // The filter of a whole top category, opened by its word: a brand and a size picked by
        // their rows' labels narrow the list; reset and confirm bring the whole list back.
        CategoryDetailListActivity list = openTops();
        View menu = list.rightFragment.getView();
        Launcher.tap(list.getWindow().getDecorView(), list.getString(R.string.detail_filter_tips));
        Launcher.tap(menu, list.getString(R.string.filter_title_brand));
        pick(list, BrandListForScreenActivity.class, R.id.brand_info_listview, "Harbor Lane");
        Launcher.tap(menu, list.getString(R.string.filter_title_size));
        pick(list, SelectConditionActivity.class, R.id.option_list, "S");
        assertTrue(Launcher.shownTree(menu), Launcher.shown(menu, "Harbor Lane") != null && Launcher.shown(menu, "S") != null);
        Launcher.tap(menu, list.getString(R.string.sure));
        assertEquals(Arrays.asList("Harbor Stripe Tee", "Harbor Rain Coat"), waitForNames(list, "", 2));

        Launcher.tap(list.getWindow().getDecorView(), list.getString(R.string.detail_filter_tips));
        Launcher.tap(menu, list.getString(R.string.filter_reset));
        Launcher.tap(menu, list.getString(R.string.sure));
        assertEquals(4, waitForNames(list, "", 4).size());
    }

    /** Signed in, the list's cart badge counts the pieces in the user's cart (the seed's two) once. */
    @Test
    public void cartBadgeCountsTheUsersCart() throws Exception {
        ShopLogin.signIn("8001");
        CategoryDetailListActivity list = openTops();
        waitFor(list, "#cart_count_message \"");
        Launcher.settle();
        frames(list, 300);
        assertEquals("2", ((TextView) list.findViewById(R.id.cart_count_message)).getText().toString());
    }

    @Test
    public void sortTabsOrderTheList() throws Exception {
        CategoryDetailListActivity list = openTops();
        View tabs = list.findViewById(R.id.sltab_strip);
        View priceTab = find(tabs, list.getString(R.string.tab_title_price));
        Launcher.tap(priceTab);
        assertEquals(Arrays.asList("Pine Logo Tee", "Harbor Stripe Tee", "Harbor Rain Coat", "Pine Down Jacket"),
                waitForNames(list, "price", 4));
        Launcher.tap(tabs, list.getString(R.string.tab_title_new));
        assertEquals(Arrays.asList("Harbor Stripe Tee", "Harbor Rain Coat", "Pine Logo Tee", "Pine Down Jacket"),
                waitForNames(list, "new", 4));

        Launcher.tap(priceTab);
        frames(list, 500);
        Launcher.tap(priceTab);
        assertEquals(Arrays.asList("Pine Down Jacket", "Harbor Rain Coat", "Harbor Stripe Tee", "Pine Logo Tee"),
                waitForNames(list, "s_p_desc", 4));
        // the price tab's arrow shows by its word
        android.graphics.Rect arrow = Launcher.onScreen(list.findViewById(R.id.price_sort_check_box));
        assertTrue(Launcher.viewTree(tabs), arrow != null && arrow.width() >= 10 && Launcher.onScreen(priceTab).contains(arrow));
    }

    @Test
    public void priceFilterNarrowsTheList() throws Exception {
        CategoryDetailListActivity list = openTops();
        assertEquals(4, waitForNames(list, "", 4).size());
        View menu = list.rightFragment.getView();
        Launcher.tap(list.getWindow().getDecorView(), list.getString(R.string.detail_filter_tips));
        Launcher.tap(menu, list.getString(R.string.filter_title_price));
        pick(list, SelectConditionActivity.class, R.id.option_list, "¥0-300");

        Launcher.tap(menu, list.getString(R.string.sure));
        assertEquals(Arrays.asList("Pine Logo Tee", "Harbor Stripe Tee"), waitForNames(list, "", 2));
    }

    /** Turning the phone builds the price picker again from the same intent: its "all" row stays one. */
    @Test
    public void aTurnedPickerListsItsRowsOnce() throws Exception {
        CategoryDetailListActivity list = openTops();
        View menu = list.rightFragment.getView();
        Launcher.tap(list.getWindow().getDecorView(), list.getString(R.string.detail_filter_tips));
        Launcher.tap(menu, list.getString(R.string.filter_title_price));
        Intent pick = shadowOf(list).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<SelectConditionActivity> picker =
                Robolectric.buildActivity(SelectConditionActivity.class, pick).setup();
        int rows = ((AdapterView<?>) picker.get().findViewById(R.id.option_list)).getCount();
        picker.recreate();
        assertEquals(rows, ((AdapterView<?>) picker.get().findViewById(R.id.option_list)).getCount());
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

    /** A list whose filter matches nothing (the tops of the lifestyle channel) says so in the app's words and picture. */
    @Test
    public void aListWithNoMatchSaysSo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryDetailListActivity.class)
                .putExtra("fromChannel", "fromCategory").putExtra("sort_name", "Tops").putExtra("gender", "4")
                .putExtra("msort", "1").putExtra("misort", "").putExtra("category_relation_parameter", "1");
        Activity list = Robolectric.buildActivity(CategoryDetailListActivity.class, intent).setup().get();
        String none = list.getString(R.string.empty_search_result_title);
        waitFor(list, "#no_data_layout\n");
        assertTrue(Launcher.shownTree(list.getWindow().getDecorView()), Launcher.shown(list.getWindow().getDecorView(), none) != null);
        // under the no-data picture
        assertTrue(Launcher.shownTree(list.getWindow().getDecorView()).contains("#no_data_icon"));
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
     * Swipes {@code goods} down to its end once the screen has settled; the stand-in's list
     * requests that this led to once the list holds {@code count} rows (or after 20 s).
     */
    public static List<String> scrollToEnd(RecyclerView goods, int count) throws Exception {
        Launcher.settle();
        int asked = ShopServer.start().log().size();
        for (int swipe = 0; swipe < 40 && goods.canScrollVertically(1); swipe++) {
            Launcher.swipe(goods, 0, -goods.getHeight() / 2);
        }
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

    /**
     * Picks {@code row} in the {@code options} list of the picker (a screen of {@code type}) that
     * the list's filter opened, and hands the pick back to the list.
     */
    private static void pick(Activity list, Class<? extends Activity> type, int options, String row) throws Exception {
        Intent pick = shadowOf(list).getNextStartedActivity();
        assertEquals(type.getName(), pick.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(type, pick).setup().get();
        waitFor(picker, "\"" + row + "\"");
        Launcher.tap(picker.findViewById(options), row);
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        frames(list, 300);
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

    /** The names the shown tab of {@code sortType} lists once it lists {@code count} (or after 20 s). */
    private static List<String> waitForNames(CategoryDetailListActivity list, String sortType, int count)
            throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        List<String> names = names(list, sortType);
        while (names.size() != count && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            frames(list, 100);
            names = names(list, sortType);
        }
        return names;
    }

    /**
     * The product names the shown list tab of {@code sortType} lists, read through from its top;
     * none while the tab shows its loading state in place of its list (a reload, until its reply).
     */
    private static List<String> names(CategoryDetailListActivity list, String sortType) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryDetailListFragment && sortType.equals(((CategoryDetailListFragment) f).getSortType())) {
                RecyclerView goods = ((PullToRefreshRecyclerView) f.getView().findViewById(R.id.brand_recycler_view))
                        .getRefreshableView();
                if (Launcher.onScreen(goods) != null) {
                    return readThrough(goods);
                }
            }
        }
        return new ArrayList<String>();
    }

    /**
     * The product names a user reads in {@code goods}: swiped back to its top, then down to its end,
     * each name on screen once, in order.
     */
    public static List<String> readThrough(RecyclerView goods) {
        return readThrough(goods, R.id.tv_product_name);
    }

    /** As {@link #readThrough(RecyclerView)}, the texts of the text views {@code ids}. */
    public static List<String> readThrough(RecyclerView list, int... ids) {
        for (int swipe = 0; swipe < 20 && list.canScrollVertically(-1); swipe++) {
            Launcher.swipe(list, 0, list.getHeight() / 2);
        }
        List<String> texts = new ArrayList<String>();
        collect(list, texts, ids);
        for (int swipe = 0; swipe < 20 && list.canScrollVertically(1); swipe++) {
            Launcher.swipe(list, 0, -list.getHeight() / 2);
            collect(list, texts, ids);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts, int... ids) {
        for (int id : ids) {
            if (view.getId() == id && Launcher.onScreen(view) != null) {
                String text = ((TextView) view).getText().toString();
                if (text.length() > 0 && !texts.contains(text)) {
                    texts.add(text);
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, ids);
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

    /** The views of the activity's window on screen once they show {@code text} (or after 15 s). */
    public static String waitFor(Activity activity, String text) throws Exception {
        String tree = "";
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline && !tree.contains(text)) {
            Thread.sleep(50);
            frames(activity, 100);
            tree = Launcher.shownTree(activity.getWindow().getDecorView());
        }
        return tree;
    }

    /**
     * Lets the main looper run for {@code ms}, drawing {@code activity}'s window at each frame as a
     * device does (Robolectric draws nothing, so a pager's turn or another animated scroll, which
     * moves on as the view draws, would never end).
     */
    public static void frames(Activity activity, long ms) {
        frames(activity.getWindow().getDecorView(), ms);
    }

    /** As {@link #frames(Activity, long)}, for the window of {@code view}. */
    public static void frames(View view, long ms) {
        Launcher.frames(view.getRootView(), Duration.ofMillis(ms));
    }

    /** Taps, as a finger does, the list row that shows {@code text} (see {@link #findScrolling}). */
    public static void clickRow(View root, String text) {
        Launcher.tap(findScrolling(root, text));
        Launcher.idle(Duration.ofMillis(500));
    }

    /**
     * The text view {@code text} under {@code root} as a finger finds it: the lists on screen are
     * swiped down until it is there, then it is brought into sight.
     */
    public static View findScrolling(View root, String text) {
        frames(root, 300);
        View view = find(root, text);
        for (int swipe = 0; view == null && swipe < 20; swipe++) {
            View list = scrollableOnScreen(root);
            if (list == null) {
                break;
            }
            Launcher.swipe(list, 0, -list.getHeight() / 2);
            view = find(root, text);
        }
        assertTrue("no " + text + " in\n" + Launcher.shownTree(root), view != null);
        Launcher.scrollTo(view);
        return view;
    }

    /** The first view on screen under {@code view} that a finger can scroll further down, or null. */
    private static View scrollableOnScreen(View view) {
        if (Launcher.onScreen(view) == null) {
            return null;
        }
        if (view instanceof AdapterView || view instanceof RecyclerView || view instanceof android.widget.ScrollView) {
            if (view.canScrollVertically(1)) {
                return view;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = scrollableOnScreen(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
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
