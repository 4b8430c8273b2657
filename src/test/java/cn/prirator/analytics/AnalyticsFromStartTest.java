package cn.prirator.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prirator.R;
import com.prirator.yhexposure.ExposureManager;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.mine.MineTabTest;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.search.ui.SearchActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.widget.YohobuyImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import shopserver.ShopServer;

/**
 * From the start, the screens opened report their page events, and the taps the code reports,
 * to the analytics host; the home list reports the items it shows once. The analytics hosts are
 * constants of the app (IAppAnalyticsConst.ANALYTICS_URL and the error-report addresses) that no
 * setting of the app points elsewhere: the device's HTTP proxy is this machine's stand-in (as a
 * device's proxy setting sends every host name to one server; LocalHostApplication sets it), so the reports reach its
 * analytics area, which keeps each record with the fields the trackers fill.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class AnalyticsFromStartTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    /** The kept reports of {@code op} (read under the stand-in's lock: the tracker reports as the test reads). */
    static List<JSONObject> reports(String op) {
        return ShopServer.start().state().where("analyticsReports", "op", op);
    }

    /** The record of the first kept report of {@code op}, waited for up to 10 s. */
    static JSONObject reported(String op) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (reports(op).isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        synchronized (ShopServer.start()) {
            assertTrue(op + " not in " + ShopServer.start().state().table("analyticsReports"), !reports(op).isEmpty());
        }
        JSONObject report = reports(op).get(0);
        assertEquals("/yas_mobile", report.getString("path"));
        assertEquals("events", report.getString("type"));
        return report.getJSONObject("record");
    }

    @Test
    public void openedScreensReportTheirPageEventsAndTaps() throws Exception {
        NewTabMainContainerActivity main = (NewTabMainContainerActivity)
                Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        // the main screen's home list: the floors it shows
        JSONObject home = reported("YB_SHOW_MAIN");
        // the product detail, opened as the home feed opens it
        Intent detail = new Intent(main, ProductDetailActivity.class)
                .putExtra("ProductID", "1001").putExtra("ProductSKN", "51001");
        Robolectric.buildActivity(ProductDetailActivity.class, detail).setup();
        JSONObject product = reported("YB_GDS_DT_INFO");
        assertEquals("1001", product.getJSONObject("param").getString("PRD_ID"));
        // a tap the code reports: the main screen's search bar
        Launcher.tap(main, R.id.include_slide_bar_edittext);
        JSONObject search = reported("YB_SEARCH_CLICK");
        assertEquals(1, search.getJSONObject("param").getIntValue("SEARCH_POS"));

        for (JSONObject event : new JSONObject[] {home, product, search}) {
            assertEquals(event.toString(), home.getString("sid"), event.getString("sid"));
            assertEquals(event.toString(), "1", event.getJSONObject("param").getString("C_ID"));
            assertTrue(event.toString(), event.getLongValue("ts") > 0 && event.containsKey("uid")
                    && event.getJSONObject("param").containsKey("AB_TYPE"));
        }
        assertTrue(home.getIntValue("indx") < product.getIntValue("indx"));
        assertTrue(product.getIntValue("indx") < search.getIntValue("indx"));
    }

    @Test
    public void theHomeListReportsTheItemsItShowsOnce() throws Exception {
        Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        JSONArray floors = reported("YB_SHOW_MAIN").getJSONObject("param").getJSONArray("DATA");
        StringBuilder skns = new StringBuilder();
        for (Object floor : floors) {
            assertNotNull(((JSONObject) floor).getString("F_ID"));
            for (Object item : ((JSONObject) floor).getJSONArray("LIST")) {
                skns.append(((JSONObject) item).getString("PRD_SKN")).append(' ');
            }
        }
        assertTrue(skns.toString(), skns.toString().contains("51001 "));
        Launcher.idle(Duration.ofMillis(2000));
        assertEquals(1, reports("YB_SHOW_MAIN").size());
    }

    /**
     * The start's crash handling (the served Bugly SDK's handler, with the callback the start
     * gives it) reports a crash of the app as a CRASH error with its log.
     */
    @Test
    public void aCrashOfTheAppIsReported() throws Exception {
        Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash of the test");
        }, "crashing");
        crashing.start();
        crashing.join(5000);
        long deadline = System.currentTimeMillis() + 10000;
        JSONObject crash = null;
        while (crash == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            synchronized (ShopServer.start()) {
                for (Object row : ShopServer.start().state().table("analyticsReports")) {
                    JSONObject record = ((JSONObject) row).getJSONObject("record");
                    if (record != null && "CRASH".equals(record.getString("et"))) {
                        crash = (JSONObject) row;
                    }
                }
            }
            Thread.sleep(50);
        }
        synchronized (ShopServer.start()) {
            assertNotNull(String.valueOf(ShopServer.start().state().table("analyticsReports")), crash);
        }
        assertEquals("/android_report.do", crash.getString("path"));
        assertEquals("errors", crash.getString("type"));
        String log = crash.getJSONObject("record").getJSONObject("param").getString("log");
        assertTrue(log, log.contains("IllegalStateException") && log.contains("crash of the test"));
    }

    /**
     * The seed's remote config switches the file logger on (logsw); the start stores the switch,
     * and at the app's next start the logger opens its file of the day, sends the device's fields
     * to the log service, keeps the levels the service answers for its next start, and for the
     * service's upload request puts the day's folder, zipped, to the log storage (S3). From that
     * next start on it writes the lines of the feedback screen's network diagnosis (debug), which
     * go up with the shop's next upload request, not with the one it has done.
     */
    @Test
    public void withTheSeedsLogSwitchOnTheLoggersLinesReachTheLogStorage() throws Exception {
        android.content.SharedPreferences config = RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_config", android.content.Context.MODE_PRIVATE);
        Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder(),
                () -> config.getBoolean("logsw", false));
        Launcher.settle();
        assertTrue(ShopServer.start().state().table("logClients").isEmpty());

        // the next start of the app: a new process reads the switches the first start stored
        LocalHostApplication.startAgain();
        JSONObject first = uploaded("");
        JSONObject client = (JSONObject) ShopServer.start().state().table("logClients").get(0);
        assertEquals("com.prirator", client.getString("app"));
        assertEquals("5.8.0", client.getString("app_ver"));
        File logs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logs");
        String kept = new String(Files.readAllBytes(new File(logs, "logger.info").toPath()), StandardCharsets.UTF_8);
        assertEquals(0, JSONObject.parseObject(kept).getIntValue("loglevel"));
        String day = first.getJSONArray("entries").getJSONObject(0).getString("name").substring(0, "5.8.0_yyyyMMdd".length());
        assertTrue(first.toString(), first.getString("key").endsWith("/" + day + ".zip")
                && "sample.aws.app.logs".equals(first.getString("bucket")) && "private".equals(first.getString("acl")));

        // the start after: the user runs the network diagnosis from the feedback screen
        LocalHostApplication.startAgain();
        Activity main = MineTabTest.openMineTab();
        MineTabTest.waitForText(main, R.id.mine_favorite_brand_num, "1");
        tapShown(main.findViewById(R.id.mine_feedback_item));
        Activity service = MineTabTest.next(main);
        tapShown(service.findViewById(R.id.feedback_layout_item));
        Activity feedback = MineTabTest.next(service);
        tapShown(feedback.findViewById(R.id.layout_submit));
        Activity submit = MineTabTest.next(feedback);
        tapShown(submit.findViewById(R.id.layout_tool_diagnose));
        MineTabTest.next(submit);
        Launcher.idle(Duration.ofMillis(1500));

        // the next start asks the log service again: an upload request done is not done again
        LocalHostApplication.startAgain();
        for (long end = System.currentTimeMillis() + 10000; ShopServer.start().state().table("logClients").size() < 3
                && System.currentTimeMillis() < end; ) {
            Launcher.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        Launcher.settle();
        synchronized (ShopServer.start()) {
            assertFalse(ShopServer.start().state().table("logObjects").toString().contains("LDNET"));
        }

        // the shop asks for the logs again: the next start puts the day's folder up with the lines
        JSONObject request = new JSONObject();
        request.put("id", "2");
        request.put("type", "all");
        ShopServer.start().state().db().getJSONObject("logConfig").getJSONArray("list").add(request);
        LocalHostApplication.startAgain();
        JSONObject again = uploaded("[debug] [applog] [LDNET, LDNetDiagnoActivity.java");
        assertEquals(first.getString("key"), again.getString("key"));
        assertTrue(again.toString(), again.toString().contains("Network diagnosis is not available."));
    }

    /** The log storage's object whose zip holds a file with {@code text}, waited for up to 10 s. */
    private static JSONObject uploaded(String text) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            Launcher.idle(Duration.ofMillis(100));
            synchronized (ShopServer.start()) {
                for (Object row : ShopServer.start().state().table("logObjects")) {
                    for (Object entry : ((JSONObject) row).getJSONArray("entries")) {
                        if (((JSONObject) entry).getString("text").contains(text)) {
                            return (JSONObject) row;
                        }
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no \"" + text + "\" in " + ShopServer.start().state().table("logObjects"));
    }

    /**
     * The seed's remote config switches page tracking on (pv); from the app's next start each screen
     * the user opens reports its page's enter, with the page it came from, and its exit when it
     * goes, in the session report the analytics tracker sends to the analytics host.
     */
    @Test
    public void withTheSeedsPageSwitchOnScreensReportTheirEnterAndExit() throws Exception {
        android.content.SharedPreferences config = RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_config", android.content.Context.MODE_PRIVATE);
        Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder(),
                () -> config.getBoolean("notracker", false));
        Launcher.settle();
        assertTrue(reports("YB_PAGE_ENTER").isEmpty());

        LocalHostApplication.startAgain();
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        Launcher.tap(main, R.id.include_slide_bar_edittext);
        ActivityController<?> search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        search.get().onBackPressed();
        search.pause().stop().destroy();
        JSONObject exit = reported("YB_PAGE_EXIT").getJSONObject("param");
        assertEquals("sslb", exit.getString("PAGE_ID"));
        List<String> entered = new ArrayList<>();
        for (JSONObject row : reports("YB_PAGE_ENTER")) {
            JSONObject param = row.getJSONObject("record").getJSONObject("param");
            entered.add(param.getString("SOURCE_ID") + ">" + param.getString("PAGE_ID"));
        }
        assertTrue(entered.toString(), entered.contains("null>start") && entered.contains("start>xbxzy")
                && entered.contains("xbxzy>sslb"));
    }

    /** With an exposure interval set (the start's "bg"), a shown item is taken once until hidden. */
    @Test
    public void anExposedItemIsTakenOnceUntilItIsHidden() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(screen);
        YohobuyImageView item = new YohobuyImageView(screen);
        root.addView(item, new FrameLayout.LayoutParams(200, 200));
        screen.setContentView(root);
        Launcher.idle(Duration.ofMillis(100));
        ExposureManager.exposeInterval = 1;
        try {
            item.setExposureInfo(new Object[] {"PRD_SKN", "51001", "I_INDEX", 1});
            ExposureManager.exposeView();
            assertEquals(1, pending().size());
            item.setVisibility(View.GONE);
            Launcher.idle(Duration.ofMillis(100));
            item.setVisibility(View.VISIBLE);
            Launcher.idle(Duration.ofMillis(100));
            ExposureManager.exposeView();
            assertEquals(2, pending().size());
        } finally {
            Method clear = ExposureManager.class.getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
            ExposureManager.exposeInterval = 0;
        }
    }

    /** The exposure records waiting for the next upload. */
    private static Collection<?> pending() throws Exception {
        Field list = ExposureManager.class.getDeclaredField("lstExposure");
        list.setAccessible(true);
        return (Collection<?>) list.get(null);
    }

    /** A finger's tap on {@code view}, once a swipe has brought it on screen. */
    private static void tapShown(View view) {
        Launcher.scrollTo(view);
        Launcher.tap(view);
    }
}
