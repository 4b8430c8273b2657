/*
 * Opens the product detail screen for seckill goods against the local ShopServer, which is reset
 * before each test, and checks the price, countdown, label and buy button that the seckill's state
 * gives. The first test reaches the detail screen by tapping the product on the sale list. The
 * second builds it directly through detail with product ID and SKN extras. Each test waits for a
 * price text to appear before reading other views, because those views are filled from the
 * server's reply.
 */
package com.prirator.yohobuy.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.mine.ui.OrderListActivityTest;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.sale.ui.SaleActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;
import unnamed.ActionIntentUtil;

/**
 * Seckill: a product on seckill, opened from the sale list as any product is, shows the state the
 * stand-in's clock gives its seckill: on (seckill price, end countdown, buy now), not begun
 * (seckill price, start time, the buy button waiting) or ended (the product's own sale price).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class SeckillTest {

    @Before
    public void seed() {
        // Resetting keeps seckill times and data identical at the start of each test.
        ShopServer.start().reset();
    }

    @Test
    public void seckillOnFromTheSaleListShowsItsPriceCountdownAndBuyNow() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        ActionIntentUtil.getInstance().openAction(main,
                "http://m.shop.example?openby:yohobuy={\"action\":\"go.sale\",\"params\":{\"channel\":\"1\"}}");
        Activity sale = Robolectric.buildActivity(SaleActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        SaleScreensTest.waitForText(sale, "Pine Down Jacket");
        // Launcher.shown gives only an on-screen view, so the tap hits the visible cell.
        OrderListActivityTest.tap(Launcher.shown(sale.getWindow().getDecorView(), "Pine Down Jacket"));
        Intent next = shadowOf(sale).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(ProductDetailActivity.class, next).setup().get();
        // The waited price uses the half-width ¥ sign, while the sales_price view read later uses
        // the full-width ￥ sign. find compares exactly, so the sign must match the view.
        SaleScreensTest.waitForText(detail, "¥499.00");
        TextView countdown = detail.findViewById(R.id.time_count);
        Launcher.scrollTo(countdown);
        assertTrue(Launcher.viewTree(detail.getWindow().getDecorView()), Launcher.onScreen(countdown) != null);
        // Hours of 01 or 02 require between one and three hours left, with two-digit minutes and
        // seconds.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("0[12]:\\d\\d:\\d\\d"));
        TextView buy = detail.findViewById(R.id.bt_buy);
        // The view showing the buy_now text must be bt_buy itself, not some other label.
        assertEquals(buy, Launcher.shown(detail.getWindow().getDecorView(), detail.getString(R.string.buy_now)));
        assertTrue(buy.isClickable());
    }

    @Test
    public void aSeckillNotBegunWaitsAndAnEndedOneShowsTheOwnSalePrice() throws Exception {
        Activity soon = detail("1004", "51004");
        SaleScreensTest.waitForText(soon, "¥399.00");
        TextView buy = soon.findViewById(R.id.bt_buy);
        SaleScreensTest.waitForText(soon, soon.getString(R.string.product_activity_preheat));
        // While the preheat text shows, the button must not take taps.
        assertFalse(buy.isClickable());
        assertFalse(((TextView) soon.findViewById(R.id.time_label)).getText().toString().isEmpty());
        // The start time goes in time_label, so time_count stays empty until the seckill begins.
        assertEquals("", ((TextView) soon.findViewById(R.id.time_count)).getText().toString());

        // Ended an hour ago: no seckill price, no countdown, the button not waiting.
        Activity ended = detail("1006", "51006");
        SaleScreensTest.waitForText(ended, "¥699.00");
        // Idling one more second lets later updates run before the views are read.
        Launcher.idle(java.time.Duration.ofSeconds(1));
        assertEquals("￥559.00", ((TextView) ended.findViewById(R.id.sales_price)).getText().toString());
        assertEquals("", ((TextView) ended.findViewById(R.id.time_count)).getText().toString());
        // Checks only that the button is not in its waiting state. contentEquals compares the
        // button's CharSequence by content.
        assertFalse(ended.getString(R.string.product_activity_preheat)
                .contentEquals(((TextView) ended.findViewById(R.id.bt_buy)).getText()));
    }

    /**
     * The detail screen reads the product from the extras ProductID and ProductSKN.
     */
    private static Activity detail(String id, String skn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("ProductID", id).putExtra("ProductSKN", skn);
        return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
    }
}
