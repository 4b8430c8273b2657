/*
 * Hosts two swipeable pages, CategoryFragment then BrandFragment, in a ViewPager under a header of
 * two image cards, with a search button that opens SearchActivity. onCreate inflates the layout,
 * then findViews must run before init, since init attaches listeners and adapters to those views.
 * A header card's position is used directly as the pager index, so cards and tabs must be added in
 * the same order.
 */
package com.prirator.yohobuy.Activity.Sort;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseFragmentActivity;
import com.prirator.yohobuy.Activity.Search.SearchActivity;
import com.prirator.yohobuy.Model.Headbean;
import com.prirator.yohobuy.widget.MidleHeadView;
import com.prirator.yohobuy.widget.TabsAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryFrameActivity extends BaseFragmentActivity {
    private TabsAdapter mTabsAdapter;
    private ViewPager vViewPager;
    private MidleHeadView vViewMidHead;
    private List<Headbean> mHeadbeanList;
    private ImageButton  mSearch= null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_category);
        findViews();
        init();
    }

    private void findViews() {
        vViewPager = (ViewPager) findViewById(R.id.pager);
        vViewMidHead = (MidleHeadView) findViewById(R.id.middleView);
        mSearch =(ImageButton)findViewById(R.id.search);
    }

    private void init() {
        mHeadbeanList = new ArrayList<Headbean>();
        Headbean mHeadInfo01 = new Headbean();
        mHeadInfo01.setBackdrawable(R.drawable.top_navgation_pilei);
        Headbean mHeadInfo02 = new Headbean();
        mHeadInfo02.setBackdrawable(R.drawable.top_navgation_brand);
        mSearch.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoryFrameActivity.this,SearchActivity.class);
                startActivity(intent);
            }
            
        });
        // The card order here, first then second drawable, must match the tab order below for card
        // clicks to select the right page.
        mHeadbeanList.add(mHeadInfo01);
        mHeadbeanList.add(mHeadInfo02);
        vViewMidHead.setCardContent(mHeadbeanList);
        vViewMidHead.setOnHeaderClickListener(new MidleHeadView.OnHeadviewListener() {
            @Override
            public void oncardsClick(int position) {
                // Scrolls to the tapped card's page with animation.
                vViewPager.setCurrentItem(position, true);
            }
        });
        // The adapter links the header and the pager; tabs are added in card order, with no
        // arguments for either fragment.
        mTabsAdapter = new TabsAdapter(this, vViewMidHead, vViewPager);
        mTabsAdapter.addTabs(CategoryFragment.class, null);
        mTabsAdapter.addTabs(BrandFragment.class, null);
    }
}
