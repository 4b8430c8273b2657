package com.prirator.yohobuy.brand.ui;

import static com.prirator.yohobuy.category.ui.CategoryListTest.clickRow;
import static com.prirator.yohobuy.category.ui.CategoryListTest.find;
import static com.prirator.yohobuy.category.ui.CategoryListTest.findScrolling;
import static com.prirator.yohobuy.category.ui.CategoryListTest.plainHttp;
import static com.prirator.yohobuy.category.ui.CategoryListTest.rowOf;
import static com.prirator.yohobuy.category.ui.CategoryListTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.widget.StatusSwitchLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import shopserver.ShopServer;

/**
 * The category tab's brand page lists the stand-in's brands of the channel by letter (its boys'
 * tab, pressed by its word, those of the boys' channel; its search entry, pressed by its word, a
 * search box that finds a brand by part of its name); a brand opens its page
 * (BrandDetailListActivity) with its introduction and its products; a brand the shop does not
 * have shows the page's failure state with the reply's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class BrandListTest {

    @Before
    public void resetShop() {
        ShopServer.start().reset();
    }

    @Test
    public void brandOfTheListOpensItsProducts() throws Exception {
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        plainHttp(main);
        Launcher.tap(main, R.id.tab_main_category);
        Launcher.idle(Duration.ofMillis(500));
        Launcher.tap(main.findViewById(R.id.tabs), main.getString(R.string.category_brand));
        String tree = waitFor(main, "#all_brand_item_title \"H\"");
        assertTrue(tree, tree.contains("#all_brand_item_title \"H\""));
        assertFalse(tree, Launcher.viewTree(main.getWindow().getDecorView()).contains("#brand_item_name \"North Pine\""));

        // The boys' tab, pressed by its word, lists the boys' brands (of goods for men) only.
        View channels = main.findViewById(R.id.ll_tab);
        Launcher.tap(channels, main.getString(R.string.sale_boy));
        waitFor(main, "#brand_item_name \"North Pine\"");
        View boys = rowOf(findScrolling(main.getWindow().getDecorView(), "Stone Path"));
        assertFalse(Launcher.viewTree((View) boys.getParent()).contains("Harbor Lane"));
        Launcher.tap(channels, main.getString(R.string.sale_girl));
        waitFor(main, "#brand_item_name \"Harbor Lane\"");

        // The search entry, pressed by its word, opens the search box, whose results name the brand.
        Launcher.tap(main.getWindow().getDecorView(), main.getString(R.string.brand_search_entry));
        ((android.widget.EditText) main.findViewById(R.id.search_input)).setText("Harb");
        waitFor(main, "\"Harbor Lane\"");
        assertTrue(Launcher.shownTree(main.findViewById(R.id.search_results_list)).contains("\"Harbor Lane\""));
        Launcher.tap(main.getWindow().getDecorView(), main.getString(R.string.common_cancel));
        assertTrue(Launcher.shown(main.getWindow().getDecorView(), main.getString(R.string.brand_search_entry)) != null);

        clickRow(main.getWindow().getDecorView(), "Harbor Lane");
        assertTrue(Launcher.shownTree(main.getWindow().getDecorView()).contains("#brand_item_name \"Harbor Lane\""));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BrandDetailListActivity.class.getName(), opened.getComponent().getClassName());
        BrandDetailListActivity brand = Robolectric.buildActivity(BrandDetailListActivity.class, opened).setup().get();
        tree = waitFor(brand, "\"Harbor Rain Coat\"");
        tree = waitFor(brand, "\"City clothes by the sea.\"");
        assertTrue(tree, tree.contains("#tvBrandIntro \"City clothes by the sea.\""));
        assertTrue(tree, tree.contains("\"Harbor Stripe Tee\""));
        assertFalse(tree, tree.contains("Stone Runner"));
    }

    @Test
    public void brandTheShopDoesNotHaveShowsTheFailure() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandDetailListActivity.class)
                .putExtra("brandName", "Nobody").putExtra("brandId", "99");
        BrandDetailListActivity brand = Robolectric.buildActivity(BrandDetailListActivity.class, intent).setup().get();
        long deadline = System.currentTimeMillis() + 20000;
        while (!"no such brand".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        assertEquals("no such brand", ShadowToast.getTextOfLatestToast());
        assertTrue(((StatusSwitchLayout) brand.findViewById(R.id.sslMain)).getFailureLayout().isShown());
        assertFalse(Launcher.viewTree(brand.getWindow().getDecorView()).contains("Stone"));
    }
}
