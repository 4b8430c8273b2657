package com.prirator.yohobuy.loginandregister.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.mine.MineTabTest;
import com.prirator.yohobuy.order.ui.OnlinePaymentActivity;
import com.prirator.yohobuy.product.ui.ConsultActivity;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartTest;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.widget.YohoBuyEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import shopserver.ShopServer;

/**
 * Login from the mine tab: the seed account's phone and password sign in (the mine tab then shows
 * the account's name, fetched with the session key the stand-in issued), and the screens that read
 * the login user of ConfigManager (the Alipay result, a consult's like) have it; a wrong
 * password shows the stand-in's error; the login screen's own checks stop malformed input before
 * any request (an empty field leaves the login button off).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class LoginFromMineTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
        AppConfig.clearLoginState(); // an earlier test's login, kept in statics of this JVM
    }

    @Test
    public void seedAccountLogsInAndTheMineTabShowsItsName() throws Exception {
        Activity main = mineTab();
        Activity login = openLogin(main);
        typeAndLogin(login, "13800138000", "pine2026");

        MineTabTest.waitForText(main, R.id.mine_nickname_text, "Sea Lin");
        assertTrue(login.isFinishing());
        assertEquals(View.GONE, main.findViewById(R.id.mine_login_text).getVisibility());
        // every reply of the login in (the festival ticket's among them): still signed in
        waitForRequest("app.SpaceOrders.getQrByUid");
        Launcher.settle();
        assertEquals("8001", AppConfig.getLoginUser().getUid());
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(next.toString(), LoginAndRegisterActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void aGuestsCartLinesAreTheAccountsAfterLogin() throws Exception {
        // the shopping key the app keeps from a guest's add to cart, and its line at the shop
        AppConfig.setShoppingKey(RuntimeEnvironment.getApplication(), "guest-7");
        JSONObject guestLine = ShoppingcartTest.guestLine("guest-7");
        Activity main = signedIn();

        Launcher.tap(main.getWindow().getDecorView(), main.getString(R.string.tab_main_cart));
        // the seed cart's 588.00 for two and the guest's line of 159.00
        waitShown(main, "合计：￥747.00 (3件)");
        assertEquals("8001", guestLine.getString("uid"));
    }

    @Test
    public void afterTheLoginAlipaysUnpaidResultClosesThePaymentScreen() throws Exception {
        signedIn();
        // the payment screen of the account's unpaid order, as the order screens open it
        Intent payment = new Intent().putExtra("order_code", "1612140002").putExtra("order_amount", "298.00");
        Activity pay = Robolectric.buildActivity(OnlinePaymentActivity.class, payment).setup().get();
        Launcher.tap(waitShown(pay, "Alipay"));
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !pay.isFinishing(); ) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        // not the raw result in a dialog (the app's answer to a failure while handling it)
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String shown = dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
        assertFalse(shown, shown.contains("resultStatus"));
        assertTrue(pay.isFinishing());
        assertFalse(ShopServer.start().state().find("orders", "code", "1612140002").getBooleanValue("paid"));
    }

    @Test
    public void afterTheLoginAConsultIsLikedAsTheAccount() throws Exception {
        signedIn();
        // the consults of a product, as its detail's question tab opens them
        Bundle product = new Bundle();
        product.putString("ProductID", "1001");
        product.putInt("num", 2);
        Activity consults = Robolectric.buildActivity(ConsultActivity.class, new Intent().putExtras(product)).setup().get();
        View row = waitShown(consults, "Is M fine for 175 cm?");
        while (row.findViewById(R.id.like_click_layout) == null) {
            row = (View) row.getParent();
        }
        int sent = ShopServer.start().log().size();
        Launcher.tap(row.findViewById(R.id.like_click_layout));
        Launcher.settle();
        assertEquals(Launcher.requestsSince(sent).toString(), "2",
                ShopServer.start().state().find("consults", "ask", "Is M fine for 175 cm?").getString("like"));
        assertEquals(null, shadowOf(consults).getNextStartedActivity()); // not the login screen
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        Activity login = openLogin(mineTab());
        typeAndLogin(login, "13800138000", "wrong-pass");

        waitForToast("wrong account or password");
        assertFalse(login.isFinishing());
        assertFalse(AppConfig.isLoggedIn());
    }

    @Test
    public void theScreensOwnChecksStopBadInputBeforeAnyRequest() throws Exception {
        Activity login = openLogin(mineTab());
        int requests = ShopServer.start().log().size();
        ((YohoBuyEditText) login.findViewById(R.id.login_id_ed)).setText("13800138000");
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        String[][] cases = {
                {"138 0013 8000", "pine2026", "你填写的账号格式不正确"},
                {"13800138000", "pine", "密码长度6-20位，请重新输入！"},
        };
        for (String[] c : cases) {
            typeAndLogin(login, c[0], c[1]);
            assertEquals(c[2], toast());
        }
        List<String> log = ShopServer.start().log();
        assertFalse(log.subList(requests, log.size()).contains("sesame.flowering.higher"));
    }

    /** Waits (about 20 s of real time) until the stand-in has been asked {@code method}. */
    private static void waitForRequest(String method) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && !ShopServer.start().log().contains(method); ) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        assertTrue(ShopServer.start().log().toString(), ShopServer.start().log().contains(method));
    }

    /** The seed account signed in through the mine tab's login screen; the main screen. */
    private static Activity signedIn() throws Exception {
        Activity main = mineTab();
        typeAndLogin(openLogin(main), "13800138000", "pine2026");
        MineTabTest.waitForText(main, R.id.mine_nickname_text, "Sea Lin");
        shadowOf(main).getNextStartedActivity();
        return main;
    }

    /** Waits (about 20 s of real time) until {@code text} shows on {@code screen}; its text view. */
    private static TextView waitShown(Activity screen, String text) throws InterruptedException {
        View decor = screen.getWindow().getDecorView();
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && Launcher.shown(decor, text) == null; ) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        assertTrue(Launcher.viewTree(decor), Launcher.shown(decor, text) != null);
        return Launcher.shown(decor, text);
    }

    /** The main screen from the start, its mine tab open (signed out). */
    public static Activity mineTab() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        Launcher.tap(main.getWindow().getDecorView(), main.getString(R.string.tab_main_mine));
        MineTabTest.waitForText(main, R.id.mine_login_text, main.getString(R.string.login_and_register)); // lays the header out
        shadowOf(main).getNextStartedActivity();
        return main;
    }

    /** The mine tab's login text opens the login screen. */
    public static Activity openLogin(Activity main) throws Exception {
        Launcher.tap(main.getWindow().getDecorView(), main.getString(R.string.login_and_register));
        Activity login = MineTabTest.next(main);
        assertTrue(login instanceof LoginAndRegisterActivity);
        Launcher.idle(Duration.ofMillis(300));
        return login;
    }

    public static void typeAndLogin(Activity login, String phone, String password) {
        ((YohoBuyEditText) login.findViewById(R.id.login_id_ed)).setText(phone);
        ((YohoBuyEditText) login.findViewById(R.id.login_password_ed)).setText(password);
        Launcher.tap(login.getWindow().getDecorView(), login.getString(R.string.login));
        Launcher.idle(Duration.ofMillis(100));
    }

    /**
     * Waits (about 20 s of real time) until a screen of {@code cls} is started, then creates and shows it.
     * Started screens are queued application-wide, so screens others started meanwhile are passed.
     */
    public static <T extends Activity> T started(Class<T> cls) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return Robolectric.buildActivity(cls, intent).setup().get();
            }
            if (intent == null) {
                Thread.sleep(50);
                Launcher.idle(Duration.ofMillis(100));
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " after " + ShopServer.start().log());
    }

    /** The latest toast's text, also of the app's own toasts (ToastHelper: a text view inside). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() instanceof ViewGroup) {
            ViewGroup view = (ViewGroup) toast.getView();
            for (int i = 0; i < view.getChildCount(); i++) {
                if (view.getChildAt(i) instanceof TextView) {
                    return ((TextView) view.getChildAt(i)).getText().toString();
                }
            }
        }
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Polls (about 20 s of real time) until a toast says {@code text}. */
    public static void waitForToast(String text) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !toast().contains(text); ) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        assertEquals(text, toast());
    }
}
