/*
 * Shows outlet products in a two-column grid, loaded page by page from the product-list API inside
 * an OutletDetailActivity, whose channel, age level, gender and rightFragment it reads. The first
 * page loads on first view creation, a failure-layout tap, reloadWithOrder or an EventBus filter
 * map. Pull-up loads the following pages. Both paths build their query with buildRequestParams,
 * run an HttpStateTask and parse the reply into outletData, which sets the next page number and
 * whether pull-up stays enabled. The reloading flag chooses between a loading dialog with toasts
 * and the full-screen status layout.
 */
package com.prirator.yohobuy.outlet.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.handmark.pulltorefresh.library.AutoLoadRecyclerView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.StatusSwitchLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import de.greenrobot.event.EventBus;
import unnamed.GoodsListAdapter;
import unnamed.HttpStateTask;
import unnamed.ProductSearchResult;

public class OutletDetailListFragment extends BaseFragment{



	private StatusSwitchLayout statusLayout;
	private RelativeLayout contentLayout;
	private PullToRefreshRecyclerView recyclerView;

	private GoodsListAdapter listAdapter;
	public String outletId;
	public String outletType;
	public String outletChannel;
	/**
	 * Requested image size, set once in initArguments and sent as productSize on every page
	 * request.
	 */
	private int itemWidth;
	private int itemHeight;
	/**
	 * Set by onSortChanged; stays null until then, and null maps to the s_n_desc order.
	 */
	private String sortOrder;
	/**
	 * Latest parsed page; its getPage and getTotalPageNum drive paging, and it is null whenever
	 * there is nothing to append to.
	 */
	private ProductSearchResult outletData;
	/**
	 * When non-empty, sent as the order instead of the value mapped from sortOrder.
	 */
	private String orderOverride;
	private boolean hasMorePages;
	/**
	 * True while a reloadWithOrder request is in flight; every first-page callback path resets it.
	 */
	private boolean reloading;

	public String productPool;
	/**
	 * Filter parameters received over EventBus; once set they are merged into every later request.
	 */
	private Map<String, String> extraParams = null;
	private HashMap<String, String> cachedParams = null;
	private String pendingTag = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is kept across onDestroyView, which unregisters, so a recreated view has
		// to register again here.
		if (rootView != null && !EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		if (rootView == null) {
			layoutInflater = inflater;
			rootView = layoutInflater.inflate(R.layout.frag_outlet_brief_list, container, false);
			initViews();
			initArguments();
			initListeners();
		}
		return rootView;
	}

