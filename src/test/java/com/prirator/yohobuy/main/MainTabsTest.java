package com.prirator.yohobuy.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.prirator.R;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;

/**
 * From the start, each main tab, clicked, shows its own page and becomes the tab state; the home
 * tab, clicked last, comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class MainTabsTest {

    private static final int[] BUTTONS = {R.id.tab_main_home, R.id.tab_main_category,
            R.id.tab_main_guang, R.id.tab_main_cart, R.id.tab_main_mine};
    private static final Class<?>[] PAGES = {HomeFragment.class, CategoryContainerFragment.class,
            StrollMainFragment.class, ShoppingcartFragment.class, MineFragment.class};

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
