package com.prirator.yohobuy.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.common.util.AppConstants;
import com.prirator.globalshop.home.ui.GlobalCategoryContainerActivity;
import com.prirator.globalshop.home.ui.GlobalShopActivity;
import com.prirator.yohobuy.home.ui.SecLvChanActivity;
import com.prirator.yohobuy.home.widget.HomeBannerWidgetView2;
import com.prirator.yohobuy.home.widget.HomeGoodsBannerView;
import com.prirator.yohobuy.home.widget.ProductRecommendWidget;
import com.prirator.yohobuy.main.model.StartAd;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.main.ui.RNCouponsActivity;
import com.prirator.yohobuy.newexclusive.ui.NewExclusiveActivity;
import com.prirator.yohobuy.newproduct.ui.NewProductActivity;
import com.prirator.yohobuy.order.ui.InstalmentListActivity;
import com.prirator.yohobuy.outlet.ui.OutLetHomeActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivityTest;
import com.prirator.yohobuy.promotion.ui.PromotionActivity;
import com.prirator.yohobuy.sale.ShortInSizeTest;
import com.prirator.yohobuy.sale.ui.DiscountActivity;
import com.prirator.yohobuy.sale.ui.HotSaleActivity;
import com.prirator.yohobuy.sale.ui.SaleActivity;
import com.prirator.yohobuy.sale.ui.ShortInSizeActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;
import unnamed.ApiServiceFactory;
import unnamed.CartUpdateEvent;
import unnamed.FocusFloor;
import unnamed.LivePictureFloor;
import unnamed.NewUserFloor;
import unnamed.ProductDetail2;

