package com.prirator.im.ui.activity;

import android.app.Activity;

/**
 * IM chat screen. Only the session type that IMService sets when a customer-service agent
 * links (message types 2 and 3) is known from its callers.
 */
public class MessageActivity extends Activity {

    public enum SessionType {
        SERVICE_CUSTOMER
    }

    public static SessionType sessionType;
}
