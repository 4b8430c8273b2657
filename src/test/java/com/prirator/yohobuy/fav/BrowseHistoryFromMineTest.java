/*
 * Drives the mine tab's browse history against the ShopServer, whose state is reset before each
 * test, so the seeded account 8001 starts with one browsed product. Both tests open
 * BrowseHistoryActivity from the mine tab, then delete records through the UI. One test clears
 * everything through a confirm dialog; the other adds a second record and deletes each product by
 * long press. Each wait polls for up to 20 s, letting Launcher.idle run the app for 100 ms and
 * then sleeping 50 ms, and the assertion after the loop reports a timeout.
 */
package com.prirator.yohobuy.fav;

import static com.prirator.yohobuy.mine.MessagesTest.longPress;
import static com.prirator.yohobuy.mine.MineTabTest.next;
import static com.prirator.yohobuy.mine.MineTabTest.openMineTab;
import static com.prirator.yohobuy.mine.MineTabTest.tapInSight;
import static com.prirator.yohobuy.mine.MineTabTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.prirator.R;
import com.prirator.yohobuy.fav.ui.BrowseHistoryActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import com.alibaba.fastjson.JSONObject;

import shopserver.ShopServer;

/** The mine tab's browse history: the account's browsed products, cleared at the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class BrowseHistoryFromMineTest {

    @Before
    public void seed() {
        // ShopServer.start() hands every test the same server state, so without this reset a
        // record added or deleted by one test would change the counts another test waits for.
        ShopServer.start().reset();
    }

    @Test
    public void historyListedAndCleared() throws Exception {
        Activity main = openMineTab();
        // Waits for the browse count to read "1", so the history is only opened once the seeded
        // record has reached the mine tab.
        waitForText(main, R.id.mine_browse_num, "1");
        tapInSight(main.findViewById(R.id.mine_browse_item));
        Activity history = next(main);
        assertEquals(BrowseHistoryActivity.class, history.getClass());
        // The list is looked up inside main_frame_list, because android.R.id.list is a generic id
        // that another view could also carry.
        ListView list = (ListView) history.findViewById(R.id.main_frame_list).findViewById(android.R.id.list);
        // The adapter's count includes header views, so the loop runs until the count is larger
        // than the header count, meaning the reply has filled the list.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && list.getAdapter().getCount() <= list.getHeaderViewsCount(); ) {
            Launcher.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Header and footer views are subtracted, so only product rows are counted: for example, a
        // count of 3 with one header and one footer leaves exactly 1 row.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        waitForText(history, "Pine Logo Tee");

        Launcher.tap(history.getWindow().getDecorView(), history.getString(R.string.clear));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Launcher.tap(confirm.getWindow().getDecorView(), history.getString(R.string.ensure));
        // The clear reaches the server as a request, so the loop waits on the server's browse
        // table rather than on the screen.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !ShopServer.start().state().where("browse", "uid", "8001").isEmpty(); ) {
            Launcher.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(ShopServer.start().state().where("browse", "uid", "8001").isEmpty());
    }

    /**
     * The only product of a category tab deleted by a long press, the history goes back to its
     * "all" tab, where a long press deletes the product it is held on.
     */
    @Test
    public void longPressDeletesTheProductItIsHeldOn() throws Exception {
        // Passing true gives an ordered JSONObject, so the fields keep the order they are put in.
        // This row gives account 8001 a second browsed product (1003), which is why the mine count
        // waited for below is "2".
        JSONObject jacket = new JSONObject(true);
        jacket.put("uid", "8001");
        jacket.put("product", "1003");
        jacket.put("time", "2026-12-11 20:00:00");
        ShopServer.start().state().table("browse").add(jacket);
        Activity main = openMineTab();
        waitForText(main, R.id.mine_browse_num, "2");
        tapInSight(main.findViewById(R.id.mine_browse_item));
        Activity history = next(main);
        waitForText(history, "Pine Logo Tee");
        Launcher.tap(history.getWindow().getDecorView(), "Jackets");

        longPress(waitForText(history, "Pine Down Jacket"));
        Launcher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), history.getString(R.string.ensure));
        // Waits until only one record is left, meaning the jacket's delete has landed before the
        // tee is long-pressed on the tab the screen goes back to.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && ShopServer.start().state().where("browse", "uid", "8001").size() > 1; ) {
            Launcher.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        longPress(waitForText(history, "Pine Logo Tee"));
        Launcher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), history.getString(R.string.ensure));
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !ShopServer.start().state().where("browse", "uid", "8001").isEmpty(); ) {
            Launcher.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The remaining rows are the assertion message, so a failure shows which records survived.
        assertTrue(ShopServer.start().state().where("browse", "uid", "8001").toString(),
                ShopServer.start().state().where("browse", "uid", "8001").isEmpty());
    }
}
