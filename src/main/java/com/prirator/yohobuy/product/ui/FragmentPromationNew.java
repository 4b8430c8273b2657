/*
 * Shows a tabbed pager of bundle promotions built from a GoodsGroupResponse. newInstance stores
 * the response, key and product id. initComponents then finds the tab strip and pager and calls
 * initTabs, which builds one tab per group that has bundle info. The inner adapter creates one
 * FragmentPckPromtionMore page per tab and hands it the group's data index taken from tabIndices.
 * A list event is reported once when the tabs are set up, and a tab event carrying the selected
 * bundle's id is reported on each page selection.
 */
package com.prirator.yohobuy.product.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.product.widget.CustomViewPager;
import com.prirator.yohobuy.product.widget.PromotionSlidingTabStrip;
import com.prirator.yohobuy.publicmodel.GoodsGroupResponse;
import com.prirator.yohobuy.utils.Utils;

import java.util.ArrayList;

import unnamed.EventTracker;

public class FragmentPromationNew extends BaseFragment{
    private String bundleKey,productId;
    private final ArrayList<String> tabNames = new ArrayList<String>();
    /**
     * Parallel to tabNames: entry i is the index into bundleList.getData() of the group shown on
     * tab i.
     */
    private final ArrayList<Integer> tabIndices = new ArrayList<Integer>();
    private PromotionSlidingTabStrip tabStrip;
    private CustomViewPager viewPager;
    private GoodsGroupResponse bundleList;
    
    public FragmentPromationNew(){
        super(R.layout.fragment_promotion_new);
    }
    
    /**
     * The setters are private, so in this code the factory is the way to supply data; a fragment
     * built with the bare constructor has a null bundleList and gets zero tabs.
     */
    public static FragmentPromationNew newInstance(GoodsGroupResponse bundleList,String bundleKey,String productId){
        FragmentPromationNew fragment = new FragmentPromationNew();
        fragment.setBundleList(bundleList);
        fragment.setBundleKey(bundleKey);
        fragment.setProductId(productId);
        return fragment;
    }
    
    @Override
	protected void initComponents() {
		super.initComponents();
		tabStrip = (PromotionSlidingTabStrip) findView(R.id.promotion_tabs);
		viewPager = (CustomViewPager) findView(R.id.promotion_vp);
		initTabs();
	}

    private void initTabs(){
        // Groups that are null or lack bundle info get no tab, so tab indices can fall behind the
        // data indices when such groups are present; tabIndices maps each tab to its group.
        if(null!=bundleList && null!=bundleList.getData()){
            for(int i = 0;i<bundleList.getData().size();i++){
                if(null!=bundleList.getData().get(i) && null!=bundleList.getData().get(i).getBundleInfo()){
                    tabNames.add(bundleList.getData().get(i).getBundleInfo().getTabName());
                    tabIndices.add(i);
                }
            }
        }
        PromotionPagerAdapter pagerAdapter = new PromotionPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setScanScroll(false);
        tabStrip.setViewPager(viewPager);
        // The pager is moved to page 0 and tab 0 is highlighted explicitly, so the strip's
        // selection matches the pager from the start.
        tabStrip.getPager().setCurrentItem(0);
        tabStrip.updateTabSelection(0);
        reportPackageList();
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			    String packageId = "";
				// The tab position is translated through tabIndices before reading data. For
				// groups [A, null, B], tabs 0 and 1 map to indices 0 and 2, so selecting tab 1
				// reads B. packageId stays "" when the list is missing or the position has no
				// mapping.
				if(null!=bundleList &&null!=bundleList.getData() && position<tabIndices.size()){
				    packageId = bundleList.getData().get(tabIndices.get(position)).getBundleInfo().getBundleId();
				}
				// TAB_ID is one-based: tab 0 is reported as 1.
				EventTracker.reportEventWithParams(context, "YB_GDS_PACKAGE_TAB_C", new Object[]{"PRD_ID",productId,
					    "TAB_ID",position+1,"PACKAGE_DETAIL",1,"PACKAGE_ID",packageId});
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
        
    }
    
    /**
     * Titles and page count come from tabNames, while each page gets the full bundle list and the
     * data index of its tab's group.
     */
    public class PromotionPagerAdapter extends FragmentPagerAdapter {

        public PromotionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames.get(position);
        }

        @Override
        public int getCount() {
            return tabNames.size();
        }
        
        @Override
        public Fragment getItem(int position) {
            return FragmentPckPromtionMore.newInstance(bundleList, tabIndices.get(position), bundleKey, productId);
        } 
    }
    
    private void reportPackageList(){
        // The whole bundle list is serialized by Utils.buildPackageJson and sent with the product
        // id; initTabs calls this once, after the pager is wired.
        EventTracker.reportEventWithParams(context, "YB_GDS_PACKAGE_L", new Object[]{"PRD_ID",productId,"LIST",Utils.buildPackageJson(bundleList)});
    }
    
    private void setBundleList(GoodsGroupResponse bundleList){
        this.bundleList = bundleList;
    }
    
    private void setProductId(String productId){
        this.productId = productId;
    }
    
    private void setBundleKey(String bundleKey){
        this.bundleKey = bundleKey;
    }
}
