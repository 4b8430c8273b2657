/*
 * Shows one tab of discounted products in a ListView, loading pages from the product service for
 * one discount range. The id constructor picks the range and tab index, and onCreateView builds
 * the view once, wires the footer and failure clicks, and registers a local broadcast receiver.
 * getSearchProList always fetches page 1 and replaces the adapter, while startLoadMore fetches the
 * page after mProductList's and appends to it. Both take their query from getRequestParams, which
 * merges in the host SaleProductActivity's banner parameters and its right fragment's conditions.
 * The first load that returns data broadcasts filter data, and later "set_Screen_data" broadcasts
 * reload only the tab the left fragment reports as current.
 */
package com.prirator.yohobuy.sale.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.newproduct.model.NewProductList;
import com.prirator.yohobuy.publicadapter.ProductAdapter;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.publicmodel.ScreenList;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.utils.ScreenParseUtil;
import com.prirator.yohobuy.utils.YohoImageLoader;
import com.prirator.yohobuy.widget.StatusSwitchLayout;

import cn.prirator.analytics.trackers.Tracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.StringUtil;

public class SaleProductListFragment extends BaseFragment implements AbsListView.OnScrollListener{
	StatusSwitchLayout vStatusSwitchLayout;
	private RelativeLayout vContentLayout;
	ListView vbrandList;
	NewProductList mProductList;
	private  Map<String,String> screenMap = null;
	ProductAdapter mProductAdapter;
	/**
	 * Discount range sent as "p_d". Only the id constructor sets it, so with the no-arg
	 * constructor no "p_d" filter is added.
	 */
	String mSaleType;
	String searchParameters = null;
	/**
	 * Tab index from 0 to 3. It is compared with the left fragment's current page and sent as
	 * "current_page".
	 */
	int mCurrentIndex;
	private LayoutInflater mInflater;
	private RelativeLayout vFooterLayout;
	private ImageView vLoadMoreImg;
	
	TextView vLoadMoreTipTxt;
	/**
	 * Set after the first load that returns data, so the screen data broadcast goes out once per
	 * fragment instance.
	 */
	boolean isBroadCast;
	/**
	 * True while a load-more request is in flight. Both success and failure of that request clear
	 * it, so a later scroll or click can retry.
	 */
	boolean mPullLoading;
	
	private HashMap<String, String> searchHashMap = null;
	private LocalBroadcastManager mLocalBroadcastManager;
	private int width;
	private int height;
	
	/**
	 * Set by setOrder and cleared on success. On failure, showExceptionView uses it to send
	 * "failure_action" once.
	 */
	private boolean isOrderLoading;
	
	private BroadcastReceiver mBroadcastReceiver;
	/**
	 * Page size sent as "limit".
	 */
	private static final String OFFSET="20";
	public SaleProductListFragment(){
		
	}
	
	
	/**
	 * Ids "1", "2" and "3" choose the three narrow ranges. Any other id, for example "4", falls
	 * back to "0.1,0.9" with index 3. The id must not be null, since equals is called on it.
	 */
	public SaleProductListFragment(String id){
		if(id.equals("1")){
			mSaleType = "0.1,0.3";
			mCurrentIndex = 0;
		}else if(id.equals("2")){
			mSaleType = "0.4,0.6";
			mCurrentIndex = 1;
		}else if(id.equals("3")){
			mSaleType = "0.7,0.9";
			mCurrentIndex = 2;
		}else{
			mSaleType = "0.1,0.9";
			mCurrentIndex = 3;
		}
	}
	
