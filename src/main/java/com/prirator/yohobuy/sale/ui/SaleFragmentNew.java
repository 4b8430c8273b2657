/*
 * Shows one sale tab's products as a two-column grid, fetching 20 per page from the sale search
 * API and sizing the grid so it fits inside an outer pull-to-refresh scroll view and pager. Each
 * request's parameters combine the tab's sort order, the host SaleActivity's banner map and
 * gender, the channel, and any filter map received over EventBus. loadCallback handles first pages
 * and pageCallback appends later ones, and both parse through handleResult, which replaces
 * listData. Order, filter and channel changes clear the grid and set needReset before requesting
 * page one again, and first-page outcomes are tallied in the three slots of
 * SaleActivity.loadedFlags.
 */
package com.prirator.yohobuy.sale.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.home.HomeExposureReporter;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.IndexViewPager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;
import unnamed.ProductGridAdapter4;
import unnamed.ProductSearchResult;

public class SaleFragmentNew extends BaseFragment {
    private PullToRefreshScrollView pullToRefreshView;
    private IndexViewPager viewPager;
    private int position;
    private int columnWidth;          // each column width
    private int imageHeight;          // each item image height
    private ProductGridAdapter4 adapter;
    private boolean hasNextPage;      // has more pages
    private int gridWidth;           // grid width
    private int rowHeight;                // each row height
    private GridView gridView;
    private ProductSearchResult listData;
    /**
     * Set by every order, filter or channel change; the next first-page success clears the adapter
     * once and then turns it back off.
     */
    private boolean needReset = false;
    private Button retryButton;
    private LinearLayout containerLayout;
    private int itemWidth;
    private int itemHeight;
    private String orderParam;          // sort param
    /**
     * Tracking value sent with list and item events; buildParams updates it only when no explicit
     * order string is set.
     */
    private String sortCode;
    private String sortType;            // sort type
    /**
     * Set by setOrder so that the next non-empty first page posts a "change_order_arrow" event
     * carrying sortType.
     */
    private boolean pendingOrderReport; // report arrow changes
    /**
     * Filter map taken from the latest SaleActivity-keyed EventBus event; a channel change sets it
     * back to null.
     */
    private Map<String, String> filterParams = null;
    private String channel;
    /**
     * Callback for page-one requests: it runs the search off the main thread with the params map
     * passed to execute, then adds the results to the grid and records this load in
     * SaleActivity.loadedFlags.
     */
    private AbstractTaskCallback<ApiResult> loadCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params) {
            return ApiServiceFactory.getUserApi().getSaleSearch((Map<String, String>) params[0]);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            handleSuccess(result);
        }

        @Override
        public void onResultFail(ApiResult result) {
            handleFailure(result);
        }

        @Override
        public void onResultExcepiton() {
            hideLoading();
        }

        @Override
        public void onResultNoData(ApiResult obj) {
            ApiResult result = obj;
            handleNoData(result);
        }

        @Override
        public void onInvalidNetWork() {
            hideLoading();
        }

        @Override
        public void onAgainTask() {
            requestFirstPage();
        }

        public void handleSuccess(ApiResult ret) {
            boolean tabDataLoaded = false;
            hideLoading();
            // the fragment may already be gone when the response arrives
            if (taskCallback == null || taskCallback.isFinishing() || getActivity() == null) {
                return;
            }

            if (needReset) {
                // drop the items of the previous query before showing the new first page
                adapter.clearItems();
                needReset = false;
            }

            // Replaces listData only when the body parses, so an unparsable reply leaves the
            // previous page data in place.
            handleResult(ret);

            // An empty first page leaves the grid and pull mode untouched, but it still records
            // false in loadedFlags below.
            if (listData != null && listData.getData() != null && listData.getData().size() > 0) {
                tabDataLoaded = true;
                adapter.addItems(listData.getData());
                // The grid's height is set explicitly to the row height times the row count, so
                // that the outer scroll view can show every row.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(gridWidth, rowHeight * getRowCount());
                lp.leftMargin = getMarginSize();
                gridView.setLayoutParams(lp);
                updateLayout();
                updateHasNextPage();

                if (pendingOrderReport) {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("change_order_arrow", sortType);
                    EventBus.getDefault().post(param);
                    pendingOrderReport = false;
                }

                if (pullToRefreshView != null) {
                    // A first page that has items always re-enables pulling from the end, even
                    // though updateLayout has just set the mode from hasNextPage.
                    pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }

            }

            // Fills the first empty slot of the shared three-slot array; once all three are set,
            // later results change nothing until a ChannelEvent empties the slots again.
            if (SaleActivity.loadedFlags[0] == null) {
                SaleActivity.loadedFlags[0] = tabDataLoaded;
            } else if (SaleActivity.loadedFlags[1] == null) {
                SaleActivity.loadedFlags[1] = tabDataLoaded;
            } else if (SaleActivity.loadedFlags[2] == null) {
                SaleActivity.loadedFlags[2] = tabDataLoaded;
            }

            // Posts once all three slots are filled; for example, false, true and false give a
            // SortChangeEvent with value true.
            if (allFlagsSet()) {
                EventBus.getDefault().post(new SortChangeEvent(anyFlagTrue()));
            }
        }

        private boolean allFlagsSet() {
            return SaleActivity.loadedFlags[0] != null &&
                    SaleActivity.loadedFlags[1] != null &&
                    SaleActivity.loadedFlags[2] != null;
        }

        private boolean anyFlagTrue() {
            return SaleActivity.loadedFlags[0]
                    || SaleActivity.loadedFlags[1]
                    || SaleActivity.loadedFlags[2];
        }

        public void handleFailure(ApiResult ret) {
            hideLoading();
        }

        public void handleNoData(ApiResult ret) {
            hideLoading();
        }
    };
    /**
     * Callback for later pages: it appends the new results to the existing ones, and on failure or
     * exception it recomputes hasNextPage and shows a short toast.
     */
    private AbstractTaskCallback<ApiResult> pageCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params) {
            return ApiServiceFactory.getUserApi().getSaleSearch((Map<String, String>) params[0]);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            handleSuccess(result);
        }

        @Override
        public void onResultFail(ApiResult result) {
            handleFailure(result);
        }

        @Override
        public void onResultExcepiton() {
            updateHasNextPage();
            showShortToast("\u6570\u636e\u52a0\u8f7d\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5!");
        }

        public void handleSuccess(ApiResult ret) {
            // the fragment may already be gone when the response arrives
            if (taskCallback == null || taskCallback.isFinishing() || listData == null || getActivity() == null) {
                return;
            }
            ProductSearchResult previous = listData;
            handleResult(ret);
            // If nothing was parsed, listData is still the previous object, and appending it again
            // would duplicate items.
            if (listData == previous) {
                return;
            }

            adapter.addItems(listData.getData());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(gridWidth, rowHeight * getRowCount());
            lp.leftMargin = getMarginSize();
            gridView.setLayoutParams(lp);
            updateLayout();
            updateHasNextPage();

            if (pullToRefreshView != null) {
                // Pulling is disabled once the last page is reached, so loadNextPage is not
                // triggered again.
                pullToRefreshView.setMode(hasNextPage ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
            }
        }

        public void handleFailure(ApiResult ret) {
            updateHasNextPage();
            showShortToast("\u6570\u636e\u52a0\u8f7d\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5!");
        }
    };

    public SaleFragmentNew() {
    }

    public SaleFragmentNew(IndexViewPager pager, PullToRefreshScrollView mPullScroll, int pos) {
        viewPager = pager;
        pullToRefreshView = mPullScroll;
        position = pos;
    }

    /**
     * Rounds the item count up to whole rows of two; for example, 21 items give 10 plus 1, so 11
     * rows.
     */
    private int getRowCount() {
        int rowCount;
        if (adapter == null) {
            rowCount = 0;
        } else {
            rowCount = adapter.getCount() / 2;
            if (adapter.getCount() % 2 != 0) {
                rowCount++;
            }
        }

        return rowCount;
    }

    /**
     * Sizes the view pager to the grid's total height, because the pager sits inside a scroll view
     * and cannot measure that itself.
     */
    public void updateLayout() {
        updatePullMode();

        if (viewPager != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight * getRowCount());
            viewPager.setLayoutParams(lp);
        }
    }

    public void updatePullMode() {
        if (pullToRefreshView != null) {
            pullToRefreshView.setMode(hasNextPage ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so setup runs only once; later calls
        // only re-register with EventBus, which onDestroyView unregisters.
        if (null == rootView) {
            this.layoutInflater = inflater;
            rootView = layoutInflater.inflate(R.layout.fm_sale_list, container, false);
            initViews();
            initData();
            setListeners();
        } else if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return rootView;
    }

    private void initViews() {
        // With a 1080 px screen and a 20 px margin: column width is (1080 - 60) / 2 = 510, grid
        // width is 20 + 1020 = 1040, and image height is 4 * 510 / 3 = 680.
        columnWidth = (YohoBuyApplicationLike.SCREEN_W - getMarginSize() * 3) / 2;
        gridWidth = (getMarginSize() + columnWidth * 2);
        imageHeight = 4 * columnWidth / 3;
        rowHeight = computeRowHeight();
        gridView = (GridView) rootView.findViewById(R.id.grid_view);
        // selector
        gridView.setSelector(new ColorDrawable(getResources().getColor(R.color.transparent)));
        retryButton = (Button) rootView.findViewById(R.id.retry_btn);
        containerLayout = (LinearLayout) rootView.findViewById(R.id.container_ll);
        // create adapter
        adapter = new ProductGridAdapter4(getActivity(), columnWidth, imageHeight);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item at the clicked position from the adapter list for tracking, then
                // passes its id and SKN to the product detail screen.
                trackGoodsItem(position, adapter.items.get(position).getRecId(), adapter.items.get(position).getId());
                trackGoodsClick(position, adapter.items.get(position).getId());
                Bundle bundle = new Bundle();
                bundle.putString("ProductID", adapter.items.get(position)
                        .getId());
                bundle.putString("ProductSKN", adapter.items.get(position)
                        .getSkn());
                Intent intent = new Intent();
                intent.setClass(getActivity(), ProductDetailActivity.class);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
    }

    private int getMarginSize() {
        // Falls back to 20 px when the fragment is not attached or the dimension lookup throws.
        int margin = 20;
        if (isAdded()) {
            try {
                margin = getResources().getDimensionPixelOffset(R.dimen.margin_size);
            } catch (Exception e) {
            }
        }
        return margin;
    }

    private int computeRowHeight() {
        // A row's height is the image height plus the paddings, the two text sizes and a bottom
        // margin, all in pixels and truncated to int.
        float height = imageHeight +
                getDimen(R.dimen.padding_tiny) +
                getDimen(R.dimen.padding_tiny) * 2 +
                getDimen(R.dimen.text_size_normal) +
                getDimen(R.dimen.text_size_small) +
                getDimen(R.dimen.margin_size_30);
        return (int) height;
    }

    private float getDimen(int id) {
        return getResources().getDimension(id);
    }

    private void initData() {
        EventBus.getDefault().register(this);
        // The requested image size is one third of the screen width at a 4:3 ratio; on a 1080 px
        // screen, 360 x (int) 479.88 gives "360x479".
        itemWidth = YohoBuyApplicationLike.SCREEN_W / 3;
        itemHeight = (int) (itemWidth * 1.333);

        // Runs during the first onCreateView, after initViews, because loadCallback uses the
        // adapter and grid set up there.
        requestFirstPage();
    }

    private void setListeners() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFirstPage();
            }
        });
    }

    /**
     * The page number is passed as a string, and every request asks for 20 items.
     */
    private Map<String, String> buildParams(String page) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("fromPage", "aFP_DiscountProList");
        params.put("limit", "20");
        params.put("productSize", itemWidth + "x" + itemHeight);
        // With no explicit order string, the tab's sort type picks the order and sortCode: default
        // "", new "s_t_desc", price "s_p_asc", discount "p_d_desc".
        if (TextUtils.isEmpty(orderParam)) {
            if ("default".equals(sortType)) {
                params.put("order", "");
                sortCode = "0";
            } else if ("new".equals(sortType)) {
                params.put("order", "s_t_desc");
                sortCode = "2";
            } else if ("price".equals(sortType)) {
                params.put("order", "s_p_asc");
                sortCode = "3";
            } else if ("discount".equals(sortType)) {
                params.put("order", "p_d_desc");
                sortCode = "4";
            }
        } else {
            params.put("order", orderParam);
        }

        if (getActivity() != null) {
            // The cast assumes that the host activity is a SaleActivity.
            HashMap<String, String> bannerMap = ((SaleActivity) getActivity()).bannerMap;

            if (bannerMap != null) {
                params.putAll(bannerMap);
                // Every banner entry is copied, and then "channel" is renamed to "yh_channel" and
                // "ageLevel" to "age_level", but only when their values are non-empty.
                if (bannerMap.containsKey("channel")) {
                    String channelName = bannerMap.get("channel");
                    if (!TextUtils.isEmpty(channelName)) {
                        params.put("yh_channel", channelName);
                        params.remove("channel");
                    }
                }
                if (bannerMap.containsKey("ageLevel")) {
                    String ageLvl = bannerMap.get("ageLevel");
                    if (!TextUtils.isEmpty(ageLvl)) {
                        params.remove("ageLevel");
                        params.put("age_level", ageLvl);
                    }
                }
            }
        }
        // The channel from the latest ChannelEvent overrides any "yh_channel" copied from the
        // banner map.
        if (!TextUtils.isEmpty(channel)) {
            params.put("yh_channel", channel);
        }

        // With filters present, an empty gender is filled from the activity's gender, or else from
        // the channel ids of the current tab; without filters, the activity's gender or "" is
        // used.
        if (getActivity() != null) {
            if (filterParams != null) {
                params.putAll(filterParams);
                if (filterParams.get("gender") != null) {
                    if (TextUtils.equals("", params.get("gender"))) {
                        if (!TextUtils.isEmpty((((SaleActivity) getActivity()).gender))) {
                            params.put("gender", ((SaleActivity) getActivity()).gender);
                        } else {
                            params.put("gender", Utils.getChannelIdsByType(SaleActivity.tabId));
                        }
                    }
                } else {
                    // A filter map with no gender key sends an empty gender.
                    params.put("gender", "");
                }
            } else {
                if (!TextUtils.isEmpty((((SaleActivity) getActivity()).gender))) {
                    params.put("gender", ((SaleActivity) getActivity()).gender);
                } else {
                    params.put("gender", "");
                }
            }
        }

        return params;
    }

    private void requestFirstPage() {
        new HttpStateTask.Builder(getActivity())
                .setListener(loadCallback)
                .build().execute(buildParams("1"));
    }

    /**
     * The page number comes from the last parsed result, so when nothing has loaded yet this
     * requests page 1; the refresh view is handed to the task so that it can end the pull.
     */
    public void loadNextPage() {
        int currentPage = getCurrentPage();
        int nextPage = currentPage + 1;
        String nextPageStr = nextPage + "";

        new HttpStateTask.Builder(getActivity())
                .setRefreshView(pullToRefreshView)
                .setListener(pageCallback).build().execute(buildParams(nextPageStr));
    }

    private int getCurrentPage() {
        return listData != null ? listData.getPage() : 0;
    }

    /**
     * On a parse error, listData keeps its previous value and only an error is logged; exposure
     * and tracking use a fresh rec id for each parsed reply.
     */
    private void handleResult(ApiResult res) {
        if (res != null && !TextUtils.isEmpty(res.getmData())) {
            ResultInfo<ProductSearchResult> result = new ResultInfo<>();
            if (!TextUtils.isEmpty(res.getmData())) {
                try {
                    final JSONObject jsonData = new JSONObject(res.getmData());
                    final String recId = DeviceUtils.createRecId();
                    listData = new ProductSearchResult(jsonData, recId);
                    if (listData != null && listData.getData() != null) {
                        HomeExposureReporter.reportGoodsListExposure(context, listData.getData(), "YB_SHOW_GOODS_LIST");
                        String productList = Utils.joinIds(listData.getData());
                        trackGoodsList(listData.getTotal(), productList, recId);
                    }
                    // Posts the parsed result's screen data over EventBus, keyed
                    // "set_Screen_data".
                    sendScreenData();
                } catch (JSONException e) {
                    Logger.error("SaleTabFragment", "parseBreakingSizeData 出错!");
                }
            }
            result.setInfo(listData);
            result.setSuccess(true);
            result.setFailInfo(res.getMessage());
        }
    }

    private void trackGoodsList(String total, String productList, String recId) {
        EventTracker.track(getActivity(), "YB_GOODS_LIST",
                new Object[]{"TYPE_ID", "7", "ENT_ID", null,
                        "PRD_LIST", productList,
                        "TOTAL", total, "SORT_TYPE", sortCode,
                        "REC_ID", recId});
    }

    private void trackGoodsItem(int position, String recId, String productId) {
        EventTracker.track(context, "YB_GOODS_LIST_DT",
                new Object[]{"TYPE_ID", "7", "ENT_ID", null,
                        "I_INDEX", Integer.valueOf(position + 1), "PRD_ID", productId,
                        "SORT_TYPE", sortCode, "REC_ID", recId});
    }

    private void trackGoodsClick(int position, String productId) {
        EventTracker.track(context, "YB_SALE_GOODS_LIST_C",
                new Object[]{"TAB_ID", SaleActivity.tabId, "SORT_TYPE", sortCode,
                        "PRD_ID", productId, "PRD_NUM", position + 1});
    }

    private void sendScreenData() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("set_Screen_data", listData.getScreenData());
        EventBus.getDefault().post(param);
    }

    /** The tab pager adapter hands each page its tab's key (default, new, price, discount): its order. */
    @Override
    public void setTabKey(String tabKey) {
        // The tab key becomes the sort type, so that the first request of each tab uses that tab's
        // order.
        super.setTabKey(tabKey);
        setSortType(tabKey);
    }

    @Override
    public void setSortType(String type) {
        if ("new".equals(type)) {
            sortType = "new";
        } else if ("price".equals(type)) {
            sortType = "price";
        } else if ("discount".equals(type)) {
            sortType = "discount";
        } else {
            sortType = "default";
        }
    }

    private void updateHasNextPage() {
        if (listData != null) {
            // There are more pages while the total page count exceeds the current page; for
            // example, page 3 of 3 gives false.
            hasNextPage = (listData.getTotalPageNum() > listData.getPage()) ? true : false;
        } else {
            hasNextPage = false;
        }
    }

    /**
     * 改变顺序的时候刷新数据
     *
     * @param order
     */
    public void setOrder(String order) {
        // Clears the grid at once, flags the reset and order report, and stores the order, which
        // buildParams then uses in place of the sort-type mapping.
        notifyDataChanged();
        pendingOrderReport = true;
        needReset = true;
        orderParam = order;
        requestFirstPage();
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(HashMap<String, Object> event) {
        if (event.containsKey(SaleActivity.class.getSimpleName())) {
            notifyDataChanged();
            needReset = true;
            filterParams = (Map<String, String>) event.get(SaleActivity.class.getSimpleName());
            requestFirstPage();
        }
    }

    public void onEventMainThread(SaleActivity.ChannelEvent event) {
        if (event != null) {
            // A channel change clears all three load slots, the filters and the explicit order, so
            // that the next first pages are counted again from scratch.
            SaleActivity.loadedFlags[0] = null;
            SaleActivity.loadedFlags[1] = null;
            SaleActivity.loadedFlags[2] = null;
            notifyDataChanged();
            needReset = true;
            channel = event.channelCode;
            filterParams = null;
            orderParam = "";
            requestFirstPage();
        }
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.clearItems();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters here because the cached root view can come back, and onCreateView then
        // registers again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Posted when all three load slots are filled; value is true when at least one slot recorded
     * data.
     */
    public class SortChangeEvent {
        public boolean value;

        public SortChangeEvent(boolean value) {
            this.value = value;
        }
    }
}
