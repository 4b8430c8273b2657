package com.prirator.yohobuy.shoppingcart.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivityTest;
import com.prirator.yohobuy.shoppingcartOld.ui.ShoppingcartActivityOld;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.GoodsSpecDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import shopserver.ShopServer;

/**
 * The cart, in the main screen's cart tab (ShoppingcartFragment with its ordinary-goods page) and
 * opened from the main screen by the app's go.shopcart action (ShoppingcartActivity), shows the
 * stand-in's cart of the signed-in account: the seed's two lines with the totals the stand-in
 * computes (a 40 off over 500 promotion); a count raised with the line's plus button and a line
 * deleted with a long press change the stand-in's cart and the totals, the last deleted leaves the
 * empty state; a guest's lines added on the detail screens show in the cart tab each time it is
 * opened, and in the former cart screen the detail's cart icon opens; edit mode changes a line's
 * colour and size; then the rules the page rests on (stock, selection, favourites, a guest's
 * shopping key, the empty cart).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class ShoppingcartTest {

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
    public void cartFromTheMainScreenShowsLinesAndFollowsCountAndDelete() throws Exception {
        Activity cart = openCart();
        waitFor(cart, "合计：￥588.00 (2件)");
        List<View> rows = rows(cart);
        assertTrue(Launcher.viewTree(rows.get(0)), text(rows.get(0), R.id.tv_product_name).equals("Pine Logo Tee"));
        assertEquals("Black", text(rows.get(0), R.id.tv_product_value_color));
        assertEquals("Stone Runner", text(rows.get(1), R.id.tv_product_name));
        assertTrue(Launcher.asksForPicture(cart.getWindow().getDecorView(), "/img/1001-1.jpg")); // the line's colour's picture

        // the count's buttons show in edit mode
        int pine = position(cart, "Pine Logo Tee");
        tap(cart, R.string.nav_edit);
        tapIn(cart, pine, "+");
        tap(cart, R.string.nav_done);
        waitFor(cart, "合计：￥737.00 (3件)");
        assertEquals(2, line("100111").getIntValue("count"));

        longPress(row(cart, "Stone Runner").findViewById(R.id.tv_product_name));
        Launcher.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        waitFor(cart, "合计：￥298.00 (2件)");
        assertEquals(null, line("100413"));
    }

    @Test
    public void cartTabOfTheMainScreenShowsLinesFollowsCountAndDeleteAndEmpties() throws Exception {
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        tab(main, R.string.tab_main_cart);
        // the total with its label before the amount, as the other pages' 合计：
        waitFor(main, "合计：￥588.00 (2件)");
        // ordinary lines alone: the tab bar hides with its tab, there is nothing to switch to
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && Launcher.shown(main.getWindow().getDecorView(), "普通(2)") != null; ) {
            step();
        }
        assertNull(Launcher.shown(main.getWindow().getDecorView(), "普通(2)"));
        assertEquals("Pine Logo Tee", text(rows(main).get(0), R.id.tv_product_name));
        assertEquals("Stone Runner", text(rows(main).get(1), R.id.tv_product_name));
        // the seed's 40 off over 500 and free delivery from 199
        waitFor(main, "Free delivery");
        assertEquals("Free delivery", text(main.getWindow().getDecorView(), R.id.price_down_text));
        assertEquals(2, rowsAbove(main, R.id.cutdown_title, "40 off over 500"));
        // below the lines, the goods like the tee's that the cart lacks
        assertTrue(rowsAbove(main, R.id.recommend_title, "More like Pine Logo Tee") > 2);

        // the count's buttons show in edit mode
        int pine = position(main, "Pine Logo Tee");
        tap(main, R.string.action_edit);
        tapIn(main, pine, "+");
        tap(main, R.string.action_finish);
        waitFor(main, "合计：￥737.00 (3件)");
        assertEquals(2, line("100111").getIntValue("count"));

        // the second line deleted, then the first
        for (String name : new String[] {"Stone Runner", "Pine Logo Tee"}) {
            longPress(row(main, name).findViewById(R.id.tv_product_name));
            Launcher.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
            if (name.equals("Stone Runner")) {
                waitFor(main, "合计：￥298.00 (2件)");
            }
        }
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline
                && main.findViewById(R.id.title_right_btn).getVisibility() == View.VISIBLE) {
            step();
        }
        assertTrue(ShopServer.start().state().where("carts", "uid", "8001").isEmpty());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.title_right_btn).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void countsOutsideOneToStockGetTheAppsMessagesAndNoRequest() throws Exception {
        Activity cart = openCart();
        waitFor(cart, "合计：￥588.00 (2件)");
        int sent = ShopServer.start().log().size();
        int stone = position(cart, "Stone Runner");
        tap(cart, R.string.nav_edit);
        tapIn(cart, stone, "+");
        assertEquals(cart.getString(2131297483), text(ShadowToast.getLatestToast().getView(), 2131756958));
        tapIn(cart, stone, "-");
        assertEquals(cart.getString(2131297367), text(ShadowToast.getLatestToast().getView(), 2131756958));
        assertEquals(1, line("100413").getIntValue("count"));
        List<String> requests = Launcher.requestsSince(sent);
        assertTrue(requests.toString(), !requests.contains("app.Shopping.increase")
                && !requests.contains("app.Shopping.decrease"));
    }

    @Test
    public void unselectingALineTakesItOutOfTheTotal() throws Exception {
        Activity cart = openCart();
        waitFor(cart, "合计：￥588.00 (2件)");
        Launcher.tap(row(cart, "Stone Runner").findViewById(R.id.cb_select));
        waitFor(cart, "合计：￥149.00 (1件)");
        assertEquals(false, line("100413").getBooleanValue("selected"));
    }

    @Test
    public void movingALineToFavouritesTakesItOutOfTheCart() throws Exception {
        Activity cart = openCart();
        waitFor(cart, "合计：￥588.00 (2件)");
        longPress(row(cart, "Stone Runner").findViewById(R.id.tv_product_name));
        Launcher.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(cart, "合计：￥149.00 (1件)");
        assertEquals(null, line("100413"));
        boolean favourite = false;
        for (JSONObject row : ShopServer.start().state().where("favorites", "uid", "8001")) {
            favourite |= "1004".equals(row.getString("product"));
        }
        assertTrue(favourite);
    }

    @Test
    public void aGuestSeesTheCartOfTheShoppingKeyTheAppKeeps() throws Exception {
        AppConfig.logout(RuntimeEnvironment.getApplication());
        // the shopping key the app keeps from a guest's add to cart
        AppConfig.setShoppingKey(RuntimeEnvironment.getApplication(), "guest-7");
        guestLine("guest-7");
        Activity cart = openCart();
        waitFor(cart, "合计：￥159.00 (1件)");
        assertEquals("Harbor Stripe Tee", text(rows(cart).get(0), R.id.tv_product_name));
    }

    @Test
    public void aGuestsLinesFromTheDetailShowInTheCartTabEachTimeItOpens() throws Exception {
        AppConfig.logout(RuntimeEnvironment.getApplication());
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        tab(main, R.string.tab_main_cart);
        Launcher.idle(Duration.ofMillis(500));
        addAsGuest("1001", "51001", "Pine Logo Tee", "White", "L", "1");
        addAsGuest("1002", "51002", "Harbor Stripe Tee", "Navy", "M", "2");

        tab(main, R.string.tab_main_home);
        tab(main, R.string.tab_main_cart);
        waitFor(main, "合计：￥308.00 (2件)");
        assertEquals("Pine Logo Tee", text(rows(main).get(0), R.id.tv_product_name));
        assertEquals("Harbor Stripe Tee", text(rows(main).get(1), R.id.tv_product_name));
        String key = AppConfig.getShoppingKey(RuntimeEnvironment.getApplication());
        assertEquals(2, ShopServer.start().state().where("carts", "shoppingKey", key).size());

        longPress(row(main, "Harbor Stripe Tee").findViewById(R.id.tv_product_name));
        Launcher.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        waitFor(main, "合计：￥149.00 (1件)");
        assertEquals(1, ShopServer.start().state().where("carts", "shoppingKey", key).size());
    }

    @Test
    public void theDetailsCartIconOpensTheFormerCartWithTheSameLines() throws Exception {
        AppConfig.logout(RuntimeEnvironment.getApplication());
        Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        addAsGuest("1001", "51001", "Pine Logo Tee", "White", "L", "1");
        Activity detail = addAsGuest("1002", "51002", "Harbor Stripe Tee", "Navy", "M", "2");
        Launcher.tap(detail, R.id.rl_cart_container);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShoppingcartActivityOld.class.getName(), intent.getComponent().getClassName());
        Activity cart = Robolectric.buildActivity(ShoppingcartActivityOld.class, intent).setup().get();
        waitFor(cart, "商品总价￥308.00 (2件)");
        ListView list = (ListView) cart.findViewById(R.id.cart_lv_cart_list);
        assertEquals("Pine Logo Tee", text(shownChildren(list).get(0), R.id.cart_st_pd_name));
        // the second line, as a finger scrolls the list to it
        for (int swipe = 0; swipe < 10 && Launcher.shown(list, "Harbor Stripe Tee") == null; swipe++) {
            Launcher.swipe(list, 0, -list.getHeight() / 3);
        }
        View second = Launcher.shown(list, "Harbor Stripe Tee");
        assertTrue(Launcher.shownTree(list), second != null && second.getId() == R.id.cart_st_pd_name
                && list.getPositionForView(second) == 1);
    }

    /** A line's colour and size changed in edit mode through the spec dialog, which keeps the count within the new size's stock. */
    @Test
    public void editModeChangesALinesColourAndSizeWithinItsStock() throws Exception {
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        tab(main, R.string.tab_main_cart);
        waitFor(main, "合计：￥588.00 (2件)");
        int pine = position(main, "Pine Logo Tee");
        tap(main, R.string.action_edit);
        tapIn(main, pine, R.id.skus_layout);
        assertTrue(ProductDetailActivityTest.until(() -> ShadowDialog.getLatestDialog() instanceof GoodsSpecDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog spec = ShadowDialog.getLatestDialog();
        ProductDetailActivityTest.tap(spec.getWindow().getDecorView(), "White");
        ProductDetailActivityTest.tap(spec.getWindow().getDecorView(), "L");
        // White L has 2 in stock: a third is refused by the dialog
        Launcher.scrollTo(spec.findViewById(R.id.bt_plus));
        Launcher.tap(spec.getWindow().getDecorView(), "+");
        Launcher.tap(spec.getWindow().getDecorView(), "+");
        assertTrue(ProductDetailActivityTest.toast(), ProductDetailActivityTest.toast().contains(main.getString(R.string.spec_over_stock)));
        assertEquals("2", text(spec.getWindow().getDecorView(), R.id.tv_cart_number));

        Launcher.tap(spec.getWindow().getDecorView(), main.getString(R.string.spec_add_to_cart));
        tap(main, R.string.action_finish);
        waitFor(main, "合计：￥737.00 (3件)");
        assertEquals(null, line("100111"));
        assertEquals(2, line("100122").getIntValue("count"));
        assertEquals("White", text(rows(main).get(0), R.id.tv_product_value_color));
    }

    /** Signed out, a product added on its detail screen (colour, size), once the badge counts {@code badge}. */
    private static Activity addAsGuest(String id, String skn, String name, String color, String size, String badge)
            throws Exception {
        Activity detail = ProductDetailActivityTest.openLoaded(id, skn, name);
        Dialog dialog = ProductDetailActivityTest.skuDialog(detail);
        ProductDetailActivityTest.tap(dialog.getWindow().getDecorView(), color);
        ProductDetailActivityTest.tap(dialog.getWindow().getDecorView(), size);
        Launcher.tap(dialog.getWindow().getDecorView(), detail.getString(R.string.btn_text_buy_now));
        TextView count = detail.findViewById(R.id.tv_cart_count);
        assertTrue(ProductDetailActivityTest.tree(detail),
                ProductDetailActivityTest.until(() -> badge.contentEquals(count.getText())));
        return detail;
    }

    @Test
    public void emptyCartShowsTheEmptyState() throws Exception {
        ShopServer.start().state().table("carts").clear();
        Activity cart = openCart();
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline
                && cart.findViewById(R.id.right_btn).getVisibility() == View.VISIBLE) {
            step();
        }
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_empty_layout).getVisibility());
        assertEquals(View.INVISIBLE, cart.findViewById(R.id.right_btn).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.viewpager).getVisibility());
    }

    /** From the main screen, the app's cart action opens the cart screen. */
    private static Activity openCart() throws Exception {
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        ActionIntentUtil.getInstance().jumpToTargetForNative(main, "go.shopcart", new HashMap<String, String>(), false);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShoppingcartActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShoppingcartActivity.class, intent).setup().get();
    }

    /** Waits until {@code text} shows on {@code activity}'s screen. */
    private static void waitFor(Activity activity, String text) throws Exception {
        String tree = "";
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline && !tree.contains("\"" + text + "\"")) {
            step();
            tree = Launcher.shownTree(activity.getWindow().getDecorView());
        }
        assertTrue(tree, tree.contains("\"" + text + "\""));
    }

    private static void step() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The rows of the ordinary cart's list that show on screen, top first. */
    private static List<View> rows(Activity cart) {
        return shownChildren((ListView) cart.findViewById(R.id.shopping_cart_listview));
    }

    private static List<View> shownChildren(ListView list) {
        List<View> rows = new ArrayList<View>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Launcher.onScreen(list.getChildAt(i)) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /** The ordinary cart's row of the product {@code name}, swiped on screen as a finger does. */
    private static View row(Activity cart, String name) {
        return shownRow(cart, R.id.tv_product_name, name);
    }

    /** The position in the ordinary cart's list of the row whose view {@code id} shows {@code text}. */
    private static int rowsAbove(Activity cart, int id, String text) {
        ListView list = (ListView) cart.findViewById(R.id.shopping_cart_listview);
        return list.getPositionForView(shownRow(cart, id, text));
    }

    /** The position in the ordinary cart's list of the row of the product {@code name}. */
    private static int position(Activity cart, String name) {
        return rowsAbove(cart, R.id.tv_product_name, name);
    }

    /** Taps the button of {@code screen} that reads the string {@code word}. */
    private static void tap(Activity screen, int word) {
        Launcher.tap(screen.getWindow().getDecorView(), screen.getString(word));
    }

    /** Taps the main screen's tab that reads the string {@code word}. */
    private static void tab(Activity main, int word) {
        Launcher.tap(main.findViewById(R.id.tab_main_group), main.getString(word));
    }

    /** Taps {@code word} (the count's + or -) on the count control of the ordinary cart's row at {@code position}. */
    private static void tapIn(Activity cart, int position, String word) {
        ListView list = (ListView) cart.findViewById(R.id.shopping_cart_listview);
        View control = list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.product_quantity);
        Launcher.scrollTo(control);
        Launcher.tap(control, word);
    }

    /**
     * Taps the view {@code id} of the count and size control (edit mode's) of the ordinary cart's
     * row at {@code position}, brought on screen first.
     */
    private static void tapIn(Activity cart, int position, int id) {
        ListView list = (ListView) cart.findViewById(R.id.shopping_cart_listview);
        View view = list.getChildAt(position - list.getFirstVisiblePosition())
                .findViewById(R.id.product_quantity).findViewById(id);
        Launcher.scrollTo(view);
        Launcher.tap(view);
    }

    /** Swipes the ordinary cart's list until the row whose view {@code id} shows {@code text} is on screen. */
    private static View shownRow(Activity cart, int id, String text) {
        ListView list = (ListView) cart.findViewById(R.id.shopping_cart_listview);
        for (int swipe = 0; swipe < 10 && list.canScrollVertically(-1); swipe++) {
            Launcher.swipe(list, 0, list.getHeight() / 3);
        }
        for (int swipe = 0; swipe < 10; swipe++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View view = list.getChildAt(i).findViewById(id);
                if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                        && Launcher.onScreen(view) != null) {
                    Launcher.scrollTo(view);
                    View row = view;
                    while (row.getParent() != list) {
                        row = (View) row.getParent();
                    }
                    return row;
                }
            }
            Launcher.swipe(list, 0, -list.getHeight() / 3);
        }
        throw new AssertionError("no row shows " + text + ":\n" + Launcher.shownTree(list));
    }

    /**
     * A finger held on {@code view} past the long-press timeout, then lifted; pressed again (at
     * most three times) while no dialog opens, as a finger does when the list redrew under it.
     */
    public static void longPress(View view) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        for (int press = 0; press < 3; press++) {
            Launcher.scrollTo(view);
            Rect shown = Launcher.onScreen(view);
            View root = view.getRootView();
            long at = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0);
            root.dispatchTouchEvent(down);
            down.recycle();
            Launcher.idle(Duration.ofMillis(800));
            MotionEvent up = MotionEvent.obtain(at, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0);
            root.dispatchTouchEvent(up);
            up.recycle();
            Launcher.idle(Duration.ofMillis(300));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog != before && dialog.isShowing()) {
                return;
            }
        }
    }

    private static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** One of Harbor Stripe Tee (Navy, M; 159.00) in the stand-in's cart under a guest's shopping key. */
    public static JSONObject guestLine(String key) {
        JSONObject guestLine = new JSONObject(true);
        guestLine.put("shoppingKey", key);
        guestLine.put("sku", "100212");
        guestLine.put("product", "1002");
        guestLine.put("color", "1");
        guestLine.put("size", "2");
        guestLine.put("count", 1);
        guestLine.put("selected", true);
        ShopServer.start().state().table("carts").add(guestLine);
        return guestLine;
    }

    private static JSONObject line(String sku) {
        return ShopServer.start().state().find("carts", "sku", sku);
    }
}
