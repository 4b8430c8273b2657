/*
 * Shows sale products in a two-column grid and loads them page by page from the sale product list
 * API. loadData fetches page 1 through firstPageCallback, which builds a new adapter, and a
 * pull-up gesture fetches the next page through nextPageCallback, which appends to that adapter.
 * Both callbacks parse each reply into the shared pageData, which also decides through
 * updateLoadMode whether pull-up stays enabled. Filters arrive as EventBus maps keyed by the host
 * activity's class name and trigger a fresh page-1 load. Each parsed page's screen data is posted
 * back on the bus. buildParams casts the host to ShortInSizeActivity, so the fragment must be
 * hosted there.
 */
package com.prirator.yohobuy.sale.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.handmark.pulltorefresh.library.AutoLoadRecyclerView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.StatusSwitchLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.ActionIntentUtil;
import de.greenrobot.event.EventBus;
import com.prirator.yhexposure.ExposureManager;
import unnamed.GoodsListAdapter;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;
import unnamed.ProductSearchResult;

public class ShortInSizeTabFragment extends BaseFragment{
    private StatusSwitchLayout statusLayout;
    private RelativeLayout contentLayout;
    private PullToRefreshRecyclerView refreshRecyclerView;
    private GoodsListAdapter adapter;
    /**
     * Latest parsed page. On a parse failure it keeps the previous page, and both the next-page
     * number and hasMore are read from it.
     */
    private ProductSearchResult pageData;
    private boolean hasMore;
    private String sizeType;
    private String channel;
    private String ageLevel;
    private String sortType;
    /**
     * Null means no filter has been received. It is then replaced by the map from an EventBus
     * event, and clearFilters resets it.
     */
    private Map<String, String> filterParams = null;
    // The reply to the size list's unfiltered load is skipped: the tab's own load follows it at once.
    private boolean firstLoad = false;
    /**
     * Product image size sent as "productSize". It is computed once in initData from the screen
     * width.
     */
    private int columnWidth, columnHeight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation, so the views and listeners are set up
        // only once per inflated root. Event registration is restored when the view is recreated.
        if(null == rootView){
            layoutInflater = inflater;
            rootView = layoutInflater.inflate(R.layout.fragment_short_insize, container, false);
            initViews();
            initData();
            initListeners();
        } else {
            // Unregistered in onDestroyView, so a recreated view must register again. On the first
            // creation, initData registers instead.
            EventBus.getDefault().register(this);
        }

