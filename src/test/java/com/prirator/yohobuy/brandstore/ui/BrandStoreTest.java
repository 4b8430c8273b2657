/*
 * Tests of the brand store screen against ShopServer, each one opened as the home feed's banner
 * intent starts it. Sort tabs are read from the ViewPager's pages by polling: frames are drawn
 * until the expected names show, for up to 20 s. Request checks count ShopServer's log after a
 * Launcher.settle and compare only the requests sent since then. The server's "coupons" and
 * "couponCenter" tables are read and changed directly, between steps of the UI.
 */
package com.prirator.yohobuy.brandstore.ui;

import static com.prirator.yohobuy.category.ui.CategoryListTest.find;
import static com.prirator.yohobuy.category.ui.CategoryListTest.frames;
import static com.prirator.yohobuy.category.ui.CategoryListTest.plainHttp;
import static com.prirator.yohobuy.category.ui.CategoryListTest.readThrough;
import static com.prirator.yohobuy.category.ui.CategoryListTest.rowOf;
import static com.prirator.yohobuy.category.ui.CategoryListTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.home.HomeFeedTest;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginFromMineTest;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.sort.ui.BrandListForScreenActivity;
import com.prirator.yohobuy.sort.ui.SelectConditionActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import shopserver.ShopServer;

