package com.prirator.yohobuy.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Date and countdown helpers. Countdowns take a span in milliseconds and split it into
 * days/hours/minutes/seconds: as an array for the countdown views' setTimes, or as a map under the
 * keys day_of_time, hour_of_time, min_of_time and second_of_time.
 */
public class DateUtils {

    public static final String KEY_DAY = "day_of_time";
    public static final String KEY_HOUR = "hour_of_time";
    public static final String KEY_MIN = "min_of_time";
    public static final String KEY_SECOND = "second_of_time";

    private static final long SECOND = 1000L;
    private static final long MINUTE = 60 * SECOND;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** Hours (all of them, days included), minutes and seconds of a span; a negative span is 0. */
    public static long[] toHourMinSec(long millis) {
        long ms = Math.max(0, millis);
        return new long[]{ms / HOUR, (ms % HOUR) / MINUTE, (ms % MINUTE) / SECOND};
    }

    /** Days, hours, minutes and seconds of a span; a negative span is 0. */
    public static long[] toDayHourMinSec(long millis) {
        long ms = Math.max(0, millis);
        return new long[]{ms / DAY, (ms % DAY) / HOUR, (ms % HOUR) / MINUTE, (ms % MINUTE) / SECOND};
    }

    public static HashMap<String, Long> getDayHourMinSecMap(long millis) {
        long[] parts = toDayHourMinSec(millis);
        HashMap<String, Long> map = new HashMap<String, Long>();
        map.put(KEY_DAY, parts[0]);
        map.put(KEY_HOUR, parts[1]);
        map.put(KEY_MIN, parts[2]);
        map.put(KEY_SECOND, parts[3]);
        return map;
    }

    public static HashMap<String, Long> splitTime(long millis) {
        return getDayHourMinSecMap(millis);
    }

    /** Days and hours of a span (day_of_time, hour_of_time). */
    public static HashMap<String, Long> getDayHourMap(long millis) {
        long[] parts = toDayHourMinSec(millis);
        HashMap<String, Long> map = new HashMap<String, Long>();
        map.put(KEY_DAY, parts[0]);
        map.put(KEY_HOUR, parts[1]);
        return map;
    }

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** A start time in milliseconds as month, day and hour, e.g. "03月08日10点". */
    public static String formatMonthDayHour(long millis) {
        return formatTime(millis, "MM月dd日HH点");
    }

    /** A start time in seconds (server time) as month, day and time, e.g. "03月08日 10:00". */
    public static String formatMonthDayTime(long seconds) {
        return formatTime(seconds * SECOND, "MM月dd日 HH:mm");
    }

    /** A past time in seconds (server time) relative to now: just now, minutes, hours, else the date. */
    public static String formatTimeAgo(long seconds) {
        long time = seconds * SECOND;
        long delta = System.currentTimeMillis() - time;
        if (delta < MINUTE) {
            return "刚刚";
        } else if (delta < HOUR) {
            return delta / MINUTE + "分钟前";
        } else if (delta < DAY) {
            return delta / HOUR + "小时前";
        }
        return formatTime(time, "MM-dd HH:mm");
    }

    /** First millisecond of today. */
    public static long getTodayStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Last millisecond of today. */
    public static long getTodayEnd() {
        return getTodayStart() + DAY - 1;
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    /** Now in milliseconds, as text. */
    public static String getCurrentTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
