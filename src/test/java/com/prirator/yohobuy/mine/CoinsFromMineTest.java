/*
 * Walks the signed-in mine tab's coin entry: the total screen shows the account's 300 coins, its
 * help icon opens the change list, and that list holds a single change, the finished order. Each
 * screen comes from MineTabTest.next on the one before it, so the taps must run in this order.
 */
package com.prirator.yohobuy.mine;

import static com.prirator.yohobuy.mine.MineTabTest.next;
import static com.prirator.yohobuy.mine.MineTabTest.openMineTab;
import static com.prirator.yohobuy.mine.MineTabTest.tapInSight;
import static com.prirator.yohobuy.mine.MineTabTest.waitForText;
import static com.prirator.yohobuy.mine.MineTabTest.waitForViewText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.prirator.R;
import com.prirator.yohobuy.mine.ui.TotalYohoCoinActivity;
import com.prirator.yohobuy.mine.ui.YohoCoinActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import shopserver.ShopServer;

/** The mine tab's coins: the account's total, then its coin changes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class CoinsFromMineTest {

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @Test
    public void coinTotalAndChanges() throws Exception {
        Activity main = openMineTab();
        // The brand count arriving shows that the tab's replies are in before the coin tile is
        // tapped.
        waitForText(main, R.id.mine_favorite_brand_num, "1");
        tapInSight(main.findViewById(R.id.mine_yoho_coin_item));
        Activity total = next(main);
        assertEquals(TotalYohoCoinActivity.class, total.getClass());
        waitForViewText(total, R.id.coin_num, "300");

        Launcher.tap(total, R.id.help_icon);
        Activity changes = next(total);
        assertEquals(YohoCoinActivity.class, changes.getClass());
        waitForViewText(changes, R.id.tv_total_coin, "300");
        ListView list = (ListView) changes.findViewById(R.id.pull_refresh_coin_list)
                .findViewById(android.R.id.list);
        // The adapter counts header rows too, so this polls for up to 20 seconds until it holds
        // more than its headers, which happens once the reply's rows arrive.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && list.getAdapter().getCount() <= list.getHeaderViewsCount(); ) {
            Launcher.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Counts rows alone: with one header and one footer, an adapter count of 3 leaves 1.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        waitForText(changes, "Order 1612010001 finished");
    }
}
