package com.prirator.react;

import static com.prirator.yohobuy.mine.MineTabTest.next;
import static com.prirator.yohobuy.mine.MineTabTest.openMineTab;
import static com.prirator.yohobuy.mine.MineTabTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.prirator.R;
import com.prirator.react.ui.RNAboutUsActivity;
import com.prirator.react.ui.RNBrandStoreHomeActivity;
import com.prirator.react.ui.RNMessageActivity;
import com.prirator.react.ui.RNSeckillActivity;
import com.prirator.react.ui.RNStrollContentActivity;
import com.prirator.yohobuy.blk.ui.BLKContainerActivity;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.main.ui.RNCouponsActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import shopserver.ShopServer;
import unnamed.ActionIntentUtil;
import unnamed.RnSwitchConfig;

/**
 * The React Native screens and fragments, each opened from the screen or link that opens it. The
 * JS cannot run here, so each shows its native parts (title bar, back) and the root view of its JS
 * module, started on the app's instance manager with the props the screen hands to JS. The tabs
 * and links that choose between a native and a React Native page follow the remote switches the
 * start stores (RnSwitchConfig).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class ReactScreensTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @Test
    public void theMineTabsMessagesAndTheLinksOpenTheirReactNativeScreens() throws Exception {
        Activity main = openMineTab();
        waitForText(main, R.id.mine_nickname_text, "Sea Lin");
        com.prirator.yohobuy.mine.MineTabTest.tapPicture(main, R.drawable.message_icon);
        Activity messages = next(main);
        assertEquals(RNMessageActivity.class, messages.getClass());
        assertEquals("main", props(messages, "YH_Message").getString("type"));
        // the back button shows the bars' back arrow
        assertNotNull(((android.widget.ImageButton) messages.findViewById(R.id.ibtn_back_title)).getDrawable());
        Launcher.tap(messages, R.id.ibtn_back_title);
        assertTrue(messages.isFinishing());

        Activity coupons = link(main, "go.couponCenter", "\"param\":\"{\\\"title\\\":\\\"Coupon Centre\\\",\\\"code\\\":\\\"cc-winter\\\"}\"");
        assertEquals(RNCouponsActivity.class, coupons.getClass());
        assertEquals("cc-winter", props(coupons, "YH_Coupon").getString("contentCode"));
        assertTitle(coupons, R.id.vTitleTv, "Coupon Centre");
        backFinishes(coupons);

        Activity about = link(main, "go.mineabout", "");
        assertEquals(RNAboutUsActivity.class, about.getClass());
        props(about, "YH_Setting");
        assertTitle(about, R.id.tv_titlebar_title, "关于我们");
        backFinishes(about);

        Activity blk = link(main, "go.blkbrandcategory", "\"actiontype\":\"1\"");
        assertEquals(BLKContainerActivity.class, blk.getClass());
        assertEquals("1", props(blk, "YH_BLK").getString("type"));
        backFinishes(blk);
    }

    @Test
    public void withTheRemoteSwitchesOnTheTabsAndLinksOpenTheirReactNativePages() throws Exception {
        // As an earlier start stored them from the RN patch's switches; the app reads them at its start.
        for (String key : new String[]{"rn_home", "rn_mine", "rn_pl", "rn_pp", "rn_gz", "rn_ms", "rn_guangdetail", "rn_dp"}) {
            RuntimeEnvironment.getApplication().getSharedPreferences("user_config", Context.MODE_PRIVATE)
                    .edit().putBoolean(key, true).commit();
        }
        RnSwitchConfig.loadRnSwitches(RuntimeEnvironment.getApplication(), null);
        try {
            ShopLogin.signIn("8001");
            Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
            assertEquals("1", props(main, "YH_Home").getString("channelId"));
            Launcher.tap(main, R.id.tab_main_category);
            Launcher.idle(Duration.ofMillis(300));
            assertEquals("0", props(main, "YH_Classify").getString("type"));
            Launcher.tap(main, R.id.tab_main_mine);
            Launcher.idle(Duration.ofMillis(300));
            props(main, "YH_Mine");
            Launcher.tap(main, R.id.rl_message);
            assertEquals(RNMessageActivity.class, next(main).getClass());

            Activity seckill = link(main, "go.h5", "\"type\":\"3\",\"param\":\"{\\\"title\\\":\\\"Flash Sale\\\",\\\"time\\\":\\\"1000\\\"}\"");
            assertEquals(RNSeckillActivity.class, seckill.getClass());
            assertEquals("1000", props(seckill, "YH_Seckill").getString("time"));
            assertTitle(seckill, R.id.tv_title, "Flash Sale");
            backFinishes(seckill);

            Activity article = link(main, "go.h5", "\"type\":\"1\",\"id\":\"1\"");
            assertEquals(RNStrollContentActivity.class, article.getClass());
            assertEquals("1", props(article, "YH_Guang").getString("articleId"));
            backFinishes(article);

            Activity store = link(main, "go.shop", "\"shop_id\":\"3\",\"shop_name\":\"North Pine\"");
            assertEquals(RNBrandStoreHomeActivity.class, store.getClass());
            assertEquals("3", props(store, "YH_BrandStore").getString("storeId"));
            backFinishes(store);
        } finally {
            RuntimeEnvironment.getApplication().getSharedPreferences("user_config", Context.MODE_PRIVATE).edit().clear().commit();
            RnSwitchConfig.loadRnSwitches(RuntimeEnvironment.getApplication(), null);
        }
    }

    /** The screen the link opens from {@code host}, created and shown. */
    private static Activity link(Activity host, String action, String params) throws Exception {
        ActionIntentUtil.getInstance().openAction(host,
                "http://m.shop.example/?yohobuy={\"action\":\"" + action + "\",\"params\":{" + params + "}}");
        Activity screen = next(host);
        Launcher.idle(Duration.ofMillis(300));
        return screen;
    }

    /** The title {@code id} of {@code screen} shows {@code title}. */
    private static void assertTitle(Activity screen, int id, String title) {
        TextView view = screen.findViewById(id);
        assertEquals(title, view.getText().toString());
        assertNotNull(Launcher.viewTree(screen.getWindow().getDecorView()), Launcher.onScreen(view));
    }

    /** Back, which the instance manager hands to the screen's own handling with no JS to take it. */
    private static void backFinishes(Activity screen) {
        screen.onBackPressed();
        assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
    }

    /** The props of the shown root view that started {@code module} on the app's instance manager. */
    private static Bundle props(Activity screen, String module) {
        ReactRootView root = root(screen.getWindow().getDecorView(), module);
        assertNotNull("no " + module + " on " + Launcher.viewTree(screen.getWindow().getDecorView()), root);
        assertNotNull(ReflectionHelpers.getField(root, "mReactInstanceManager"));
        return ReflectionHelpers.getField(root, "mLaunchOptions");
    }

    private static ReactRootView root(View view, String module) {
        if (view instanceof ReactRootView && view.isShown()
                && module.equals(ReflectionHelpers.getField(view, "mJSModuleName"))) {
            return (ReactRootView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ReactRootView found = root(((ViewGroup) view).getChildAt(i), module);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
