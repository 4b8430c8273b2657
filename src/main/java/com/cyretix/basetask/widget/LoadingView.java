package com.cyretix.basetask.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyretix.util.LoadingImgUtil;

import com.prirator.R;

/**
 * @description 加载页面
 */
public class LoadingView extends LinearLayout {

	private StateViewDisplayOptions options;
	ImageView vProgressImg;
	float mScaleOfLayout;
	private boolean mAttached;
	private boolean mResumeOnAttach;
	/**
	 * Frame loop: each message moves the scale on by 0.1 and schedules the next one 60 ms later,
	 * so it runs until stopImageSwitch removes the pending message or the view is detached.
	 */
	protected Handler mSwitchLoadingStyle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!mAttached) {
				mResumeOnAttach = true;
				return;
			}
			// 每 60 毫秒循环切换一次加载图片
			mScaleOfLayout += 0.1f;
			// The scale wraps to 0 after passing 2.6, which gives about 27 frames (about 1.6 s)
			// per cycle.
			if (mScaleOfLayout > 2.6) {
				mScaleOfLayout = 0.0f;
			}
			vProgressImg.setImageResource(LoadingImgUtil.getImgResIdByScale(PullToRefreshBase.mGender.ordinal(),
					mScaleOfLayout));
			mSwitchLoadingStyle.sendEmptyMessageDelayed(0, 60);
		}
	};

	public LoadingView(Context context) {
		super(context);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public void init() {
		inflate(getContext(), R.layout.view_status_normal_loading, this);
		vProgressImg = (ImageView) findViewById(R.id.loadingView_imageView_progress);
		// Requests animation as soon as the view is built; frames run once it is attached.
		mSwitchLoadingStyle.sendEmptyMessage(0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mAttached = true;
		if (mResumeOnAttach) {
			mResumeOnAttach = false;
			mSwitchLoadingStyle.removeMessages(0);
			mSwitchLoadingStyle.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mAttached = false;
		if (mSwitchLoadingStyle.hasMessages(0)) {
			mResumeOnAttach = true;
		}
		mSwitchLoadingStyle.removeMessages(0);
		super.onDetachedFromWindow();
	}

	private void setTxtRes() {
	}

	/**
	 * @param options
	 *            the options to set
	 */
	public void setOptions(StateViewDisplayOptions options) {
		this.options = options;
	}

	public void startImageSwitch() {
		// Calling this while the loop is running queues a second chain, which doubles the frame
		// rate; showLoadingView stops the loop first.
		mSwitchLoadingStyle.sendEmptyMessage(0);
	}

	public void stopImageSwitch() {
		mResumeOnAttach = false;
		mSwitchLoadingStyle.removeMessages(0);
	}
}
