package com.prirator.yohobuy.home.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 新客提示: the prompt NoticeNewUserService opens for a new user; step says which prompt.
 */
public class NewUserPromptActivity extends Activity {

    /**
     * Opens cls with the step; the caller is a service, so the screen gets a new task.
     */
    public static void start(Context context, Class<? extends Activity> cls, int step) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("step", step);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
