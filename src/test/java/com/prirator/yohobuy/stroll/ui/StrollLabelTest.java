package com.prirator.yohobuy.stroll.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prirator.AppConfig;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/**
 * Labels: from the guang tab an article's card opens the article screen (StrollContentActivity) on
 * the stand-in's article page; a tag link of that page opens the label screen (StrollLabelActivity)
 * on the tag's page, which lists the stand-in's articles of that tag. The WebView's own part
 * (fetching a page, a tap on a link) cannot run on the JVM, so the test fetches the address the web
 * view got and hands a link of the page to the web view's client as a tap does. A go.picker link of
 * the label page shows its labels; the one chosen is kept (its hand-back to the page's script goes
 * through the Cordova bridge, which only a page's script sets up, so it stays queued here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class StrollLabelTest {

    private final List<ActivityController<? extends Activity>> pages = new ArrayList<>();

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> page : pages) {
            page.pause().stop().destroy();
        }
        YohoBuyApplicationLike.mHashMap.clear();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> page = Robolectric.buildActivity(screen, intent).setup();
        pages.add(page);
        return page.get();
    }

    /** The page the screen's web view was given, fetched from the stand-in. */
    private static String pageOf(Activity screen) throws Exception {
        String address = shadowOf(H5PagesTest.webViewOf(screen.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(address, address != null && address.startsWith(ShopServer.start().base()));
        return H5PagesTest.fetch(address);
    }

    private static String link(String page, String text) {
        Matcher link = Pattern.compile("href=\"([^\"]+)\">" + Pattern.quote(text) + "<").matcher(page);
        assertTrue(page, link.find());
        return link.group(1);
    }

    /** The article screen of the guang tab's card "Layering for the cold". */
    private StrollContentActivity openArticle() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        GuangTest.openGuang(main);
        GuangTest.tapOnCard(GuangTest.card(main, "Layering for the cold"), "Layering for the cold");
        return open(StrollContentActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anArticlesTagOpensTheLabelPageWithTheArticlesOfThatTag() throws Exception {
        StrollContentActivity article = openArticle();
        String page = pageOf(article);
        assertTrue(page, page.contains("<h1>Layering for the cold</h1>"));

        WebView web = H5PagesTest.webViewOf(article.getWindow().getDecorView());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(page, "Winter")));
        StrollLabelActivity label = open(StrollLabelActivity.class, shadowOf(article).getNextStartedActivity());
        String tag = pageOf(label);
        assertTrue(tag, tag.contains("<h1>Winter</h1>"));
        assertTrue(tag, tag.indexOf("Show: a winter look") < tag.indexOf("Layering for the cold"));
        assertFalse(tag, tag.contains("White sneakers"));

        // An article of the tag's page opens the article screen again.
        web = H5PagesTest.webViewOf(label.getWindow().getDecorView());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(tag, "Show: a winter look"));
        Intent next = shadowOf(label).getNextStartedActivity();
        assertEquals(StrollContentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pageOf(open(StrollContentActivity.class, next)).contains("<h1>Show: a winter look</h1>"));
    }

    @Test
    public void aPlainLinkOfTheArticleLoadsInPlace() throws Exception {
        StrollContentActivity article = openArticle();
        WebView web = H5PagesTest.webViewOf(article.getWindow().getDecorView());
        String plain = ShopServer.start().base() + "/guang/tags/index?tag=Sneakers";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, plain));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(article).getNextStartedActivity());
        String address = shadowOf(web).getLastLoadedUrl();
        assertTrue(address, address.startsWith(plain));
        assertTrue(H5PagesTest.fetch(address).contains("White sneakers, five ways"));
    }

    @Test
    public void aPickerOfTheLabelPageShowsItsLabelsAndKeepsTheOneChosen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StrollLabelActivity.class)
                .putExtra("banner_map", new HashMap<>(Map.of("url", ShopServer.start().base() + "/guang/tags/index?tag=Winter")));
        StrollLabelActivity label = open(StrollLabelActivity.class, intent);
        WebView web = H5PagesTest.webViewOf(label.getWindow().getDecorView());
        String picker = "{\"action\":\"go.picker\",\"type\":\"1\",\"params\":{\"list\":[\"Winter\",\"Layering\",\"Sneakers\"]}}";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://m.shop.example/?openby:yohobuy=" + URLEncoder.encode(picker, StandardCharsets.UTF_8));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.getWindow().findViewById(R.id.lv_list);
        assertEquals(3, list.getAdapter().getCount());
        // Type 1 marks the row of the kept choice (2 at first), as the dialog shows them.
        Launcher.idle(Duration.ofMillis(100));
        View sneakers = list.getChildAt(2);
        assertEquals("Sneakers", ((TextView) sneakers.findViewById(R.id.tv_label)).getText().toString());
        assertTrue(Launcher.onScreen(sneakers) != null && ((RadioButton) sneakers.findViewById(R.id.rb_label)).isChecked());
        assertFalse(((RadioButton) list.getChildAt(0).findViewById(R.id.rb_label)).isChecked());

        Launcher.tap(list.getChildAt(0));
        assertFalse(dialog.isShowing());
        assertEquals(0, AppConfig.pageSize);
    }
}
