package com.prirator.yohobuy.loginandregister.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.Function;

import shopserver.ShopServer;

/**
 * International login from the login screen: the area picked from the stand-in's area list goes
 * with the phone and password, and the account of that area signs in; under the default area (86),
 * the list left by its back arrow, the phone has no account, and the app goes on to check it by
 * code (to register it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class InternationalLoginTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
        AppConfig.clearLoginState(); // an earlier test's login, kept in statics of this JVM
        // The manifest's INTERNET permission, granted at install on a device (the screen checks it).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    @Test
    public void areaFromTheListPhoneAndPasswordLogIn() throws Exception {
        Activity main = LoginFromMineTest.mineTab();
        Activity intl = openInternational(LoginFromMineTest.openLogin(main));
        throughAreas(intl, list -> list.getChildAt(1 - list.getFirstVisiblePosition()));

        login(intl, "61234567", "harbour2026");
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !AppConfig.isLoggedIn(); ) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        assertEquals("8002", AppConfig.getLoginUser().getUid());
        MineTabTest.waitForText(main, R.id.mine_nickname_text, "Kit Ho");
    }

    @Test
    public void underTheDefaultAreaThePhoneHasNoAccountAndGoesToTheCodeCheck() throws Exception {
        Activity intl = openInternational(LoginFromMineTest.openLogin(LoginFromMineTest.mineTab()));
        // the area list left by its back arrow: the default area stays
        throughAreas(intl, list -> list.getRootView().findViewById(R.id.countries_and_areas_activity_016f));

        codeCheckAfterLogin(intl);
        assertTrue(!AppConfig.isLoggedIn());
    }

    @Test
    public void underAPickedAreaThePhoneWithoutAccountGoesToTheCodeCheckWithThatArea() throws Exception {
        Activity intl = openInternational(LoginFromMineTest.openLogin(LoginFromMineTest.mineTab()));
        // the third row: Japan (81), where the phone has no account
        throughAreas(intl, list -> list.getChildAt(2 - list.getFirstVisiblePosition()));

        Intent next = codeCheckAfterLogin(intl);
        assertEquals("81", next.getStringExtra("countryCode"));
    }

    /** Logs in with a phone that has no account under the area picked: the code check opens with it. */
    private static Intent codeCheckAfterLogin(Activity intl) throws Exception {
        login(intl, "61234567", "harbour2026");
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && shadowOf(intl).peekNextStartedActivity() == null; ) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        Intent next = shadowOf(intl).getNextStartedActivity();
        assertEquals(CheckPhoneNumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("61234567", next.getStringExtra("mobile"));
        return next;
    }

    /**
     * The area field's icon opens the area list; once it lists the stand-in's four areas, a finger
     * taps the view {@code control} picks from the list's screen (a row, the back arrow), and the
     * list's result goes back to the login screen.
     */
    private static void throughAreas(Activity intl, Function<ListView, View> control) throws Exception {
        Launcher.tap(intl, R.id.yoho_buy_edit_text_127f);
        ShadowActivity.IntentForResult pick = shadowOf(intl).getNextStartedActivityForResult();
        shadowOf(intl).getNextStartedActivity(); // the same start, listed with the plain ones too
        Activity areas = org.robolectric.Robolectric.buildActivity(CountriesAndAreasActivity.class, pick.intent).setup().get();
        ListView list = areas.findViewById(R.id.countries_and_areas_activity_0171);
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && (list.getAdapter() == null || list.getAdapter().getCount() < 4); ) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        assertEquals(4, list.getAdapter().getCount());
        Launcher.tap(control.apply(list));
        assertTrue(areas.isFinishing());
        shadowOf(intl).receiveResult(pick.intent, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
    }

    private static Activity openInternational(Activity login) throws Exception {
        Launcher.tap(login.getWindow().getDecorView(), login.getString(R.string.login_international));
        Activity intl = MineTabTest.next(login);
        assertTrue(intl instanceof InternationLoginActivity);
        return intl;
    }

    private static void login(Activity intl, String phone, String password) {
        ((YohoBuyEditText) intl.findViewById(R.id.edit_account)).setText(phone);
        ((YohoBuyEditText) intl.findViewById(R.id.edit_password)).setText(password);
        Launcher.tap(intl.getWindow().getDecorView(), intl.getString(R.string.login));
    }
}
