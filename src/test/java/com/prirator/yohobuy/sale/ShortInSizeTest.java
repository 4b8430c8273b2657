package com.prirator.yohobuy.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.newproduct.ui.NewProductActivity;
import com.prirator.yohobuy.sale.ui.ShortInSizeActivity;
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

import shopserver.ShopServer;
import unnamed.ActionIntentUtil;

/**
 * The short-size list (go.shortsize) shows the stand-in's goods on sale of its first sort (tops)
 * and first size in stock, with their prices; a size, or another sort's tab, asks the stand-in
 * again, and so does the right menu's filter (a price range); a sort with no goods on sale shows
 * the empty view, whose button opens the new arrivals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class ShortInSizeTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    /**
     * Opens the screen while the stand-in holds its replies until the first frame has laid out
     * the list's pager, as a device's first frame comes before a network reply (the list only
     * asks for goods once its page exists).
     */
    public static Activity openFirstFrameFirst(Class<? extends Activity> type, Intent intent) {
        ShopServer server = ShopServer.start();
        synchronized (server) {
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity;
        }
    }

    @Test
    public void shortSizeListsTheGoodsOnSaleOfASizeAndASizeOrTabAsksAgain() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        ActionIntentUtil.getInstance().openAction(main,
                "http://m.shop.example?openby:yohobuy={\"action\":\"go.shortsize\",\"params\":{}}");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShortInSizeActivity.class.getName(), next.getComponent().getClassName());
        Activity shortSize = openFirstFrameFirst(ShortInSizeActivity.class, next);

        // Tops on sale, size M (the first in stock): the tee and the jacket; the rain coat's M is sold out.
        View item = (View) SaleScreensTest.waitForText(shortSize, "Pine Logo Tee").getParent();
        assertEquals("￥149.00", NewExclusiveTest.shownText(item.findViewById(R.id.tv_sales_price)));
        assertEquals("￥199.00", NewExclusiveTest.shownText(item.findViewById(R.id.tv_market_price)));
        SaleScreensTest.waitForText(shortSize, "Pine Down Jacket");
        assertNull(SaleScreensTest.find(shortSize.getWindow().getDecorView(), "Harbor Rain Coat"));

        AdapterView<?> sizes = shortSize.findViewById(R.id.short_in_size_list_view);
        // each size a chip of its own, apart from the next
        Rect m = Launcher.onScreen(SaleScreensTest.find(sizes, "M")), l = Launcher.onScreen(SaleScreensTest.find(sizes, "L"));
        float dp = shortSize.getResources().getDisplayMetrics().density;
        assertTrue(m + " " + l, m.width() >= 48 * dp && l.left - m.right >= 4 * dp);
        Launcher.tap(SaleScreensTest.find(sizes, "S"));
        SaleScreensTest.waitForText(shortSize, "Harbor Rain Coat");
        assertNull(SaleScreensTest.find(shortSize.getWindow().getDecorView(), "Pine Logo Tee"));

        Launcher.tap(shortSize.getWindow().getDecorView(), "鞋子");
        View runner = (View) SaleScreensTest.waitForText(shortSize, "Stone Runner").getParent();
        assertEquals("￥479.00", NewExclusiveTest.shownText(runner.findViewById(R.id.tv_sales_price)));
        assertTrue(SaleScreensTest.find(sizes, "43") != null && SaleScreensTest.find(sizes, "42") == null);
    }

    @Test
    public void theFilterAsksForTheGoodsOfItsPriceRange() throws Exception {
        Activity shortSize = openFirstFrameFirst(ShortInSizeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShortInSizeActivity.class));
        SaleScreensTest.waitForText(shortSize, "Pine Logo Tee");

        // The title bar's filter opens the right menu, whose price row opens the app's picker with
        // the price ranges the reply offered.
        Launcher.tap(shortSize.findViewById(R.id.short_in_sale_actionbar), shortSize.getString(R.string.detail_filter_tips));
        View price = shortSize.findViewById(R.id.layout_product_price_filter);
        Launcher.scrollTo(price);
        Launcher.tap(price);
        Intent pick = shadowOf(shortSize).getNextStartedActivityForResult().intent;
        Activity picker = Robolectric.buildActivity(SelectConditionActivity.class, pick).setup().get();
        Launcher.tap(picker.getWindow().getDecorView(), "¥600 and more");
        shadowOf(shortSize).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        View confirm = shortSize.findViewById(R.id.btn_sort_confirm);
        Launcher.scrollTo(confirm);
        Launcher.tap(confirm);

        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline
                && SaleScreensTest.find(shortSize.getWindow().getDecorView(), "Pine Logo Tee") != null) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Tops on sale in size M from 600 up: the jacket only.
        SaleScreensTest.waitForText(shortSize, "Pine Down Jacket");
        assertNull(SaleScreensTest.find(shortSize.getWindow().getDecorView(), "Pine Logo Tee"));
    }

    @Test
    public void aSortTheReplyLacksKeepsTheListAndItsSizes() throws Exception {
        // The stand-in's short-size reply without the shoes sort.
        ShopServer.start().state().table("breakingSorts").removeIf(row -> row.toString().contains("鞋子"));
        Activity shortSize = openFirstFrameFirst(ShortInSizeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShortInSizeActivity.class));
        SaleScreensTest.waitForText(shortSize, "Pine Logo Tee");
        Launcher.tap(shortSize.getWindow().getDecorView(), "鞋子");
        Launcher.tap(SaleScreensTest.find(shortSize.findViewById(R.id.short_in_size_list_view), "M"));
        assertTrue(SaleScreensTest.find(shortSize.getWindow().getDecorView(), "Pine Logo Tee") != null);
    }

    @Test
    public void aSortWithNoGoodsOnSaleShowsTheEmptyViewWhoseButtonOpensTheNewArrivals() throws Exception {
        Activity shortSize = openFirstFrameFirst(ShortInSizeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShortInSizeActivity.class));
        SaleScreensTest.waitForText(shortSize, "Pine Logo Tee");
        // The seed has no bottoms on sale.
        Launcher.tap(shortSize.getWindow().getDecorView(), "下装");
        ViewGroup status = shortSize.findViewById(R.id.status_layout_id);
        View noData = status.getChildAt(2);
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline && !noData.isShown()) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(Launcher.viewTree(status), noData.isShown());
        Launcher.tap(noData, shortSize.getString(R.string.button_shopnow));
        Intent next = shadowOf(shortSize).getNextStartedActivity();
        assertEquals(NewProductActivity.class.getName(), next.getComponent().getClassName());
    }
}
