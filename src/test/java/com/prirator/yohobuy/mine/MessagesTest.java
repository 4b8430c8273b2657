package com.prirator.yohobuy.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
import org.robolectric.util.ReflectionHelpers;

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

        ListView list = find(inbox.getWindow().getDecorView());
        list.setItemChecked(list.getHeaderViewsCount() + 1, true);
        // the rows are drawn again, which records the checked one
        View decor = inbox.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
        mode.getMenu().performIdentifierAction(R.id.g_delete, 0);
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
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.nodata_module_msg).getVisibility());
        assertEquals(View.GONE, inbox.findViewById(R.id.prf_list).getVisibility());
        assertEquals("0", unread());
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The unread count as the app asks for it. */
    private static String unread() {
        return ((UserStatsResponse) ApiServiceFactory.getSearchApi().getUnreadMessageCount()).getData().getTotal();
    }
}
