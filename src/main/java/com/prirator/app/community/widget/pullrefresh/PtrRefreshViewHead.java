/*
 * Header view for a pull-to-refresh frame: it inflates a header layout, takes its rotate
 * ImageView, gives it a frame-animation background chosen by platform and gender setting, and
 * shows or hides it as the frame reports refresh states. The frame drives it through the
 * PtrUIHandler callbacks. onUIRefreshPrepare shows the image and starts the animation,
 * onUIRefreshComplete hides it and stops it, and onUIReset only hides it.
 */
package com.prirator.app.community.widget.pullrefresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.R;
import com.prirator.app.community.util.ConfigManager;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrRefreshViewHead extends FrameLayout implements PtrUIHandler {
	private ImageView mRotateView;
	/**
	 * Frame animation read from mRotateView's background. It is started on prepare and stopped on
	 * complete.
	 */
	private AnimationDrawable animationDrawable;
	private void hideRotateView() {
		mRotateView.setVisibility(View.INVISIBLE);
	}

	private void resetView() {
		hideRotateView();
	}

	public PtrRefreshViewHead(Context context) {
		super(context);
		initView();
	}

	public PtrRefreshViewHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PtrRefreshViewHead(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Shared by all three constructors. setBgNyChannel must run before the background is cast to
	 * AnimationDrawable, because that cast depends on the drawable it assigns. The view then
	 * starts hidden.
	 */
	private void initView() {
		View header = LayoutInflater.from(getContext()).inflate(R.layout.activity_person_center_header, this);
		mRotateView = (ImageView) header.findViewById(R.id.ptr_classic_header_rotate_view);
		setBgNyChannel(mRotateView);
		animationDrawable = (AnimationDrawable) mRotateView.getBackground();
		resetView();
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		resetView();
	}

	/**
	 * Visibility is set before start so the first frames are seen.
	 */
	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		mRotateView.setVisibility(VISIBLE);

		animationDrawable.start();
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
	}

	/**
	 * Unlike onUIReset, this also stops the animation.
	 */
	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		hideRotateView();
		animationDrawable.stop();
	}

	/**
	 * Platform 1 gets equal top and bottom padding and a frame set picked by ConfigManager's
	 * gender type; MAN and any unmatched type share the same frames. Every other platform gets top
	 * padding only and one fixed frame set.
	 */
	private void setBgNyChannel(ImageView img){
		if (IYohoCommunityConst.IConfig.CURRENT_PLATFORM == 1){
			this.setPadding(0,getResources().getDimensionPixelSize(R.dimen.community_postlist_item_leftright),0,getResources().getDimensionPixelSize(R.dimen.community_postlist_item_leftright));//分别为左、上、右、下
			if (ConfigManager.getGenderType() == ConfigManager.COMMUNITY_GENDERTYPE.WOMAN){
				img.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_girlimgframes);
			}else if (ConfigManager.getGenderType() == ConfigManager.COMMUNITY_GENDERTYPE.KID){
				img.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_kidsimgframes);
			}else if (ConfigManager.getGenderType() == ConfigManager.COMMUNITY_GENDERTYPE.LIFE_STYLE){
				img.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_lifestyleimgframes);
			}else if (ConfigManager.getGenderType() == ConfigManager.COMMUNITY_GENDERTYPE.MAN){
				img.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_boyimgframes);
			}else{
				img.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_boyimgframes);
			}
		}else {
			this.setPadding(0,getResources().getDimensionPixelSize(R.dimen.community_postlist_item_leftright),0,0);
			img.setBackgroundResource(R.drawable.yoho_sdk_view_anim_loadingdialog_nowframes);
		}
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
	}
}
