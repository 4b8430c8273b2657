/*
 * Signs accounts in through ShopLogin and builds the channel or reminders screen with Robolectric.
 * It then polls until the server's replies have been drawn. Group headers are checked against each
 * sale's saleTime, read back from the server state and formatted as the screen shows it. The same
 * static mHashMap that other screens use holds the intent parked while the user signs in.
 */
package com.prirator.yohobuy.sale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.mine.MineTabTest;
import com.prirator.yohobuy.restrictedchannel.ui.MyRemindActivity;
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

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import shopserver.ShopServer;

/**
 * My reminders: the restricted channel's remind entry opens MyRemindActivity, which lists the
 * account's reminded limited sales in groups of equal sale time, each under its time; an account
 * without reminders sees the empty view, whose button opens the channel; signed out, the entry
 * asks for a sign-in and parks the reminders screen for after it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class MyRemindTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @Test
    public void theRemindEntryListsTheRemindersGroupedBySaleTime() throws Exception {
        // Account 8001 has reminders on two sales with different sale times; 8002, used below, has
        // none.
        ShopLogin.signIn("8001");
        Activity channel = Robolectric.buildActivity(RestrictedChannelMainActivity.class).setup().get();
        // The channel must finish loading before its remind entry is tapped.
        SaleScreensTest.waitForText(channel, "Stone Runner");
        Launcher.tap(channel, R.id.rl_limit_channel_remind);
        Activity remind = MineTabTest.next(channel);
        assertEquals(MyRemindActivity.class, remind.getClass());

        SaleScreensTest.waitForText(remind, "Stone Runner");
        ViewGroup groups = remind.findViewById(R.id.list_container);
        // One group per distinct sale time: two sales, two groups.
        assertEquals(2, groups.getChildCount());
        // The sale that is on comes first, then the one two days ahead, each under its own time.
        String[][] expected = {{"601", "Pine Down Jacket", "¥899.00"}, {"602", "Stone Runner", "¥599.00"}};
        for (int i = 0; i < expected.length; i++) {
            View group = groups.getChildAt(i);
            // saleTime is kept in seconds, hence the multiplication by 1000 for the millisecond
            // Date below.
            long saleTime = ShopServer.start().state().find("limitSales", "id", expected[i][0]).getLongValue("saleTime");
            TextView time = group.findViewById(R.id.time);
            // The header is scrolled on screen first because Launcher.shown only finds text that
            // is visible.
            Launcher.scrollTo(time);
            // The header must be this group's own R.id.time view, not some other view that happens
            // to hold the same text.
            assertEquals(time, Launcher.shown(group, new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(saleTime * 1000))));
            // The name's parent is the goods row, so the price is looked up inside the same row as
            // the name.
            View row = (View) SaleScreensTest.find(group, expected[i][1]).getParent();
            TextView price = row.findViewById(R.id.tv_prouct_price);
            Launcher.scrollTo(price);
            // The view tree is the failure message, so a mismatch shows what the group actually
            // drew.
            assertEquals(Launcher.viewTree(group), price, Launcher.shown(row, expected[i][2]));
        }
        // With groups present, the empty view stays GONE.
        assertEquals(View.GONE, remind.findViewById(R.id.my_remind_activity_041a).getVisibility());
    }

    @Test
    public void noRemindersShowTheEmptyViewWhoseButtonOpensTheChannel() throws Exception {
        ShopLogin.signIn("8002");
        // Built directly, without the channel, since only the empty state is under test.
        Activity remind = Robolectric.buildActivity(MyRemindActivity.class).setup().get();
        View empty = remind.findViewById(R.id.my_remind_activity_041a);
        // The loop polls for up to 10 s. The sleep lets the background reply arrive, and idling
        // runs the main looper so the view change is applied.
        for (long end = System.currentTimeMillis() + 10000; empty.getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            Launcher.idle(Duration.ofMillis(100));
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        // No sale times means no groups at all.
        assertEquals(0, ((ViewGroup) remind.findViewById(R.id.list_container)).getChildCount());
        Launcher.tap(remind, R.id.btn_remind);
        assertEquals(RestrictedChannelMainActivity.class.getName(),
                shadowOf(remind).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutTheRemindEntryAsksForASignIn() throws Exception {
        // No ShopLogin.signIn here, so the tap on the entry meets a signed-out account.
        Activity channel = Robolectric.buildActivity(RestrictedChannelMainActivity.class).setup().get();
        SaleScreensTest.waitForText(channel, "Stone Runner");
        Launcher.tap(channel, R.id.rl_limit_channel_remind);
        assertEquals(LoginAndRegisterActivity.class.getName(),
                shadowOf(channel).getNextStartedActivity().getComponent().getClassName());
        // The parked reminders intent is read back from mHashMap under the key "intentLogin".
        assertEquals(MyRemindActivity.class.getName(),
                ((Intent) YohoBuyApplicationLike.mHashMap.get("intentLogin")).getComponent().getClassName());
    }
}
