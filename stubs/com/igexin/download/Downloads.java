// Stand-in for the Getui SDK's download provider contract com.igexin.download.Downloads (not served
// by any registry), as com/igexin/download/DownloadService.java uses it: the table's address and
// the status classes (the AOSP download provider's numbering).
package com.igexin.download;

import android.net.Uri;

public final class Downloads {
    public static final Uri CONTENT_URI = Uri.parse("content://com.igexin.download/download");

    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    public static final int STATUS_RUNNING_PAUSED = 193;
    public static final int CONTROL_PAUSED = 1;
    public static final int VISIBILITY_VISIBLE_NOTIFY_COMPLETED = 1;
    public static final int DESTINATION_CACHE_PARTITION_NOROAMING = 3;

    private Downloads() {
    }

    public static boolean isStatusSuccess(int status) {
        return status >= 200 && status < 300;
    }

    public static boolean isStatusError(int status) {
        return status >= 400 && status < 600;
    }

    public static boolean isStatusCompleted(int status) {
        return isStatusSuccess(status) || isStatusError(status);
    }
}
