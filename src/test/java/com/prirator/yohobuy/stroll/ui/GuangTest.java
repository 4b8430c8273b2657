package com.prirator.yohobuy.stroll.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

/**
 * The guang tab from the start: its channels and the stand-in's articles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class GuangTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @Test
    public void guangTabShowsTheArticles() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        main.findViewById(R.id.tab_main_guang).performClick();
        String tree = waitFor(main, "\"Layering for the cold\"");
        assertTrue(ShopServer.start().log() + tree, tree.contains("\"Layering for the cold\""));
        assertTrue(tree, tree.contains("\"Trends\""));
    }

    static String waitFor(Activity activity, String text) throws InterruptedException {
        String tree = "";
        long deadline = System.currentTimeMillis() + 45000;
        while (System.currentTimeMillis() < deadline && !tree.contains(text)) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
            tree = Launcher.viewTree(activity.getWindow().getDecorView());
        }
        return tree;
    }
}
