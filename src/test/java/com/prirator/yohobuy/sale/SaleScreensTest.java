package com.prirator.yohobuy.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.sale.ui.SaleActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import shopserver.ShopServer;
import unnamed.ActionIntentUtil;

/**
 * Sale screens: a home banner's go.sale opens the sale page, which shows the stand-in's goods on
 * sale with their sale and market prices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class SaleScreensTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @Test
    public void saleBannerOpensTheSalePageWithItsGoods() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        ActionIntentUtil.getInstance().openAction(main,
                "http://m.shop.example?openby:yohobuy={\"action\":\"go.sale\",\"params\":{\"channel\":\"1\"}}");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SaleActivity.class.getName(), next.getComponent().getClassName());

        Activity sale = Robolectric.buildActivity(SaleActivity.class, next).setup().get();
        TextView name = waitForText(sale, "Pine Logo Tee");
        View item = (View) name.getParent();
        assertEquals("￥149.00", ((TextView) item.findViewById(R.id.my_favourite_item_sales_price)).getText().toString());
        assertEquals("￥199.00", ((TextView) item.findViewById(R.id.my_favourite_item_market_price)).getText().toString());
        // Only goods on sale: the tee at its full price is not listed.
        assertNull(find(sale.getWindow().getDecorView(), "Harbor Stripe Tee"));
    }

    static TextView waitForText(Activity activity, String text) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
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

    static TextView find(View view, String text) {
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
}
