/*
 * Reaches PromotionActivity through a type "0" go.activitytemplate action for template 41, the
 * same template NewExclusiveTest opens as type "1". It then checks a goods card's name and prices
 * on screen and the price tab's two sort orders. The recursive firstName search reads the top
 * card, and ProductDetailActivityTest.until polls it while a resorted list loads.
 */
package com.prirator.yohobuy.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivityTest;
import com.prirator.yohobuy.promotion.ui.PromotionActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;
import unnamed.ActionIntentUtil;

/**
 * Promotions: a banner's go.activitytemplate (type 0) opens the promotion page with the goods of
 * the stand-in's promotion template at their prices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class PromotionTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @Test
    public void promotionBannerOpensTheTemplateGoods() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        ActionIntentUtil.getInstance().openAction(main,
                "http://m.shop.example?openby:yohobuy={\"action\":\"go.activitytemplate\",\"params\":{\"type\":\"0\",\"template_id\":\"41\",\"title\":\"Stone and Harbor Days\"}}");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PromotionActivity.class.getName(), next.getComponent().getClassName());

        Activity promotion = Robolectric.buildActivity(PromotionActivity.class, next).setup().get();
        TextView name = SaleScreensTest.waitForText(promotion, "Stone Runner");
        Launcher.scrollTo(name);
        // The name's parent is the goods card, so both prices come from the card that shows Stone
        // Runner.
        View card = (View) name.getParent();
        assertEquals("Stone Runner", NewExclusiveTest.shownText(card.findViewById(R.id.tv_name1)));
        assertEquals("￥479.00", NewExclusiveTest.shownText(card.findViewById(R.id.tv_price1)));
        assertEquals("￥599.00", NewExclusiveTest.shownText(card.findViewById(R.id.tv_price1_market)));
        // Only the template's goods.
        assertNull(SaleScreensTest.find(promotion.getWindow().getDecorView(), "Pine Logo Tee"));

        // The price tab sorts the dearest first, and a second tap the cheapest first.
        View root = promotion.getWindow().getDecorView();
        // The tab is found by its label text. until polls the condition, so the resorted reply has
        // time to arrive and be drawn.
        Launcher.tap(root, "价格");
        assertTrue(ProductDetailActivityTest.until(() -> "Harbor Rain Coat".equals(firstName(root))));
        // Tapping the same tab again reverses the order.
        Launcher.tap(root, "价格");
        assertTrue(ProductDetailActivityTest.until(() -> "Stone Day Pack".equals(firstName(root))));
    }

    /** The name of the first goods card on screen. */
    private static String firstName(View view) {
        // Only a visible tv_name1 counts, so cards scrolled off screen are passed over.
        if (view.getId() == R.id.tv_name1 && Launcher.onScreen(view) != null) {
            return ((TextView) view).getText().toString();
        }
        // The search is depth-first in child order. The instanceof test in the loop condition
        // skips leaf views, which fall through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String name = firstName(((ViewGroup) view).getChildAt(i));
            if (name != null) {
                return name;
            }
        }
        // Null means no name is on screen yet; until then simply checks again.
        return null;
    }
}
