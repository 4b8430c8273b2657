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
        Launcher.scrollTo(row);
        Launcher.tap(row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.promotionListView);
        Launcher.tap(list.getChildAt(0));
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PromotionListActivity.class.getName(), next.getComponent().getClassName());

        Activity promotion = Robolectric.buildActivity(PromotionListActivity.class, next).setup().get();
        assertTrue(ProductDetailActivityTest.tree(promotion), ProductDetailActivityTest.until(
                () -> ProductDetailActivityTest.withText(tab(promotion, 0), "Pine Logo Tee") != null));
        View name = scrollToText(tab(promotion, 0), "Stone Runner");
        View item = (View) name.getParent();
        assertEquals("￥479.00", shownText(item.findViewById(R.id.tv_sales_price)));
        assertEquals("￥599.00", shownText(item.findViewById(R.id.tv_market_price)));
        assertEquals("Pine and Stone: 10% off two", shownText(promotion.findViewById(R.id.tv_promotion_subtitle)));
        // Only the promotion's goods.
        assertNull(ProductDetailActivityTest.withText(promotion.getWindow().getDecorView(), "Harbor Rain Coat"));
    }

    @Test
    public void thePriceTabRanksTheCheapestFirstAndTappedAgainTheDearest() throws Exception {
        Activity promotion = open("51");
        View prices = tab(promotion, 2);
        TabLayout tabs = promotion.findViewById(R.id.promotion_table_layout);
        View priceTab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(2);
        Launcher.tap(priceTab);
        List<String> cheapest = Arrays.asList("Pine Logo Tee", "Stone Runner", "Pine Down Jacket");
        assertTrue(ProductDetailActivityTest.until(() -> {
            ProductDetailActivityTest.frame(promotion);
            return scrolledNames(prices).equals(cheapest);
        }));

        Launcher.tap(priceTab);
        List<String> dearest = Arrays.asList("Pine Down Jacket", "Stone Runner", "Pine Logo Tee");
        assertTrue(ProductDetailActivityTest.until(() -> scrolledNames(prices).equals(dearest)));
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

    /** The text of {@code view}, which shows on screen. */
    private static String shownText(View view) {
        assertTrue(Launcher.viewTree(view.getRootView()), Launcher.onScreen(view) != null);
        return ((TextView) view).getText().toString();
    }

    /**
     * The product names of a tab's list, in its order, as a finger scrolls it from its top to its
     * end; none while the list hides behind the loading view (a new sort is on its way).
     */
    private static List<String> scrolledNames(View root) {
        View list = root.findViewById(R.id.pull_refresh_recycler_view);
        if (Launcher.onScreen(list) == null) {
            return new ArrayList<>();
        }
        for (int round = 0; round < 10 && ((cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView) list)
                .getRefreshableView().canScrollVertically(-1); round++) {
            Launcher.swipe(list, 0, list.getHeight() / 2);
        }
        List<String> names = new ArrayList<>();
        for (int round = 0; round < 10; round++) {
            for (String name : names(root)) {
                if (!names.contains(name)) {
                    names.add(name);
                }
            }
            if (!((cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView) list).getRefreshableView().canScrollVertically(1)) {
                break;
            }
            Launcher.swipe(list, 0, -list.getHeight() / 2);
        }
        return names;
    }

    /** The text {@code text} of a tab's list, brought on screen as a finger scrolls the list down to it. */
    private static View scrollToText(View root, String text) {
        View list = root.findViewById(R.id.pull_refresh_recycler_view);
        for (int round = 0; round < 10 && ProductDetailActivityTest.withText(root, text) == null; round++) {
            Launcher.swipe(list, 0, -list.getHeight() / 2);
        }
        View found = ProductDetailActivityTest.withText(root, text);
        assertTrue(Launcher.viewTree(root), found != null);
        Launcher.scrollTo(found);
        return found;
    }

    /** The product names a tab's list shows on screen, in its order. */
    private static List<String> names(View root) {
        List<String> names = new ArrayList<>();
        if (root instanceof TextView && root.getId() == R.id.tv_product_name && Launcher.onScreen(root) != null) {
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