	public	Map<String,String> screen_params;
	/**
	 * Later putAll calls override earlier keys. Banner parameters can therefore replace page,
	 * limit or order, and the right fragment's conditions replace banner parameters. With width
	 * 360, productSize is "360x479". The fragment must be attached to a SaleProductActivity whose
	 * rightFragment is set; getSearchProList checks this before calling. The method also sets
	 * searchParameters, which is later handed to ProductAdapter.
	 */
	private Map<String, String> getRequestParams(String page){
		final Map<String,String> map  = new HashMap<String,String>();
		map.put("page", page);
		map.put("limit", OFFSET);
		map.put("productSize", width+"x"+height);
		map.put("order", "s_t_desc");
		if(!TextUtils.isEmpty(mSaleType)){
			searchParameters = null;
			searchParameters = "sale-"+getSaleName(mSaleType);
			map.put("p_d", mSaleType);
		}
		searchHashMap = ((SaleProductActivity)getActivity()).bannerParams;
		if(searchHashMap != null){
			map.putAll(searchHashMap);
		}
		screenMap = (( SaleProductActivity)getActivity()).rightFragment.getConditions();
		if(screenMap != null){
			map.putAll(screenMap);
		}
		return map;
	}
	
	/**
	 * Gives a label for each of the three narrow ranges. Any other range, including "0.1,0.9",
	 * gives "all".
	 */
	private String getSaleName(String sale){
		String name = "all";
		if ("0.1,0.3".equals(sale)){
			name = "1-3\u6298";
		}else if ("0.4,0.6".equals(sale)){
			name = "4-6\u6298";
		}else if ("0.7,0.9".equals(sale)){
			name = "7-9\u6298";
		}
		return name;
	}
	/**
	 * Returns early when the fragment is detached or the right fragment is missing. Otherwise it
	 * requests page "1" as a full reload.
	 */
	final void getSearchProList(){
		if (getActivity()==null || ((SaleProductActivity)getActivity()).rightFragment == null){
			return;
		}
		new HttpTaskRequest.Builder(getActivity()).setTaskListener(new AHttpTaskListener<RrtMsg>() {

			@Override
			public void onResultFail(RrtMsg rrtMsg) {
				showExceptionView();
			}

			@Override
			public RrtMsg onInBackground(Object... object) {
				// object[0] is the parameter map passed to execute below.
				return ServerApiProvider.getProductService().getProductListBySale((Map<String, String>)object[0]);
			}
			
			@Override
			public void onResultExcepiton() {
				showExceptionView();
			}
			
			@Override
			public void onInvalidNetWork() {
				showExceptionView();
			}
			
			@Override
			public void onResultSuccess(RrtMsg rrtMsg) {
				// Cleared before the attach check, so a reply that arrives after detaching still
				// resets the flag.
				isOrderLoading = false;
				if(getActivity()==null){
					return;
				}
				if(rrtMsg != null && !TextUtils.isEmpty(rrtMsg.getmData())){
					ResultInfo<NewProductList> mResultInfo = new ResultInfo<NewProductList>();
					if(!TextUtils.isEmpty(rrtMsg.getmData())){
						try {
							JSONObject mj = new JSONObject(rrtMsg.getmData());
							// When parsing throws, mProductList keeps its previous value, and the
							// checks below work on that value.
							mProductList = new NewProductList(mj);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					mResultInfo.setInfo(mProductList);
					mResultInfo.setSuccess(true);
					mResultInfo.setFailInfo(rrtMsg.getMessage());
					if(mProductList != null && mProductList.getData() != null && mProductList.getData().size() > 0){
						vStatusSwitchLayout.showContentLayout();
						// A new adapter replaces the old list instead of appending. The total
						// falls back to 0 when it cannot be parsed.
						mProductAdapter = new ProductAdapter(getActivity(), mProductList.getData(), searchParameters,
								false, StringUtil.parseIntOrDefault(mProductList.getTotal(), 0));
						vbrandList.setAdapter(mProductAdapter);
						// With a single page there is nothing more to load, so the footer tip is
						// cleared.
						if(mProductList.getPage() == mProductList.getTotalPageNum()){
							vLoadMoreTipTxt.setText("");
						}
					}else{
						vStatusSwitchLayout.showNoDataLayout();
					}
					// Without a parsed list the method stops here, so no tracking event or
					// broadcast is sent.
					if(mProductList == null){
						return;
					}
					Tracker.onEvent(getActivity(), "YB_GDS_LIST", 
					"ENT_ID ",
					mSaleType,
					"ENT_TYP",
					3,
					"TOTAL" ,StringUtil.parseIntOrDefault(mProductList.getTotal(),1));
					//初始化第一次加载后发送广播
					if(!isBroadCast){
						// The broadcast carries the tab index as a string; for example, id "3"
						// sends "2".
						ScreenList screenlist = ScreenParseUtil.getScreenList(mProductList.getScreenData());
						LocalBroadcastManager local = LocalBroadcastManager.getInstance(mContext);
						Intent setScreenIntent = new Intent("get_Screen_data");
						setScreenIntent.putExtra("screen_data",screenlist);
						setScreenIntent.putExtra("current_page", ""+mCurrentIndex);
						local.sendBroadcast(setScreenIntent);
						isBroadCast = true;
					}
				}
			}
		}).build().execute(getRequestParams("1"));
	}
	
	private void initBroadCast(){
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("set_Screen_data");
		mBroadcastReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				// Only the tab matching the left fragment's current page reloads. If that tab is
				// showing its failure layout, it switches to the request layout first.
				if(mCurrentIndex == ((SaleProductActivity)getActivity()).leftFragment.getCurrentPage()){
					if(vStatusSwitchLayout.getFailureLayout().getVisibility() == View.VISIBLE){
						vStatusSwitchLayout.showRequestLayout();
					}
					getSearchProList();
				}
			};
		};
		mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
	}
	
