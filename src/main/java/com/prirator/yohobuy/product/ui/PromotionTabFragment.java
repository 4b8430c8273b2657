/*
 * Shows one sort tab of a promotion's product grid, loaded page by page from the API and fed into
 * a two-column list. The host PromotionListActivity is read on almost every step, through casts of
 * getActivity(), for its promotion id, action type, gender, banner parameters, filter panel and
 * list mode. When the action type is "2" the action product endpoint is used; otherwise the
 * promotion endpoint is used. A first-page load builds a new adapter and a pull-up load appends
 * the next page. setOrder, setKeyword and setFilterParams each reload page one, and tapping a
 * product's similar action fetches its detail and opens a spec dialog that can add a size to the
 * cart.
 */
package com.prirator.yohobuy.product.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import cn.handmark.pulltorefresh.library.AutoLoadRecyclerView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.coupon.ui.CouponProductRightFragment;
import com.prirator.yohobuy.filter.ui.ProductListRightFragment;
import com.prirator.yohobuy.publicmodel.BrandGoodsList;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.FilterParser;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.GoodsSpecDialog;
import com.prirator.yohobuy.widget.StatusRecyclerView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import com.prirator.yhexposure.ExposureManager;
import unnamed.FilterManager;
import unnamed.GoodsListAdapter;
import unnamed.HttpStateTask;
import unnamed.ApiResult;
import de.greenrobot.event.EventBus;

/**
 * 促销活动列表界面
 */
