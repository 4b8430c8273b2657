package com.prirator.yohobuy.utils;

import java.util.HashMap;

/**
 * Time helpers of the countdown lists: a span in milliseconds split for the countdown views, and
 * times as text.
 */
public class TimeUtil {

    /** Now in milliseconds, as text (the "ts" of performance events). */
    public static String getCurrentTime() {
        return DateUtils.getCurrentTimestamp();
    }

    /** Hours, minutes and seconds of a span, for a countdown view's setTimes. */
    public static long[] getTimeArrayByMillisecond(long millis) {
        return DateUtils.toHourMinSec(millis);
    }

    /** day_of_time, hour_of_time, min_of_time and second_of_time of a span. */
    public static HashMap<String, Long> getDetailByMillisecond(long millis) {
        return DateUtils.getDayHourMinSecMap(millis);
    }

    /** day_of_time and hour_of_time of a span. */
    public static HashMap<String, Long> getDayAndHourByMillisecond(long millis) {
        return DateUtils.getDayHourMap(millis);
    }

    /** The time (milliseconds) an outlet activity goes online, e.g. "03月08日 10:00". */
    public static String getOutletOnline(long millis) {
        return DateUtils.formatTime(millis, "MM月dd日 HH:mm");
    }

    /** A queue time in seconds relative to now. */
    public static String getDisplayTime(long seconds) {
        return DateUtils.formatTimeAgo(seconds);
    }
}
