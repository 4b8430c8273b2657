package com.prirator.globalshop;

import static com.prirator.yohobuy.product.ui.ProductDetailActivityTest.tree;
import static com.prirator.yohobuy.product.ui.ProductDetailActivityTest.until;
import static com.prirator.yohobuy.product.ui.ProductDetailActivityTest.withText;
import static com.prirator.yohobuy.mine.MineTabTest.next;
import static com.prirator.yohobuy.mine.MineTabTest.tapInSight;
import static com.prirator.yohobuy.mine.MineTabTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.globalshop.category.ui.GlobalGoodsListActivity;
import com.prirator.globalshop.globalproduct.ui.GlobalProductDetailActivity;
import com.prirator.globalshop.home.ui.GlobalCategoryContainerActivity;
import com.prirator.globalshop.home.ui.GlobalShopActivity;
import com.prirator.globalshop.order.ui.GlobalOnlinePaymentActivity;
import com.prirator.globalshop.order.ui.GlobalOrderDetailActivity;
import com.prirator.globalshop.order.ui.GlobalOrderListActivity;
import com.prirator.globalshop.order.ui.GlobalTakeOrderActivity;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.prirator.yohobuy.shoppingcartOld.ui.ShoppingcartActivityOld;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.widget.ConfirmDialog3;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;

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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/**
 * The global shop from the main screen: a home banner's go.globalpurchase opens the global home
 * (GlobalShopActivity), whose banner opens the stand-in's global product with its duty; its size
 * goes to the global cart, the cart's checkout makes an unpaid global order, which the payment
 * page shows with its amount and leaves unpaid, and the global order list shows. Then the rules of that path: a brand's
 * global goods from the categories' brand tab, a category's own goods, the identity check of the checkout, the cancel
 * of an unpaid order, the global cart's edits on both cart pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class GlobalShopTest {

    @Before
    public void signIn() {
        ShopServer.start().reset();
        // the other cart screen (ShoppingcartActivity) of an earlier test in this JVM keeps its
        // last deleted line under the same key, as another type than this cart screen reads
        YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivityOld.cancelDataKey);
        ShopLogin.signIn("8001");
    }

    @Test
    public void aGlobalProductGoesThroughCheckoutIntoAnUnpaidOrderInTheList() throws Exception {
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        Activity shop = jump(main, "go.globalpurchase", "{}", GlobalShopActivity.class);
        ViewGroup floors = shop.findViewById(R.id.home_content);
        assertTrue(tree(shop), until(() -> !views(floors, YohobuyImageView.class).isEmpty()));
        Intent toDetail = null;
        for (View image : views(floors, YohobuyImageView.class)) {
            if (Launcher.onScreen(image) == null) {
                continue;
            }
            Launcher.tap(image);
            Intent next = shadowOf(shop).getNextStartedActivity();
            toDetail = next != null && GlobalProductDetailActivity.class.getName().equals(next.getComponent().getClassName()) ? next : toDetail;
        }
        assertNotNull("no banner of the global home opens a global product", toDetail);
        Activity detail = Robolectric.buildActivity(GlobalProductDetailActivity.class, toDetail).setup().get();
        assertTrue(tree(detail), until(() -> tree(detail).contains("Alder Wool Coat")));
        String page = seen(detail);
        assertTrue(tree(detail), page.contains("\"Duty ¥118.88\"") && page.contains("\"¥999.00\""));

        Launcher.tap(detail, R.id.bt_buy);
        Dialog sizes = ShadowDialog.getLatestDialog();
        tap(sizes.getWindow().getDecorView(), "M");
        tapShown(sizes.findViewById(R.id.bt_plus));
        tapShown(sizes.findViewById(R.id.bt_addcart));
        // the stand-in lists the line before it gives it its count
        assertTrue(tree(detail), until(() -> line("700111") != null && line("700111").containsKey("count")));
        assertEquals(2, line("700111").getIntValue("count"));
        assertTrue(line("700111").getBooleanValue("global"));

        Launcher.tap(detail, R.id.rl_cart_container);
        Intent toCart = shadowOf(detail).getNextStartedActivity();
        Activity cart = Robolectric.buildActivity(ShoppingcartActivityOld.class, toCart).setup().get();
        assertTrue(tree(cart), until(() -> tree(cart).contains("\"关税：¥237.76\"")));
        assertTrue(tree(cart), seen(cart).contains("\"合计：¥2235.76（共2件）\""));
        Launcher.tap(cart, R.id.btn_check_out);
        Intent toCheckout = shadowOf(cart).getNextStartedActivity();
        Activity checkout = Robolectric.buildActivity(GlobalTakeOrderActivity.class, toCheckout).setup().get();
        assertTrue(tree(checkout), until(() -> tree(checkout).contains("\"￥2235.76\"")));
        // the amount's row opens its breakdown
        tapShown(checkout.findViewById(R.id.clk_expand_amount));
        String preview = seen(checkout);
        assertTrue(tree(checkout), preview.contains("\"Duty\"") && preview.contains("\"¥237.76\"")
                && preview.contains("\"3101**********1234\""));

        Launcher.tap(checkout, R.id.btn_submit);
        assertTrue(tree(checkout), until(() -> shadowOf(checkout).peekNextStartedActivity() != null));
        Intent toPay = shadowOf(checkout).getNextStartedActivity();
        assertEquals(GlobalOnlinePaymentActivity.class.getName(), toPay.getComponent().getClassName());
        JSONObject order = ShopServer.start().state().find("orders", "code", toPay.getStringExtra("order_code"));
        assertEquals("2235.76", toPay.getStringExtra("order_amount"));
        assertTrue(order.getBooleanValue("global"));
        assertEquals(null, line("700111"));

        Activity pay = Robolectric.buildActivity(GlobalOnlinePaymentActivity.class, toPay).setup().get();
        assertTrue(tree(pay), seen(pay).contains("#pay_amount \"￥2235.76\""));
        tapShown(pay.findViewById(R.id.rl_vpadpay_item));
        // the order's Alipay signing answers nothing (PayServiceImpl): the app's payment error
        assertTrue(until(() -> "支付异常，请稍后再试！".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("unpaid", order.getString("status"));

        Activity list = jump(main, "go.globalorderlist", "{}", GlobalOrderListActivity.class);
        // the list's first page shows it (a later page may have its reply first)
        assertTrue(tree(list), until(() -> Launcher.shownTree(list.getWindow().getDecorView())
                .contains("订单编号：" + order.getString("code"))));
        String orders = seen(list);
        assertTrue(tree(list), orders.contains("\"To pay\"") && orders.contains("\"￥2235.76\"")
                && orders.contains("\"Alder Wool Coat\""));
    }

    @Test
    public void aBrandsGlobalGoodsListOpensTheirDetail() throws Exception {
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        // the categories' 品牌 tab lists the brands with global goods; a brand's row opens its goods
        Activity categories = jump(main, "go.globalpurchase", "{\"sort\":\"all\"}", GlobalCategoryContainerActivity.class);
        View root = categories.getWindow().getDecorView();
        Launcher.tap(root, categories.getString(R.string.category_tab_brand));
        assertTrue(Launcher.shownTree(root), until(() -> Launcher.shown(root, "Harbor Lane") != null));
        assertTrue(Launcher.shownTree(root), Launcher.shown(root, "North Pine") != null && Launcher.shown(root, "Stone Path") == null);
        Launcher.tap(root, "Harbor Lane");
        Intent toList = shadowOf(categories).getNextStartedActivity();
        assertEquals("2", toList.getStringExtra("brandId"));
        Activity list = Robolectric.buildActivity(GlobalGoodsListActivity.class, toList).setup().get();
        RecyclerView goods = ((PullToRefreshRecyclerView) list.findViewById(R.id.recycler_view)).getRefreshableView();
        assertTrue(tree(list), until(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0));
        // both of the brand's global goods (the seed's give the order by shelf date its dates)
        assertEquals(2, goods.getAdapter().getItemCount());
        String rows = Launcher.shownTree(goods);
        assertTrue(Launcher.viewTree(goods), rows.contains("\"Fjord Wool Mittens\"") && rows.contains("\"¥269.00\""));
        // the beanie's row as the list shows it
        View row = withText(goods, "Fjord Knit Beanie");
        while (row.getParent() != goods) {
            row = (View) row.getParent();
        }
        String item = Launcher.shownTree(row);
        assertTrue(Launcher.viewTree(row), item.contains("\"Fjord Knit Beanie\"") && item.contains("\"¥199.00\"") && item.contains("Norway"));

        Launcher.tap(row.findViewById(R.id.container));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GlobalProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("57002", intent.getStringExtra("ProductSKN"));
    }

    @Test
    public void theCategoriesTopTabsStandApartTheRowsShowTheirIconsAndACategoryListsItsOwnGoods() throws Exception {
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        Activity categories = jump(main, "go.globalpurchase", "{\"sort\":\"all\"}", GlobalCategoryContainerActivity.class);
        View root = categories.getWindow().getDecorView();
        assertTrue(tree(categories), until(() -> Launcher.shown(root, "Tops") != null));
        TextView sorts = Launcher.shown(root, categories.getString(R.string.category_tab_sort));
        TextView brands = Launcher.shown(root, categories.getString(R.string.category_tab_brand));
        // two words with room between them, the chosen one (品类) in its own colour
        assertTrue(Launcher.shownTree(root), Launcher.onScreen(brands).left - Launcher.onScreen(sorts).right
                >= 8 * root.getResources().getDisplayMetrics().density);
        assertTrue(sorts.getCurrentTextColor() != brands.getCurrentTextColor());
        // a category row's icon shows its picture at the size of the shop's category icons
        View icon = ((View) Launcher.shown(root, "Tops").getParent()).findViewById(R.id.category_icon);
        assertEquals(Math.round(48 * root.getResources().getDisplayMetrics().density), icon.getWidth());
        assertNotNull(Launcher.onScreen(icon));
        assertTrue(Launcher.asksForPicture(root, "/img/category-1.png"));
        // the row reads its icon, then its name beside it
        Rect name = Launcher.onScreen(Launcher.shown(root, "Tops"));
        assertTrue(name.left >= Launcher.onScreen(icon).right && name.centerY() > Launcher.onScreen(icon).top
                && name.centerY() < Launcher.onScreen(icon).bottom);

        // a category lists its own global goods only: Tops' Jackets the coat
        Launcher.tap(root, "Tops");
        assertTrue(Launcher.shownTree(root), until(() -> Launcher.shown(root, "Jackets") != null));
        Launcher.tap(root, "Jackets");
        Activity list = Robolectric.buildActivity(GlobalGoodsListActivity.class, shadowOf(categories).getNextStartedActivity()).setup().get();
        RecyclerView goods = ((PullToRefreshRecyclerView) list.findViewById(R.id.recycler_view)).getRefreshableView();
        assertTrue(tree(list), until(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0));
        assertEquals(1, goods.getAdapter().getItemCount());
        assertTrue(Launcher.viewTree(goods), Launcher.shownTree(goods).contains("\"Alder Wool Coat\""));
    }

    @Test
    public void aConsigneeWithoutIdentityGetsTheAppsCheckAndNoOrder() throws Exception {
        ShopServer.start().state().find("addresses", "id", "1").remove("cardNumber");
        JSONObject line = new JSONObject(true);
        line.put("uid", "8001");
        line.put("sku", "700211");
        line.put("product", "7002");
        line.put("color", "1");
        line.put("size", "1");
        line.put("count", 1);
        line.put("selected", true);
        line.put("global", true);
        ShopServer.start().state().table("carts").add(line);
        int orders = ShopServer.start().state().table("orders").size();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlobalTakeOrderActivity.class)
                .putExtra("ProductSKN", "57002");
        Activity checkout = Robolectric.buildActivity(GlobalTakeOrderActivity.class, intent).setup().get();
        // 199 + 23.68 duty; delivery is free from 199 of goods
        assertTrue(tree(checkout), until(() -> tree(checkout).contains("\"￥222.68\"")));
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.rel_card_miss).getVisibility());
        Launcher.tap(checkout, R.id.btn_submit);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(Launcher.viewTree(ask.getWindow().getDecorView()),
                Launcher.shownTree(ask.getWindow().getDecorView()).contains(checkout.getString(R.string.global_upload_private_info_desc)));
        assertEquals(orders, ShopServer.start().state().table("orders").size());
        assertTrue(!ShopServer.start().log().contains("/order/api/v1/confirm/confirm"));
    }

    @Test
    public void anUnpaidGlobalOrderIsCancelledFromItsDetailWithAReason() throws Exception {
        JSONObject order = unpaidOrder();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlobalOrderDetailActivity.class)
                .putExtra("order_code", order.getString("code")).putExtra("order_comment", "Y")
                .putExtra("fromFlag", "order_list");
        Activity detail = Robolectric.buildActivity(GlobalOrderDetailActivity.class, intent).setup().get();
        assertTrue(tree(detail), until(() -> tree(detail).contains("Fjord Knit Beanie")));
        tapShown(detail.findViewById(R.id.expand_toggle)); // the duty shows in the unfolded breakdown
        String page = seen(detail);
        assertTrue(tree(detail), page.contains("\"¥23.68\"") && page.contains("\"￥222.68\"")
                && page.contains("\"3101**********1234\""));

        // the screen opens no reason dialog until the reasons have come from the stand-in
        assertTrue(until(() -> ReflectionHelpers.getField(detail, "cancelReasons") != null));
        tapShown(detail.findViewById(R.id.receive_order_id));
        Launcher.tap(((ConfirmDialog3) ShadowDialog.getLatestDialog()).getRightButton());
        Launcher.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_finish));
        // the stand-in sets the status before the reason
        assertTrue(tree(detail), until(() -> "cancelled".equals(order.getString("status")) && order.containsKey("cancelReason")));
        assertEquals("1", order.getString("cancelReason"));
        assertTrue(until(detail::isFinishing));
    }

    /**
     * The global cart's edits, on the former cart's global page (the coat's 购物车: + raises the
     * count and the total) and on the cart tab's: a tick and 全选 change the total, − and + in edit
     * mode the count and the total (on both pages a + past the coat's stock says 超出库存数量),
     * 移入收藏 moves the beanie into the global favourites, which the mine tab's favourites list
     * under 全球购, and 删除 removes the coat.
     */
    @Test
    public void theGlobalCartsCountsTicksDeleteAndFavouritesFollowTheTaps() throws Exception {
        for (String sku : new String[] {"700111", "700211"}) {
            ShopServer.start().state().table("carts").add(JSON.parseObject("{\"uid\":\"8001\",\"sku\":\"" + sku + "\",\"product\":\""
                    + sku.substring(0, 4) + "\",\"color\":\"1\",\"size\":\"1\",\"count\":1,\"selected\":true,\"global\":true}"));
        }
        // the coat's size has 2 in stock
        ShopServer.start().state().find("globalProducts", "id", "7001").getJSONArray("colors").getJSONObject(0)
                .getJSONArray("sizes").getJSONObject(0).put("stock", 2);
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        Activity detail = Robolectric.buildActivity(GlobalProductDetailActivity.class, new Intent(main, GlobalProductDetailActivity.class)
                .putExtra("ProductSKN", "57001")).setup().get();
        assertTrue(tree(detail), until(() -> tree(detail).contains("Alder Wool Coat")));
        Launcher.tap(detail, R.id.rl_cart_container);
        Activity former = next(detail);
        shows(former, "合计：¥1340.56（共2件）");
        editCount(former, "+", "合计：¥2458.44（共3件）");
        overStock(former);

        View root = main.getWindow().getDecorView();
        Launcher.tap(main.findViewById(R.id.tab_main_group), main.getString(R.string.tab_main_cart));
        shows(main, "全球购(3)");
        Launcher.tap(root, "全球购(3)");
        Launcher.tap(row(waitForText(main, "¥999.00")).findViewById(R.id.selection_state));
        shows(main, "合计：¥222.68（共1件）");
        Launcher.tap(root, "全选");
        shows(main, "合计：¥2458.44（共3件）");
        editCount(main, "-", "合计：¥1340.56（共2件）");
        editCount(main, "+", "合计：¥2458.44（共3件）");

        // in edit mode the ticks choose the lines: the coat's untick leaves 移入收藏 the beanie, the
        // reload ticks the coat again for 删除
        overStock(main);
        Launcher.tap(row(waitForText(main, "¥999.00")).findViewById(R.id.selection_state));
        Launcher.tap(root, "移入收藏");
        Launcher.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        shows(main, "全球购(2)");
        Launcher.tap(root, "删除");
        Launcher.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Launcher.shownTree(root), until(() -> Launcher.shown(root, "全球购(2)") == null));
        assertEquals(null, line("700111"));
        Launcher.tap(main.findViewById(R.id.tab_main_group), main.getString(R.string.tab_main_mine));
        tapInSight(waitForText(main, main.getString(R.string.mine_row_favorite_product)));
        Activity favourites = next(main);
        Launcher.tap(favourites.getWindow().getDecorView(), "全球购");
        waitForText(favourites, "Fjord Knit Beanie");
    }

    /** The cart tab's global checkout with the coat ticked and the beanie after it not: only the coat's SKN goes to the order page. */
    @Test
    public void theCartTabsGlobalCheckoutSendsOnlyTheTickedSkns() throws Exception {
        for (String sku : new String[] {"700111", "700211"}) {
            ShopServer.start().state().table("carts").add(JSON.parseObject("{\"uid\":\"8001\",\"sku\":\"" + sku + "\",\"product\":\""
                    + sku.substring(0, 4) + "\",\"color\":\"1\",\"size\":\"1\",\"count\":1,\"selected\":" + sku.equals("700111") + ",\"global\":true}"));
        }
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        Launcher.tap(main.findViewById(R.id.tab_main_group), main.getString(R.string.tab_main_cart));
        shows(main, "全球购(2)");
        Launcher.tap(main.getWindow().getDecorView(), "全球购(2)");
        shows(main, "合计：¥1117.88（共1件）");
        Launcher.tap(main.findViewById(R.id.take_order_btn));
        Intent toCheckout = shadowOf(main).getNextStartedActivity();
        assertEquals(GlobalTakeOrderActivity.class.getName(), toCheckout.getComponent().getClassName());
        assertEquals("57001", toCheckout.getStringExtra("ProductSKN"));
    }

    /** 编辑, the count's {@code sign} on the first line (the coat's), 完成: the page's total reads {@code total}. */
    private static void editCount(Activity cart, String sign, String total) throws Exception {
        Launcher.tap(cart.getWindow().getDecorView(), "编辑");
        Launcher.tap(cart.getWindow().getDecorView(), sign);
        Launcher.tap(cart.getWindow().getDecorView(), "完成");
        shows(cart, total);
    }

    /**
     * 编辑 and + on the coat's line at its stock: the toast says the stock is exceeded. The page
     * stays in edit mode, as 完成 would send the ticks and reload the cart.
     */
    private static void overStock(Activity cart) {
        ShadowToast.reset();
        Launcher.tap(cart.getWindow().getDecorView(), "编辑");
        Launcher.tap(cart.getWindow().getDecorView(), "+");
        assertNotNull(withText(ShadowToast.getLatestToast().getView(), "超出库存数量"));
    }

    /** Draws {@code screen}'s frames (a pager turns only as it draws) until it shows {@code text}. */
    private static void shows(Activity screen, String text) throws Exception {
        View root = screen.getWindow().getDecorView();
        assertTrue(Launcher.shownTree(root), until(() -> {
            Launcher.frames(root, Duration.ofMillis(96));
            return Launcher.shown(root, text) != null;
        }));
    }

    /** The list row {@code view} stands in. */
    private static View row(View view) {
        return view.getParent() instanceof ListView ? view : row((View) view.getParent());
    }

    /** An unpaid global order of the seed account, as the checkout makes it: one beanie. */
    private static JSONObject unpaidOrder() {
        JSONObject line = new JSONObject(true);
        line.put("product", "7002");
        line.put("color", "1");
        line.put("size", "1");
        line.put("sku", "700211");
        line.put("count", 1);
        line.put("price", 199);
        JSONObject order = new JSONObject(true);
        order.put("code", "1612300009");
        order.put("uid", "8001");
        order.put("status", "unpaid");
        order.put("created", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        order.put("payment", "alipay");
        order.put("paid", false);
        order.put("address", "1");
        order.put("lines", new com.alibaba.fastjson.JSONArray(java.util.Collections.singletonList(line)));
        order.put("amount", 222.68);
        order.put("freight", 0);
        order.put("duty", 23.68);
        order.put("global", true);
        ShopServer.start().state().table("orders").add(order);
        return order;
    }

    private static JSONObject line(String sku) {
        return ShopServer.start().state().find("carts", "sku", sku);
    }

    /** Opens {@code action} as a banner of the home feed opens it (its link carries the action JSON). */
    private static Activity jump(Activity from, String action, String params, Class<? extends Activity> to) {
        unnamed.ActionIntentUtil.getInstance().openAction(from,
                "http://m.shop.example/?openby:yohobuy={\"action\":\"" + action + "\",\"params\":" + params + "}");
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(to, intent).setup().get();
    }

    static List<View> views(View view, Class<?> type) {
        List<View> found = new ArrayList<View>();
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** A finger's tap on the text {@code text} (the touch goes to the clickable view holding it). */
    static void tap(View root, String text) {
        View view = withText(root, text);
        assertNotNull(text + " in\n" + Launcher.viewTree(root), view);
        tapShown(view);
    }

    /** A finger's tap on {@code view}, once a swipe has brought it on screen. */
    static void tapShown(View view) {
        Launcher.scrollTo(view);
        Launcher.tap(view);
    }

    /** What {@code screen} shows, read from the top of its scrolling view down, then back at its top. */
    static String seen(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        View scroller = scroller(decor);
        for (int i = 0; i < 20 && scroller != null && scroller.canScrollVertically(-1); i++) {
            Launcher.swipe(scroller, 0, scroller.getHeight() / 2);
        }
        String out = Launcher.shownTree(decor);
        for (int i = 0; i < 10 && scroller != null && scroller.canScrollVertically(1); i++) {
            Launcher.swipe(scroller, 0, -scroller.getHeight() / 2);
            out += Launcher.shownTree(decor);
        }
        for (int i = 0; i < 20 && scroller != null && scroller.canScrollVertically(-1); i++) {
            Launcher.swipe(scroller, 0, scroller.getHeight() / 2);
        }
        return out;
    }

    /** The first shown view under {@code view} whose content scrolls, or null. */
    private static View scroller(View view) {
        if (Launcher.onScreen(view) == null) {
            return null;
        }
        if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = scroller(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
