package com.prirator.yohobuy.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirator.R;
import com.prirator.yohobuy.coupon.ui.OrderSelectCouponActivity;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.mine.ui.OrderListActivity;
import com.prirator.yohobuy.mine.ui.OrderListActivityTest;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

import shopserver.ShopServer;

/**
 * Checkout from the cart: the cart screen (opened from the main screen by go.shopcart) settles the
 * stand-in's selected lines into TakeOrderActivity, which shows the default address, the goods
 * and the stand-in's totals; a coupon from the coupon screen lowers the total; submit creates an
 * unpaid order in the stand-in (the lines leave the cart) and the payment screen shows its amount;
 * its UnionPay way asks the stand-in for a pay token, the SDK stand-in pays nothing and the order
 * stays unpaid.
 * Then the app's own checks: no address, nothing selected.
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
        waitFor(order, "Sea Lin");
        waitFor(order, "Stone Runner");
        waitFor(order, "Goods details（电子发票）");

        order.findViewById(2131756210).performClick();
        Intent couponScreen = shadowOf(order).getNextStartedActivity();
        assertEquals(OrderSelectCouponActivity.class.getName(), couponScreen.getComponent().getClassName());
        shadowOf(order).receiveResult(couponScreen, Activity.RESULT_OK,
                new Intent().putExtra("couponCode", "WINTER50").putExtra("couponTitle", "50 off over 300"));
        waitFor(order, "实付金额：¥538.00");

        order.findViewById(2131755603).performClick();
        Intent payment = null;
        long deadline = System.currentTimeMillis() + 20000;
        while (payment == null && System.currentTimeMillis() < deadline) {
            step();
            payment = shadowOf(order).getNextStartedActivity();
        }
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
        View way = find(pay.getWindow().getDecorView(), "UnionPay");
        while (!way.hasOnClickListeners()) {
            way = (View) way.getParent();
        }
        int sent = ShopServer.start().log().size();
        way.performClick();
        deadline = System.currentTimeMillis() + 20000;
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
        order.findViewById(2131755603).performClick();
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
        waitFor(cart, "元￥0.00 (0件)");
        cart.findViewById(R.id.shopping_cart_checkout_button).performClick();
        Launcher.idle(Duration.ofMillis(300));
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
        assertEquals(cart.getString(R.string.shopping_cart_empty), ShadowToast.getTextOfLatestToast());
    }

    /** From the main screen to the cart, and its settle button to the checkout screen. */
    private static Activity settle() throws Exception {
        Activity cart = openCart();
        waitFor(cart, "元￥588.00 (2件)");
        cart.findViewById(R.id.shopping_cart_checkout_button).performClick();
        Intent intent = shadowOf(cart).getNextStartedActivity();
        assertEquals(TakeOrderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TakeOrderActivity.class, intent).setup().get();
    }

    static Activity openCart() throws Exception {
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        ActionIntentUtil.getInstance().jumpToTargetForNative(main, "go.shopcart", new HashMap<String, String>(), false);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ShoppingcartActivity.class, intent).setup().get();
    }

    static void waitFor(Activity activity, String text) throws Exception {
        String tree = "";
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline && !tree.contains("\"" + text + "\"")) {
            step();
            tree = Launcher.viewTree(activity.getWindow().getDecorView());
        }
        assertTrue(tree, tree.contains("\"" + text + "\""));
    }

    static void step() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
