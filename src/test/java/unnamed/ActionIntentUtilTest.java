/*
 * Exercises the action router by passing routed addresses to openAction from a bare host activity
 * and reading, through Robolectric's shadow, the next intent the host started. The go helper
 * builds each address from an action name and a JSON params body, so each test states only the
 * action, its params and the expected class and extras. A null result means no screen was started.
 * Tests touch global state: ShopLogin sign-in, the RN installment switch, the plus channel and the
 * application's shared map. The @Before and @After methods save, reset or clear the last three so
 * one test's changes do not reach the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.globalshop.category.ui.GlobalGoodsListActivity;
import com.prirator.globalshop.home.ui.GlobalShopActivity;
import com.prirator.globalshop.order.ui.GlobalOrderListActivity;
import com.prirator.livevideo.ui.LiveVideoActivity;
import com.prirator.react.ui.RNAboutUsActivity;
import com.prirator.react.ui.RNGoodsRecommondListActivity;
import com.prirator.react.ui.RNInstallmentActivity;
import com.prirator.react.ui.RNMessageActivity;
import com.prirator.react.ui.RNMessageListActivity;
import com.prirator.react.ui.RNRecommondActivity;
import com.prirator.yohobuy.SignIn.SignInActivity;
import com.prirator.yohobuy.blk.ui.BLKContainerActivity;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.brandstore.ui.BrandStoreBaseModelActivity;
import com.prirator.yohobuy.brandstore.ui.BrandStoreHomeActivity;
import com.prirator.yohobuy.category.ui.CategoryDetailListActivity;
import com.prirator.yohobuy.coupon.ui.CouponActivity;
import com.prirator.yohobuy.coupon.ui.CouponProductActivity;
import com.prirator.yohobuy.fav.ui.BrandFavActivity;
import com.prirator.yohobuy.fav.ui.BrowseHistoryActivity;
import com.prirator.yohobuy.home.ui.SecLvChanActivity;
import com.prirator.yohobuy.loginandregister.ui.AssociatePhoneActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.main.ui.RNCouponsActivity;
import com.prirator.yohobuy.mine.ui.HelpInfoActivity;
import com.prirator.yohobuy.mine.ui.LogisticsInfoActivity;
import com.prirator.yohobuy.mine.ui.MemberBillActivity;
import com.prirator.yohobuy.mine.ui.MineInfoActivity;
import com.prirator.yohobuy.mine.ui.NewMemberShipLevelActivity;
import com.prirator.yohobuy.mine.ui.OrderDetailActivity;
import com.prirator.yohobuy.mine.ui.OrderListActivity;
import com.prirator.yohobuy.mine.ui.ReceiveBirthdayCouponsActivity;
import com.prirator.yohobuy.mine.ui.RedenvelopesDetailsActivity;
import com.prirator.yohobuy.mine.ui.ReturnChangeActivity;
import com.prirator.yohobuy.mine.ui.ServiceAndFeedbackHomeActivity;
import com.prirator.yohobuy.mine.ui.SettingActivity;
import com.prirator.yohobuy.mine.ui.TotalYohoCoinActivity;
import com.prirator.yohobuy.mine.ui.UrlActivity;
import com.prirator.yohobuy.newexclusive.ui.NewExclusiveActivity;
import com.prirator.yohobuy.newproduct.ui.NewProductActivity;
import com.prirator.yohobuy.order.ui.InstalmentBindCardResultActivity;
import com.prirator.yohobuy.order.ui.InstalmentListActivity;
import com.prirator.yohobuy.order.ui.InstalmentWebActivity;
import com.prirator.yohobuy.order.ui.PaymentDoneActivity;
import com.prirator.yohobuy.order.ui.ReturnsStatusActivity;
import com.prirator.yohobuy.outlet.ui.OutLetHomeActivity;
import com.prirator.yohobuy.outlet.ui.OutletDetailActivity;
import com.prirator.yohobuy.product.ui.LimitProductDetailActivity;
import com.prirator.yohobuy.product.ui.PackPromotionNewActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.product.ui.PromotionListActivity;
import com.prirator.yohobuy.promotion.ui.PromotionActivity;
import com.prirator.yohobuy.restrictedchannel.ui.MineRestrictionCodeActivity;
import com.prirator.yohobuy.restrictedchannel.ui.RestrictedChannelMainActivity;
import com.prirator.yohobuy.sale.ui.DiscountActivity;
import com.prirator.yohobuy.sale.ui.HotSaleActivity;
import com.prirator.yohobuy.sale.ui.SaleActivity;
import com.prirator.yohobuy.sale.ui.ShortInSizeActivity;
import com.prirator.yohobuy.sale.ui.SpecialSubjectDetailListActivity;
import com.prirator.yohobuy.sale.ui.VipDetailListActivity;
import com.prirator.yohobuy.search.ui.SearchResultActivity;
import com.prirator.yohobuy.shareorder.ui.MyShareOrderActivity;
import com.prirator.yohobuy.shareorder.ui.ShareOrderEvaluateListActivity;
import com.prirator.yohobuy.shoppingcartOld.ui.ShoppingcartActivityOld;
import com.prirator.yohobuy.star.ui.StarBrandActivity;
import com.prirator.yohobuy.utils.ListConstants;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;
import com.prirator.yohobuy.stroll.ui.StrollContentActivity;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;
import com.prirator.yohobuy.stroll.ui.StrollSaveActivity;
import com.prirator.yohood.ui.YohoodHomeActivity;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The jump router: ActionIntentUtil.openAction with a routed URL ("...?yohobuy={action, params}")
 * opens, for each go.* action, the screen it names with the extras that screen reads (grouped by
 * screen); actions behind a login open the login screen and keep the screen's intent for after.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class ActionIntentUtilTest {

    /**
     * Plain activity used as the context the router starts from; its shadow records each started
     * intent in order.
     */
    private Activity host;

    @Before
    public void setUp() {
        // A fresh host per test starts with an empty queue of started activities.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Saved because go.home with a channel param changes the plus channel globally;
        // switchesOff puts it back.
        channel = AppConfig.getPlusChannel();
    }

    private String channel;

    @After
    public void switchesOff() {
        // The router reads this switch for the instalment actions and one test sets it true, so it
        // is turned off after every test.
        RnSwitchConfig.rnInstallment = false;
        AppConfig.setPlusChannel(channel);
        // Clears the shared map so an intentLogin stored by a signed-out case cannot satisfy a
        // later assertion.
        YohoBuyApplicationLike.mHashMap.clear();
    }

    /** Routes {@code action} with {@code params} (JSON members) and returns the screen started. */
    private Intent go(String action, String params) {
        // params is spliced in as JSON members, so callers pass quoted pairs such as "id":"1", or
        // an empty string for an empty params object.
        ActionIntentUtil.getInstance().openAction(host,
                "http://m.shop.example/?yohobuy={\"action\":\"" + action + "\",\"params\":{" + params + "}}");
        // getNextStartedActivity removes the oldest recorded intent, so each call takes the intent
        // its action started, or null when none was started.
        return shadowOf(host).getNextStartedActivity();
    }

    private static void opens(Class<?> screen, Intent intent) {
        // Fails with the expected class name when nothing started, instead of a
        // NullPointerException on getComponent.
        assertNotNull("no screen opened, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, String> bannerMap(Intent intent, String key) {
        // Some params travel as a serialized HashMap extra; the unchecked cast reads it back under
        // the given key, banner_map or params_map.
        return (HashMap<String, String>) intent.getSerializableExtra(key);
    }

    @Test
    public void productScreens() {
        // Product id, SKN and seckill flag each land in the extra names the detail screen reads,
        // ProductID and ProductSKN, not the JSON names.
        Intent detail = go("go.productDetail", "\"product_id\":\"1001\",\"product_skn\":\"51001\",\"is_seckill\":\"Y\"");
        opens(ProductDetailActivity.class, detail);
        assertEquals("1001", detail.getStringExtra("ProductID"));
        assertEquals("51001", detail.getStringExtra("ProductSKN"));
        assertEquals("Y", detail.getStringExtra("is_seckill"));
        opens(ProductDetailActivity.class, go("go.comm.productDetail", "\"product_skn\":\"51002\""));

        // The limit-purchase cases run signed in; with lp the limit detail opens keyed by
        // limit_product_code, without it the restricted channel main screen opens.
        ShopLogin.signIn("8001");
        Intent limit = go("go.limitpurchase", "\"lp\":\"LP1\"");
        opens(LimitProductDetailActivity.class, limit);
        assertEquals("LP1", limit.getStringExtra("limit_product_code"));
        opens(RestrictedChannelMainActivity.class, go("go.limitpurchase", "\"x\":\"1\""));
    }

    @Test
    public void mainTabs() {
        // All main tabs open the same container, with the tab chosen by an int extra: 4 under
        // to_mine here, and 3 under to_guang taken from the id param below.
        Intent mine = go("go.mine", "");
        opens(NewTabMainContainerActivity.class, mine);
        assertEquals(4, mine.getIntExtra("to_mine", -1));
        Intent guang = go("go.guangchannel", "\"id\":\"3\"");
        opens(NewTabMainContainerActivity.class, guang);
        assertEquals(3, guang.getIntExtra("to_guang", -1));
        // The guang jump also carries a banner map whose index is "0".
        assertEquals("0", bannerMap(guang, "banner_map").get("index"));
        Intent attention = go("go.attention", "\"actiontype\":\"2\"");
        assertEquals(2, attention.getIntExtra("to_attention", -1));
        // go.home with a channel opens the container and also stores the channel in AppConfig,
        // which is why setUp saves it; without a channel nothing starts.
        opens(NewTabMainContainerActivity.class, go("go.home", "\"channel\":\"2\""));
        assertEquals("2", AppConfig.getPlusChannel());
        assertNull("go.home without a channel stays", go("go.home", "\"x\":\"1\""));
    }

    @Test
    public void productLists() {
        // go.list picks its screen from the params: actiontype 1 opens the category list,
        // actiontype 2 with a promotion the promotion list, and a query without actiontype opens
        // search.
        Intent list = go("go.list", "\"actiontype\":\"1\",\"title\":\"T\",\"msort\":\"1\",\"misort\":\"12\",\"gender\":\"1,3\"");
        opens(CategoryDetailListActivity.class, list);
        assertEquals("12", list.getStringExtra("misort"));
        assertEquals("T", list.getStringExtra("title"));
        opens(PromotionListActivity.class, go("go.list", "\"actiontype\":\"2\",\"promotion\":\"9\""));
        Intent search = go("go.list", "\"query\":\"shirt\",\"shop_id\":\"3\"");
        opens(SearchResultActivity.class, search);
        // The search screen learns it came from an action through an extra whose value equals its
        // key, together with search_type_where 2; the query goes into the banner map.
        assertEquals("action_flag", search.getStringExtra("action_flag"));
        assertEquals(2, search.getIntExtra("search_type_where", 0));
        assertEquals("shirt", bannerMap(search, "banner_map").get("query"));
        Intent pool = go("go.poollist", "\"filter_poolId\":\"7\"");
        opens(SearchResultActivity.class, pool);
        assertEquals("action_pool_list", pool.getStringExtra("action_pool_list"));

        // go.brand branches on jumptoshop: N opens the brand list keyed by brand_id, and Y opens
        // the store home keyed by shop_id.
        Intent brand = go("go.brand", "\"brand_id\":\"12\",\"shop_id\":\"3\",\"jumptoshop\":\"N\"");
        opens(BrandDetailListActivity.class, brand);
        assertEquals("12", brand.getStringExtra("brandId"));
        Intent store = go("go.brand", "\"shop_id\":\"3\",\"jumptoshop\":\"Y\"");
        opens(BrandStoreHomeActivity.class, store);
        assertEquals("3", store.getStringExtra("brandstore_shop_id"));
        opens(BrandStoreHomeActivity.class, go("go.shop", "\"shop_id\":\"3\""));
        // go.shop with a template type opens the base-model store screen instead of the store
        // home.
        Intent model = go("go.shop", "\"shop_id\":\"4\",\"shop_name\":\"S\",\"shop_template_type\":\"1\"");
        opens(BrandStoreBaseModelActivity.class, model);
        assertEquals("S", model.getStringExtra("shop_name"));

        Intent subject = go("go.discountmarketpro", "\"id\":\"5\",\"product_pool\":\"6\",\"title\":\"Sub\"");
        opens(SpecialSubjectDetailListActivity.class, subject);
        // The numeric id and product_pool arrive as int extras, 5 and 6, while the title stays a
        // string.
        assertEquals(5, subject.getIntExtra("activityId", 0));
        assertEquals(6, subject.getIntExtra("productPool", 0));
        assertEquals("Sub", subject.getStringExtra("activityTitle"));
        assertEquals("2", go("go.discountmarket", "\"channel\":\"2\"").getStringExtra("channel"));
        opens(VipDetailListActivity.class, go("go.vippro", "\"gender\":\"1\""));
        Intent shortSize = go("go.shortsize", "\"type\":\"1\",\"channel\":\"2\"");
        opens(ShortInSizeActivity.class, shortSize);
        assertEquals("1", shortSize.getStringExtra("type"));
        opens(InstalmentListActivity.class, go("go.instalmentlist", "\"gender\":\"2\""));
        Intent outlet = go("go.outletactivity", "\"activity_id\":\"88\"");
        opens(OutletDetailActivity.class, outlet);
        assertEquals("88", outlet.getStringExtra("outlet_id"));
        Intent outletHome = go("go.newoutlet", "\"channel\":\"1\"");
        opens(OutLetHomeActivity.class, outletHome);
        // For the outlet home and the sub-channel, params are passed whole in the params_map extra
        // rather than as separate extras.
        assertEquals("1", bannerMap(outletHome, "params_map").get("channel"));
        Intent sub = go("go.subchannel", "\"content_code\":\"c1\"");
        opens(SecLvChanActivity.class, sub);
        assertEquals("c1", bannerMap(sub, "params_map").get("content_code"));
        opens(SaleActivity.class, go("go.sale", "\"channel\":\"1\""));
        opens(HotSaleActivity.class, go("go.top100", "\"channel\":\"1\""));
        opens(NewProductActivity.class, go("go.new", "\"channel\":\"1\""));
        // go.activitytemplate maps type 0 and type 1 to two different screens; type 2 starts
        // nothing.
        opens(PromotionActivity.class, go("go.activitytemplate", "\"type\":\"0\""));
        opens(NewExclusiveActivity.class, go("go.activitytemplate", "\"type\":\"1\""));
        assertNull("another template type opens no screen", go("go.activitytemplate", "\"type\":\"2\""));
        Intent couponGoods = go("go.couponProductList", "\"coupon_id\":\"C1\",\"coupon_title\":\"10 off\"");
        opens(CouponProductActivity.class, couponGoods);
        assertEquals("C1", couponGoods.getStringExtra("coupon_id"));
        // coupon_code is absent from the params, yet the extra is an empty string rather than
        // null.
        assertEquals("", couponGoods.getStringExtra("coupon_code"));
        Intent global = go("go.globalpurchase", "\"brand\":\"9\",\"title\":\"G\"");
        opens(GlobalGoodsListActivity.class, global);
        assertEquals("9", global.getStringExtra("brandId"));
        // go.globalpurchase with a brand opens the goods list keyed by brandId; without one it
        // opens the global shop home.
        opens(GlobalShopActivity.class, go("go.globalpurchase", "\"x\":\"1\""));
        opens(StarBrandActivity.class, go("go.star", ""));
        // go.plus sets go_star to go_plus; go.blkbrandcategory passes actiontype 2 on as
        // actionType, while actiontype 1 opens the container.
        assertEquals("go_plus", go("go.plus", "").getStringExtra("go_star"));
        assertEquals("2", go("go.blkbrandcategory", "\"actiontype\":\"2\"").getStringExtra("actionType"));
        opens(BLKContainerActivity.class, go("go.blkbrandcategory", "\"actiontype\":\"1\""));
        opens(RNGoodsRecommondListActivity.class, go("go.findgoodgoods", "\"x\":\"1\""));
        opens(YohoodHomeActivity.class, go("go.newyohood", ""));
    }

    @Test
    public void webPages() {
        // A plain go.h5 opens the label screen with the url in its banner map and whereFrom set to
        // h5; type 1 and type 9 pick the content screen and the bundle promotion screen instead.
        Intent h5 = go("go.h5", "\"url\":\"http://m.shop.example/a.html\"");
        opens(StrollLabelActivity.class, h5);
        assertEquals("http://m.shop.example/a.html", bannerMap(h5, "banner_map").get("url"));
        assertEquals("h5", h5.getStringExtra(ListConstants.SourceKeys.whereFrom));
        opens(StrollContentActivity.class, go("go.h5", "\"type\":\"1\",\"id\":\"5\""));
        opens(PackPromotionNewActivity.class, go("go.h5", "\"type\":\"9\",\"bundle_id\":\"1\""));
        // go.comm.h5 stores its own action name in the banner map under the key actoin.
        assertEquals("go.comm.h5", bannerMap(go("go.comm.h5", "\"url\":\"u\""), "banner_map").get("actoin"));
        Intent activity = go("go.activity", "\"act_id\":\"3\",\"link\":\"http://m.shop.example/act\"");
        opens(UrlActivity.class, activity);
        assertEquals("3", activity.getStringExtra("act_id"));
        assertEquals("http://m.shop.example/act", activity.getStringExtra("link"));
        Intent protocol = go("go.instalmentProtocol", "\"protocolUrl\":\"http://m.shop.example/p\"");
        opens(StrollLabelActivity.class, protocol);
        assertEquals("http://m.shop.example/p", bannerMap(protocol, "banner_map").get("url"));
        Intent help = go("go.aboutHelp", "\"helpTitle\":\"Help\",\"helpUrl\":\"http://m.shop.example/help\"");
        opens(HelpInfoActivity.class, help);
        assertEquals("Help", help.getStringExtra("helpTitle"));
        assertEquals("http://m.shop.example/help", help.getStringExtra("helpUrl"));
        // go.aboutWebDetail reuses the help screen, mapping title and url onto the helpTitle and
        // helpUrl extras.
        Intent helpInfo = go("go.aboutWebDetail", "\"title\":\"Ship\",\"url\":\"http://m.shop.example/ship\"");
        opens(HelpInfoActivity.class, helpInfo);
        assertEquals("Ship", helpInfo.getStringExtra("helpTitle"));
        opens(RNRecommondActivity.class, go("go.appRecommond", "\"helpTitle\":\"R\""));
        opens(RNAboutUsActivity.class, go("go.mineabout", ""));
        Intent coupons = go("go.couponCenter", "\"param\":\"cc\"");
        opens(RNCouponsActivity.class, coupons);
        assertEquals("cc", bannerMap(coupons, "banner_map").get("param"));
        // Room and video ids are parsed into int extras, 12 and 34.
        Intent live = go("go.videolive", "\"room\":\"12\"");
        opens(LiveVideoActivity.class, live);
        assertEquals(12, live.getIntExtra("PARAM_ROOM_ID", 0));
        assertEquals(34, go("go.videoreplay", "\"videoid\":\"34\"").getIntExtra("PARAM_VIDEO_ID", 0));
    }

    @Test
    public void mineScreensSignedIn() {
        // Signed in first so the guarded actions below open their screens rather than the login.
        ShopLogin.signIn("8001");
        opens(CouponActivity.class, go("go.coupon", ""));
        opens(BrandFavActivity.class, go("go.fav", "\"favType\":\"1\""));
        opens(BrowseHistoryActivity.class, go("go.browserhistory", ""));
        Intent orders = go("go.myorder", "\"index\":\"2\"");
        opens(OrderListActivity.class, orders);
        // The index param becomes selectNumExtra: "2" gives 2, and a non-numeric "x" gives 0
        // rather than the -1 default, so the parse falls back to 0; go.order fills the same extra.
        assertEquals(2, orders.getIntExtra(OrderListActivity.selectNumExtra, -1));
        assertEquals(0, go("go.order", "\"index\":\"x\"").getIntExtra(OrderListActivity.selectNumExtra, -1));
        Intent order = go("go.orderDetail", "\"orderCode\":\"1600001\"");
        opens(OrderDetailActivity.class, order);
        assertEquals("1600001", order.getStringExtra("order_code"));
        Intent logistics = go("go.logisticsDetail", "\"orderCode\":\"1600001\",\"productSKN\":\"51001\"");
        opens(LogisticsInfoActivity.class, logistics);
        assertEquals("1600001", logistics.getStringExtra(LogisticsInfoActivity.ORDER_CODE_EXTRA));
        assertEquals("1600001", go("go.shareOrder", "\"orderCode\":\"1600001\"").getStringExtra("order_code"));
        opens(ShareOrderEvaluateListActivity.class, go("go.showgoods", ""));
        opens(MyShareOrderActivity.class, go("go.minesharelist", ""));
        opens(TotalYohoCoinActivity.class, go("go.yohocoin", ""));
        Intent refund = go("go.refundorderdetail", "\"id\":\"77\"");
        opens(ReturnsStatusActivity.class, refund);
        assertEquals("77", refund.getStringExtra("order_code"));
        // Refund detail sets order_tyle to 1; change order detail carries its id as order_code in
        // the same way.
        assertEquals(1, refund.getIntExtra("order_tyle", 0));
        assertEquals("78", go("go.changeorderdetail", "\"id\":\"78\"").getStringExtra("order_code"));
        opens(ReturnChangeActivity.class, go("go.orderService", "\"x\":\"1\""));
        opens(ReceiveBirthdayCouponsActivity.class, go("go.birthCoupons", ""));
        Intent messages = go("go.messageList", "\"id\":\"2\",\"name\":\"Logistics\"");
        opens(RNMessageListActivity.class, messages);
        assertEquals(2, messages.getIntExtra("listId", 0));
        assertEquals("Logistics", messages.getStringExtra("listName"));
        Intent bill = go("go.memberbill", "\"mine_memberbill_title\":\"B\",\"mine_memberbill_url\":\"u\"");
        opens(MemberBillActivity.class, bill);
        assertEquals("u", bill.getStringExtra("mine_memberbill_url"));
        opens(RNMessageActivity.class, go("go.messagehome", ""));
        opens(StrollLabelActivity.class, go("go.mineactivity", "\"url\":\"u\""));
        opens(StrollSaveActivity.class, go("go.mineguang", ""));
        opens(MineInfoActivity.class, go("go.mineinfo", ""));
        opens(MineRestrictionCodeActivity.class, go("go.minerestrictioncode", ""));
        opens(RedenvelopesDetailsActivity.class, go("go.mineredenvelop", ""));
        opens(ServiceAndFeedbackHomeActivity.class, go("go.sfhome", ""));
        opens(SettingActivity.class, go("go.setting", ""));
        Intent student = go("go.studenthome", "");
        opens(StrollLabelActivity.class, student);
        // go.studenthome opens a label web screen whose banner map has isReceivedTitle set to "1".
        assertEquals("1", bannerMap(student, "banner_map").get("isReceivedTitle"));
        opens(NewMemberShipLevelActivity.class, go("go.vipInfo", ""));
        opens(SignInActivity.class, go("go.signin", ""));
        // go.associatephone passes certification as change_num_or_bind.
        assertEquals("certification", go("go.associatephone", "").getStringExtra("change_num_or_bind"));
        opens(GlobalOrderListActivity.class, go("go.globalorderlist", ""));
        Intent paid = go("go.paySuccess", "\"orderCode\":\"1600001\",\"orderAmount\":\"99.00\"");
        opens(PaymentDoneActivity.class, paid);
        assertEquals("1600001", paid.getStringExtra("order_code"));
        assertEquals("99.00", paid.getStringExtra("order_amount"));
        opens(ShoppingcartActivityOld.class, go("go.shopcart", "\"islogin\":\"Y\""));
        opens(InstalmentWebActivity.class, go("go.myInstalment", ""));
        Intent bound = go("go.bindCardResult", "\"status\":\"1\",\"name\":\"Bank\"");
        opens(InstalmentBindCardResultActivity.class, bound);
        assertEquals("Bank", bound.getStringExtra("name"));
    }

    @Test
    public void instalmentScreensWithTheRnSwitchOn() {
        ShopLogin.signIn("8001");
        // With the switch on, these instalment actions route to the RN screen; switchesOff turns
        // it back off.
        RnSwitchConfig.rnInstallment = true;
        // Each pair is an action and the page type expected in the banner map; several actions
        // share a page, for example go.instalmentStatus and go.instalmentActivated both give
        // installStatus.
        String[][] pages = {{"go.myInstalment", "installmentHome"}, {"go.instalmentOpen", "openInstall"},
                {"go.instalmentStatus", "installStatus"}, {"go.instalmentActivated", "installStatus"},
                {"go.instalmentAccount", "installAccount"}, {"go.instalmentMyCard", "installMyCard"},
                {"go.instalmentMyCardDetail", "installMyCardDetail"}, {"go.instalmentMyCardAdd", "installMyCardAdd"},
                {"go.instalmentMyCardList", "installMyCard"}, {"go.relieveCardSuccess", "installMyCard"},
                {"go.instalmentMyOrder", "installMyOrder"}, {"go.instalmentMyOrderDetail", "installMyOrderDetail"},
                {"go.instalmentRepayList", "repayList"}, {"go.instalmentRepayRecordList", "repayRecordList"},
                {"go.instalmentRepayRecordDetail", "repayDetail"}};
        for (String[] page : pages) {
            Intent intent = go(page[0], "\"orderCode\":\"1600001\"");
            opens(RNInstallmentActivity.class, intent);
            // The action name is the assertion message, so a failing row says which action broke.
            assertEquals(page[0], page[1], bannerMap(intent, "banner_map").get("type"));
            // The orderCode param is copied into the same banner map for every page.
            assertEquals("1600001", bannerMap(intent, "banner_map").get("orderCode"));
        }
    }

    @Test
    public void instalmentOrderScreensWithTheRnSwitchOffOpenNothing() {
        ShopLogin.signIn("8001");
        // With the switch left off, the two instalment order actions start nothing.
        assertNull(go("go.instalmentMyOrder", "\"orderCode\":\"1600001\""));
        assertNull(go("go.instalmentMyOrderDetail", "\"orderCode\":\"1600001\""));
    }

    @Test
    public void signedOutTheLoginOpensAndKeepsTheScreenForAfter() {
        // Logs out so the guarded actions fall back to the login screen.
        AppConfig.logout(host);
        String[][] guarded = {{"go.coupon", CouponActivity.class.getName()},
                {"go.orderDetail", OrderDetailActivity.class.getName()},
                {"go.messageList", RNMessageListActivity.class.getName()},
                {"go.yohocoin", TotalYohoCoinActivity.class.getName()},
                {"go.signin", SignInActivity.class.getName()}};
        for (String[] action : guarded) {
            // Removed before each action so the intent read below is the one this action stored.
            YohoBuyApplicationLike.mHashMap.remove("intentLogin");
            opens(LoginAndRegisterActivity.class, go(action[0], "\"orderCode\":\"1\""));
            Intent after = (Intent) YohoBuyApplicationLike.mHashMap.get("intentLogin");
            // The stored intent names the screen the action would have opened, kept for after
            // login.
            assertEquals(action[0], action[1], after.getComponent().getClassName());
        }
        YohoBuyApplicationLike.mHashMap.remove("intentLogin");
        // go.weblogin also goes through the login; what it stores is a label web screen carrying
        // its own action name in the action extra.
        opens(LoginAndRegisterActivity.class, go("go.weblogin", "\"url\":\"http://m.shop.example/w\""));
        Intent web = (Intent) YohoBuyApplicationLike.mHashMap.get("intentLogin");
        assertEquals(StrollLabelActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("go.weblogin", web.getStringExtra("action"));
    }

    @Test
    public void actionsWithoutAScreen() {
        // go.copy starts no screen: it puts the text on the clipboard and shows a dialog,
        // presumably with the message.
        assertNull(go("go.copy", "\"text\":\"#code#\",\"message\":\"Copied\""));
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("#code#", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unknownOrMalformedActionsOpenNothing() {
        // An unknown action name starts nothing.
        assertNull(go("go.nosuchpage", "\"id\":\"1\""));
        // A plain address, an empty string and an address with the marker twice each start
        // nothing; the single null check below covers all three because nothing was queued.
        ActionIntentUtil.getInstance().openAction(host, "http://m.shop.example/plain.html");
        ActionIntentUtil.getInstance().openAction(host, "");
        ActionIntentUtil.getInstance().openAction(host, "a?yohobuy={\"action\":\"go.mine\"}?yohobuy={}");
        assertNull(shadowOf(host).getNextStartedActivity());
        // A full-width equals sign is read as the marker.
        opens(NewTabMainContainerActivity.class, nextAfter("a?yohobuy\uFF1D{\"action\":\"go.mine\"}"));
        // createAction returns null when the JSON has no action member.
        assertNull(ActionIntentUtil.getInstance().createAction(host, "a?yohobuy={\"params\":{}}"));
    }

    /**
     * Same as go but takes a raw address, for cases not built from an action and params.
     */
    private Intent nextAfter(String url) {
        ActionIntentUtil.getInstance().openAction(host, url);
        return shadowOf(host).getNextStartedActivity();
    }
}
