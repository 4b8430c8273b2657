package com.prirator.yohobuy.forgetpassword.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.loginandregister.ui.LoginFromMineTest;
import com.prirator.yohobuy.mine.MineTabTest;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.widget.YohoBuyEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import shopserver.ShopServer;

/**
 * Forget password from the login screen: by phone, the SMS code from the stand-in's log, a new
 * password, then the login takes the new one; the screens' own checks and the stand-in's errors
 * (unregistered phone, wrong code) stop the way.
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
    public void newPasswordByCodeThenLoginWithIt() throws Exception {
        Activity login = LoginFromMineTest.openLogin(LoginFromMineTest.mineTab());
        Activity code = askCode(byPhone(login), PHONE);
        ((YohoBuyEditText) code.findViewById(R.id.code_edittext)).setText(ShopServer.start().state().lastSmsCode(PHONE));
        code.findViewById(R.id.next_button).performClick();
        Activity set = LoginFromMineTest.started(SetNewPasswordActivity.class);
        assertTrue(set instanceof SetNewPasswordActivity);
        ((EditText) set.findViewById(R.id.set_new_password_input)).setText("cedar2027");
        set.findViewById(R.id.set_new_password_done).performClick();
        LoginFromMineTest.started(UpdatePwdSuccessActivitiy.class);
        assertEquals("cedar2027", ShopServer.start().state().find("accounts", "uid", "8001").getString("password"));

        LoginFromMineTest.typeAndLogin(login, PHONE, "cedar2027");
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !AppConfig.isLoggedIn(); ) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        assertEquals("8001", AppConfig.getLoginUser().getUid());
    }

    @Test
    public void checksAndErrorsOnTheWay() throws Exception {
        Activity phone = byPhone(LoginFromMineTest.openLogin(LoginFromMineTest.mineTab()));
        phone.findViewById(R.id.get_psd_phone_next).performClick();
        assertEquals(phone.getString(R.string.get_psd_phone_hint), LoginFromMineTest.toast());

        ((EditText) phone.findViewById(R.id.get_psd_phone_number)).setText("13700137000");
        phone.findViewById(R.id.get_psd_phone_next).performClick();
        LoginFromMineTest.waitForToast("this account is not registered");

        Activity code = askCode(phone, PHONE);
        code.findViewById(R.id.next_button).performClick();
        assertEquals(code.getString(R.string.forgetpassword_verification_blank), LoginFromMineTest.toast());
        String sent = ShopServer.start().state().lastSmsCode(PHONE);
        ((YohoBuyEditText) code.findViewById(R.id.code_edittext)).setText(sent.equals("0000") ? "1111" : "0000");
        code.findViewById(R.id.next_button).performClick();
        LoginFromMineTest.waitForToast("wrong verification code");
    }

    /** The login screen's forgot-password link, its dialog's "by phone": the phone screen. */
    private static Activity byPhone(Activity login) throws Exception {
        login.findViewById(R.id.login_top_forgot_psd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.getWindow().findViewById(R.id.dialog_btn_phone).performClick();
        Activity phone = MineTabTest.next(login);
        assertTrue(phone instanceof GetPsdFromPhoneActivity);
        return phone;
    }

    private static Activity askCode(Activity phoneScreen, String phone) throws Exception {
        ((EditText) phoneScreen.findViewById(R.id.get_psd_phone_number)).setText(phone);
        phoneScreen.findViewById(R.id.get_psd_phone_next).performClick();
        Activity code = LoginFromMineTest.started(VerificationCodeActivity.class);
        assertTrue(code instanceof VerificationCodeActivity);
        return code;
    }
}