        return rootView;
    }

    private void initViews(){
        statusLayout = (StatusSwitchLayout)rootView.findViewById(R.id.status_layout_id);
        contentLayout = (RelativeLayout)rootView.findViewById(R.id.short_insize_content);
        refreshRecyclerView = (PullToRefreshRecyclerView)rootView.findViewById(R.id.refresh_recycler_view);
        statusLayout.setContentView(contentLayout);
        RecyclerView.LayoutManager fixLayoutManager =
                new GridLayoutManager(context, 2, LinearLayout.VERTICAL, false);
        refreshRecyclerView.setLayoutManager(fixLayoutManager);
    }

    private void initData(){
        EventBus.getDefault().register(this);
        // For example, SCREEN_W 1080 gives a width of 360 and a height of (int)(360 * 1.333) =
        // 479, sent as "360x479".
        columnWidth = YohoBuyApplicationLike.SCREEN_W / 3;
        columnHeight = (int) (columnWidth * 1.333);
        // pageData is still null here, so pull-up starts disabled until a first page with more
        // pages arrives.
        updateLoadMode();
    }

    private void initListeners(){
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the current sort and size values, then also posts a map keyed
                // SHORT_IN_SIZE_TOP_BANNER so the retry is signalled on the bus.
                loadData(sortType, sizeType);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("SHORT_IN_SIZE_TOP_BANNER","");
                EventBus.getDefault().post(map);
            }
        });

        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                loadNextPage();
            }
        });

        refreshRecyclerView.getRefreshableView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Runs on every scroll step, so items that become visible are reported for
                // exposure.
                ExposureManager.exposeView();
            }
        });
    }

    /**
     * The first argument is stored as sortType and sent as breakSort. The second is stored as
     * sizeType and sent as breakSize. Page 1 is always requested and the grid is replaced on
     * success.
     */
    public void loadData(String actionDesc, String sort_type) {
        this.sortType = actionDesc;
        this.sizeType = sort_type;
        if(null != rootView){
            // Only true before any page has been parsed and with no sort or size, which is the
            // unfiltered initial request.
            if (actionDesc == null && sort_type == null && pageData == null) {
                firstLoad = true;
            }
            if(statusLayout == null) {
                statusLayout = (StatusSwitchLayout)rootView.findViewById(R.id.status_layout_id);
            }
            statusLayout.showLoadingView();
            new HttpStateTask.Builder(getActivity())
                    .setListener(firstPageCallback)
                    .build()
                    .execute(buildParams("1", actionDesc,sort_type));
        }

    }

    /**
     * 清除过滤参数信息
     */
    public void clearFilters() {
        filterParams = null;
    }

    /**
     * Relies on pageData being non-null, which holds because pull-up is only enabled when hasMore
     * was computed from a parsed page. The expression adds before concatenating, so page 3 gives
     * "4".
     */
    private void loadNextPage(){
        new HttpStateTask.Builder(getActivity())
                .setListener(nextPageCallback)
                .build()
                .execute(buildParams(pageData.getPage() + 1 + "",sortType,sizeType));
    }

    private AbstractTaskCallback<ApiResult> firstPageCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... data) {
            return requestData(data);
        }

        @Override
        public void onResultFail(ApiResult data) {
            handleFailure(data);
        }

        @Override
        public void onResultSuccess(ApiResult data) {
            handleSuccess(data);
        }

        public ApiResult requestData(Object... data) {
            return ApiServiceFactory.getUserApi().getSaleProductList(
                    (Map<String, String>) data[0]
            );
        }

        public void handleSuccess(ApiResult data) {
            parseResponse(data);
            if (pageData != null && pageData.getData() != null && pageData.getData().size() > 0) {
                // When the reply is skipped, pageData is still replaced by it. Clearing the flag
                // lets the next page-1 reply build the grid.
                if (!firstLoad) {
                    statusLayout.showContentView();
                    // Each successful page-1 load creates a fresh adapter, so earlier appended
                    // pages are dropped.
                    adapter = new GoodsListAdapter(getActivity(), pageData.getData(), "");
                    // The exposure fields are fed as they stand: sortType goes to channel, channel
                    // goes to tab, sizeType goes to sort, and ageLevel goes to keyword.
                    adapter.setExposureChannel(sortType);
                    adapter.setExposureTab(channel);
                    adapter.setExposureSort(sizeType);
                    adapter.setExposureKeyword(ageLevel);
                    refreshRecyclerView.setAdapter(adapter);
                    updateLoadMode();
                } else {
                    firstLoad = false;
                }
            } else {
                // Covers both an empty list and a reply that could not be parsed when no earlier
                // page exists. The button opens the "go.new" action with no parameters.
                statusLayout.showEmptyView(true, true);
                statusLayout.setNoDataButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                    }
                });
            }
        }

        public void handleFailure(ApiResult data) {
            if(statusLayout != null) {
                statusLayout.showFailureView();
            }
        }

        @Override
        public void onResultExcepiton() {
            if(statusLayout != null) {
                statusLayout.showFailureView();
            }
        }

        @Override
        public void onInvalidNetWork() {
            if(statusLayout != null) {
                statusLayout.showFailureView();
            }
        }
    };

    private AbstractTaskCallback<ApiResult> nextPageCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... data) {
            return requestData(data);
        }

        @Override
        public void onResultFail(ApiResult data) {
            handleFailure(data);
        }

        @Override
        public void onResultSuccess(ApiResult data) {
            handleSuccess(data);
        }

        public ApiResult requestData(Object... data) {
            return ApiServiceFactory.getUserApi().getSaleProductList(
                    (Map<String, String>) data[0]
            );
        }

        public void handleSuccess(ApiResult data) {
            // Skips UI work once the host is closing, since the reply can arrive after the user
            // left.
            if (!hostActivity.isFinishing()) {
                if (pageData != null) {
                    ProductSearchResult previous = pageData;
                    parseResponse(data);
                    // parseResponse only assigns a new object on a successful parse. An unchanged
                    // reference therefore means nothing new to append, while updateLoadMode still
                    // ends the pull indicator.
                    if (pageData != previous) {
                        adapter.appendItems(pageData.getData());
                    }
                    updateLoadMode();
                }
            }
        }

        public void handleFailure(ApiResult data) {
            // Resets the pull indicator so the user can pull up again. The page number is
            // unchanged because pageData is untouched.
            updateLoadMode();
            showToast("数据加载异常，请稍后再试!");
        }

        @Override
        public void onResultExcepiton() {
            updateLoadMode();
            showToast("数据加载异常，请稍后再试!");
        }
    };

    /**
     * The fixed entries are put first and filterParams is merged afterwards, so a filter key with
     * the same name, such as "page" or "order", overrides them.
     */
    private Map<String, String> buildParams(String page, String actionDesc,String sort_type) {
        Map<String, String> params = new HashMap<String,String>();
        params.put("page", page);
        params.put("fromPage", "aFP_DiscountProList");
        params.put("limit", "20");
        params.put("productSize", columnWidth + "x" + columnHeight);
        params.put("order", "s_s_desc");
        params.put("saleType", "1");
        if (actionDesc != null) {
            params.put("breakSort", actionDesc);
        }
        if (sort_type != null) {
            params.put("breakSize", sort_type);
        }
        // Channel and age level are read from the host activity, not from the fragment's
        // setChannel or setAgeLevel fields.
        if(getActivity() != null && !TextUtils.isEmpty(((ShortInSizeActivity)getActivity()).channel)){
            params.put("yh_channel",((ShortInSizeActivity)getActivity()).channel);
        }
        // 年龄级别
        if(getActivity() != null && !TextUtils.isEmpty(((ShortInSizeActivity)getActivity()).ageLevel)){
            params.put("age_level",((ShortInSizeActivity) getActivity()).ageLevel);
        }
        if (filterParams != null) {
            params.putAll(filterParams);

            // A non-null "gender" in the filter means the filter panel was used. An empty value
            // means "all": the activity's gender is used if set, otherwise the user's channel ids.
            // If the filter has no gender, an empty value is sent.
            if (filterParams.get("gender") != null) { //点击过筛选
                if (TextUtils.equals("", params.get("gender"))) { //选择全部
                    if (!TextUtils.isEmpty(((ShortInSizeActivity) getActivity()).gender)) { //有传入
                        params.put("gender", ((ShortInSizeActivity) getActivity()).gender);
                    } else { //没传入
                        params.put("gender", Utils.getChannelIdsForUser());
                    }
                }
            } else {
                params.put("gender", ""); // 全部
            }
        } else {
            // Without filters, the activity's gender is sent if present, and otherwise an empty
            // string.
            if (!TextUtils.isEmpty(((ShortInSizeActivity) getActivity()).gender)) {
                params.put("gender",((ShortInSizeActivity)getActivity()).gender);// 有传入使用传入
            } else {
                params.put("gender",""); //没有传入
            }
        }

        return params;
    }

    private void parseResponse(ApiResult data) {
        // Returns early on a null or empty reply, so pageData keeps its previous value and no
        // screen data is posted.
        if (data == null || TextUtils.isEmpty(data.getmData())) {
            return;
        }
        ResultInfo<ProductSearchResult> bRet = new ResultInfo<ProductSearchResult>();
        if(!TextUtils.isEmpty(data.getmData())) {
            try {
                JSONObject dataJobj = new JSONObject(data.getmData());
                // pageData is assigned before sendScreenData, which reads its screen data.
                pageData = new ProductSearchResult(dataJobj);
                sendScreenData();
            } catch (JSONException e) {
                Logger.error(ShortInSizeTabFragment.class.getSimpleName(),
                        "parseBreakingSizeData 出错!");
            }
        }
        bRet.setInfo(pageData);
        bRet.setSuccess(true);
        bRet.setFailInfo(data.getMessage());
    }

    private void sendScreenData(){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("set_Screen_data", pageData.getScreenData());
        // The posted map is a HashMap, so it also reaches this fragment's onEventMainThread. There
        // it is ignored unless it happens to contain the activity's class-name key.
        EventBus.getDefault().post(params);
    }

    private void updateLoadMode() {
        if (pageData != null) {
            // For example, 5 total pages on page 5 gives false, and pull-up is then disabled.
            hasMore = pageData.getTotalPageNum() > pageData.getPage();
        } else {
            hasMore = false;
        }

        // Ends any running pull animation before the mode changes, so a finished load never leaves
        // the indicator spinning.
        refreshRecyclerView.onRefreshComplete();
        refreshRecyclerView.setMode(
                hasMore ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * Lets the host switch this tab to the failure view. The null check covers calls made before
     * the views exist.
     */
    public void showError() {
        if (statusLayout != null) {
            statusLayout.showFailureView();
        }
    }

    /**
     * EventBus delivers every posted HashMap here on the main thread. Only a map containing the
     * host activity's simple class name is taken as new filters. It then triggers a page-1 reload
     * with the current sort and size.
     */
    public void onEventMainThread(HashMap<String, Object> aty) {
        if (aty.containsKey(getActivity().getClass().getSimpleName())) {
            filterParams = (Map<String, String>) aty.get(getActivity().getClass().getSimpleName());
            loadData(sortType,sizeType);
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Stored only for exposure reporting when the next adapter is built. Request parameters take
     * the channel from the activity.
     */
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setAgeLevel(String ageLevel) {
        this.ageLevel = ageLevel;
    }
}
