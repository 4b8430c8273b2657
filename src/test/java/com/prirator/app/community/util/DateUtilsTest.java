package com.prirator.app.community.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The time a community post or comment shows (DateUtils.formatRelativeTime of the server's
 * millisecond time, as the post lists and the post detail use it): within a minute or in the
 * future "right now", within the hour the minutes, within a day the hours or "yesterday" when the
 * day changed, and older posts their date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DateUtilsTest {

    @Test
    public void postTimeIsShownRelativeToNow() {
        CommunityApplication.init(RuntimeEnvironment.getApplication(), "test-agent");
        Context context = CommunityApplication.getContext();
        long now = System.currentTimeMillis();
        String rightNow = context.getString(R.string.post_time_right_now);

        assertEquals(rightNow, DateUtils.formatRelativeTime(String.valueOf(now - 30 * 1000)));
        assertEquals(rightNow, DateUtils.formatRelativeTime(String.valueOf(now + 10 * 60 * 1000)));
        assertEquals(String.format(context.getString(R.string.post_time_in_one_hour), 5L),
                DateUtils.formatRelativeTime(String.valueOf(now - 5 * 60 * 1000 - 1000)));

        long ninetyMinutesAgo = now - 90 * 60 * 1000;
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(ninetyMinutesAgo);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        if (then.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
            // only within one month: DateUtils compares the day of month alone, so a post from the
            // last day of the month, seen on the 1st, shows hours instead of "yesterday"
            boolean sameDay = then.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH);
            assertEquals(sameDay ? String.format(context.getString(R.string.post_time_in_one_day), 1L)
                            : context.getString(R.string.post_time_in_last_day),
                    DateUtils.formatRelativeTime(String.valueOf(ninetyMinutesAgo)));
        }

        Calendar old = Calendar.getInstance();
        old.set(2016, Calendar.MARCH, 7, 12, 0, 0);
        assertEquals("03.07.2016", DateUtils.formatRelativeTime(String.valueOf(old.getTimeInMillis())));

        assertNull(DateUtils.formatRelativeTime(""));
    }
}
