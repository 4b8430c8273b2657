/*
 * Shows a thin red banner with a tip text that slides in at the top of a parent layout and then
 * slides out again. show starts a timed sequence on a main-thread handler: message 0 slides the
 * banner in at once, message 1 slides it out after 3000 ms, and message 2 hides it. Calling show
 * again clears the pending messages and restarts the sequence. The close icon hides the banner at
 * once.
 */
package cn.cyretix.basetask.widget;

import com.prirator.R;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


/**
 * 顶部提示的小控件
 * 
 */
public class TopSmallExceptionView extends RelativeLayout {

	private TextView tipsText;
	private ImageView closeImage;
	private RelativeLayout parentLayout;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With the view at y 0 and a banner height h, message 0 moves it from -h to 0 and
			// message 1 moves it from 0 to -h, each over 300 ms.
			int height = getResources().getDimensionPixelSize(R.dimen.exception_view_height_small);
			switch (msg.what) {
			// 出现
			case 0:
				float topFrom = getY() - height;
				float topTo = getY();
				animateTo(topFrom, topTo, 300);
				break;
			// 消失
			case 1:
				float bottomFrom = getY();
				float bottomTo = getY() - height;
				animateTo(bottomFrom, bottomTo, 300);
				break;
			// 隐藏
			case 2:
				setVisibility(View.INVISIBLE);
				break;
			default:
				setVisibility(View.INVISIBLE);
				break;
			}
		}
	};

	public TopSmallExceptionView(Context context) {
		super(context);
		initView();
	}

	public void initView() {
		setGravity(Gravity.CENTER_VERTICAL);
		inflate(getContext(), R.layout.view_status_normal_top_small_exception, this);
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources()
				.getDimensionPixelOffset(R.dimen.exception_view_height_small)));
		setBackgroundColor(getResources().getColor(
				android.R.color.holo_red_light));
		tipsText = (TextView) findViewById(R.id.topSmall_textView_tips);
		closeImage = (ImageView) findViewById(R.id.topSmall_imageView_closeTips);
		closeImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setVisibility(View.INVISIBLE);
			}
		});
	}

	/** 出现悬浮框提示 */
	public void show(RelativeLayout parentLayout) {
		this.parentLayout = parentLayout;
		setVisibility(View.VISIBLE);
		// Removing all three message kinds first keeps an earlier show from hiding or moving a
		// newer one.
		handler.removeMessages(2);
		handler.removeMessages(0);
		handler.removeMessages(1);
		handler.sendEmptyMessage(0);
		handler.sendEmptyMessageDelayed(1, 3000);
	}

	/** 说明文字 */
	public void setTxtTips(String tips) {
		// A null or empty tip keeps the previous text.
		if (!TextUtils.isEmpty(tips)) {
			tipsText.setText(tips);
		}
	}

	/** 动画控制提示框的出现和消失过程 */
	private void animateTo(float from, float toY, int duration) {
		// Animates this view, not the parent layout; fillAfter keeps it at the end position.
		TranslateAnimation animation = new TranslateAnimation(0, 0, from, toY);
		animation.setFillAfter(true);
		animation.setDuration(duration);
		// Before show has set parentLayout, no animation starts, but the hide below is still
		// scheduled.
		if (parentLayout != null) {
			startAnimation(animation);
		}
		// A duration of 300 gives 300 × 2 + 3000 = 3600 ms. The slide-in sent at 0 ms therefore
		// hides the banner at 3600 ms, after the slide-out that starts at 3000 ms.
		handler.sendEmptyMessageDelayed(2, duration * 2 + 3000);
	}
}
