package com.prirator.yohobuy.loginandregister.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The login waiting screen listens on the event bus (EventBus 2, onEventMainThread): the
 * "dismiss_login_dialog" event the login screen posts when login ends closes it; other events
 * do not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginDialogActivityTest {

    @Test
    public void dismissEventOnTheBusClosesTheWaitingScreen() {
        ActivityController<LoginDialogActivity> controller =
                Robolectric.buildActivity(LoginDialogActivity.class).setup();
        LoginDialogActivity activity = controller.get();

        EventBus.getDefault().post("refresh_cart");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        EventBus.getDefault().post("dismiss_login_dialog");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        controller.pause().stop().destroy();
    }

    /** Left and come back to (stopped, then started again), the waiting screen still closes on the event. */
    @Test
    public void dismissEventClosesTheWaitingScreenAfterItWasStopped() {
        ActivityController<LoginDialogActivity> controller =
                Robolectric.buildActivity(LoginDialogActivity.class).setup();
        controller.pause().stop().restart().resume();

        EventBus.getDefault().post("dismiss_login_dialog");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());

        controller.pause().stop().destroy();
    }
}
