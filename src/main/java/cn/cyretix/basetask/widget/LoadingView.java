/*
 * Shows a frame-by-frame loading animation. Its image is picked once, at construction, from the
 * static PullToRefreshBase.mGender value, and startAnimation and stopAnimation drive the drawable
 * set there.
 */
package cn.cyretix.basetask.widget;

import com.prirator.R;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;


/**
 * 请求接口信息时加载状态控件
 */
public class LoadingView extends LinearLayout {

	/**
	 * Holds whichever drawable initView set. The start and stop methods cast it to
	 * AnimationDrawable, so it must be one.
	 */
	private ImageView loadingImage; // 加载动画进度条
	private StateOptions options; // 状态选项

	public LoadingView(Context context) {
		super(context);
		initView();
	}

	public void initView() {
		inflate(getContext(), R.layout.view_status_normal_loading, this);
		loadingImage = (ImageView) findViewById(R.id.loadingView_imageView_progress);
		// Any value not matched here keeps the image from the layout. A later change to mGender
		// does not affect a view that already exists.
		switch (PullToRefreshBase.mGender) {
		case boy:
			loadingImage.setImageResource(R.drawable.loading_anim_boy);
			break;
		case girl:
			loadingImage.setImageResource(R.drawable.loading_anim_gril);
			break;
		case kid:
			loadingImage.setImageResource(R.drawable.loading_anim_kid);
			break;
		case lifeStyle:
			loadingImage.setImageResource(R.drawable.loading_anim_lifestyle);
			break;
		default:
			break;
		}
	}

	/** 启动动画 */
	public void startAnimation() {
		((AnimationDrawable) loadingImage.getDrawable()).start();
	}

	/** 暂停动画 */
	public void stopAnimation() {
		((AnimationDrawable) loadingImage.getDrawable()).stop();
	}

	/** 设置选项 */
	public void setOptions(StateOptions options) {

		this.options = options;
	}
}
