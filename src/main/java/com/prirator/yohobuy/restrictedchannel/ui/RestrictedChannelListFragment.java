/*
 * Fragment showing a paged, pull-to-refresh list of limited-sale products; the tag given to setTag
 * picks which service list to fetch (hot, upcoming or already sold, with hot as the fallback).
 * Pull-down resets paging and clears the list before fetching page 1; pull-up asks for the page
 * after loadedPage. Each of the three fetch methods appends a non-empty page to mRestrictedList,
 * records it as loaded, hands the list to the adapter and leaves pull-up on only while pages
 * remain; empty, failed or erroring replies show the default layout. Tapping a row opens the
 * product detail, or the login screen first when not logged in.
 */
package com.prirator.yohobuy.restrictedchannel.ui;

import com.prirator.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.prirator.analytics.trackers.Tracker;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;
import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import com.prirator.ConfigManager;
import com.prirator.YohoBuyApplication;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.product.ui.LimitProductDetailActivity;
import com.prirator.yohobuy.restrictedchannel.adpter.RestrictedGoodsListAdpter;
import com.prirator.yohobuy.restrictedchannel.model.LimitGoodsMD5;
import com.prirator.yohobuy.restrictedchannel.model.RestrictedGoods;
import com.prirator.yohobuy.restrictedchannel.model.RestrictedGoods.LimitProductListInfo;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.utils.YohoImageLoader;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageScrollListener;
import unnamed.Md5Cache;

public class RestrictedChannelListFragment extends BaseFragment{

