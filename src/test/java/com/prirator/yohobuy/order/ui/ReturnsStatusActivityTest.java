/*
 * Drives the returns flow through the app's own screens against the local shop server, then checks
 * both the server's stored return row and what the detail screen shows. Each test resets the
 * server and signs in as account 8002 first. openApprovedReturn walks from the main screen's mine
 * tab to the first return's detail, and expressScreen opens its express form from there. Each
 * started screen is obtained through MineTabTest.next, and a picker's result is handed back with
 * receiveResult, because Robolectric does not deliver activity results by itself.
 */
package com.prirator.yohobuy.order.ui;

import static com.prirator.yohobuy.mine.ui.OrderListActivityTest.until;
import static com.prirator.yohobuy.mine.ui.OrderListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.mine.MineTabTest;
import com.prirator.yohobuy.mine.ui.OrderListActivityTest;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import shopserver.ShopServer;

/**
 * A return the shop approved (the seed's, status "10") shows its express entry; the express
 * company picked from the app's list and the number typed are sent, kept by the stand-in, and the
 * return then shows them; without a company the app's check stops the submit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class ReturnsStatusActivityTest {

    @Before
    public void start() {
        ShopServer.start().reset();
        // The stored login is cleared before signing in, so no login left by an earlier test
        // carries into this one.
        AppConfig.clearLoginState();
        ShopLogin.signIn("8002");
    }

    @Test
    public void expressOfAnApprovedReturnIsSentAndShown() throws Exception {
        ReturnsStatusActivity status = openApprovedReturn();
        // the refund, computed from the return's lines, and what comes next
        String amounts = waitFor(status, "(合计：￥479.00)");
        // waitFor returns the screen's view tree as text; it serves as the failure message and is
        // searched for the next-step hint.
        assertTrue(amounts, amounts.contains("Send the goods back and enter the express company and number here."));
        Activity express = expressScreen(status);
        OrderListActivityTest.tap(express.findViewById(R.id.select_express_company_layout));
        Activity companies = MineTabTest.next(express);
        ListView list = companies.findViewById(R.id.lv_express_company);
        // Waits until the adapter holds its three companies and a row is laid out; otherwise
        // getChildAt below would return null.
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 && list.getChildCount() > 0);
        // Child index is header count plus adapter position 2 minus the first visible position.
        // With no headers and the list at its top, that is child 2, the third company, which the
        // checks below expect to be Swift Express.
        OrderListActivityTest.tap(list.getChildAt(list.getHeaderViewsCount() + 2 - list.getFirstVisiblePosition()));
        // The company screen's result goes back to the express screen by hand, under the intent
        // express started for a result.
        shadowOf(express).receiveResult(shadowOf(express).getNextStartedActivityForResult().intent,
                shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        ((EditText) express.findViewById(R.id.express_number_edittext)).setText("SE777");
        OrderListActivityTest.tap(express.getWindow().getDecorView(), express.getString(R.string.submit));
        // Submit opens a confirm dialog, and the express is sent only once its confirm text is
        // tapped.
        Launcher.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                express.getString(R.string.text_confirm_express_and_number_hit));

        JSONObject ret = ShopServer.start().state().find("returns", "id", "1");
        // ret is read again on each poll, so the wait ends as soon as the server has stored the
        // express.
        until(() -> "sent".equals(ret.getString("status")));
        assertEquals("Swift Express", ret.getString("expressCompany"));
        assertEquals("SE777", ret.getString("expressNumber"));
        String tree = waitFor(status, "Sent back, awaiting receipt");
        assertTrue(tree, tree.contains("Swift Express") && tree.contains("SE777"));
        // After sending, the express entry is hidden.
        assertEquals(View.GONE, status.findViewById(R.id.tv_returnstatus_expressinfo).getVisibility());
    }

    @Test
    public void expressWithoutACompanyGetsTheAppsCheck() throws Exception {
        Activity express = expressScreen(openApprovedReturn());
        ((EditText) express.findViewById(R.id.express_number_edittext)).setText("SE777");
        OrderListActivityTest.tap(express.getWindow().getDecorView(), express.getString(R.string.submit));
        Launcher.idle(Duration.ofMillis(300));
        // The company check shows as a toast.
        assertEquals(express.getString(R.string.text_please_select_express_company), ShadowToast.getTextOfLatestToast());
        // The row is still approved, so the check stopped the submit before any request changed
        // it.
        assertEquals("approved", ShopServer.start().state().find("returns", "id", "1").getString("status"));
    }

    /** From the main screen's mine tab, the after-sale entry, the account's return, its detail. */
    private static ReturnsStatusActivity openApprovedReturn() throws Exception {
        Activity main = Robolectric.buildActivity(NewTabMainContainerActivity.class).setup().get();
        Launcher.tap(main, R.id.tab_main_mine);
        Launcher.idle(Duration.ofMillis(500));
        OrderListActivityTest.tap(OrderListActivityTest.mineHeader(main).findViewById(R.id.mine_order_return_text));
        Activity returns = MineTabTest.next(main);
        ListView rows = returns.findViewById(android.R.id.list);
        until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0 && rows.getChildCount() > 0);
        // Header count minus the first visible position gives the child that holds the first
        // return.
        OrderListActivityTest.tap(rows.getChildAt(rows.getHeaderViewsCount() - rows.getFirstVisiblePosition()));
        Intent next = shadowOf(returns).getNextStartedActivity();
        ReturnsStatusActivity status = Robolectric.buildActivity(ReturnsStatusActivity.class, next).setup().get();
        // Waiting for the approved text hands callers a detail screen whose data has already
        // loaded.
        waitFor(status, "Approved, send the goods back");
        return status;
    }

    private static Activity expressScreen(ReturnsStatusActivity status) throws Exception {
        View entry = status.findViewById(R.id.tv_returnstatus_expressinfo);
        // The entry must be visible before its text is tapped; if it is not, the test fails here
        // rather than on the tap.
        assertEquals(View.VISIBLE, entry.getVisibility());
        OrderListActivityTest.tap(status.getWindow().getDecorView(), status.getString(R.string.express_information));
        return MineTabTest.next(status);
    }
}
