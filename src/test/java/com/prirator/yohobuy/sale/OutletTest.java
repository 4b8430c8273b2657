package com.prirator.yohobuy.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.mine.ui.OrderListActivityTest;
import com.prirator.yohobuy.outlet.ui.OutLetHomeActivity;
import com.prirator.yohobuy.outlet.ui.OutletDetailActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import shopserver.ShopServer;
import unnamed.ActionIntentUtil;

/**
 * Outlet: a banner's go.newoutlet opens the outlet home with the stand-in's channel tabs and the
 * channel's outlet activities (title, discount, time left); a tapped activity opens its detail with
 * the goods of its product pool at their sale prices; an activity whose time is over shows it is
 * closed and opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class OutletTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @Test
    public void outletBannerOpensTheActivitiesAndATappedOneShowsItsGoods() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        ActionIntentUtil.getInstance().openAction(main,
                "http://m.shop.example?openby:yohobuy={\"action\":\"go.newoutlet\",\"params\":{\"category_id\":\"90\",\"yh_channel\":\"1\"}}");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OutLetHomeActivity.class.getName(), next.getComponent().getClassName());

        Activity outlet = Robolectric.buildActivity(OutLetHomeActivity.class, next).setup().get();
        SaleScreensTest.waitForText(outlet, "Pine Winter Outlet");
        OrderListActivityTest.tap(Launcher.shown(outlet.getWindow().getDecorView(), "Pine Winter Outlet"));
        Intent detailIntent = shadowOf(outlet).getNextStartedActivity();
        assertEquals(OutletDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(OutletDetailActivity.class, detailIntent).setup().get();
        View item = shownItem(SaleScreensTest.waitForText(detail, "Pine Logo Tee"));
        assertNotNull(Launcher.viewTree(item), Launcher.shown(item, "￥149.00"));
        assertNotNull(Launcher.viewTree(item), Launcher.shown(item, "￥199.00"));
        String shown = OrderListActivityTest.read(detail);
        assertTrue(shown, shown.contains("\"Pine Down Jacket\"") && shown.contains("\"7折起 Pine and Stone\""));
        // Only the goods of the activity's pool.
        assertNull(SaleScreensTest.find(detail.getWindow().getDecorView(), "Harbor Stripe Tee"));
    }

    @Test
    public void anEndedOutletActivityOnlySaysSoWhenTapped() throws Exception {
        ShopServer.start().state().find("outlets", "id", "701").put("endIn", -60);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("category_id", "90");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutLetHomeActivity.class)
                .putExtra("params_map", params);
        Activity outlet = Robolectric.buildActivity(OutLetHomeActivity.class, intent).setup().get();
        SaleScreensTest.waitForText(outlet, "Pine Winter Outlet");
        String shown = OrderListActivityTest.read(outlet);
        assertTrue(shown, shown.contains(outlet.getString(R.string.status_snap_up_is_close)));

        OrderListActivityTest.tap(Launcher.shown(outlet.getWindow().getDecorView(), "Pine Winter Outlet"));

        assertNull(shadowOf(outlet).getNextStartedActivity());
    }

    /**
     * The goods card of {@code name} once a finger has swiped its list until the card's price
     * shows (the list binds its cards anew as it loads its next page, so each round looks again).
     */
    private static View shownItem(TextView name) {
        View list = name;
        while (!(list instanceof android.support.v7.widget.RecyclerView)) {
            list = (View) list.getParent();
        }
        for (int i = 0; i < 10; i++) {
            TextView shown = Launcher.shown(list, name.getText().toString());
            View item = shown == null ? null : (View) shown.getParent();
            if (item != null && Launcher.onScreen(item.findViewById(R.id.tv_sales_price)) != null) {
                return item;
            }
            Launcher.swipe(list, 0, -list.getHeight() / 3);
        }
        throw new AssertionError("no swipe shows " + name.getText() + " with its price:\n" + Launcher.viewTree(list));
    }
}
