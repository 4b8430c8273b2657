/*
 * A Robolectric test that opens the star brand screen from a home banner and checks it against the
 * shop server's starting data. The test starts the app through Launcher up to the tabbed main
 * screen. It builds StarBrandActivity from the banner's intent and waits until the shown view tree
 * holds the expected brand names. It then scrolls a brand row's picture into sight, taps it and
 * checks the intent that the tap starts. Last, it switches to the second tab and checks that tab's
 * brands.
 */
package com.prirator.yohobuy.star.ui;

import static com.prirator.yohobuy.category.ui.CategoryListTest.findScrolling;
import static com.prirator.yohobuy.category.ui.CategoryListTest.plainHttp;
import static com.prirator.yohobuy.category.ui.CategoryListTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.R;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.home.HomeFeedTest;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.widget.YohobuyImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

/**
 * The home banner's go.star link opens the star brand screen: each tab lists the stand-in's
 * brands of its brand type, titled with the type's name; a brand's banner opens the brand's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class StarBrandTest {

    @Before
    public void resetShop() {
        // The shop server is shared by every test in the JVM, so it is reset first; the names and
        // the brand id asserted below come from its starting data.
        ShopServer.start().reset();
    }

    @Test
    public void starBannerListsTheBrandsOfEachTypeAndABrandOpensItsPage() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        plainHttp(main);
        Intent opened = HomeFeedTest.bannerTo(main, StarBrandActivity.class);
        // Robolectric only records the banner's intent and does not start the screen, so the
        // screen is built from that intent here; setup() runs it through resume.
        StarBrandActivity star = Robolectric.buildActivity(StarBrandActivity.class, opened).setup().get();

        String tree = waitFor(star, "#header_banner_txt \"North Pine\"");
        assertTrue(tree, tree.contains("\"Originals\""));
        // The matched title's parent is taken as the brand row, so the banner found under it
        // belongs to that brand.
        View row = (View) findScrolling(star.getWindow().getDecorView(), "Stone Path").getParent();
        assertTrue(Launcher.shownTree(row).contains("#header_banner_txt \"Stone Path\""));
        // Tapping first would fail whenever the row sits below the screen, since tap refuses a
        // view with no part on screen.
        Launcher.scrollTo(logo(row));
        Launcher.tap(logo(row));
        Intent brand = shadowOf(star).getNextStartedActivity();
        assertEquals(BrandDetailListActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("3", brand.getStringExtra("brandId"));

        // The first child of the tabs view holds the tab views; index 1 is the second tab.
        Launcher.tap(((ViewGroup) ((ViewGroup) star.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1));
        tree = waitFor(star, "#header_banner_txt \"Harbor Lane\"");
        assertTrue(tree, tree.contains("#header_banner_txt \"Harbor Lane\""));
        assertTrue(tree, tree.contains("\"Star Picks\""));
    }

    /** The first picture under {@code view}: a brand row's banner. */
    private static View logo(View view) {
        // The search is depth-first with children in order, so the first picture in layout order
        // wins; it returns null when the row has none.
        if (view instanceof YohobuyImageView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = logo(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
