package com.prirator.yohobuy.coupon;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.prirator.R;
import com.prirator.yohobuy.coupon.ui.CouponActivity;
import com.prirator.yohobuy.coupon.ui.OrderSelectCouponActivity;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

import static com.prirator.yohobuy.mine.MineTabTest.next;
import static com.prirator.yohobuy.mine.MineTabTest.openMineTab;
import static com.prirator.yohobuy.mine.MineTabTest.waitForText;
import static com.prirator.yohobuy.mine.MineTabTest.waitForToast;

/** The mine tab's coupons: the tabs list the account's coupons by state; a coupon code adds one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class CouponsFromMineTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @Test
    public void couponCodeAddsACoupon() throws Exception {
        Activity main = openMineTab();
        waitForText(main, R.id.mine_favorite_brand_num, "1");
        main.findViewById(R.id.mine_coupon_item).performClick();
        Activity coupons = next(main);
        assertEquals(CouponActivity.class, coupons.getClass());
        waitForText(coupons, "50 off over 300");

        coupons.findViewById(R.id.btn_select_coupon).performClick();
        Activity exchange = next(coupons);
        assertEquals(OrderSelectCouponActivity.class, exchange.getClass());
        ((EditText) exchange.findViewById(R.id.order_select_coupon_code)).setText("PINE20");
        exchange.findViewById(R.id.order_select_coupon_exchange).performClick();
        waitForText(coupons, "20 off over 100");
        assertEquals(3, ShopServer.start().state().where("coupons", "uid", "8001").size());
    }

    @Test
    public void usedTabAndWrongCode() throws Exception {
        Activity main = openMineTab();
        waitForText(main, R.id.mine_favorite_brand_num, "1");
        main.findViewById(R.id.mine_coupon_item).performClick();
        Activity coupons = next(main);
        waitForText(coupons, "50 off over 300");
        coupons.findViewById(R.id.rb_received_coupon).performClick();
        assertEquals(1, ((ViewPager) coupons.findViewById(R.id.coupon_pager)).getCurrentItem());
        waitForText(coupons, "10 off");

        coupons.findViewById(R.id.btn_select_coupon).performClick();
        Activity exchange = next(coupons);
        exchange.findViewById(R.id.order_select_coupon_exchange).performClick();
        waitForToast(exchange.getString(R.string.order_select_coupon_code_hint));
        ((EditText) exchange.findViewById(R.id.order_select_coupon_code)).setText("NOPE");
        exchange.findViewById(R.id.order_select_coupon_exchange).performClick();
        waitForToast("NOPE is not valid");
        assertEquals(2, ShopServer.start().state().where("coupons", "uid", "8001").size());
    }
}
