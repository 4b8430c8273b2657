/*
 * Shows a paged two-column grid of the products a coupon applies to, inside a
 * CouponProductActivity whose couponId, couponCode and rightFragment it reads by casting
 * getActivity(). A first-page load goes through loadFirstPage and firstPageCallback, which parse
 * the response into the shared productList field and build a new GoodsListAdapter. Pull-up loads
 * go through loadNextPage and nextPageCallback, which append to that adapter. buildParams turns
 * the sort, order, query and extra-filter state set by the host into each request map. Every parse
 * also reports a list exposure event and passes filter options to rightFragment. The adapter's
 * onSimilarClick fetches product detail for a spec dialog, whose add-to-cart call posts
 * "refresh_cart" on EventBus.
 */
package com.prirator.yohobuy.coupon.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.publicmodel.FilterOptions;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.FilterParser;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.widget.StatusSwitchLayout;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.GoodsSpecDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.prirator.yhexposure.ExposureManager;
import unnamed.GoodsListAdapter;
import unnamed.ProductSearchResult;
import unnamed.ApiServiceFactory;
import unnamed.ActionIntentUtil;
import unnamed.HttpStateTask;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;
import cn.cyretix.listener.IHttpTaskListener;
import cn.cyretix.util.Logger;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.StringUtil;

public class CouponProductDetailFragment extends BaseFragment {
    private StatusSwitchLayout statusLayout;
    private RelativeLayout resultContainer;
    private PullToRefreshRecyclerView refreshView;

    private int itemWidth, itemHeight;
    private GoodsListAdapter adapter;
    /**
     * True while the last parsed page is below the total page count; updateRefreshState sets it
     * and uses it to turn pull-up on or off.
     */
    private boolean hasMore;

    /**
     * Built once on first use and then reused; shows a size or description image at full screen.
     */
    private Dialog imageDialog;
    /**
     * Replaced with a new instance each time showSkuDialog opens one; the add-to-cart callbacks
     * dismiss whichever instance the field holds.
     */
    private GoodsSpecDialog skuDialog;
    /**
     * Read by buildParams only while order is empty, to choose the order value and sortCode.
     */
    private String sortType;
    private String order;
    /**
     * Written only by buildParams, and only when order is empty, so an explicit order keeps the
     * previous code (null before the first build); exposure and click events and the tab label all
     * read it.
     */
    private String sortCode;
    private String query;

    /**
     * Holds only the most recently parsed page, not the accumulated list; its page number drives
     * the next request and stays null until a parse succeeds.
     */
    private ProductSearchResult productList;
    /**
     * Filter map supplied by the host; merged into every request except those built with
     * userFilter true.
     */
    private Map<String, String> extraParams = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is kept across view recreation, so inflation, view lookup, listener
        // binding and the first load happen once per fragment instance.
        if (rootView == null) {
            // 渲染页面
            layoutInflater = inflater;
            rootView = inflater.inflate(R.layout.fragment_coupon_product_detail_layout, container, false);
            initViews();
            bindListeners();
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();

        // A kept root can still be attached to the container of an earlier view; Android throws if
        // a view with a parent is added again, so it is detached first.
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Registration happens once per fragment instance and is undone only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return rootView;
    }

