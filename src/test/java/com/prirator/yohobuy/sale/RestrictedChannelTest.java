package com.prirator.yohobuy.sale;

import static com.prirator.yohobuy.mine.MessagesTest.longPress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.mine.MineTabTest;
import com.prirator.yohobuy.mine.ui.OrderListActivityTest;
import com.prirator.yohobuy.restrictedchannel.ui.MineRestrictionCodeActivity;
import com.prirator.yohobuy.restrictedchannel.ui.RestrictedChannelMainActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import shopserver.ShopServer;
import unnamed.ActionIntentUtil;

/**
 * Restricted channel: a banner's go.limitpurchase opens the channel, whose hot page lists the
 * limited sale that is on now with its price, and whose upcoming and already pages list the one
 * not yet on sale and the one that has ended, as the stand-in's clock says; the mine page's limit
 * codes list the valid code and, under their label, the one whose sale has ended, marked so, and
 * removing that one removes it from the stand-in.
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
        SaleScreensTest.waitForText(channel, "Stone Runner");
        // each tab's page shows its sale and none of the others'
        int[] tabs = {R.id.rl_limit_channel_tab_hot, R.id.rl_limit_channel_tab_upcoming, R.id.rl_limit_channel_tab_already};
        String[] pages = {"Pine Down Jacket", "Stone Runner", "Harbor Rain Coat"};
        for (int i = 0; i < pages.length; i++) {
            Launcher.tap(channel, tabs[i]);
            OrderListActivityTest.frames(channel);
            String shown = OrderListActivityTest.read(channel);
            for (int j = 0; j < pages.length; j++) {
                assertEquals(pages[j] + " on page " + i + ":\n" + shown, i == j, shown.contains("\"" + pages[j] + "\""));
            }
        }
    }

    @Test
    public void theMinePageListsTheLimitCodesAndAnInvalidOneIsRemoved() throws Exception {
        com.prirator.AppConfig.clearLoginState();
        ShopLogin.signIn("8001");
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        Launcher.tap(main, R.id.tab_main_mine);
        OrderListActivityTest.until(() -> main.findViewById(R.id.mine_restriction_item) != null);
        OrderListActivityTest.tap(main.findViewById(R.id.mine_restriction_item));
        Activity codes = MineTabTest.next(main);
        assertEquals(MineRestrictionCodeActivity.class, codes.getClass());
        SaleScreensTest.waitForText(codes, "LC601A");
        // The spacer header, the valid code, the separator and the code whose sale has ended.
        ListView list = codes.findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getCount());
        Launcher.idle(Duration.ofMillis(100));
        for (int i = 0; i < 10 && list.getLastVisiblePosition() < 3; i++) {
            Launcher.swipe(list, 0, -list.getHeight() / 3);
        }
        View ended = list.getChildAt(3 - list.getFirstVisiblePosition());
        Launcher.scrollTo(ended);
        assertNotNull(Launcher.viewTree(list), Launcher.shown(ended, "LC603A"));
        // the ended code reads as ended: its status (at the row's foot), and the label row it follows
        Launcher.scrollTo(ended.findViewById(R.id.status));
        ended = list.getChildAt(3 - list.getFirstVisiblePosition());
        assertNotNull(Launcher.shownTree(list), Launcher.shown(ended, codes.getString(R.string.restriction_code_ended)));
        assertNotNull(Launcher.shownTree(list), Launcher.shown(list.getChildAt(2 - list.getFirstVisiblePosition()),
                codes.getString(R.string.restriction_code_ended_label)));
        Launcher.scrollTo(ended);
        longPress(ended);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Launcher.tap(dialog.getWindow().getDecorView(), codes.getString(R.string.btn_confirm));

        for (int i = 0; i < 100 && ShopServer.start().state().find("limitCodes", "code", "LC603A") != null; i++) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        assertNull(ShopServer.start().state().find("limitCodes", "code", "LC603A"));
        assertNotNull(ShopServer.start().state().find("limitCodes", "code", "LC601A"));
        Launcher.idle(Duration.ofMillis(300));
        assertEquals(2, list.getAdapter().getCount());
    }
}
