/*
 * Builds the sale page by walking the floor list of a HomeRootData and adding one widget per known
 * template name into a single vertical container, with split lines between floors.
 * addViewToSaleContainer clears the container, then dispatches each floor by its name to the
 * matching add method, which inflates the view, binds the floor data and passes the floor index
 * and channel on for click tracking. Half a second later a delayed task appends the bottom view,
 * which is created once and reused across refreshes, and scrolls the page to the top. scroll and
 * showScreenView forward to that bottom view, so they only act after the delayed task has run.
 */
package com.prirator.yohobuy.sale.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;
import cn.handmark.pulltorefresh.library.ScrollViewWithScrollListener;
import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.SubPageTracker;
import com.prirator.yohobuy.home.widget.KidGenderSelectView;
import com.prirator.yohobuy.sale.widget.DiscountView;
import com.prirator.yohobuy.sale.widget.FaultCodeView;
import com.prirator.yohobuy.sale.widget.OutLetView;
import com.prirator.yohobuy.sale.widget.VipPrerogativeView;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeFoucsData;
import com.prirator.yohobuy.serverapi.model.home.HomeRootData;
import com.prirator.yohobuy.widget.banner.BannerType;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;
import com.prirator.yohobuy.widget.banner.YohoBanner;

import java.util.List;

public class SaleViewManager {
	private Context mContext;
	private LinearLayout vContainer;
	private SaleBottomView vSaleBottomView;
	private FragmentManager fragmentManager;
	private PullToRefreshScrollView pullToRefreshScrollView;
	/**
	 * Set through setScrollView; if it is never set, the delayed task appends the bottom view but
	 * does not scroll to the top.
	 */
	private ScrollViewWithScrollListener scrollView;

	/**
	 * Leaves fragmentManager and pullToRefreshScrollView null, and those nulls are what
	 * SaleBottomView receives when it is created.
	 */
	public SaleViewManager(Context mContext,LinearLayout vContainer){
		this.mContext=mContext;
		this.vContainer=vContainer;
	}

	public SaleViewManager(Context mContext,LinearLayout vContainer, FragmentManager fragmentManager, PullToRefreshScrollView pullToRefreshScrollView){
		this.mContext=mContext;
		this.vContainer=vContainer;
		this.fragmentManager = fragmentManager;
		this.pullToRefreshScrollView = pullToRefreshScrollView;
	}