    /**
     * Ignores every map it receives; greenrobot EventBus needs a public onEvent method on a
     * subscriber for register to succeed.
     */
    public void onEventMainThread(HashMap<String, Object> event) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onDestroyView matches the root view, which outlives
        // individual view cycles.
        EventBus.getDefault().unregister(this);
    }

    private void bindListeners() {
        // Only pull-up does any work; updateRefreshState sets the mode to PULL_FROM_END or
        // DISABLED, so pull-down is never offered.
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                loadNextPage();
            }
        });
        refreshView.getRefreshableView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each scroll step asks the exposure manager to check which items are now on
                // screen.
                ExposureManager.exposeView();
            }
        });
        // 空数据
        statusLayout.getNoDataBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusLayout.showLoading();
                loadFirstPage(false);
            }
        });

        // 点击重试
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusLayout.showLoading();
                loadFirstPage(false);
            }
        });
    }

    /**
     * Asks for the page after the last parsed one: after page 2 is parsed the request carries page
     * "3"; with nothing parsed it asks for "1".
     */
    private void loadNextPage() {
        HttpStateTask task = new HttpStateTask.Builder(getActivity()).setListener(nextPageCallback).build();
        task.execute(buildParams((productList != null ? productList.getPage() + 1 : 1) + "", false));
    }

    private void initViews() {
        statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.switch_layout);
        resultContainer = (RelativeLayout) rootView.findViewById(R.id.rl_search_result);
        refreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.search_result_list);
        statusLayout.setContentView(refreshView);

        itemWidth = YohoBuyApplicationLike.SCREEN_W / 3;
        itemHeight = (int) (itemWidth * 1.333);

        // Two columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
        refreshView.setLayoutManager(layoutManager);

        // The host can trigger later reloads through setOrder, setQuery and setExtraParams.
        loadFirstPage(false);
    }

    private void loadFirstPage(boolean getFilterData) {
        // Nothing loads until the host's rightFragment exists. A call made before that point is
        // dropped silently, and the loading view is not shown.
        if (getActivity() != null && ((CouponProductActivity) getActivity()).rightFragment != null) {
            statusLayout.showLoading();
            HttpStateTask task = new HttpStateTask.Builder(getActivity()).setListener(firstPageCallback).build();
            task.execute(buildParams("1", getFilterData));
        }
    }

    /**
     * Handles page-1 responses. A success rebuilds the whole list, and any failure switches the
     * status layout to its failure view.
     */
    private IHttpTaskListener<ApiResult> firstPageCallback = new AbstractTaskCallback() {
        @Override
        public void onResultSuccess(Object result) {
            showResult((ApiResult) result);
        }

        @Override
        public void onResultFail(Object result) {
            showFailure((ApiResult) result);
        }

        @Override
        public void onResultExcepiton() {
            // Callbacks can arrive after the user leaves, so the view is touched only while the
            // activity is alive and the fragment attached.
            if (!activity.isFinishing() && isAdded()) {
                statusLayout.showFailure();
            }
        }

        @Override
        public Object onInBackground(Object[] params) {
            return requestInBackground(params);
        }

        @Override
        public void onInvalidNetWork() {
            if (!activity.isFinishing() && isAdded()) {
                statusLayout.showFailure();
            }
        }

        // params[0] is the map that buildParams returned for this task.
        ApiResult requestInBackground(Object... params) {
            return ApiServiceFactory.getSearchService().searchProducts((Map<String, String>) params[0]);
        }

        // Builds a fresh adapter on every first-page load, replacing any earlier one, so a new
        // sort, query or filter restarts the grid at page 1.
        public void showResult(ApiResult result) {
            if (result == null || activity == null || !isAdded())
                return;

            parseProductList(result);

            // The content view appears only when the page holds at least one product; otherwise
            // the empty state's button opens the "go.new" action with no parameters.
            if (productList != null && productList.getData() != null && productList.getData().size() > 0) {
                resultContainer.setVisibility(View.VISIBLE);
                statusLayout.showContent();
                adapter = new GoodsListAdapter(getActivity(), productList.getData(), "", null);
                adapter.setMultiSelect(true);
                String couponId = ((CouponProductActivity) getActivity()).couponId;
                adapter.setExposureSource(couponId);
                adapter.setExposureChannel(sortCode);
                // The exposure tab is the readable label for the sortCode chosen in buildParams,
                // such as the low-price label for code "3".
                adapter.setExposureTab(getSortLabel(sortCode));
                adapter.setListener(new GoodsListAdapter.ItemActionListener() {
                    @Override
                    public void onItemClick(int currentIndex, String recId, String productId) {
                        trackItemClick(currentIndex, recId, productId);
                    }

                    @Override
                    public void onSimilarClick(int currentIndex, String productId) {
                        loadProductDetail(productId);
                    }
                });
                // Rec code and the find-similar switch are set before setRecyclerView and
                // setAdapter so that the first visible items are counted.
                adapter.setRecCode("100007");
                adapter.setSimilarEnabled(true);
                adapter.setRecyclerView(refreshView.getRefreshableView());
                refreshView.setAdapter(adapter);
                // Completes any refresh in progress and turns pull-up on only when more pages
                // remain.
                updateRefreshState();
            } else {
                statusLayout.showNoData(true, true);
                statusLayout.setNoDataButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                    }
                });
            }
        }

        public void showFailure(ApiResult result) {
            if (activity.isFinishing() || !isAdded())
                return;

            statusLayout.showFailure();
        }
    };

    /**
     * Handles pull-up responses. Failures and exceptions keep the current list, stop the refresh
     * indicator and show a network toast.
     */
    private IHttpTaskListener<ApiResult> nextPageCallback = new AbstractTaskCallback() {
        @Override
        public void onResultSuccess(Object result) {
            refreshList((ApiResult) result);
        }

        @Override
        public void onResultFail(Object result) {
            showFailure((ApiResult) result);
        }

        @Override
        public void onResultExcepiton() {
            if (!activity.isFinishing() && isAdded()) {
                updateRefreshState();
                showToast(getResources().getString(R.string.exception_net));
            }
        }

        @Override
        public Object onInBackground(Object[] params) {
            return requestInBackground(params);
        }

        ApiResult requestInBackground(Object... params) {
            return ApiServiceFactory.getSearchService().searchProducts((Map<String, String>) params[0]);
        }

        public void refreshList(ApiResult result) {
            // Without a first page there is no adapter to append to, so a late next-page response
            // is dropped.
            if (activity.isFinishing() || !isAdded() || productList == null)
                return;

            // parseProductList replaces productList only when it builds a new result from the
            // response, so an unchanged reference means no new page arrived and nothing is
            // appended.
            ProductSearchResult previous = productList;
            parseProductList(result);

            if (productList != previous) {
                adapter.appendItems(productList.getData());
            }
            // Called even when nothing was appended, so the pull-up footer always stops spinning.
            updateRefreshState();
        }

        public void showFailure(ApiResult result) {
            if (activity.isFinishing() || !isAdded())
                return;

            updateRefreshState();
            showToast(getResources().getString(R.string.exception_net));
        }
    };

    /**
     * Builds one search request of up to 60 items for the given page, filtered by the host's
     * coupon id and code. A detached fragment gets an empty map.
     */
    private Map<String, String> buildParams(String page, boolean userFilter) {
        Map<String, String> p = new HashMap<>();
        if (getActivity() == null) return p;
        p.put("method", "app.search.coupon");
        p.put("limit", "60");
        p.put("page", page);
        if (!TextUtils.isEmpty(((CouponProductActivity) getActivity()).couponId))
            p.put("coupon_id", ((CouponProductActivity) getActivity()).couponId);
        if (!TextUtils.isEmpty(((CouponProductActivity) getActivity()).couponCode))
            p.put("coupon_code", ((CouponProductActivity) getActivity()).couponCode);

        // With no explicit order, sortType picks both the order value and sortCode: "new" gives
        // s_t_desc and "2", "price" gives s_p_asc and "3", "discount" gives p_d_asc and "4", and
        // anything else gives an empty order and "0".
        if (TextUtils.isEmpty(order)) {
            if ("new".equals(sortType)) {
                p.put("order", "s_t_desc");
                sortCode = "2";
            } else if ("price".equals(sortType)) {
                p.put("order", "s_p_asc");
                sortCode = "3";
            } else if ("discount".equals(sortType)) {
                p.put("order", "p_d_asc");
                sortCode = "4";
            } else {
                p.put("order", "");
                sortCode = "0";
            }
        } else {
            p.put("order", order);
        }
        if (!TextUtils.isEmpty(query)) p.put("query", query);
        // putAll runs last, so any key in extraParams, page or order included, overrides the value
        // set above. When extraParams is null or userFilter is true, gender "1,2,3" is sent
        // instead.
        if (extraParams != null && !userFilter) {
            p.putAll(extraParams);
        } else {
            p.put("gender", "1,2,3");
        }
        return p;
    }

    /**
     * Besides replacing productList, each successful parse makes a new recId, reports a list
     * exposure with it and pushes the response's screen data to rightFragment as filter options.
     */
    private void parseProductList(ApiResult result) {
        if (result == null || TextUtils.isEmpty(result.getmData()) || getActivity() == null)
            return;
        ResultInfo<ProductSearchResult> ar = new ResultInfo<ProductSearchResult>();

        JSONObject originBobject = null;
        if (!TextUtils.isEmpty(result.getmData())) {
            try {
                originBobject = new JSONObject(result.getmData());
                String recId = DeviceUtils.generateToken();
                productList = new ProductSearchResult(originBobject, recId);
                if (productList != null && productList.getData() != null) {
                    String ids = Utils.joinIds(productList.getData());
                    trackListExposure(StringUtil.toInt(productList.getTotal(), 1) + "", ids, recId);
                    if (getActivity() != null && ((CouponProductActivity) getActivity()).rightFragment != null) {
                        FilterOptions options = FilterParser.parseFilter(productList.getScreenData());
                        ((CouponProductActivity) getActivity()).rightFragment.setFilterData(options);
                    }
                }

            } catch (JSONException e) {
                // On a JSON error only a log line is written, and productList keeps its previous
                // value.
                Logger.error("dev", "parseBreakingSizeData 出错!");
            }
        }
        ar.setInfo(productList);
        ar.setSuccess(true);
        ar.setFailInfo(result.getMessage());
    }

    /**
     * Example: a parsed page 2 of 5 leaves pull-up enabled, while page 5 of 5, or no list at all,
     * disables it.
     */
    private void updateRefreshState() {
        if (productList != null) {
            hasMore = productList.getTotalPageNum() > productList.getPage();
        } else {
            hasMore = false;
        }
        refreshView.onRefreshComplete();
        refreshView.setMode(hasMore ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * Only stores the value; nothing reloads until the next request is built, and the value
     * matters only while order is empty.
     */
    @Override
    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /**
     * Reloads page 1 with extraParams merged. The loading view is forced only while no list exists
     * yet.
     */
    public void setOrder(String order) {
        this.order = order;
        if (adapter == null) {
            statusLayout.showLoading();
        }
        loadFirstPage(false);
    }

    public String getOrder() {
        return order;
    }

    /**
     * Reloads page 1 with userFilter true, so this search leaves extraParams out and sends gender
     * "1,2,3".
     */
    public void setQuery(String query) {
        this.query = query;
        if (adapter == null) {
            statusLayout.showLoading();
        }
        loadFirstPage(true);
    }

    /**
     * 获取商品详情
     *
     * @param productId
     */
    private void loadProductDetail(String productId) {
        HttpStateTask task = new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback() {
            @Override
            public void onResultSuccess(Object data) {
                showDetail((ApiResult) data);
            }

            @Override
            public void onResultFail(Object data) {
                showFailure((ApiResult) data);
            }

            @Override
            public void onResultExcepiton() {
                if (getActivity() != null) {
                    showToast(getResources().getString(
                            R.string.exception_server_error));
                }
            }


            @Override
            public Object onInBackground(Object[] params) {
                return requestInBackground(params);
            }

            @Override
            public void onResultNoData(Object result) {
                handleNoData((ApiResult) result);
            }

            ApiResult requestInBackground(Object... params) {
                return ApiServiceFactory.getProductService().getProductDetail(params[0].toString(), "N", "", null, "aFP_ProductDetail");
            }

            // The success result is cast directly to ProductDetailResponse.
            public void showDetail(ApiResult result) {
                if (getActivity() != null) {
                    ProductDetailResponse detailInfo = (ProductDetailResponse) result;
                    showSkuDialog(detailInfo);

                }
            }

            public void handleNoData(ApiResult result) {
                if (getActivity() == null)
                    return;
            }

            public void showFailure(ApiResult result) {
                if (getActivity() != null) {
                    showToast(result.getMessage());
                }
            }

        }).build();
        task.execute(productId);
    }

    /**
     * Opens only when no spec dialog is showing and the detail has data, so taps while one is open
     * are ignored.
     */
    private void showSkuDialog(final ProductDetailResponse detailInfo) {
        if ((skuDialog == null || !skuDialog.isShowing()) && detailInfo != null && detailInfo.getData() != null) {
            final String skn = detailInfo.getData().getProduct_skn();
            final String productId = detailInfo.getData().getProduct_id();
            skuDialog = new GoodsSpecDialog(getActivity());
            skuDialog.show();
            skuDialog.setColors(detailInfo.getData().getGoods_list());
            skuDialog.setPriceInfo(detailInfo.getData());
            skuDialog.setOnAddToCartListener(new GoodsSpecDialog.OnAddToCartListener() {
                @Override
                public void onAddToCart(final int num, final String sku, final ProductDetailResponse.ProductColor color,
                                        final ProductDetailResponse.ProductSize size) {
                    // An empty sku or a zero quantity sends no request and leaves the dialog open.
                    if (TextUtils.isEmpty(sku) || num == 0) {
                        return;
                    }
                    HttpStateTask task = new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {
                        @Override
                        public void onResultSuccess(Object data) {
                            handleAddSuccess((ApiResult) data);
                        }

                        @Override
                        public void onResultFail(Object data) {
                            showFailure((ApiResult) data);
                        }

                        @Override
                        public Object onInBackground(Object[] params) {
                            return requestInBackground(params);
                        }

                        ApiResult requestInBackground(Object... params) {
                            // Adds the chosen sku under the app's shopping key, with the quantity
                            // sent as a decimal string.
                            return ApiServiceFactory.getProductService().addToCart(null, AppConfig.getShoppingKey(context), sku,
                                    num + "", null, null, "aFP_ProductDetail");
                        }

                        // Reports the selected color name, size id, quantity and product ids, then
                        // toasts the server message, dismisses the dialog and posts "refresh_cart"
                        // to EventBus subscribers.
                        public void handleAddSuccess(ApiResult result) {
                            String colorName = color.getColor_name();
                            int sizeId = size.getSize_id();
                            EventTracker.reportEventWithParams(getActivity(), "YB_GDS_DT_SEL",
                                    new Object[]{"PRD_SKC", colorName, "SIZE_ID", sizeId, "STORAGE_LEFT",
                                            num, "PRD_ID", productId, "PRD_SKN", skn, "PRD_SKU", sku});
                            showToast(result.getMessage());
                            skuDialog.dismiss();
                            EventBus.getDefault().post("refresh_cart");
                        }

                        // A failed add also closes the dialog after showing the server message.
                        public void showFailure(ApiResult result) {
                            showToast(result.getMessage());
                            skuDialog.dismiss();
                        }
                    }).build();
                    task.executeOnPool();
                }

                @Override
                public void onMessage(String url) {
                    showImageDialog(url);
                }

            });
        }
    }

    /**
     * Built on first use and reused afterwards. A reused dialog loads the new url only if it is
     * not already showing, so a call while it is open changes nothing.
     */
    private void showImageDialog(String url) {
        if (context == null) return;
        if (imageDialog != null) {
            if (!imageDialog.isShowing()) {
                imageDialog.show();
                YohobuyImageView imageView = (YohobuyImageView) imageDialog.findViewById(R.id.size_desc_img);
                imageView.loadUrl(url);
            }
        } else {
            imageDialog = new Dialog(context, R.style.MatDialog);
            imageDialog.setContentView(R.layout.branding_promotion_dialog_layout);
            imageDialog.setCanceledOnTouchOutside(false);
            Window window = imageDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            imageDialog.show();
            // The window is sized after show() to the full screen. The image is screen-wide with a
            // 4:3 height, so a 1080-pixel-wide screen gives 1440.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = YohoBuyApplicationLike.SCREEN_W;
            lp.height = YohoBuyApplicationLike.SCREEN_H;
            window.setAttributes(lp);
            YohobuyImageView imageView = (YohobuyImageView) imageDialog.findViewById(R.id.size_desc_img);
            imageView.loadUrl(url);
            RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params.width = YohoBuyApplicationLike.SCREEN_W;
            params.height = YohoBuyApplicationLike.SCREEN_W * 4 / 3;
            imageView.setLayoutParams(params);
            // Touches outside the dialog are ignored, so tapping the image is how it closes.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageDialog.dismiss();
                }
            });
        }
    }

    /**
     * TYPE_ID "10" marks the coupon list. The event carries the total count, the joined product
     * ids, the current sortCode, the recId and the coupon id.
     */
    private void trackListExposure(String totalNum, String prdList, String recId) {
        EventTracker.reportEventWithParams(activity, "YB_GOODS_LIST",
                new Object[]{"TYPE_ID", "10", "TOTAL", totalNum, "PRD_LIST", prdList,
                        "SORT_TYPE", sortCode, "REC_ID", recId, "ENT_ID", ((CouponProductActivity) getActivity()).couponId});
    }

    /**
     * I_INDEX is reported 1-based: adapter position 0 is sent as 1. KEY_WORD comes from the
     * app-wide map, or is empty when absent.
     */
    private void trackItemClick(int index, String recId, String productId) {
        String keyWord = "";
        if (YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")) {
            keyWord = (String) YohoBuyApplicationLike.mHashMap.get("KEY_WORD");
        }
        EventTracker.reportEventWithParams(context, "YB_GOODS_LIST_DT",
                new Object[]{"TYPE_ID", "10", "I_INDEX", index + 1, "PRD_ID",
                        productId, "SORT_TYPE", sortCode, "REC_ID", recId, "ENT_ID", ((CouponProductActivity) getActivity()).couponId,
                        "KEY_WORD", keyWord});
    }

    /**
     * Reloads page 1 at once with userFilter false, so the new map is merged. Passing null falls
     * back to gender "1,2,3".
     */
    public void setExtraParams(Map<String, String> params) {
        extraParams = params;
        loadFirstPage(false);
    }

    /**
     * Maps the codes that buildParams writes ("0", "2", "3", "4") to their label resources. A
     * null, empty or other code gives an empty string.
     */
    private String getSortLabel(String sortCode) {
        return TextUtils.isEmpty(sortCode) ? "" : sortCode.equals("0") ? getString(R.string.default_sort) :
                sortCode.equals("2") ? getString(R.string.timebasis_sort) :
                        sortCode.equals("3") ? getString(R.string.lowprice_sort) :
                                sortCode.equals("4") ? getString(R.string.discount_sort) : "";
    }

}
