/*
 * Keeps a shared stack of activities that is created on first use. pushActivity records an
 * activity, and finishActivity finishes one and drops it from the stack if the stack exists.
 */
package unnamed;

import android.app.Activity;

import java.util.Stack;

/**
 * 管理Activity
 */
public class ActivityStackManager {
    private static Stack<Activity> activityStack;
    private static ActivityStackManager instance;


    public static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    /**
     * 关闭指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            // activityStack stays null until pushActivity runs; there is nothing to remove
            // before any push.
            if (activityStack != null) {
                activityStack.remove(activity);
            }
        }
    }

    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        // Duplicates are allowed, and Stack.remove in finishActivity drops only the first matching
        // entry.
        activityStack.add(activity);
    }
}
