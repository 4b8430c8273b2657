package com.prirator.yohobuy.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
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
        tap(SaleScreensTest.waitForText(outlet, "Pine Winter Outlet"));
        Intent detailIntent = shadowOf(outlet).getNextStartedActivity();
        assertEquals(OutletDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        Activity detail = Robolectric.buildActivity(OutletDetailActivity.class, detailIntent).setup().get();
        View item = (View) SaleScreensTest.waitForText(detail, "Pine Logo Tee").getParent();
        assertEquals("￥149.00", ((TextView) item.findViewById(R.id.tv_sales_price)).getText().toString());
        assertEquals("￥199.00", ((TextView) item.findViewById(R.id.tv_market_price)).getText().toString());
        assertNotNull(SaleScreensTest.find(detail.getWindow().getDecorView(), "Pine Down Jacket"));
        assertNotNull(SaleScreensTest.find(detail.getWindow().getDecorView(), "7折起 Pine and Stone"));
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
        TextView title = SaleScreensTest.waitForText(outlet, "Pine Winter Outlet");
        assertNotNull(SaleScreensTest.find(outlet.getWindow().getDecorView(), outlet.getString(R.string.status_snap_up_is_close)));

        tap(title);

        assertNull(shadowOf(outlet).getNextStartedActivity());
    }

    /** Taps the list row that holds {@code view}. */
    private static void tap(View view) {
        View item = view;
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) item.getParent();
        list.performItemClick(item, list.indexOfChild(item), 0);
    }
}