public class PromotionTabFragment extends BaseFragment {
    private PullToRefreshRecyclerView pullRefreshRecyclerView;
    private StatusRecyclerView statusRecyclerView;
    private RelativeLayout statusLayout;
    /**
     * Holds the most recently parsed response page, not the whole list; loadMore takes its page
     * number to request the next one.
     */
    private BrandGoodsList productListData;
    /**
     * Set once in initData and sent as the productSize request parameter.
     */
    private int itemWidth, itemHeight;
    private String sortKey;
    private String order;
    private String keyword;
    /**
     * hasNextPage is recomputed after every successful page; reloadPending is raised by setOrder
     * and setKeyword and cleared once a first-page load succeeds.
     */
    private boolean hasNextPage, reloadPending; // 是否需要刷新
    /**
     * Full-screen image dialog, built on first use and then reused.
     */
    private Dialog dialog;
    private GoodsListAdapter adapter;
    /**
     * Spec dialog for the similar-item flow; a new one is built only when none is currently
     * showing.
     */
    private GoodsSpecDialog filterDialog;
    /**
     * Built in initListener, which runs before initData, so the first loadFirstPage call already
     * has a callback to pass.
     */
    private AbstractTaskCallback<ApiResult> loadTask, loadMoreTask, productDetailTask;
    /**
     * Set by buildParams from sortKey only when no explicit order is present; used as the exposure
     * channel and for the tab label.
     */
    private String sortType;
    private String filterKey = null;// 点埋过滤排序字段 默认为NULL
    /**
     * Parameters from the right-hand filter panel, merged into every request except one that
     * follows a keyword change.
     */
    private Map<String, String> filterParams = null; // 右侧筛选的参数map value

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The root view is kept across view recreation, so views, listeners and the first load are
        // set up only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(2130968927, container,
                    false);
            initView();
            initListener();
            initData();
        }
        // Registered on every onCreateView and balanced by the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * 初始化布局
     */
    private void initView() {
        statusRecyclerView = (StatusRecyclerView) rootView.findViewById(R.id.statusRecyclerView);
        statusLayout = (RelativeLayout) rootView.findViewById(R.id.layout_customer_status);
        pullRefreshRecyclerView = (PullToRefreshRecyclerView) rootView
                .findViewById(R.id.pull_refresh_recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2,
                GridLayoutManager.VERTICAL, false);
        pullRefreshRecyclerView.setLayoutManager(gridLayoutManager);
        // Only pulling from the end is enabled, which drives loadMore; pull-down refresh does
        // nothing here.
        pullRefreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    /**
     * 初始化事件监听
     */
    private void initListener() {
        statusRecyclerView.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the status view shows progress and reloads page one while keeping the
                // current filter parameters.
                showLoading();
                loadFirstPage(false);
            }
        });
        pullRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                loadMore();
            }
        });
        /**
         * 添加滚动监听exposureTracker
         */
        pullRefreshRecyclerView.getRefreshableView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll step asks the exposure tracker to record the items that are now
                // visible.
                ExposureManager.exposeView();
            }
        });
        loadTask = new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                ApiResult apiResult = null;
                // params[0] is the map from buildParams. If the activity has already detached, the
                // check fails and the promotion endpoint is called.
                if (PromotionTabFragment.this.getActivity() != null
                        && "2".equals(((PromotionListActivity) PromotionTabFragment.this
                                .getActivity()).actionType)) {
                    apiResult = ApiServiceFactory.getUserApi().getActionProductList((Map<String, String>) params[0]);
                    return apiResult;
                } else {
                    apiResult = ApiServiceFactory.getUserApi().getPromotionProductList((Map<String, String>) params[0]);
                    return apiResult;
                }
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                // The response can arrive after the activity has finished or the fragment has
                // detached, so nothing is touched in that case.
                if (activity != null && !activity.isFinishing()
                        && PromotionTabFragment.this.getActivity() != null) {
                    parseResult(result);
                    // A non-empty page builds a fresh adapter that replaces any earlier one, so
                    // each first-page load resets the whole list; an empty or unparsable page
                    // shows the no-data state instead.
                    if (productListData != null && productListData.getData() != null
                            && productListData.getData().size() > 0) {
                        showContent(true);
                        adapter = new GoodsListAdapter(context, productListData.getData(),
                                filterKey,((PromotionListActivity) PromotionTabFragment.this
                                        .getActivity()).pendingTag);
                        adapter.setTotal(productListData.getTotal());
                        adapter.setFlag(true);
                        String promotionId = ((PromotionListActivity) PromotionTabFragment.this
                                .getActivity()).promotionId;
                        // Exposure tracking is tagged with the promotion id, the sortType code and
                        // that code's tab label.
                        adapter.setExposureSource(promotionId);
                        adapter.setExposureChannel(sortType);
                        String title=getSortLabel(sortType);
                        adapter.setExposureTab(title);
                        adapter.setListener(new GoodsListAdapter.ItemActionListener() {
                            @Override
                            public void onItemClick(int position, String product_sn, String product_skn) {

                            }

                            @Override
                            public void onSimilarClick(int position, String pid) {
                                loadProductDetail(pid);
                            }
                        });
                        pullRefreshRecyclerView.setAdapter(adapter);

                        // Paging state is updated first, and then the side filter panel is given
                        // the filter data from this response.
                        updatePageState();
                        loadFilterData();
                        // The sort-arrow update is posted only after the reload caused by setOrder
                        // or setKeyword succeeds, carrying the current sortKey under the
                        // BRAND_ARROW key.
                        if (reloadPending) {
                            Map<String, String> reload = new HashMap<String, String>();
                            reload.put("BRAND_ARROW", sortKey);
                            EventBus.getDefault().post(reload);// 列表刷新后通知更新排序箭头
                            reloadPending = false;
                        }
                    } else {
                        showContent(false);
                        statusRecyclerView.setNoDataOptions(true, false);
                    }
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                // If no adapter exists yet, this shows the error view; otherwise it only stops the
                // refresh indicator.
                onLoadFailed();
            }

            @Override
            public void onResultExcepiton() {
                onLoadFailed();
            }

            @Override
            public void onInvalidNetWork() {
                onLoadFailed();
            }
        };

        loadMoreTask = new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                ApiResult apiResult = null;
                if (PromotionTabFragment.this.getActivity() != null
                        && "2".equals(((PromotionListActivity) PromotionTabFragment.this
                                .getActivity()).actionType)) {
                    apiResult = ApiServiceFactory.getUserApi().getActionProductList((Map<String, String>) params[0]);
                    return apiResult;
                } else {
                    apiResult = ApiServiceFactory.getUserApi().getPromotionProductList((Map<String, String>) params[0]);
                    return apiResult;
                }
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                // Appending needs a page that is already loaded; without one the response is
                // ignored.
                if (activity != null && !activity.isFinishing() && productListData != null) {
                    // parseResult sets productListData to null on a JSON error. Putting the
                    // previous page back keeps the page number, so the next pull-up asks for the
                    // same page again.
                    BrandGoodsList previous = productListData;
                    parseResult(result);
                    if (productListData == null) {
                        productListData = previous;
                        onLoadFailed();
                        return;
                    }
                    // Only the new page's items are appended, and productListData now holds just
                    // that page, whose number drives the next loadMore.
                    adapter.appendItems(productListData.getData());
                    updatePageState();
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                onLoadFailed();
            }

            @Override
            public void onResultNoData(ApiResult result) {
                // A no-data response for a later page is handled like a failure, which stops the
                // refresh indicator.
                onLoadFailed();
            }

            @Override
            public void onResultExcepiton() {
                onLoadFailed();
            }

            @Override
            public void onInvalidNetWork() {
                onLoadFailed();
            }

        };

        productDetailTask = new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                // params[0] is the product id passed by loadProductDetail.
                ApiResult apiResult = ApiServiceFactory.getUserApi().getProductDetail(params[0].toString(), "N", "",
                        (NetHelper.RequestCallback) null, "aFP_ProductDetail");
                return apiResult;
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                if (getActivity() != null) {
                    // The result is assumed to be a ProductDetailResponse, which is what
                    // showSpecDialog reads.
                    ProductDetailResponse detail = (ProductDetailResponse) result;
                    showSpecDialog(detail);
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                if (getActivity() != null) {
                    // A failure shows the server's message, but only while the fragment is still
                    // attached.
                    showToast(result.getMessage());
                }
            }

            @Override
            public void onResultNoData(ApiResult result) {
                if (getActivity() == null) {

                }
            }

            @Override
            public void onResultExcepiton() {
                if (getActivity() != null) {
                    // An exception shows a fixed string resource instead of a server message.
                    showToast(getResources().getString(
                            2131298311));
                }
            }
        };
    }

    /**
     * 加载过滤信息
     */
    private void loadFilterData() {
        //右侧filterfragment存在,并且有展示,productListData不为空时,加载过滤器数据
        if (getActivity() != null
                && ((PromotionListActivity) getActivity()).rightFragment != null
                && ((PromotionListActivity) getActivity()).rightFragment.isAdded()) {
            // The panel's concrete type has to match the mode: in productListMode the panel gets a
            // FilterManager built from the filter data, and otherwise it gets parsed screen data.
            if (productListData != null) {
                if (((PromotionListActivity) getActivity()).productListMode) {
                    ((ProductListRightFragment) ((PromotionListActivity) getActivity()).rightFragment)
                            .setFilter(new FilterManager(productListData.getFilterData()));
                } else {
                    ((CouponProductRightFragment) ((PromotionListActivity) getActivity()).rightFragment)
                            .setFilterData(FilterParser.parseFilter(productListData.getScreenData()));
                }
            }
        }
    }

    /**
     * 界面参数初始化
     */
    private void initData() {
        // Example: with a screen width of 1080, itemWidth is 360 and itemHeight is (int)(360 *
        // 1.333) = 479, so productSize is sent as "360x479".
        itemWidth = YohoBuyApplicationLike.SCREEN_W / 3;
        itemHeight = (int) (itemWidth * 1.333);
        loadFirstPage(false);
    }

    /**
     * 参数组装
     *
     * @param pageNum 页码
     * @return 参数
     */
    private Map<String, String> buildParams(String pageNum, boolean isKeywordChanged) {
        Map<String, String> params = new HashMap<String, String>();
        // With no attached activity an empty map is returned.
        if (getActivity() != null) {
            // Action-type "2" requests are sent without promotion_id.
            if (!"2".equals(((PromotionListActivity) getActivity()).actionType)) {
                params.put("promotion_id", ((PromotionListActivity) getActivity()).promotionId);
            }
            params.put("page", pageNum);
            params.put("limit", "20");
            params.put("productSize", itemWidth + "x" + itemHeight);
            // Banner parameters are merged after page, limit and productSize, so they can override
            // those keys.
            if (((PromotionListActivity) getActivity()).bannerParms != null) {
                params.putAll(((PromotionListActivity) getActivity()).bannerParms);
            }
            //增加yh_channel
            if (!params.containsKey("yh_channel")) {
                params.put("yh_channel", "");
            }
            // Gender is set only when the host has a filter panel, which loadFirstPage also
            // requires.
            if (((PromotionListActivity) getActivity()).rightFragment != null) {
                // After a keyword change the stored filters are left out of this request, although
                // the field itself is kept.
                if (filterParams != null && !isKeywordChanged) {
                    params.putAll(filterParams);
                    // A filter map with a gender key whose value is "" gets filled from the
                    // activity's gender, or from Utils.getChannelIdsForUser() when that is empty.
                    // A filter map without a gender value sends "".
                    if (null != filterParams.get("gender")) {
                        if (TextUtils.equals("", params.get("gender"))) {
                            if (!TextUtils.isEmpty(((PromotionListActivity) getActivity()).gender)) {
                                params.put("gender",
                                        ((PromotionListActivity) getActivity()).gender);
                            } else {
                                params.put("gender", Utils.getChannelIdsForUser());
                            }
                        }
                    } else {
                        params.put("gender", "");
                    }
                } else {
                    if (!TextUtils.isEmpty(((PromotionListActivity) getActivity()).gender)) {
                        params.put("gender", ((PromotionListActivity) getActivity()).gender);
                    } else {
                        params.put("gender", "");
                    }
                }
            }
            // An explicit order from setOrder takes precedence. Otherwise sortKey is mapped: "new"
            // gives s_t_desc with type 2, "price" gives s_p_asc with type 3, "discount" gives
            // p_d_asc with type 4, and "default" gives an empty order with type 0. Any other key
            // adds no order and leaves sortType unchanged.
            if (TextUtils.isEmpty(order)) {
                if ("new".equals(sortKey)) {
                    params.put("order", "s_t_desc");
                    sortType = "2";
                } else if ("price".equals(sortKey)) {
                    params.put("order", "s_p_asc");
                    sortType = "3";
                } else if ("discount".equals(sortKey)) {
                    params.put("order", "p_d_asc");
                    sortType = "4";
                } else if ("default".equals(sortKey)) {
                    params.put("order", "");
                    sortType = "0";
                }
            } else {
                params.put("order", order);
            }
            // The search term is sent only when it is non-empty.
            if (!TextUtils.isEmpty(keyword)) {
                params.put("query", keyword);
            }
            // new_filter=1 is sent in product list mode, the same mode that parseResult and
            // loadFilterData check.
            if (((PromotionListActivity) getActivity()).productListMode) {
                params.put("new_filter", "1");
            }
        }
        return params;
    }

    /**
     * 加载第一页
     */
    private void loadFirstPage(boolean isKeywordChanged) {
        // Nothing is requested until the host activity has created its filter panel.
        if (getActivity() != null
                && ((PromotionListActivity) getActivity()).rightFragment != null) {
            new HttpStateTask.Builder(getActivity()).setListener(loadTask).build()
                    .execute(buildParams("1", isKeywordChanged));
        }
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // The next page is the last response's page plus one; for example, after page 3 has
        // loaded, "4" is requested. The current filters are always included.
        new HttpStateTask.Builder(getActivity()).setListener(loadMoreTask).build().execute(
                buildParams(productListData.getPage() + 1 + "", false));
    }

    private void loadProductDetail(String pid) {
        new HttpStateTask.Builder(getActivity()).setListener(productDetailTask).build()
                .execute(pid);
    }

    private void showSpecDialog(ProductDetailResponse detail) {
        // While a spec dialog is already showing, a second detail response is ignored.
        if (filterDialog == null || !filterDialog.isShowing()) {
            if (detail != null && detail.getData() != null) {
                filterDialog = new GoodsSpecDialog(getActivity());
                // The dialog is shown before its colours and price are set.
                filterDialog.show();
                filterDialog.setColors(detail.getData().getGoods_list());
                filterDialog.setPriceInfo(detail.getData());
                filterDialog
                        .setOnAddToCartListener(new GoodsSpecDialog.OnAddToCartListener() {
                            @Override
                            public void onMessage(String img) {
                                showImageDialog(img);
                            }

                            @Override
                            public void onAddToCart(int num, String size,
                                    ProductDetailResponse.ProductColor color,
                                    ProductDetailResponse.ProductSize size_obj) {
                                // Adding to the cart happens only when a size string was chosen
                                // and the quantity is not zero. That size string is passed to
                                // addToCart together with the shopping key.
                                if (!TextUtils.isEmpty(size) && num != 0) {
                                    new HttpStateTask.Builder(context)
                                            .setListener(new AbstractTaskCallback<ApiResult>() {
                                                @Override
                                                public ApiResult onInBackground(Object... params) {
                                                    ApiResult apiResult = ApiServiceFactory
                                                            .getUserApi()
                                                            .addToCart(null,
                                                                    AppConfig.getShoppingKey(context),
                                                                    size,
                                                                    num + "",
                                                                    null,
                                                                    null, "aFP_ProductDetail");
                                                    return apiResult;
                                                }

                                                @Override
                                                public void onResultSuccess(ApiResult result) {
                                                    showToast(result.getMessage());
                                                    filterDialog.dismiss();
                                                    // On success the dialog closes and "refresh_cart" is
                                                    // posted on the EventBus.
                                                    EventBus.getDefault().post("refresh_cart");
                                                }

                                                @Override
                                                public void onResultFail(ApiResult result) {
                                                    showToast(result.getMessage());
                                                    filterDialog.dismiss();
                                                }
                                            }).build().start();
                                }
                            }

                        });
            }
        }
    }


    private void showImageDialog(String imgUrl) {
        if (context != null) {
            // Once the dialog exists it is only reshown with the new image, and only when it is
            // not already showing.
            if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                    ((YohobuyImageView) dialog.findViewById(R.id.dialog_image)).loadImage(imgUrl);
                }
            } else {
                dialog = new Dialog(context, 2131427573);
                dialog.setContentView(2130968913);
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                // The window size is changed after show(): it is set to full screen, and the image
                // is made screen-wide with a 4:3 height. For example, a width of 1080 gives a
                // height of 1440.
                dialog.show();
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = YohoBuyApplicationLike.SCREEN_W;
                params.height = YohoBuyApplicationLike.SCREEN_H;
                window.setAttributes(params);
                YohobuyImageView imageView = (YohobuyImageView) dialog
                        .findViewById(R.id.dialog_image);
                imageView.loadImage(imgUrl);
                RelativeLayout.LayoutParams viewLp = (RelativeLayout.LayoutParams) imageView
                        .getLayoutParams();
                viewLp.width = YohoBuyApplicationLike.SCREEN_W;
                viewLp.height = YohoBuyApplicationLike.SCREEN_W * 4 / 3;
                imageView.setLayoutParams(viewLp);
                // Tapping the image closes the dialog, and the dialog cannot be closed by touching
                // outside it.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * true shows the customer status layout and hides the status view; false does the reverse, so
     * that the status view can show progress, an error or no data.
     */
    private void showContent(boolean status) {
        if (status) {
            statusRecyclerView.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
        } else {
            statusRecyclerView.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
        }
    }

    private void parseResult(ApiResult result) {
        // On a JSON error productListData is cleared, so callers do not act on stale data.
        // A fresh page token is generated for every parsed response.
        if (result != null && !TextUtils.isEmpty(result.getmData())) {
            ResultInfo<BrandGoodsList> res = new ResultInfo<BrandGoodsList>();
            if (!TextUtils.isEmpty(result.getmData())) {
                try {
                    // When the result is null or has empty data, productListData is left as it
                    // was. The cast of getActivity() means parsing needs an attached
                    // PromotionListActivity.
                    JSONObject jsonObject = new JSONObject(result.getmData());
                    String pageToken = DeviceUtils.generateToken();
                    productListData = new BrandGoodsList(jsonObject, pageToken, ((PromotionListActivity) getActivity()).productListMode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    productListData = null;
                }
            }
            res.setInfo(productListData);
            res.setSuccess(true);
            res.setFailInfo(result.getMessage());
        }
    }

    /**
     * 更新是否有下一页及上拉加载状态
     */
    private void updatePageState() {
        // Example: with a total of 5 pages, page 4 keeps pull-up loading on, while page 5 sets the
        // mode to DISABLED.
        hasNextPage = productListData.getTotalPageNum() > productListData.getPage();
        // The refresh indicator is completed before the mode changes, so a pending pull-up spinner
        // ends either way.
        pullRefreshRecyclerView.onRefreshComplete();
        pullRefreshRecyclerView.setMode(hasNextPage ? PullToRefreshBase.Mode.PULL_FROM_END:
                PullToRefreshBase.Mode.DISABLED);
    }

    private void onLoadFailed() {
        // A missing adapter means no page has been shown yet, so the full error view replaces the
        // list.
        if (getActivity() != null && adapter == null) {
            showContent(false);
            statusRecyclerView.showError();
        } else if (pullRefreshRecyclerView != null) {
            pullRefreshRecyclerView.onRefreshComplete();
        }
    }

    @Override
    public void setTabKey(String sortKey) {
        // Only stores the key. It has to be set before the first buildParams call, or that request
        // carries no order parameter.
        this.sortKey = sortKey;
    }

    public void setOrder(String order) {
        // A non-empty order overrides the sortKey mapping in buildParams for every later request,
        // including loadMore.
        this.order = order;
        reloadPending = true;
        if (statusRecyclerView != null) {
            // Progress is shown only once the views exist, because setOrder can be called before
            // onCreateView.
            showLoading();
        }
        loadFirstPage(false);
    }

    public String getOrder() {
        return order;
    }

    public void setKeyword(String word) {
        this.keyword = word;
        reloadPending = true;
        if (statusRecyclerView != null) {
            showLoading();
        }
        // Passing true leaves the stored filter parameters out of this first-page request only.
        loadFirstPage(true);
    }

    public void setFilterParams(Map<String, String> params) {
        // Unlike setOrder and setKeyword, this neither shows progress nor marks reloadPending.
        this.filterParams = params;
        loadFirstPage(false);
    }

    /**
     * Assumes the views exist, because statusRecyclerView is dereferenced.
     */
    public void showLoading() {
        showContent(false);
        statusRecyclerView.showProgress();
    }
    /**
     * Maps the sortType codes set in buildParams to tab label resources; "1", null, empty or
     * unknown codes give "".
     */
    private String getSortLabel(String sort_type){
        if(TextUtils.isEmpty(sort_type))
            return "";
        if(sort_type.equals("0"))
            return getString(2131296890);
        if(sort_type.equals("2"))
            return getString(2131297649);
        if(sort_type.equals("3"))
            return getString(2131297982);
        if(sort_type.equals("4"))
            return getString(2131296429);
        return "";
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register in onCreateView, which runs every time the view is created.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The String event handler that EventBus looks up on this registered subscriber; it takes no
     * action.
     */
    public void onEventMainThread(String result) {
    }

}
