package com.prirator.yohobuy.brand.ui;

import static com.prirator.yohobuy.category.ui.CategoryListTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.prirator.R;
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
 * A brand's page (BrandDetailListActivity, as the brand list opens it) shows the brand's
 * introduction and lists that brand's products from the stand-in; a brand the shop does not have
 * shows the page's failure state with the reply's message.
 */
@RunWith(RobolectricTestRunner.class)
// The brand page's placeholder layout stacks its head views in one column; a tall screen leaves
// the product pager room.
@Config(application = LocalHostApplication.class, qualifiers = "h1200dp")
public class BrandListTest {

    @Before
    public void resetShop() {
        ShopServer.start().reset();
    }

    @Test
    public void brandPageListsTheBrandsProducts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandDetailListActivity.class)
                .putExtra("brandName", "Stone Path").putExtra("brandId", "3");
        BrandDetailListActivity brand = Robolectric.buildActivity(BrandDetailListActivity.class, intent).setup().get();
        String tree = waitFor(brand, "\"Stone Day Pack\"");
        tree = waitFor(brand, "\"Shoes and bags.\"");
        assertTrue(tree, tree.contains("#tvBrandIntro \"Shoes and bags.\""));
        assertTrue(tree, tree.contains("\"Stone Runner\""));
        assertTrue(tree, tree.contains("\"Stone Day Pack\""));
        assertFalse(tree, tree.contains("Pine Logo Tee"));
    }

    @Test
    public void brandTheShopDoesNotHaveShowsTheFailure() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandDetailListActivity.class)
                .putExtra("brandName", "Nobody").putExtra("brandId", "99");
        BrandDetailListActivity brand = Robolectric.buildActivity(BrandDetailListActivity.class, intent).setup().get();
        long deadline = System.currentTimeMillis() + 10000;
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
