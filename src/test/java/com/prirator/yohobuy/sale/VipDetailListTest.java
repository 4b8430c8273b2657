package com.prirator.yohobuy.sale;

import static com.prirator.yohobuy.sale.SaleScreensTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.newproduct.ui.NewProductActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivityTest;
import com.prirator.yohobuy.sale.ui.VipDetailListActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import shopserver.ShopServer;
import unnamed.ActionIntentUtil;

/**
 * The members' list from go.vippro: VipDetailListActivity shows the stand-in's goods with their
 * sale and market prices (none beside a good at its full price); its new tab lists the newest
 * first, its price tab the cheapest first and, tapped again, the dearest first; a signed-in member
 * sees the price of its level; a channel with no goods shows the empty page, whose button opens
 * the new arrivals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class VipDetailListTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @Test
    public void vipProListsTheGoodsAndItsTabsSortThem() throws Exception {
        Activity vip = open("{\"channel\":\"1\"}");
        View item = (View) waitForText(vip, "Pine Logo Tee").getParent();
        assertEquals("￥149.00", NewExclusiveTest.shownText(item.findViewById(R.id.product_sales_price_text)));
        assertEquals("￥199.00", NewExclusiveTest.shownText(item.findViewById(R.id.product_market_price_text)));
        // A good at its full price shows no market price beside it.
        TextView stripe = waitForText(vip, "Harbor Stripe Tee");
        Launcher.scrollTo(stripe);
        View full = (View) stripe.getParent();
        assertEquals("￥159.00", NewExclusiveTest.shownText(full.findViewById(R.id.product_sales_price_text)));
        assertFalse(full.findViewById(R.id.product_market_price_text).isShown());

        ViewGroup tabs = (ViewGroup) ((TabLayout) vip.findViewById(R.id.saledetaillist_tablayout)).getChildAt(0);
        Launcher.tap(tabs.getChildAt(1));
        assertEquals("Stone Runner", firstName(vip, 1, "Stone Runner"));
        Launcher.tap(tabs.getChildAt(2));
        assertEquals("Pine Logo Tee", firstName(vip, 2, "Pine Logo Tee"));
        Launcher.tap(tabs.getChildAt(2));
        assertEquals("Pine Down Jacket", firstName(vip, 2, "Pine Down Jacket"));
    }

    @Test
    public void aMemberSeesThePriceOfItsLevel() throws Exception {
        ShopLogin.signIn("8001");
        Activity vip = open("{\"channel\":\"1\"}");
        // Account 8001 is of level 1 (Silver, 10% off the sale price of 149).
        View item = (View) waitForText(vip, "Pine Logo Tee").getParent();
        assertEquals("￥134.10", NewExclusiveTest.shownText(item.findViewById(R.id.product_sales_price_text)));
        assertEquals("￥199.00", NewExclusiveTest.shownText(item.findViewById(R.id.product_market_price_text)));
        assertTrue(Launcher.onScreen(item.findViewById(R.id.vip_icon)) != null);
    }

    @Test
    public void aChannelWithoutGoodsShowsTheEmptyPageLeadingToNewArrivals() throws Exception {
        Activity vip = open("{\"gender\":\"3\"}");
        View status = tabPage(vip, 0).findViewById(R.id.status_goods_list);
        // the empty page's button leads on once the empty reply has given it its listener
        long deadline = System.currentTimeMillis() + 10000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View button = status.findViewById(R.id.no_data_btn);
            if (button != null && Launcher.onScreen(button) != null) {
                Launcher.tap(button);
                next = shadowOf(vip).getNextStartedActivity();
            }
        }
        assertNotNull(Launcher.viewTree(status), next);
        assertEquals(NewProductActivity.class.getName(), next.getComponent().getClassName());
    }

    private static Activity open(String params) throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        ActionIntentUtil.getInstance().openAction(main,
                "http://m.shop.example?openby:yohobuy={\"action\":\"go.vippro\",\"params\":" + params + "}");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VipDetailListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(VipDetailListActivity.class, next).setup().get();
    }

    /** A tab's page, held by the list fragment's own child manager. */
    private static View tabPage(Activity vip, int position) {
        return ((FragmentActivity) vip).getSupportFragmentManager().findFragmentById(R.id.slide_menulist)
                .getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.saledetaillist_viewpager + ":" + position).getView();
    }

    /** The name of the first product of a tab's list on screen, once it is {@code expected} (or the deadline passes). */
    private static String firstName(Activity vip, int position, String expected) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        String name = null;
        while (System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ProductDetailActivityTest.frame(vip);
            RecyclerView list = ((PullToRefreshRecyclerView) tabPage(vip, position)
                    .findViewById(R.id.goodetail_listview)).getRefreshableView();
            View first = list.getLayoutManager().findViewByPosition(0);
            TextView shown = first == null ? null : (TextView) first.findViewById(R.id.product_name);
            name = shown == null || Launcher.onScreen(shown) == null ? null : shown.getText().toString();
            if (expected.equals(name)) {
                break;
            }
        }
        return name;
    }
}
