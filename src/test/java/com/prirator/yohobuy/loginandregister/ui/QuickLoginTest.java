/*
 * Logs in by phone number and SMS code from the login screen, with server state reset and login
 * state cleared before each test. The helpers enter the phone, pull the slider and tap next, then
 * type a code into the check screen and send it. The right code is read back from the server
 * state, and the test waits until the app is logged in as uid 8001. A wrong code must raise the
 * app's phone-code-error toast and leave nobody logged in.
 */
package com.prirator.yohobuy.loginandregister.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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
 * Quick login by phone and SMS code from the login screen: the seed account's phone, the code from
 * the stand-in's log, and the mine tab shows the account; a wrong code gets the app's own message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class QuickLoginTest {

    /**
     * The login test expects this phone to sign in as uid 8001.
     */
    private static final String PHONE = "13800138000";

    @Before
    public void seed() {
        ShopServer.start().reset();
        AppConfig.clearLoginState(); // an earlier test's login, kept in statics of this JVM
    }

    @Test
    public void phoneAndLoggedCodeLogIn() throws Exception {
        Activity main = LoginFromMineTest.mineTab();
        Activity check = askCode(LoginFromMineTest.openLogin(main));
        // lastSmsCode returns the code the server recorded for this phone when askCode's next tap
        // requested it.
        sendCode(check, ShopServer.start().state().lastSmsCode(PHONE));
        // Stops at login or after 20 s of wall time; a timeout is not reported here but fails at
        // the uid check below.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !AppConfig.isLoggedIn(); ) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        assertEquals("8001", AppConfig.getLoginUser().getUid());
        MineTabTest.waitForText(main, R.id.mine_nickname_text, "Sea Lin");
    }

    @Test
    public void wrongCodeGetsTheAppsMessage() throws Exception {
        Activity check = askCode(LoginFromMineTest.openLogin(LoginFromMineTest.mineTab()));
        String sent = ShopServer.start().state().lastSmsCode(PHONE);
        // Always differs from the sent code: "0000" becomes "1111", and any other code is answered
        // with "0000".
        sendCode(check, sent.equals("0000") ? "1111" : "0000");
        LoginFromMineTest.waitForToast(check.getString(R.string.phone_code_error));
        assertFalse(AppConfig.isLoggedIn());
    }

    /** The login screen's quick-login link: the phone, the slider, next; the code screen. */
    private static Activity askCode(Activity login) throws Exception {
        // Taps the view whose text is the quick_login string, found under the login screen's decor
        // view.
        Launcher.tap(login.getWindow().getDecorView(), login.getString(R.string.quick_login));
        Activity quick = MineTabTest.next(login);
        // The quick-login tap must have started this activity, read back through MineTabTest.next.
        assertTrue(quick instanceof QuickLoginByPhoneNumActivity);
        ((YohoBuyEditText) quick.findViewById(R.id.quick_login_by_phone_num_activity_0577)).setText(PHONE);
        // The next button is tapped only after the slider has been pulled to the end of its bar.
        RegisterFromLoginTest.slideToUnlock(quick);
        Launcher.tap(quick.getWindow().getDecorView(), quick.getString(R.string.get_psd_next));
        Activity check = LoginFromMineTest.started(CheckPhoneNumActivity.class);
        return check;
    }

    private static void sendCode(Activity check, String code) {
        ((YohoBuyEditText) check.findViewById(R.id.code_input)).setText(code);
        // The check screen's send button has the same get_psd_next label as the quick screen's
        // next button.
        Launcher.tap(check.getWindow().getDecorView(), check.getString(R.string.get_psd_next));
    }
}
