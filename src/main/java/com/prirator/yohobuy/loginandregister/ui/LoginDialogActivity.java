/*
 * Shows a LoadingDialog in a title-less activity and keeps the activity alive only as long as that
 * dialog is wanted. onStart builds and shows the dialog, and onStop dismisses it. Cancelling the
 * dialog finishes the activity, and so does receiving the EventBus string "dismiss_login_dialog".
 * EventBus registration in onCreate is paired with unregistration in onDestroy, so events can
 * arrive for the whole lifetime.
 */
package com.prirator.yohobuy.loginandregister.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import com.prirator.AppConfig;

import unnamed.LoadingDialog;
import de.greenrobot.event.EventBus;

public class LoginDialogActivity extends Activity {
    LoadingDialog loginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2130968686);
        // register this activity as an event subscriber
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new dialog is built on every start because onStop drops the reference after dismissing
        // it; the user type from AppConfig is passed in along with the activity.
        loginDialog = new LoadingDialog(this, AppConfig.getUserType());
        loginDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        if (!loginDialog.isShowing()) {
            loginDialog.show();
        }
    }

    /**
     * Any String posted to EventBus arrives here on the main thread, but only the exact text
     * "dismiss_login_dialog" closes the screen.
     */
    public void onEventMainThread(String params) {
        if ("dismiss_login_dialog".equals(params)) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
            loginDialog = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes every close, whether from a cancel or the event,
        // happen without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregister this activity from events
        EventBus.getDefault().unregister(this);
    }
}
