package com.prirator.yohobuy.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.main.model.StartAd;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.start.ui.StartActivity;
import com.prirator.yohood.ui.YohoodHomeActivity;
import com.tencent.tinker.lib.service.TinkerPatchService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;
import unnamed.AbstractHttpClient;

/**
 * The start's remote checks ask the stand-in and go on with its state: the remote config's
 * timeouts apply, the seed's start ad is kept for the next start, and with the app already at the
 * newest hot-fix and bundle patch none is fetched; the landing page recorded for the device opens
 * on the main screen; newer patches pass the app's file-code check and are applied, a file that
 * is not the checked one is not.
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

    /**
     * Waits (up to 10 s) until earlier tests' background requests have stopped reaching the stand-in;
     * returns the number of requests so far.
     */
    private static int settled() throws InterruptedException {
        int size = -1;
        for (int i = 0; i < 20 && size != ShopServer.start().log().size(); i++) {
            size = ShopServer.start().log().size();
            Thread.sleep(500);
        }
        return ShopServer.start().log().size();
    }

    /** The requests the stand-in answered since the {@code from}-th. */
    private static List<String> asked(int from) {
        List<String> log = ShopServer.start().log();
        return log.subList(from, log.size());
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
        int from = settled();
        Robolectric.buildActivity(StartActivity.class).setup();

        waitFor("the remote config's timeouts", () -> AbstractHttpClient.readTimeout == 20000);
        waitFor("the start ad kept", () -> !DataSupport.findAll(StartAd.class).isEmpty());
        List<StartAd> ads = DataSupport.findAll(StartAd.class);
        assertEquals("Winter Festival", ads.get(0).getAd_title());
        waitFor("the patch checks", () -> asked(from).contains("/hf/v2") && asked(from).contains("/rn/v2"));
    }

    @Test
    public void landingPageOfTheDeviceOpensOnTheMainScreen() throws Exception {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
        String landing = ShopServer.start().state().find("landingPages", "imei", "860000000000001").getString("url");
        config().edit().putString("patchv", "3").putString("rn_patchv", "2").commit();
        int from = settled();
        // The start screen takes the reply only while it is up (before its 2-second jump), so the
        // main looper runs without moving the clock until the reply is in.
        Robolectric.buildActivity(StartActivity.class).setup();
        for (int i = 0; i < 100 && !landing.equals(YohoBuyApplicationLike.mJumpUrl); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertEquals(landing, YohoBuyApplicationLike.mJumpUrl);
        waitFor("the start's checks done", () -> asked(from).contains("/hf/v2") && asked(from).contains("/rn/v2"));

        Activity main = Robolectric.buildActivity(NewTabMainContainerActivity.class).setup().get();
        assertEquals(YohoodHomeActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The seed's newer patches pass the app's file-code check: the bundle patch (a zip) is unpacked
     * where the app keeps its bundles and the hot-fix patch is handed to Tinker; each version is stored.
     */
    @Test
    public void newerPatchesAreCheckedUnpackedAndHandedToTinker() throws Exception {
        settled();
        Robolectric.buildActivity(StartActivity.class).setup();
        waitFor("the bundle patch applied", () -> "2".equals(config().getString("rn_patchv", "")));
        waitFor("the hot-fix patch applied", () -> "3".equals(config().getString("patchv", "")));
        File bundle = new File(AppConfig.bundleNoMediaDir + "5.8.0/2/bundle/main.jsbundle");
        assertEquals("// bundle patch 2 of 5.8.0", new String(Files.readAllBytes(bundle.toPath()), StandardCharsets.UTF_8));
        Intent tinker;
        do {
            tinker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull("the hot-fix patch not handed to Tinker", tinker);
        } while (!TinkerPatchService.class.getName().equals(tinker.getComponent().getClassName()));
        assertEquals("hotfix 3 for 5.8.0", new String(Files.readAllBytes(
                new File(tinker.getStringExtra("patch_path_extra")).toPath()), StandardCharsets.UTF_8));
    }

    /**
     * A patch file that changed after the check answered (its code no longer the check's) is
     * fetched but neither unpacked nor handed on: no version is stored.
     */
    @Test
    public void aPatchFileThatIsNotTheCheckedOneIsNotApplied() throws Exception {
        int from = settled();
        Robolectric.buildActivity(StartActivity.class).setup();
        answeredNotTaken(from, "/rn/v2");
        ShopServer.start().state().find("patches", "kind", "rn").getJSONObject("files")
                .put("bundle/main.jsbundle", "// bundle patch 2, rebuilt");
        answeredNotTaken(from, "/hf/v2");
        ShopServer.start().state().find("patches", "kind", "hotfix").put("content", "hotfix 3, rebuilt");
        waitFor("the hot-fix file fetched", () -> asked(from).contains("/patch/hotfix-3.apatch"));
        waitFor("the bundle file fetched", () -> asked(from).contains("/patch/rn-2.zip"));
        Launcher.idle(Duration.ofSeconds(1));
        assertEquals("", config().getString("patchv", ""));
        assertEquals("", config().getString("rn_patchv", ""));
    }

    /**
     * Runs the main looper one task at a time until the stand-in has answered {@code path}, so that
     * the reply is in but not yet taken by the app.
     */
    private static void answeredNotTaken(int from, String path) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 10000; !asked(from).contains(path); ) {
            assertTrue(path + " not asked: " + asked(from), System.currentTimeMillis() < end);
            if (main.isIdle()) {
                Thread.sleep(20);
            } else {
                main.runOneTask();
            }
        }
        assertTrue(ShopServer.start().awaitIdle(5000));
    }
}
