package com.prirator.yohobuy.product.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.mine.ui.OrderListActivityTest;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.order.ui.OnlinePaymentActivity;
import com.prirator.yohobuy.order.ui.SeckillGoodsTakeOrderActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.ShopServer;

/**
 * Buying a seckill: the product detail of the seed's seckill that is on (Pine Down Jacket, ¥499,
 * activity 501) takes its seckill size from the SKU dialog to SeckillGoodsTakeOrderActivity, which
 * shows the stand-in's settlement; submit makes an unpaid order at the seckill price, the seckill
 * stock goes down and the payment screen opens. Then the rules it rests on: signed out, buy opens
 * the login; over the account's limit the stand-in refuses and the app shows its message; sold out
 * between settlement and submit, the order is refused and the screen closes.
 * (SeckillProductDetailActivity is opened by nothing in the app, so it is not on this path.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class SeckillTakeOrderTest {

    @Before
    public void seed() throws Exception {
        ShopServer.start().reset();
        AppConfig.clearLoginState();
        ProductDetailActivityTest.plainHttp();
    }

    @After
    public void letRequestsFinish() throws Exception {
        Launcher.settle();
    }

    /** The seckill detail, loaded with its seckill on (buy now, clickable). */
    private static Activity seckillDetail() throws Exception {
        Activity detail = ProductDetailActivityTest.openLoaded("1003", "51003", "Pine Down Jacket");
        TextView buy = detail.findViewById(R.id.bt_buy);
        assertTrue(ProductDetailActivityTest.tree(detail), ProductDetailActivityTest.until(() -> buy.isClickable()
                && detail.getString(R.string.buy_now).contentEquals(buy.getText())));
        return detail;
    }

    /** Chooses the seckill size in the SKU dialog and buys it; the screen started next, or null. */
    private static Intent buySeckillSize(Activity detail) throws Exception {
        OrderListActivityTest.tap(detail.findViewById(R.id.bt_buy));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View sku = dialog.getWindow().getDecorView();
        // the colour and size rows take their height half a second after their first layout
        Launcher.idle(java.time.Duration.ofMillis(600));
        OrderListActivityTest.tap(ProductDetailActivityTest.withText(dialog.findViewById(R.id.dialog_sk_select_color), "Olive"));
        OrderListActivityTest.tap(ProductDetailActivityTest.withText(dialog.findViewById(R.id.dialog_sk_select_size), "M"));
        Toast before = ShadowToast.getLatestToast();
        OrderListActivityTest.tap(dialog.findViewById(R.id.dialog_sku_select_buy));
        Intent[] next = new Intent[1];
        ProductDetailActivityTest.until(() -> (next[0] = shadowOf(detail).getNextStartedActivity()) != null
                || ShadowToast.getLatestToast() != before);
        return next[0];
    }

    private static Activity takeOrder(Intent intent) throws Exception {
        assertEquals(SeckillGoodsTakeOrderActivity.class.getName(), intent.getComponent().getClassName());
        Activity order = Robolectric.buildActivity(SeckillGoodsTakeOrderActivity.class, intent).setup().get();
        TextView total = order.findViewById(R.id.total_price);
        assertTrue(ProductDetailActivityTest.tree(order), ProductDetailActivityTest.until(
                () -> total.getText().toString().endsWith("499.00")));
        return order;
    }

    private static JSONObject seckillSku() {
        return ShopServer.start().state().find("seckills", "activity", "501").getJSONArray("skus").getJSONObject(0);
    }

    @Test
    public void theSeckillSizeIsSettledAndOrderedUnpaidAtItsPrice() throws Exception {
        ProductDetailActivityTest.signIn("8001");
        Activity detail = seckillDetail();
        Intent next = buySeckillSize(detail);
        assertEquals("100311", next.getStringExtra("ProductSKU"));
        assertEquals("501", next.getStringExtra("activityId"));
        Activity order = takeOrder(next);
        assertTrue(ProductDetailActivityTest.until(() -> ProductDetailActivityTest.tree(order).contains("Pine Down Jacket")
                && ProductDetailActivityTest.tree(order).contains("Sea Lin")));
        String shown = OrderListActivityTest.read(order);
        assertTrue(shown, shown.contains("Pine Down Jacket") && shown.contains("Sea Lin"));

        OrderListActivityTest.tap(order.findViewById(R.id.confirm_order_btn));
        Intent[] payment = new Intent[1];
        assertTrue(ProductDetailActivityTest.until(() -> (payment[0] = shadowOf(order).getNextStartedActivity()) != null));
        assertEquals(OnlinePaymentActivity.class.getName(), payment[0].getComponent().getClassName());
        JSONObject placed = ShopServer.start().state().find("orders", "code", payment[0].getStringExtra("order_code"));
        assertEquals("unpaid", placed.getString("status"));
        assertFalse(placed.getBooleanValue("paid"));
        assertEquals(499.0, placed.getDoubleValue("amount"), 0.001);
        JSONObject line = placed.getJSONArray("lines").getJSONObject(0);
        assertEquals("100311", line.getString("sku"));
        assertEquals("501", line.getString("seckill"));
        assertEquals(1, seckillSku().getIntValue("stock"));
    }

    @Test
    public void signedOutBuyOpensTheLoginAndOverTheLimitTheStandInsMessageShows() throws Exception {
        Activity detail = seckillDetail();
        OrderListActivityTest.tap(detail.findViewById(R.id.bt_buy));
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());

        // the account already holds an order of this seckill: its limit of 1 is reached
        JSONObject bought = new JSONObject();
        bought.put("seckill", "501");
        bought.put("count", 1);
        JSONObject earlier = new JSONObject();
        earlier.put("code", "1612999001");
        earlier.put("uid", "8001");
        earlier.put("status", "unpaid");
        earlier.put("lines", List.of(bought));
        ShopServer.start().state().table("orders").add(earlier);
        ProductDetailActivityTest.signIn("8001");
        Activity again = seckillDetail();
        assertNull(buySeckillSize(again));
        assertTrue(ProductDetailActivityTest.toast(), ProductDetailActivityTest.toast().contains("limit of 1 per account reached"));
    }

    @Test
    public void soldOutBeforeSubmitTheOrderIsRefusedAndTheScreenCloses() throws Exception {
        ProductDetailActivityTest.signIn("8001");
        int orders = ShopServer.start().state().table("orders").size();
        Activity order = takeOrder(buySeckillSize(seckillDetail()));
        seckillSku().put("stock", 0);
        OrderListActivityTest.tap(order.findViewById(R.id.confirm_order_btn));
        assertTrue(ProductDetailActivityTest.until(order::isFinishing));
        assertTrue(ProductDetailActivityTest.toast(), ProductDetailActivityTest.toast().contains("sold out"));
        assertEquals(orders, ShopServer.start().state().table("orders").size());
    }
}
