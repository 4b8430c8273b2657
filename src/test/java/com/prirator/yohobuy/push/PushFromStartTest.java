package com.prirator.yohobuy.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.mine.ui.SettingActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ui.HomeActivity;
import com.prirator.yohobuy.start.ui.StartActivity;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.widget.togglebutton.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.Supplier;

import shopserver.ShopServer;

/**
 * From the start, the app registers with Getui (the stand-in gives the device a client id and
 * never delivers by itself) and sends the client id to the shop (app.Msgsys.pushAndroidUser); a
 * payload handed to the app as the Getui receiver hands it (AppUtils.handlePushMessage, the
 * test's own call) opens the screen it names, through the home screen, and counts the message's
 * open at the shop; a payload with no type only opens the start; the settings' push switch, set
 * off, sends the client id with the switch off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class PushFromStartTest {

    @Before
    public void resetShop() throws Exception {
        ShopServer.start().reset();
        // AppConfig keeps the Application of the JVM's first start (an earlier test's); the
        // push switch is read from it, so it is this test's.
        java.lang.reflect.Field application = com.prirator.AppConfig.class.getDeclaredField("application");
        application.setAccessible(true);
        application.set(null, RuntimeEnvironment.getApplication());
    }

    static <T> T waitFor(Supplier<T> found) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = found.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The screens started so far are taken, so that the next one is the payload's. */
    static Application started() {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        return app;
    }

    @Test
    public void clientIdReachesTheShopAndAPayloadOpensItsScreen() throws Exception {
        Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        Application app = started();
        String clientId = PushManager.getInstance().getClientid(app);
        assertNotNull(clientId);
        // the stand-in keeps the row before it gives it the uid, and counts an open after keeping it
        JSONObject registered = waitFor(() -> ShopServer.start().state().where("pushUsers", "token", clientId).stream()
                .filter(row -> row.containsKey("uid")).findFirst().orElse(null));
        assertNotNull(ShopServer.start().log().toString(), registered);
        assertEquals("0", registered.getString("uid"));
        assertEquals(1, registered.getIntValue("status"));

        AppUtils.handlePushMessage(app,
                "{\"msgid\":\"m7\",\"type\":\"productDetail\",\"productID\":\"1001\",\"productSkn\":\"51001\"}");
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        Activity homeScreen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        Launcher.idle(Duration.ofMillis(300));
        // The home screen opens the main tabs, then the payload's screen over them.
        Intent detail = shadowOf(homeScreen).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("ProductID"));
        assertEquals(NewTabMainContainerActivity.class.getName(),
                shadowOf(homeScreen).getNextStartedActivity().getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
        // the product's name, as the screen shows it
        TextView name = waitFor(() -> com.prirator.yohobuy.mine.MineTabTest.findText(shown.getWindow().getDecorView(), "Pine Logo Tee"));
        assertNotNull(Launcher.viewTree(shown.getWindow().getDecorView()), name);
        Launcher.scrollTo(name);
        assertNotNull(Launcher.onScreen(name));

        JSONObject open = waitFor(() -> ShopServer.start().state().where("pushOpens", "msgid", "m7").stream()
                .filter(row -> row.getIntValue("count") > 0).findFirst().orElse(null));
        assertNotNull(open);
        assertEquals(1, open.getIntValue("count"));
    }

    @Test
    public void aPayloadWithoutATypeOnlyOpensTheStart() throws Exception {
        Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        Application app = started();
        AppUtils.handlePushMessage(app, "{\"msgid\":\"m8\",\"title\":\"hello\"}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), opened.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNotNull(waitFor(() -> ShopServer.start().state().find("pushOpens", "msgid", "m8")));
    }

    @Test
    public void theSettingsSwitchSetOffReachesTheShop() throws Exception {
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        Application app = started();
        String clientId = PushManager.getInstance().getClientid(app);
        assertNotNull(waitFor(() -> ShopServer.start().state().find("pushUsers", "token", clientId)));
        Launcher.tap(main, com.prirator.R.id.tab_main_mine);
        Launcher.idle(Duration.ofMillis(500));
        com.prirator.yohobuy.mine.MineTabTest.tapPicture(main, com.prirator.R.drawable.setting_icon);
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        ToggleButton toggle = (ToggleButton) screen.findViewById(com.prirator.R.id.push_toggle);
        assertTrue(toggle.isToggleOn());
        Launcher.scrollTo(toggle);
        Launcher.tap(toggle);
        assertNotNull(waitFor(() -> ShopServer.start().state().find("pushUsers", "token", clientId)
                .getIntValue("status") == 0 ? Boolean.TRUE : null));
        assertTrue(!PushManager.getInstance().isPushTurnedOn(app));
    }
}
