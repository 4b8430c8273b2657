/*
 * Shows a countdown as text that ticks down once per second by posting itself to its own message
 * queue. setTimes loads day, hour, minute and second values and resets visibility, run advances
 * and redraws the clock, and ComputeTime borrows across the units. When the clock reaches zero, or
 * was loaded as zero, the view hides itself and notifies its TimeDoneListener.
 */
package com.prirator.yohobuy.outlet.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.prirator.R;

import java.util.HashMap;

public class OutletActivityItemTimeView extends TextView implements Runnable {
    /**
     * 传递的数据
     * day_of_time: 剩余时间转换为天数
     * hour_of_time：小时数
     * min_of_time：分钟数
     * second_of_time秒钟数
     */
    private HashMap<String, Long> times;
    /**
     * Countdown parts; ComputeTime borrows across them like a clock, so seconds and minutes wrap
     * to 59 and hours to 23.
     */
    private long mDay;
    private long mhour;
    private long mmin;
    private long msecond;
    private boolean run = false;
    /**
     * Set by setTimes when every part is zero; run then skips the decrement and hides the view on
     * its first call.
     */
    private boolean isZreo;
    private TimeDoneListener timeDoneListener;

    public OutletActivityItemTimeView(Context context) {
        super(context);

    }

    public OutletActivityItemTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OutletActivityItemTimeView);
        a.recycle();
    }

    public OutletActivityItemTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OutletActivityItemTimeView);
        a.recycle();
    }

    private void ComputeTime() {
        // Borrow chain example: 1d 0h 0m 0s becomes 0d 23h 59m 59s; 0d 0h 1m 0s becomes 0d 0h 0m
        // 59s.
        msecond--;
        if (msecond < 0) {
            mmin--;
            msecond = 59;
            if (mmin < 0) {
                mmin = 59;
                mhour--;
                if (mhour < 0) {
                    mhour = 23;
                    mDay--;
                }
            }
        }
    }

    public void SetTimeDoneListener(TimeDoneListener timeDoneListener) {
        this.timeDoneListener = timeDoneListener;
    }

    public boolean isRun() {
        return run;
    }

    @Override
    public void run() {
        // The flag is set on each tick and cleared only through setRun.
        this.run = true;
        if (!isZreo) {
            ComputeTime();
        }
        // The day format is used only while at least one whole day remains.
        if (mDay > 0) {
            setText(getResources().getString(R.string.outlet_lefttime_d_h_m_s, "" + this.mDay, "" + this.mhour, "" + this.mmin, "" + this.msecond));
        } else {
            setText(getResources().getString(R.string.outlet_lefttime_h_m_s, "" + this.mhour, "" + this.mmin, "" + this.msecond));
        }
        if ((mDay <= 0 && mhour == 0 && mmin == 0 && msecond == 0) || isZreo) {
            setVisibility(View.GONE);
            if (timeDoneListener != null) {
                timeDoneListener.updataCurData();
            }
        } else {
            // Reschedules the next tick only while time remains, so the chain stops by itself at
            // zero.
            postDelayed(this, 1000L);
        }
    }

    public void setRun(boolean run) {
        this.run = run;
    }

    public void setTimes(HashMap<String, Long> times) {
        // With null input the previous values stay and only the zero check is redone.
        if (null != times) {
            this.mDay = times.get("day_of_time");
            this.mhour = times.get("hour_of_time");
            this.mmin = times.get("min_of_time");
            this.msecond = times.get("second_of_time");
        }
        // Scheduling is not started here; run must be posted separately.
        if (mDay == 0 && mhour == 0 && mmin == 0 && msecond == 0) {
            isZreo = true;
        } else {
            isZreo = false;
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called once per countdown, when it reaches zero or starts at zero.
     */
    public interface TimeDoneListener {
        void updataCurData();
    }
}
