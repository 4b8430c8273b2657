package com.prirator.yohobuy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.mine.ui.AboutActivity;
import com.prirator.yohobuy.mine.ui.MineHelpActivity;
import com.prirator.yohobuy.mine.ui.SettingActivity;
import com.prirator.yohobuy.widget.MineCountSigner;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import shopserver.ShopServer;

/**
 * Signed in, the mine tab shows the account's name, the counts the stand-in computes and the
 * unread-messages badge; its settings (the header's settings picture) rows open their screens, and
 * a help question its answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class MineTabTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    /** The main screen with its mine tab open and its header laid out (the header is a list row). */
    public static Activity openMineTab() throws Exception {
        // A new process holds no profile yet; an earlier test of the same JVM may have cached one.
        com.prirator.AppConfig.clearLoginState();
        ShopLogin.signIn("8001");
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        Launcher.tap(main.getWindow().getDecorView(), main.getString(R.string.tab_main_mine));
        return main;
    }

    /**
     * Polls (about 20 s of real time) until the view of {@code id} under the mine tab, as the
     * screen lays it out, shows {@code text}.
     */
    public static View waitForText(Activity main, int id, String text) throws InterruptedException {
        View found = null;
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            Launcher.idle(Duration.ofMillis(100));
            found = main.findViewById(R.id.goodspreferred_list_view_0cec).findViewById(id);
            if (found instanceof TextView && text.equals(((TextView) found).getText().toString())) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no \"" + text + "\" in " + (found == null ? "the mine tab" : Launcher.viewTree(found)) + " after " + ShopServer.start().log());
    }

    @Test
    public void mineTabShowsNameAndCounts() throws Exception {
        Activity main = openMineTab();
        readOnScreen(waitForText(main, R.id.mine_nickname_text, "Sea Lin"));
        readOnScreen(waitForText(main, R.id.mine_favorite_product_num, "1"));
        // each count is the stand-in's once the tab's replies are in, not an earlier start's
        readOnScreen(waitForText(main, R.id.mine_favorite_brand_num, "1"));
        readOnScreen(waitForText(main, R.id.mine_browse_num, "1"));
        readOnScreen(waitForText(main, R.id.mine_order_wait_comment_count, "1"));
        readOnScreen(waitForText(main, R.id.mine_order_wait_pay_count, "1"));
        TextView coupons = ((MineCountSigner) main.findViewById(R.id.mine_coupon_item)).getCountBg();
        readOnScreen(coupons);
        assertEquals("1", coupons.getText().toString());
        TextView coins = ((MineCountSigner) main.findViewById(R.id.mine_yoho_coin_item)).getCountBg();
        readOnScreen(coins);
        assertEquals("300", coins.getText().toString());
        // the account's limit codes still valid, and its usable red packets summed (the tile shows
        // while the shop gives red packets)
        TextView codes = ((MineCountSigner) main.findViewById(R.id.mine_restriction_item)).getCountBg();
        readOnScreen(codes);
        assertEquals("1", codes.getText().toString());
        TextView packets = ((MineCountSigner) main.findViewById(R.id.mine_red_packet_item)).getCountBg();
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !packets.isShown(); ) {
            Launcher.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        readOnScreen(packets);
        assertEquals("25.50", packets.getText().toString());
        // the instalment tile's label (the account has not activated it), and below, the goods chosen for it
        waitForText(main, main.getString(R.string.instalment_not_activate));
        countTilesStandInOneRow(main);
        waitForText(main, "Stone Runner");
        // the seed's one unread message: the badge is a mark, the app gives it no text
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && !main.findViewById(R.id.message_unread_num).isShown(); ) {
            Launcher.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(main.findViewById(R.id.message_unread_num).isShown());
        // the order states stand in one row, each with its count: 待付款 opens the orders on its tab
        tapInSight(waitForText(main, main.getString(R.string.order_title_wait_pay)));
        android.content.Intent orders = shadowOf(main).getNextStartedActivity();
        assertEquals(com.prirator.yohobuy.mine.ui.OrderListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getIntExtra(com.prirator.yohobuy.mine.ui.OrderListActivity.selectNumExtra, -1));
    }

    /**
     * The count tiles (优惠券 … the instalment tile) stand side by side in one row on screen, left
     * to right, each tile's word above its count.
     */
    private static void countTilesStandInOneRow(Activity main) {
        int[] tiles = {R.id.mine_coupon_item, R.id.mine_yoho_coin_item, R.id.mine_restriction_item,
                R.id.mine_red_packet_item, R.id.mine_instalment_item};
        android.graphics.Rect before = null;
        for (int id : tiles) {
            MineCountSigner tile = main.findViewById(id);
            android.graphics.Rect shown = Launcher.onScreen(tile);
            android.graphics.Rect word = Launcher.onScreen(tile.getTitleView());
            android.graphics.Rect count = Launcher.onScreen(tile.getCountBg());
            String tree = Launcher.viewTree((View) tile.getParent());
            assertTrue(tree, shown != null && word != null && count != null && word.bottom <= count.top);
            if (before != null) {
                assertEquals(tree, before.top, shown.top);
                assertTrue(tree, before.right <= shown.left);
            }
            before = shown;
        }
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        Activity main = openMineTab();
        waitForText(main, R.id.mine_nickname_text, "Sea Lin");
        tapPicture(main, R.drawable.setting_icon);
        Activity settings = next(main);
        assertEquals(SettingActivity.class, settings.getClass());
        View screen = settings.getWindow().getDecorView();
        Launcher.tap(screen, settings.getString(R.string.help));
        Activity help = next(settings);
        assertEquals(MineHelpActivity.class, help.getClass());
        // the help list (app.help.li) holds the seed's help-centre questions; a question's page
        // shows its answer (app.help.detail)
        Launcher.tap(waitForText(help, "How do I cancel an order?"));
        Activity answer = next(help);
        waitForText(answer, "How do I cancel an order?");
        WebView page = (WebView) ((ViewGroup) answer.findViewById(R.id.fl_webview_container)).getChildAt(0);
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && shadowOf(page).getLastLoadDataWithBaseURL() == null; ) {
            Launcher.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<p>Open the order while it is unpaid and tap Cancel.</p>"));
        Launcher.tap(screen, settings.getString(R.string.setting_aboutus));
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // the clear cache runs to its end (Fresco's memory caches included): its spinner goes
        tapInSight(waitForText(settings, settings.getString(R.string.mine_row_clear_cache)));
        android.app.Dialog spinner = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof android.app.ProgressDialog);
        assertTrue(Launcher.viewTree(spinner.getWindow().getDecorView()).contains("#message \"正在清除缓存…\"")); // its words
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && spinner.isShowing(); ) {
            Launcher.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertFalse(spinner.isShowing());
    }

    /** Taps the picture on {@code screen} that shows {@code drawable} (its ImageView), as a finger does. */
    public static void tapPicture(Activity screen, int drawable) {
        View root = screen.getWindow().getDecorView();
        View found = picture(root, screen.getDrawable(drawable).getConstantState());
        if (found == null) {
            throw new AssertionError("no picture " + screen.getResources().getResourceEntryName(drawable) + " on screen:\n" + Launcher.shownTree(root));
        }
        Launcher.tap(found);
    }

    /** The picture on screen under {@code root} that shows {@code drawable}, or null. */
    private static View picture(View root, android.graphics.drawable.Drawable.ConstantState drawable) {
        if (root instanceof ImageView && ((ImageView) root).getDrawable() != null
                && ((ImageView) root).getDrawable().getConstantState() == drawable && Launcher.onScreen(root) != null) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = picture(((ViewGroup) root).getChildAt(i), drawable);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls {@code view} on screen as a finger does, to read it there. */
    private static void readOnScreen(View view) {
        scrollInSight(view);
        assertNotNull(Launcher.viewTree(view), Launcher.onScreen(view));
    }

    /** Scrolls {@code view} on screen as a finger does (refused when no swipe brings it there), then taps it. */
    public static void tapInSight(View view) {
        scrollInSight(view);
        scrollInSight(view); // again, if a reply that came meanwhile laid the list out anew
        Launcher.tap(view);
    }

    /**
     * Launcher.scrollTo, then half a second of the window's frames, as the display draws them: a
     * ScrollView moves its fling while it draws (computeScroll) and Robolectric draws no frame, so
     * without them the fling never ends and takes the next touch as the finger that stops it.
     */
    static void scrollInSight(View view) {
        Launcher.scrollTo(view);
        Launcher.frames(view.getRootView(), Duration.ofMillis(500));
    }

    /** The activity {@code from} started last, created and shown. */
    public static Activity next(Activity from) throws Exception {
        android.content.Intent intent = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return org.robolectric.Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Polls (about 20 s of real time) until the TextView {@code id} of {@code screen} shows {@code text}. */
    public static void waitForViewText(Activity screen, int id, String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            Launcher.idle(Duration.ofMillis(100));
            TextView view = (TextView) screen.findViewById(id);
            if (view != null && text.equals(view.getText().toString())) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no \"" + text + "\" in " + Launcher.viewTree(screen.findViewById(id)) + " after " + ShopServer.start().log());
    }

    /**
     * Polls (about 20 s of real time) until a TextView on {@code screen}, as the screen lays it out,
     * shows {@code text}; scrolls it on screen as a finger does (refused when no swipe brings it
     * there) and returns it.
     */
    public static TextView waitForText(Activity screen, String text) throws InterruptedException {
        AssertionError unreached = null;
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            Launcher.idle(Duration.ofMillis(100));
            TextView found = findText(screen.getWindow().getDecorView(), text);
            if (found != null && found.getWidth() > 0 && found.getHeight() > 0) {
                try {
                    scrollInSight(found);
                    return found;
                } catch (AssertionError notYet) {
                    unreached = notYet;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError((unreached != null ? unreached.getMessage() : "no \"" + text + "\"") + " on "
                + Launcher.viewTree(screen.getWindow().getDecorView()) + " after " + ShopServer.start().log()
                + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    public static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Polls (about 20 s of real time) until a toast says {@code text}. */
    public static void waitForToast(String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            Launcher.idle(Duration.ofMillis(100));
            String shown = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
            if (shown != null && shown.contains(text)) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no toast \"" + text + "\", last: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
