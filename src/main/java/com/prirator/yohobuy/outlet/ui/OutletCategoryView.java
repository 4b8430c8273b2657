/*
 * Shows a horizontal category strip above a two-column product grid and loads each category's
 * products page by page from the product search API. setCategoryNavigationList turns each
 * category's url into a stored filter map, then starts a first-page request for every category at
 * once. Each non-empty response is kept in goodsByCategory under its category position, and the
 * matching entry in pageByCategory advances. The current selection lives in
 * fragment.selectedNavIndex, shared with the fragment. A strip click, or a selection relayed from
 * the fragment, swaps the grid to that category's cached list or shows the empty view. After each
 * change the grid's height is set from its row count, and the pull-to-refresh mode is switched
 * between BOTH and PULL_FROM_START to allow or stop further page loads.
 */
package com.prirator.yohobuy.outlet.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.home.HomeExposureReporter;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.shareorder.widget.AbsHListView;
import com.prirator.yohobuy.shareorder.widget.HListView;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.widget.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionIntentUtil;
import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.CategoryMenuAdapter;
import com.prirator.yohobuy.outlet.model.OutletCategoryNavigationItem;
import unnamed.HttpStateTask;
import unnamed.StringUtil;
import unnamed.ProductGridAdapter3;
import unnamed.ProductSearchResult;
import unnamed.EventTracker;

/**
 * outlet商品列表布局
 */
public class OutletCategoryView extends LinearLayout {

	private HListView categoryList;
	private GridView goodsGrid;
	private ProductGridAdapter3 goodsAdapter;

	private CategoryMenuAdapter categoryAdapter;

	private Context context;
	/**
	 * Computed once in initView from the screen width and spacing; rowHeight is one grid row
	 * including the text and padding below the image.
	 */
	private int itemWidth, itemHeight, gridWidth, rowHeight;
	private ProductSearchResult responseData;

	private int initialLimit = 50;
	/**
	 * Sent as the search limit, and also the threshold: a page with fewer products than this is
	 * taken as the last one for its category.
	 */
	private int pageSize = 20;
	private OutletCategoryFragment fragment;
	/**
	 * Keyed by category position in the current list; a missing entry means no non-empty page has
	 * arrived for that category, and the empty view is shown when it is selected.
	 */
	private HashMap <Integer, List <Product>> goodsByCategory = new HashMap <Integer, List <Product>>();
	private List <OutletCategoryNavigationItem> categories;
	private CategoryListener scrollListener;

	/**
	 * Next page number to request per category: set to 1 by an initial load and raised by one
	 * after each non-empty response.
	 */
	private HashMap <Integer, Integer> pageByCategory = new HashMap <Integer, Integer>();
	/**
	 * Query parameters parsed from each category's url; buildRequestParams edits these maps in
	 * place on every request.
	 */
	private HashMap <Integer, HashMap <String, String>> filterByCategory = new HashMap <Integer, HashMap <String, String>>();
	/**
	 * Lets the first successful response after a new category list push category 0's products into
	 * the grid exactly once.
	 */
	private boolean firstLoad = true;
	private boolean loadingInitial;
	private PullToRefreshScrollView pullToRefresh;

	private String tabId;

	private TextView emptyText;
	private LinearLayout emptyView;

	/**
	 * initView registers a listener on the fragment and reads tabId in click handlers, so these
	 * fields must be assigned before it runs.
	 */
	public OutletCategoryView(Context context, PullToRefreshScrollView pullToRefresh, OutletCategoryFragment fragment, String tabId) {
		super(context);
		this.context = context;
		this.fragment = fragment;
		this.pullToRefresh = pullToRefresh;
		this.tabId = tabId;
		initView();
	}

	/**
	 * For a list of three categories this stores three filter maps and fires three page-1 searches
	 * in parallel, and marks entry 0 as selected; a null or empty list only clears the strip and
	 * loads nothing.
	 */
	public void setCategoryNavigationList(List <OutletCategoryNavigationItem> list) {
		firstLoad = true;
		categories = list;
		categoryAdapter.setItems(list);
		if (list != null && list.size() > 0) {
			list.get(0).setSelect(true);
			for (int i = 0; i < list.size(); i++) {
				String url = list.get(i).getUrl();
				if (!StringUtil.isBlank(url)) {
					// A blank url still gets an empty map, so buildRequestParams can add its
					// default keys for that category.
					filterByCategory.put(i, ActionIntentUtil.getInstance().parseParams(url));
				} else {
					filterByCategory.put(i, new HashMap <String, String>());
				}
			}
			// Filters are stored for every category before any load starts, because each
			// background query reads its category's map.
			for (int i = 0; i < list.size(); i++) {
				loadGoods(i, true);
			}
		}
	}

	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		// Example with a 1080 px screen and 10 px spacing: itemWidth = (1080 - 30) / 2 = 525,
		// gridWidth = 1060, itemHeight = 700 (a 3:4 image).
		itemWidth = (YohoBuyApplicationLike.SCREEN_W - getHorizontalSpacing() * 3) / 2;
		gridWidth = itemWidth * 2 + getHorizontalSpacing();
		itemHeight = itemWidth * 4 / 3;
		// getItemHeight reads itemHeight, so this must come after it is set.
		rowHeight = getItemHeight();

