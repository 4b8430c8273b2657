/*
 * Builds a pull-to-refresh indicator (an animated frame image, a rotating image and a label)
 * inside a FrameLayout, and pins it to the bottom or the top depending on an XML attribute.
 * Callers drive it through the gesture: setPullProgress picks a frame from the drag amount,
 * showReleaseHint swaps the label, startRefreshing runs a Handler loop that steps frames every 60
 * ms, and finishRefreshing stops it. Frames come from LoadingFrames, keyed by the ordinal of
 * PullToRefreshBase.mGender plus a float progress. The refreshing flag is static, so every
 * instance shares one loop condition.
 */
package com.jalveto.example.hovertab.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;

import com.prirator.app.community.R;
import com.prirator.app.community.util.UserSession;

import unnamed.LoadingFrames;
import android.animation.ObjectAnimator;

public class ObservableRefreshView extends FrameLayout {

    private View footerView = null;

    private LinearLayout rootView = null;
    private ImageView yohoBuyImage = null;

    private ImageView pullImage = null;
    private TextView textView = null;

    // 转动的动画对象
    private ObjectAnimator rotateAnimator = null;

    // 下拉时刷新向下，上啦时向上
    private boolean fromBottom = true;

    /**
     * Created without a Looper, so it posts to the looper of the thread that constructs the view.
     * Each message advances animFrame by 0.1 and wraps it to 0 once it exceeds 2.6. From 0, that
     * is about 26 ticks of 60 ms, roughly 1.6 s per cycle.
     */
    protected Handler animHandler = new Handler() {

        public void handleMessage(Message msg) {
            animFrame += 0.1f;
            if (animFrame > 2.6) {
                animFrame = 0;
            }
            yohoBuyImage.setImageResource(LoadingFrames.frameForProgress(PullToRefreshBase.mGender.ordinal(), animFrame));
            // The loop reschedules itself only while refreshing is true. Clearing the flag ends it
            // at the next tick, even if a message is still queued.
            if (refreshing) {
                animHandler.sendEmptyMessageDelayed(0, 60);
            }

        };
    };


    public ObservableRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs);
        initView(context);
    }

    public ObservableRefreshView(Context context) {
        this(context, null);
    }

    public ObservableRefreshView(Context context, boolean fromBottom) {
        this(context, null);
        // Assigned after initView has already run with the default true, so gravity and the first
        // label stay bottom-style. Only later calls such as resetPullState see this value.
        this.fromBottom = fromBottom;
    }

    public ObservableRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void parseAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ObservableRefreshView);
            if (array.hasValue(R.styleable.ObservableRefreshView_customRefreshStyle)) {
                String str = array.getString(R.styleable.ObservableRefreshView_customRefreshStyle);
                // Only the exact string "header" moves the indicator to the top; any other value
                // keeps bottom placement.
                if (str != null && "header".equals(str)) {
                    fromBottom = false;
                }
            }
            // The TypedArray must be recycled after reading. Doing it inside the null check avoids
            // touching an array that was never obtained.
            array.recycle();
        }
    }

    /**
     * Static, so startRefreshing on one instance keeps another instance's loop alive, and
     * finishRefreshing on any instance stops all of them.
     */
    private static boolean refreshing = false;

    private void initView(Context context) {
        // Inflated with a null root, so the XML root's layout params are dropped. The params built
        // below are passed to addView instead.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.observablelistview_footer_view, null, false);
        yohoBuyImage = (ImageView) footerView.findViewById(R.id.pull_to_refresh_imageYohoBuy);
        rootView = (LinearLayout) footerView.findViewById(R.id.pull_to_refresh_rootView);
        pullImage = (ImageView) footerView.findViewById(R.id.pull_to_refresh_image);
        textView = (TextView) footerView.findViewById(R.id.pull_to_refresh_text);


        FrameLayout.LayoutParams params = null;
        if (fromBottom) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            textView.setText(R.string.triangel_pull_to_refresh_from_bottom_pull_label);
        } else {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            textView.setText(R.string.triangel_pull_to_refresh_pull_label);
        }

        // 非该模式下去掉padding
        if(!UserSession.isYohoNowMode()){
            rootView.setPadding(0, 0, 0, 0);
        }

        addView(footerView,params);
    }

    private float animFrame;

    // ------------------------------common-----------------------
    public void startRotateAnimation() {
        if (rotateAnimator == null) {
            // Created once on the first call and reused. The settings below are reapplied on every
            // start.
            rotateAnimator = ObjectAnimator.ofFloat(pullImage, "rotation", new float[]{0, 360});
        }
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setDuration(1000L);
        // A repeat count of -1 repeats forever, and mode 1 restarts each cycle from 0, giving
        // continuous one-second spins.
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setRepeatMode(1);

        rotateAnimator.start();
    }

    public void stopRotateAnimation() {
        // Also hides the animated frame image, so finishRefreshing leaves only the rotating image
        // and the label visible.
        yohoBuyImage.setVisibility(View.GONE);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    public void showNoMore() {
        yohoBuyImage.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
        pullImage.setVisibility(View.GONE);
        textView.setText(R.string.pull_to_refresh_no_more);
    }

    public void resetPullState() {
        if (fromBottom) {
            // Both branches hide the rotating image. Only the bottom style re-shows the frame
            // image, which setPullProgress makes visible anyway.
            pullImage.setVisibility(View.GONE);
            yohoBuyImage.setVisibility(View.VISIBLE);
            textView.setText(R.string.triangel_pull_to_refresh_from_bottom_pull_label);
        } else {
            pullImage.setVisibility(View.GONE);
            textView.setText(R.string.triangel_pull_to_refresh_pull_label);
        }
    }

    public void setPullProgress(float progress) {
        yohoBuyImage.setVisibility(View.VISIBLE);
        // Progress is capped at 2.6, the same bound the refresh loop wraps at, so a drag of 3.0
        // shows the 2.6 frame. Values below 0 are passed through unchanged.
        yohoBuyImage.setImageResource(LoadingFrames.frameForProgress(PullToRefreshBase.mGender.ordinal(), (float) Math.min(progress, 2.6)));
    }

    public void showReleaseHint() {
        pullImage.setVisibility(View.GONE);
        textView.setText(R.string.triangel_pull_to_refresh_release_label);
    }

    public void startRefreshing() {

        // The flag must be set before the first message is sent, or the handler would not
        // reschedule itself.
        refreshing = true;
        animHandler.sendEmptyMessage(0);
        textView.setText(R.string.triangel_pull_to_refresh_from_bottom_refreshing_label);
    }

    public final void finishRefreshing() {
        refreshing = false;
        // Removes any queued tick so no frame change lands after the finished state is shown.
        animHandler.removeMessages(0);
        if(textView != null) {
            textView.setText(R.string.pull_to_refresh_has_finish);
        }
        pullImage.setVisibility(View.VISIBLE);
        stopRotateAnimation();
    }

    public void setmFooterViewText(String str) {
        pullImage.setVisibility(View.GONE);
        textView.setText(str);
    }

}
