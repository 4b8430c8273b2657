/*
 * Loads pages of goods for one tab of a shared pager and shows them in a two-column grid. It also
 * resizes the grid and the pager so the outer pull-to-refresh scroll view can hold them. The
 * constructor lays out the grid and starts the first request; on success the response JSON is
 * parsed into goodsData, reported to the tracker, appended to the adapter and used to size the
 * views. Paging is driven by EventBus maps: a load-more message raises currentPage and reloads, a
 * tab message restores this tab's height and pull mode, and a refresh message resets the page to
 * 1. Once recycle sets locked, the success and failure callbacks stop touching the views.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.IndexViewPager;
import com.prirator.yohobuy.widget.NoScrollGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.ApiFactory;
import unnamed.ApiResult;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.ProductInfo2;
import unnamed.ProductListResponse2;
import unnamed.GlobalRequestApi;
import unnamed.HttpStateTask;
import unnamed.ProductGridAdapter;
import unnamed.ProductNavigator;

/**
 * 全球购商品列表
 *
 */
public class GlobalGoodsListWidget extends ABaseHomeWidgetView {

    private NormalStateView stateView;
    private NoScrollGridView gridView;
    private ProductGridAdapter adapter;
    private int columnWidth;
    private int itemHeight;
    private PullToRefreshScrollView scrollView;
    private IndexViewPager viewPager;
    private int tabIndex;
    private int pairHeight;
    private int itemImageHeight;
    private String channelCode;
    private String categoryId;

    private final int pageSize = 50;
    /**
     * Total page count from the last parsed response; showProducts compares it with currentPage to
     * decide hasMore.
     */
    private int pageTotal;
    private boolean loadingMore = false;
    /**
     * 1-based page number that the next request asks for. The load-more event raises it, a failed
     * page lowers it back, and the refresh event sets it to 1.
     */
    private int currentPage = 1;

    private int viewPagerHeight;
    private StateOptions emptyTip;

    private Map<String, String> params = new HashMap<String, String>();

    /**
     * Static, so it keeps the first height computed by any instance across instances; it is only
     * written while still 0.
     */
    private static int sLastPagerHeight = 0;
    private ProductListResponse2.ProductListData goodsData;
    private String sortKey;
    private boolean hasMore = false;

    /**
     * Set false in initView for every tab except index 0, so a hidden tab's first load does not
     * resize the shared pager or turn off pulling; showProducts sets it true after that first
     * load.
     */
    private boolean needLayout = true;

