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
import com.tencent.tauth.TAuthView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

/**
 * Third-party sign-in from the login screen goes to the sign-in stand-ins, which sign nobody in:
 * QQ's screen and the Alipay page close cancelled, WeChat is not installed (the app's own
 * message); the login screen stays and nobody is logged in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class ThirdPartySignInTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
        AppConfig.clearLoginState(); // an earlier test's login, kept in statics of this JVM
    }

    @Test
    public void qqWeChatAndAlipaySignNobodyIn() throws Exception {
        Activity login = LoginFromMineTest.openLogin(LoginFromMineTest.mineTab());

        Launcher.tap(login, R.id.btn_login_qq);
        Activity qq = MineTabTest.next(login);
        assertTrue(qq instanceof TAuthView);
        assertTrue(qq.isFinishing());

        Launcher.tap(login, R.id.btn_login_alipay);
        Activity alipay = MineTabTest.next(login);
        assertTrue(alipay instanceof LoginWebviewActivity);
        assertTrue(alipay.isFinishing());

        Launcher.tap(login, R.id.btn_login_wechat);
        assertEquals("未检测到微信客户端,请安装", LoginFromMineTest.toast());

        assertFalse(login.isFinishing());
        assertFalse(AppConfig.isLoggedIn());
    }
}
