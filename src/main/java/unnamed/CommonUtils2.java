/*
 * Static helpers for the live-video UI. They pick a random avatar drawable, compute MD5 hex
 * digests, and format second counts, dates and large counts as display text. They also measure the
 * gap between two date strings and turn a danmaku entity into a LiveMessage. The only shared state
 * is the fixed AVATAR_DRAWABLES table; formatTime relies on daysBetween to choose between its
 * tomorrow, today and full-date forms.
 */
package unnamed;

import com.prirator.livevideo.command.NewPlayerCmd;
import com.prirator.livevideo.command.ReceiveMsgCmd;
import com.prirator.livevideo.model.DanmukuEntity;
import com.prirator.livevideo.model.LiveMessage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.prirator.livevideo.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class CommonUtils2 {

    /**
     * Six entries, indices 0 to 5, matching the range check in getRandomDrawable.
     */
    private static int[] AVATAR_DRAWABLES = {
            R.drawable.bq0,
            R.drawable.bq1,
            R.drawable.bq2,
            R.drawable.bq3,
            R.drawable.bq4,
            R.drawable.bq5,
    };

    /**
     * 以当前时间为种子生成 [0, b) 范围内的随机数
     */
    public static int randomInt(int b) {
        // A fresh Random seeded from the clock on every call, so two calls within the same
        // millisecond return the same value.
        Random r = new Random(System.currentTimeMillis());
        return r.nextInt(b);
    }


    public static Drawable getRandomDrawable(Context context) {
        int i = randomInt(AVATAR_DRAWABLES.length);
        // randomInt already returns 0 to length minus 1, so the fallback to entry 0 only comes
        // into play if the table grows beyond six.
        if (i >= 0 && i <= 5) {
            return ContextCompat.getDrawable(context, AVATAR_DRAWABLES[i]);
        }
        else{
            return ContextCompat.getDrawable(context, AVATAR_DRAWABLES[0]);
        }
    }

    /**
     * Null or empty input gives null, and a missing MD5 provider gives "". size "16" yields the
     * middle 16 hex characters (positions 8 to 23) of the 32-character digest; any other size, or
     * null, yields all 32.
     */
    public static String md5(String str, String size) {
        if (str == null || str.length() == 0) return null;
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer("");
            for (int i = 0; i < messageDigest.length; i++) {
                // Bytes are signed, so -1 becomes 255 and is written ff; values under 16 get a
                // leading zero so each byte is exactly two hex digits, for example 10 gives 0a.
                int value = messageDigest[i];
                if (value < 0) {
                    value += 256;
                }
                if (value < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(value));
            }
            if (size != null) {
                if (size.equals("16")) {
                    result = hexString.toString().substring(8, 24);
                } else {
                    result = hexString.toString();
                }
            } else {
                result = hexString.toString();
            }

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 将秒数格式化为指定格式
     *
     * @param timeInSecond 单位：秒
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDuration(long timeInSecond) {
        // Hours are not wrapped at 24: 90061 seconds gives 25:01:01 (90061/3600 = 25, 61 s left is
        // 1 minute and 1 second).
        long day = timeInSecond / (24 * 3600);
        long hour = timeInSecond / 3600;
        long minute = timeInSecond % 3600 / 60;
        long second = timeInSecond % 60;

        return padTwoDigits(hour) + ":" + padTwoDigits(minute) +
                ":" + padTwoDigits(second);
    }

    public static String now() {
        // Current time in the device's default time zone as year-month-day hour:minute:second; a
        // new formatter is built per call.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Splits end minus start into components. type 1 returns the hour within the day, 2 the minute
     * within the hour, 3 the second within the minute, and any other type returns 0. For a gap of
     * 1 day 2 h 3 min 4 s (93784000 ms), type 1 gives 2, not 26. If either string fails to parse,
     * diff stays 0 and every type yields 0.
     */
    public static int diffTime(String start, String end, String pattern, int type) {
        int day, hour, min, sec;
        long diff = 0;
        SimpleDateFormat formater = new SimpleDateFormat(pattern);
        try {
            diff = formater.parse(end).getTime() - formater.parse(start).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        day = (int) (diff / (1000 * 60 * 60 * 24));
        hour = (int) ((diff % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60));
        min = (int) (((diff % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60));
        sec = (int) ((((diff % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) % (1000 * 60)) / (1000));
        if (type == 1) {
            return hour;
        }
        if (type == 2) {
            return min;
        }
        if (type == 3) {
            return sec;
        }
        return 0;
    }


    /**
     * Pads one-digit values: 7 gives "07", 12 stays "12".
     */
    public static String padTwoDigits(long number) {
        if (number < 10) {
            return "0" + number;
        }
        return "" + number;
    }

    /**
     * Above 10000 the count is shown in units of ten thousand (万): 20000 gives "2万", 15000 gives
     * "1.5万". Exactly 10000 and below give the truncated integer, so 10000 gives "10000".
     */
    public static String formatCount(float count) {
        if (count > 10000) {
            return count % 10000 == 0 ? (int) (count / 10000) + "万" : count / 10000 + "万";
        } else {
            return ("" + (int) count);
        }
    }

    /**
     * 将消息类转换为直播评论类
     * @param message
     */
    public static LiveMessage toUserMessage(DanmukuEntity message){
        LiveMessage comment = new LiveMessage();
        // The entity's cmd becomes the status: 4 fills the new-user payload (name, avatar), 5
        // fills the chat payload (avatar, message, name), and any other status leaves both unset.
        comment.setStatus(message.getCmd());
        if(comment.getStatus() == 4){
            NewPlayerCmd enterLiveCommand = new NewPlayerCmd();
            enterLiveCommand.name = message.getName();
            enterLiveCommand.avatar = message.getAvatar();
            comment.setNewUser(enterLiveCommand);
        }
        else if(comment.getStatus() == 5){
            ReceiveMsgCmd chatMessageCommand = new ReceiveMsgCmd();
            chatMessageCommand.avatar = message.getAvatar();
            chatMessageCommand.msg = message.getMsg();
            chatMessageCommand.name = message.getName();
            comment.setNewMsg (chatMessageCommand);
        }
        return comment;
    }

    /**
     * 将秒数转为日期时间格式，如：06月30日 11:00
     * @param time 单位：秒
     */
    public static String formatTime(long time){
        // time is in seconds and is multiplied by 1000 for Date. A daysBetween result of 1 gives
        // 明日 plus HH:mm, 0 gives 今天 plus HH:mm, and any other value, past days included, gives the
        // MM月dd日 HH:mm form.
        DateFormat dateformat = new SimpleDateFormat("MM月dd日 HH:mm");
        DateFormat timeformat = new SimpleDateFormat("HH:mm");
        long lm = (time * 1000) - System.currentTimeMillis();
        long day = daysBetween(time);

        if (day == 1)//明天
        return "明日" + timeformat.format(new Date(time * 1000));
        else if (day == 0)//当天
        return "今天" + timeformat.format(new Date(time * 1000));
        else
        return dateformat.format(new Date(time * 1000));
    }

    /**
     * 给定时间与今天相差多少天<br>
     * 按 yyyyMMdd 比较
     * @param time 单位：秒
     * @return 相差天数
     */
    public static long daysBetween(long time) {
        // Formatting and reparsing as yyyyMMdd drops the time of day, so both values are local
        // midnights. Rounding the gap over a day absorbs the hour lost or gained on
        // daylight-saving days, so a time later today gives 0 and any time tomorrow gives 1. The
        // ParseException path subtracts the yyyyMMdd digits as numbers, which equals the day count
        // only when both dates fall in the same month.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        try {
            long target = sdf.parse(sdf.format(new Date(time * 1000L))).getTime();
            long today = sdf.parse(sdf.format(new Date(Long.valueOf(System.currentTimeMillis())))).getTime();
            return Math.round((target - today) / (24 * 3600 * 1000d));
        } catch (ParseException e) {
            return Long.parseLong(sdf.format(new Date(time * 1000L))) - Long.parseLong(sdf.format(new Date(Long.valueOf(System.currentTimeMillis()))));
        }

    }
}