    /**
     * The task built by loadGoods runs onInBackground for the request, then calls one of the other
     * hooks according to the outcome.
     */
    private AbstractTaskCallback<ApiResult> loadCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... objects) {
            ApiResult res = null;
            // Skipping the call when locked keeps a recycled widget from sending requests.
            if (locked) {
                res = null;
            } else {
                // Without a channel code the query form is used with 16 items per page; otherwise
                // the parameter form from buildRequest is sent, and its limit is 20.
                if (TextUtils.isEmpty(channelCode)) {
                    res = ApiFactory.getGlobalApi().queryGoods(categoryId, currentPage, 16, null, "", "", "aFP_GlobalProductList");
                } else {
                    res = ApiFactory.getGlobalApi().postWithParams(buildRequest(channelCode, categoryId, sortKey), null, "", "aFP_GlobalProductList");
                }
            }
            return res;
        }

        @Override
        public void onResultSuccess(ApiResult apiResult) {
            if (!locked) {
                // loadingMore is false at start and only reset here, so this branch would clear
                // the grid before the new page is added and re-enable pulling from the end.
                if (loadingMore) {
                    adapter.clearItems();
                    scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    loadingMore = false;
                }
                setGoodsList(apiResult);
                // goodsData keeps its previous value when the body is empty or fails to parse, so
                // it is null only if no page has parsed yet.
                if (goodsData == null) {
                    return;
                }
                List<ProductInfo2> products = goodsData.getProduct_list();
                pageTotal = goodsData.getPage_total();
                showProducts(products);
            }
        }

        @Override
        public void onResultFail(ApiResult apiResult) {
            if (!locked) {
                // Undoes the increment made by the load-more event so a retry asks for the same
                // page; page 1 is never lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
                // Re-enables pull-up so the user can try loading again.
                scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        }

        @Override
        public void onResultNoData(ApiResult apiResult) {
            super.onResultNoData(apiResult);
            if (!locked) {
                scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        }

        @Override
        public void onInvalidNetWork() {
            stateView.showInvalidNetwork();
        }

        @Override
        public void onResultExcepiton() {
            // A recycled widget's request returns null, which ends here.
            if (!locked) {
                if (currentPage > 1) {
                    currentPage--;
                }
                scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        }

        @Override
        public void onAgainTask() {
            // Starts a fresh task, which requests whatever currentPage holds at that moment.
            loadGoods();
        }
    };

    public GlobalGoodsListWidget(Context context, String channelCode, String categoryId, String sortKey, PullToRefreshScrollView scrollView, IndexViewPager viewPager, int tabIndex) {
        super(context);
        this.channelCode = channelCode;
        this.categoryId = categoryId;
        this.sortKey = sortKey;
        this.tabIndex = tabIndex;
        this.scrollView = scrollView;
        this.viewPager = viewPager;
        initView();
    }

    private void initView() {
        // Only the first tab sizes the shared pager on its first load.
        if (tabIndex != 0) {
            needLayout = false;
        }

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.bg_home));

        // Two columns with three gaps. For example, on a 1080 px screen with dp10 at 30 px,
        // columnWidth = (1080 - 90) / 2 = 495 and itemImageHeight = 495 * 4 / 3 = 660.
        columnWidth = (YohoBuyApplicationLike.SCREEN_W - getHorizontalSpacing() * 3) / 2;
        pairHeight = columnWidth * 2 + getHorizontalSpacing();
        itemImageHeight = columnWidth * 4 / 3;
        // getItemHeight reads itemImageHeight, so this line must come after it is set.
        itemHeight = getItemHeight();

        View.inflate(getContext(), R.layout.v_global_product_list, this);

        stateView = (NormalStateView) findViewById(R.id.state_view);
        emptyTip = new StateOptions.Builder().setTipsText("没有此类商品").setDisplayMode(StateOptions.DisplayMode.dialog).build();

        gridView = (NoScrollGridView) findViewById(R.id.product_grid);
        gridView.setSelector(R.drawable.list_selector_holo_light);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a cleared adapter, with no items or a null item at the tapped
                // position.
                if (adapter != null && adapter.getItems() != null && adapter.getItems().get(position) != null)  {
                    String product_id = "" + adapter.getItems().get(position).getProduct_id();
                    String product_kn = adapter.getItems().get(position).getProduct_skn();
                    String is_global = adapter.getItems().get(position).is_global() ?"Y":"N";
                    ProductNavigator.openProductDetail(getContext(),is_global, String.valueOf(product_id), product_kn, null, false,null);
                    sendItemClickEvent(position, product_kn, adapter.getItems().get(position).getRecId());
                }
            }
        });
        adapter = new ProductGridAdapter(getContext(), columnWidth, itemImageHeight);
        gridView.setAdapter(adapter);

        // The first request starts during construction, before the widget registers on the
        // EventBus.
        loadGoods();
        EventBus.getDefault().register(this);
    }

    /**
     * Each call creates and runs a new task, with the scroll view passed as its refresh view.
     */
    public void loadGoods() {
        new HttpStateTask.Builder(getContext())
                .setListener(loadCallback)
                .setRefreshView(scrollView)
                .build().execute();
    }

    /**
     * Fills the parameter form for currentPage with 20 items. sortType is "new" only when order is
     * "s_t_desc", otherwise "price", and the image size asks for columnWidth by itemImageHeight,
     * e.g. "495x660".
     */
    private GlobalRequestApi.RequestParams buildRequest(String msort, String order, String channelCode) {
        GlobalRequestApi.RequestParams params = new GlobalRequestApi.RequestParams();
        params.setLimit(20);
        params.setPage(currentPage);
        params.setOrder(order);
        params.setMsort(msort);
        params.setSortType("s_t_desc".equals(order) ? "new" : "price");
        params.setImageSize(columnWidth + "x" + itemImageHeight);
        params.setYhChannel(channelCode);
        return params;
    }

    /**
     * Parses the response body into goodsData, tagged with a fresh token, and reports the list
     * event. A JSON error is printed and leaves goodsData unchanged.
     */
    private void setGoodsList(ApiResult apiResult) {
        if (apiResult != null) {
            ResultInfo<ProductListResponse2.ProductListData> result = new ResultInfo<>();
            if (!TextUtils.isEmpty(apiResult.getmData())) {
                try {
                    JSONObject jsonObject = new JSONObject(apiResult.getmData());
                    // One token per response, passed both into the parsed data and into the list
                    // event.
                    String recId = DeviceUtils.generateToken();
                    goodsData = new ProductListResponse2.ProductListData(jsonObject, recId);
                    if (goodsData != null) {
                        sendListEvent(String.valueOf(goodsData.getTotal()), Utils.joinProductSkns(goodsData.getProduct_list()), recId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            result.setInfo(goodsData);
            result.setSuccess(true);
            result.setFailInfo(apiResult.getMessage());
        }

    }

    /**
     * Appends the page, then sizes the grid and the pager to hold every item loaded so far, with a
     * minimum of two rows.
     */
    private void showProducts(List<ProductInfo2> products) {
        adapter.addItems(products); // 列表展示
        int count = adapter.getCount();
        // Rows are count / 2 rounded up. For example, 7 items give 4 rows, and with itemHeight 800
        // and dp40 at 120 px, height = 800 * 4 + 120 = 3320.
        int lines = count % 2 == 0 ? count / 2 : count / 2 + 1;
        int height = itemHeight * (lines >= 2 ? lines : 2) + getResources().getDimensionPixelSize(R.dimen.dp40);
        viewPagerHeight = height;
        if (sLastPagerHeight == 0) {
            sLastPagerHeight = height;
        }
        if (needLayout) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
            layoutParams.height = height;
            gridView.setLayoutParams(layoutParams);
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
        // The pull is disabled only when this tab did the layout, so a hidden tab's last page does
        // not turn off paging for the visible one; the tab event applies hasMore later.
        if (currentPage < pageTotal) {
            hasMore = true;
        } else {
            hasMore = false;
            if (needLayout) {
                scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
        // From now on, even a non-first tab resizes the pager on each page.
        needLayout = true;

    }

    private void sendListEvent(String num, String ids, String recId) {
        // An empty channel code, or any code other than "-10000", reports the general list event;
        // "-10000" reports the other event with ACTION_ID 0.
        if (TextUtils.isEmpty(channelCode) || !channelCode.equals("-10000")) {
            EventTracker.reportEventWithParams(getContext(), "YB_GLOBAL_GOODS_LIST_L",
                    new Object[]{"PRD_NUM", num, "PRD_ID", ids, "REC_ID", recId});
        } else {
            // 为你精选并且有参数
            EventTracker.reportEventWithParams(getContext(), "YB_CHOOSE_FOR_YOU",
                    new Object[]{"REC_POSE", "100017", "PRD_NUM", num, "PRD_ID", ids, "REC_ID", recId, "ACTION_ID", 0});
        }

    }

    private void sendItemClickEvent(int position, String productSkn, String recId) {
        // Position is reported 1-based and the rec id is read from the clicked item; "-10000"
        // switches to the same other event with ACTION_ID 1.
        if (TextUtils.isEmpty(channelCode) || !channelCode.equals("-10000")) {
            EventTracker.reportEventWithParams(getContext(), "YB_GLOBAL_GOODS_LIST_C",
                    new Object[]{"PRD_NUM", position + 1, "PRD_ID", productSkn, "REC_ID", recId});
        } else {
            // 为你精选
            EventTracker.reportEventWithParams(getContext(), "YB_CHOOSE_FOR_YOU",
                    new Object[]{"REC_POSE", "100017", "PRD_NUM", position + 1, "PRD_ID", productSkn, "REC_ID", recId, "ACTION_ID", 1});
        }

    }


    public int getViewPagerHeight() {
        return viewPagerHeight;
    }

    private int getHorizontalSpacing() {
        return getResources().getDimensionPixelOffset(R.dimen.dp10);
    }

    private int getItemHeight() {
        // Image height plus three dp6 gaps, a dp40 block and a dp7 gap, truncated to int.
        return (int) (itemImageHeight + getDimenById(R.dimen.dp6) + getDimenById(R.dimen.dp6) * 2 + getDimenById(R.dimen.dp40) + getDimenById(R.dimen.dp7));
    }

    private float getDimenById(int id) {
        return getResources().getDimension(id);
    }

    @Override
    public void recycle() {
        // After locking, the callbacks ignore results. The adapter is cleared before its reference
        // is dropped.
        locked = true;
        adapter.clearItems();
        gridView = null;
        scrollView = null;
        adapter = null;
    }


    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every posted object but only reads HashMap events. The three keys are checked
     * independently, so one map can carry several of them.
     */
    public void onEventMainThread(Object event) {
        if (event instanceof HashMap) {
            HashMap<String, Object> params = (HashMap<String, Object>) event;
            if (params.containsKey("tabPos")) {
                // Every list widget moves the shared pager. Only the one whose tabIndex matches
                // resizes it to its own height and sets the pull mode from hasMore.
                viewPager.setCurrentItem((Integer) params.get("tabPos"), false);
                if ((Integer) params.get("tabPos") == tabIndex) {
                    viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewPagerHeight));
                    if (!hasMore) {
                        scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                }
            }
            if (params.containsKey("loadGlobalListMore")) {
                // The tab index arrives under "globalLisCurrentPage", and a value of 1 under
                // "loadGlobalListMore" asks for the next page.
                int index = (int) params.get("globalLisCurrentPage");
                int currentIndex = (int) params.get("loadGlobalListMore");
                if (currentIndex == 1 && index == tabIndex) {
                    currentPage++;
                    loadGoods();
                }
            }
            if (params.containsKey("refreshGlobalMain")) {
                // Only the page counter and pull mode are reset; this event does not clear the
                // grid.
                currentPage = 1;
                scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
        }
    }

}
