/*
 * Shows two swipeable coupon lists under a two-card header. onCreate binds the views, then init
 * builds the header cards, makes a card tap page the ViewPager, and registers the two fragments
 * with TabsAdapter in card order, so card index and page index stay equal. The two static helpers
 * convert between raw pixels and scaled-pixel text units using the display's scaledDensity.
 */
package com.prirator.yohobuy.Activity.coupons;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.prirator.R;
import com.prirator.yohobuy.Model.Headbean;
import com.prirator.yohobuy.widget.MidleHeadView;
import com.prirator.yohobuy.widget.TabsAdapter;

import java.util.ArrayList;
import java.util.List;

public class CouponsRecordActivity extends FragmentActivity {

	private ViewPager vViewPager;
	private MidleHeadView vViewMidHead;

	private List<Headbean> mHeadbeanList;
	private TabsAdapter mTabsAdapter;
	private ImageButton backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons_record);
		findViews();
		init();
		setListeners();
	}

	protected void findViews() {
		vViewPager = (ViewPager) findViewById(R.id.coupons_pager);
		vViewMidHead = (MidleHeadView) findViewById(R.id.conponsMiddleView);
		backBtn = (ImageButton) findViewById(R.id.backbtn);
	}

	protected void init() {
		/******* 设置顶部菜单 *******/
		mHeadbeanList = new ArrayList<Headbean>();

		Headbean mHeadInfo01 = new Headbean();
		mHeadInfo01
				.setCardcontext(this.getResources().getString(R.string.coupons_use));

		Headbean mHeadInfo02 = new Headbean();
		mHeadInfo02
				.setCardcontext(this.getResources().getString(R.string.coupons_unuse));
		// 设置数据
		mHeadbeanList.add(mHeadInfo02);
		mHeadbeanList.add(mHeadInfo01);
		vViewMidHead.setCardContent(mHeadbeanList);

		// 设置监听
		vViewMidHead
				.setOnHeaderClickListener(new MidleHeadView.OnHeadviewListener() {

					@Override
					public void oncardsClick(int position) {
						// position is the tapped card's index; passing true animates the page
						// change.
						vViewPager.setCurrentItem(position,true);
					}
				});

		mTabsAdapter = new TabsAdapter(this, vViewMidHead, vViewPager, null);
		mTabsAdapter.addTabs(CouponsUnUseFragment.class, null);
		mTabsAdapter.addTabs(CouponsUseFragment.class, null);

		
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CouponsRecordActivity.this.finish();
			}
		});
	}

	/**
	 * Empty; every listener is registered in init, which runs just before this.
	 */
	protected void setListeners() {

	}

    /**
     * Divides by scaledDensity: with scaledDensity 2.0, 30 px gives 15 sp. The boxed Float
     * parameter throws on unboxing if null is passed.
     */
    public static float pixelsToSp(Context context,Float pxValue) {
        final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (pxValue / scaledDensity);
    }

    /**
     * Inverse of pixelsToSp: with scaledDensity 2.0, 15 sp gives 30 px.
     */
    public static float SpTopixels(Context context,Float spValue) {
        final float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (spValue * scaledDensity);
    }

}
