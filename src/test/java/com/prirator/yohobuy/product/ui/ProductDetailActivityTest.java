package com.prirator.yohobuy.product.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.utils.ApiInterfaceTool;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * The product detail, opened as the home feed opens it (ProductID and ProductSKN extras), shows
 * the stand-in's product; colour, size and count chosen in the app's SKU dialog reach the
 * stand-in's cart and the detail's cart count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class ProductDetailActivityTest {

    @Before
    public void seed() throws Exception {
        ShopServer.start().reset();
        AppConfig.clearLoginState();
        plainHttp();
    }

    /** The context NetHelper kept from the JVM's first start (an earlier test's Application). */
    static Context keptContext() throws Exception {
        java.lang.reflect.Method appContext = ApiInterfaceTool.class.getDeclaredMethod("getAppContext");
        appContext.setAccessible(true);
        return (Context) appContext.invoke(null);
    }

    /**
     * A start run earlier in this JVM may have left the https switch on (the app turns it on when
     * its remote configuration does not answer); the stand-in speaks plain http.
     */
    static void plainHttp() throws Exception {
        Context kept = keptContext();
        if (kept != null) {
            kept.getSharedPreferences("user_config", Context.MODE_PRIVATE).edit()
                    .putString("config_https", "0").commit();
        }
    }

    static Activity open(String id, String skn) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("ProductID", id).putExtra("ProductSKN", skn);
        return Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
    }

    public static boolean until(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    public static String tree(Activity activity) {
        return Launcher.viewTree(activity.getWindow().getDecorView());
    }

    /** What {@code activity}'s window shows on screen (the views a user can read). */
    public static String shown(Activity activity) {
        return Launcher.shownTree(activity.getWindow().getDecorView());
    }

    /**
     * Draws a frame of {@code activity}'s screen, as the display does: a pager's scroll to the page
     * of a tapped tab runs in its frames (the looper alone draws none).
     */
    public static void frame(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The first view under {@code root} showing {@code text}, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text {@code text} as a finger does, scrolled into sight first when it lies off screen. */
    public static void tap(View root, String text) {
        View view = Launcher.shown(root, text);
        if (view == null) {
            view = withText(root, text);
            assertNotNull(text + " in\n" + Launcher.viewTree(root), view);
            Launcher.scrollTo(view);
        }
        Launcher.tap(view);
    }

    /** The text of the app's latest toast (a custom view toast), or "" when none was shown. */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return "";
        }
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : Launcher.viewTree(view);
    }

    public static Activity openLoaded(String id, String skn, String name) throws Exception {
        Activity activity = open(id, skn);
        assertTrue(tree(activity), until(() -> tree(activity).contains(name)));
        return activity;
    }

    @Test
    public void detailShowsTheSeedProductAndAddsToTheCart() throws Exception {
        Activity activity = openLoaded("1001", "51001", "Pine Logo Tee");
        Launcher.scrollTo(activity.findViewById(R.id.sales_price));
        String shown = shown(activity);
        assertTrue(tree(activity), shown.contains("\"￥149.00\""));
        assertTrue(tree(activity), shown.contains("\"￥199.00\""));
        assertTrue(tree(activity), until(() -> tree(activity).contains("\"North Pine\"")));
        Launcher.scrollTo(withText(activity.getWindow().getDecorView(), "North Pine"));
        assertTrue(tree(activity), shown(activity).contains("\"North Pine\""));
        // the seed's services of the product
        assertTrue(tree(activity), until(() -> tree(activity).contains("\"7-day returns\"")));
        Launcher.scrollTo(withText(activity.getWindow().getDecorView(), "7-day returns"));
        assertTrue(tree(activity), shown(activity).contains("\"Genuine goods\""));

        Dialog dialog = skuDialog(activity);
        View sku = dialog.getWindow().getDecorView();
        tap(sku, "White");
        tap(sku, "L");
        tapInDialog(dialog, R.id.sk_select_plus);
        tap(sku, activity.getString(R.string.btn_text_buy_now));

        TextView badge = activity.findViewById(R.id.tv_cart_count);
        assertTrue(tree(activity), until(() -> "2".contentEquals(badge.getText())));
        List<JSONObject> lines = ShopServer.start().state().where("carts", "sku", "100122");
        assertEquals(1, lines.size());
        assertEquals(2, lines.get(0).getIntValue("count"));
        assertEquals("1001", lines.get(0).getString("product"));

        // its brand store's coupon still left, in the coupons' dialog
        tap(activity.getWindow().getDecorView(), activity.getString(R.string.coupon_total));
        String coupons = Launcher.shownTree(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(coupons, coupons.contains("\"North Pine 15 off over 100\"") && !coupons.contains("North Pine 40 off"));
    }

    /**
     * Signs in the seed account as the app's login does: ShopLogin's stand-in session, and the
     * login user of AppConfig (which LoginFragment sets through AppConfig.login), the one the
     * product screens ask.
     */
    static void signIn(String uid) throws Exception {
        String key = ShopLogin.signIn(uid);
        JSONObject account = ShopServer.start().state().find("accounts", "uid", uid);
        UserInfoResponse.UserInfo2 user = new UserInfoResponse.UserInfo2();
        user.setUid(uid);
        user.setSession_key(key);
        user.setMobile(account.getString("phone"));
        user.setProfile(account.getString("nickname"));
        AppConfig.login(RuntimeEnvironment.getApplication(), user, account.getString("password"), null, null, null);
        // NetHelper reads the session from the prefs of the context it kept at the JVM's first
        // start (an earlier test's Application); keep that one current too.
        Context kept = keptContext();
        if (kept != null && kept != RuntimeEnvironment.getApplication()) {
            kept.getSharedPreferences("yohobuy", Context.MODE_PRIVATE).edit()
                    .putString("uid", uid).putString("sessionKey", key).commit();
        }
    }

    /** Taps the view {@code id} of {@code dialog}, scrolled into sight first as a finger does. */
    static void tapInDialog(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        Launcher.scrollTo(view);
        Launcher.tap(view);
    }

    /** Opens the SKU dialog of the loaded detail by its buy button's word and returns the dialog. */
    public static Dialog skuDialog(Activity activity) {
        tap(activity.getWindow().getDecorView(), activity.getString(R.string.product_add_to_cart));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aColourWithoutASizeGetsTheSizePromptASoldOutSizeIsNotAddedAndTheCountStaysInStock() throws Exception {
        Activity activity = openLoaded("1001", "51001", "Pine Logo Tee");
        Dialog dialog = skuDialog(activity);
        View sku = dialog.getWindow().getDecorView();
        tap(sku, "Black");
        tap(sku, activity.getString(R.string.btn_text_buy_now));
        assertTrue(toast(), toast().contains(activity.getString(R.string.product_not_choose_size)));

        tap(sku, "L");
        Launcher.tap(dialog.findViewById(R.id.dialog_sku_select_buy));
        Launcher.idle(Duration.ofMillis(500));
        assertTrue(toast(), toast().contains(activity.getString(R.string.product_out_of_stock_hint)));
        assertTrue(ShopServer.start().state().where("carts", "sku", "100112").isEmpty());

        // White L has 2 in stock: a third is refused by the app's own check
        tap(sku, "White");
        tapInDialog(dialog, R.id.sk_select_plus);
        tapInDialog(dialog, R.id.sk_select_plus);
        assertTrue(toast(), toast().contains(activity.getString(R.string.product_stock_not_enough_hint)));
        assertEquals("2", ((TextView) dialog.findViewById(R.id.sk_select_quantity_view)).getText().toString());
    }

    @Test
    public void aSoldOutProductShowsSoldOut() throws Exception {
        Activity activity = openLoaded("1005", "51005", "Stone Day Pack");
        TextView buy = activity.findViewById(R.id.bt_buy);
        assertEquals(activity.getString(R.string.title_soldout), buy.getText().toString());
        assertNotNull(tree(activity), Launcher.onScreen(buy));
        assertTrue(!buy.isClickable());
    }

    @Test
    public void aProductWithReviewsButNoQuestionsShowsTheShopsOneCommonQuestion() throws Exception {
        // the tee keeps its reviews but has no questions; the shop has one common question
        ShopServer.start().state().table("consults").removeIf(row -> !"3".equals(((JSONObject) row).getString("id")));
        Activity activity = openLoaded("1001", "51001", "Pine Logo Tee");
        assertTrue(tree(activity), until(() -> tree(activity).contains("Soft cotton, true to size.")));
        View questions = activity.findViewById(R.id.tabQuestionText);
        Launcher.scrollTo(questions);
        Launcher.tap(questions);
        assertTrue(tree(activity), until(() -> shown(activity).contains("When is my order shipped?")));
    }

    @Test
    public void anUnknownProductShowsTheServersMessage() throws Exception {
        Activity activity = open("999", "");
        assertTrue(tree(activity), until(() -> shown(activity).contains("no such product")));
    }

    @Test
    public void aFavouriteIsAddedAndRemovedWhenSignedIn() throws Exception {
        signIn("8001");
        Activity activity = openLoaded("1001", "51001", "Pine Logo Tee");
        TextView label = activity.findViewById(R.id.tv_favorite);
        Launcher.tap(activity, R.id.iv_favorite);
        assertTrue(tree(activity), until(() -> activity.getString(R.string.collected).contentEquals(label.getText())
                && Launcher.onScreen(label) != null));
        assertEquals("8001", ShopServer.start().state().find("favorites", "product", "1001").getString("uid"));

        Launcher.tap(activity, R.id.iv_favorite);
        assertTrue(until(() -> ShopServer.start().state().find("favorites", "product", "1001") == null));
        assertTrue(until(() -> activity.getString(R.string.name_store_favorites).contentEquals(label.getText())));
    }

    @Test
    public void aFavouriteWhenSignedOutOpensTheLogin() throws Exception {
        Activity activity = openLoaded("1001", "51001", "Pine Logo Tee");
        Launcher.tap(activity, R.id.iv_favorite);
        assertTrue(toast(), toast().contains("请先登录"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(null, ShopServer.start().state().find("favorites", "product", "1001"));
    }

    @Test
    public void aPictureOpensTheViewerWithTheProductsPictures() throws Exception {
        Activity activity = openLoaded("1001", "51001", "Pine Logo Tee");
        ViewGroup pager = activity.findViewById(R.id.image_pager);
        assertTrue(Launcher.asksForPicture(pager, "/img/1001-1.jpg")); // the colour's picture, the seed's
        Launcher.tap(pager);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductShowPicActivity.class.getName(), intent.getComponent().getClassName());
        List<String> pictures = intent.getStringArrayListExtra("picUils");
        assertTrue(String.valueOf(pictures), pictures.get(0).contains("/img/1001-1.jpg"));

        Activity viewer = Robolectric.buildActivity(ProductShowPicActivity.class, intent).setup().get();
        assertTrue(!viewer.isFinishing());
        ViewPager shown = viewer.findViewById(R.id.pro_image_pager);
        assertEquals(pictures.size(), shown.getAdapter().getCount());
    }
}