/**
 * Home feed: the start's home tab shows the stand-in's floors and goods and opens a tapped product;
 * its banners open the sub-channel and the new arrivals with their goods; its icon grid opens the
 * sale page, the global home, the global categories and the coupon centre, and the screens only a
 * link opens (short sizes, discounts, outlet, top 100, promotion, exclusives, instalment goods),
 * each with the stand-in's data; the rules under it: the
 * seed's floor kinds parse into their floor models, pull-down asks again (the start ad too), a floor
 * added since the floors were kept shows in its place, a big-picture floor without small pictures
 * shows, an empty floor list draws no floor, and a
 * failing reply shows the tab's error state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class HomeFeedTest {

    private static final String BOY = "201504091403001";

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @Test
    public void homeTabShowsSeedGoodsAndOpensTheTappedProduct() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());

        TextView name = waitForText(main, "Stone Runner");
        // the focus banner's first page asks the stand-in for its picture, the seed's
        assertTrue(Launcher.asksForPicture(main.getWindow().getDecorView(), "/img/banner-2.jpg"));
        ViewGroup item = (ViewGroup) name.getParent();
        TextView price = item.findViewById(R.id.item_home_goods_banner_goods_price);
        assertEquals("￥479.00", price.getText().toString());
        // the price stands under the name: brought into sight itself (a swipe's fling may stop with the name at the foot)
        Launcher.scrollTo(price);
        assertNotNull(Launcher.viewTree(main.getWindow().getDecorView()), Launcher.onScreen(price));
        TextView floor = find(main.getWindow().getDecorView(), "New Arrivals");
        Launcher.scrollTo(floor);
        assertNotNull(Launcher.onScreen(floor));

        Launcher.scrollTo(name);
        Launcher.tap(name);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1004", next.getStringExtra("ProductID"));
    }

    @Test
    public void channelBannersOpenTheSubChannelAndNewArrivalsWithTheirGoods() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        Intent channel = bannerTo(main, SecLvChanActivity.class);
        Intent arrivals = bannerTo(main, NewProductActivity.class);

        Activity subChannel = Robolectric.buildActivity(SecLvChanActivity.class, channel).setup().get();
        TextView name = waitForText(subChannel, "Stone Runner");
        Launcher.scrollTo(name);
        TextView price = ((View) name.getParent()).findViewById(R.id.item_home_goods_banner_goods_price);
        assertEquals("￥479.00", price.getText().toString());
        assertNotNull(Launcher.onScreen(price));
        assertNull(find(subChannel.getWindow().getDecorView(), "Pine Logo Tee"));

        // New arrivals: the seed's products newest first (Stone Runner of 12-05 before Harbor Stripe Tee of 12-01).
        Activity newest = Robolectric.buildActivity(NewProductActivity.class, arrivals).setup().get();
        RecyclerView list = (RecyclerView) views(waitForText(newest, "Stone Runner").getRootView(), RecyclerView.class).get(0);
        assertEquals(ShopServer.start().state().table("products").size(), list.getAdapter().getItemCount());
        List<View> names = new ArrayList<View>();
        for (View text : views(list, TextView.class)) {
            if (text.getId() == R.id.tv_product_name && Launcher.onScreen(text) != null) {
                names.add(text);
            }
        }
        assertEquals("Stone Runner", ((TextView) names.get(0)).getText().toString());
        assertEquals("Harbor Stripe Tee", ((TextView) names.get(1)).getText().toString());
    }

    @Test
    public void iconFloorOpensTheSaleTheGlobalShopItsCategoriesAndTheCouponCentre() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        waitForText(main, "Stone Runner");

        Activity sale = iconTo(main, "Sale", SaleActivity.class);
        assertNotNull(waitForText(sale, "Pine Logo Tee"));
        // the global home shows its seed banners and, pulled up from its end, its goods tabs with
        // the stand-in's global goods
        Activity global = iconTo(main, "Global Shop", GlobalShopActivity.class);
        assertTrue(Launcher.asksForPicture(global.getWindow().getDecorView(), "/img/banner-7001.jpg"));
        Launcher.swipe(waitForText(global, "Global Picks"), 0, -300);
        Launcher.scrollTo(waitForText(global, "Fjord Knit Beanie"));
        assertNotNull(Launcher.shown(global.getWindow().getDecorView(), "Fjord Knit Beanie"));
        Activity categories = iconTo(main, "Global Categories", GlobalCategoryContainerActivity.class);
        assertNotNull(waitForText(categories, "Tops"));
        Activity coupons = iconTo(main, "Coupon Centre", RNCouponsActivity.class);
        assertNotNull(Launcher.shown(coupons.getWindow().getDecorView(), "Coupon Centre"));
    }

    @Test
    public void iconFloorOpensEachScreenOnlyALinkOpensWithItsData() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        waitForText(main, "Stone Runner");
        Object[][] entries = {
                {"Short Sizes", ShortInSizeActivity.class, "Pine Logo Tee"},
                {"Discounts", DiscountActivity.class, "Pine Week"},
                {"Outlet", OutLetHomeActivity.class, "Pine Winter Outlet"},
                {"Top 100", HotSaleActivity.class, "Pine Logo Tee"},
                {"Promotion", PromotionActivity.class, "Stone Day Pack"},
                {"Exclusives", NewExclusiveActivity.class, "Stone Day Pack"},
                {"Instalment", InstalmentListActivity.class, "Harbor Stripe Tee"},
        };
        Activity screen = null;
        for (Object[] entry : entries) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) entry[1];
            screen = iconTo(main, (String) entry[0], type);
            assertNotNull(waitForText(screen, (String) entry[2]));
        }

        // The instalment list's second tap on 价格 reverses the order: the dearest first.
        View root = screen.getWindow().getDecorView();
        Launcher.tap(root, "价格  ");
        Launcher.tap(root, "价格  ");
        assertTrue(ProductDetailActivityTest.until(() -> Launcher.shown(root, "Pine Down Jacket") != null
                && Launcher.shown(root, "Pine Logo Tee") == null));
    }

    /**
     * The screen the home's grid entry {@code word} opens, tapped as a finger does, created and shown
     * (its first frame before the stand-in's replies, as on a device).
     */
    private static Activity iconTo(Activity main, String word, Class<? extends Activity> screen) {
        TextView entry = find(main.getWindow().getDecorView(), word);
        Launcher.scrollTo(entry);
        Launcher.tap(entry);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return ShortInSizeTest.openFirstFrameFirst(screen, next);
    }

    @Test
    public void seedFloorsParseIntoFocusAndGoodsFloors() {
        CartUpdateEvent home = (CartUpdateEvent) ApiServiceFactory.getHomeApi()
                .getHomeFloors(RuntimeEnvironment.getApplication(), BOY, 50, 1, "aFP_Home");

        assertEquals(5, home.getList().size());
        FocusFloor focus = (FocusFloor) home.getList().get(0);
        assertEquals(5, focus.getList().size());
        assertEquals("New Sneakers", focus.getList().get(0).getTitle());
        assertEquals(ShopServer.start().base() + "/img/banner-2.jpg", focus.getList().get(0).getSrc());
        assertTrue(focus.getList().get(0).getUrl().contains("\"go.subchannel\""));
        NewUserFloor goods = (NewUserFloor) home.getList().get(3);
        assertEquals("Hot Picks", goods.getTitle());
        ProductDetail2 jacket = goods.getGoodsList().get(0);
        assertEquals(1003, jacket.getProduct_id());
        assertEquals("Pine Down Jacket", jacket.getProduct_name());
        assertEquals("699", jacket.getSales_price());
        assertEquals("899", jacket.getMarket_price());
        assertEquals("Live Now", ((LivePictureFloor) home.getList().get(4)).getName());
    }

    @Test
    public void pullDownAsksAgain() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        waitForText(main, "Stone Runner");
        ShopServer.start().state().find("products", "id", "1004").put("name", "Stone Runner Two");

        pullDown(main);

        assertNotNull(waitForText(main, "Stone Runner Two"));
    }

    /**
     * A floor added since the floors were last kept, in the middle of the list, shows in its place
     * once the kept floors are brought up to date, not below the floors that follow it.
     */
    @Test
    public void aFloorAddedSinceTheFloorsWereKeptShowsInItsPlace() throws Exception {
        JSONArray floors = ShopServer.start().state().db().getJSONObject("home").getJSONArray("floors");
        int at = 0;
        while (!"103".equals(floors.getJSONObject(at).getString("template_id"))) {
            at++;
        }
        Object hotPicks = floors.remove(at);
        // the floors an earlier start kept, from before the stand-in had "Hot Picks"
        String kept = ((CartUpdateEvent) ApiServiceFactory.getHomeApi()
                .getHomeFloors(RuntimeEnvironment.getApplication(), BOY, 50, 1, "aFP_Home")).getmData();
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConstants.tempCookiePrefix, Context.MODE_PRIVATE)
                .edit().putString("homedata2BoyHomeFragment", kept).commit();
        floors.add(at, hotPicks);

        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());

        waitForText(main, "Hot Picks");
        ViewGroup content = (ViewGroup) main.findViewById(R.id.home_content);
        assertEquals(floorIndex(content, "New Arrivals") + 1, floorIndex(content, "Hot Picks"));
    }

    /**
     * Pulled down, the home asks for the start ad again and keeps the one the stand-in has, also
     * when the ad was taken off once and a new one was kept since.
     */
    @Test
    public void pullDownKeepsTheStartAdAlsoAfterItWasTakenOffOnce() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        waitForText(main, "Stone Runner");
        JSONArray ads = ShopServer.start().state().find("resources", "template_name", "startAd").getJSONArray("data");
        JSONObject ad = ads.getJSONObject(0);

        ads.clear();
        pullDownAndWait(main, () -> DataSupport.findAll(StartAd.class).isEmpty());
        ads.add(ad);
        ad.put("title", "Spring Days");
        pullDownAndWait(main, () -> startAdTitle().equals("Spring Days"));
        ad.put("title", "Summer Days");
        pullDownAndWait(main, () -> startAdTitle().equals("Summer Days"));

        assertEquals("Summer Days", startAdTitle());
    }

    private static String startAdTitle() {
        List<StartAd> ads = DataSupport.findAll(StartAd.class);
        return ads.isEmpty() ? "" : ads.get(0).getAd_title();
    }

    /** A pull down on the home tab, then the wait (up to 20 s) until it is done and {@code kept} holds. */
    private static void pullDownAndWait(Activity main, BooleanSupplier kept) throws Exception {
        PullToRefreshBase<?> refresh = (PullToRefreshBase<?>) main.findViewById(R.id.home_refresh);
        pullDown(main);
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline && (refresh.isRefreshing() || !kept.getAsBoolean())) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void saleFloorWithSixPicturesOpensItsFifthAndShowsTheFloorsUnderIt() throws Exception {
        // a countdown sale floor (sale-1t-1l-4r) after the banner, with six pictures under its
        // banner: the floor has five places, the fifth picture opening the sale page
        JSONArray floors = ShopServer.start().state().db().getJSONObject("home").getJSONArray("floors");
        String sale = floors.getJSONObject(1).getJSONArray("data").getJSONObject(0).getString("url");
        JSONArray pictures = new JSONArray();
        for (int i = 1; i <= 6; i++) {
            pictures.add(new JSONObject().fluentPut("src", "/img/100" + i + ".jpg").fluentPut("url", i == 5 ? sale : ""));
        }
        floors.add(1, new JSONObject().fluentPut("template_id", "107").fluentPut("template_name", "sale-1t-1l-4r")
                .fluentPut("genders", "1").fluentPut("data", new JSONObject()
                        .fluentPut("title", new JSONObject().fluentPut("title", "Flash Sale"))
                        .fluentPut("big_image", new JSONArray().fluentAdd(new JSONObject().fluentPut("src", "/img/banner-3.jpg")))
                        .fluentPut("list", pictures)));
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        waitForText(main, "Flash Sale");

        View fifth = main.findViewById(R.id.view_home_countdown_banner_layout_bottom_small_image_single);
        Launcher.scrollTo(fifth);
        Launcher.tap(fifth);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SaleActivity.class.getName(), next.getComponent().getClassName());
        TextView name = waitForText(main, "Stone Runner");
        Launcher.scrollTo(name);
        assertNotNull(Launcher.onScreen(name));
    }

    @Test
    public void singleProductFloorWithoutATitleShowsWithTheOtherFloors() throws Exception {
        // a popular_single_product floor with a banner but no "title" object, after the banner
        JSONArray floors = ShopServer.start().state().db().getJSONObject("home").getJSONArray("floors");
        floors.add(1, new JSONObject().fluentPut("template_id", "108").fluentPut("template_name", "popular_single_product")
                .fluentPut("genders", "1").fluentPut("data", new JSONObject()
                        .fluentPut("banner_image", new JSONArray().fluentAdd(new JSONObject().fluentPut("src", "/img/banner-3.jpg")))
                        .fluentPut("list", new JSONArray())));
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());

        waitForText(main, "Stone Runner");
        assertTrue(find(main.findViewById(R.id.home_content), HomeBannerWidgetView2.class));
    }

    @Test
    public void bigPictureFloorWithoutSmallPicturesShowsWithTheFloorsUnderIt() throws Exception {
        // a recommend_content_two floor after the banner with its big picture and no "list"
        JSONArray floors = ShopServer.start().state().db().getJSONObject("home").getJSONArray("floors");
        floors.add(1, new JSONObject().fluentPut("template_id", "108").fluentPut("template_name", "recommend_content_two")
                .fluentPut("genders", "1").fluentPut("data", new JSONObject()
                        .fluentPut("title", new JSONObject().fluentPut("title", "Big Picks"))
                        .fluentPut("big_image", new JSONArray().fluentAdd(new JSONObject().fluentPut("src", "/img/banner-3.jpg")))));
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());

        assertNotNull(waitForText(main, "Big Picks"));
        assertNotNull(waitForText(main, "Stone Runner"));
    }

    @Test
    public void emptyFloorListDrawsNoFloorAndNoError() throws Exception {
        ShopServer.start().state().db().getJSONObject("home").getJSONArray("floors").clear();
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());

        ViewGroup content = (ViewGroup) main.findViewById(R.id.home_content);
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline && content.getChildCount() == 0) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof ProductRecommendWidget);
        assertFalse(main.findViewById(R.id.home_state_view).isShown());
    }

    @Test
    public void failingReplyShowsTheErrorState() throws Exception {
        ShopServer.start().state().table("genders").clear();
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());

        pullDown(main);

        NormalStateView state = (NormalStateView) main.findViewById(R.id.home_state_view);
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline && !state.getvResultExceptionView().isShown()) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(state.getvResultExceptionView().isShown());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.home_content)).getChildCount());
        assertFalse(find(main.getWindow().getDecorView(), HomeGoodsBannerView.class));
    }

    /**
     * The intent of the main screen's home banner that opens {@code screen}: the shown page tapped,
     * then a swipe to the next, as a finger goes through them.
     */
    public static Intent bannerTo(Activity main, Class<? extends Activity> screen) throws Exception {
        waitForText(main, "Stone Runner");
        BaseYohoBanner<?> banner = (BaseYohoBanner<?>) ((ViewGroup) main.findViewById(R.id.home_content)).getChildAt(0);
        Launcher.scrollTo(banner.viewPager);
        for (int page = 0; page < 2 * banner.viewPager.getAdapter().getCount(); page++) {
            Launcher.tap(banner.viewPager);
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
            Launcher.swipe(banner.viewPager, -banner.viewPager.getWidth() / 2, 0);
        }
        throw new AssertionError("no home banner opens " + screen.getSimpleName());
    }

    /** A finger's pull down on the home tab's feed, which asks for it again. */
    private static void pullDown(Activity main) {
        Launcher.swipe(main.findViewById(R.id.home_refresh), 0, 300);
    }

    private static TextView waitForText(Activity activity, String text) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            TextView found = find(activity.getWindow().getDecorView(), text);
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("no \"" + text + "\" on " + Launcher.viewTree(activity.getWindow().getDecorView()));
    }

    /** The index in {@code content} of the floor that holds {@code text}, -1 when none does. */
    private static int floorIndex(ViewGroup content, String text) {
        for (int i = 0; i < content.getChildCount(); i++) {
            if (find(content.getChildAt(i), text) != null) {
                return i;
            }
        }
        return -1;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<View> views(View view, Class<?> type) {
        List<View> found = new ArrayList<View>();
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    private static boolean find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
