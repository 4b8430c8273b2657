package com.prirator.yohobuy.product.ui;

import static com.prirator.yohobuy.product.ui.ProductDetailActivityTest.openLoaded;
import static com.prirator.yohobuy.product.ui.ProductDetailActivityTest.skuDialog;
import static com.prirator.yohobuy.product.ui.ProductDetailActivityTest.tap;
import static com.prirator.yohobuy.product.ui.ProductDetailActivityTest.toast;
import static com.prirator.yohobuy.product.ui.ProductDetailActivityTest.tree;
import static com.prirator.yohobuy.product.ui.ProductDetailActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.order.ui.OnlinePaymentActivity;
import com.prirator.yohobuy.order.ui.TakeOrderActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import shopserver.ShopServer;

/**
 * The seed's presale product (Harbor Rain Coat): its detail shows the expected arrival, a line
 * added on it goes under the cart tab's advance page, apart from the ordinary lines and their
 * totals, and settles there as an order of its own. The seed's pack (Harbor Stripe Tee and Stone
 * Runner): the detail shows it, its screen takes a size of each product (the app checks that each
 * has one) and puts the pack into the cart as one group at the pack's price.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class PresaleAndPackTest {

    @Before
    public void seed() throws Exception {
        ShopServer.start().reset();
        AppConfig.clearLoginState();
        ProductDetailActivityTest.plainHttp();
    }

    /** The screens' requests still on their way are answered here, not in the next test. */
    @After
    public void letRequestsFinish() throws Exception {
        Launcher.settle();
    }

    @Test
    public void aPresaleLineGoesUnderTheAdvanceTabAndSettlesAlone() throws Exception {
        ShopLogin.signIn("8001");
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        Activity detail = openLoaded("1006", "51006", "Harbor Rain Coat");
        assertTrue(tree(detail), until(() -> tree(detail).contains("\"预计到货日期2027-01-20\"")));
        Dialog dialog = skuDialog(detail);
        tap(dialog.getWindow().getDecorView(), "S");
        dialog.findViewById(R.id.dialog_sku_select_buy).performClick();
        assertTrue(until(() -> ShopServer.start().state().find("carts", "sku", "100611") != null));

        main.findViewById(R.id.tab_main_cart).performClick();
        assertTrue(tree(main), until(() -> tree(main).contains("#advance_tab \"预售(1)\"")));
        // the ordinary page keeps the seed's two lines and their totals
        assertTrue(tree(main), tree(main).contains("\"元￥588.00 (2件)\""));
        main.findViewById(R.id.advance_tab).performClick();
        ListView advance = (ListView) main.findViewById(R.id.listView);
        View row = advance.getAdapter().getView(0, null, advance);
        assertEquals("Harbor Rain Coat", text(row, R.id.tv_product_name));
        assertEquals("预计到货时间：2027-01-20", text(row, R.id.time));

        main.findViewById(R.id.payment_btn).performClick();
        Intent settle = shadowOf(main).getNextStartedActivity();
        assertEquals(TakeOrderActivity.class.getName(), settle.getComponent().getClassName());
        assertEquals("advance", settle.getStringExtra("cart_type"));
        Activity order = Robolectric.buildActivity(TakeOrderActivity.class, settle).setup().get();
        // 559.00 less the 40 off over 500
        assertTrue(tree(order), until(() -> tree(order).contains("实付金额：¥519.00")));
        order.findViewById(2131755603).performClick();
        Intent[] payment = new Intent[1];
        assertTrue(until(() -> (payment[0] = shadowOf(order).getNextStartedActivity()) != null));
        assertEquals(OnlinePaymentActivity.class.getName(), payment[0].getComponent().getClassName());
        JSONObject placed = ShopServer.start().state().find("orders", "code", payment[0].getStringExtra("order_code"));
        assertEquals(1, placed.getJSONArray("lines").size());
        assertEquals("100611", placed.getJSONArray("lines").getJSONObject(0).getString("sku"));
        assertEquals(519.0, placed.getDoubleValue("amount"), 0.001);
        assertEquals(2, ShopServer.start().state().where("carts", "uid", "8001").size());
    }

    @Test
    public void aPackFromTheDetailGoesIntoTheCartAsOneGroup() throws Exception {
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        Activity detail = openLoaded("1002", "51002", "Harbor Stripe Tee");
        assertTrue(tree(detail), until(() -> tree(detail).contains("#promotion_more_bundle_name \"Harbor and Stone Pack\"")));
        assertTrue(tree(detail), tree(detail).contains("\"立省¥40.00\""));
        detail.findViewById(R.id.rl_promotion_more).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(PackPromotionNewActivity.class.getName(), opened.getComponent().getClassName());
        Activity pack = Robolectric.buildActivity(PackPromotionNewActivity.class, opened).setup().get();
        assertTrue(tree(pack), until(() -> tree(pack).contains("#pack_detail_price_d \"￥598.00\"")));
        // the goods' sum, named as such, with one currency sign
        assertTrue(tree(pack), tree(pack).contains("#pack_detail_price_s \"商品总价：￥638.00\""));

        // without a size of each product the app's own check stops the add
        pack.findViewById(R.id.pack_detail_btn_add).performClick();
        assertTrue(toast(), toast().contains("请选择商品属性"));
        RecyclerView goods = pack.findViewById(R.id.pack_detail_list);
        String[] sizes = {"M", "41"};
        for (int i = 0; i < sizes.length; i++) {
            RecyclerView.ViewHolder holder = goods.getAdapter().createViewHolder(goods, 0);
            goods.getAdapter().bindViewHolder(holder, i);
            holder.itemView.findViewById(R.id.skus_layout).performClick();
            Dialog[] sku = new Dialog[1];
            int item = i;
            assertTrue(until(() -> (sku[0] = ShadowDialog.getLatestDialog()) != null && sku[0].isShowing()
                    && dialogTree(sku[0]).contains(item == 0 ? "Harbor Stripe Tee" : "Stone Runner")));
            tap(sku[0].getWindow().getDecorView(), sizes[i]);
            sku[0].findViewById(R.id.dialog_sku_select_buy).performClick();
        }
        pack.findViewById(R.id.pack_detail_btn_add).performClick();
        assertTrue(until(() -> ShopServer.start().state().where("carts", "bundle", "71").size() == 2));
        // the app keeps the guest's shopping key, which the cart tab reads, from the reply, then says so
        assertTrue(toast(), until(() -> toast().contains(pack.getString(R.string.buy_again_added_to_cart))));
        List<JSONObject> lines = ShopServer.start().state().where("carts", "bundle", "71");
        assertEquals("100212", lines.get(0).getString("sku"));
        assertEquals("100411", lines.get(1).getString("sku"));

        main.findViewById(R.id.tab_main_cart).performClick();
        // the pack's 598.00 less the 40 off over 500
        assertTrue(tree(main), until(() -> tree(main).contains("\"元￥558.00 (2件)\"")));
        ListView cart = (ListView) main.findViewById(R.id.shopping_cart_listview);
        assertEquals("Harbor and Stone Pack", text(cart.getAdapter().getView(0, null, cart), R.id.shopping_cart_pool_title));
        assertEquals("Harbor Stripe Tee", text(cart.getAdapter().getView(1, null, cart), R.id.tv_product_name));
        assertEquals("Stone Runner", text(cart.getAdapter().getView(2, null, cart), R.id.tv_product_name));
    }

    private static String dialogTree(Dialog dialog) {
        return Launcher.viewTree(dialog.getWindow().getDecorView());
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }
}
