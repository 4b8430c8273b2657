package com.prirator.yohobuy.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.category.ui.CategoryDetailListActivity;
import com.prirator.yohobuy.home.widget.HomeTabPagerView;
import com.prirator.yohobuy.home.ui.HomeFragment;
import com.prirator.yohobuy.main.ui.CategoryContainerFragment;
import com.prirator.yohobuy.main.ui.MineFragment;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.main.ui.TabMainFragment;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartFragment;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.stroll.ui.StrollMainFragment;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import shopserver.ShopServer;

/**
 * From the start, each main tab, clicked, shows its own page and becomes the tab state; the home
 * tab, clicked last, comes back. The home bar's left picture opens the side menu: the channels
 * with their categories, a category's sub-category opens its goods, and 创意生活 turns the home to
 * the lifestyle home, whose 新品 / 热门 switch its goods.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class MainTabsTest {

    private static final int[] BUTTONS = {R.id.tab_main_home, R.id.tab_main_category,
            R.id.tab_main_guang, R.id.tab_main_cart, R.id.tab_main_mine};
    private static final Class<?>[] PAGES = {HomeFragment.class, CategoryContainerFragment.class,
            StrollMainFragment.class, ShoppingcartFragment.class, MineFragment.class};

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        for (int tab : new int[] {TabMainFragment.TAB_CATEGORY, TabMainFragment.TAB_GUANG,
                TabMainFragment.TAB_CART, TabMainFragment.TAB_MINE, TabMainFragment.TAB_HOME}) {
            clickTabShowsItsPage(main, tab);
        }
    }

    @Test
    public void goHomeActionReturnsToTheHomeTab() throws Exception {
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        clickTabShowsItsPage(main, TabMainFragment.TAB_MINE);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("channel", "1");
        ActionIntentUtil.getInstance().jumpToTargetForNative(main, "go.home", params, false);
        Launcher.idle(Duration.ofMillis(500));
        assertEquals(TabMainFragment.TAB_HOME, main.getMainTabState());
    }

    @Test
    public void sideMenuOpensACategorysGoodsAndTheLifestyleHomeWhoseTabsSwitchItsGoods() throws Exception {
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        View root = main.getWindow().getDecorView();
        // the boys' home has no 新品 / 热门 pager, so no bar of them
        assertNull(Launcher.shownTree(root), Launcher.shown(root, main.getString(R.string.outlet_hot_title)));
        Launcher.tap(main, R.id.activity_slide_bar_back);
        ListView menu = (ListView) main.findViewById(R.id.menu_list_main);
        until(root, () -> menu.getAdapter().getCount() > 1);
        String rows = Launcher.shownTree(row(menu, "男生").getRootView());
        assertTrue(rows, rows.contains("\"女生\"") && rows.contains("\"Tops\"") && rows.contains("\"Shoes\""));

        // the boys' Tops (the first), then its T-Shirts: the men's tee
        Launcher.tap(row(menu, "Tops"));
        until(root, () -> Launcher.shown(root, "T-Shirts") != null);
        Launcher.tap(root, "T-Shirts");
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryDetailListActivity.class.getName(), opened.getComponent().getClassName());
        Activity goods = Robolectric.buildActivity(CategoryDetailListActivity.class, opened).setup().get();
        View list = goods.getWindow().getDecorView();
        until(list, () -> Launcher.shown(list, "Pine Logo Tee") != null);
        assertTrue(Launcher.shownTree(list), Launcher.shown(list, "Harbor Stripe Tee") == null);

        // back to the channels, 创意生活: the home turns to the lifestyle home, its goods newest first
        Launcher.tap(main, R.id.menu_button_left);
        Launcher.idle(Duration.ofMillis(400));
        Launcher.tap(row(menu, "创意生活"));
        until(root, () -> views(root, HomeTabPagerView.class) != null && firstGood(root) != null);
        assertEquals("Harbor Canvas Backpack", firstGood(root));
        // only the lifestyle channel's goods, not the boys' newest (Stone Runner) nor the tees
        String lifestyle = Launcher.shownTree(views(root, HomeTabPagerView.class));
        assertTrue(lifestyle, lifestyle.contains("\"Stone Day Pack\"") && !lifestyle.contains("Stone Runner") && !lifestyle.contains(" Tee"));
        Launcher.tap(root, main.getString(R.string.outlet_hot_title));
        until(root, () -> firstGood(root) != null && !"Harbor Canvas Backpack".equals(firstGood(root)));
        // 热门: the most sold first (Stone Day Pack, sold once)
        assertEquals("Stone Day Pack", firstGood(root));
    }

    /** The name of the lifestyle home's first good on screen (its pager's page as shown), brought into sight. */
    private static String firstGood(View root) {
        View pager = views(root, HomeTabPagerView.class);
        View first = null;
        for (View name : all(pager, v -> v.getId() == R.id.name)) {
            int[] at = new int[2];
            name.getLocationInWindow(at);
            if (name.isShown() && at[0] >= 0 && at[0] < root.getWidth()
                    && (first == null || at[1] < top(first) || at[1] == top(first) && at[0] < left(first))) {
                first = name;
            }
        }
        if (first == null || ((TextView) first).getText().length() == 0) {
            return null;
        }
        Launcher.scrollTo(first);
        return Launcher.onScreen(first) == null ? null : ((TextView) first).getText().toString();
    }

    /** The row of {@code list} that reads {@code text}, swiped into sight from the list's top. */
    private static TextView row(ListView list, String text) {
        for (int i = 0; i < 10 && list.canScrollVertically(-1); i++) {
            Launcher.swipe(list, 0, list.getHeight() / 2);
        }
        for (int i = 0; i < 10 && Launcher.shown(list, text) == null && list.canScrollVertically(1); i++) {
            Launcher.swipe(list, 0, -list.getHeight() / 3);
        }
        TextView row = Launcher.shown(list, text);
        assertNotNull(Launcher.shownTree(list), row);
        return row;
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    /** The views under {@code view} (itself included) that {@code which} takes, in the tree's order. */
    private static List<View> all(View view, Predicate<View> which) {
        List<View> found = new ArrayList<View>();
        if (which.test(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) view).getChildAt(i), which));
        }
        return found;
    }

    private static View views(View view, Class<?> type) {
        List<View> found = all(view, type::isInstance);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Lets the app run (its replies take real time) until {@code done} holds, at most 20 s. */
    private static void until(View root, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(Launcher.shownTree(root));
            }
            Launcher.frames(root, Duration.ofMillis(100));
        }
    }

    private static void clickTabShowsItsPage(NewTabMainContainerActivity main, int index) {
        Launcher.tap(main, BUTTONS[index]);
        Launcher.idle(Duration.ofMillis(200));
        String name = PAGES[index].getSimpleName();
        assertEquals(name, index, main.getMainTabState());
        assertEquals(name, BUTTONS[index],
                ((RadioGroup) main.findViewById(R.id.tab_main_group)).getCheckedRadioButtonId());
        Fragment tabs = main.getSupportFragmentManager().findFragmentByTag("TabMainFragment");
        Fragment shown = null;
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f != null && f.isVisible()) {
                assertTrue(name + " shown with " + f, shown == null);
                shown = f;
            }
        }
        assertNotNull(name + " not shown", shown);
        assertEquals(PAGES[index], shown.getClass());
        View page = shown.getView();
        assertTrue(name + " page not on screen",
                Launcher.onScreen(page) != null && page.getParent() == main.findViewById(R.id.tab_main_content));
    }
}
