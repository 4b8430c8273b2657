// Stand-in for the app's pull-to-refresh library fork (cn.handmark.pulltorefresh.library, a fork of
// Chris Banes' Android-PullToRefresh; not served by any registry). Only the members the app calls,
// with the obfuscated alias g() = setRefreshing() that one caller uses.
// The view holds and shows the view it wraps; a vertical drag past the
// refresh distance at the wrapped view's start (or end) calls the refresh listener.
package cn.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    static final float FRICTION = 2.0f;

    /** The loading style of every pull-to-refresh header. */
    public static Gender mGender = Gender.boy;

    public static void setGender(Gender gender) {
        if (gender != null) {
            mGender = gender;
        }
    }

    public static void setGender(ChannelStyle style) {
        if (style != null) {
            mGender = Gender.valueOf(style.name());
        }
    }

    T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private final FrameLayout mHeaderLayout;
    private final FrameLayout mFooterLayout;

    private Mode mMode = Mode.getDefault();
    private Mode mCurrentMode;
    private State mState = State.RESET;
    private boolean mOverScrollEnabled = true;

    private OnRefreshListener2<T> mOnRefreshListener2;

    private final int mTouchSlop;
    private final int mRefreshDistance;
    private boolean mIsBeingDragged;
    private float mInitialMotionY, mLastMotionY, mLastMotionX;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, this stub is always vertical and reads no pull settings from the
        // layout attributes, such as the mode; attrs only reach the wrapped view.
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Unlike the library, which uses the header's size, the refresh distance is a fixed 60dp.
        // At density 2 it is 120px, so with FRICTION 2 the finger must travel 240px before a
        // release refreshes.
        mRefreshDistance = Math.round(60 * context.getResources().getDisplayMetrics().density);
        mHeaderLayout = new FrameLayout(context);
        mFooterLayout = new FrameLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addRefreshableView(context, mRefreshableView);
        updateUIForMode();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children given by a layout go into the wrapped view when it can hold them.
        if (mRefreshableView instanceof ViewGroup && mRefreshableViewWrapper != null
                && child != mRefreshableViewWrapper && child != mHeaderLayout && child != mFooterLayout) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            // If the wrapped view is not a ViewGroup, the library throws
            // UnsupportedOperationException; here the child joins this layout instead.
            super.addView(child, index, params);
        }
    }

    protected final void addViewInternal(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    private void addRefreshableView(Context context, T refreshableView) {
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableViewWrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view shows its first content, so a pull from the start may begin. */
    protected abstract boolean isReadyForPullStart();

    /** True when the wrapped view shows its last content, so a pull from the end may begin. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** How many items the wrapped view holds. */
    public int getRefreshViewChildCount() {
        return mRefreshableView instanceof ViewGroup ? ((ViewGroup) mRefreshableView).getChildCount() : 0;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        if (mode != null && mode != mMode) {
            mMode = mode;
            updateUIForMode();
        }
    }

    public final State getState() {
        return mState;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    private boolean isPullToRefreshEnabled() {
        return mMode.permitsPullToRefresh();
    }

    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
        // This stub keeps the flag but never reads it. In the library it lets overscroll of the
        // wrapped view pull the header.
        mOverScrollEnabled = enabled;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /** Ends a refresh: the header or footer goes away. */
    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /** Starts a refresh from code, as a pull would (the refresh listener is called). */
    public final void setRefreshing() {
        if (!isRefreshing()) {
            setState(State.MANUAL_REFRESHING);
        }
    }

    /** g() of the obfuscated library. */
    public final void g() {
        setRefreshing();
    }

    /** The wrapped view was scrolled to its end: a refresh from the end, where the mode allows one. */
    void onEndReached() {
        if (!isRefreshing() && isPullToRefreshEnabled() && mMode.showFooterLoadingLayout()) {
            mCurrentMode = Mode.PULL_FROM_END;
            setState(State.REFRESHING);
        }
    }

    /** Puts the view back to rest whatever its state. */
    public void resetState() {
        setState(State.RESET);
    }

    void setState(State state) {
        mState = state;
        switch (state) {
            case RESET:
                mIsBeingDragged = false;
                setPullHeight(0);
                // The next refresh started from code counts as a pull from the start again.
                updateUIForMode();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                setPullHeight(mRefreshDistance);
                // The listener runs at once on the caller's stack, with no scroll animation. The
                // library calls it only after the header has smoothly scrolled into view.
                callRefreshListener();
                break;
            default:
                break;
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void updateUIForMode() {
        mCurrentMode = (mMode != Mode.BOTH) ? mMode : Mode.PULL_FROM_START;
    }

    private void setPullHeight(int height) {
        boolean fromEnd = mCurrentMode == Mode.PULL_FROM_END || mCurrentMode == Mode.MANUAL_REFRESH_ONLY;
        setHeight(mHeaderLayout, fromEnd ? 0 : height);
        setHeight(mFooterLayout, fromEnd ? height : 0);
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    private boolean isReadyForPull() {
        switch (mMode) {
            case PULL_FROM_START:
                return isReadyForPullStart();
            case PULL_FROM_END:
                return isReadyForPullEnd();
            case BOTH:
                return isReadyForPullEnd() || isReadyForPullStart();
            default:
                return false;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                if (isRefreshing()) {
                    return true;
                }
                if (isReadyForPull()) {
                    final float y = event.getY(), x = event.getX();
                    final float diff = y - mLastMotionY;
                    final float oppositeDiff = x - mLastMotionX;
                    if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(oppositeDiff)) {
                        if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
                            mLastMotionY = y;
                            mIsBeingDragged = true;
                            if (mMode == Mode.BOTH) {
                                mCurrentMode = Mode.PULL_FROM_START;
                            }
                        } else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
                            mLastMotionY = y;
                            mIsBeingDragged = true;
                            if (mMode == Mode.BOTH) {
                                mCurrentMode = Mode.PULL_FROM_END;
                            }
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    mLastMotionX = event.getX();
                    mIsBeingDragged = false;
                }
                break;
            }
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        if (isRefreshing()) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    // The library moves to RELEASE_TO_REFRESH once the pull passes the header's
                    // size; this stub never enters that state.
                    setState(State.PULL_TO_REFRESH);
                    // Unlike the library, the height is neither clamped nor tied to one direction.
                    // A 150px drag down gives 75px, and moving 150px back past the start point
                    // gives 75px again; the library would clamp it to 0.
                    setPullHeight(Math.round(Math.abs(mInitialMotionY - mLastMotionY) / FRICTION));
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    mLastMotionY = mInitialMotionY = event.getY();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    float pulled = Math.abs(mInitialMotionY - mLastMotionY) / FRICTION;
                    if (pulled >= mRefreshDistance) {
                        // This refreshes even with no listener set, and the view stays REFRESHING
                        // until onRefreshComplete. The library resets in that case.
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        static Mode getDefault() {
            return PULL_FROM_START;
        }

        boolean permitsPullToRefresh() {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    /** Loading style of the headers, by channel. */
    public enum Gender {
        boy, girl, kid, lifeStyle
    }

    /** The channel whose loading style the headers take (same order as Gender). */
    public enum ChannelStyle {
        boy, girl, kid, lifeStyle
    }

    /** Told of a pull from the start (pull down) or the end (pull up). */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
