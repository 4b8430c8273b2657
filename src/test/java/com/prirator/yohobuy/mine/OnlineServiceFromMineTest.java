package com.prirator.yohobuy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.mine.ui.H5ContactActivity;
import com.prirator.yohobuy.mine.ui.ServiceAndFeedbackHomeActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * The help centre's online service of the seed's kind (H5), from the main screen's mine tab by
 * finger: its page opens and shows the service's web page, told the current channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class OnlineServiceFromMineTest {

    @Before
    public void signIn() {
        ShopServer.start().reset();
        AppConfig.clearLoginState();
        ShopLogin.signIn("8001");
    }

    /** The screens' requests still on their way are answered here, not in the next test. */
    @After
    public void letRequestsFinish() throws Exception {
        Launcher.settle();
    }

    @Test
    public void onlineServiceOpensItsPage() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        Launcher.tap(main.getWindow().getDecorView(), main.getString(R.string.tab_main_mine));
        assertTrue(Launcher.viewTree(main.getWindow().getDecorView()), until(() -> main.findViewById(R.id.mine_service_note_item) != null));
        View entry = main.findViewById(R.id.mine_service_note_item);
        Launcher.scrollTo(entry);
        Launcher.tap(entry);
        Activity help = opened(main, ServiceAndFeedbackHomeActivity.class);
        assertTrue(Launcher.shownTree(help.getWindow().getDecorView()),
                until(() -> Launcher.shown(help.getWindow().getDecorView(), "How do I cancel an order?") != null));
        Launcher.settle();

        View service = help.findViewById(R.id.phone_layout);
        Launcher.scrollTo(service);
        Launcher.tap(service);
        Activity contact = opened(help, H5ContactActivity.class);
        Launcher.idle(Duration.ofMillis(500));
        // the service's web page fills the screen's page area (Robolectric's web view itself
        // never takes a size), told the current channel once it is laid out
        View area = contact.findViewById(R.id.container);
        assertNotNull(Launcher.viewTree(contact.getWindow().getDecorView()), Launcher.onScreen(area));
        WebView page = (WebView) ((ViewGroup) area).getChildAt(0);
        assertTrue(page.isShown());
        assertEquals("javascript:channelChanged('" + AppConfig.getPlusChannel() + "')", shadowOf(page).getLastLoadedUrl());
    }

    /** The screen {@code from} started, of {@code screen}, set up as Android starts it. */
    private static Activity opened(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static boolean until(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            Launcher.idle(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
