/*
 * Drives the sale screens through Robolectric against the local ShopServer, which the @Before
 * resets so each test starts from the same seeded data. Most tests open the main container, pass
 * an openby:yohobuy action URL to ActionIntentUtil, read the intent that was started from the
 * activity's shadow, and build the target activity with it. They then poll the view tree until the
 * server's replies have been rendered. waitForText, waitForShown and find are package-private
 * statics that the other sale tests call too, and count walks the view tree the same way find
 * does. Each poll sleeps in real time so replies can arrive, then idles the main looper so the
 * posted work runs.
 */
package com.prirator.yohobuy.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivityTest;
import com.prirator.yohobuy.sale.ui.DiscountActivity;
import com.prirator.yohobuy.sale.ui.HotSaleActivity;
import com.prirator.yohobuy.sale.ui.SaleActivity;
import com.prirator.yohobuy.sale.ui.SpecialSubjectDetailListActivity;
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
 * Sale screens: a home banner's go.sale opens the sale page, which shows the stand-in's goods on
 * sale of its channel with their sale and market prices, the cheapest first at the first 价格 tap;
 * go.discountmarket lists the sale activities with the time they have left, and a tapped one opens
 * its goods (its product pool's goods on sale); go.top100 ranks the most sold first (a channel's
 * tab those of the channel); an activity with under an hour left shows it has ended.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class SaleScreensTest {

    @Before
    public void seed() {
        // Tests below change the server state (activity 301's endIn), so the reset keeps one
        // test's edits from reaching the next.
        ShopServer.start().reset();
    }

    @Test
    public void saleBannerOpensTheSalePageWithItsGoods() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        ActionIntentUtil.getInstance().openAction(main,
                "http://m.shop.example?openby:yohobuy={\"action\":\"go.sale\",\"params\":{\"channel\":\"1\"}}");
        // Robolectric records the started intent without launching it, so the test builds
        // SaleActivity itself with that intent, which keeps its extras such as the channel.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SaleActivity.class.getName(), next.getComponent().getClassName());

        Activity sale = Robolectric.buildActivity(SaleActivity.class, next).setup().get();
        TextView name = waitForText(sale, "Pine Logo Tee");
        Launcher.scrollTo(name);
        View item = (View) name.getParent();
        assertEquals("￥149.00", NewExclusiveTest.shownText(item.findViewById(R.id.my_favourite_item_sales_price)));
        assertEquals("￥199.00", NewExclusiveTest.shownText(item.findViewById(R.id.my_favourite_item_market_price)));
        // The third good (in the grid's second row) shows its price whole.
        View third = (View) waitForText(sale, "Stone Runner").getParent();
        View price = third.findViewById(R.id.my_favourite_item_sales_price);
        Launcher.scrollTo(price);
        assertEquals("￥479.00", NewExclusiveTest.shownText(price));
        // A laid-out height equal to the height of the on-screen rectangle is how this test checks
        // that the price is shown whole.
        assertEquals(price.getHeight(), Launcher.onScreen(price).height());
        // Only goods on sale: the tee at its full price is not listed.
        assertNull(find(sale.getWindow().getDecorView(), "Harbor Stripe Tee"));

        // Scrolled, the sticky bar names its in-stock toggle; its first 价格 tap lists the cheapest
        // first, of the men's goods only (not the women's Harbor Rain Coat, on sale at ￥559).
        View decor = sale.getWindow().getDecorView();
        // The tree dump is the failure message, so a missing label shows what was on screen
        // instead.
        assertNotNull(Launcher.shownTree(decor), Launcher.shown(decor, "有货"));
        Launcher.tap(decor, "价格");
        Launcher.frames(decor, Duration.ofSeconds(1));
        View cell = waitForShown(sale, "Pine Down Jacket");
        // Climbs from the name's text view to the GridView's direct child, which is the cell. If
        // no GridView is above it, the climb runs past the decor view and the cast fails.
        while (!(cell.getParent() instanceof GridView)) {
            cell = (View) cell.getParent();
        }
        GridView grid = (GridView) cell.getParent();
        StringBuilder names = new StringBuilder();
        // A GridView holds child views only for the rows it has laid out, so this names the cells
        // in layout order. With the tee at ￥149.00 and the runner at ￥479.00, cheapest first puts
        // the tee before the runner.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.append(((TextView) grid.getChildAt(i).findViewById(R.id.my_favourite_item_desc)).getText()).append("; ");
        }
        assertEquals("Pine Logo Tee; Stone Runner; Pine Down Jacket; ", names.toString());
    }

    @Test
    public void aChannelPickedFromTheTitleListsOnlyItsGoods() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        ActionIntentUtil.getInstance().openAction(main,
                "http://m.shop.example?openby:yohobuy={\"action\":\"go.sale\",\"params\":{\"channel\":\"1\"}}");
        Activity sale = Robolectric.buildActivity(SaleActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // all four sort tabs show the men's goods before the switch
        for (int i = 0; i < 100 && count(sale.getWindow().getDecorView(), "Pine Logo Tee") < 4; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Asserting after the loop makes a timeout fail with the count that was actually reached.
        assertEquals(4, count(sale.getWindow().getDecorView(), "Pine Logo Tee"));
        Launcher.tap(sale, R.id.title);
        // Tapping the title shows the channel popup, and the shadow application hands back the
        // most recent PopupWindow so its girl entry can be tapped.
        Launcher.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.channel_title_girl));
        // Waiting for a women's good first ensures the absence check below runs on the switched
        // list, not on one that is still loading.
        waitForText(sale, "Harbor Rain Coat");
        // The men's goods are gone, not followed by the women's.
        assertNull(find(sale.getWindow().getDecorView(), "Pine Logo Tee"));
    }

    @Test
    public void discountMarketListsTheSaleActivitiesAndOneOpensItsGoods() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        ActionIntentUtil.getInstance().openAction(main,
                "http://m.shop.example?openby:yohobuy={\"action\":\"go.discountmarket\",\"params\":{}}");
        Activity market = Robolectric.buildActivity(DiscountActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitForText(market, "Pine Week");
        TextView left = market.findViewById(R.id.special_subjects_item_day_countdown);
        // The regex accepts 2 or 3 days and any number of hours, so the check holds whichever side
        // of a day boundary the remaining time falls. The text is also the failure message.
        assertTrue(left.getText().toString(), Launcher.onScreen(left) != null && left.getText().toString().matches("剩余[23]天\\d+小时"));

        // findViewById returns the first cover in the hierarchy, which is the first activity
        // listed.
        Launcher.tap(market, R.id.special_subjects_item_product_cover);
        Intent next = shadowOf(market).getNextStartedActivity();
        assertEquals(SpecialSubjectDetailListActivity.class.getName(), next.getComponent().getClassName());
        Activity subject = Robolectric.buildActivity(SpecialSubjectDetailListActivity.class, next).setup().get();
        TextView jacket = waitForText(subject, "Pine Down Jacket");
        Launcher.scrollTo(jacket);
        View item = (View) jacket.getParent();
        assertEquals("￥699.00", NewExclusiveTest.shownText(item.findViewById(R.id.tv_sales_price)));
        assertEquals("￥899.00", NewExclusiveTest.shownText(item.findViewById(R.id.tv_market_price)));
        // The activity's pool only (Harbor Rain Coat is on sale but in another pool).
        assertNull(find(subject.getWindow().getDecorView(), "Harbor Rain Coat"));

        // A second tap on 价格 lists the dearest first.
        View root = subject.getWindow().getDecorView();
        // The tab label is matched with its two trailing spaces. The first tap sorts cheapest
        // first and the second reverses that.
        Launcher.tap(root, "价格  ");
        Launcher.tap(root, "价格  ");
        // The jacket's left edge lying in the left half of the screen places it in the grid's
        // first column, which is where the first item of a row sits.
        assertTrue(ProductDetailActivityTest.until(() -> Launcher.shown(root, "Pine Down Jacket") != null
                && Launcher.onScreen(Launcher.shown(root, "Pine Down Jacket")).left < root.getWidth() / 2));
    }

    @Test
    public void topHundredRanksTheMostSoldFirst() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        ActionIntentUtil.getInstance().openAction(main,
                "http://m.shop.example?openby:yohobuy={\"action\":\"go.top100\",\"params\":{}}");
        Activity top = Robolectric.buildActivity(HotSaleActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The seed's orders sold two Pine Logo Tees and one Harbor Stripe Tee.
        TextView tee = waitForShown(top, "Pine Logo Tee");
        Launcher.scrollTo(tee);
        // Climbs to the row container so that rank and prices are read from the same row as the
        // name. Without such an ancestor, the cast fails once the climb passes the decor view.
        View item = tee;
        while (item.getId() != R.id.top100_container) {
            item = (View) item.getParent();
        }
        // Two tees sold against one gives the Pine Logo Tee the top rank.
        assertEquals("1", NewExclusiveTest.shownText(item.findViewById(R.id.rank)));
        assertEquals("￥149.00", NewExclusiveTest.shownText(item.findViewById(R.id.sales_price)));
        assertEquals("￥199.00", NewExclusiveTest.shownText(item.findViewById(R.id.market_price)));
        assertNotNull(Launcher.viewTree(top.getWindow().getDecorView()), Launcher.shown(top.getWindow().getDecorView(), "WOMEN"));
        // The MEN tab ranks only the men's goods: Stone Runner, third of all, is second there.
        Launcher.tap(top.getWindow().getDecorView(), "MEN");
        // Lets frames run for 600 ms so the tab switch settles before the MEN list is polled.
        Launcher.frames(top.getWindow().getDecorView(), Duration.ofMillis(600));
        item = waitForShown(top, "Stone Runner");
        while (item.getId() != R.id.top100_container) {
            item = (View) item.getParent();
        }
        assertEquals("2", NewExclusiveTest.shownText(item.findViewById(R.id.rank)));
    }

    @Test
    public void anActivityWithUnderAnHourLeftShowsItHasEnded() throws Exception {
        // The edit goes into the server state before the screen is built, so the first reply
        // already carries the changed endIn. The screen is opened with a plain intent rather than
        // an action URL.
        ShopServer.start().state().find("saleActivities", "id", "301").put("endIn", 1800);
        Activity market = Robolectric.buildActivity(DiscountActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiscountActivity.class)).setup().get();
        waitForText(market, "Pine Week");
        assertNotNull(Launcher.onScreen(market.findViewById(R.id.special_subjects_item_ended)));
        // isShown is false when the view or any of its ancestors is hidden, so the countdown is
        // off on every level.
        assertFalse(market.findViewById(R.id.special_subjects_item_day_countdown).isShown());
    }

    static TextView waitForText(Activity activity, String text) throws Exception {
        // The limit is 10 s of wall-clock time, not looper time.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            TextView found = find(activity.getWindow().getDecorView(), text);
            if (found != null) {
                return found;
            }
            // The real sleep gives other threads time to deliver replies. idleFor then advances
            // the paused main looper by 100 ms and runs the tasks that were posted or fell due.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The error carries the whole view tree, so a timeout shows what was rendered instead.
        throw new AssertionError("no \"" + text + "\" on " + Launcher.viewTree(activity.getWindow().getDecorView()));
    }

    /** The text view on screen showing {@code text}, once one shows. */
    static TextView waitForShown(Activity activity, String text) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            // Unlike waitForText, this relies on Launcher.shown, so a text that exists off screen
            // does not count.
            TextView found = Launcher.shown(activity.getWindow().getDecorView(), text);
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("no \"" + text + "\" on screen: " + Launcher.viewTree(activity.getWindow().getDecorView()));
    }

    private static int count(View view, String text) {
        // contentEquals compares the whole text by content, so a styled CharSequence still
        // matches, while a partial text does not.
        int found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        // The instanceof check in the loop condition makes a leaf view loop zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found += count(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /**
     * A depth-first, pre-order search that returns the first match in child order, or null when no
     * view matches.
     */
    static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
