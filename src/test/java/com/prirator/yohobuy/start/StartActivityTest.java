/*
 * Each test starts from the launcher intent through Launcher.startTo until the main screen is up,
 * then reads that activity's views. The second test first makes the test device look like one
 * whose settings app handles the app-details screen and whose notifications for this app are off,
 * then finds the prompt among the dialogs shown, empties the started-activity queue and taps
 * close.
 */
package com.prirator.yohobuy.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launcher intent, through StartActivity's jump, reaches the main screen with its tabs; on a
 * first start with the app's notifications off, the main screen's prompt to turn them on closes by
 * its close button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocalHostApplication.class)
public class StartActivityTest {

    @Test
    public void launcherReachesMainTabsWithFiveTabs() throws Exception {
        // Launcher fills the trail with the screens passed on the way, and it serves as the
        // failure message so a wrong route shows where the start went.
        StringBuilder trail = new StringBuilder();
        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, trail);
        assertTrue(trail.toString(), trail.toString().startsWith("StartActivity -> "));

        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.tab_main_group);
        assertEquals(5, tabs.getChildCount());
        String[] labels = {"Home", "Category", "Guang", "Cart", "Mine"};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        // The checked radio button and the activity's own tab state are separate values, so both
        // must point at the home tab (state 0).
        assertEquals(R.id.tab_main_home, tabs.getCheckedRadioButtonId());
        assertEquals(0, ((NewTabMainContainerActivity) main).getMainTabState());
    }

    @Test
    public void notificationPromptClosesWithoutOpeningTheAppSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device's settings app takes the app-details screen, and the app's notifications are off.
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Main");
        // The settings component with a filter for the app-details action on "package" data lets
        // such an intent resolve to an activity on the test device.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        IntentFilter details = new IntentFilter("android.settings.APPLICATION_DETAILS_SETTINGS");
        details.addCategory(Intent.CATEGORY_DEFAULT);
        details.addDataScheme("package");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, details);
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // setMode and OP_POST_NOTIFICATION are not public API, so they are reached by reflection;
        // MODE_IGNORED for this uid and package makes the app's notifications read as off.
        ReflectionHelpers.callInstanceMethod(ops, "setMode",
                ReflectionHelpers.ClassParameter.from(int.class,
                        ReflectionHelpers.getStaticField(AppOpsManager.class, "OP_POST_NOTIFICATION")),
                ReflectionHelpers.ClassParameter.from(int.class, app.getApplicationInfo().uid),
                ReflectionHelpers.ClassParameter.from(String.class, app.getPackageName()),
                ReflectionHelpers.ClassParameter.from(int.class, AppOpsManager.MODE_IGNORED));

        Activity main = Launcher.startTo(NewTabMainContainerActivity.class, new StringBuilder());
        Dialog prompt = null;
        // Only a dialog still showing whose view tree holds the prompt text counts; if several
        // match, the last one found is kept.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && Launcher.shown(shown.getWindow().getDecorView(),
                    main.getString(R.string.main_notification_prompt)) != null) {
                prompt = shown;
            }
        }
        assertNotNull("no notification prompt on the main screen", prompt);
        // Emptying the queue here leaves only what the close tap starts for the check below.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened before the prompt
        }

        Launcher.tap(prompt.findViewById(R.id.common_btn_close));

        assertFalse(prompt.isShowing());
        // Every activity started after the tap is checked, so any app-details intent fails the
        // test.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse("the close button opened " + started,
                    "android.settings.APPLICATION_DETAILS_SETTINGS".equals(started.getAction()));
        }
    }
}
