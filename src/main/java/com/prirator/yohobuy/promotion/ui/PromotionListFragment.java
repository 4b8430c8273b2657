/*
 * Shows one sorted tab of a promotion's product list as a paged grid inside a pull-to-refresh
 * scroll view, hosted by PromotionActivity. loadFirstPage builds request parameters from the
 * host's banner map, template id, gender and the side filter panel, then fetches page 1 and shows
 * either an empty or failure state or a fresh adapter; loadMore fetches the next page and appends
 * it. After each load the list's pixel height is recomputed and posted on EventBus with the tab
 * index so the host can size its container. Local broadcasts carry filter data in both directions,
 * and EventBus messages select the current page, switch pull mode or trigger a refresh.
 * pullToRefresh is static, so every instance drives the same widget, and it must be non-null
 * before any load completes.
 */
package com.prirator.yohobuy.promotion.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.publicmodel.BrandGoodsList;
import com.prirator.yohobuy.publicmodel.FilterOptions;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.FilterParser;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.StatusSwitchLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.AbstractTaskCallback;
import unnamed.GoodsGridAdapter;
import de.greenrobot.event.EventBus;

public class PromotionListFragment extends BaseFragment implements OnScrollListener {
	/**
	 * "new", "price" or any other value picks the default order in buildParams, and the value is
	 * sent with the "failure_action" broadcast.
	 */
	private String sortType;
	/**
	 * When non-empty, it replaces the sortType-based order and leaves tabIndex at its last value.
	 */
	private String orderParam;
	/**
	 * Filters from the right panel, copied in when "set_Screen_data" arrives; null until then,
	 * which changes how gender is filled.
	 */
	private Map<String, String> screenFilter = null;
	/**
	 * Overwritten with the host's bannerMap on every buildParams call.
	 */
	private HashMap<String, String> filterParams = null;
	/**
	 * The same map object is cleared, refilled and posted on every height event.
	 */
	private HashMap<String, String> heightParams = new HashMap<String, String>();
	/**
	 * Holds only the most recently loaded page, not the whole list; its page and total page
	 * numbers drive every "more pages" check.
	 */
	private BrandGoodsList pageData;
	public static PullToRefreshScrollView pullToRefresh;
	private ListView listView;
	private LayoutInflater inflater;
	private RelativeLayout footerView;
	private TextView footerText;
	private GoodsGridAdapter adapter;
	/**
	 * Blocks overlapping next-page requests; set right after loadMore starts and cleared by its
	 * success and failure paths.
	 */
	private boolean isLoadingMore;
	/**
	 * Index of the tab the host reports as selected; pull-mode changes apply only when it equals
	 * tabIndex.
	 */
	private int currentSelectPage;
	private int listHeight, itemHeight;
	private boolean hasMorePages = false;
	/**
	 * Set by setOrderParam so that only the first page-1 failure after an order change sends
	 * "failure_action".
	 */
	private boolean failurePending;
	/**
	 * Set in buildParams from sortType: 0 for "new", 1 for "price", 2 otherwise.
	 */
	private int tabIndex;
	private BroadcastReceiver screenDataReceiver;
	private LocalBroadcastManager broadcastManager;
	private int productImageWidth;
	private int productImageHeight;
	private StatusSwitchLayout statusLayout;
	private RelativeLayout contentLayout;
	private ImageView footerIcon;

	@Override
	public void setSortType(String type) {
		sortType = type;
	}