	@SuppressLint("InflateParams")
	private void initView(){
		vStatusSwitchLayout = (StatusSwitchLayout) mContentView.findViewById(R.id.vStatusSwitchLayout);
		vContentLayout = (RelativeLayout) mContentView.findViewById(R.id.layout_frame_content);
		vbrandList = (ListView)mContentView.findViewById(R.id.product_listview);

		vStatusSwitchLayout.setContentView(vContentLayout);
		vStatusSwitchLayout.setNoDataImgRes(R.drawable.no_order_icon);
		// The footer is added only when the list has none, so it is never added twice.
		if(vbrandList.getFooterViewsCount() == 0){
			vFooterLayout = (RelativeLayout)mInflater.inflate(R.layout.list_footer, null);
			vLoadMoreTipTxt = (TextView)vFooterLayout.findViewById(R.id.pull_up_tip);
			vLoadMoreImg = (ImageView)vFooterLayout.findViewById(R.id.pull_up_image);
			vbrandList.addFooterView(vFooterLayout);
		}
		// PauseOnScrollListener pauses image loading while the list scrolls and flings. It passes
		// the scroll callbacks on to this fragment.
		vbrandList.setOnScrollListener(new PauseOnScrollListener(YohoImageLoader.getInstance().getImageLoader(), true, true, this));
		width = YohoBuyApplicationLike.SCREEN_W/3;
		height = (int) (width*1.333);
		// The first load starts before setListener and initBroadCast run.
		getSearchProList();
	}
	
