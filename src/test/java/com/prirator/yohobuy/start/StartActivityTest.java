package com.prirator.yohobuy.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The launcher intent, through StartActivity's jump, reaches the main screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class StartActivityTest {

    @Test
    public void launcherReachesMainTabsWithFiveTabs() throws Exception {
        StringBuilder trail = new StringBuilder();
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, trail);
        assertTrue(trail.toString(), trail.toString().startsWith("StartActivity -> "));

        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tab_main_group);
        assertEquals(5, tabs.getChildCount());
        String[] labels = {"Home", "Category", "Guang", "Cart", "Mine"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(R.id.tab_main_home, tabs.getCheckedRadioButtonId());
        assertEquals(0, ((NewTabMainContainerActivity) main).getMainTabState());
    }
}
