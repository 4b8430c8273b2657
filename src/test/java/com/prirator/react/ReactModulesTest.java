/*
 * Runs the app's React Native modules through Robolectric. setUp resets the local ShopServer,
 * builds a ReactApplicationContext resumed with a blank activity, and indexes the modules from
 * YohoReactPackage by getName(). Each test calls a module's @ReactMethod by reflection through
 * call. It then checks one of three places: the next started Intent from the application's shadow,
 * the Answer promise the module settled (polled by await when the work runs off the calling
 * thread), or the events that Bus collects from the default EventBus. tearDown unregisters the bus
 * and clears the static YohoBuyApplicationLike.mHashMap so neither carries into the next test.
 */
package com.prirator.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.react.ui.RNMessageListActivity;
import com.prirator.react.ui.RNMineInfoActivity;
import com.prirator.react.ui.RNProductListSubFilterActivity;
import com.prirator.react.ui.RNStudentCertificateActivity;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.category.ui.CategoryDetailListActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.newproduct.ui.NewProductActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;
import unnamed.YohoReactPackage;

/**
 * The app's React Native modules, made by the app's own package (unnamed.YohoReactPackage, the one
 * ReactViewHub adds to its instance managers) with a ReactApplicationContext of the app, and called
 * by name with the arguments JS would pass, as the bridge calls them (the JS engine cannot run on
 * the JVM). One test a module's job.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class, shadows = {
        ShadowNativeCollections.ShadowNativeArray.class, ShadowNativeCollections.ShadowReadableNativeArray.class,
        ShadowNativeCollections.ShadowWritableNativeArray.class, ShadowNativeCollections.ShadowNativeMap.class,
        ShadowNativeCollections.ShadowReadableNativeMap.class, ShadowNativeCollections.ShadowWritableNativeMap.class})
public class ReactModulesTest {

    // The Robolectric application, whose shadow queues every started activity intent for opened()
    // to pop.
    private Application app;
    // Keyed by getName(), so two modules with one name would leave only the later one. The
    // registration test relies on this: the map size (18) equalling the raw list size (18) shows
    // the names are unique.
    private Map<String, NativeModule> modules;
    // JUnit builds a new test instance per test method, so each test gets a fresh, empty event
    // list.
    private final Bus bus = new Bus();

    /** A JS promise: what the module settles it with. */
    static final class Answer implements Promise {
        /**
         * Set by every resolve and reject overload; await polls it to tell a pending promise from
         * a settled one.
         */
        boolean settled;
        Object value;
        String code;
        String message;

        /**
         * Leaves code and message null, so tests spot a rejection by a non-null code or message.
         */
        public void resolve(Object v) { settled = true; value = v; }
        public void reject(String c, String m) { settled = true; code = c; message = m; }
        /**
         * The Throwable overloads keep only getMessage(), so tests compare only the code and
         * message strings.
         */
        public void reject(String c, Throwable e) { reject(c, e.getMessage()); }
        public void reject(String c, String m, Throwable e) { reject(c, m); }
        /**
         * Rejections without a code leave code null, so only message can be checked.
         */
        public void reject(String m) { reject(null, m); }
        public void reject(Throwable e) { reject(null, e.getMessage()); }
    }

    /** What the native screens hear on the app's event bus. */
    public static final class Bus {
        /**
         * Kept in arrival order; theRecorder reads indexes 0 and 1, so the order of its two calls
         * matters.
         */
        final List<Object> events = new ArrayList<>();

        /**
         * EventBus delivers by the event's type: String posts such as "logout" land here and
         * HashMap posts land in the overload below. Posts of other types are not recorded.
         */
        public void onEvent(String event) { events.add(event); }
        public void onEvent(HashMap<?, ?> event) { events.add(event); }
    }

    @Before
    public void setUp() {
        // Reset before each test so server-side state, such as the coupons taken in the coupons
        // test, starts the same on every run.
        ShopServer.start().reset();
        app = RuntimeEnvironment.getApplication();
        // setup() creates, starts and resumes the activity, making it the foreground screen.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The bridge's part: a context of the app with the screen in front, and the package's modules by name.
        ReactApplicationContext context = new ReactApplicationContext(app);
        // Resuming the context with the screen gives the modules a current activity, as the bridge
        // would when a React screen is in front.
        context.onHostResume(screen);
        modules = new HashMap<>();
        // Every module is built on this one context, so they share the same current activity.
        for (NativeModule module : new YohoReactPackage().createNativeModules(context)) {
            modules.put(module.getName(), module);
        }
        // Registered before any test body runs, so the bus sees every event a module posts.
        EventBus.getDefault().register(bus);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(bus);
        // mHashMap is static, so without clearing it would outlive this test and reach the next
        // one.
        YohoBuyApplicationLike.mHashMap.clear();
    }

    /** Calls the @ReactMethod {@code method} of module {@code name} with JS's arguments. */
    private void call(String name, String method, Object... args) throws Exception {
        // getMethods includes inherited public methods. The first method with a matching name and
        // @ReactMethod is invoked, so overloads are not told apart. The arguments must fit its
        // parameters after boxing: the 0 and 1 in openingScreens are Integers that reflection
        // unboxes to ints.
        for (Method m : modules.get(name).getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(ReactMethod.class)) {
                // An exception thrown by the module comes back wrapped in
                // InvocationTargetException and fails the test.
                m.invoke(modules.get(name), args);
                return;
            }
        }
        // Also thrown when the method exists but lacks @ReactMethod. An unknown module name fails
        // earlier, because modules.get returns null.
        throw new NoSuchMethodException(name + "." + method);
    }

    private Intent opened() {
        // getNextStartedActivity removes the intent it returns, so each call gives the next unseen
        // intent, or null when nothing was started since.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void opens(Class<?> screen, Intent intent) {
        assertNotNull("no screen opened, expected " + screen.getSimpleName(), intent);
        // Matches the fully qualified class name of the intent's explicit component.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Waits (≤10 s) for the module to settle {@code answer} from a request on its executor. */
    private static Answer await(Answer answer) throws InterruptedException {
        // Each round sleeps 20 ms of wall time so the module's background work can run. It then
        // advances the paused main looper by 50 ms so anything posted back to the main thread
        // runs. The wall-clock deadline caps this at about 500 rounds.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!answer.settled && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // An answer that is already settled skips the loop and returns at once.
        assertTrue("the promise was not settled", answer.settled);
        return answer;
    }

    @Test
    public void theAppsPackageRegistersEveryModuleUnderItsOwnName() {
        YohoReactPackage reactPackage = new YohoReactPackage();
        assertEquals(18, modules.size());
        // Counts the raw list, not the name map, on a second package instance; this call is also
        // what the next line's field check follows.
        assertEquals(18, reactPackage.createNativeModules(new ReactApplicationContext(app)).size());
        assertNotNull(reactPackage.commonHelperModule);
        assertEquals(11, reactPackage.createViewManagers(new ReactApplicationContext(app)).size());
    }

    @Test
    public void openingScreens() throws Exception {
        // The link's yohobuy query value is JSON naming the action and its params; the product_skn
        // 51001 is expected back as the ProductSKN extra.
        call("YH_CommonHelper", "jumpWithUrl",
                "http://m.shop.example/?yohobuy={\"action\":\"go.productDetail\",\"params\":{\"product_skn\":\"51001\",\"product_id\":\"1001\"}}");
        Intent product = opened();
        opens(ProductDetailActivity.class, product);
        assertEquals("51001", product.getStringExtra("ProductSKN"));

        call("YH_CommonHelper", "jumpToBrand", JavaOnlyMap.of("brand_id", "12", "brand_name", "Pine"));
        Intent brand = opened();
        opens(BrandDetailListActivity.class, brand);
        assertEquals("12", brand.getStringExtra("brandId"));
        assertEquals("Pine", brand.getStringExtra("brandName"));

        // The nested relation_parameter sort "11" becomes category_relation_parameter "11", and
        // the first int argument, 0, arrives as the string extra firstProductSkn "0".
        call("YH_CommonHelper", "jumpToCategory", JavaOnlyMap.of("category_name", "T-Shirts", "parent_id", "1",
                "category_id", "11", "relation_parameter", JavaOnlyMap.of("sort", "11")), 0, 1);
        Intent category = opened();
        opens(CategoryDetailListActivity.class, category);
        assertEquals("T-Shirts", category.getStringExtra("sort_name"));
        assertEquals("11", category.getStringExtra("category_relation_parameter"));
        assertEquals("0", category.getStringExtra("firstProductSkn"));

        // Same call without relation_parameter: no intent is started, so opened() returns null.
        call("YH_CommonHelper", "jumpToCategory", JavaOnlyMap.of("category_name", "T-Shirts"), 0, 1);
        assertNull("without relation_parameter nothing opens", opened());
    }

    @Test
    public void theUsersData() throws Exception {
        Answer out = new Answer();
        call("YH_CommonHelper", "uid", out);
        // Signed out, uid rejects with code 404 rather than resolving.
        assertEquals("404", out.code);

        ShopLogin.signIn("8001");
        Answer uid = new Answer();
        call("YH_CommonHelper", "uid", uid);
        assertEquals("8001", uid.value);
        Answer settings = new Answer();
        call("YH_CommonHelper", "localSettingData", settings);
        // localSettingData resolves a JSON string, whose isLogin turns true after the sign-in
        // above.
        assertEquals(Boolean.TRUE, JSON.parseObject((String) settings.value).getBoolean("isLogin"));

        Answer configUid = new Answer();
        call("RNNativeConfig", "uid", configUid);
        assertEquals("8001", configUid.value);

        Answer saved = new Answer();
        // Mixes int and string values, as a JS object would arrive over the bridge.
        call("YH_ClassifyHelper", "insertSearchHistory", JavaOnlyMap.of("brand_name", "Pine", "id", 12, "type", "1",
                "shop_id", 3, "shop_template_type", "2", "is_red_shop", 0), saved);
        Answer history = new Answer();
        call("YH_ClassifyHelper", "fetchSearchHistory", history);
        // The contains check reads the array's toString, which the native-array shadow builds from
        // its stored values.
        assertTrue(String.valueOf(history.value), String.valueOf(history.value).contains("Pine"));
        // The history reaches the script only as the bridge's own array of maps.
        assertEquals("Pine", ((WritableArray) history.value).getMap(0).getString("brand_name"));

        // logout must clear the session key in the "yohobuy" preferences and post the String event
        // "logout".
        call("YH_CommonHelper", "logout");
        assertFalse(AppConfig.isLoggedIn());
        assertTrue(TextUtils.isEmpty(app.getSharedPreferences("yohobuy", Context.MODE_PRIVATE).getString("sessionKey", null)));
        assertTrue(bus.events.contains("logout"));

        Answer login = new Answer();
        call("YH_CommonHelper", "login", login);
        opens(LoginAndRegisterActivity.class, opened());
        // The login promise is left pending after the login screen opens.
        assertFalse("the login's promise waits for the login", login.settled);
    }

    @Test
    public void productListFilters() throws Exception {
        call("YH_FilterHelper", "didSelectFilterItemIndex", JavaOnlyMap.of("key", "size", "title", "Size"));
        Intent sub = opened();
        opens(RNProductListSubFilterActivity.class, sub);
        assertEquals("YH_ProductFilterSubView", sub.getStringExtra("type"));
        // The params extra is a serializable HashMap copied from the JS map, so its key "size" is
        // read back.
        assertEquals("size", ((HashMap<?, ?>) sub.getSerializableExtra("params")).get("key"));
        call("YH_FilterHelper", "didSelectCategoryItemFilter", JavaOnlyMap.of("key", "sort"));
        assertEquals("YH_ProductFilterCategoryView", opened().getStringExtra("type"));

        // okAction is checked only by the hide event it posts, not by the filter values.
        call("YH_FilterHelper", "okAction", JavaOnlyArray.of(JavaOnlyMap.of("size", "3")));
        assertTrue("the filter panel is hidden", bus.events.contains("RN_PRODUCT_FILTER_HIDE"));
    }

    @Test
    public void coupons() throws Exception {
        Answer floors = new Answer();
        // Resolved from the module's executor, so await is needed before reading the value.
        call("YH_CouponHelper", "couponFloors", "cc-winter", "1", floors);
        await(floors);
        JSONArray data = JSON.parseArray((String) floors.value);
        assertEquals("New members", data.getJSONObject(0).getString("floorName"));
        JSONArray offers = data.getJSONObject(0).getJSONArray("coupons");
        // Before any take, the first coupon shows status "1" and the second "3"; after 301 is
        // taken by the signed-in user, the first turns to "2".
        assertEquals("1", offers.getJSONObject(0).getString("status"));
        assertEquals("3", offers.getJSONObject(1).getString("status"));

        Answer signedOut = new Answer();
        call("YH_CouponHelper", "getCoupon", "301", "1", signedOut);
        // Signed out, getCoupon rejects with code 401.
        assertEquals("401", await(signedOut).code);

        ShopLogin.signIn("8001");
        Answer take = new Answer();
        call("YH_CouponHelper", "getCoupon", "301", "1", take);
        assertEquals("TAKE30", JSON.parseObject((String) await(take).value).getString("couponCode"));
        assertNotNull(ShopServer.start().state().find("coupons", "code", "TAKE30"));
        Answer again = new Answer();
        call("YH_CouponHelper", "getCoupon", "301", "1", again);
        // A second take of coupon 301 by the same user rejects with 412; coupon 302 rejects with
        // the message "no coupons left".
        assertEquals("412", await(again).code);
        Answer none = new Answer();
        call("YH_CouponHelper", "getCoupon", "302", "1", none);
        assertEquals("no coupons left", await(none).message);

        Answer after = new Answer();
        call("YH_CouponHelper", "couponFloors", "cc-winter", "1", after);
        JSONObject taken = JSON.parseArray((String) await(after).value).getJSONObject(0).getJSONArray("coupons").getJSONObject(0);
        assertEquals("2", taken.getString("status"));
        Answer empty = new Answer();
        call("YH_CouponHelper", "couponFloors", "cc-none", "1", empty);
        // An unknown content code resolves an empty JSON array string, not a rejection.
        assertEquals("[]", await(empty).value);
    }

    @Test
    public void seckillReminders() throws Exception {
        Answer remind = new Answer();
        call("YH_SeckillHelper", "remindTip", JavaOnlyMap.of("product_skn", "51001"), remind);
        // Read without await, so remindTip must resolve before the call returns.
        assertEquals("", remind.value);
    }

    @Test
    public void theRecorder() throws Exception {
        call("YH_RecorderHelper", "setRightClearButtonVisiblity", true);
        call("YH_RecorderHelper", "setRightEditButtonVisiblity", false);
        // Each setter posts a HashMap holding one flag: browse visibility first, edit visibility
        // second.
        assertEquals(true, ((HashMap<?, ?>) bus.events.get(0)).get("rnrecorderbrowsevisible"));
        assertEquals(false, ((HashMap<?, ?>) bus.events.get(1)).get("rnrecordereditvisible"));
        call("YH_RecorderHelper", "onPressGuangGuang");
        Intent guang = opened();
        opens(NewProductActivity.class, guang);
        // Checks the FLAG_ACTIVITY_NEW_TASK bit in the intent flags.
        assertTrue((guang.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void messages() throws Exception {
        call("YH_CommonHelper", "jumpToMessageList", JavaOnlyMap.of("id", 3, "inboxCatName", "Logistics"));
        Intent list = opened();
        opens(RNMessageListActivity.class, list);
        // The JS number 3 comes through as the int extra listId.
        assertEquals(3, list.getIntExtra("listId", 0));
        assertEquals("Logistics", list.getStringExtra("listName"));
        call("YH_MessageHelper", "setRightBtnStatus", false);
        assertTrue(bus.events.contains("RN_MESSAGE_DELETE_IS_SHOW"));
        // The promise passed in is not checked; the test checks only that a screen opens.
        call("YH_MessageHelper", "jumpNew", new Answer());
        opens(NewProductActivity.class, opened());
    }

    @Test
    public void theQrCodePageOpensOverHttps() throws Exception {
        // An RNMineInfoActivity is created and resumed before the call.
        Robolectric.buildActivity(RNMineInfoActivity.class).setup();
        call("YH_PersonalInfoHelper", "gotoMineQRCode");
        Intent qr = opened();
        opens(StrollLabelActivity.class, qr);
        assertTrue(String.valueOf(((HashMap<?, ?>) qr.getSerializableExtra("banner_map")).get("url"))
                .startsWith("https://m.shop.example/home/user/qrcode?"));
    }

    @Test
    public void studentCertification() throws Exception {
        call("YH_StudentHelper", "jumpToZimaVC", "http://m.shop.example/zima?uid=8001");
        Intent zima = opened();
        opens(StrollLabelActivity.class, zima);
        // The url reaches banner_map unchanged, scheme included.
        assertEquals("http://m.shop.example/zima?uid=8001",
                ((HashMap<?, ?>) zima.getSerializableExtra("banner_map")).get("url"));
        call("YH_StudentHelper", "jumpToRegisterProtocolPage");
        Intent protocol = opened();
        opens(RNStudentCertificateActivity.class, protocol);
        assertEquals("protocol", protocol.getStringExtra("type"));
    }
}
