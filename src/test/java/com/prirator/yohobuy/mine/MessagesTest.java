package com.prirator.yohobuy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.prirator.R;
import com.prirator.yohobuy.mine.ui.MessageActivity;
import com.prirator.yohobuy.publicmodel.UserStatsResponse;
import com.prirator.yohobuy.start.Launcher;
import com.prirator.yohobuy.start.LocalHostApplication;
import com.prirator.yohobuy.start.ShopLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import shopserver.ShopServer;
import unnamed.ApiServiceFactory;

/**
 * The native inbox (mine.ui.MessageActivity; the mine tab opens the React Native message page,
 * whose script is not here): it lists the stand-in's messages, which are read from then on, so
 * the unread count the app asks for (app.inbox.getTotal) drops; a message checked and deleted
 * leaves the list and the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class MessagesTest {

    @Before
    public void signIn() {
        ShopServer.start().reset();
        ShopLogin.signIn("8001");
    }

    @Test
    public void readMessagesDropTheUnreadCountAndADeletedOneGoes() throws Exception {
        assertEquals("1", unread());
        Activity inbox = Robolectric.buildActivity(MessageActivity.class).setup().get();
        MineTabTest.waitForText(inbox, "Welcome");
        MineTabTest.waitForText(inbox, "Order 1612010001 shipped.");
        assertEquals("0", unread());

        // a long press on the message (its replies in) checks it and starts the list's selection,
        // whose bar offers the delete
        Launcher.settle();
        longPress(MineTabTest.waitForText(inbox, "Welcome"));
        Launcher.tap(inbox.getWindow().getDecorView(), inbox.getString(R.string.delete));
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && ShopServer.start().state().find("messages", "id", "1") != null; ) {
            Launcher.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertNull(ShopServer.start().state().find("messages", "id", "1"));
        assertEquals(1, ShopServer.start().state().where("messages", "uid", "8001").size());
        // The stand-in deletes before its reply comes back to the list.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && MineTabTest.findText(inbox.getWindow().getDecorView(), "Welcome") != null; ) {
            Launcher.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertNull(MineTabTest.findText(inbox.getWindow().getDecorView(), "Welcome"));
    }

    @Test
    public void anEmptyInboxShowsItsEmptyText() throws Exception {
        ShopServer.start().state().table("messages").clear();
        int sent = ShopServer.start().log().size();
        Activity inbox = Robolectric.buildActivity(MessageActivity.class).setup().get();
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !Launcher.requestsSince(sent)
                .contains("app.inbox.getlistnew"); ) {
            Launcher.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The request is logged as it comes in; its reply reaches the screen later.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
                && inbox.findViewById(R.id.nodata_module_msg).getVisibility() != View.VISIBLE; ) {
            Launcher.idle(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        Launcher.idle(Duration.ofMillis(300));
        assertNotNull(Launcher.shownTree(inbox.getWindow().getDecorView()), Launcher.onScreen(inbox.findViewById(R.id.nodata_module_msg)));
        assertEquals(View.GONE, inbox.findViewById(R.id.prf_list).getVisibility());
        assertEquals("0", unread());
    }

    /** Holds a finger on {@code view} past the long-press timeout, then lifts it. */
    public static void longPress(View view) {
        Rect shown = Launcher.onScreen(view);
        if (shown == null) {
            throw new AssertionError("a finger cannot press " + Launcher.viewTree(view));
        }
        View root = view.getRootView();
        long at = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0);
        root.dispatchTouchEvent(down);
        down.recycle();
        // the press is seen after the tap timeout, and only then waits out the long-press timeout
        Launcher.idle(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 50));
        Launcher.idle(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        MotionEvent up = MotionEvent.obtain(at, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0);
        root.dispatchTouchEvent(up);
        up.recycle();
        Launcher.idle(Duration.ofMillis(300));
    }

    /** The unread count as the app asks for it. */
    private static String unread() {
        return ((UserStatsResponse) ApiServiceFactory.getSearchApi().getUnreadMessageCount()).getData().getTotal();
    }
}
