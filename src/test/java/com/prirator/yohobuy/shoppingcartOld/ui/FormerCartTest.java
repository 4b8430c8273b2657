package com.prirator.yohobuy.shoppingcartOld.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivityTest;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartTest;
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

import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * The former cart (ShoppingcartActivityOld), opened by a product detail's cart icon, lists what
 * the cart holds beyond ordinary lines: a cart of a presale line and a pack (no other line) shows
 * the pack's goods on its ordinary page and the presale line under its presale tab; a guest's
 * empty cart reads as empty above its recommendations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class FormerCartTest {

    @Before
    public void presaleAndPackInTheCart() {
        ShopServer.start().reset();
        AppConfig.clearLoginState();
        ShopLogin.signIn("8001");
        JSONArray carts = ShopServer.start().state().table("carts");
        carts.clear();
        carts.add(line("1006", "100611", null));
        carts.add(line("1002", "100212", "71"));
        carts.add(line("1004", "100411", "71"));
    }

    /** The screens' requests still on their way are answered here, not in the next test. */
    @After
    public void letRequestsFinish() throws Exception {
        Launcher.settle();
    }

    @Test
    public void presaleAndPackLinesShow() throws Exception {
        Activity cart = formerCart();
        View screen = cart.getWindow().getDecorView();

        // the pack's goods on the ordinary page, the presale line under its tab
        assertTrue(Launcher.shownTree(screen), until(() -> Launcher.shown(screen, "Harbor Stripe Tee") != null));
        // a row fits the phone: the next line shows with one swipe at most
        View lines = cart.findViewById(R.id.cart_lv_cart_list);
        if (Launcher.shown(screen, "Stone Runner") == null) {
            Launcher.swipe(lines, 0, -lines.getHeight() / 2);
        }
        assertNotNull(Launcher.shownTree(screen), Launcher.shown(screen, "Stone Runner"));
        Launcher.tap(cart.findViewById(R.id.cart_tabs), cart.getString(R.string.advance_product_title, "1"));
        assertTrue(Launcher.shownTree(screen), until(screen, () -> Launcher.shown(screen, "Harbor Rain Coat") != null));
        // the empty cart's layers stay gone under the pages: its undo bar and its go-shopping list
        assertNull(Launcher.shownTree(screen), Launcher.shown(screen, cart.getString(R.string.cart_undo_delete)));
        assertNull(Launcher.shownTree(screen), Launcher.shown(screen, cart.getString(R.string.button_shopnow)));
    }

    /** A guest's cart is empty: its words, then 去逛逛 and 为您推荐 over the cards, no find-similar layer nor box in their head. */
    @Test
    public void aGuestsEmptyCartShowsGoShoppingAndRecommendations() throws Exception {
        AppConfig.clearLoginState();
        Activity cart = formerCart();
        View screen = cart.getWindow().getDecorView();
        assertTrue(Launcher.shownTree(screen), until(screen, () -> Launcher.shown(screen, cart.getString(R.string.shoppingcart_product_recommend)) != null));
        assertNotNull(Launcher.shownTree(screen), Launcher.shown(screen, cart.getString(R.string.shopping_cart_empty)));
        View goShopping = Launcher.shown(screen, cart.getString(R.string.button_shopnow));
        assertNotNull(Launcher.shownTree(screen), goShopping);
        assertNull(Launcher.shownTree(screen), Launcher.shown(screen, cart.getString(R.string.mine_row_find_similar)));
        assertNull(Launcher.shownTree(screen), Launcher.onScreen(((View) goShopping.getParent()).findViewById(R.id.cb_delete)));
    }

    /**
     * The ordinary page's edits: a row's box and 全选 change the total and leave the lines in the
     * cart; a finger on a row opens its good; 编辑, a row's box, 删除 and 确认 remove the line still
     * ticked; a long press on a row opens its 删除或移入收藏, whose 移入收藏 moves the good into the
     * favourites.
     */
    @Test
    public void ordinaryTicksSelectAndEditDeletes() throws Exception {
        JSONArray carts = ShopServer.start().state().table("carts");
        carts.clear();
        carts.add(line("1001", "100111", null));
        carts.add(line("1004", "100413", null));
        Activity cart = formerCart();
        View screen = cart.getWindow().getDecorView();
        shows(screen, "商品总价￥588.00 (2件)");
        Launcher.tap(row(cart, "Stone Runner").findViewById(R.id.cart_st_cb));
        shows(screen, "商品总价￥149.00 (1件)");
        Launcher.tap(screen, cart.getString(R.string.select_all));
        shows(screen, "商品总价￥588.00 (2件)");
        assertEquals(2, carts.size());

        Launcher.tap(row(cart, "Pine Logo Tee").findViewById(R.id.cart_st_pd_name));
        assertEquals("51001", opened(cart, ProductDetailActivity.class).getIntent().getStringExtra("ProductSKN"));

        Launcher.tap(screen, cart.getString(R.string.shoppingcart_edit));
        Launcher.tap(row(cart, "￥479.00").findViewById(R.id.cart_st_cb));
        Launcher.tap(screen, cart.getString(R.string.delete));
        Launcher.tap(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), cart.getString(R.string.confirm));
        assertTrue(until(screen, () -> carts.size() == 1));
        Launcher.tap(screen, cart.getString(R.string.shoppingcart_edit_done));
        shows(screen, "商品总价￥479.00 (1件)");
        assertEquals("100413", carts.getJSONObject(0).getString("sku"));

        ShoppingcartTest.longPress(row(cart, "Stone Runner").findViewById(R.id.cart_st_pd_name));
        View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertNotNull(Launcher.shownTree(dialog), Launcher.shown(dialog, cart.getString(R.string.cart_delete_or_catch)));
        Launcher.tap(dialog, cart.getString(R.string.cart_catch_txt));
        shows(screen, cart.getString(R.string.shopping_cart_empty));
        assertNotNull(ShopServer.start().state().find("favorites", "product", "1004"));
    }

    private static void shows(View screen, String text) throws InterruptedException {
        assertTrue(Launcher.shownTree(screen), until(screen, () -> Launcher.shown(screen, text) != null));
    }

    /** The former cart's goods row (not its footer's recommendations) that shows {@code text}, once it shows. */
    private static View row(Activity cart, String text) throws InterruptedException {
        ListView list = cart.findViewById(R.id.cart_lv_cart_list);
        View[] row = new View[1];
        assertTrue(Launcher.shownTree(list), until(cart.getWindow().getDecorView(), () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (child.findViewById(R.id.cart_st_cb) != null && Launcher.shown(child, text) != null) {
                    row[0] = child;
                    return true;
                }
            }
            return false;
        }));
        return row[0];
    }

    /** From the main screen: a product of the home feed, whose detail's cart icon opens the former cart. */
    private static Activity formerCart() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        View decor = main.getWindow().getDecorView();
        assertTrue(Launcher.viewTree(decor), until(() -> ProductDetailActivityTest.withText(decor, "Stone Runner") != null));
        View product = ProductDetailActivityTest.withText(decor, "Stone Runner");
        Launcher.scrollTo(product);
        Launcher.tap(product);
        Activity detail = opened(main, ProductDetailActivity.class);
        TextView title = detail.findViewById(R.id.tv_title);
        assertTrue(Launcher.viewTree(detail.getWindow().getDecorView()), until(() -> title.getText().toString().contains("Stone Runner")));
        Launcher.tap(detail, R.id.rl_cart_container);
        return opened(detail, ShoppingcartActivityOld.class);
    }

    private static JSONObject line(String product, String sku, String bundle) {
        JSONObject line = new JSONObject(true);
        line.put("uid", "8001");
        line.put("sku", sku);
        line.put("product", product);
        line.put("color", "1");
        line.put("size", sku.substring(sku.length() - 1));
        line.put("count", 1);
        line.put("selected", true);
        if (bundle != null) {
            line.put("bundle", bundle);
        }
        return line;
    }

    /** The screen {@code from} started, of {@code screen}, set up as Android starts it. */
    private static Activity opened(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static boolean until(BooleanSupplier done) throws InterruptedException {
        return until(null, done);
    }

    /**
     * Polls {@code done} for up to 20 s of real time, drawing {@code window} (when given) at each
     * frame as a device does: a pager's turn moves on only as it draws, and Robolectric draws nothing.
     */
    private static boolean until(View window, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            if (window != null) {
                Launcher.frames(window, Duration.ofMillis(96));
            } else {
                Launcher.idle(Duration.ofMillis(96));
            }
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
