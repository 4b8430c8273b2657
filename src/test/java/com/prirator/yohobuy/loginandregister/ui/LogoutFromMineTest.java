/*
 * Drives the app under Robolectric against a local ShopServer whose state is reset before each
 * test. The first test logs in through the mine tab, switches a setting on, and logs out from the
 * settings screen. It then checks that login state, the stored session key and the mine tab's
 * views all reflect the logout while the setting survives. The second test signs an account in,
 * closes that session on the server, and starts the main screen. It then watches the activities
 * the app starts until the login screen appears.
 */
package com.prirator.yohobuy.loginandregister.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prirator.AppConfig;
import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.mine.MineTabTest;
import com.prirator.yohobuy.mine.ui.SettingActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;
import com.prirator.yohobuy.widget.togglebutton.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import shopserver.ShopServer;

/**
 * Leaving the account: logout from the mine tab's settings drops the session (and the login user
 * of ConfigManager) and shows the logged-out mine tab; a session the stand-in no longer knows
 * (401) brings the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class LogoutFromMineTest {

    @Before
    public void seed() {
        // Fresh server state for each test, so a session created or closed by one test cannot leak
        // into the next.
        ShopServer.start().reset();
    }

    @Test
    public void logoutInSettingsShowsTheLoggedOutMineTab() throws Exception {
        Activity main = MineTabTest.openMineTab();
        MineTabTest.waitForText(main, R.id.mine_nickname_text, "Sea Lin");
        // Consumes a pending started-activity intent, so the next intent read from main's shadow
        // is the one the settings tap starts.
        shadowOf(main).getNextStartedActivity();

        MineTabTest.tapPicture(main, R.drawable.setting_icon);
        Activity settings = MineTabTest.next(main);
        assertTrue(settings instanceof SettingActivity);
        assertTrue(ConfigManager.isLogined());
        // The toggle is switched on before logout so the last step can show it is still on
        // afterwards.
        ToggleButton originals = (ToggleButton) settings.findViewById(R.id.wifi_mode_toggle);
        Launcher.scrollTo(originals);
        Launcher.tap(originals);
        assertTrue(originals.isToggleOn());
        View logout = settings.findViewById(R.id.account_layout);
        Launcher.scrollTo(logout);
        RegisterFromLoginTest.frames(settings, 500); // the list's fling ends
        Launcher.tap(logout);

        // The logout tap closes the settings screen itself.
        assertTrue(settings.isFinishing());
        assertFalse(AppConfig.isLoggedIn());
        assertFalse(ConfigManager.isLogined()); // the login user its readers see is gone too
        // Reads the "yohobuy" preferences with "" as default, so the check passes whether the key
        // was removed or set empty.
        assertEquals("", main.getSharedPreferences("yohobuy", Context.MODE_PRIVATE).getString("sessionKey", ""));
        MineTabTest.waitForText(main, R.id.mine_login_text, main.getString(R.string.login_and_register));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_login_text).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mine_user_info_layout).getVisibility());

        MineTabTest.tapPicture(main, R.drawable.setting_icon); // the app's own settings outlive the logout
        assertTrue(((ToggleButton) MineTabTest.next(main).findViewById(R.id.wifi_mode_toggle)).isToggleOn());
    }

    @Test
    public void expiredSessionBringsTheLoginAgain() throws Exception {
        // Uid 8001 gets a real session key, which the server then forgets, so the app starts
        // holding a key the server rejects (401).
        String key = ShopLogin.signIn("8001");
        ShopServer.start().state().closeSession(key);
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        Launcher.tap(main.getWindow().getDecorView(), main.getString(R.string.tab_main_mine));
        // Polls for up to 20 s of wall time, sleeping 50 ms and idling the looper 100 ms per
        // round, because server replies take real time; started intents for other activities are
        // read and dropped.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && LoginAndRegisterActivity.class.getName().equals(next.getComponent().getClassName())) {
                return;
            }
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        // On timeout the server's request log goes into the failure message.
        throw new AssertionError("no login screen after " + ShopServer.start().log());
    }
}
