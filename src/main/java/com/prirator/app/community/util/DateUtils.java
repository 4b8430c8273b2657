/*
 * Turns millisecond timestamps held as strings into display text. formatRelativeTime picks a
 * localized relative phrase for recent times and a MM.dd.yyyy date for older ones. formatDate
 * applies any SimpleDateFormat pattern. Both return null for a null or empty input.
 */
package com.prirator.app.community.util;

import android.text.TextUtils;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    private static SimpleDateFormat newFormatter(String format) {
        return new SimpleDateFormat(format);
    }

    public static String formatRelativeTime(String time) {
        String retTime = null;
        if (!TextUtils.isEmpty(time)) {
            Calendar now = Calendar.getInstance();

            long timeMillis = 0;
            // A string that does not parse leaves timeMillis at 0, which reaches the dated branch
            // and prints the epoch date in the device time zone.
            try {
                timeMillis = Long.parseLong(time);
            } catch (Throwable t) {
            }

            long curTimeMillis = now.getTimeInMillis();
            long oneHourBefore = curTimeMillis - 3600 * 1000;
            long oneDayBefore = curTimeMillis - 24 * 3600 * 1000;

            // Anything less than a minute old, or dated in the future, fails this test and shows
            // the right-now string.
            if (timeMillis < curTimeMillis - 60 * 1000 && timeMillis < curTimeMillis) {
                if (timeMillis >= oneHourBefore) {
                    // Example: a post 25 min 40 s old is 1,540,000 ms behind now, so 1,540,000 /
                    // 1000 / 60 gives 25 minutes.
                    long deltaMins = (curTimeMillis - timeMillis) / 1000 / 60;
                    retTime = String.format(CommunityApplication.getContext().getString(R.string.post_time_in_one_hour),
                            deltaMins);
                } else if (timeMillis >= oneDayBefore) {
                    Long msg = new Long(time);
                    Date date = new Date(msg);
                    Calendar timeCalendar = Calendar.getInstance();
                    timeCalendar.setTime(date);

                    // Within the last 24 hours, a time on an earlier day of the month gets the
                    // last-day string, and one on the same day gets an hour count.
                    if (now.get(Calendar.DAY_OF_MONTH) > timeCalendar.get(Calendar.DAY_OF_MONTH)) {
                        retTime = CommunityApplication.getContext().getString(R.string.post_time_in_last_day);
                    } else {
                        // Hours are truncated: 150 minutes gives 150 / 60 = 2.
                        long deltaMins = (curTimeMillis - timeMillis) / 1000 / 60;
                        retTime = String.format(CommunityApplication.getContext().getString(R.string.post_time_in_one_day),
                                deltaMins / 60);
                    }
                } else {
                    retTime = newFormatter("MM.dd.yyyy").format(timeMillis);
                }
            } else {
                retTime = CommunityApplication.getContext().getString(R.string.post_time_right_now);
            }
        }
        return retTime;
    }

    /**
     * Returns null for an empty timestamp, a non-numeric one or an invalid pattern, because every
     * exception is swallowed.
     */
    public static String formatDate(String format, String timeStamp) {
        String dateString = null;
        if (!TextUtils.isEmpty(timeStamp)) {
            try {
                long time = Long.parseLong(timeStamp);
                SimpleDateFormat formatter = new SimpleDateFormat(format);
                dateString = formatter.format(time);
            } catch (Exception e) { /* ignored */ }
        }
        return dateString;
    }
}