	/**
	 * Inner list of refreshListView; position 0 is the spacer header added in initView.
	 */
	private ListView mListView;
	RestrictedGoodsListAdpter mRestrictedListAdpter;
	/**
	 * Shown when a fetch brings no items or fails; hidden after each non-empty page.
	 */
	LinearLayout defaultLayout;
	PullToRefreshListView refreshListView;
	/**
	 * Page number sent with each request; reset to 1 on pull-down and set to one past the last
	 * loaded page on pull-up.
	 */
	int pageNum = 1;
	/**
	 * Last page whose items were added to the list; 0 when none.
	 */
	int loadedPage = 0;
	/**
	 * List view that already carries the spacer header.
	 */
	private ListView mSpacerList;
	/**
	 * Products from every page loaded so far, in load order; a row at list position p shows item p
	 * - 1.
	 */
	List<RestrictedGoods.LimitProductVo> mRestrictedList = new ArrayList<RestrictedGoods.LimitProductVo>();
	/**
	 * Page size sent with each request, as a string.
	 */
	String limitNum = "20";
	/**
	 * Selects which list the fetches ask for; set by setTag and reused on every pull.
	 */
	String tag;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The content view is inflated only once and kept, so initView, setListener and init run
		// again on the same views whenever the fragment's view is recreated.
		if(mContentView == null)
			mContentView = inflater.inflate(2130903287, container,false);
		// initView must come first: setListener and init use refreshListView and mListView, which
		// it assigns.
		initView();
		setListener();
		init();
		return mContentView;
	}

	private void initView() {
		refreshListView = (PullToRefreshListView) mContentView.findViewById(R.id.restricted_channel_listview);
		mListView = refreshListView.getRefreshableView();
		View view = new View(mContext);
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(2131296406)));
		// Adds the spacer only once per ListView; repeated onCreateView calls on the kept view
		// would otherwise stack spacers and break the one-row shift in onItemClick.
		if (mSpacerList != mListView) {
			mListView.addHeaderView(view);
			mSpacerList = mListView;
		}
		mListView.setSelector(2130838343);
		defaultLayout = (LinearLayout) mContentView.findViewById(R.id.empty_default_layout);
		
	}

	private void init() {
		// A new, empty adapter each time; rows appear only after a fetch succeeds and calls
		// setDataSource.
		mRestrictedListAdpter = new RestrictedGoodsListAdpter(mContext);
		mListView.setAdapter(mRestrictedListAdpter);
	}
	
	private void setListener() {
		refreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				// Clearing loadedPage and the list means page 1 replaces, rather than extends,
				// what was shown.
				loadedPage = 0;
				if(mRestrictedList != null && mRestrictedList.size()>0){
					mRestrictedList.clear();
				}
				getSaleList(tag);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Example: with pages 1 and 2 loaded, pull-up requests page 3; if that fails,
				// loadedPage stays 2 and the next pull-up asks for page 3 again.
				pageNum = loadedPage + 1;
				getSaleList(tag);
			}
		});
		mListView.setOnScrollListener(new ImageScrollListener(YohoImageLoader
				.getInstance().getImageLoader(), true, true));
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				// the list has one header view, so shift the position back by one
				int pos = position-1;
				// pos is -1 for a tap on the spacer, and the size check skips positions with no
				// loaded item.
				if(pos >= 0 && mRestrictedList != null && mRestrictedList.size()>pos){
					
					Tracker.onEvent(mActivity, "YB_LP_DT",
							new Object[]{"CAT_NUM", pos,
							"LP_ID", mRestrictedList.get(pos).getId()});
					if(ConfigManager.isLogined()){
						Intent intent = new Intent(mContext,
								LimitProductDetailActivity.class);
						intent.putExtra("limit_product_code", mRestrictedList.get(pos).getLimitProductCode());
						startActivity(intent);
					}else{
						// When logged out, only the login screen starts; the detail intent is left
						// in YohoBuyApplication.mHashMap under "intentLogin" rather than started
						// here.
						Intent intent = new Intent(mContext,
								LoginAndRegisterActivity.class);
						Intent im = new Intent(mContext,
								LimitProductDetailActivity.class);
						im.putExtra("limit_product_code", mRestrictedList.get(pos).getLimitProductCode());
						YohoBuyApplication.mHashMap.put("intentLogin", im);
						startActivity(intent);
					}
					
				}
			}
		});
	}
	public void setTag(String tag){
		this.tag = tag;
		// Fetches at once with the current pageNum, which is not reset here.
		getSaleList(this.tag);
	}
	final void getSaleList(String tag){
		// A null or unrecognised tag falls through to the hot list, since equals is called on the
		// literals.
		if ("restricted_hot".equals(tag)) {
			getTopSale();
		}else if ("restricted_upcoming".equals(tag)) {
			getSaleSoon();
		}else if ("restricted_already".equals(tag)) {
			getHasBeenSold();
		}else{
			getTopSale();
		}
	}
	private void getTopSale() {
		// Unlike getHasBeenSold, this fetch shows no load dialog.
		HttpTaskRequest taskreq = new HttpTaskRequest.Builder(getActivity())
		.setPullToRefreshView(refreshListView) 
		.setTaskListener(new AHttpTaskListener<RrtMsg>() {
			@Override
			public RrtMsg onInBackground(Object... params) {
				return ServerApiProvider.getLimitSaleService().getTopSale(limitNum,
						"" + pageNum);
			}

			@Override
			public void onResultExcepiton() {
				super.onResultExcepiton();
				// Callbacks can arrive after the fragment has lost its activity or the activity is
				// finishing; the UI is touched only while it is still live.
				if (null != getActivity() && !getActivity().isFinishing()) {
					defaultLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onResultSuccess(RrtMsg t){
				if (null != getActivity() && !getActivity().isFinishing()) {
					RestrictedGoods mRestrictedGoods = (RestrictedGoods) t;
					if (mRestrictedGoods != null && mRestrictedGoods.getData() != null
							&& mRestrictedGoods.getData().getLimitProductVoList() != null  
							&& mRestrictedGoods.getData().getLimitProductVoList().size() > 0) {
						LimitProductListInfo listInfo = mRestrictedGoods.getData();
						mRestrictedList.addAll(listInfo.getLimitProductVoList());
						// loadedPage advances only on a non-empty page, so a failed or empty
						// request leaves pull-up pointing at the same page.
						loadedPage = pageNum;
						mRestrictedListAdpter.setDataSource(mRestrictedList);
						
						// Example: with page_total 3, pages 1 and 2 leave both pulls on; page 3
						// switches to pull-down only, so no fourth page is requested.
						if(pageNum == listInfo.getPage_total())
							refreshListView.setMode(Mode.PULL_FROM_START);
						else
							refreshListView.setMode(Mode.BOTH);
						defaultLayout.setVisibility(View.GONE);
					} else {
						// An empty success keeps earlier items and the current mode; only the
						// default layout is shown.
						defaultLayout.setVisibility(View.VISIBLE);
					}
				}
			}
			
			@Override
			public void onResultNoData(RrtMsg t) {
				super.onResultNoData(t);
				if (null != getActivity() && !getActivity().isFinishing()) {
				// The server's message for the empty reply is shown as a long toast.
				showLongToast(t.getMessage());
				defaultLayout.setVisibility(View.VISIBLE);
				}
			};
			
			@Override
			public void onResultFail(RrtMsg t) {
				if (null != getActivity() && !getActivity().isFinishing()) {
				showLongToast(t.getMessage());
				defaultLayout.setVisibility(View.VISIBLE);
				}
			}
		}).build();
		taskreq.execute();
	}
	private void getHasBeenSold() {
		// Shows the load dialog before the request; every callback dismisses it within the
		// activity check.
		showLoadDialog();
		HttpTaskRequest taskreq = new HttpTaskRequest.Builder(getActivity())
		.setPullToRefreshView(refreshListView)
		.setTaskListener(new AHttpTaskListener<RrtMsg>() {
			@Override
			public RrtMsg onInBackground(Object... params) {
				return ServerApiProvider.getLimitSaleService().getHasBeenSold(limitNum,
						"" + pageNum);
			}

			@Override
			public void onResultExcepiton() {
				super.onResultExcepiton();
				if (null != getActivity() && !getActivity().isFinishing()) {
				dismissLoadDialog();
				defaultLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onResultSuccess(RrtMsg t){
				if (null != getActivity() && !getActivity().isFinishing()) {
				dismissLoadDialog();
				RestrictedGoods mRestrictedGoods = (RestrictedGoods) t;
				// Same handling as getTopSale: append the page, record it as loaded, update the
				// adapter and set the pull mode.
				if (mRestrictedGoods != null && mRestrictedGoods.getData() != null
						&& mRestrictedGoods.getData().getLimitProductVoList() != null  
						&& mRestrictedGoods.getData().getLimitProductVoList().size() > 0) {
					LimitProductListInfo listInfo = mRestrictedGoods.getData();
					mRestrictedList.addAll(listInfo.getLimitProductVoList());
					loadedPage = pageNum;
					mRestrictedListAdpter.setDataSource(mRestrictedList);
					if(pageNum == listInfo.getPage_total()){
						refreshListView.setMode(Mode.PULL_FROM_START);
					}else{
						refreshListView.setMode(Mode.BOTH);
					}
					defaultLayout.setVisibility(View.GONE);
				} else {
					defaultLayout.setVisibility(View.VISIBLE);
				}
				}
			}
			
			@Override
			public void onResultNoData(RrtMsg t) {
				super.onResultNoData(t);
				if (null != getActivity() && !getActivity().isFinishing()) {
				dismissLoadDialog();
				showLongToast(t.getMessage());
				defaultLayout.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onResultFail(RrtMsg t) {
				if (null != getActivity() && !getActivity().isFinishing()) {
				dismissLoadDialog();
				showLongToast(t.getMessage());
				defaultLayout.setVisibility(View.VISIBLE);
				}
			}
		}).build();
		taskreq.execute();
	}
	private void getSaleSoon() {
		HttpTaskRequest taskreq = new HttpTaskRequest.Builder(getActivity())
		.setPullToRefreshView(refreshListView)
		.setTaskListener(new AHttpTaskListener<RrtMsg>() {
			@Override
			public RrtMsg onInBackground(Object... params) {
				return ServerApiProvider.getLimitSaleService().getSaleSoon(limitNum,
						"" + pageNum);
			}

			@Override
			public void onResultExcepiton() {
				super.onResultExcepiton();
				if (null != getActivity() && !getActivity().isFinishing()) {
				dismissLoadDialog();
				defaultLayout.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onResultSuccess(RrtMsg t){
				if (null != getActivity() && !getActivity().isFinishing()) {
				// The reply's md5 is saved to Md5Cache before the cast and emptiness check, so it
				// is stored even when the list is empty.
				LimitGoodsMD5 md5 = new LimitGoodsMD5();
				md5.setMd5(t.getMd5());
				Md5Cache.getInstance().save(md5);
				RestrictedGoods mRestrictedGoods = (RestrictedGoods) t;
				if (mRestrictedGoods != null && mRestrictedGoods.getData() != null &&
						mRestrictedGoods.getData().getLimitProductVoList() != null  
						&& mRestrictedGoods.getData().getLimitProductVoList().size() > 0) {
					LimitProductListInfo listInfo = mRestrictedGoods.getData();
					mRestrictedList.addAll(listInfo.getLimitProductVoList());
					loadedPage = pageNum;
					mRestrictedListAdpter.setDataSource(mRestrictedList);
					// Pull-up stays enabled until pageNum equals the reported page_total.
					if(pageNum == listInfo.getPage_total()){
						refreshListView.setMode(Mode.PULL_FROM_START);
					}else{
						refreshListView.setMode(Mode.BOTH);
					}
					defaultLayout.setVisibility(View.GONE);
				} else {
					defaultLayout.setVisibility(View.VISIBLE);
				}
				}
			}
			
			@Override
			public void onResultNoData(RrtMsg t) {
				super.onResultNoData(t);
				if (null != getActivity() && !getActivity().isFinishing()) {
				dismissLoadDialog();
				showLongToast(t.getMessage());
				defaultLayout.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onResultFail(RrtMsg t) {
				if (null != getActivity() && !getActivity().isFinishing()) {
				dismissLoadDialog();
				showLongToast(t.getMessage());
				defaultLayout.setVisibility(View.VISIBLE);
				}
			}
		}).build();
		taskreq.execute();
	}
	
}