/**
 * The native brand store (BrandStoreBaseModelActivity), from the home banner's go.shop link: the
 * stand-in's store intro titles it, its goods fill the sort tabs, the filter narrows them, and a
 * signed-in user takes one of its coupons once and favourites the store; one tapped signed out is
 * taken after the app's login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class BrandStoreTest {

    @Before
    public void resetShop() {
        // Coupons taken and rows added to couponCenter would otherwise carry over into later
        // tests.
        ShopServer.start().reset();
    }

    @Test
    public void storeBannerShowsTheStoreItsGoodsAndCoupons() throws Exception {
        BrandStoreBaseModelActivity store = openStore();
        // Waiting for a used coupon's status text means the coupon list has loaded before the
        // title and the coupons are checked.
        String tree = waitFor(store, "#status_text \"已使用\"");
        assertTrue(tree, tree.contains("#title \"North Pine\""));
        // names() waits until tab 0 shows two goods; "Harbor" at 641 belongs to another brand's
        // goods and must not appear.
        assertEquals(Arrays.asList("Pine Logo Tee", "Pine Down Jacket"), names(store, 0, 2));
        assertTrue(tree, tree.contains("#coupon_name_text \"North Pine 15 off over 100\""));
        assertTrue(tree, tree.contains("#status_text \"领取\""));
        assertFalse(tree, tree.contains("Harbor"));
    }

    @Test
    public void priceTabAndPriceFilterOrderAndNarrowTheGoods() throws Exception {
        BrandStoreBaseModelActivity store = openStore();
        // The first tap on tab 2 shows the goods in the same order as tab 0.
        Launcher.tap(tab(store, 2));
        assertEquals(Arrays.asList("Pine Logo Tee", "Pine Down Jacket"), names(store, 2, 2));
        Launcher.tap(tab(store, 2));
        // Frames between the taps let the second tap's reload draw before the third.
        frames(store, 500);
        Launcher.tap(tab(store, 2));
        // After the third tap Down Jacket leads. namesInOrder waits for that order because the
        // reload is asynchronous.
        assertEquals(Arrays.asList("Pine Down Jacket", "Pine Logo Tee"), namesInOrder(store, 2, "Pine Down Jacket"));

        Launcher.tap(store.getWindow().getDecorView(), store.getString(R.string.detail_filter_tips));
        Launcher.tap(store, R.id.group_price);
        // The price group opens SelectConditionActivity; its pick comes back through receiveResult
        // by hand, since Robolectric does not return it.
        Intent pick = shadowOf(store).getNextStartedActivity();
        assertEquals(SelectConditionActivity.class.getName(), pick.getComponent().getClassName());
        SelectConditionActivity select = Robolectric.buildActivity(SelectConditionActivity.class, pick).setup().get();
        ListView options = (ListView) select.findViewById(R.id.option_list);
        Launcher.tap(options, "¥0-300");
        shadowOf(store).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        Launcher.tap(store.getWindow().getDecorView(), store.getString(R.string.confirm));
        Launcher.idle(Duration.ofMillis(600));
        Launcher.tap(tab(store, 0));
        // With the ¥0-300 range confirmed, tab 0 holds only the Logo Tee.
        assertEquals(Arrays.asList("Pine Logo Tee"), names(store, 0, 1));
    }

    /** A brand picked alone in the filter is a new filter: confirm reloads the goods, no "same filter" toast. */
    @Test
    public void brandAlonePickedInTheFilterReloadsTheGoods() throws Exception {
        BrandStoreBaseModelActivity store = openStore();
        assertEquals(Arrays.asList("Pine Logo Tee", "Pine Down Jacket"), names(store, 0, 2));
        Launcher.tap(store.getWindow().getDecorView(), store.getString(R.string.detail_filter_tips));
        Launcher.tap(store, R.id.group_brand);
        Intent pick = shadowOf(store).getNextStartedActivity();
        assertEquals(BrandListForScreenActivity.class.getName(), pick.getComponent().getClassName());
        BrandListForScreenActivity brands = Robolectric.buildActivity(BrandListForScreenActivity.class, pick).setup().get();
        waitFor(brands, "\"North Pine\"");
        Launcher.tap(brands.findViewById(R.id.brand_info_listview), "North Pine");
        shadowOf(store).receiveResult(pick, Activity.RESULT_OK, shadowOf(brands).getResultIntent());
        // Settling before reading the log size keeps earlier requests out of the count.
        Launcher.settle();
        int asked = ShopServer.start().log().size();
        Launcher.tap(store.getWindow().getDecorView(), store.getString(R.string.confirm));
        Launcher.idle(Duration.ofMillis(600));
        Launcher.settle();
        // The same-filter toast would mean confirm saw no change and skipped the reload.
        assertFalse(store.getString(R.string.sort_same_filter).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("Pine Logo Tee", "Pine Down Jacket"), names(store, 0, 2));
        // Proves that confirm sent a new search for the store's goods.
        assertTrue(Launcher.requestsSince(asked).toString(), Launcher.requestsSince(asked).contains("app.search.shop"));
    }

    @Test
    public void signedInUserTakesAStoreCouponOnce() throws Exception {
        // Signed in before the store opens, so the coupon tap goes straight to the server.
        ShopLogin.signIn("8001");
        BrandStoreBaseModelActivity store = openStore();
        waitFor(store, "\"North Pine 15 off over 100\"");
        Launcher.settle();
        Launcher.tap(coupon(store, "North Pine 15 off over 100"));
        waitFor(store, "#status_text \"已领取\"");
        assertEquals(store.getString(R.string.coupon_get_success), ShadowToast.getTextOfLatestToast());
        // Exactly one PINE15 row shows the coupon was taken once.
        assertEquals(1, ShopServer.start().state().where("coupons", "code", "PINE15").size());

        Launcher.settle();
        // The baseline for the second tap; the asserts after it show the repeat tap is answered on
        // the device, with no getCoupon request and still one row.
        int asked = ShopServer.start().log().size();
        Launcher.tap(coupon(store, "North Pine 15 off over 100"));
        assertEquals(store.getString(R.string.coupon_get_already), ShadowToast.getTextOfLatestToast());
        assertFalse(Launcher.requestsSince(asked).contains("app.promotion.getCoupon"));
        assertEquals(1, ShopServer.start().state().where("coupons", "code", "PINE15").size());
    }

    @Test
    public void couponTakenAfterTheLoginWhenTheStoreOffersOneCouponLess() throws Exception {
        // Signed out, so the coupon tap leads to the login screen.
        AppConfig.clearLoginState();
        // The store offers a third coupon, which it withdraws while the user logs in.
        JSONObject extra = (JSONObject) ShopServer.start().state().find("couponCenter", "code", "PINE15").clone();
        extra.put("id", "306");
        extra.put("code", "PINE60");
        extra.put("name", "North Pine 60 off over 500");
        ShopServer.start().state().table("couponCenter").add(extra);
        BrandStoreBaseModelActivity store = openStore();
        // Waiting for the third coupon to show makes sure the store lists three before the tap.
        waitFor(store, "\"North Pine 60 off over 500\"");
        Launcher.settle();
        Launcher.tap(coupon(store, "North Pine 15 off over 100"));
        Activity login = LoginFromMineTest.started(LoginAndRegisterActivity.class);
        // The row is withdrawn while the login screen is open, so only the store's list after
        // login lacks it.
        ShopServer.start().state().table("couponCenter").remove(extra);
        LoginFromMineTest.typeAndLogin(login, "13800138000", "pine2026");
        // Login is a request too; the screen finishing within 10 s means it succeeded.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !login.isFinishing(); ) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        // back on the store (it resumes), the coupon asked for is taken from the store's two coupons
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The login screen was built apart, so the store is paused and resumed by hand to run its
        // return path.
        instrumentation.callActivityOnPause(store);
        instrumentation.callActivityOnResume(store);
        String tree = waitFor(store, "#status_text \"已领取\"");
        // After the resume the store lists two coupons, and the PINE15 row is the only one taken.
        assertFalse(tree, tree.contains("North Pine 60 off over 500"));
        assertEquals(1, ShopServer.start().state().where("coupons", "code", "PINE15").size());
    }

    @Test
    public void signedInUserFavouritesTheStore() throws Exception {
        ShopLogin.signIn("8001");
        BrandStoreBaseModelActivity store = openStore();
        waitFor(store, "#action_fav");
        Launcher.tap(store, R.id.action_fav);
        // The toast is checked right after the tap, with no wait.
        assertEquals(store.getString(R.string.brand_collect_success), ShadowToast.getTextOfLatestToast());
    }

    /** The store as the home banner's go.shop link opens it. */
    private static BrandStoreBaseModelActivity openStore() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        plainHttp(main);
        Intent opened = HomeFeedTest.bannerTo(main, BrandStoreBaseModelActivity.class);
        return Robolectric.buildActivity(BrandStoreBaseModelActivity.class, opened).setup().get();
    }

    /** The coupon row named {@code name} of the store's coupons, brought into sight. */
    private static View coupon(Activity store, String name) {
        // rowOf finds the row from the name's text, and its coupon_layout is the part that reacts
        // to a tap.
        View coupon = rowOf(find(store.getWindow().getDecorView(), name)).findViewById(R.id.coupon_layout);
        Launcher.scrollTo(coupon);
        return coupon;
    }

    /** The sort tab {@code index} of the store's tab strip. */
    private static View tab(BrandStoreBaseModelActivity store, int index) {
        // The tabs sit in tab_strip's first child, and the index counts within it.
        return ((ViewGroup) ((ViewGroup) store.findViewById(R.id.tab_strip)).getChildAt(0)).getChildAt(index);
    }

    /** The goods names sort tab {@code tab} shows once it shows {@code count} (or after 20 s). */
    private static List<String> names(BrandStoreBaseModelActivity store, int tab, int count) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        List<String> names = tabNames(store, tab);
        // Polls with 100 ms of frames per turn. If the count never comes, it returns the last list
        // it read, so the caller's assertEquals shows what was there.
        while (names.size() != count && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            frames(store, 100);
            names = tabNames(store, tab);
        }
        return names;
    }

    /** The goods names sort tab {@code tab} shows once {@code first} leads them (or after 20 s). */
    private static List<String> namesInOrder(BrandStoreBaseModelActivity store, int tab, String first) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        List<String> names = tabNames(store, tab);
        // The isEmpty check keeps get(0) from throwing while the list has not loaded.
        while ((names.isEmpty() || !first.equals(names.get(0))) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            frames(store, 100);
            names = tabNames(store, tab);
        }
        return names;
    }

    /** The goods names a user reads in sort tab {@code tab}, when it is the one on screen. */
    private static List<String> tabNames(BrandStoreBaseModelActivity store, int tab) {
        ViewPager pager = (ViewPager) store.findViewById(R.id.view_pager);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
        // A page with no view yet, or one not on screen, reads as empty, so the callers keep
        // polling.
        if (page == null || Launcher.onScreen(page) == null) {
            return new ArrayList<String>();
        }
        return readThrough(((PullToRefreshRecyclerView) page.findViewById(R.id.rv_brandstore_tab)).getRefreshableView());
    }
}
