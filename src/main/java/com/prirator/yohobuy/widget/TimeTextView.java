package com.prirator.yohobuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Countdown text: shows the time left as "HH:mm:ss" (with days first as "d天 HH:mm:ss" for a
 * seckill countdown) and ticks itself once a second by posting itself; call run() after setting
 * the times. When it reaches zero it tells its listeners once and stops.
 */
public class TimeTextView extends TextView implements Runnable {

    public interface OnFinishListener {
        void onFinish();
    }

    public interface TimeDoneListener {
        void updataCurData();
    }

    private long days, hours, minutes, seconds;
    private boolean showDays;
    private boolean running;
    /** Seconds counted down since the times were last set. */
    private long secondCount;
    private OnFinishListener finishListener;
    private boolean hideOnFinish;
    private TimeDoneListener timeDoneListener;

    public TimeTextView(Context context) {
        super(context);
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Hours, minutes and seconds. */
    public void setTimes(long[] times) {
        days = 0;
        hours = times[0];
        minutes = times[1];
        seconds = times[2];
        showDays = false;
        secondCount = 0;
    }

    /** Days, hours, minutes and seconds. */
    public void setSeckillTimes(long[] times) {
        days = times[0];
        hours = times[1];
        minutes = times[2];
        seconds = times[3];
        showDays = true;
        secondCount = 0;
    }

    /** Hours, minutes and seconds left to the end of a seckill. */
    public void setSeckillEndTimes(long[] times) {
        setTimes(times);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
        this.hideOnFinish = false;
    }

    public void setFinishListener(OnFinishListener listener) {
        setOnFinishListener(listener);
    }

    /** The listener is told at zero; with hide true the view is hidden then as well. */
    public void setFinishListenerHiding(OnFinishListener listener, boolean hide) {
        this.finishListener = listener;
        this.hideOnFinish = hide;
    }

    public void SetTimeDoneListener(TimeDoneListener listener) {
        this.timeDoneListener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public long getSecondCount() {
        return secondCount;
    }

    public void stop() {
        running = false;
        removeCallbacks(this);
    }

    private boolean isZero() {
        return days <= 0 && hours <= 0 && minutes <= 0 && seconds <= 0;
    }

    private void tickDown() {
        secondCount++;
        seconds--;
        if (seconds < 0) {
            seconds = 59;
            minutes--;
            if (minutes < 0) {
                minutes = 59;
                hours--;
                if (hours < 0) {
                    hours = 23;
                    days--;
                }
            }
        }
    }

    private static String two(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    private void show() {
        String text = two(hours) + ":" + two(minutes) + ":" + two(seconds);
        if (showDays && days > 0) {
            text = days + "天 " + text;
        }
        setText(text);
    }

    @Override
    public void run() {
        removeCallbacks(this);
        if (isZero()) {
            running = false;
            show();
            if (hideOnFinish) {
                setVisibility(View.GONE);
            }
            if (finishListener != null) {
                finishListener.onFinish();
            }
            if (timeDoneListener != null) {
                timeDoneListener.updataCurData();
            }
            return;
        }
        running = true;
        show();
        tickDown();
        postDelayed(this, 1000);
    }
}
