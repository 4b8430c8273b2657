/*
 * Drives the order screens through their real UI against the in-process ShopServer, which is reset
 * and signed in as account 8001 before each test. Most tests open the order list from the mine
 * tab's header and wait with until for a tab fragment's adapter to fill. They then pick a row,
 * press a button found by its visible label, and check both the server's tables and what the list
 * shows. The helpers read private fields by reflection (the activity's fragments, the mine
 * fragment's header). They let wall time pass in real sleeps while idling the main looper, so
 * background replies arrive and posted work runs.
 */
package com.prirator.yohobuy.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.ui.LoginFromMineTest;
import com.prirator.yohobuy.mine.MineTabTest;
import com.prirator.yohobuy.utils.ApiInterfaceTool;
import com.prirator.yohobuy.shareorder.ui.ShareOrderEvaluateListActivity;
import com.prirator.yohobuy.widget.ConfirmDialog3;
import com.prirator.yohobuy.main.ui.MineFragment;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;
import unnamed.OrderListResponse2;

/**
 * The mine page's order entry opens OrderListActivity, whose tabs hold the account's orders of
 * the stand-in by status; a row opens OrderDetailActivity, which shows the stand-in's message for
 * an order gone from it; an unpaid order is cancelled with the
 * reason the app asks for, a paid one refunded with one; a finished one is bought again into the cart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class OrderListActivityTest {

    /**
     * Seeded order codes of the account. Tab 0 lists them as UNPAID, FINISHED, PAID, so in that
     * tab FINISHED is row 1 and UNPAID row 0.
     */
    static final String UNPAID = "1612140002";
    public static final String FINISHED = "1612010001";
    static final String PAID = "1610280005";

    @Before
    public void start() {
        // The reset comes first, so the sign-in and every test start from the seeded orders, carts
        // and accounts, whatever an earlier test changed.
        ShopServer.start().reset();
        signIn();
    }

    @Test
    public void mineOrderEntryShowsOrdersByTab() throws Exception {
        OrderListActivity list = openOrderList();
        until(() -> codes(list, 0).size() == 3);
        assertEquals(List.of(UNPAID, FINISHED, PAID), codes(list, 0));
        // With orders present, the list shows the To pay status label. The shop-now button belongs
        // to the empty view, so it must be absent here.
        assertTrue(Launcher.viewTree(list.getWindow().getDecorView()),
                Launcher.shownTree(list.getWindow().getDecorView()).contains("\"To pay\""));
        String shopNow = list.getString(R.string.button_shopnow);
        assertFalse(Launcher.shownTree(list.getWindow().getDecorView()).contains(shopNow));
        // no line has a delay notice
        assertFalse(Launcher.shownTree(list.getWindow().getDecorView()).contains(list.getString(R.string.delay_notice)));

        // Tab 1 holds only unpaid orders, so of the three seeded orders just UNPAID remains.
        selectTab(list, 1);
        until(() -> codes(list, 1).size() == 1);
        assertEquals(List.of(UNPAID), codes(list, 1));
        selectTab(list, 3);
        // codes also returns an empty list for a page that has not loaded yet. Waiting for the
        // adapter and the empty view first keeps the zero-count check from passing on an unloaded
        // page.
        until(() -> fragment(list, 3).orderAdapter != null && isEmptyShown(list, 3));
        assertEquals(0, codes(list, 3).size());
        assertTrue(Launcher.shownTree(list.getWindow().getDecorView()).contains(shopNow));
    }

    @Test
    public void rowOpensTheOrderDetail() throws Exception {
        OrderListActivity list = openOrderList();
        until(() -> codes(list, 0).size() == 3);
        // The title of row 1 is the FINISHED order. Its tap starts OrderDetailActivity with the
        // code in the order_code extra, and the activity is then built from that intent so its own
        // fetch runs.
        tap(row(list, 0, 1).findViewById(R.id.order_title));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(FINISHED, next.getStringExtra("order_code"));

        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        // waitFor returns everything read while scrolling the detail to its end, so texts below
        // the first screenful count too. The null check catches a field bound from a missing
        // value.
        String tree = waitFor(detail, "Finished");
        assertTrue(tree, tree.contains("Harbor Stripe Tee"));
        assertTrue(tree, tree.contains("18 Tianping Road"));
        assertTrue(tree, tree.contains(FINISHED));
        assertTrue(tree, tree.contains("\"￥159.00\"") && tree.contains("\"Navy\"") && !tree.contains("null"));
    }

    @Test
    public void orderGoneSinceTheListShowsTheStandInsMessage() throws Exception {
        OrderListActivity list = openOrderList();
        until(() -> codes(list, 0).size() == 3);
        // The list already shows FINISHED. Removing the order from the server's orders table
        // afterwards makes the detail's own fetch come back empty-handed, and the detail must then
        // show the server's not-found message.
        synchronized (ShopServer.start()) {
            ShopServer.start().state().table("orders").remove(ShopServer.start().state().find("orders", "code", FINISHED));
        }
        tap(row(list, 0, 1).findViewById(R.id.order_title));
        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(detail, "order not found");
    }

    @Test
    public void buyAgainPutsTheFinishedOrdersLinesBackInTheCart() throws Exception {
        OrderListActivity list = openOrderList();
        until(() -> codes(list, 0).size() == 3);
        tap(row(list, 0, 1), list.getString(R.string.order_list_re_buy));
        // The cart screen is started only after the server answers the buy-again request, so the
        // test waits for an intent before consuming it.
        until(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertTrue(shadowOf(list).getNextStartedActivity().getComponent().getClassName().contains("Shoppingcart"));
        JSONObject line = ShopServer.start().state().find("carts", "sku", "100212");
        assertEquals("8001", line.getString("uid"));
        assertEquals(1, line.getIntValue("count"));
        // Counting all of the account's cart lines catches a buy-again that adds more or fewer
        // lines than expected, not just the one sku checked above.
        assertEquals(3, ShopServer.start().state().where("carts", "uid", "8001").size());
    }

    @Test
    public void cancelMovesTheUnpaidOrderWithTheChosenReason() throws Exception {
        OrderListActivity list = openOrderList();
        selectTab(list, 1);
        // Besides the row, the wait requires the static orderContentFirst to be non-null before
        // cancel is pressed.
        until(() -> codes(list, 1).size() == 1 && OrderListActivity.orderContentFirst != null);
        tap(row(list, 1, 0), list.getString(R.string.order_action_cancel));
        // Cancel first asks in a ConfirmDialog3, and its confirm button opens the reason wheel.
        // Each dialog is read as the latest one Robolectric recorded, so the order of the taps
        // matters.
        com.prirator.yohobuy.widget.ConfirmDialog3 confirm =
                (com.prirator.yohobuy.widget.ConfirmDialog3) ShadowDialog.getLatestDialog();
        tap(confirm.getWindow().getDecorView(), list.getString(R.string.order_cancel_confirm_button));
        Dialog reasons = ShadowDialog.getLatestDialog();
        // a finger turns the reasons' wheel up by one item's height, to the second reason
        View wheel = reasons.findViewById(R.id.wheel_view);
        TextView first = Launcher.shown(wheel, "Ordered the wrong goods");
        assertTrue(Launcher.viewTree(reasons.getWindow().getDecorView()), first != null);
        // An upward swipe of one item's height moves the wheel by one row. The server must
        // therefore store the reason after the first one shown, not the first.
        Launcher.swipe(wheel, 0, -first.getHeight());
        Launcher.tap(reasons.getWindow().getDecorView(), list.getString(R.string.dialog_confirm));

        // the stand-in sets the status before the reason
        until(() -> "cancelled".equals(ShopServer.start().state().find("orders", "code", UNPAID).getString("status"))
                && ShopServer.start().state().find("orders", "code", UNPAID).containsKey("cancelReason"));
        assertEquals("Found it cheaper",
                ShopServer.start().state().find("orders", "code", UNPAID).getString("cancelReason"));
        // After the cancel the order is no longer unpaid, so tab 1's reloaded list empties.
        until(() -> codes(list, 1).isEmpty());
    }

    @Test
    public void refundTakesThePaidOrderOutOfToShipWithTheChosenReason() throws Exception {
        // This test signs in through the login screen instead of through the setup's signIn, and
        // first clears the login state the setup left. It then opens the mine tab's to-ship entry,
        // which is expected to land the list on tab 2.
        AppConfig.clearLoginState();
        Activity main = LoginFromMineTest.mineTab();
        LoginFromMineTest.typeAndLogin(LoginFromMineTest.openLogin(main), "13800138000", "pine2026");
        MineTabTest.waitForText(main, R.id.mine_nickname_text, "Sea Lin");
        MineTabTest.tapInSight(MineTabTest.waitForText(main, main.getString(R.string.order_title_wait_send_out)));
        OrderListActivity list = LoginFromMineTest.started(OrderListActivity.class);
        // Frames are drawn so the pager slides to the tab the entry chose. Without them its page
        // would not come on screen.
        frames(list);
        until(() -> Launcher.shownTree(list.getWindow().getDecorView()).contains(PAID) && OrderListActivity.orderContentSecond != null);
        tap(row(list, 2, 0), list.getString(R.string.order_refund_apply));
        // The refund question's confirm button carries the goods_shipped string, and confirming it
        // shows the reason wheel.
        Launcher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.goods_shipped));
        Dialog reasons = ShadowDialog.getLatestDialog();
        View wheel = reasons.findViewById(R.id.wheel_view);
        // The swipe moves one item up from the reason reading Paid twice, so the stored reason
        // must be the one listed after it.
        Launcher.swipe(wheel, 0, -Launcher.shown(wheel, "Paid twice").getHeight());
        Launcher.tap(reasons.getWindow().getDecorView(), list.getString(R.string.dialog_confirm));

        until(() -> ShopServer.start().state().find("orders", "code", PAID).containsKey("refundReason"));
        assertEquals("No longer wanted", ShopServer.start().state().find("orders", "code", PAID).getString("refundReason"));
        // Once refunded, the order leaves tab 2: the empty view shows and its code is no longer on
        // screen.
        until(() -> isEmptyShown(list, 2) && !Launcher.shownTree(list.getWindow().getDecorView()).contains(PAID));
    }

    @Test
    public void finishedOrderShowsItsExpressTraceAndCanBeDeleted() throws Exception {
        OrderListActivity list = openOrderList();
        until(() -> codes(list, 0).size() == 3);
        tap(row(list, 0, 1), list.getString(R.string.order_action_view_logistics));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(LogisticsInfoActivity.class.getName(), next.getComponent().getClassName());
        Activity logistics = Robolectric.buildActivity(LogisticsInfoActivity.class, next).setup().get();
        ListView trace = logistics.findViewById(R.id.activity_express_info_detail);
        // The trace must hold exactly two entries besides the list's header views before the
        // newest one is read.
        until(() -> trace.getAdapter() != null && trace.getAdapter().getCount() == trace.getHeaderViewsCount() + 2);
        // getChildAt indexes only attached children, so the first entry after the headers sits at
        // headers minus the first visible position. For example, with two headers and position 0
        // visible, it is child 2.
        View newest = trace.getChildAt(trace.getHeaderViewsCount() - trace.getFirstVisiblePosition());
        Launcher.scrollTo(newest);
        assertTrue(Launcher.viewTree(trace), Launcher.shownTree(newest).contains("Delivered"));

        // Delete asks first. Its cancel must close the dialog and leave FINISHED listed, and only
        // the second delete is confirmed.
        tap(row(list, 0, 1), list.getString(R.string.order_delete));
        Dialog ask = ShadowDialog.getLatestDialog();
        tap(ask.getWindow().getDecorView(), list.getString(R.string.common_cancel));
        assertFalse(ask.isShowing());
        assertTrue(codes(list, 0).contains(FINISHED));
        tap(row(list, 0, 1), list.getString(R.string.order_delete));
        Launcher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.order_delete_confirm_button));
        until(() -> ShopServer.start().state().find("orders", "code", FINISHED) == null);
        // With the server row gone, the reloaded tab must hold the other two codes in their
        // original order.
        until(() -> codes(list, 0).equals(List.of(UNPAID, PAID)));
    }

    @Test
    public void unpaidOrderPaysAgainOnThePaymentScreen() throws Exception {
        OrderListActivity list = openOrderList();
        until(() -> codes(list, 0).size() == 3);
        // Pay now starts OnlinePaymentActivity with the code and the amount as text. The order
        // stays unpaid, since only the start of the payment screen happens here.
        tap(row(list, 0, 0), list.getString(R.string.order_action_pay_now));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(com.prirator.yohobuy.order.ui.OnlinePaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UNPAID, next.getStringExtra("order_code"));
        assertEquals("298.00", next.getStringExtra("order_amount"));
        assertEquals("unpaid", ShopServer.start().state().find("orders", "code", UNPAID).getString("status"));
    }

    @Test
    public void confirmReceiptFinishesAShippedOrder() throws Exception {
        // find hands back the live row: the later wait reads the status from this same object.
        // Editing it before the list loads turns UNPAID into a shipped, paid order that tab 3
        // lists alone.
        JSONObject shipped = ShopServer.start().state().find("orders", "code", UNPAID);
        shipped.put("status", "shipped");
        shipped.put("paid", true);
        OrderListActivity list = openOrderList();
        selectTab(list, 3);
        until(() -> codes(list, 3).equals(List.of(UNPAID)));
        tap(row(list, 3, 0), list.getString(R.string.order_action_confirm_receipt));
        // The receipt question's confirm button carries the goods_shipped string, as the refund
        // question's does.
        Launcher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.goods_shipped));
        until(() -> "finished".equals(shipped.getString("status")));
        // the dialog after the receipt: its button by the word that says it opens the review list
        until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog3 && ShadowDialog.getLatestDialog().isShowing());
        Launcher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.lfh_do_not_evalue_button));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ShareOrderEvaluateListActivity.class.getName(), next.getComponent().getClassName());
        Activity evaluate = Robolectric.buildActivity(ShareOrderEvaluateListActivity.class, next).setup().get();
        ListView goods = evaluate.findViewById(R.id.order_comment_list_new);
        // Both lists wait for laid-out children as well as adapter items, because a row has a view
        // to find only once the list has laid it out.
        until(() -> goods.getAdapter() != null && goods.getAdapter().getCount() > 0 && goods.getChildCount() > 0);
        // the other orders' goods to review stand under their heading, below the counts: the
        // finished order's good, shown by its picture
        ListView others = evaluate.findViewById(R.id.order_share_list_new);
        until(() -> others.getAdapter() != null && others.getAdapter().getCount() > 0 && others.getChildCount() > 0);
        View tile = others.getChildAt(0).findViewById(R.id.order_left_image);
        Launcher.scrollTo(tile);
        View screen = evaluate.getWindow().getDecorView();
        TextView heading = Launcher.shown(screen, "其他订单待评价");
        assertTrue(Launcher.shownTree(screen), heading != null && Launcher.onScreen(heading).bottom <= Launcher.onScreen(tile).top);
        int[] count = new int[2];
        int[] above = new int[2];
        evaluate.findViewById(R.id.history_total_view).getLocationInWindow(count);
        heading.getLocationInWindow(above);
        // getLocationInWindow fills x then y, so index 1 compares vertical positions: a smaller y
        // means the count view stands higher than the heading.
        assertTrue("the count stands above the heading", count[1] < above[1]);
        // The finished order's good is recognised by the picture path the screen requests for it.
        assertTrue(Launcher.asksForPicture(screen, "/img/1002.jpg"));
    }

    // ------------------------------------------------------------------ helpers

    /** Row {@code index} of the tab's list as it shows, the list swiped until it is on screen. */
    public static View row(OrderListActivity list, int tab, int index) {
        // Row positions in the ListView include its header views, so row index maps to headers
        // plus index.
        ListView rows = fragment(list, tab).getView().findViewById(android.R.id.list);
        int position = rows.getHeaderViewsCount() + index;
        // Swipes a third of the list's height toward the row, at most 30 times, and a positive dy
        // drags content down to reveal earlier rows. For example, one header and index 4 give
        // position 5; with positions 0 to 3 visible, it swipes upward until 5 shows.
        for (int i = 0; i < 30 && (position < rows.getFirstVisiblePosition() || position > rows.getLastVisiblePosition()); i++) {
            Launcher.swipe(rows, 0, (position < rows.getFirstVisiblePosition() ? 1 : -1) * rows.getHeight() / 3);
        }
        // Child indices count only attached rows, hence the offset by the first visible position.
        View row = rows.getChildAt(position - rows.getFirstVisiblePosition());
        assertTrue(Launcher.viewTree(rows), row != null);
        return row;
    }

    /** Brings {@code view} of a row on screen as a finger scrolls the list, and taps it. */
    public static void tap(View view) {
        // Scrolling first puts the view on screen, so the tap lands where a finger could reach it.
        Launcher.scrollTo(view);
        Launcher.tap(view);
    }

    /**
     * Finds the button (a text a finger can press) reading {@code word} under {@code root}, brings
     * it on screen as a finger scrolls the list, and presses it: a blank button is not found.
     */
    public static void tap(View root, String word) {
        View button = withWord(root, word);
        assertTrue("no \"" + word + "\" to press in\n" + Launcher.viewTree(root), button != null);
        tap(button);
    }

    /**
     * Depth-first search that returns the first match in child order. A match must be a TextView
     * whose text equals the word exactly and that is both shown and clickable, so hidden copies
     * and plain labels with the same text are passed over.
     */
    private static View withWord(View view, String word) {
        if (view instanceof TextView && word.contentEquals(((TextView) view).getText()) && view.isShown()
                && view.isClickable()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withWord(((ViewGroup) view).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** From the main screen's mine tab, the order entry of the mine page's header. */
    public static OrderListActivity openOrderList() throws Exception {
        // Builds the main container directly and switches to the mine tab. It idles half a second
        // so the mine page has laid out its header before the order entry is looked up there.
        Activity main = Robolectric.buildActivity(NewTabMainContainerActivity.class).setup().get();
        Launcher.tap(main, R.id.tab_main_mine);
        Launcher.idle(Duration.ofMillis(500));
        tap(mineHeader(main).findViewById(R.id.mine_order_list_item));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
        // The order list is built by Robolectric from the intent the main screen started, so its
        // extras reach it as in a real start.
        return Robolectric.buildActivity(OrderListActivity.class, next).setup().get();
    }

    /**
     * The seed account signed in as the app's login screen leaves it: the stand-in's session kept
     * by ShopLogin, and AppConfig.login, whose user the mine page and the order list check.
     */
    public static void signIn() {
        // NetHelper reads the session through the ApiInterfaceTool the first Application of the
        // JVM made; the app of this test makes its own, as a new process would.
        YohoBuyApplicationLike.mApiInterfaceTool = new ApiInterfaceTool(RuntimeEnvironment.getApplication());
        // ShopLogin.signIn returns the session key the server issued. It goes into the user handed
        // to AppConfig.login, so the app's requests carry that session.
        String key = ShopLogin.signIn("8001");
        UserInfoResponse.UserInfo2 user = new UserInfoResponse.UserInfo2();
        user.setUid("8001");
        user.setSession_key(key);
        user.setMobile("13800138000");
        user.setProfile("Sea Lin");
        AppConfig.login(RuntimeEnvironment.getApplication(), user, "pine2026", "", null, null);
    }

    /**
     * The mine page's header, which it hands its recommendation list as the list's first row
     * (the order entries stand in it).
     */
    public static View mineHeader(Activity main) throws Exception {
        // The tab pages are child fragments of the fragment tagged TabMainFragment. The
        // MineFragment among them keeps its header in the private field headerView, read here by
        // reflection.
        Fragment tabs = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("TabMainFragment");
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                Field field = MineFragment.class.getDeclaredField("headerView");
                field.setAccessible(true);
                return (View) field.get(f);
            }
        }
        throw new AssertionError("no mine page");
    }

    public static OrderListFragment fragment(OrderListActivity list, int tab) {
        try {
            Field field = OrderListActivity.class.getDeclaredField("fragments");
            field.setAccessible(true);
            // The activity keeps its pages in a private SparseArray keyed by tab index. get
            // returns null for a tab whose fragment is not there yet, and codes treats that as an
            // empty list.
            return ((android.util.SparseArray<OrderListFragment>) field.get(list)).get(tab);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked, so the lambdas passed to until can call
            // this without declaring them.
            throw new IllegalStateException(e);
        }
    }

    /** Taps the tab's title in the tab strip; the pager slides to its page. */
    public static void selectTab(OrderListActivity list, int tab) {
        // The tabs view's first child holds the tab titles, so its child at the tab index is that
        // tab's title.
        ViewGroup strip = (ViewGroup) ((ViewGroup) list.findViewById(R.id.tabs)).getChildAt(0);
        tap(strip.getChildAt(tab));
        frames(list);
    }

    /**
     * Draws the window for half a second of frames, as the display does: a pager's page slides in
     * while it draws (its computeScroll), and Robolectric draws no frame by itself.
     */
    public static void frames(Activity activity) {
        Launcher.frames(activity.getWindow().getDecorView(), Duration.ofMillis(500));
    }

    /**
     * Needs the fragment and its view to exist. Callers use it only on tabs already selected or on
     * the one the list opened on.
     */
    static boolean isEmptyShown(OrderListActivity list, int tab) {
        return fragment(list, tab).getView().findViewById(R.id.rl_order_list_empty).getVisibility() == View.VISIBLE;
    }

    /** The order codes the tab's list holds. */
    public static List<String> codes(OrderListActivity list, int tab) {
        List<String> codes = new ArrayList<>();
        OrderListFragment page = fragment(list, tab);
        // A missing fragment or adapter yields an empty list rather than an exception, so a wait
        // such as a size of 3 keeps polling until the page loads.
        if (page != null && page.orderAdapter != null) {
            for (int i = 0; i < page.orderAdapter.getCount(); i++) {
                codes.add(((OrderListResponse2.Order) page.orderAdapter.getItem(i)).getOrder_code());
            }
        }
        return codes;
    }

    public static void until(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        // Polls for up to 20 seconds of wall time: a 50 ms sleep lets background replies arrive,
        // then 100 ms of main-looper time runs their posted callbacks. The final assert checks the
        // condition once more and fails the test if it is still false.
        while (System.currentTimeMillis() < deadline && !condition.getAsBoolean()) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not met in 10 s", condition.getAsBoolean());
    }

    /**
     * Waits until {@code activity} holds {@code text}, then reads the screen as a user does (see
     * {@link #read}) and checks the text is among what shows.
     */
    public static String waitFor(Activity activity, String text) throws InterruptedException {
        String tree = "";
        long deadline = System.currentTimeMillis() + 20000;
        // Waits on the viewTree of the whole window, then checks against read, which gathers only
        // shownTree output while scrolling. A text that exists but never comes on screen therefore
        // fails.
        while (System.currentTimeMillis() < deadline && !tree.contains(text)) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            tree = Launcher.viewTree(activity.getWindow().getDecorView());
        }
        String shown = read(activity);
        assertTrue(tree + "\nshown:\n" + shown, shown.contains(text));
        return shown;
    }

    /**
     * What a user reads on {@code activity}: the texts on screen, its biggest scrolling view
     * swiped down to its end, a screenful at a time, and back to its top.
     */
    public static String read(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        StringBuilder out = new StringBuilder(Launcher.shownTree(decor));
        View scroller = biggestScroller(decor, null);
        int swipes = 0;
        // Swipes half the scroller's height upward, at most 40 times, while it can still scroll
        // down, and appends what shows after each swipe. Repeated texts in the output do no harm,
        // since callers only search it.
        for (; swipes < 40 && scroller != null && scroller.canScrollVertically(1); swipes++) {
            Launcher.swipe(scroller, 0, -scroller.getHeight() / 2);
            out.append(Launcher.shownTree(decor));
        }
        // Scrolls back with up to swipes plus two downward swipes, two spare in case a swipe moves
        // less than half a height. Later taps then find the screen at its top.
        for (int i = 0; i < swipes + 2 && scroller != null && scroller.canScrollVertically(-1); i++) {
            Launcher.swipe(scroller, 0, scroller.getHeight() / 2);
        }
        return out.toString();
    }

    private static View biggestScroller(View view, View best) {
        // A view with no on-screen rectangle is skipped together with its whole subtree.
        if (Launcher.onScreen(view) == null) {
            return best;
        }
        // The largest area wins among views that can scroll either way. On a tie the first found
        // in depth-first order is kept, so an outer scroller beats an equal inner one.
        if ((view.canScrollVertically(1) || view.canScrollVertically(-1))
                && (best == null || view.getHeight() * view.getWidth() > best.getHeight() * best.getWidth())) {
            best = view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                best = biggestScroller(((ViewGroup) view).getChildAt(i), best);
            }
        }
        return best;
    }
}