	private void addBannerView(String simpleName, HomeBaseData homeData,final int floorPosition,final int currentChannel) {
		// A line goes in only when something is already in the container, so a banner that is the
		// first floor sits at the top with no line above it.
		if(vContainer.getChildCount()>0){
			View vSplitLineView = addSplitLine();
			vContainer.addView(vSplitLineView);
		}
		// Assumes a focus floor always carries HomeFoucsData; any other subtype throws
		// ClassCastException here.
		final HomeFoucsData data = (HomeFoucsData) homeData;
		YohoBanner vHomeViewPager = getSaleBanner();
		vHomeViewPager.updateBanners(BannerType.home,data.getList(),data.getTemplate_id(),data.getTemplate_name(),floorPosition);
		vHomeViewPager.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener<HomeDetailData>() {
			@Override
			public void onImageClick(View view,List<HomeDetailData> mDatas,int position) {
				// Both indexes are reported 1-based: the third image of the floor at i = 0 sends
				// F_INDEX 1 and I_INDEX 3.
				Tracker.onEvent(mContext, "YB_SALE_FLR_C", new Object[]{"TAB_ID", currentChannel, "F_ID", data.getTemplate_id(), "F_NAME", data.getTemplate_name(),"F_URL", mDatas.get(position).getUrl(), "F_INDEX", floorPosition + 1, "I_INDEX",position + 1});
			}
		});
		vContainer.addView(vHomeViewPager);
		vHomeViewPager.setFocusable(true);
		vHomeViewPager.setFocusableInTouchMode(true);
		vHomeViewPager.requestFocus();
	}

	private void addDiscountView(String simpleName, HomeBaseData homeData,final int floorPosition,final int currentChannel) {
		DiscountView vDiscountView = new DiscountView(mContext,floorPosition,currentChannel);
		vDiscountView.setData(homeData);
		// isHasItems reads the data set on the line above, so setData must come first; a floor
		// with a null or empty list adds nothing, not even its split line.
		if(vDiscountView.isHasItems()) {
			View vSplitLineView = addSplitLine();
			vContainer.addView(vSplitLineView);
			vContainer.addView(vDiscountView);
		}
	}

	private void addFaultCodeView(String simpleName, HomeBaseData homeData,final int floorPosition,final int currentChannel) {
		View vSplitLineView = addSplitLine();
		FaultCodeView vFaultCodeView = new FaultCodeView(mContext,floorPosition,currentChannel);
		vFaultCodeView.setData(homeData);
		vContainer.addView(vSplitLineView);
		vContainer.addView(vFaultCodeView);
	}

	private void addOutLetView(String simpleName, HomeBaseData homeData,final int floorPosition,final int currentChannel) {
		View vSplitLineView = addSplitLine();
		OutLetView vOutLetView = new OutLetView(mContext,floorPosition,currentChannel);
		vOutLetView.setData(homeData);
		vContainer.addView(vSplitLineView);
		vContainer.addView(vOutLetView);
	}

	private View addSplitLine() {
		// A fresh view is inflated on each call because a view can have only one parent, so each
		// split line in the container is its own instance.
		return LayoutInflater.from(mContext).inflate(R.layout.view_home_split_line, null);
	}

	private void addTwoImgView(String simpleName, String nextSimpleName, HomeBaseData homeData, final int floorPosition, final int currentChannel) {
		// Each small_pic floor starts with a white line, so two small_pic floors in a row are
		// split by the second one's leading line, and only the last of the run adds a trailing
		// line.
		View vSplitView = addWhiteSplitLine();
		vContainer.addView(vSplitView);
		KidGenderSelectView vWidgetView = new KidGenderSelectView(mContext,130,275);
		vWidgetView.setSaleParams(floorPosition,currentChannel);
		vWidgetView.setWhereFrom(2);
		vWidgetView.setBackgroundResource(R.color.white);
		vWidgetView.setData(homeData);
		vContainer.addView(vWidgetView);
		// no trailing split line between consecutive small_pic floors
		if(nextSimpleName==null||!nextSimpleName.startsWith("small_pic")){
			View vSplitView1 = addWhiteSplitLine();
			vContainer.addView(vSplitView1);
		}
	}

	private void addVipPrerogativeView(String simpleName, HomeBaseData homeData,final int floorPosition,final int currentChannel, String loadListUrlByMapId) {
		View vSplitLineView = addSplitLine();
		VipPrerogativeView vVipPrerogativeView = new VipPrerogativeView(mContext,floorPosition,currentChannel);
		// The caller passes the template name, "vipFloor", as loadListUrlByMapId.
		vVipPrerogativeView.setWidgetInfo(loadListUrlByMapId, floorPosition, false);
		vVipPrerogativeView.setData(homeData);
		vContainer.addView(vSplitLineView);
		vContainer.addView(vVipPrerogativeView);
	}

	private View addWhiteSplitLine() {
		return LayoutInflater.from(mContext).inflate(R.layout.view_home_split_white_line, null);
	}

	private YohoBanner getSaleBanner() {
		YohoBanner saleBanner = new YohoBanner(mContext);
		int mBannerW = YohoBuyApplicationLike.SCREEN_W;
		// The height keeps a 640:200 ratio to the screen width, using integer division: a 1080 px
		// wide screen gives 1080 * 200 / 640 = 337 px.
		int mBannerH = YohoBuyApplicationLike.SCREEN_W * 200 / 640;
		saleBanner.setLayoutParams(new RelativeLayout.LayoutParams(mBannerW, mBannerH));
		saleBanner.setBannerSize(mBannerW,mBannerH);
		return saleBanner;
	}

	/**
	 * Returns the template name of the floor after currentPositon, or null when there is none or
	 * the list is null; for a list of 3 and position 2 the result is null.
	 */
	private String nextKey(List<HomeBaseData> homeDataList, int currentPositon) {
		if(homeDataList!=null) {
			int listsize = homeDataList.size();
			if(currentPositon+1<listsize){
				HomeBaseData data=homeDataList.get(currentPositon+1);
				return data.getTemplate_name();
			}
		}
		return null;
	}

	public void addViewToSaleContainer(HomeRootData data, int currentChannel){
		if(data!=null){
			// This also detaches the bottom view, which the delayed task below adds back at the
			// end.
			vContainer.removeAllViews();
			List<HomeBaseData> homeDataList = data.getList();
			int listsize = homeDataList != null ? homeDataList.size() : 0;
			if(homeDataList!=null){
				for(int i=0;i<listsize;i++){
					HomeBaseData homeData=homeDataList.get(i);
					String simpleName = homeData.getTemplate_name();
					String toKen = simpleName+homeData.getTemplate_id();
					String nextSimpleName = nextKey(homeDataList,i);
					// Unknown template names add nothing, but i still advances, so tracked floor
					// indexes follow list positions even when floors are skipped.
					if("focus".equals(simpleName)){
						addBannerView(toKen, homeData, i, currentChannel);
					}else if("small_pic".equals(simpleName)){
						addTwoImgView(toKen, nextSimpleName, homeData, i, currentChannel);
					}else if("discountActivity".equals(simpleName)){
						addDiscountView(toKen, homeData, i, currentChannel);
					}else if("vipFloor".equals(simpleName)){
						addVipPrerogativeView(toKen, homeData, i, currentChannel,simpleName);
					}else if("offCodeArea".equals(simpleName)){
						addFaultCodeView(toKen, homeData, i, currentChannel);
					}else if("title_image".equals(simpleName)){
						addOutLetView(toKen, homeData, i, currentChannel);
					}
				}
			}

			// new Handler() binds to the calling thread's Looper, so this method must run on a
			// thread that has one; the task runs 500 ms after the floors are added.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Created on the first run only and then reused across refreshes of this
					// manager.
					if(vSaleBottomView==null){
						vSaleBottomView = new SaleBottomView(mContext,fragmentManager,pullToRefreshScrollView);
						vSaleBottomView.setFocusable(false);
						vSaleBottomView.setFocusableInTouchMode(false);
					}
					// Removing first keeps the bottom view in the container once and last: addView
					// throws IllegalStateException for a view that still has a parent.
					vContainer.removeView(vSaleBottomView);
					vContainer.addView(vSaleBottomView);
					if(scrollView!=null){
						scrollView.scrollTo(0,0);
					}
				}
			},500L);

			// Reported right away, before the delayed bottom view is added.
			SubPageTracker.reportSale(mContext,homeDataList);
		}
	}

	/**
	 * Null until the first delayed task from addViewToSaleContainer has run.
	 */
	public SaleBottomView getvSaleBottomView() {
		return vSaleBottomView;
	}

	/**
	 * Does nothing before the bottom view exists.
	 */
	public void scroll(){
		if(vSaleBottomView!=null){
			vSaleBottomView.onScroll();
		}
	}

	public void setScrollView (ScrollViewWithScrollListener scrollView) {
		this.scrollView = scrollView;
	}

	public void showScreenView(View view) {
		// There is no null check, so this needs the delayed task in addViewToSaleContainer to have
		// created the bottom view first.
		vSaleBottomView.showScreenByTopMenu(view);
	}
}
