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
        Launcher.tap(dialog.findViewById(R.id.dialog_sku_select_buy));
        assertTrue(until(() -> ShopServer.start().state().find("carts", "sku", "100611") != null));

        Launcher.tap(main, R.id.tab_main_cart);
        assertTrue(shown(main), until(() -> shown(main).contains("#advance_tab \"预售(1)\"")));
        // the ordinary page keeps the seed's two lines and their totals
        assertTrue(shown(main), shown(main).contains("\"合计：￥588.00 (2件)\""));
        Launcher.tap(main, R.id.advance_tab);
        View row = ((ListView) main.findViewById(R.id.listView)).getChildAt(0);
        assertTrue(shown(main), Launcher.shown(row, "Harbor Rain Coat") != null);
        assertTrue(shown(main), Launcher.shown(row, "预计到货时间：2027-01-20") != null);

        Launcher.tap(main, R.id.payment_btn);
        Intent settle = shadowOf(main).getNextStartedActivity();
        assertEquals(TakeOrderActivity.class.getName(), settle.getComponent().getClassName());
        assertEquals("advance", settle.getStringExtra("cart_type"));
        Activity order = Robolectric.buildActivity(TakeOrderActivity.class, settle).setup().get();
        // 559.00 less the 40 off over 500
        assertTrue(shown(order), until(() -> shown(order).contains("实付金额：¥519.00")));
        Launcher.tap(order, 2131755603);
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
        Launcher.scrollTo(detail.findViewById(R.id.rl_promotion_more));
        Launcher.tap(detail, R.id.rl_promotion_more);
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(PackPromotionNewActivity.class.getName(), opened.getComponent().getClassName());
        Activity pack = Robolectric.buildActivity(PackPromotionNewActivity.class, opened).setup().get();
        assertTrue(shown(pack), until(() -> shown(pack).contains("#pack_detail_price_d \"￥598.00\"")));
        // the goods' sum, named as such, with one currency sign
        assertTrue(shown(pack), shown(pack).contains("#pack_detail_price_s \"商品总价：￥638.00\""));

        // without a size of each product the app's own check stops the add
        Launcher.tap(pack.getWindow().getDecorView(), pack.getString(R.string.product_add_to_cart));
        assertTrue(toast(), toast().contains("请选择商品属性"));
        RecyclerView goods = pack.findViewById(R.id.pack_detail_list);
        String[] sizes = {"M", "41"};
        for (int i = 0; i < sizes.length; i++) {
            // the product's row, as a finger scrolls the list to it
            for (int swipe = 0; swipe < 10 && goods.findViewHolderForAdapterPosition(i) == null; swipe++) {
                Launcher.swipe(goods, 0, -goods.getHeight() / 3);
            }
            View skus = goods.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.skus_layout);
            Launcher.scrollTo(skus);
            Launcher.tap(skus);
            Dialog[] sku = new Dialog[1];
            int item = i;
            assertTrue(until(() -> (sku[0] = ShadowDialog.getLatestDialog()) != null && sku[0].isShowing()
                    && dialogTree(sku[0]).contains(item == 0 ? "Harbor Stripe Tee" : "Stone Runner")));
            tap(sku[0].getWindow().getDecorView(), sizes[i]);
            Launcher.tap(sku[0].findViewById(R.id.dialog_sku_select_buy));
        }
        Launcher.tap(pack.getWindow().getDecorView(), pack.getString(R.string.product_add_to_cart));
        assertTrue(until(() -> ShopServer.start().state().where("carts", "bundle", "71").size() == 2));
        // the app keeps the guest's shopping key, which the cart tab reads, from the reply, then says so
        assertTrue(toast(), until(() -> toast().contains(pack.getString(R.string.buy_again_added_to_cart))));
        List<JSONObject> lines = ShopServer.start().state().where("carts", "bundle", "71");
        assertEquals("100212", lines.get(0).getString("sku"));
        assertEquals("100411", lines.get(1).getString("sku"));

        Launcher.tap(main, R.id.tab_main_cart);
        // the pack's 598.00 less the 40 off over 500
        assertTrue(shown(main), until(() -> shown(main).contains("\"合计：￥558.00 (2件)\"")));
        ListView cart = (ListView) main.findViewById(R.id.shopping_cart_listview);
        assertEquals("Harbor and Stone Pack", text(cart.getChildAt(0), R.id.shopping_cart_pool_title));
        for (String name : new String[] {"Harbor Stripe Tee", "Stone Runner"}) {
            View line = null;
            for (int swipe = 0; line == null && swipe < 5; swipe++) {
                line = Launcher.shown(cart, name);
                if (line == null) {
                    Launcher.swipe(cart, 0, -cart.getHeight() / 3);
                }
            }
            assertTrue(shown(main), line != null);
        }
    }

    /** What shows on {@code activity}'s screen. */
    private static String shown(Activity activity) {
        return Launcher.shownTree(activity.getWindow().getDecorView());
    }

    private static String dialogTree(Dialog dialog) {
        return Launcher.viewTree(dialog.getWindow().getDecorView());
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }
}
