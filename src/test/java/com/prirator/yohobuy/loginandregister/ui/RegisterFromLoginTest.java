package com.prirator.yohobuy.loginandregister.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.mine.MineTabTest;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.widget.YohoBuyEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import shopserver.ShopServer;

/**
 * Register from the login screen: a new phone gets an SMS code (read from the stand-in's log),
 * the code is checked, a password set, and the new account is signed in; a wrong code gets the
 * stand-in's error, a phone that has an account gets its error before any code is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class RegisterFromLoginTest {

    private static final String PHONE = "13900139000";

    @Before
    public void seed() {
        ShopServer.start().reset();
        AppConfig.clearLoginState(); // an earlier test's login, kept in statics of this JVM
    }

    @Test
    public void newPhoneRegistersWithTheLoggedCodeAndLogsIn() throws Exception {
        Activity check = askCode(PHONE);
        typeCode(check, ShopServer.start().state().lastSmsCode(PHONE));
        Activity password = LoginFromMineTest.started(EnterPasswordActivity.class);
        assertTrue(password instanceof EnterPasswordActivity);
        ((EditText) password.findViewById(R.id.passwordEdit_enterPwd)).setText("river2026");
        Launcher.tap(password.getWindow().getDecorView(), password.getString(R.string.submit_btn_string));

        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !AppConfig.isLoggedIn(); ) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        JSONObject account = ShopServer.start().state().find("accounts", "phone", PHONE);
        assertNotNull(account);
        assertEquals("river2026", account.getString("password"));
        assertEquals(account.getString("uid"), AppConfig.getLoginUser().getUid());
    }

    @Test
    public void wrongCodeGetsTheServersError() throws Exception {
        Activity check = askCode(PHONE);
        String code = ShopServer.start().state().lastSmsCode(PHONE);
        typeCode(check, code.equals("0000") ? "1111" : "0000");
        LoginFromMineTest.waitForToast("wrong verification code");
        assertFalse(check.isFinishing());
    }

    @Test
    public void aRegisteredPhoneGetsNoCode() throws Exception {
        Activity login = openRegister();
        slideAndNext(login, "13800138000");
        LoginFromMineTest.waitForToast("this phone is already registered");
        assertEquals(null, ShopServer.start().state().lastSmsCode("13800138000"));
    }

    /** Mine tab, login screen, its register page; the phone, the slider, next: the code screen. */
    private static Activity askCode(String phone) throws Exception {
        Activity login = openRegister();
        slideAndNext(login, phone);
        Activity check = LoginFromMineTest.started(CheckPhoneNumActivity.class);
        assertTrue(check instanceof CheckPhoneNumActivity);
        assertNotNull(ShopServer.start().state().lastSmsCode(phone));
        return check;
    }

    private static Activity openRegister() throws Exception {
        Activity login = LoginFromMineTest.openLogin(LoginFromMineTest.mineTab());
        Launcher.tap(login.getWindow().getDecorView(), login.getString(R.string.register));
        frames(login, 600); // the pager slides to the register page
        return login;
    }

    /**
     * Lets {@code screen} draw its frames for {@code ms} of its clock, as a device's display does:
     * the looper alone draws none here, and a pager's slide or a scroll's fling (a scroller) moves
     * only as it draws.
     */
    static void frames(Activity screen, int ms) {
        Launcher.frames(screen.getWindow().getDecorView(), Duration.ofMillis(ms));
    }

    /** The register page's phone, its slide-to-unlock bar pulled to the end, then next. */
    private static void slideAndNext(Activity login, String phone) {
        ((YohoBuyEditText) login.findViewById(R.id.register_fragment_0e36)).setText(phone);
        slideToUnlock(login);
        View next = login.findViewById(R.id.register_fragment_0e37);
        assertTrue(next.isEnabled());
        Launcher.tap(next);
    }

    /** A finger pulls the screen's slide-to-unlock knob (R.id.scroll) to the end of its bar. */
    static void slideToUnlock(Activity screen) {
        Launcher.swipe(screen.findViewById(R.id.scroll), screen.getResources().getDisplayMetrics().widthPixels, 0);
    }

    /** Types the code and sends it; waits (about 20 s of real time) until the stand-in has the request. */
    static void typeCode(Activity check, String code) throws InterruptedException {
        ((YohoBuyEditText) check.findViewById(R.id.code_input)).setText(code);
        int requests = ShopServer.start().log().size();
        Launcher.tap(check.getWindow().getDecorView(), check.getString(R.string.get_psd_next));
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !Launcher.requestsSince(requests)
                .contains("app.register.validRegCode"); ) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        Thread.sleep(200);
        Launcher.idle(Duration.ofMillis(300));
    }
}