	/**
	 * Reloads page 1 with the new order. With no adapter yet, it first shows the loading view and
	 * posts a 1000-pixel placeholder height. statusLayout must already exist, so this must run
	 * only after onCreateView.
	 */
	public void setOrderParam(String orderParam) {
		this.orderParam = orderParam;
		failurePending = true;
		if(adapter == null) {
			listHeight = 1000;
			postHeightEvent(listHeight);
			statusLayout.showLoadingLayout();
		}
		loadFirstPage();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is kept between view re-creations, so views, listeners and the broadcast
		// receiver are set up only on the first call.
		if(rootView == null) {
			this.inflater = inflater;
			rootView = inflater.inflate(R.layout.fragment_promotion_list, container, false);
			initViews();
			initListeners();
			registerScreenReceiver();

		}
		// A cached rootView can still be attached to an old container; returning it with a parent
		// would make the new container's addView throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null) {
			parent.removeView(rootView);
		}
		// Registering an already-registered subscriber makes EventBus throw, hence the check.
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		return rootView;
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.view_load);
		contentLayout = (RelativeLayout) rootView.findViewById(R.id.rv_list);
		listView = (ListView) rootView.findViewById(R.id.promotion_list_view);
		statusLayout.setContentView(contentLayout);

		// Adds the footer only once, so a repeated init does not stack footers.
		if(listView.getFooterViewsCount() == 0) {
			footerView = (RelativeLayout) inflater.inflate(R.layout.fragment_promotion_listview_footer, null);
			footerText = (TextView) footerView.findViewById(R.id.tv_more);
			footerIcon = (ImageView)footerView.findViewById(R.id.tv_icon);
			listView.addFooterView(footerView);

		}
		footerText.setVisibility(View.GONE);
		listView.setOnScrollListener(this);
		// Product image size is a third of the screen width at a 4:3 ratio; with SCREEN_W 1080 it
		// is 360 x 479 (360 * 1.333 = 479.88, truncated), sent as productSize "360x479".
		productImageWidth = YohoBuyApplicationLike.SCREEN_W / 3;
		productImageHeight = (int) (productImageWidth * 1.333);
		// Integer division happens before the doubling: with width 1080 and density 3, (1080 - 90)
		// / 3 * 2 = 660, plus 110dp (330px) gives 990.
		itemHeight = (YohoBuyApplicationLike.SCREEN_W - (int) (30 * YohoBuyApplicationLike.DENSITY)) / 3 * 2 + DensityUtils.dp2px(context, 110);
		// Returns early without loading if the host or its rightFragment is not ready.
		loadFirstPage();
	}

	private void initListeners() {
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// pageData must already hold a loaded page here; on the last page the click does
				// nothing.
				if(!isLoadingMore && pageData.getPage() != pageData.getTotalPageNum()) {
					footerText.setText(getResources().getString(R.string.common_lable_more));
					loadMore();
					isLoadingMore = true;
				}
			}
		});
		// Tapping the failure view retries page 1 behind the loading view.
		statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				statusLayout.showLoadingLayout();
				loadFirstPage();
			}
		});

	}

	private void registerScreenReceiver() {
		broadcastManager = LocalBroadcastManager.getInstance(context);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("set_Screen_data");
		// Fired when the filter panel applies filters. The host must be a PromotionActivity, since
		// its rightFragment's filterParams are read through a cast.
		screenDataReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only a tab showing the failure view switches back to loading and resets the
				// placeholder height before reloading.
				if(statusLayout.getFailureLayout().getVisibility() == View.VISIBLE){
					listHeight = 1000;
					postHeightEvent(listHeight);
					statusLayout.showLoadingLayout();
				}
				screenFilter = ((PromotionActivity)getActivity()).rightFragment.filterParams;
				loadFirstPage();
			}
		};
		broadcastManager.registerReceiver(screenDataReceiver, intentFilter);
	}

	/**
	 * Later putAll calls override earlier keys, so banner and screen filters can replace even page
	 * or limit. A banner "channel" is renamed "yh_channel" and "ageLevel" becomes "age_level" when
	 * non-empty; e.g. {channel: "1"} yields yh_channel=1 and no channel key.
	 */
	private Map<String, String> buildParams(String page) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page);
		map.put("limit", "20");
		map.put("productSize", productImageWidth + "x" + productImageHeight);
		map.put("fromPage", "aFP_ShopCart");
		map.put("template_id", ((PromotionActivity)getActivity()).templateId);
		filterParams = ((PromotionActivity)getActivity()).bannerMap;
		if(filterParams != null){
			map.putAll(filterParams);
			if(filterParams.containsKey("channel")){
				String channel = filterParams.get("channel");
				if(!TextUtils.isEmpty(channel)){
					map.put("yh_channel",channel);
					map.remove("channel");
				}
			}
			if(filterParams.containsKey("ageLevel")){
				String ageLevel = filterParams.get("ageLevel");
				if(!TextUtils.isEmpty(ageLevel)){
					map.remove("ageLevel");
					map.put("age_level", ageLevel);
				}
			}
		}

		// If the screen filter carries an empty gender, it is filled from the host's gender or,
		// failing that, from Utils.getChannelIdsForUser(). A non-empty one is kept, and a missing
		// one becomes "". With no screen filter, the host's gender or "" is used.
		if(screenFilter != null) {
			map.putAll(screenFilter);
			if(screenFilter.get("gender") != null) {
				if(TextUtils.equals("", map.get("gender"))) {
					if(!TextUtils.isEmpty(((PromotionActivity)getActivity()).gender)){
						map.put("gender", ((PromotionActivity)getActivity()).gender);
					}else{
						map.put("gender", Utils.getChannelIdsForUser());
					}
				}
			} else {
				map.put("gender", "");
			}
		} else {
			if(!TextUtils.isEmpty(((PromotionActivity)getActivity()).gender)){
				map.put("gender", ((PromotionActivity)getActivity()).gender);
			}else {
				map.put("gender", "");
			}
		}
		// E.g. sortType "price" with empty orderParam gives order=s_p_asc, is_recommand=0 and
		// tabIndex=1; "new" sends no order key at all.
		if(TextUtils.isEmpty(orderParam)) {
			if("new".equals(sortType)) {
				map.put("is_recommand", "1");
				tabIndex = 0;
			} else if("price".equals(sortType)) {
				map.put("order", "s_p_asc");
				map.put("is_recommand", "0");
				tabIndex = 1;
			} else {
				map.put("order", "p_d_asc");
				map.put("is_recommand","0");
				tabIndex = 2;
			}
		}else {
			map.put("order", orderParam);
		}
		return map;
	}

	private void loadFirstPage() {
		if(null == getActivity() || ((PromotionActivity)getActivity()).rightFragment == null) {
			return;
		}
		new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback() {
			@Override
			public Object onInBackground(Object[] params) {
				// params[0] is the map built by buildParams("1").
				return ApiServiceFactory.getUserApi().getActivityTemplateProducts((Map<String, String>)params[0]);
			}

			@Override
			public void onResultFail(Object data) {
				onFirstPageFailed();
			}

			@Override
			public void onResultSuccess(Object data) {
				// An empty or missing body returns at once, leaving the refresh indicator and
				// status view as they were.
				if(getActivity() == null || data == null || TextUtils.isEmpty(((ApiResult) data).getmData())) {
					return;
				}
				ResultInfo<BrandGoodsList> result = new ResultInfo<BrandGoodsList>();
				JSONObject object;
				if(!TextUtils.isEmpty(((ApiResult) data).getmData())) {
					try {
						object = new JSONObject(((ApiResult) data).getmData());
						pageData = new BrandGoodsList(object);
						// If the JSON cannot be parsed, pageData is cleared, so no earlier page is shown.
						result.setInfo(pageData);
					} catch (JSONException e) {
						e.printStackTrace();
						pageData = null;
					}
				}
				result.setSuccess(true);
				result.setFailInfo(((ApiResult) data).getMessage());
				pullToRefresh.onRefreshComplete();
				// An empty or unparsable page shows the empty view, whose button opens the
				// "go.new" action, posts the 1000 placeholder height and disables pulling.
				if(pageData == null || pageData.getData().size() <= 0) {
					statusLayout.showEmptyLayout(true, true);
					statusLayout.setNoDataButtonListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
						}
					});
					listHeight = 1000;
					postHeightEvent(listHeight);
					hasMorePages = false;
					pullToRefresh.setMode(Mode.DISABLED);
				} else {
					statusLayout.showContentLayout();
					// A new adapter replaces the previous list, so every page-1 load (refresh,
					// filter or order change) restarts from this page's items.
					adapter = new GoodsGridAdapter(getActivity(), pageData.getData(), true, pageData.getTotalPageNum());
					listView.setAdapter(adapter);
					// E.g. 20 rows at an itemHeight of 990 gives 19800 pixels, applied both to the
					// host event and to the ListView's own height.
					listHeight = adapter.getCount() * itemHeight;
					postHeightEvent(listHeight);
					listView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, listHeight));
					hasMorePages = pageData.getTotalPageNum() > pageData.getPage() ? true : false;
					// The shared pull widget's mode is changed only when this tab is the selected
					// one.
					if(pageData.getPage() == pageData.getTotalPageNum()) {
						footerText.setText(getResources().getString(R.string.promotion_load_none));
						if(currentSelectPage == tabIndex) {
							pullToRefresh.setMode(Mode.DISABLED);
						}
					} else {
						if(currentSelectPage == tabIndex) {
							pullToRefresh.setMode(Mode.PULL_FROM_END);
						}
					}
				}
				// Sends the parsed filter options to the panel as "get_Screen_data" after each
				// successful page-1 load until the panel's dataLoaded is true.
				if(pageData != null && !((PromotionActivity)getActivity()).rightFragment.dataLoaded) {
					FilterOptions screenOptions = FilterParser.parseFilter(pageData.getScreenData());
					LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
					Intent intent = new Intent("get_Screen_data");
					intent.putExtra("screen_data", screenOptions);
					broadcastManager.sendBroadcast(intent);
				}
			}

			@Override
			public void onResultExcepiton() {
				onFirstPageFailed();
			}

			@Override
			public void onInvalidNetWork() {
				onFirstPageFailed();
			}
		}).build().execute(buildParams("1"));

	}

	/**
	 * Requests pageData.getPage() + 1, so pageData must be non-null, and the adapter must already
	 * exist for the append.
	 */
	private void loadMore() {
		new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback() {
			@Override
			public Object onInBackground(Object[] params) {
				return ApiServiceFactory.getUserApi().getActivityTemplateProducts((Map<String, String>)params[0]);
			}

			@Override
			public void onResultFail(Object data) {
				onLoadMoreFailed();
			}

			@Override
			public void onResultSuccess(Object data) {
				// Clearing the flag and ending the pull here lets a later scroll or pull try
				// again.
				if(getActivity() == null || data == null || TextUtils.isEmpty(((ApiResult) data).getmData())) {
					isLoadingMore = false;
					pullToRefresh.onRefreshComplete();
					return;
				}
				ResultInfo<BrandGoodsList> result = new ResultInfo<BrandGoodsList>();
				JSONObject object;
				if(!TextUtils.isEmpty(((ApiResult) data).getmData())) {
					try {
						object = new JSONObject(((ApiResult) data).getmData());
						// pageData is replaced only when parsing succeeds; after a parse failure
						// the old page stays, so the next attempt asks for the same page again.
						pageData = new BrandGoodsList(object);
						result.setInfo(pageData);
					} catch (JSONException e) {
						e.printStackTrace();
						onLoadMoreFailed();
						return;
					}
				}
				result.setSuccess(true);
				result.setFailInfo(((ApiResult) data).getMessage());
				if(pageData.getPage() == pageData.getTotalPageNum()) {
					footerText.setText(getResources().getString(R.string.promotion_load_none));
					if(currentSelectPage == tabIndex) {
						pullToRefresh.setMode(Mode.DISABLED);
					}
				} else {
					if(currentSelectPage == tabIndex) {
						pullToRefresh.setMode(Mode.PULL_FROM_END);

					}
				}
				pullToRefresh.onRefreshComplete();
				hasMorePages = pageData.getTotalPageNum() > pageData.getPage() ? true : false;
				isLoadingMore = false;
				// Appends to the list from page 1 and then grows the view height to the new count.
				adapter.addGoods(pageData.getData());
				listHeight = adapter.getCount() * itemHeight;
				postHeightEvent(listHeight);
				listView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, listHeight));
			}

			@Override
			public void onResultExcepiton() {
				onLoadMoreFailed();
			}

			@Override
			public void onResultNoData(Object data) {
				onLoadMoreFailed();
			}

			@Override
			public void onInvalidNetWork() {
				// Keeps the base callback's network handling before resetting this tab's loading
				// state.
				super.onInvalidNetWork();
				onLoadMoreFailed();
			}
		}).build().execute(buildParams((pageData.getPage() + 1) + ""));
	}

	@Override
	public void onScrollStateChanged(AbsListView listView, int scrollState) {
		// Because a footer is attached, getAdapter() wraps the list and its count includes the
		// footer, so this fires when the footer is visible and scrolling has stopped.
		if(this.listView.getLastVisiblePosition() == this.listView.getAdapter().getCount() - 1 && scrollState == OnScrollListener.SCROLL_STATE_IDLE && !isLoadingMore) {
			if(pageData.getPage() == pageData.getTotalPageNum()) {
				footerText.setText(getResources().getString(R.string.promotion_load_none));
			} else {
				footerText.setText(getResources().getString(R.string.common_lable_more));
				loadMore();
				isLoadingMore = true;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(!isLoadingMore) {
			// The end-of-list icon appears only on the last page and only when the list is longer
			// than the visible area.
			if(pageData != null && pageData.getPage() == pageData.getTotalPageNum() && visibleItemCount < totalItemCount) {
				footerText.setText(getResources().getString(R.string.promotion_load_none));
				footerIcon.setVisibility(View.VISIBLE);
			}else{
				footerIcon.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy() {
		// broadcastManager and screenDataReceiver are set up only in the first onCreateView.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		broadcastManager.unregisterReceiver(screenDataReceiver);

	}

	// Posts this tab's list height and index to the host.
	private void postHeightEvent(int height) {
		heightParams.clear();
		heightParams.put("Height", height + "");
		heightParams.put("index", tabIndex + "");
		EventBus.getDefault().post(heightParams);
	}

	/**
	 * Either the 1000 placeholder or the row count times itemHeight.
	 */
	public int getListHeight() {
		return listHeight;
	}

	/**
	 * EventBus delivers every posted object here on the main thread, so the type checks pick out
	 * the messages this tab handles. "current_select_page" must be a numeric string, or parseInt
	 * throws.
	 */
	public void onEventMainThread(Object object) {

		if(object instanceof HashMap<?, ?>) {
			HashMap<?, ?> map = (HashMap<?, ?>) object;
			if(map.containsKey("current_select_page")) {
				currentSelectPage = Integer.parseInt((String) map.get("current_select_page"));
				// A newly selected tab with pages left loads its next page straight away.
				if(currentSelectPage == tabIndex && pageData != null && !isLoadingMore && pageData.getPage() != pageData.getTotalPageNum()) {
					loadMore();
					isLoadingMore = true;
				}
			}
		}
		if(object instanceof String) {
			// "change_page" and "refresh" apply only to the tab matching leftFragment.currentPage.
			if(("change_page").equals(object.toString()) && tabIndex == ((PromotionActivity)getActivity()).leftFragment.currentPage) {
				if(pullToRefresh != null) {
					// Restores this tab's pull mode on the shared widget when the tab becomes
					// current.
					pullToRefresh.setMode(hasMorePages ? Mode.PULL_FROM_END : Mode.DISABLED);
				}
			}
			if(("refresh").equals(object.toString()) && tabIndex == ((PromotionActivity)getActivity()).leftFragment.currentPage) {
				if(statusLayout.getFailureLayout().getVisibility() == View.VISIBLE ){
					statusLayout.showLoadingLayout();
					listHeight = 1000;
					postHeightEvent(listHeight);
				}
				loadFirstPage();
			}
		}
	}


	/**
	 * With a list already shown, a failed reload keeps it rather than switching to the failure
	 * view.
	 */
	private void onFirstPageFailed() {
		if(getActivity() != null) {
			if(adapter == null) {
				statusLayout.showFailureLayout();
			}
			if(failurePending) {
				failurePending = false;
				LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
				Intent intent = new Intent("failure_action");
				intent.putExtra("type", sortType);
				broadcastManager.sendBroadcast(intent);
			}
		}
	}

	private void onLoadMoreFailed() {
		if(getActivity() != null) {
			isLoadingMore = false;
			// Clearing isLoadingMore and ending the pull lets the next scroll or pull try again.
			pullToRefresh.onRefreshComplete();
			// The footer shows an error message in place of the loading text.
			footerText.setText(getResources().getString(R.string.universal_exception_social_partner));
		}
	}
}
