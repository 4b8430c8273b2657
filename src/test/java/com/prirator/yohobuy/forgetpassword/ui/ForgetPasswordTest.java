package com.prirator.yohobuy.forgetpassword.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;

import com.prirator.AppConfig;
import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginFromMineTest;
import com.prirator.yohobuy.mine.MineTabTest;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.widget.YohoBuyEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import shopserver.ShopServer;

/**
 * Forget password from the login screen: by phone, the SMS code from the stand-in's log, a new
 * password, then the success page's login takes the new one and the app stays signed in; the
 * screens' own checks and the stand-in's errors (unregistered phone, wrong code) stop the way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class ForgetPasswordTest {

    private static final String PHONE = "13800138000";

    @Before
    public void seed() {
        ShopServer.start().reset();
        AppConfig.clearLoginState(); // an earlier test's login, kept in statics of this JVM
    }

    @Test
    public void newPasswordByCodeThenTheLoginTheSuccessPageOpensStaysSignedIn() throws Exception {
        Activity main = LoginFromMineTest.mineTab();
        Launcher.tap(main.getWindow().getDecorView(), main.getString(R.string.login_and_register));
        ActivityController<LoginAndRegisterActivity> first =
                Robolectric.buildActivity(LoginAndRegisterActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Activity phone = byPhone(first.get());
        first.pause().stop(); // the password screens cover it
        Activity code = askCode(phone, PHONE);
        ((YohoBuyEditText) code.findViewById(R.id.code_edittext)).setText(ShopServer.start().state().lastSmsCode(PHONE));
        Launcher.tap(code.getWindow().getDecorView(), code.getString(R.string.get_psd_next));
        Activity set = LoginFromMineTest.started(SetNewPasswordActivity.class);
        ((EditText) set.findViewById(R.id.set_new_password_input)).setText("cedar2027");
        Launcher.tap(set.getWindow().getDecorView(), set.getString(R.string.set_new_password_done));
        Activity success = LoginFromMineTest.started(UpdatePwdSuccessActivitiy.class);
        assertEquals("cedar2027", ShopServer.start().state().find("accounts", "uid", "8001").getString("password"));

        Launcher.tap(success.getWindow().getDecorView(), success.getString(R.string.btn_login));
        Intent toLogin = shadowOf(success).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(success.isFinishing() && phone.isFinishing() && code.isFinishing() && set.isFinishing());
        Activity login = loginScreenFor(toLogin, first);
        LoginFromMineTest.typeAndLogin(login, PHONE, "cedar2027");
        // signed in at the login's reply, and still after every reply that follows (the profile's,
        // the festival ticket's...), also once the screens have closed
        boolean signedIn = false;
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        for (long end = quietSince + 20000; System.currentTimeMillis() < end
                && (!signedIn || System.currentTimeMillis() - quietSince < 1000); ) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
            signedIn |= AppConfig.isLoggedIn();
            if (login != first.get() && login.isFinishing() && !first.get().isFinishing()) {
                first.restart().resume(); // the login screen below comes back to the front
            }
            assertTrue("signed out after " + ShopServer.start().log(), !signedIn || AppConfig.isLoggedIn() && ConfigManager.isLogined());
            if (ShopServer.start().log().size() != seen) {
                seen = ShopServer.start().log().size();
                quietSince = System.currentTimeMillis();
            }
        }
        assertEquals("8001", AppConfig.getLoginUser().getUid());
        assertEquals("8001", ConfigManager.getUser().getUid());
        assertTrue(login.isFinishing());
    }

    /**
     * The login screen the success page's start leads to, as Android's task has it (Robolectric
     * keeps none), the first login screen being in the task: a login screen the manifest declares
     * single-task is that one, brought back to the front with the intent; else a new one opens
     * over it, and the first comes back to the front when that one closes.
     */
    private static Activity loginScreenFor(Intent intent, ActivityController<LoginAndRegisterActivity> first) throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            return first.restart().newIntent(intent).resume().get();
        }
        return Robolectric.buildActivity(LoginAndRegisterActivity.class, intent).setup().get();
    }

    @Test
    public void checksAndErrorsOnTheWay() throws Exception {
        Activity phone = byPhone(LoginFromMineTest.openLogin(LoginFromMineTest.mineTab()));
        Launcher.tap(phone.getWindow().getDecorView(), phone.getString(R.string.get_psd_next));
        assertEquals(phone.getString(R.string.get_psd_phone_hint), LoginFromMineTest.toast());

        ((EditText) phone.findViewById(R.id.get_psd_phone_number)).setText("13700137000");
        Launcher.tap(phone.getWindow().getDecorView(), phone.getString(R.string.get_psd_next));
        LoginFromMineTest.waitForToast("this account is not registered");

        Activity code = askCode(phone, PHONE);
        Launcher.tap(code.getWindow().getDecorView(), code.getString(R.string.get_psd_next));
        assertEquals(code.getString(R.string.forgetpassword_verification_blank), LoginFromMineTest.toast());
        String sent = ShopServer.start().state().lastSmsCode(PHONE);
        ((YohoBuyEditText) code.findViewById(R.id.code_edittext)).setText(sent.equals("0000") ? "1111" : "0000");
        Launcher.tap(code.getWindow().getDecorView(), code.getString(R.string.get_psd_next));
        LoginFromMineTest.waitForToast("wrong verification code");
    }

    /** The login screen's forgot-password link, its dialog's "by phone": the phone screen. */
    private static Activity byPhone(Activity login) throws Exception {
        Launcher.tap(login.getWindow().getDecorView(), login.getString(R.string.login_forgot_password));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Launcher.tap(dialog.getWindow().getDecorView(), login.getString(R.string.login_reset_by_phone));
        Activity phone = MineTabTest.next(login);
        assertTrue(phone instanceof GetPsdFromPhoneActivity);
        return phone;
    }

    private static Activity askCode(Activity phoneScreen, String phone) throws Exception {
        ((EditText) phoneScreen.findViewById(R.id.get_psd_phone_number)).setText(phone);
        Launcher.tap(phoneScreen.getWindow().getDecorView(), phoneScreen.getString(R.string.get_psd_next));
        Activity code = LoginFromMineTest.started(VerificationCodeActivity.class);
        assertTrue(code instanceof VerificationCodeActivity);
        return code;
    }
}
