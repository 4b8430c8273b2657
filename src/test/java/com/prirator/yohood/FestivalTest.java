/*
 * Drives the festival screens under Robolectric against a local shop server that is reset before
 * every test. Each test signs in or not, reaches the festival home through the router or by
 * building it directly, waits for module labels, taps modules and checks which screen or intent
 * follows. The two helpers at the end share one pattern: they poll the view tree while idling the
 * main looper, scroll the found view into sight, then act on it. Because of this, content
 * assertions run only after the server's answer has been laid out.
 */
package com.prirator.yohood;

import static com.prirator.yohobuy.mine.MineTabTest.findText;
import static com.prirator.yohobuy.mine.MineTabTest.next;
import static com.prirator.yohobuy.mine.MineTabTest.waitForToast;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;
import com.prirator.yohobuy.widget.YohoImageTextView;
import com.prirator.yohood.map.MapShowActivity;
import com.prirator.yohood.ui.LookQuickmarkActivity;
import com.prirator.yohood.ui.YohoodHomeActivity;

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
 * The festival pages: the go.yohood link opens the festival home with the stand-in's modules (a
 * closed one left out) and the quick-mark entry the app adds; signed in, it shows the account's
 * ticket; signed out, the quick mark asks for the login first; a disabled module says it has no
 * page; the map module lists the brands with their booths; an account without tickets sees the
 * empty page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class FestivalTest {

    /**
     * Routed address whose query parameter carries the action the router reads, so the first test
     * reaches the home screen the same way an in-app address would.
     */
    static final String YOHOOD_LINK = "http://m.shop.example/?openby:yohobuy={\"action\":\"go.newyohood\"}";

    @Before
    public void seed() {
        // Starts the local server and resets its state before each test, so that the empty-ticket
        // test clearing the tickets table cannot change what the other tests see.
        ShopServer.start().reset();
    }

    @Test
    public void festivalHomeShowsModulesAndTheAccountsTicket() throws Exception {
        // Signed in here so that the quick-mark tap later goes straight to the ticket screen; the
        // signed-out test shows the login redirect taken otherwise.
        ShopLogin.signIn("8001");
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        // The router starts the festival home from the main screen, so next(main) picks it up as
        // the activity main started.
        ActionIntentUtil.getInstance().openAction(main, YOHOOD_LINK);
        Activity home = next(main);
        assertEquals(YohoodHomeActivity.class, home.getClass());
        waitForText(home, "Festival Details");
        waitForText(home, "Top Ten");
        // The closed module must not be rendered at all: findText finds no view carrying its
        // label.
        assertNull(findText(home.getWindow().getDecorView(), "Closed Corner"));

        // The quick-mark entry takes its label from resources rather than from server data, so it
        // is looked up by string resource.
        clickItem(home, home.getString(R.string.look_quickmark_title));
        Activity tickets = next(home);
        assertEquals(LookQuickmarkActivity.class, tickets.getClass());
        // Ticket code, seat and pass name all come from account 8001's ticket; each waitForText
        // may wait up to 20 s for the request and layout to finish.
        waitForText(tickets, "T8001-01");
        waitForText(tickets, "A-12");
        waitForText(tickets, "Pine Fest Day Pass");
    }

    @Test
    public void signedOutQuickMarkGoesToLoginAndADisabledModuleHasNoPage() throws Exception {
        // No sign-in, so the home is built directly and opened without an account.
        Activity home = Robolectric.buildActivity(YohoodHomeActivity.class).setup().get();
        waitForText(home, "Top Ten");

        clickItem(home, "Top Ten");
        // Tapping a disabled module only shows the no-page toast, and no activity start is
        // recorded on the home screen.
        waitForToast(home.getString(R.string.no_find_page));
        assertNull(shadowOf(home).getNextStartedActivity());

        // Signed out, the quick mark starts the login screen and parks the ticket screen's intent
        // in the application's shared map under intentLogin, to be started after login.
        clickItem(home, home.getString(R.string.look_quickmark_title));
        assertEquals(LoginAndRegisterActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(LookQuickmarkActivity.class.getName(), ((Intent) YohoBuyApplicationLike.mHashMap
                .get("intentLogin")).getComponent().getClassName());
    }

    @Test
    public void mapModuleListsTheBrandsWithTheirBooths() throws Exception {
        Activity home = Robolectric.buildActivity(YohoodHomeActivity.class).setup().get();
        waitForText(home, "Festival Map");
        clickItem(home, "Festival Map");
        Activity map = next(home);
        assertEquals(MapShowActivity.class, map.getClass());
        // The booth number is a sibling of the brand name in the same row, so the lookup goes up
        // to the parent and finds the booth view there; for Pine it reads B12.
        TextView pine = waitForText(map, "Pine");
        assertEquals("B12", ((TextView) ((View) pine.getParent()).findViewById(R.id.map_brand_booth_id))
                .getText().toString());
        waitForText(map, "8Bit Lab");
        waitForText(map, "Stone");
    }

    @Test
    public void accountWithoutTicketsSeesTheEmptyPage() throws Exception {
        // Emptying the tickets table before sign-in makes the ticket request return no rows.
        ShopServer.start().state().table("festivalTickets").clear();
        ShopLogin.signIn("8001");
        // Log size before the screen opens, so requestsSince(from) only sees requests made by this
        // screen.
        int from = ShopServer.start().log().size();
        Activity tickets = Robolectric.buildActivity(LookQuickmarkActivity.class).setup().get();
        // Polls up to 50 times, about 100 ms of idling plus 50 ms of sleep per pass, so roughly
        // 7.5 s, until the ticket request appears; if it never does the loop just ends and the
        // assertions below fail.
        for (int i = 0; i < 50 && !Launcher.requestsSince(from)
                .contains("app.SpaceOrders.getQrByUid"); i++) {
            Launcher.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // A further half second of idling lets the response be handled and the empty layout shown
        // before checking.
        Launcher.idle(Duration.ofMillis(500));
        // assertNotNull takes the view-tree dump as its message and the onScreen result as the
        // value, so a failure prints the whole screen.
        assertNotNull(Launcher.viewTree(tickets.getWindow().getDecorView()), Launcher.onScreen(tickets.findViewById(R.id.empty_layout)));
        // With no tickets the pager adapter holds zero pages and the ticket's safety text stays
        // empty.
        assertEquals(0, ((ViewPager) tickets.findViewById(R.id.quickmark_pager)).getAdapter().getCount());
        assertEquals("", ((TextView) tickets.findViewById(R.id.ticket_safe)).getText().toString());
    }

    /** A finger's tap on the festival module showing {@code text}, once a swipe has brought it on screen. */
    static void clickItem(Activity screen, String text) {
        // Climbs from the matched text view up through its parents to the enclosing
        // YohoImageTextView, because that container is the view that takes the tap.
        View view = findText(screen.getWindow().getDecorView(), text);
        while (!(view instanceof YohoImageTextView)) {
            view = (View) view.getParent();
        }
        // Scrolled into view first so the tap lands on a view that is on screen.
        Launcher.scrollTo(view);
        Launcher.tap(view);
    }

    /** The text view showing {@code text} on {@code screen}, once it has it, swiped on screen (about 20 s). */
    static TextView waitForText(Activity screen, String text) throws InterruptedException {
        View decor = screen.getWindow().getDecorView();
        // Deadline of 20000 ms from the first check; each pass idles the looper 100 ms so pending
        // responses and layout run, then sleeps 50 ms.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            Launcher.idle(Duration.ofMillis(100));
            TextView found = findText(decor, text);
            if (found != null) {
                Launcher.scrollTo(found);
                return found;
            }
            Thread.sleep(50);
        }
        // On timeout the error carries both the view tree and the server's request log, which
        // tells whether the data was never requested or never rendered.
        throw new AssertionError("no \"" + text + "\" on " + Launcher.viewTree(decor) + " after " + ShopServer.start().log());
    }
}
