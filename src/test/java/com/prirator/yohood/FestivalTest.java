package com.prirator.yohood;

import static com.prirator.yohobuy.mine.MineTabTest.findText;
import static com.prirator.yohobuy.mine.MineTabTest.next;
import static com.prirator.yohobuy.mine.MineTabTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;
import com.prirator.yohobuy.widget.YohoImageTextView;
import com.prirator.yohood.ui.LookQuickmarkActivity;
import com.prirator.yohood.ui.YohoodHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import shopserver.ShopServer;

import unnamed.ActionIntentUtil;

/**
 * The festival pages: the go.yohood link opens the festival home with the stand-in's modules (a
 * closed one left out) and the quick-mark entry the app adds; signed in, it shows the account's
 * ticket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class FestivalTest {

    static final String YOHOOD_LINK = "http://m.shop.example/?openby:yohobuy={\"action\":\"go.newyohood\"}";

    @Before
    public void seed() {
        ShopServer.start().reset();
    }

    @Test
    public void festivalHomeShowsModulesAndTheAccountsTicket() throws Exception {
        ShopLogin.signIn("8001");
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        ActionIntentUtil.getInstance().openAction(main, YOHOOD_LINK);
        Activity home = next(main);
        assertEquals(YohoodHomeActivity.class, home.getClass());
        waitForText(home, "Festival Details");
        waitForText(home, "Top Ten");
        assertNull(findText(home.getWindow().getDecorView(), "Closed Corner"));

        clickItem(home, home.getString(R.string.look_quickmark_title));
        Activity tickets = next(home);
        assertEquals(LookQuickmarkActivity.class, tickets.getClass());
        waitForText(tickets, "T8001-01");
        waitForText(tickets, "A-12");
        waitForText(tickets, "Pine Fest Day Pass");
    }

    static void clickItem(Activity screen, String text) {
        View view = findText(screen.getWindow().getDecorView(), text);
        while (!(view instanceof YohoImageTextView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
