/*
 * Shows a countdown in hour, minute and second text views inflated from one layout, and ticks it
 * down once a second. setTimes loads three values (h, m, s) or four (d, h, m, s) and records how
 * many were given, and that count decides whether days take part in the zero check. run is a
 * Runnable on the view itself: each call ticks, redraws the three fields and posts itself again
 * one second later until every counted part is zero, then tells the CountdownDoneListener.
 * Detaching removes the pending post, which ends the loop.
 */
package com.prirator.yohobuy.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;

public class TimeTextViewWithBg extends LinearLayout implements Runnable {
    private final int fourSegments = 4;
    private final int threeSegments = 3;
    /**
     * Every constructor calls initViews, which looks up all five views, so they are set before any
     * public method can run.
     */
    private TextView hoursView, minutesView, secondsView, dayView, finishedView;
    private long days, hours, minutes, seconds;
    /**
     * Length of the last setTimes array. A value of 3 or 4 selects which fields isAllZero
     * compares; any other length falls back to hours, minutes and seconds.
     */
    private int segmentCount;
    private CountdownDoneListener doneListener;
    private boolean countdownFinished;

    public TimeTextViewWithBg(Context context) {
        super(context);
        initViews();
    }

    public TimeTextViewWithBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);
        typedArray.recycle();
        initViews();
    }

    public TimeTextViewWithBg(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TimeTextView);
        typedArray.recycle();
        initViews();
    }

    @TargetApi(23)
    private void initViews() {
        inflate(getContext(), R.layout.time_text_view_with_border, this);
        hoursView = (TextView) findViewById(R.id.hours);
        minutesView = (TextView) findViewById(R.id.minutes);
        secondsView = (TextView) findViewById(R.id.seconds);
        dayView = (TextView) findViewById(R.id.day);
        finishedView = (TextView) findViewById(R.id.tv_parent);
    }

    public void setShowFinished(boolean isShow) {
        // true makes all five views visible; false removes them with GONE, so they take no space.
        hoursView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        minutesView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        secondsView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        dayView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        finishedView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    public void setCountdownDoneListener(CountdownDoneListener doneListener) {
        this.doneListener = doneListener;
    }


    public void setTimes(long... times) {
        // An array of any other length keeps the previous days, hours, minutes and seconds but
        // still records the new count.
        this.segmentCount = times.length;

        if (segmentCount == threeSegments) {
            this.hours = times[0];
            this.minutes = times[1];
            this.seconds = times[2];
        } else if (segmentCount == fourSegments) {
            this.days = times[0];
            this.hours = times[1];
            this.minutes = times[2];
            this.seconds = times[3];
        }

        // All-zero input marks the countdown finished, so run will not tick below zero, and
        // visibility is left unchanged; a running countdown makes the view visible.
        if (isFinished()) {
            countdownFinished = true;
        } else {
            countdownFinished = false;
            setVisibility(VISIBLE);
        }
    }


    /**
     * Once hours would go below zero a day is borrowed while days remain, giving 23:59:59;
     * otherwise hours is held at 0, so 0:00:00 minus one gives 00:59:59.
     */
    private void tickDown() {
        seconds--;
        // seconds ran out: borrow from minutes, then from hours, then from days
        if (this.seconds < 0) {
            this.minutes--;
            this.seconds = 59;
            if (this.minutes < 0) {
                this.minutes = 59;
                this.hours--;
                if (this.hours < 0) {
                    if (this.days > 0) {
                        this.days--;
                        this.hours = 23;
                    } else {
                        this.hours = 0;
                    }
                }
            }
        }
    }

    @Override
    public void run() {
        // Ticking is skipped when setTimes got all zeros, so the first run only draws 00:00:00 and
        // notifies the listener.
        if (!countdownFinished) {
            tickDown();
        }

        // Only hours, minutes and seconds are drawn; days change inside tickDown, but dayView's
        // text is not set here.
        this.hoursView.setText(this.formatTime(hours));
        this.minutesView.setText(this.formatTime(minutes));
        this.secondsView.setText(this.formatTime(seconds));

        // Example: 0:00:01 ticks to 0:00:00, the listener fires and no further post is made;
        // otherwise the next tick is queued 1000 ms later.
        if (isAllZero()) {
            if (doneListener != null) {
                doneListener.onCountdownFinished();
            }

        } else {
            this.postDelayed(this, 1000);
        }
    }

    /**
     * Gets whether countdown has finished.
     *
     * @return true if the countdown is finished, false otherwise
     */
    private boolean isFinished() {
        return isAllZero();
    }

    /**
     * Gets whether all countdown parts are 0.
     *
     * @return true if all countdown parts are 0, false otherwise
     */
    private boolean isAllZero() {
        boolean allZero = true;
        if (segmentCount == threeSegments) {
            allZero = (hours == 0) && (minutes == 0) && (seconds == 0);
        } else if (segmentCount == fourSegments) {
            allZero = (days == 0) && (hours == 0) && (minutes == 0) && (seconds == 0);
        } else {
            allZero = (hours == 0) && (minutes == 0) && (seconds == 0);
        }
        return allZero;
    }

    private String formatTime(long time) {
        // Pads only single digits: 5 gives "05", 12 gives "12", and 100 stays "100".
        String formattedTime = time < 10 ? "0" + time : time + "";
        return formattedTime;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the queued tick, so the countdown stops updating a view that is no longer
        // attached.
        removeCallbacks(this);
    }


    public interface CountdownDoneListener {
        void onCountdownFinished();
    }
}
