/*
 * Shows a short red error banner at the top that slides in and then hides itself. showView clears
 * any pending messages, then queues a slide-in at once and a slide-out 3000 ms later. Each slide
 * queues a delayed message that makes the banner invisible, and the close image hides it at once.
 * Both slides run on the root layout given to showView, not on the banner itself.
 */
package com.cyretix.basetask.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;

/**
 * @description 顶部异常小视图(自动隐藏)
 */
public class ResultTopSmallExceptionlView extends RelativeLayout {

	private TextView vTextTips;
	private ImageView vImgTips;
	private static final int ani_switch_time = 300;
	private static final int WHAT_EXCEPTION_VIEW_SHOW = 0;

	private static final int WHAT_EXCEPTION_VIEW_HIDE = 0x1;

	private static final int WHAT_EXCEPTION_VIEW_INVISIBLE = 0x2;
	private RelativeLayout vRootView;

	/**
	 * Runs on the thread that built the view. SHOW slides from viewHeight above the current Y down
	 * to it, HIDE slides back up, and any other what value hides the view.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int viewHeight = getResources().getDimensionPixelSize(R.dimen.exception_view_height_small);
			if (msg.what == WHAT_EXCEPTION_VIEW_SHOW) {
				float start = ResultTopSmallExceptionlView.this.getY() - viewHeight;
				float end = ResultTopSmallExceptionlView.this.getY();
				ResultTopSmallExceptionlView.this.starAnimation(start, end, ani_switch_time);
			} else {
				if (WHAT_EXCEPTION_VIEW_HIDE == msg.what) {
					float start = ResultTopSmallExceptionlView.this.getY();
					float end = ResultTopSmallExceptionlView.this.getY() - viewHeight;
					ResultTopSmallExceptionlView.this.starAnimation(start, end, ani_switch_time);
				} else {
					ResultTopSmallExceptionlView.this.setVisibility(View.INVISIBLE);
				}
			}
		}
	};

	public ResultTopSmallExceptionlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ResultTopSmallExceptionlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ResultTopSmallExceptionlView(Context context) {
		super(context);
		init();
	}

	final void starAnimation(float start, float end, int duration) {
		TranslateAnimation anim = new TranslateAnimation(0, 0, start, end);
		// Keeps the end offset after the animation finishes instead of snapping back.
		anim.setFillAfter(true);
		anim.setDuration(duration);
		if (vRootView != null) {
			vRootView.startAnimation(anim);
		}
		// 300 ms * 2 + 3000 gives 3600 ms: after showView at 0 ms the banner slides in, starts
		// sliding out at 3000 ms, and turns invisible at 3600 ms from the first slide's message.
		mHandler.sendEmptyMessageDelayed(WHAT_EXCEPTION_VIEW_INVISIBLE, duration * 2 + 3000);
	}

	public void init() {
		setGravity(Gravity.CENTER_VERTICAL);
		inflate(getContext(), R.layout.view_status_normal_top_small_exception, this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources()
				.getDimensionPixelOffset(R.dimen.exception_view_height_small));
		setLayoutParams(params);

		setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));

		vTextTips = (TextView) findViewById(R.id.topSmall_textView_tips);
		vImgTips = (ImageView) findViewById(R.id.topSmall_imageView_closeTips);

		vImgTips.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setVisibility(View.INVISIBLE);
			}
		});
	}

	public void setImgTips() {
	}

	public void setTxtTips(String tips) {
		// Null or empty tips keep the previous text.
		if (!TextUtils.isEmpty(tips))
			vTextTips.setText(tips);
	}

	public void showView(RelativeLayout rootView) {
		vRootView = rootView;
		setVisibility(View.VISIBLE);
		// Clearing all three message kinds first means a repeat call restarts the timeline instead
		// of stacking hides left over from the previous show.
		mHandler.removeMessages(WHAT_EXCEPTION_VIEW_INVISIBLE);
		mHandler.removeMessages(WHAT_EXCEPTION_VIEW_SHOW);
		mHandler.removeMessages(WHAT_EXCEPTION_VIEW_HIDE);
		mHandler.sendEmptyMessage(WHAT_EXCEPTION_VIEW_SHOW);
		mHandler.sendEmptyMessageDelayed(WHAT_EXCEPTION_VIEW_HIDE, 3000);
	}
}