		inflate(getContext(), R.layout.outlet_category_layout, this);
		goodsGrid = (GridView) findViewById(R.id.all_products_grid);
		categoryList = (HListView) findViewById(R.id.category_list);

		emptyView = (LinearLayout) findViewById(R.id.empty_view);
		emptyText = (TextView) findViewById(R.id.empty_textview);

		goodsGrid.setSelector(new ColorDrawable(getResources().getColor(2131689869)));

		categoryAdapter = new CategoryMenuAdapter(getContext());
		categoryList.setAdapter(categoryAdapter);

		goodsAdapter = new ProductGridAdapter3(getContext(), itemWidth, itemHeight);
		goodsGrid.setAdapter(goodsAdapter);

		// Reports the tap with a 1-based sort type and position, then opens ProductDetailActivity
		// with the id and SKN passed as strings.
		goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView <?> parent, View view, int position, long id) {
				EventTracker.reportEventWithParams(getContext(), "YB_OUTLET_GOODS_LIST_C", new Object[]
						{"TAB_ID", tabId, "SORT_TYPE", (fragment.selectedNavIndex + 1), "PRD_ID", goodsAdapter.items.get(position).getId(), "PRD_NUM", (position + 1)});

				Bundle bundle = new Bundle();
				bundle.putString("ProductID", goodsAdapter.items.get(position).getId() + "");
				bundle.putString("ProductSKN", goodsAdapter.items.get(position).getSkn() + "");
				Intent intent = new Intent();
				intent.setClass(getContext(), ProductDetailActivity.class);
				intent.putExtras(bundle);
				getContext().startActivity(intent);
			}
		});

		// Selection is compared against the old index and fragment.selectedNavIndex is updated
		// last, so the deselect step still sees the previous category; the grid resize and
		// listener relay run even when the same category is tapped again.
		categoryList.setOnItemClickListener(new com.prirator.yohobuy.shareorder.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(com.prirator.yohobuy.shareorder.widget.AdapterView <?> parent, View view, int position, long id) {
				if (fragment.selectedNavIndex != position) {
					// The size check protects against an index left over from a longer category
					// list.
					if (categories != null && categories.size() > fragment.selectedNavIndex) {
						categories.get(fragment.selectedNavIndex).setSelect(false);
					}

					categories.get(position).setSelect(true);
					categoryAdapter.notifyDataSetChanged();

					if (goodsByCategory.get(position) != null) {
						emptyView.setVisibility(View.GONE);
						goodsAdapter.clearCache();
						goodsAdapter.setItems(goodsByCategory.get(position));
					} else {
						// With nothing cached the empty view is shown and load-more is disabled by
						// allowing only pull-down refresh.
						emptyView.setVisibility(View.VISIBLE);
						LayoutParams params = (LayoutParams) emptyView.getLayoutParams();
						// The empty view fills the screen height minus 158 dp.
						params.height = YohoBuyApplicationLike.SCREEN_H - DeviceUtils.dpToPx(context, 158);
						emptyView.setLayoutParams(params);
						emptyText.setText(context.getResources().getString(R.string.yoho_no_goods_text));
						pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						goodsAdapter.setItems(new ArrayList <Product>());
					}
				}
				updateGridLayout();
				if (scrollListener != null) {
					scrollListener.onCategorySelected(position);
				}
				fragment.selectedNavIndex = position;
			}
		});

		categoryList.setOnScrollListener(new AbsHListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsHListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int scrollX = 0;
				View c = categoryList.getChildAt(0);
				if (c != null) {
					scrollX = (int) c.getX();
				}
				if (scrollListener != null) {
					scrollListener.onCategoryScrolled(firstVisibleItem, scrollX);
				}
			}

		});

		// Keeps this strip in step with the fragment's navigation: scrolls are copied as item plus
		// offset, and selections run the same swap as a click but are not sent back to
		// scrollListener.
		fragment.setNavigationListener(new OutletCategoryFragment.OnCategoryListener() {

			@Override
			public void onNavScrolled(int firstVisibleItem, int scrollX) {
				categoryList.setSelectionFromLeft(firstVisibleItem, scrollX);
			}

			@Override
			public void onCategorySelected(int position) {
				if (fragment.selectedNavIndex != position) {
					if (categories != null && categories.size() > fragment.selectedNavIndex) {
						categories.get(fragment.selectedNavIndex).setSelect(false);
					}

					categories.get(position).setSelect(true);
					categoryAdapter.notifyDataSetChanged();

					if (goodsByCategory.get(position) != null) {
						emptyView.setVisibility(View.GONE);
						goodsAdapter.clearCache();
						goodsAdapter.setItems(goodsByCategory.get(position));
					} else {
						emptyView.setVisibility(View.VISIBLE);
						LayoutParams params = (LayoutParams) emptyView.getLayoutParams();
						params.height = YohoBuyApplicationLike.SCREEN_H - DeviceUtils.dpToPx(context, 158);
						emptyView.setLayoutParams(params);
						emptyText.setText(context.getResources().getString(R.string.yoho_no_goods_text));
						pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						goodsAdapter.setItems(new ArrayList <Product>());
					}
				}
				updateGridLayout();
				fragment.selectedNavIndex = position;
			}

		});

	}

	public void setHListViewScrollXListener(CategoryListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * initial=true resets the page of this category to 1. With initial=false, only the response
	 * to that request is added after the stored list of its category.
	 */
	public void loadGoods(int categoryIndex, boolean initial) {
		// Marks the category's next request as page 1; a load-more call keeps the stored page
		// number.
		if (initial) {
			loadingInitial = initial;
			pageByCategory.put(categoryIndex, 1);
		}
		// Captured for the callback, which runs after this method has returned.
		final boolean append = !initial;
		new HttpStateTask.Builder(getContext())
				.setListener(new AbstractTaskCallback() {
					// Holds the category index resolved in the background step; every result
					// handler below reads it.
					private int pageIndex;

					@Override
					public Object onInBackground(Object ... args) {
						return queryGoods(args);
					}

					@Override
					public void onResultFail(Object result) {
						handleFailure((ApiResult) result);
					}

					@Override
					public void onResultNoData(Object result) {
						handleNoData((ApiResult) result);
					}

					@Override
					public void onResultSuccess(Object result) {
						handleSuccess((ApiResult) result);
					}

					@Override
					public void onResultExcepiton() {
						pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}

					public ApiResult queryGoods(Object ... args) {
						// A negative argument means "the currently selected category".
						if((Integer) args[0] >= 0){
							pageIndex = (Integer) args[0];
						}
						else{
							pageIndex = fragment.selectedNavIndex;
						}
						return ApiServiceFactory.getUserApi().searchProducts(buildRequestParams(pageIndex, pageByCategory.get(pageIndex)));
					}

					// For category 0 in the first round: parse, store the page, advance the page
					// to 2, then show the list if it is the selected category.
					public void handleSuccess(ApiResult result) {
						//分析数据
						parseResponse(result);
						emptyView.setVisibility(View.GONE);
						// Only the visible category may change the pull control, so background
						// loads of other categories leave it alone.
						if (pageIndex == fragment.selectedNavIndex) {
							pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
						}
						if (responseData != null && responseData.getData() != null && responseData.getData().size() > 0) {
							//页数加1
							int page = pageByCategory.get(pageIndex) + 1;
							pageByCategory.put(pageIndex, page);
							HomeExposureReporter.reportGoodsListExposure(context, responseData.getData(), "YB_SHOW_GOODS_LIST");

							//数据合并
							List <Product> list = new ArrayList <Product>();
							// For a first-page request the stored list for this category is dropped
							// and rebuilt from this response alone. For a load-more request, the new
							// page is added after what is already stored.
							if (!append && goodsByCategory.get(pageIndex) != null) {
								goodsByCategory.get(pageIndex).clear();
							} else if (goodsByCategory.get(pageIndex) != null) {
								list.addAll(goodsByCategory.get(pageIndex));
							}
							list.addAll(responseData.getData());
							goodsByCategory.put(pageIndex, list);

							//首次传递第一个分类的产品列表
							if (loadingInitial && firstLoad && goodsByCategory.containsKey(0)) {
								firstLoad = false;
								goodsAdapter.setItems(goodsByCategory.get(0));
								if (scrollListener != null) {
									scrollListener.onCategorySelected(-1);
								}
							}
							if (pageIndex == fragment.selectedNavIndex) {
								goodsAdapter.setItems(goodsByCategory.get(pageIndex));
							}
							updateGridLayout();

							// Example: 12 products (below pageSize 20) switches to pull-down only,
							// so no further pages are requested; exactly 20 keeps BOTH.
							if (pageIndex == fragment.selectedNavIndex && responseData.getData() != null && responseData.getData().size() < pageSize) {
								pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else if (pageIndex == fragment.selectedNavIndex) {
								pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
							}
						} else {
							// An empty page keeps the current grid and shows the empty view only
							// when the grid has nothing to show.
							if (goodsAdapter.getCount() < 1) {
								emptyView.setVisibility(View.VISIBLE);
								LayoutParams params = (LayoutParams) emptyView.getLayoutParams();
								params.height = YohoBuyApplicationLike.SCREEN_H - DeviceUtils.dpToPx(context, 158);
								emptyView.setLayoutParams(params);
								emptyText.setText(context.getResources().getString(R.string.yoho_no_goods_text));
								pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						}
					}

					public void handleFailure(ApiResult result) {
						// The toast and mode change are skipped when the context is an Activity
						// that is finishing.
						if (context != null && !(context instanceof Activity &&
								((Activity) context).isFinishing())) {
							ToastHelper.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
							pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					}

					public void handleNoData(ApiResult result) {
						super.onResultNoData(result);
						pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						if (goodsAdapter.getCount() < 1) {
							emptyView.setVisibility(View.VISIBLE);
							LayoutParams params = (LayoutParams) emptyView.getLayoutParams();
							params.height = YohoBuyApplicationLike.SCREEN_H - DeviceUtils.dpToPx(context, 158);
							emptyView.setLayoutParams(params);
							emptyText.setText(context.getResources().getString(R.string.yoho_no_goods_text));
						}
					}
				}).setRefreshView(pullToRefresh).build().execute(categoryIndex);
	}

	private int getHorizontalSpacing() {
		return getResources().getDimensionPixelOffset(R.dimen.spacing_small);
	}

	/**
	 * Image height plus paddingMediumTwo three times, plus the capsule text height and one more
	 * dimension, all in pixels.
	 */
	public int getItemHeight() {
		return (int) (itemHeight +
				getDimensionSize(R.dimen.paddingMediumTwo) +
				getDimensionSize(R.dimen.paddingMediumTwo) * 2 +
				getDimensionSize(R.dimen.capsule_textview_height) +
				getDimensionSize(2131362058));
	}

	/**
	 * Example: 5 products give 3 rows, so the height is 3 * rowHeight; 0 products give height 0.
	 * The grid gets new LinearLayout params with width gridWidth.
	 */
	public void updateGridLayout() {
		int rows = goodsAdapter.getCount() / 2;
		if (goodsAdapter.getCount() % 2 != 0) {
			rows++;
		}
		LayoutParams params = new LayoutParams(gridWidth, rows * rowHeight);
		goodsGrid.setLayoutParams(params);
	}

	private float getDimensionSize(int dimenRes) {
		return getResources().getDimension(dimenRes);
	}

	/**
	 * Mutates the stored filter map: drops actiontype and adds empty yh_channel and gender when
	 * absent. Sort, limit, page and fromPage are written last, so they override any same-named
	 * keys parsed from the url.
	 */
	private Map <String, String> buildRequestParams(int categoryIndex, int page) {
		Map <String, String> queryMap = new HashMap <String, String>();
		if (filterByCategory.get(categoryIndex) != null) {
			HashMap <String, String> filterMap = filterByCategory.get(categoryIndex);
			if (filterMap.containsKey("actiontype")) {
				filterMap.remove("actiontype");
			}
			if (!filterMap.containsKey("yh_channel")) {
				filterMap.put("yh_channel", "");
			}
			if (!filterMap.containsKey("gender")) {
				filterMap.put("gender", "");
			}
			queryMap.putAll(filterMap);
		}
		queryMap.put("order", "s_t_desc");
		queryMap.put("limit", String.valueOf(pageSize));
		queryMap.put("page", String.valueOf(page));
		queryMap.put("fromPage", "aFP_OutLetHome");
		return queryMap;
	}

	private void parseResponse(ApiResult result) {
		// Cleared first so a previous response can never be read as this one's.
		responseData = null;
		if (result != null && !TextUtils.isEmpty(result.getmData())) {
			ResultInfo resultInfo = new ResultInfo();
			if (!TextUtils.isEmpty(result.getmData())) {
				try {
					JSONObject json = new JSONObject(result.getmData());
					// A response that fails to parse leaves responseData null, so handleSuccess
					// takes it as a page without products.
					responseData = new ProductSearchResult(json);
				} catch (JSONException e) {
				}
			}
			resultInfo.setInfo(responseData);
			resultInfo.setSuccess(true);
			resultInfo.setFailInfo(result.getMessage());
		}
	}

	/**
	 * Callbacks used to mirror this strip's scroll position and selection elsewhere.
	 */
	public interface CategoryListener {
		public void onCategoryScrolled(int firstListItem, int scrollX);

		public void onCategorySelected(int categoryItem);
	}
}
