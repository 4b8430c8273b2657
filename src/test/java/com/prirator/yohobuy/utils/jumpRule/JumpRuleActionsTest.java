/*
 * Tests the jump router from a plain Activity host that is built anew for each test. A route is a
 * URL carrying openby:yohobuy= followed by a JSON action and its params, and it is handed to
 * ActionIntentUtil.jumpToTarget. The test then reads back the intent the host recorded through
 * Robolectric's shadow. The ROUTES table drives one test, brand rows go through
 * Utils.navigateByParams, and the signed-out tests check that the login screen opens in place of
 * the target. The target itself is kept in the static YohoBuyApplicationLike.mHashMap under
 * "intentLogin", which tearDown clears so nothing carries over between tests.
 */
package com.prirator.yohobuy.utils.jumpRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.globalshop.category.ui.GlobalGoodsListActivity;
import com.prirator.livevideo.ui.LiveVideoActivity;
import com.prirator.react.ui.RNMessageListActivity;
import com.prirator.react.ui.RNRedPersonBrandActivity;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.brandstore.ui.BrandStoreBaseModelActivity;
import com.prirator.yohobuy.brandstore.ui.BrandStoreHomeActivity;
import com.prirator.yohobuy.category.ui.CategoryDetailListActivity;
import com.prirator.yohobuy.coupon.ui.CouponActivity;
import com.prirator.yohobuy.home.ui.SecLvChanActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.main.ui.RNCouponsActivity;
import com.prirator.yohobuy.mine.ui.LogisticsInfoActivity;
import com.prirator.yohobuy.mine.ui.MemberShipLevelActivity;
import com.prirator.yohobuy.mine.ui.OrderDetailActivity;
import com.prirator.yohobuy.mine.ui.OrderListActivity;
import com.prirator.yohobuy.mine.ui.UrlActivity;
import com.prirator.yohobuy.order.ui.PaymentDoneActivity;
import com.prirator.yohobuy.order.ui.ReturnsStatusActivity;
import com.prirator.yohobuy.outlet.ui.OutletDetailActivity;
import com.prirator.yohobuy.product.ui.LimitProductDetailActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.sale.ui.SpecialSubjectDetailListActivity;
import com.prirator.yohobuy.search.ui.SearchResultActivity;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartActivity;
import com.prirator.yohobuy.star.ui.StarBrandActivity;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;
import com.prirator.yohobuy.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The newJumpRul router (jumpRule.ActionIntentUtil.jumpToTarget, used by the banners, the brand,
 * outlet and search views and NewUrlActivity): each go.* action opens its screen with the extra
 * that screen reads, grouped by screen; an unknown action opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class JumpRuleActionsTest {

    /**
     * getNextStartedActivity returns and removes the oldest intent this host has started and not
     * yet read. Each jump is read right after it, so the queue is empty again before the next row.
     */
    private Activity host;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the router starts from a
        // live activity.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The map is static and the login path stores "intentLogin" in it, so it would otherwise
        // leak into the next test.
        YohoBuyApplicationLike.mHashMap.clear();
    }

    /**
     * The params text is the inside of the JSON params object and goes into the URL unencoded. For
     * example, go("go.mine", "") sends {"action":"go.mine","params":{}}.
     */
    private Intent go(String action, String params) {
        ActionIntentUtil.getInstance().jumpToTarget(host,
                "http://m.shop.example/?openby:yohobuy={\"action\":\"" + action + "\",\"params\":{" + params + "}}");
        return shadowOf(host).getNextStartedActivity();
    }

    /** {action, params, screen, extra the screen reads, its value}. */
    private static final Object[][] ROUTES = {
            // product
            {"go.productDetail", "\"product_skn\":\"51001\",\"product_id\":\"1001\"", ProductDetailActivity.class, "ProductSKN", "51001"},
            {"go.comm.productDetail", "\"product_skn\":\"51002\"", ProductDetailActivity.class, "ProductSKN", "51002"},
            {"go.limitpurchase", "\"lp\":\"LP1\"", LimitProductDetailActivity.class, "limit_product_code", "LP1"},
            // main tabs
            {"go.mine", "", NewTabMainContainerActivity.class, "to_mine", 4},
            {"go.guangchannel", "\"id\":\"3\"", NewTabMainContainerActivity.class, "to_guang", 3},
            {"go.attention", "\"actiontype\":\"2\"", NewTabMainContainerActivity.class, "to_attention", 2},
            // lists
            {"go.list", "\"actiontype\":\"1\",\"misort\":\"12\"", CategoryDetailListActivity.class, "misort", "12"},
            {"go.list", "\"query\":\"shirt\"", SearchResultActivity.class, "action_flag", "action_flag"},
            {"go.poollist", "\"filter_poolId\":\"7\"", SearchResultActivity.class, "action_pool_list", "action_pool_list"},
            {"go.brand", "\"brand_id\":\"12\",\"jumptoshop\":\"N\"", BrandDetailListActivity.class, "brandId", "12"},
            {"go.shop", "\"shop_id\":\"3\"", BrandStoreHomeActivity.class, "brandstore_shop_id", "3"},
            {"go.shop", "\"shop_id\":\"1\",\"shop_template_type\":\"1\"", BrandStoreBaseModelActivity.class, "brandstore_shop_id", "1"},
            {"go.brand", "\"brand_id\":\"1\",\"shop_id\":\"1\",\"jumptoshop\":\"Y\"", BrandStoreHomeActivity.class, "brandstore_shop_id", "1"},
            {"go.discountmarketpro", "\"id\":\"5\"", SpecialSubjectDetailListActivity.class, "activityId", 5},
            {"go.outletactivity", "\"activity_id\":\"88\"", OutletDetailActivity.class, "outlet_id", "88"},
            {"go.subchannel", "\"content_code\":\"c1\"", SecLvChanActivity.class, "params_map", "{content_code=c1}"},
            {"go.globalpurchase", "\"brand\":\"9\"", GlobalGoodsListActivity.class, "brandId", "9"},
            {"go.plus", "", StarBrandActivity.class, "go_star", "go_plus"},
            // web pages
            {"go.h5", "\"url\":\"http://m.shop.example/a.html\"", StrollLabelActivity.class, "banner_map", "{url=http://m.shop.example/a.html}"},
            {"go.activity", "\"act_id\":\"3\"", UrlActivity.class, "act_id", "3"},
            {"go.mineactivity", "\"url\":\"u\"", UrlActivity.class, "link", "u"},
            {"go.couponCenter", "\"param\":\"cc\"", RNCouponsActivity.class, "banner_map", "{param=cc}"},
            {"go.videolive", "\"room\":\"12\"", LiveVideoActivity.class, "PARAM_ROOM_ID", 12},
            // mine, signed in
            {"go.coupon", "", CouponActivity.class, null, null},
            {"go.myorder", "\"index\":\"2\"", OrderListActivity.class, OrderListActivity.selectNumExtra, 2},
            {"go.orderDetail", "\"orderCode\":\"1600001\"", OrderDetailActivity.class, "order_code", "1600001"},
            {"go.logisticsDetail", "\"orderCode\":\"1600001\"", LogisticsInfoActivity.class, LogisticsInfoActivity.ORDER_CODE_EXTRA, "1600001"},
            {"go.refundorderdetail", "\"id\":\"77\"", ReturnsStatusActivity.class, "order_tyle", 1},
            {"go.messageList", "\"id\":\"2\",\"name\":\"Logistics\"", RNMessageListActivity.class, "listId", 2},
            {"go.vipInfo", "", MemberShipLevelActivity.class, null, null},
            {"go.paySuccess", "\"orderCode\":\"1600001\"", PaymentDoneActivity.class, "order_code", "1600001"},
            {"go.shopcart", "\"islogin\":\"Y\"", ShoppingcartActivity.class, null, null},
    };

    @Test
    public void eachActionOpensItsScreenWithTheExtraItReads() {
        // Signing in first lets the "mine, signed in" routes open their own screens instead of the
        // login.
        ShopLogin.signIn("8001");
        for (Object[] route : ROUTES) {
            Intent intent = go((String) route[0], (String) route[1]);
            // Names the route in every failure message, for example "go.shop {\"shop_id\":\"3\"}".
            String what = route[0] + " {" + route[1] + "}";
            assertNotNull(what + " opened nothing", intent);
            assertEquals(what, ((Class<?>) route[2]).getName(), intent.getComponent().getClassName());
            // A null extra name means only the screen class is checked, as for go.coupon.
            if (route[3] != null) {
                // An Integer expectation is compared as an object, so a String "4" would not match
                // 4. Any other expectation is compared through String.valueOf on both sides, so a
                // map extra matches by its text, such as "{content_code=c1}".
                Object actual = intent.getExtras().get((String) route[3]);
                // an int extra must come as an int (the screen reads it with getInt)
                assertEquals(what, route[4] instanceof Integer ? route[4] : String.valueOf(route[4]),
                        route[4] instanceof Integer ? actual : String.valueOf(actual));
            }
        }
    }

    /**
     * A brand row (the brand lists, a product's shop row) opens by its type: 0 the brand's list, 1 a
     * search of its name, 2 its store (template 1 the native store with the brand's name, a red
     * shop the RN one, else the H5 one; none without a shop), 3 the global brand list.
     */
    @Test
    public void brandRowsOpenTheScreenOfTheirType() {
        // Each row holds type, brand_id, shop_id, shop_template_type, is_red_shop, the expected
        // screen, the extra name and its value. The row with an empty shop_id expects no screen at
        // all.
        Object[][] rows = {
                {"0", "12", "", "", 0, BrandDetailListActivity.class, "brandId", "12"},
                {"1", "12", "", "", 0, SearchResultActivity.class, "act_title", "North Pine"},
                {"2", "1", "1", "1", 0, BrandStoreBaseModelActivity.class, "brandName", "North Pine"},
                {"2", "1", "1", "1", 1, RNRedPersonBrandActivity.class, "brandstore_shop_id", "1"},
                {"2", "1", "1", "", 0, BrandStoreHomeActivity.class, "brandstore_shop_id", "1"},
                {"2", "1", "", "1", 0, null, null, null},
                {"3", "g9", "", "", 0, GlobalGoodsListActivity.class, "brandId", "g9"},
        };
        for (Object[] row : rows) {
            // A fresh map for each row keeps one row's keys from reaching the next; is_red_shop
            // goes in as an Integer and the other keys as strings.
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("type", row[0]);
            params.put("brand_id", row[1]);
            params.put("shop_id", row[2]);
            params.put("shop_template_type", row[3]);
            params.put("is_red_shop", row[4]);
            // The same name is used for every row, which is why the type 1 act_title and the
            // template 1 brandName both expect "North Pine".
            params.put("name", "North Pine");
            Utils.navigateByParams(host, params);
            Intent intent = shadowOf(host).getNextStartedActivity();
            String what = Arrays.toString(row);
            if (row[5] == null) {
                assertNull(what, intent);
            } else {
                assertEquals(what, ((Class<?>) row[5]).getName(), intent.getComponent().getClassName());
                // getStringExtra returns null for a missing key, so a missing extra fails against
                // its expected string.
                assertEquals(what, row[7], intent.getStringExtra((String) row[6]));
            }
        }
    }

    @Test
    public void signedOutTheLoginOpensAndUnknownActionsOpenNothing() {
        AppConfig.logout(host);
        // Removing any earlier entry makes the next check see only what this jump stored.
        YohoBuyApplicationLike.mHashMap.remove("intentLogin");
        // go.orderDetail opens OrderDetailActivity when signed in, but signed out the router
        // starts the login instead.
        assertEquals(LoginAndRegisterActivity.class.getName(), go("go.orderDetail", "\"orderCode\":\"1\"").getComponent().getClassName());
        // The target's intent is kept under "intentLogin", so that OrderDetailActivity can be
        // opened once the login is done.
        assertEquals(OrderDetailActivity.class.getName(),
                ((Intent) YohoBuyApplicationLike.mHashMap.get("intentLogin")).getComponent().getClassName());
        // An action the router does not know starts nothing, so nothing is queued on the host.
        assertNull(go("go.nosuchpage", "\"id\":\"1\""));
        // A URL without openby:yohobuy= is not routed to any screen.
        ActionIntentUtil.getInstance().jumpToTarget(host, "http://m.shop.example/plain.html");
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /** Signed out, a favourites link from an RN page (app context, new task) opens the login. */
    @Test
    public void signedOutAFavouritesLinkFromTheAppContextOpensTheLoginInANewTask() {
        AppConfig.logout(host);
        Application app = RuntimeEnvironment.getApplication();
        // The jump starts from the Application rather than an activity, with the extra true
        // argument the RN path passes.
        ActionIntentUtil.getInstance().jumpToTarget(app,
                "http://m.shop.example/?openby:yohobuy={\"action\":\"go.fav\",\"params\":{\"favType\":\"1\"}}", true);
        // Robolectric records activities started from the application context on the application's
        // own shadow.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context,
        // so the test checks that the flag is set.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
