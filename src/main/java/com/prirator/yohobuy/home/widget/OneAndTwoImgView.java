/*
 * A home-page widget stacked vertically: a title, one wide image on top and two square images
 * beneath it, all sized from the screen width. Each constructor runs initWidget after the
 * superclass constructor, and recycle marks the widget locked and drops the three image
 * references.
 */
package com.prirator.yohobuy.home.widget;

import com.prirator.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;

public class OneAndTwoImgView extends ABaseHomeWidgetView{


	private TextView vTitleTv;
	private ImageView vTopImg,vBottomLeftImg,vBottomRightImg;
	

	public OneAndTwoImgView(Context context) {
		super(context);
		initWidget();
	}
	public OneAndTwoImgView(Context context,int data_type){
		super(context,data_type);
		initWidget();
	}
	public OneAndTwoImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWidget();
	}
	/**
	 * Sizes come from YohoBuyApplicationLike.SCREEN_W: with a width of 1080 the top image is 1080
	 * by 540 and each bottom image 540 by 540, so the two bottom images together span the full
	 * width.
	 */
	private void initWidget() {
		this.setBackgroundColor(getResources().getColor(2131624116));
		this.setOrientation(LinearLayout.VERTICAL);
		int screenWidth  = YohoBuyApplicationLike.SCREEN_W;
		int topHeight = screenWidth/2;
		int bottomImgSize = screenWidth/2;
		inflate(getContext(), 2130903521, this);
		vTitleTv = (TextView)findViewById(R.id.tv_two_title);
		vTopImg = (ImageView)findViewById(R.id.iv_two_top_img);
		vBottomLeftImg = (ImageView)findViewById(R.id.iv_two_bottom_left_img);
		vBottomRightImg = (ImageView)findViewById(R.id.iv_two_bottom_right_img);
		
		LinearLayout.LayoutParams topImgParams =new LinearLayout.LayoutParams(screenWidth,topHeight); 
		// One params object is shared by both bottom images, so changing it later resizes both.
		LinearLayout.LayoutParams bottomImgParams =new LinearLayout.LayoutParams(bottomImgSize,bottomImgSize); 
		
		vTopImg.setLayoutParams(topImgParams);
		vBottomLeftImg.setLayoutParams(bottomImgParams);
		vBottomRightImg.setLayoutParams(bottomImgParams);
	}
	@Override
	public void bindData() {
		
	}
	@Override
	public void onDataBound() {
		super.onDataBound();
	}
	@Override
	public void recycle() {
		// After this, vTopImg and the bottom images are null, and any later code that reads them
		// must check locked first.
		locked = true;
		vTopImg = null;
		vBottomLeftImg = null;
		vBottomRightImg =null;
	}
}
