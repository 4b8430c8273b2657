/*
 * Checks that a literal layout id resolves to its pinned resource entry name. It then shows a
 * MessageDialog with a message and expects the view found by a literal id to be the one showing
 * that message.
 */
package com.prirator.yohobuy.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.prirator.yohobuy.start.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The resource pipeline: aapt's output loads, and the literal ids of the code reach their pinned resources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageDialogTest {

    @Test
    public void literalLayoutAndViewIdsResolveToPinnedResources() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getResourceEntryName throws NotFoundException for an id that is not in the loaded
        // resources, so a missing id fails here.
        assertEquals("message_dialog_02d6", activity.getResources().getResourceEntryName(2130969302));

        MessageDialog dialog = new MessageDialog(activity, 0);
        dialog.setMessage("库存不足");
        dialog.show();
        Launcher.idle(java.time.Duration.ofMillis(100));

        TextView message = (TextView) dialog.findViewById(2131756958);
        // View does not override equals, so the view found by the id must be the very view that
        // shows the text.
        assertEquals(message, Launcher.shown(dialog.getWindow().getDecorView(), "库存不足"));
    }
}
