/*
 * Builds a three-page order screen from two linked parts: a header strip of three image cards and
 * a ViewPager, tied together by TabsAdapter. onCreate inflates the layout, findViews looks up the
 * views, and init then fills the header, wires the clicks and registers one fragment per card.
 * findViews must run first because init uses every view it sets.
 */
package com.prirator.yohobuy.Activity.Mine;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseFragmentActivity;
import com.prirator.yohobuy.Model.Headbean;
import com.prirator.yohobuy.widget.MidleHeadView;
import com.prirator.yohobuy.widget.TabsAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderFrameActivity extends BaseFragmentActivity {
	
	private String mUser_id = null;
	
	private TabsAdapter mTabsAdapter = null;
	private ViewPager vViewPager = null;
	private MidleHeadView vViewMidHead = null;
	private ImageButton mBack = null;
	
	private List<Headbean> mHeadbeanList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_order);
		findViews();
		init();
	}

	private void findViews() {
		vViewPager = (ViewPager) findViewById(R.id.pager);
		vViewMidHead = (MidleHeadView) findViewById(R.id.middleView);
		mBack = (ImageButton) findViewById(R.id.onsaleback);
	}

	private void init() {
		// The launching intent must carry extras with a "user_id" string; with no extras at all,
		// getExtras() returns null and this line throws.
		mUser_id = getIntent().getExtras().getString("user_id");
		mHeadbeanList = new ArrayList<Headbean>();
		Headbean mHeadInfo01 = new Headbean();
		mHeadInfo01.setBackdrawable(R.drawable.top_navgation_submit);
		Headbean mHeadInfo02 = new Headbean();
		mHeadInfo02.setBackdrawable(R.drawable.top_navgation_success);
		Headbean mHeadInfo03 = new Headbean();
		mHeadInfo03.setBackdrawable(R.drawable.top_navgation_cancel);
		// These adds fix header positions 0, 1 and 2, and that order must match the order of the
		// addTabs calls below.
		mHeadbeanList.add(mHeadInfo01);
		mHeadbeanList.add(mHeadInfo02);
		mHeadbeanList.add(mHeadInfo03);
		vViewMidHead.setCardContent(mHeadbeanList);
		// Only the first tab receives this bundle; the other two fragments are registered with
		// null arguments.
		Bundle bundle = new Bundle();
        bundle.putString("user_id", mUser_id);
        
        mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderFrameActivity.this.finish();
			}
		});
        
        vViewMidHead.setOnHeaderClickListener(new MidleHeadView.OnHeadviewListener() {
        	@Override
        	public void oncardsClick(int position) {
        		// The clicked card's position is used directly as the page index, with smooth
        		// scrolling.
        		vViewPager.setCurrentItem(position, true);
        	}
        });
		mTabsAdapter = new TabsAdapter(this, vViewMidHead, vViewPager);
		// Tabs are added in the order submit, success, cancel, so page 0 pairs with the first
		// header card, page 1 with the second and page 2 with the third.
		mTabsAdapter.addTabs(SubmitFragment.class, bundle);
        mTabsAdapter.addTabs(SuccessFragment.class,null);
        mTabsAdapter.addTabs(CancelFragment.class, null);
	}

}
