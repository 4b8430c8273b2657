package com.prirator.yohobuy.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.ApiInterfaceTool;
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
 * the stand-in by status; a row opens OrderDetailActivity; an unpaid order is cancelled with the
 * reason the app asks for; a finished one is bought again into the cart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class OrderListActivityTest {

    static final String UNPAID = "1612140002";
    public static final String FINISHED = "1612010001";

    @Before
    public void start() {
        ShopServer.start().reset();
        signIn();
    }

    @Test
    public void mineOrderEntryShowsOrdersByTab() throws Exception {
        OrderListActivity list = openOrderList();
        until(() -> codes(list, 0).size() == 2);
        assertEquals(List.of(UNPAID, FINISHED), codes(list, 0));
        assertTrue(Launcher.viewTree(list.getWindow().getDecorView()).contains("\"To pay\""));

        selectTab(list, 1);
        until(() -> codes(list, 1).size() == 1);
        assertEquals(List.of(UNPAID), codes(list, 1));
        selectTab(list, 3);
        until(() -> fragment(list, 3).orderAdapter != null && isEmptyShown(list, 3));
        assertEquals(0, codes(list, 3).size());
    }

    @Test
    public void rowOpensTheOrderDetail() throws Exception {
        OrderListActivity list = openOrderList();
        until(() -> codes(list, 0).size() == 2);
        ListView rows = fragment(list, 0).getView().findViewById(R.id.list_order)
                .findViewById(android.R.id.list);
        OrderListFragment page = fragment(list, 0);
        page.orderAdapter.getView(1, null, rows).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(FINISHED, next.getStringExtra("order_code"));

        Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        String tree = waitFor(detail, "Finished");
        assertTrue(tree, tree.contains("Harbor Stripe Tee"));
        assertTrue(tree, tree.contains("18 Tianping Road"));
        assertTrue(tree, tree.contains(FINISHED));
        assertTrue(tree, tree.contains("\"￥159.00\"") && tree.contains("\"Navy\"") && !tree.contains("null"));
    }

    @Test
    public void buyAgainPutsTheFinishedOrdersLinesBackInTheCart() throws Exception {
        OrderListActivity list = openOrderList();
        until(() -> codes(list, 0).size() == 2);
        row(list, 0, 1).findViewById(R.id.order_readd).performClick();
        until(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertTrue(shadowOf(list).getNextStartedActivity().getComponent().getClassName().contains("Shoppingcart"));
        JSONObject line = ShopServer.start().state().find("carts", "sku", "100212");
        assertEquals("8001", line.getString("uid"));
        assertEquals(1, line.getIntValue("count"));
        assertEquals(3, ShopServer.start().state().where("carts", "uid", "8001").size());
    }

    @Test
    public void cancelMovesTheUnpaidOrderWithTheChosenReason() throws Exception {
        OrderListActivity list = openOrderList();
        selectTab(list, 1);
        until(() -> codes(list, 1).size() == 1 && OrderListActivity.orderContentFirst != null);
        ListView rows = fragment(list, 1).getView().findViewById(android.R.id.list);
        fragment(list, 1).orderAdapter.getView(0, null, rows).findViewById(R.id.order_close).performClick();
        com.prirator.yohobuy.widget.ConfirmDialog3 confirm =
                (com.prirator.yohobuy.widget.ConfirmDialog3) ShadowDialog.getLatestDialog();
        confirm.getRightButton().performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.order_reason_cancel_btn).performClick();

        // the stand-in sets the status before the reason
        until(() -> "cancelled".equals(ShopServer.start().state().find("orders", "code", UNPAID).getString("status"))
                && ShopServer.start().state().find("orders", "code", UNPAID).containsKey("cancelReason"));
        assertEquals("Ordered the wrong goods",
                ShopServer.start().state().find("orders", "code", UNPAID).getString("cancelReason"));
        until(() -> codes(list, 1).isEmpty());
    }

    @Test
    public void finishedOrderShowsItsExpressTraceAndCanBeDeleted() throws Exception {
        OrderListActivity list = openOrderList();
        until(() -> codes(list, 0).size() == 2);
        row(list, 0, 1).findViewById(R.id.order_express).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(LogisticsInfoActivity.class.getName(), next.getComponent().getClassName());
        Activity logistics = Robolectric.buildActivity(LogisticsInfoActivity.class, next).setup().get();
        ListView trace = logistics.findViewById(R.id.activity_express_info_detail);
        until(() -> trace.getAdapter() != null && trace.getAdapter().getCount() == trace.getHeaderViewsCount() + 2);
        String newest = Launcher.viewTree(trace.getAdapter().getView(trace.getHeaderViewsCount(), null, trace));
        assertTrue(newest, newest.contains("Delivered"));

        row(list, 0, 1).findViewById(R.id.order_delete).performClick();
        ((com.prirator.yohobuy.widget.ConfirmDialog3) ShadowDialog.getLatestDialog()).getRightButton().performClick();
        until(() -> ShopServer.start().state().find("orders", "code", FINISHED) == null);
        until(() -> codes(list, 0).equals(List.of(UNPAID)));
    }

    @Test
    public void unpaidOrderPaysAgainOnThePaymentScreen() throws Exception {
        OrderListActivity list = openOrderList();
        until(() -> codes(list, 0).size() == 2);
        row(list, 0, 0).findViewById(R.id.order_pay).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(com.prirator.yohobuy.order.ui.OnlinePaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UNPAID, next.getStringExtra("order_code"));
        assertEquals("298.00", next.getStringExtra("order_amount"));
        assertEquals("unpaid", ShopServer.start().state().find("orders", "code", UNPAID).getString("status"));
    }

    @Test
    public void confirmReceiptFinishesAShippedOrder() throws Exception {
        JSONObject shipped = ShopServer.start().state().find("orders", "code", UNPAID);
        shipped.put("status", "shipped");
        shipped.put("paid", true);
        OrderListActivity list = openOrderList();
        selectTab(list, 3);
        until(() -> codes(list, 3).equals(List.of(UNPAID)));
        row(list, 3, 0).findViewById(R.id.order_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_060d).performClick();
        until(() -> "finished".equals(shipped.getString("status")));
    }

    // ------------------------------------------------------------------ helpers

    /** Row {@code index} of the tab's list, as its adapter makes it. */
    static View row(OrderListActivity list, int tab, int index) {
        ListView rows = fragment(list, tab).getView().findViewById(android.R.id.list);
        return fragment(list, tab).orderAdapter.getView(index, null, rows);
    }

    /** From the main screen's mine tab, the order entry of the mine page's header. */
    public static OrderListActivity openOrderList() throws Exception {
        Activity main = Robolectric.buildActivity(NewTabMainContainerActivity.class).setup().get();
        main.findViewById(R.id.tab_main_mine).performClick();
        Launcher.idle(Duration.ofMillis(500));
        mineHeader(main).findViewById(R.id.mine_order_list_item).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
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
            return ((android.util.SparseArray<OrderListFragment>) field.get(list)).get(tab);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void selectTab(OrderListActivity list, int tab) {
        ((android.support.v4.view.ViewPager) list.findViewById(R.id.order_yk_container)).setCurrentItem(tab);
        Launcher.idle(Duration.ofMillis(300));
    }

    static boolean isEmptyShown(OrderListActivity list, int tab) {
        return fragment(list, tab).getView().findViewById(R.id.rl_order_list_empty).getVisibility() == View.VISIBLE;
    }

    /** The order codes the tab's list holds. */
    public static List<String> codes(OrderListActivity list, int tab) {
        List<String> codes = new ArrayList<>();
        OrderListFragment page = fragment(list, tab);
        if (page != null && page.orderAdapter != null) {
            for (int i = 0; i < page.orderAdapter.getCount(); i++) {
                codes.add(((OrderListResponse2.Order) page.orderAdapter.getItem(i)).getOrder_code());
            }
        }
        return codes;
    }

    public static void until(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline && !condition.getAsBoolean()) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not met in 10 s", condition.getAsBoolean());
    }

    public static String waitFor(Activity activity, String text) throws InterruptedException {
        String tree = "";
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline && !tree.contains(text)) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            tree = Launcher.viewTree(activity.getWindow().getDecorView());
        }
        assertTrue(tree, tree.contains(text));
        return tree;
    }
}
