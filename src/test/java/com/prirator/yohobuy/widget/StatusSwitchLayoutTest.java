package com.prirator.yohobuy.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.prirator.R;
import com.prirator.yohobuy.start.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A list screen's state switch as the promotion list drives it: its layout inflates the
 * StatusSwitchLayout beside the content, a failed load shows the retry view, a tap on it shows
 * loading again, an empty reply shows no data (its words) without its button, data shows the content.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatusSwitchLayoutTest {

    @Test
    public void promotionListSwitchesBetweenLoadingFailureEmptyAndContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = activity.getLayoutInflater().inflate(R.layout.fragment_promotion_list, null);
        activity.setContentView(root);
        final StatusSwitchLayout status = (StatusSwitchLayout) root.findViewById(R.id.view_load);
        View content = root.findViewById(R.id.rv_list);
        status.setContentView(content);
        status.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status.showLoadingLayout();
            }
        });

        status.showLoadingLayout();
        assertEquals(View.GONE, content.getVisibility());

        status.showFailure();
        Launcher.tap(status.getFailureLayout());
        assertEquals(View.GONE, status.getFailureLayout().getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        status.showEmptyLayout(true, false);
        assertEquals(View.GONE, status.getNoDataBtn().getVisibility());
        Launcher.idle(java.time.Duration.ofMillis(100));
        assertTrue(Launcher.shownTree(status), Launcher.shown(status, activity.getString(R.string.no_data)) != null);
        assertEquals(View.GONE, content.getVisibility());

        status.showContent();
        Launcher.idle(java.time.Duration.ofMillis(100));
        assertNotNull(Launcher.onScreen(content));
        assertEquals(View.GONE, status.getFailureLayout().getVisibility());
    }
}
