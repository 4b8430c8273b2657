package com.prirator.yohobuy.product.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

/**
 * The promotion list: a product detail's promotion row lists the stand-in's promotions of the
 * product, and one opens the promotion's goods with their prices; the price tab ranks the cheapest
 * first and, tapped again, the dearest; a promotion without goods shows the no-data view, an
 * error reply (a promotion the stand-in does not know) the error view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class PromotionListActivityTest {

    @Before
    public void seed() throws Exception {
        ShopServer.start().reset();
        ProductDetailActivityTest.plainHttp();
    }

    @Test
    public void productDetailPromotionRowOpensThePromotionGoods() throws Exception {
        Activity detail = ProductDetailActivityTest.openLoaded("1001", "51001", "Pine Logo Tee");
        View row = detail.findViewById(R.id.promotion_coupon_bundle_layout);
        TextView title = (TextView) detail.findViewById(R.id.coupon_bundle_text);
        assertTrue(title.getText().toString(), ProductDetailActivityTest.until(
                () -> row.isShown() && "Pine and Stone: 10% off two".equals(title.getText().toString())));
        row.performClick();
        Launcher.idle(Duration.ofMillis(300));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.promotionListView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PromotionListActivity.class.getName(), next.getComponent().getClassName());

        Activity promotion = Robolectric.buildActivity(PromotionListActivity.class, next).setup().get();
        assertTrue(ProductDetailActivityTest.until(() -> ProductDetailActivityTest.tree(promotion).contains("Stone Runner")));
        View item = (View) ProductDetailActivityTest.withText(promotion.getWindow().getDecorView(), "Stone Runner").getParent();
        assertEquals("￥479.00", ((TextView) item.findViewById(R.id.tv_sales_price)).getText().toString());
        assertEquals("￥599.00", ((TextView) item.findViewById(R.id.tv_market_price)).getText().toString());
        assertEquals("Pine and Stone: 10% off two", ((TextView) promotion.findViewById(R.id.tv_promotion_subtitle)).getText().toString());
        // Only the promotion's goods.
        assertNull(ProductDetailActivityTest.withText(promotion.getWindow().getDecorView(), "Harbor Rain Coat"));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void thePriceTabRanksTheCheapestFirstAndTappedAgainTheDearest() throws Exception {
        Activity promotion = open("51");
        View prices = tab(promotion, 2);
        assertTrue(ProductDetailActivityTest.until(() -> names(prices).size() == 3));
        assertEquals(Arrays.asList("Pine Logo Tee", "Stone Runner", "Pine Down Jacket"), names(prices));

        TabLayout tabs = promotion.findViewById(R.id.promotion_table_layout);
        tabs.getTabAt(2).select();
        tabs.getTabAt(2).select();
        assertTrue(ProductDetailActivityTest.until(() -> names(prices).get(0).equals("Pine Down Jacket")));
        assertEquals(Arrays.asList("Pine Down Jacket", "Stone Runner", "Pine Logo Tee"), names(prices));
    }

    @Test
    public void aPromotionWithoutGoodsShowsNoDataAndAnErrorReplyTheError() throws Exception {
        ShopServer.start().state().find("promotions", "id", "51").getJSONArray("products").clear();
        Activity empty = open("51");
        View status = tab(empty, 0).findViewById(R.id.statusRecyclerView);
        assertTrue(ProductDetailActivityTest.until(() -> shown(status, R.id.no_data_layout)));
        assertTrue(names(tab(empty, 0)).isEmpty());

        Activity failed = open("99");
        View error = tab(failed, 0).findViewById(R.id.statusRecyclerView);
        assertTrue(Launcher.viewTree(error), ProductDetailActivityTest.until(() -> shown(error, R.id.error_layout)));
    }

    private static boolean shown(View status, int id) {
        View view = status.findViewById(id);
        return view != null && view.isShown();
    }

    /** The list as the product detail's promotion dialog opens it. */
    private static Activity open(String promotionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionListActivity.class)
                .putExtra("promotion_id", promotionId).putExtra("PromotionType", "Pine and Stone: 10% off two");
        return Robolectric.buildActivity(PromotionListActivity.class, intent).setup().get();
    }

    /** The root view of the list tab of {@code index} (0 default, 1 new, 2 price, 3 discount). */
    private static View tab(Activity promotion, int index) {
        ViewPager pager = promotion.findViewById(R.id.promotion_viewpager);
        return ((BaseFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index)).rootView;
    }

    /** The product names a tab's list shows, in its order. */
    private static List<String> names(View root) {
        List<String> names = new ArrayList<>();
        if (root instanceof TextView && root.getId() == R.id.tv_product_name) {
            names.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                names.addAll(names(((ViewGroup) root).getChildAt(i)));
            }
        }
        return names;
    }
}
