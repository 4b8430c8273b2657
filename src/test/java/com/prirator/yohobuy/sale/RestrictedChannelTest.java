package com.prirator.yohobuy.sale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.restrictedchannel.ui.RestrictedChannelMainActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;
import unnamed.ActionIntentUtil;

/**
 * Restricted channel: a banner's go.limitpurchase opens the channel, whose hot page lists the
 * limited sale that is on now with its price, and whose upcoming and already pages list the one
 * not yet on sale and the one that has ended, as the stand-in's clock says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class RestrictedChannelTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @Test
    public void limitPurchaseBannerOpensTheChannelWithItsSales() throws Exception {
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        ActionIntentUtil.getInstance().openAction(main,
                "http://m.shop.example?openby:yohobuy={\"action\":\"go.limitpurchase\",\"params\":{}}");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RestrictedChannelMainActivity.class.getName(), next.getComponent().getClassName());

        Activity channel = Robolectric.buildActivity(RestrictedChannelMainActivity.class, next).setup().get();
        View item = (View) SaleScreensTest.waitForText(channel, "Pine Down Jacket").getParent();
        assertEquals("¥899.00", ((TextView) item.findViewById(R.id.price)).getText().toString());
        SaleScreensTest.waitForText(channel, "Harbor Rain Coat");
        ViewGroup pager = (ViewGroup) channel.findViewById(R.id.vp_limit_channel_pager);
        String[] pages = {"Pine Down Jacket", "Stone Runner", "Harbor Rain Coat"};
        for (int i = 0; i < pages.length; i++) {
            for (int j = 0; j < pages.length; j++) {
                TextView found = SaleScreensTest.find(pager.getChildAt(i), pages[j]);
                assertEquals(pages[j] + " on page " + i, i == j, found != null);
            }
        }
    }
}
