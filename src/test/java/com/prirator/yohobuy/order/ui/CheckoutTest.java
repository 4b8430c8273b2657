package com.prirator.yohobuy.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.prirator.R;
import com.prirator.yohobuy.coupon.ui.OrderSelectCouponActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginFromMineTest;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.mine.MineTabTest;
import com.prirator.yohobuy.mine.ui.PromoCodeActivity;
import com.prirator.yohobuy.mine.ui.OrderListActivity;
import com.prirator.yohobuy.mine.ui.OrderListActivityTest;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import shopserver.ShopServer;

/**
 * Checkout from the cart: the main screen's cart tab settles the stand-in's selected lines into
 * TakeOrderActivity, which shows the default address, the goods
 * and the stand-in's totals; the invoice screen saves another content; a coupon chosen on the coupon
 * screen lowers the total, and the repriced order still lists its delivery way; submit creates
 * an unpaid order in the stand-in (the lines leave the cart) and the payment screen shows its
 * amount; its UnionPay way asks the stand-in for a pay token, the SDK stand-in pays nothing and the
 * order stays unpaid; Alipay gets its pay parameters and the SDK stand-in's unpaid result closes
 * the payment screen, and the main screen, back on its cart tab, shows the emptied cart. Cash on
 * delivery ends on the payment-done screen; the account's coins and a promotion code come off the
 * total.
 * Then the rules: a coupon's threshold, the coins' rule, an unpaid or unverified pay result; and
 * the app's own checks: no address, nothing selected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class CheckoutTest {

    @Before
    public void signIn() {
        ShopServer.start().reset();
        ShopLogin.signIn("8001");
    }

    /** The screens' requests still on their way are answered here, not in the next test. */
    @After
    public void letRequestsFinish() throws Exception {
        Launcher.settle();
    }

    @Test
    public void cartSettlesIntoAnUnpaidOrderShownForPayment() throws Exception {
        Activity order = settle();
        waitFor(order, "实付金额：¥588.00");
        // over the free-delivery line: the delivery row's freight is none, as in the totals
        waitFor(order, "¥0.00");
        waitFor(order, "Sea Lin");
        waitFor(order, "Stone Runner");
        // the invoice's content shows once the invoice is switched on; its screen saves another content
        tapRow(order, 2131756230);
        waitFor(order, "Goods details（电子发票）");
        tapRow(order, 2131756232);
        Intent invoiceScreen = shadowOf(order).getNextStartedActivity();
        Activity invoice = Robolectric.buildActivity(InvoiceActivity.class, invoiceScreen).setup().get();
        waitFor(invoice, "Clothing");
        tap(invoice, "Clothing");
        tap(invoice, invoice.getString(R.string.invoice_save));
        Launcher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), invoice.getString(R.string.base_ok_button));
        returnResult(order, invoiceScreen, invoice);
        waitFor(order, "Clothing（电子发票）");
        tapRow(order, 2131756230);

        tapRow(order, 2131756210);
        Intent couponScreen = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderSelectCouponActivity.class.getName(), couponScreen.getComponent().getClassName());
        Activity coupons = Robolectric.buildActivity(OrderSelectCouponActivity.class, couponScreen).setup().get();
        waitFor(coupons, "50 off over 300");
        tap(coupons, "50 off over 300");
        returnResult(order, couponScreen, coupons);
        waitFor(order, "50 off over 300");
        waitFor(order, "实付金额：¥538.00");
        // the repriced order still lists its delivery way, free over the free-delivery line
        tapRow(order, 2131756194);
        View ways = order.findViewById(2131756199);
        for (long end = System.currentTimeMillis() + 20000; shown(ways, "Standard delivery:") == null
                && System.currentTimeMillis() < end; ) {
            step();
        }
        assertTrue(Launcher.viewTree(ways), shown(ways, "Standard delivery:") != null);
        assertTrue(Launcher.viewTree(ways), shown(ways, "¥0.00") != null);

        Intent payment = submit(order);
        assertEquals(OnlinePaymentActivity.class.getName(), payment.getComponent().getClassName());
        JSONObject placed = ShopServer.start().state().find("orders", "code", payment.getStringExtra("order_code"));
        assertEquals("unpaid", placed.getString("status"));
        assertEquals(538.0, placed.getDoubleValue("amount"), 0.001);
        assertEquals(2, placed.getJSONArray("lines").size());
        assertEquals(0, ShopServer.start().state().where("carts", "uid", "8001").size());
        assertEquals("used", ShopServer.start().state().find("coupons", "code", "WINTER50").getString("state"));

        Activity pay = Robolectric.buildActivity(OnlinePaymentActivity.class, payment).setup().get();
        waitFor(pay, "￥538.00");
        waitFor(pay, "UnionPay");
        int sent = ShopServer.start().log().size();
        tap(pay, "UnionPay");
        long deadline = System.currentTimeMillis() + 20000;
        while (!Launcher.requestsSince(sent).contains("app.pay.getPayToken")
                && System.currentTimeMillis() < deadline) {
            step();
        }
        Launcher.idle(Duration.ofMillis(500));
        assertTrue(Launcher.requestsSince(sent).contains("app.pay.getPayToken"));
        assertEquals("unpaid", placed.getString("status"));
        assertEquals(false, placed.getBooleanValue("paid"));

        // and it waits under the order list's "to pay" tab, as the mine page opens the list
        OrderListActivity list = OrderListActivityTest.openOrderList();
        OrderListActivityTest.selectTab(list, 1);
        OrderListActivityTest.until(() -> OrderListActivityTest.codes(list, 1).contains(placed.getString("code")));
        assertTrue(OrderListActivityTest.codes(list, 1).toString(),
                OrderListActivityTest.codes(list, 1).contains(placed.getString("code")));
    }

    @Test
    public void alipayGetsItsParametersAndItsUnpaidResultClosesThePayment() throws Exception {
        Activity main = openCart();
        Activity order = settle(main);
        waitFor(order, "实付金额：¥588.00");
        Intent payment = submit(order);
        JSONObject placed = ShopServer.start().state().find("orders", "code", payment.getStringExtra("order_code"));
        Activity pay = Robolectric.buildActivity(OnlinePaymentActivity.class, payment).setup().get();
        waitFor(pay, "Alipay");
        int sent = ShopServer.start().log().size();
        tap(pay, "Alipay");
        long deadline = System.currentTimeMillis() + 20000;
        while (!pay.isFinishing() && System.currentTimeMillis() < deadline) {
            step();
        }
        assertTrue(Launcher.requestsSince(sent).contains("app.pay.getPayParams"));
        assertTrue(pay.isFinishing());
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
        assertEquals("unpaid", placed.getString("status"));
        assertEquals(false, placed.getBooleanValue("paid"));

        // the main screen comes back on its cart tab (it resumes): the cart, ordered, shows empty
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        waitFor(main, main.getString(R.string.shopping_cart_empty));
    }

    @Test
    public void cashOnDeliveryEndsOnThePaymentDoneScreen() throws Exception {
        Activity order = settle();
        waitFor(order, "实付金额：¥588.00");
        // the pay way row opens the list of ways
        tapRow(order, 2131756187);
        waitFor(order, "Cash on delivery");
        tap(order, "Cash on delivery");
        MineTabTest.waitForViewText(order, 2131756190, "Cash on delivery");

        Intent done = submit(order);
        assertEquals(PaymentDoneActivity.class.getName(), done.getComponent().getClassName());
        JSONObject placed = ShopServer.start().state().find("orders", "code", done.getStringExtra("order_code"));
        assertEquals("cod", placed.getString("payment"));
        assertEquals(false, placed.getBooleanValue("paid"));
        Activity shown = Robolectric.buildActivity(PaymentDoneActivity.class, done).setup().get();
        waitFor(shown, "货到付款");
        waitFor(shown, "请准备好￥588.00现金");
    }

    @Test
    public void theAccountsCoinsComeOffTheTotal() throws Exception {
        Activity order = settle();
        waitFor(order, "可抵扣￥300.00");
        tapRow(order, 2131756228);
        waitFor(order, "已抵扣￥300.00");
        waitFor(order, "实付金额：¥288.00");
        // the last row, the coins the order earns, scrolls above the bottom bar
        waitFor(order, "可获得2金币");
        JSONObject placed = ShopServer.start().state().find("orders", "code", submit(order).getStringExtra("order_code"));
        assertEquals(288.0, placed.getDoubleValue("amount"), 0.001);
        assertEquals(0, ShopServer.start().state().find("accounts", "uid", "8001").getIntValue("coins"));
    }

    @Test
    public void aPromotionCodeComesOffTheTotalAndAnUnknownOneIsRefused() throws Exception {
        Activity order = settle();
        waitFor(order, "实付金额：¥588.00");
        assertEquals(View.VISIBLE, order.findViewById(2131756216).getVisibility());
        tap(order, order.getString(R.string.take_order_use_promo_code));
        Intent promoScreen = shadowOf(order).getNextStartedActivity();
        assertEquals(PromoCodeActivity.class.getName(), promoScreen.getComponent().getClassName());
        Activity promo = Robolectric.buildActivity(PromoCodeActivity.class, promoScreen).setup().get();
        EditText code = (EditText) promo.findViewById(R.id.et_promo_code);
        code.setText("AUTUMN99");
        tap(promo, promo.getString(R.string.submit));
        LoginFromMineTest.waitForToast("promotion code AUTUMN99 cannot be used on this order");
        assertTrue(!promo.isFinishing());
        code.setText("SPRING30");
        tap(promo, promo.getString(R.string.submit));
        returnResult(order, promoScreen, promo);
        waitFor(order, "30 off over 200");
        waitFor(order, "实付金额：¥558.00");
    }

    /** WINTER50 asks goods of 300: on the Pine Logo Tee alone (149) it is listed unusable and cannot be chosen. */
    @Test
    public void aCouponBelowItsThresholdIsListedButCannotBeChosen() throws Exception {
        ShopServer.start().state().find("carts", "sku", "100413").put("selected", false);
        Activity cart = openCart();
        waitFor(cart, "合计：￥149.00 (1件)");
        tap(cart, cart.getString(R.string.checkout));
        Activity order = Robolectric.buildActivity(TakeOrderActivity.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        waitFor(order, "实付金额：¥159.00");
        tapRow(order, 2131756210);
        Activity coupons = Robolectric.buildActivity(OrderSelectCouponActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().get();
        waitFor(coupons, "50 off over 300");
        View row = find(coupons.getWindow().getDecorView(), "50 off over 300");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        View choice = row.findViewById(R.id.coupon_item_rootContainer);
        assertTrue(!choice.isClickable() && !choice.hasOnClickListeners());
        assertEquals(View.VISIBLE, row.findViewById(R.id.unable_coupon_divide_line).getVisibility());
    }

    /** Coins pay from num_limit (100) up, at most the order's amount. */
    @Test
    public void coinsBelowTheRulesLimitCannotBeUsedAndNoMoreThanTheOrderIsDeducted() throws Exception {
        JSONObject account = ShopServer.start().state().find("accounts", "uid", "8001");
        account.put("coins", 50);
        Activity order = settle();
        waitFor(order, "共50金币，满100可用");
        assertTrue(!order.findViewById(2131756228).isClickable());

        account.put("coins", 1000);
        Activity again = Robolectric.buildActivity(TakeOrderActivity.class, order.getIntent()).setup().get();
        waitFor(again, "可抵扣￥588.00");
    }

    /**
     * What the Alipay result handler does with a result: one not paid closes the payment screen;
     * a paid one whose signature cannot be verified here is refused, and no done screen opens.
     */
    @Test
    public void anUnpaidResultClosesThePaymentAndAnUnverifiedOneIsRefused() throws Exception {
        Intent payment = new Intent().putExtra("order_code", "1612140002").putExtra("order_amount", "298.00");
        Activity pay = Robolectric.buildActivity(OnlinePaymentActivity.class, payment).setup().get();
        new MyHandler(pay, "1612140002", 1, "298.00").handleMessage(alipayResult(
                "resultStatus={9000};memo={};result={success=\"true\"&sign_type=\"RSA\"&sign=\"c2lnbg==\"}"));
        assertEquals(pay.getString(R.string.check_sign_failed),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertTrue(!pay.isFinishing());
        new MyHandler(pay, "1612140002", 1, "298.00").handleMessage(alipayResult(
                "resultStatus={6001};memo={cancelled};result={}"));
        assertTrue(pay.isFinishing());
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
        assertEquals(false, ShopServer.start().state().find("orders", "code", "1612140002").getBooleanValue("paid"));
    }

    private static Message alipayResult(String result) {
        Message message = new Message();
        message.what = 1;
        message.obj = result;
        return message;
    }

    /** Taps {@code text} on {@code screen}, swiped into sight first, as a finger does. */
    private static void tap(Activity screen, String text) {
        Launcher.scrollTo(shown(screen.getWindow().getDecorView(), text));
        Launcher.tap(screen.getWindow().getDecorView(), text);
    }

    /** Taps the view {@code id} of the checkout screen (a row or a switch), swiped into sight first. */
    private static void tapRow(Activity order, int id) {
        Launcher.scrollTo(order.findViewById(id));
        Launcher.tap(order, id);
    }

    /** Waits until {@code screen} (started by {@code order} with {@code intent}) finishes, and hands its result back. */
    private static void returnResult(Activity order, Intent intent, Activity screen) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!screen.isFinishing() && System.currentTimeMillis() < deadline) {
            step();
        }
        assertTrue(screen.isFinishing());
        shadowOf(order).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Submits the order; the screen it goes on to. */
    private static Intent submit(Activity order) throws Exception {
        tap(order, order.getString(R.string.submit));
        Intent next = null;
        long deadline = System.currentTimeMillis() + 20000;
        while (next == null && System.currentTimeMillis() < deadline) {
            step();
            next = shadowOf(order).getNextStartedActivity();
        }
        assertTrue(next != null);
        return next;
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void withoutAnAddressTheAppAsksForOneAndNoOrderIsMade() throws Exception {
        ShopServer.start().state().table("addresses").clear();
        int orders = ShopServer.start().state().table("orders").size();
        Activity order = settle();
        waitFor(order, "实付金额：¥588.00");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals(order.getString(2131297814), String.valueOf(shadowOf(ask).getMessage()));
        // not now: the dialog's other button, then submit
        Launcher.tap(ask.getButton(AlertDialog.BUTTON_NEGATIVE));
        tap(order, order.getString(R.string.submit));
        long deadline = System.currentTimeMillis() + 20000;
        while (!order.isFinishing() && System.currentTimeMillis() < deadline) {
            step();
        }
        assertTrue(order.isFinishing());
        assertEquals(orders, ShopServer.start().state().table("orders").size());
        assertEquals(2, ShopServer.start().state().where("carts", "uid", "8001").size());
    }

    @Test
    public void nothingSelectedGetsTheCartsOwnCheck() throws Exception {
        for (Object line : ShopServer.start().state().table("carts")) {
            ((JSONObject) line).put("selected", false);
        }
        Activity cart = openCart();
        waitFor(cart, "合计：￥0.00 (0件)");
        tap(cart, cart.getString(R.string.checkout));
        Launcher.idle(Duration.ofMillis(300));
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
        assertEquals(cart.getString(R.string.shopping_cart_empty), ShadowToast.getTextOfLatestToast());
    }

    /** From the main screen to its cart tab, and the tab's checkout button to the checkout screen. */
    private static Activity settle() throws Exception {
        return settle(openCart());
    }

    /** The checkout button of the cart tab of {@code cart} (the main screen) to the checkout screen. */
    private static Activity settle(Activity cart) throws Exception {
        waitFor(cart, "合计：￥588.00 (2件)");
        tap(cart, cart.getString(R.string.checkout));
        Intent intent = shadowOf(cart).getNextStartedActivity();
        assertEquals(TakeOrderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TakeOrderActivity.class, intent).setup().get();
    }

    /** The main screen with its cart tab tapped. */
    static Activity openCart() throws Exception {
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        Launcher.tap(main.findViewById(R.id.tab_main_group), main.getString(R.string.tab_main_cart));
        return main;
    }

    /** Waits until {@code text} shows on {@code activity}'s screen, swiped into sight as a finger does. */
    static void waitFor(Activity activity, String text) throws Exception {
        View root = activity.getWindow().getDecorView();
        View found = null;
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline && found == null) {
            step();
            found = shown(root, text);
        }
        assertTrue(Launcher.viewTree(root), found != null);
        Launcher.scrollTo(found);
    }

    /** The text view under {@code root} showing {@code text} that a user can see or scroll to, or null. */
    private static View shown(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.isShown() && root.getWidth() > 0 && root.getHeight() > 0 ? root : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void step() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
