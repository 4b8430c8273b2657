package com.prirator.yohobuy.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirator.yohobuy.main.model.StartAd;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;
import unnamed.AbstractHttpClient;

/**
 * The start's remote checks ask the stand-in and go on with its state: the remote config's
 * timeouts apply, the seed's start ad is kept for the next start, and with the app already at the
 * newest hot-fix and bundle patch none is fetched; a newer patch whose file code the app's own
 * check does not accept is fetched but not applied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class StartChecksTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    private static SharedPreferences config() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_config", Context.MODE_PRIVATE);
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Launcher.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(what + " after " + ShopServer.start().log(), condition.getAsBoolean());
    }

    @Test
    public void startAnswersItsChecksFromTheStandIn() throws Exception {
        config().edit().putString("patchv", "3").putString("rn_patchv", "2").commit();
        Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());

        waitFor("the remote config's timeouts", () -> AbstractHttpClient.readTimeout == 20000);
        waitFor("the start ad kept", () -> !DataSupport.findAll(StartAd.class).isEmpty());
        List<StartAd> ads = DataSupport.findAll(StartAd.class);
        assertEquals("Winter Festival", ads.get(0).getAd_title());
        waitFor("the patch checks", () -> ShopServer.start().log().contains("/hf/v2")
                && ShopServer.start().log().contains("/rn/v2"));
        Launcher.idle(Duration.ofSeconds(1));
        assertFalse(ShopServer.start().log().toString(), ShopServer.start().log().toString().contains("/patch/"));
        assertEquals("3", config().getString("patchv", ""));
    }

    @Test
    public void newerPatchFailingTheFileCodeCheckIsNotApplied() throws Exception {
        Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        waitFor("the hot-fix file fetched", () -> ShopServer.start().log().contains("/patch/hotfix-3.apatch"));
        waitFor("the bundle file fetched", () -> ShopServer.start().log().contains("/patch/rn-2.zip"));
        Launcher.idle(Duration.ofSeconds(1));
        assertEquals("", config().getString("patchv", ""));
        assertEquals("", config().getString("rn_patchv", ""));
    }
}