	private void setListener(){
		vFooterLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Clicks are ignored while a load is running or once the last page is shown.
				// mProductList must already be set.
				if (!mPullLoading && mProductList.getPage() != mProductList.getTotalPageNum()) {
					vLoadMoreTipTxt.setText(getResources().getString(R.string.publicmodel_loading));
					startLoadMore();
					mPullLoading = true;
				}
			}
		});
		vStatusSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				vStatusSwitchLayout.showRequestLayout();
				getSearchProList();
			}
		});
	}
	
	/**
	 * The failure layout is shown only when no adapter exists yet, so a failed reload leaves the
	 * current list visible.
	 */
	final void showExceptionView() {
		if(getActivity()==null){
			return;
		}
		if(mProductAdapter==null){
			vStatusSwitchLayout.showFailureLayout();
		}
		if(isOrderLoading){
			isOrderLoading = false;
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("failure_action"));
		}
	}
	
	final void showLoadMoreExceptionView(){
		if(getActivity() == null)
			return;
		mPullLoading = false;
		vLoadMoreTipTxt.setText(getResources().getString(R.string.publicmodel_load_more_fail));
	}
	
	/**
	 * Requests the page after the one held in mProductList; for example, page 3 leads to a request
	 * for "4". The new page replaces mProductList, so the next call moves on by one more page, and
	 * its items are appended to the adapter.
	 */
	final void startLoadMore(){
		new HttpTaskRequest.Builder(getActivity()).setTaskListener(new AHttpTaskListener<RrtMsg>() {

			@Override
			public void onResultFail(RrtMsg rrtMsg) {
				showLoadMoreExceptionView();
			}

			@Override
			public RrtMsg onInBackground(Object... object) {
				return ServerApiProvider.getProductService().getProductListBySale((Map<String, String>)object[0]);
			}
			
			@Override
			public void onResultExcepiton() {
				showLoadMoreExceptionView();
			}
			
			@Override
			public void onInvalidNetWork() {
				showLoadMoreExceptionView();
			}
			
			@Override
			public void onResultSuccess(RrtMsg rrtMsg) {
				if(getActivity()==null){
					return;
				}
				mPullLoading = false;
				if(rrtMsg != null && !TextUtils.isEmpty(rrtMsg.getmData())){
					vLoadMoreTipTxt.setText("");
					ResultInfo<NewProductList> mResultInfo = new ResultInfo<NewProductList>();
					if(!TextUtils.isEmpty(rrtMsg.getmData())){
						try {
							JSONObject mj = new JSONObject(rrtMsg.getmData());
							mProductList = new NewProductList(mj);
						} catch (JSONException e) {
							e.printStackTrace();
							// A parse failure shows the load-more error and stops before anything
							// is appended.
							showLoadMoreExceptionView();
							return;
						}
					}
					mResultInfo.setInfo(mProductList);
					mResultInfo.setSuccess(true);
					mResultInfo.setFailInfo(rrtMsg.getMessage());
					if(mProductList != null && mProductList.getData() != null && mProductList.getData().size() > 0){
						//添加上拉加载的数据
						mProductAdapter.addMoreData(mProductList.getData());
					}
					
				}
				
			}
		}).build().execute(getRequestParams(""+(mProductList.getPage()+1)));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view and its wiring are built only once. Later calls reuse the view and detach it
		// from any old parent before returning it.
		if (mContentView == null) {
			mInflater = inflater;
			mContentView = inflater.inflate(R.layout.fragment_product_list, container, false);
			initView();
			setListener();
			initBroadCast();
		}
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		return mContentView;
	}
	
	@Override
	public void onDestroy() {
		try {
			// Any exception is swallowed, for example when the manager was never set because the
			// view was not created.
			mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(!mPullLoading){
			// The end image shows only on the last page and only when the list has more rows than
			// fit on screen.
			if(mProductList != null && mProductList.getPage() == mProductList.getTotalPageNum() && visibleItemCount < totalItemCount){
				vLoadMoreTipTxt.setText("");
				vLoadMoreImg.setVisibility(View.VISIBLE);
			}else{
				vLoadMoreImg.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll state 0 means idle. With a footer added, the list's adapter count includes the
		// footer, so this fires when the footer row is the last visible row.
		if(vbrandList.getLastVisiblePosition() == vbrandList.getAdapter().getCount()-1 && scrollState == 0){
			if(!mPullLoading){
				if(mProductList.getPage() == mProductList.getTotalPageNum()){
					vLoadMoreTipTxt.setText("");
				}else{
					vLoadMoreTipTxt.setText(getResources().getString(R.string.publicmodel_loading));
					startLoadMore();
					mPullLoading = true;
				}
			}
		}
	}
	
	/**
	 * 刷新列表
	 */
	public void setOrder(String order){
		// Marks the reload as order-triggered, so a failure sends "failure_action". The request
		// layout is shown only when no list is displayed yet.
		isOrderLoading = true;
		if (mProductAdapter == null){
			vStatusSwitchLayout.showRequestLayout();
		}
		getSearchProList();
	}
}
