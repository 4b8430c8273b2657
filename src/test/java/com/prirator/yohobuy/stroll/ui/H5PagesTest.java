package com.prirator.yohobuy.stroll.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.prirator.ApiConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.mine.ui.HelpInfoActivity;
import com.prirator.yohobuy.widget.YohoBuyActionBar;
import com.prirator.yohobuy.widget.YohoWebView;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.order.ui.InstalmentWebActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;
import unnamed.ActionIntentUtil;

/**
 * The H5 pages: a YohoWebActivity loads the address the app builds (its setting's page, the
 * common parameters, the signed-in uid) from the stand-in, and a product link of the page, read by
 * the app's URL rules, opens the product screen. The WebView's own part (fetching the page, a tap
 * on a link) cannot run on the JVM, so the test fetches the address the web view got and hands the
 * page's link to the web view's client as a tap does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class H5PagesTest {

    /**
     * A bare activity that routed actions start from; its shadow holds the intent they record,
     * read back with getNextStartedActivity.
     */
    private Activity host;

    @Before
    public void setUp() {
        ShopServer.start().reset();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** What the pages leave in the app's shared map (a login they opened) stays out of later tests. */
    private final List<ActivityController<? extends Activity>> pages = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<? extends Activity> page : pages) {
            // Each controller takes its activity through pause, stop and destroy, in the order the
            // pages were opened.
            page.pause().stop().destroy();
        }
        // Cleared after every page is destroyed, so the next test finds the map empty.
        YohoBuyApplicationLike.mHashMap.clear();
    }

    /** The screen {@code intent} opens, created and shown (closed after the test). */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() creates, starts and resumes the screen; the controller is kept so tearDown can
        // close it.
        ActivityController<T> page = Robolectric.buildActivity(screen, intent).setup();
        pages.add(page);
        return page.get();
    }

    static String fetch(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // A status other than 200 or a reply that is not HTML fails here, not in a later contains
        // check on the body.
        assertEquals(200, connection.getResponseCode());
        assertTrue(connection.getContentType().startsWith("text/html"));
        try (InputStream in = connection.getInputStream()) {
            // The whole body is read and decoded as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Depth-first search in child order: returns the first WebView found, or null if the tree has
     * none.
     */
    static WebView webViewOf(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webViewOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theInstalmentPageLoadsFromTheStandInAndItsProductLinkOpensTheProduct() throws Exception {
        // Signed in as 8001, so the built address must carry that uid and a session key.
        ShopLogin.signIn("8001");
        // The router only records the intent; the screen is opened by hand from it just below.
        ActionIntentUtil.getInstance().openAction(host, "http://m.shop.example/?yohobuy={\"action\":\"go.myInstalment\",\"params\":{}}");
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(InstalmentWebActivity.class.getName(), open.getComponent().getClassName());

        InstalmentWebActivity page = open(InstalmentWebActivity.class, open);
        WebView web = webViewOf(page.getWindow().getDecorView());
        // The shadow remembers the URL given to loadUrl; no request has been made yet.
        String address = shadowOf(web).getLastLoadedUrl();
        assertNotNull("the page loaded nothing", address);
        assertTrue(address, address.startsWith(ShopServer.start().base() + "/home/installment/index?fromPage=aFP_Instalment&"));
        assertTrue(address, address.contains("client_type=android"));
        assertTrue(address, address.contains("&uid=8001") && address.contains("&session_key="));

        String html = fetch(address);
        assertTrue(html, html.contains("Instalment for Sea Lin"));
        // Captures the href of the anchor whose text begins with the product's name.
        Matcher link = Pattern.compile("href=\"([^\"]+)\">Pine Logo Tee").matcher(html);
        assertTrue(html, link.find());

        // A true return means the client handled the link instead of letting the web view load it;
        // here it starts the product screen, recorded on the page's shadow.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        Intent product = shadowOf(page).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        // Both extras come from the link as read by the app's URL rules.
        assertEquals("51001", product.getStringExtra("ProductSKN"));
        assertEquals("1001", product.getStringExtra("ProductID"));
    }

    @Test
    public void signedOutAPlainLinkLoadsInPlaceAndALoginLinkOpensTheLogin() throws Exception {
        String url = ShopServer.start().base() + "/home/installment/index";
        ActionIntentUtil.getInstance().openAction(host, "http://m.shop.example/?yohobuy={\"action\":\"go.h5\",\"params\":{\"url\":\"" + url + "\"}}");
        StrollLabelActivity page = open(StrollLabelActivity.class, shadowOf(host).getNextStartedActivity());
        WebView web = webViewOf(page.getWindow().getDecorView());
        String address = shadowOf(web).getLastLoadedUrl();
        // No sign-in in this test, so the address must not carry the uid.
        assertTrue(address, address.startsWith(url + "?") && !address.contains("uid=8001"));
        assertTrue(fetch(address).contains("<h1>Instalment</h1>"));

        String plain = ShopServer.start().base() + "/home/installment/help";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, plain));
        // Runs the work queued on the main looper before the last loaded URL is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(plain, shadowOf(web).getLastLoadedUrl());
        // Null: the plain link started no other screen.
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        // Only the started screen is checked for the login link, not the return value.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://m.shop.example/?openby:yohobuy={\"action\":\"go.weblogin\",\"params\":{\"url\":\"" + url + "\"}}");
        assertEquals(LoginAndRegisterActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHelpPageOpenedByTheRouterShowsItsTitleAndLoadsItsAddress() {
        String help = ApiConfig.Endpoints.helpUrl + "coupon.html";
        ActionIntentUtil.getInstance().openAction(host, "http://m.shop.example/?yohobuy={\"action\":\"go.aboutHelp\",\"params\":{\"helpTitle\":\"Coupons\",\"helpUrl\":\"" + help + "\"}}");
        HelpInfoActivity page = open(HelpInfoActivity.class, shadowOf(host).getNextStartedActivity());
        // Lets queued main-looper work run before the title and address are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Coupons", ((YohoBuyActionBar) page.findViewById(R.id.layout_actionbar)).getTitleTextView().getText().toString());
        // On failure the screen's view tree is printed.
        assertNotNull(Launcher.viewTree(page.getWindow().getDecorView()), Launcher.shown(page.getWindow().getDecorView(), "Coupons"));
        assertEquals(help, shadowOf(webViewOf(page.getWindow().getDecorView())).getLastLoadedUrl());
        assertTrue(help.startsWith(ShopServer.start().base()));
    }

    /** Signed in, the app's web view tells the shop's own page (the stand-in's) the session, not an outside page. */
    @Test
    public void theSessionGoesToTheShopsOwnPagesOnly() {
        String key = ShopLogin.signIn("8001");
        // Built directly on the host, with no screen around it.
        YohoWebView web = new YohoWebView(host);
        String own = ShopServer.start().base() + "/home/installment/help";
        String outside = "https://www.partner.example/";
        web.loadUrl(own);
        // Both loads happen before either cookie is read, so the outside load must neither clear
        // nor copy the shop's session cookies.
        web.loadUrl(outside);
        String ownCookies = CookieManager.getInstance().getCookie(own);
        assertTrue(ownCookies, ownCookies.contains("app_uid=8001") && ownCookies.contains("app_session_key=" + key));
        String outsideCookies = CookieManager.getInstance().getCookie(outside);
        assertFalse(outsideCookies, outsideCookies.contains("app_uid") || outsideCookies.contains("app_session_key"));
        // Asked by prompt, the shop's page gets the session key and the outside page an empty
        // string.
        assertEquals(key, prompt(web, own, "get.sessionId"));
        assertEquals("", prompt(web, outside, "get.sessionId"));
    }

    /** What the web view's page at {@code page} gets back when its script asks for {@code method} by prompt(). */
    private static String prompt(WebView web, String page, String method) {
        // The receiver does nothing; the chrome client's answer is read back from the result
        // object.
        JsPromptResult answer = new JsPromptResult(result -> { });
        // The message is a JSON object naming the method, with an empty default value.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, page, "{\"method\":\"" + method + "\"}", "", answer);
        return answer.getStringResult();
    }
}
