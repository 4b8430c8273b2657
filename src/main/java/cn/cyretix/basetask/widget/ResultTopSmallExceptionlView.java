/*
 * A thin error banner for the top of the screen, with a text and a close image, that slides in,
 * slides back out and then hides itself. showView makes it visible and queues a show message now
 * and a hide message three seconds later on a Handler. Each animation step also queues a delayed
 * message that turns the view invisible. The parent passed to showView only decides whether the
 * animations run. Tapping the close image hides the banner at once.
 */
package cn.cyretix.basetask.widget;

import com.prirator.R;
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


/**
 * 
 * <p>
 * 小的异常提示View，出现在界面顶部
 *
 */
public class ResultTopSmallExceptionlView extends RelativeLayout {

	private TextView vTextTips;
	private ImageView vImgTips;
	/** 具体某个activity view */
	private RelativeLayout vRootView;
	/** 执行动画时间时间 */
	private static final int ani_switch_time = 300;
	/** 显示小的异常提示动画 */
	private static final int WHAT_EXCEPTION_VIEW_SHOW = 0;
	/** 隐藏小的异常提示的动画 */
	private static final int WHAT_EXCEPTION_VIEW_HIDE = 1;
	/** 想隐藏小的异常提示的View */
	private static final int WHAT_EXCEPTION_VIEW_INVISIBLE = 2;

	/**
	 * 通过Handler来动态显示小的异常提示
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The banner height from the dimension resource is the slide distance. Show moves from
			// one height above the current y down to y, and hide does the reverse.
			int height = getResources().getDimensionPixelSize(
					R.dimen.exception_view_height_small);
			if (msg.what == WHAT_EXCEPTION_VIEW_SHOW) {
				float y1 = ResultTopSmallExceptionlView.this.getY() - height;
				float y2 = ResultTopSmallExceptionlView.this.getY();
				starAnimation(y1, y2, ani_switch_time);
			} else if (WHAT_EXCEPTION_VIEW_HIDE == msg.what) {
				float y1 = ResultTopSmallExceptionlView.this.getY();
				float y2 = ResultTopSmallExceptionlView.this.getY() - height;
				starAnimation(y1, y2, ani_switch_time);
			} else {
				// Any other message, including the delayed invisible one, just hides the view.
				setVisibility(INVISIBLE);
			}
		};
	};

	public ResultTopSmallExceptionlView(Context context) {
		super(context);
		init();
	}

	public ResultTopSmallExceptionlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ResultTopSmallExceptionlView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void starAnimation(float fromYDelta, float toYDelta, int duration) {
		TranslateAnimation animation = new TranslateAnimation(0, 0, fromYDelta,
				toYDelta);
		// fillAfter keeps the view at its end position once the animation stops.
		animation.setFillAfter(true);
		animation.setDuration(duration);
		if (vRootView != null) {
			startAnimation(animation);
		}
		// The invisible message fires duration * 2 + 3000 ms later, which is 3600 ms for 300. The
		// one queued by the show step at time 0 fires at 3600 ms, after the hide step at 3000 ms.
		// The one queued by the hide step fires again at 6600 ms.
		mHandler.sendEmptyMessageDelayed(WHAT_EXCEPTION_VIEW_INVISIBLE,
				duration * 2 + 3000);
	}

	public void init() {
		setGravity(Gravity.CENTER_VERTICAL);
		inflate(getContext(), R.layout.view_status_normal_top_small_exception, this);
		// These params set full width and the small banner height, replacing any params the view
		// had before.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, getResources()
						.getDimensionPixelOffset(
								R.dimen.exception_view_height_small));
		setLayoutParams(lp);
		setBackgroundColor(getResources().getColor(
				android.R.color.holo_red_light));

		vTextTips = (TextView) findViewById(R.id.topSmall_textView_tips);
		vImgTips = (ImageView) findViewById(R.id.topSmall_imageView_closeTips);
		vImgTips.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setVisibility(INVISIBLE);
			}
		});
	}

	public void setImgTips() {

	}

	public void setTxtTips(String failTxtTips) {
		if (!TextUtils.isEmpty(failTxtTips)) {
			vTextTips.setText(failTxtTips);
		}
	}

	/**
	 * 显示小的异常错误提示
	 * 
	 * @param parentView
	 */
	public void showView(RelativeLayout parentView) {
		// The animation runs on this view, not on the given parent. With a null parent, only the
		// visibility changes.
		this.vRootView = parentView;
		setVisibility(VISIBLE);
		// Clearing the pending messages first restarts the whole sequence when showView is called
		// again while the banner is on screen. An earlier invisible or hide message then cannot
		// cut the new display short.
		mHandler.removeMessages(WHAT_EXCEPTION_VIEW_INVISIBLE);
		mHandler.removeMessages(WHAT_EXCEPTION_VIEW_SHOW);
		mHandler.removeMessages(WHAT_EXCEPTION_VIEW_HIDE);
		mHandler.sendEmptyMessage(WHAT_EXCEPTION_VIEW_SHOW);
		mHandler.sendEmptyMessageDelayed(WHAT_EXCEPTION_VIEW_HIDE, 3000);
	}
}
