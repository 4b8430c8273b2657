/*
 * Robolectric tests that drive the mine tab against the local shop server. Each test resets the
 * server and waits for the mine tab's counts. It then opens the coupon screen and checks the
 * coupons listed per tab and the exchange screen's code entry. Finally it checks the server's
 * coupon rows for user 8001. The helpers poll the main looper against 20 s deadlines and swipe a
 * shown list whenever the wanted text is not yet on screen.
 */
package com.prirator.yohobuy.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.coupon.ui.CouponActivity;
import com.prirator.yohobuy.coupon.ui.OrderSelectCouponActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import shopserver.ShopServer;

import static com.prirator.yohobuy.mine.MineTabTest.next;
import static com.prirator.yohobuy.mine.MineTabTest.openMineTab;
import static com.prirator.yohobuy.mine.MineTabTest.waitForToast;

/** The mine tab's coupons: the tabs list the account's coupons by state; a coupon code adds one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class CouponsFromMineTest {

    @Before
    public void seed() {
        // A fresh state per test keeps the coupon counts apart: after the reset user 8001 holds
        // two coupons, whatever the other test added.
        ShopServer.start().reset();
    }

    @Test
    public void couponCodeAddsACoupon() throws Exception {
        Activity main = openMineTab();
        // The coupon item is tapped only after the mine tab has loaded its counts from the server.
        waitForMine(main);
        tap(main.findViewById(R.id.mine_coupon_item));
        Activity coupons = next(main);
        assertEquals(CouponActivity.class, coupons.getClass());
        waitForShown(coupons, "50 off over 300");
        assertFalse("the empty list's words hide with it", Launcher.shownTree(coupons.getWindow().getDecorView())
                .contains(coupons.getString(R.string.coupon_no_effective)));

        tap(coupons, R.string.order_select_coupon_exchange);
        Activity exchange = next(coupons);
        assertEquals(OrderSelectCouponActivity.class, exchange.getClass());
        ((EditText) exchange.findViewById(R.id.order_select_coupon_code)).setText("PINE20");
        tap(exchange, R.string.order_select_coupon_exchange);
        // The new coupon is looked for on the coupons screen, not on the exchange screen.
        waitForShown(coupons, "20 off over 100");
        // The seed's two coupons plus the one the code PINE20 added: 2 + 1 = 3.
        assertEquals(3, ShopServer.start().state().where("coupons", "uid", "8001").size());
    }

    @Test
    public void usedTabAndWrongCode() throws Exception {
        Activity main = openMineTab();
        waitForMine(main);
        tap(main.findViewById(R.id.mine_coupon_item));
        Activity coupons = next(main);
        waitForShown(coupons, "50 off over 300");
        tap(coupons, R.string.have_used_coupon);
        // The used tab is the pager's second page, index 1.
        assertEquals(1, ((ViewPager) coupons.findViewById(R.id.coupon_pager)).getCurrentItem());
        waitForShown(coupons, "10 off");
        assertFalse(Launcher.shownTree(coupons.getWindow().getDecorView())
                .contains(coupons.getString(R.string.coupon_used_or_unable_use)));

        tap(coupons, R.string.order_select_coupon_exchange);
        Activity exchange = next(coupons);
        // An empty code field answers with the code hint as a toast, so the later toast shows the
        // wrong-code path, not the empty one.
        tap(exchange, R.string.order_select_coupon_exchange);
        waitForToast(exchange.getString(R.string.order_select_coupon_code_hint));
        ((EditText) exchange.findViewById(R.id.order_select_coupon_code)).setText("NOPE");
        tap(exchange, R.string.order_select_coupon_exchange);
        waitForToast("NOPE is not valid");
        // Neither the empty nor the wrong code adds a row, so the count stays at the seed's two.
        assertEquals(2, ShopServer.start().state().where("coupons", "uid", "8001").size());
    }

    /** Waits until the mine tab shows the stand-in's counts (its favourite brands: one). */
    private static void waitForMine(Activity main) throws InterruptedException {
        // Each round idles the looper for 100 ms, checks, then sleeps 50 ms. On timeout the error
        // carries the window's view tree.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            Launcher.idle(Duration.ofMillis(100));
            TextView brands = main.findViewById(R.id.mine_favorite_brand_num);
            // The view may still be missing while the tab inflates, so null is skipped.
            // contentEquals compares the CharSequence directly.
            if (brands != null && "1".contentEquals(brands.getText())) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(Launcher.viewTree(main.getWindow().getDecorView()));
    }

    /**
     * Waits until a text containing {@code text} shows on {@code screen}, the list on screen swiped
     * on as a finger scrolls to a row further down.
     */
    private static void waitForShown(Activity screen, String text) throws InterruptedException {
        View decor = screen.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            Launcher.idle(Duration.ofMillis(100));
            if (Launcher.shownTree(decor).contains(text)) {
                return;
            }
            // A miss moves the first shown list a third of its height further down, and only while
            // it can scroll on. Once at its end, the loop just keeps waiting for the text.
            ListView list = shownList(decor);
            if (list != null && list.canScrollVertically(1)) {
                Launcher.swipe(list, 0, -list.getHeight() / 3);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no \"" + text + "\" on " + Launcher.viewTree(decor));
    }

    /**
     * Depth-first search; a ListView that is not on screen, such as one on another pager page, is
     * passed over for its children and siblings.
     */
    private static ListView shownList(View view) {
        if (view instanceof ListView && Launcher.onScreen(view) != null) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button of {@code screen} that reads the string {@code word}. */
    private static void tap(Activity screen, int word) {
        Launcher.tap(screen.getWindow().getDecorView(), screen.getString(word));
    }

    /** Brings {@code view} on screen as a finger scrolls, and taps it. */
    private static void tap(View view) {
        // The view is scrolled into the visible area first, so the tap lands where a finger could
        // reach it.
        Launcher.scrollTo(view);
        Launcher.tap(view);
    }
}
