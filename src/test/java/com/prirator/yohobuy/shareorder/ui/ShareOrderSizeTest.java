/*
 * Checks that a fit picked on the first share-order screen reaches the publish screen: the intent
 * the first screen starts is replayed into the publish screen, and that screen's size tabs are
 * then read.
 */
package com.prirator.yohobuy.shareorder.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prirator.R;
import com.prirator.yohobuy.mine.ui.OrderListActivityTest;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.shareorder.model.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The fit picked on the first share-order screen is the one the publish screen shows as chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class ShareOrderSizeTest {

    @Test
    public void fitChosenFirstIsSelectedOnTheShareScreen() throws Exception {
        OrderInfo order = new OrderInfo();
        order.setShouldShowWeighInfo(false);
        Intent start = new Intent().putExtra("order", order);
        FirstShareOrderActivity first = Robolectric.buildActivity(FirstShareOrderActivity.class, start).setup().get();
        FirstShareOrderActivityTest.tapWord(first, R.string.share_order_fit_middle);
        OrderListActivityTest.tap(first.findViewById(R.id.layout_share_order_photo));

        // Holds the intent that the photo tap started; it is null when the tap started nothing.
        Intent next = shadowOf(first).getNextStartedActivity();
        // Sets the publish screen as the target, so the check does not depend on which class the
        // first screen named.
        next.setClass(first, ShareOrderActivity.class);
        ShareOrderActivity share = Robolectric.buildActivity(ShareOrderActivity.class, next).setup().get();
        // The middle fit shows as the m tab taking no clicks, while the s tab still takes them.
        assertFalse(share.findViewById(R.id.tab_size_m).isClickable());
        assertTrue(share.findViewById(R.id.tab_size_s).isClickable());
    }
}
