/*
 * Removes every notification this app has posted, using IMApplication's context, and does nothing
 * when that context or the notification system service is null.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import com.prirator.im.app.IMApplication;

/**
 * IM 通知: clears the notifications this app has shown.
 */
public class NotificationManager2 {

    public static void cancelAll() {
        Context context = IMApplication.getContext();
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