	private void initViews() {
		statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.frag_outlet_brief_list_global_status_layout);
		contentLayout = (RelativeLayout) rootView.findViewById(R.id.frag_outlet_brief_list_content_layout);
		recyclerView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.frag_outlet_brief_list_glv);
		statusLayout.setContentView(contentLayout);

		GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(gridLayoutManager);
	}

	private void initArguments() {
		Bundle bundle = getArguments();
		if(null != bundle){
			if(bundle.containsKey("outlet_id")){
				outletId = bundle.getString("outlet_id");
			}
			if(bundle.containsKey("outlet_type")){
				outletType = bundle.getString("outlet_type");
			}
			if(bundle.containsKey("outlet_channel")){
				outletChannel = bundle.getString("outlet_channel");
			}

			if (bundle.containsKey("productPool")) {
				productPool = bundle.getString("productPool");
			}
		}
		EventBus.getDefault().register(this);
		// Width is a third of the screen and height about 4:3 of it, truncated; for a 1080 px
		// screen this gives 360 and 479, sent as "360x479".
		itemWidth = YohoBuyApplicationLike.SCREEN_W / 3;
		// Registered only on the first view creation; later recreations register in onCreateView.
		itemHeight = (int) (itemWidth * 1.333);

		loadFirstPage();
	}

	private void initListeners() {
		// The failure layout doubles as a retry button that restarts from page 1.
		statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				statusLayout.showLoadingLayout();
				loadFirstPage();
			}

		});

		// Only pull-up does anything; updateRefreshMode enables it just while more pages remain.
		recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
				loadNextPage();
			}
		});
	}

	/**
	 * Builds the query for one page from fixed values, the host activity's fields, the sort choice
	 * and any EventBus filters; later puts replace earlier ones for the same key.
	 */
	private Map<String, String> buildRequestParams(String page) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("page", page);
		params.put("fromPage", "aFP_OutLetProList");
		params.put("limit", "20");
		params.put("yh_channel", "");

		if (!TextUtils.isEmpty(productPool)) {
			params.put("productPool", productPool);
		}

		// 设置请求图片尺寸
		params.put("productSize", itemWidth + "x" + itemHeight);

		// The sortOrder mapping is used only when no override is set: default sends an empty
		// order, price s_p_asc, discount p_d_asc, and anything else, including null, s_n_desc.
		if (TextUtils.isEmpty(orderOverride)) {
			if ("default".equals(sortOrder)) {
				params.put("order", "");
			} else if ("price".equals(sortOrder)) {
				params.put("order", "s_p_asc");
			} else if ("discount".equals(sortOrder)) {
				params.put("order", "p_d_asc");
			} else {
				params.put("order", "s_n_desc");
			}
		} else {
			params.put("order", orderOverride);
		}

		params.put("saleType", "4");

		// Replaces the empty yh_channel put above only when the activity has a channel.
		if (!TextUtils.isEmpty(((OutletDetailActivity) getActivity()).channel)) {
			params.put("yh_channel", ((OutletDetailActivity) getActivity()).channel);
		}

		if (!TextUtils.isEmpty(((OutletDetailActivity) getActivity()).ageLevel)) {
			params.put("age_level", ((OutletDetailActivity) getActivity()).ageLevel);
		}
		// 筛选条件中性别为空时，改用页面性别或用户默认值
		if (extraParams != null) {
			// Filter values can overwrite any key set above, including page, order and yh_channel.
			params.putAll(extraParams);
			if (extraParams.get("gender") != null) {
				// A filter that carries an empty gender falls back to the page gender, or to the
				// user's channel ids when the page has none.
				if (TextUtils.equals("", params.get("gender"))) {
					if (!TextUtils.isEmpty(((OutletDetailActivity) getActivity()).gender)) {
						params.put("gender", ((OutletDetailActivity) getActivity()).gender);
					}else {
						params.put("gender", Utils.getChannelIdsForUser());
					}
				}
			} else {
				// A filter map without a gender key sends an empty gender.
				params.put("gender", "");
			}

		} else {
			if (!TextUtils.isEmpty(((OutletDetailActivity) getActivity()).gender)) {
				params.put("gender", ((OutletDetailActivity) getActivity()).gender);
			} else {
				params.put("gender", "");
			}
		}

		return params;
	}

	private void loadFirstPage() {
		// Without a host activity or while its rightFragment is null, no request is made and the
		// current state is left as is.
		if (getActivity() != null && ((OutletDetailActivity) getActivity()).rightFragment != null) {
			// A reload keeps the current list visible behind a loading dialog; other loads replace
			// the content with the loading layout.
			if (reloading) {
				this.showLoading();
			} else {
				statusLayout.showLoadingLayout();
			}
			HttpStateTask task = new HttpStateTask.Builder(getActivity()).setListener(firstPageCallback).build();
			task.execute(buildRequestParams("1"));
		}
	}

	private void loadNextPage() {
		HttpStateTask task = new HttpStateTask.Builder(getActivity()).setListener(nextPageCallback).build();
		// The page is computed before the string is appended, so after page 2 this sends "3";
		// pull-up is enabled only when outletData is non-null, so it is set here.
		task.execute(buildRequestParams(outletData.getPage() + 1 + ""));
	}

	/**
	 * Handles page 1: on success it replaces the adapter; on failure a reload only shows a toast
	 * and keeps the old list, while other loads show the failure layout.
	 */
	private AbstractTaskCallback<ApiResult> firstPageCallback = new AbstractTaskCallback<ApiResult>() {

		@Override
		public void onResultSuccess(ApiResult result) {
			if (isAdded() && !activity.isFinishing()) {
				hideLoading();
				// Cleared first so an empty or unparsable reply lands in the no-data branch
				// instead of showing stale data.
				outletData = null;
				parseResponse(result);
				if (outletData != null && outletData.getData() != null && outletData.getData().size() > 0) {
					statusLayout.showContentLayout();
					listAdapter = new GoodsListAdapter(getActivity(), outletData.getData(), "", "", true);
					recyclerView.setAdapter(listAdapter);
					updateRefreshMode();
					// After a successful reload, the sort order is posted so other subscribers can
					// update their order arrow.
					if (reloading) {
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("change_order_arrow", sortOrder);
						EventBus.getDefault().post(hashMap);
						reloading = false;
					}
				} else {
					reloading = false;
					statusLayout.showNoData(true, true);

					// The no-data button opens the go.new action with no parameters.
					statusLayout.setNoDataButtonListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new",
									new HashMap<String, String>(), false);
						}
					});
				}
			}
		}

		@Override
		public void onResultFail(ApiResult errorBean) {
			if (isAdded() && !activity.isFinishing()) {
				if (reloading) {
					hideLoading();
					reloading = false;
					showToast(TextUtils.isEmpty(errorBean.getMessage()) ? getResources().getString(R.string.light_network_error) : errorBean.getMessage());

				} else if (statusLayout != null) {
					statusLayout.showFailureLayout();
				}
			}
		}

		@Override
		public ApiResult onInBackground(Object... p) {
			// Runs off the main thread with the map passed to task.execute.
			return ApiServiceFactory.getUserApi().getProductList((Map<String, String>) p[0]);
		}

		@Override
		public void onResultExcepiton() {
			if (isAdded() && !activity.isFinishing()) {
				if (statusLayout != null) {
					if (reloading) {
						hideLoading();
						reloading = false;
						showToast(getResources().getString(R.string.light_network_error));
					} else {
						statusLayout.showFailureLayout();
					}
				}
			}
		}

		@Override
		public void onInvalidNetWork() {
			if (isAdded() && !activity.isFinishing()) {
				if (statusLayout != null) {
					if (reloading) {
						hideLoading();
						reloading = false;
						showToast(getResources().getString(R.string.light_network_error));
					} else {
						statusLayout.showFailureLayout();
					}
				}
			}
		}

	};
	/**
	 * Handles later pages; it appends to the adapter that firstPageCallback created and never
	 * clears the list.
	 */
	private AbstractTaskCallback<ApiResult> nextPageCallback = new AbstractTaskCallback<ApiResult>() {
		@Override
		public void onResultSuccess(ApiResult result) {
			if (isAdded() && !activity.isFinishing()) {
				if (outletData != null) {
					// parseResponse replaces outletData with just the new page, so getPage
					// advances and appendItems receives only the new items.
					ProductSearchResult previousData = outletData;
					parseResponse(result);
					if (outletData != null && outletData != previousData) {
						listAdapter.appendItems(outletData.getData());
					} else {
						// Restoring the earlier page keeps the next request's page number and the
						// pull-up mode right when the reply had nothing to parse.
						outletData = previousData;
					}
					// Ends the pull-up spinner and turns pull-up off once the last page is
					// reached.
					updateRefreshMode();
				}
			}
		}

		@Override
		public void onResultFail(ApiResult errorBean) {
			if (isAdded() && !activity.isFinishing()) {
				// The failed page is not counted, so pulling up again retries the same page
				// number.
				updateRefreshMode();
				showToast(getResources().getString(R.string.loading_error));
			}
		}

		@Override
		public ApiResult onInBackground(Object... p) {
			return ApiServiceFactory.getUserApi().getProductList((Map<String, String>) p[0]);
		}

		@Override
		public void onResultExcepiton() {
			if (isAdded() && !activity.isFinishing()) {
				updateRefreshMode();
				showToast(getResources().getString(R.string.loading_error));
			}
		}
	};

	private void parseResponse(ApiResult result) {
		// With no data, or no activity, outletData keeps its previous value. When the JSON does
		// not parse, outletData is cleared.
		if (result == null || TextUtils.isEmpty(result.getmData()) || getActivity() == null) {
			return;
		}

		com.prirator.yohobuy.publicmodel.ResultInfo<ProductSearchResult> apiResult = new com.prirator.yohobuy.publicmodel.ResultInfo<ProductSearchResult>();
		if (!TextUtils.isEmpty(result.getmData())) {
			try {
				JSONObject jsonObject = new JSONObject(result.getmData());
				outletData = new ProductSearchResult(jsonObject);

				// Posts the screen data for the new page to EventBus subscribers each time a reply
				// parses.
				sendScreenData();

			} catch (JSONException e) {
				e.printStackTrace();
				outletData = null;
			}
		}
		apiResult.setInfo(outletData);
		apiResult.setSuccess(true);
		apiResult.setFailInfo(result.getMessage());
	}

	private void sendScreenData() {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("set_Screen_data", outletData.getScreenData());
		EventBus.getDefault().post(hashMap);
	}

	/**
	 * Maps any unknown order to default; it only stores the choice, and the next request picks it
	 * up.
	 */
	@Override
	public void onSortChanged(String order) {
		if ("default".equals(order)) {
			sortOrder = "default";

		} else if ("price".equals(order)) {
			sortOrder = "price";

		} else if ("discount".equals(order)) {
			sortOrder = "discount";

		} else {
			sortOrder = "default";
		}
	}

	private void updateRefreshMode() {
		if (outletData != null) {
			// For example, with 5 pages in total and page 5 loaded this gives false and pull-up is
			// disabled; with page 3 it stays enabled.
			hasMorePages = outletData.getTotalPageNum() > outletData.getPage() ? true : false;
		} else {
			hasMorePages = false;
		}
		recyclerView.onRefreshComplete();
		recyclerView.setMode(hasMorePages ? PullToRefreshBase.Mode.PULL_FROM_END :
				PullToRefreshBase.Mode.DISABLED);
	}

	/**
	 * The given order wins over sortOrder for this and every later request until replaced.
	 */
	public void reloadWithOrder(String order) {
		reloading = true;
		orderOverride = order;
		loadFirstPage();
	}

	/**
	 * Receives every HashMap posted on the default EventBus, including this fragment's own posts.
	 */
	public void onEventMainThread(HashMap<String, Object> map) {
		// Only a map keyed by the host activity's simple class name is taken as new filters, which
		// restart loading from page 1.
		if (map.containsKey(getActivity().getClass().getSimpleName())) {
			extraParams = (Map<String, String>) map.get(getActivity().getClass().getSimpleName());
			loadFirstPage();
		}
	}

	@Override
	public void onDestroyView() {
		// Unregisters with the view, so no events reach this fragment while it has no view.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

}
