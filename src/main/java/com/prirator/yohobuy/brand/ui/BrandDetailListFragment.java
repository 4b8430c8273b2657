/*
 * Shows one brand's products in a ListView and pages through them from the server, and it must be
 * hosted by BrandDetailListActivity because it reads brandId, promotion and rightFragment from it.
 * getRequestParams builds every request from the activity's data, the filter drawer's filterParams
 * and the sort order. getSearchBrandProList always loads page 1 and replaces the adapter, while
 * startLoadMore loads the next page and appends to it. Load-more starts from a footer click or
 * from scrolling to the end, and mPullLoading blocks a second request while one is running. Local
 * broadcasts link it to the drawer: "set_Screen_data" triggers a reload, "get_Screen_data" carries
 * the parsed filter data, and "failure_action" reports a failed sort reload.
 */
package com.prirator.yohobuy.brand.ui;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicadapter.ProductAdapter;
import com.prirator.yohobuy.publicmodel.BrandProductList;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.publicmodel.ScreenList;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.utils.ScreenParseUtil;
import com.prirator.yohobuy.widget.StatusSwitchLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringUtil;

/**
 * 品牌详情商品列表
 */
public class BrandDetailListFragment extends BaseFragment implements AbsListView.OnScrollListener {
    /**
     * Switches the fragment between its request, content, no-data and failure layouts.
     */
    private StatusSwitchLayout vStatusSwitchLayout;
    private RelativeLayout vContentLayout, vFooterLayout;
    private ListView vbrandList;
    private TextView vLoadMoreTipTxt;
    private ImageView vLoadMoreImg;
    /**
     * True while a next-page request is running; it is set after startLoadMore is called and
     * cleared by that request's callbacks.
     */
    private boolean mPullLoading;//是否加载更多
    /**
     * Set by setOrder and cleared on success or in showExceptionView, so that only a failed sort
     * reload sends "failure_action".
     */
    private boolean isOrderLoading;//是否正在排序加载中....
    private LayoutInflater mInflater;
    private Map<String, String> screenMap = null;
    /**
     * Holds only the latest response, never the accumulated list, so its page numbers are those of
     * the last page loaded.
     */
    private BrandProductList mProductList;
    private ProductAdapter mProductAdapter;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Page size, sent as the "limit" parameter.
     */
    private static final String OFFSET = "20";
    private String type;
    /**
     * When non-empty, it replaces the order that would otherwise be derived from type.
     */
    private String order;
    /**
     * Thumbnail size, computed in initView and sent as "productSize".
     */
    private int width;
    private int height;

    /**
     * 
     * @param page
     *            页码
     * @return 请求参数
     */
    private Map<String, String> getRequestParams(String page){
        // With a 1080 px screen, width is 360 and height is (int)(360 * 1.333) = 479, which gives
        // "360x479".
        Map<String, String> params = new HashMap<String, String>();
        params.put("brand", (((BrandDetailListActivity) getActivity()).brandId));
        params.put("page", page);
        params.put("fromPage", "aFP_StoreBase");
        params.put("limit", OFFSET);
        params.put("productSize", width + "x" + height);
        if(!TextUtils.isEmpty(((BrandDetailListActivity) getActivity()).promotion)){
            params.put("promotion", ((BrandDetailListActivity) getActivity()).promotion);
        }
        // Filter entries are added after the base keys, so a filter key with the same name
        // replaces them; "order" is written afterwards, so it always wins over any filter value.
        if(((BrandDetailListActivity) getActivity()).rightFragment != null){
            screenMap = ((BrandDetailListActivity) getActivity()).rightFragment.filterParams;
            if(screenMap != null)
                params.putAll(screenMap);
        }
        // Only an empty order falls back to a default chosen from type, and any unknown or null
        // type uses the last default.
        if(TextUtils.isEmpty(order)){
            if("new".equals(type)){
                params.put("order", "s_t_desc");
            }else if("price".equals(type)){
                params.put("order", "s_p_asc");
            }else{
                params.put("order", "p_d_asc");
            }
        }else{
            params.put("order", order);
        }
        return params;
    }

    /**
     * Always requests page 1 and rebuilds the adapter, so sort and filter changes restart the list
     * from the top.
     */
    private void getSearchBrandProList(){
        // 判断外面的抽屉框是否加载完成 如果没有加载完成 则不去加载品牌列表
        if(getActivity() == null || ((BrandDetailListActivity) getActivity()).rightFragment == null){
            return;
        }

        (new HttpTaskRequest.Builder(getActivity())).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... params) {
                // params[0] is the map passed to execute, built by getRequestParams.
                return ServerApiProvider.getProductService().getProductListByBrand(
                                (Map<String, String>) params[0]);
            }

            @Override
            public void onResultSuccess(RrtMsg rrtMsg) {
                // The flag is cleared before the early return, so a closing activity or an empty
                // body still ends the sort-loading state.
                isOrderLoading = false;
                if(mActivity.isFinishing() || rrtMsg == null || TextUtils.isEmpty(rrtMsg.getmData())){
                    return;
                }
                ResultInfo<BrandProductList> dataList = new ResultInfo<BrandProductList>();

                // If parsing throws, the exception is printed and mProductList keeps its earlier
                // value.
                if(!TextUtils.isEmpty(rrtMsg.getmData()))
                    try {
                        JSONObject jsonObject = new JSONObject(rrtMsg.getmData());
                        mProductList = new BrandProductList(jsonObject);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    dataList.setInfo(mProductList);
                    dataList.setSuccess(true);
                    dataList.setFailInfo(rrtMsg.getMessage());

                if(mProductList != null && mProductList.getData() != null && mProductList.getData().size() > 0){
                    vStatusSwitchLayout.showContentLayout();
                    // A new adapter replaces any earlier items, and the total falls back to 0 when
                    // it cannot be parsed.
                    mProductAdapter = new ProductAdapter(getActivity(), mProductList.getData(), true, StringUtil.parse(mProductList.getTotal(), 0));
                    vbrandList.setAdapter(mProductAdapter);
                    // When page 1 is also the last page, the footer prompt is cleared.
                    if(mProductList.getPage() == mProductList.getTotalPageNum()){
                        vLoadMoreTipTxt.setText("");
                    }
                } else{
                    vStatusSwitchLayout.showNoDataLayout();
                }
                // This line runs even when the list came back empty, but not when mProductList is
                // null because the JSON failed to parse. The total falls back to 1 for tracking, unlike the
                // 0 given to the adapter.
                if(mProductList == null){
                    return;
                }
                Tracker.onEvent(getActivity(), "YB_GDS_LIST", "ENT_ID", ((BrandDetailListActivity) getActivity()).brandId, "ENT_TYP", 5, "TOTAL", StringUtil.parse(mProductList.getTotal(), 1));
                // 获取筛选信息
                if(!((BrandDetailListActivity) getActivity()).rightFragment.dataLoaded){
                    ScreenList data = ScreenParseUtil.getScreenList(mProductList.getScreenData());
                    LocalBroadcastManager mLocalBuyBroadcastManager = LocalBroadcastManager
                                    .getInstance(mContext);
                    Intent intent = new Intent("get_Screen_data");
                    intent.putExtra("screen_data", data);
                    mLocalBuyBroadcastManager.sendBroadcast(intent);
                }
            }

            @Override
            public void onResultFail(RrtMsg rrtMsg) {
                // Each failure path leads to showExceptionView.
                showExceptionView();
            }

            @Override
            public void onResultExcepiton() {
                showExceptionView();
            }

            @Override
            public void onInvalidNetWork() {
                showExceptionView();
            }
        }).build().execute(getRequestParams("1"));
    }

    /**
     * Registers a receiver for "set_Screen_data"; each broadcast reloads page 1, and
     * getRequestParams then picks up the drawer's current filterParams. The receiver is
     * unregistered in onDestroy.
     */
    private void initBroadCast(){
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("set_Screen_data");
        mBroadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent){
                // Leaves the failure view for the loading view before retrying.
                if(vStatusSwitchLayout.getFailureLayout().getVisibility() == View.VISIBLE){
                    vStatusSwitchLayout.showRequestLayout();
                }
                getSearchBrandProList();
            }
        };
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @SuppressLint("InflateParams")
    private void initView(){
        vStatusSwitchLayout = (StatusSwitchLayout) mContentView.findViewById(R.id.status_switch_layout);
        vContentLayout = (RelativeLayout) mContentView.findViewById(R.id.content_layout);
        vbrandList = (ListView) mContentView.findViewById(R.id.brand_detail_listView);
        vStatusSwitchLayout.setContentView(vContentLayout);
        vStatusSwitchLayout.setNoDataImgRes(R.drawable.search_null);
        // The check adds the footer only once.
        if(vbrandList.getFooterViewsCount() == 0){
            vFooterLayout = (RelativeLayout) mInflater.inflate(R.layout.load_more_footer_layout, null);
            vLoadMoreTipTxt = (TextView) vFooterLayout.findViewById(R.id.load_more_tip);
            vLoadMoreImg = (ImageView) vFooterLayout.findViewById(R.id.load_more_img);
            vbrandList.addFooterView(vFooterLayout);
        }
        vbrandList.setOnScrollListener(this);
        // Each thumbnail is a third of the screen width with a 4:3 height.
        width = YohoBuyApplicationLike.SCREEN_W / 3;
        height = (int)((float) width * 1.333);
        getSearchBrandProList();
    }

    /**
     * Must run after initView, because vFooterLayout is created there. The footer click reads
     * mProductList, which is set by the first successful load.
     */
    private void setListener(){
        vFooterLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                // Loads the next page only when no load-more is running and the latest page is not
                // the last one.
                if(!mPullLoading && mProductList.getPage() != mProductList.getTotalPageNum()){
                    vLoadMoreTipTxt.setText(getResources().getString(R.string.loading_more));
                    startLoadMore();
                    mPullLoading = true;
                }

            }
        });
        // Tapping the failure view retries page 1.
        vStatusSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                vStatusSwitchLayout.showRequestLayout();
                getSearchBrandProList();
            }
        });
    }

    /**
     * The failure layout is shown only when no adapter exists yet, so a failed reload keeps the
     * list that is already shown.
     */
    private void showExceptionView(){

        if(getActivity() == null){
            return;
        }
        if(mProductAdapter == null){
            vStatusSwitchLayout.showFailureLayout();
        }
        // Tells listeners which sort type failed through extra "type", and clears the flag so this
        // is sent once per setOrder.
        if(isOrderLoading){
            isOrderLoading = false;
            LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager
                            .getInstance(mContext);
            Intent intent = new Intent("failure_action");
            intent.putExtra("type", type);
            mLocalBroadcastManager.sendBroadcast(intent);
        }
    }

    private void showLoadMoreExceptionView(){
        if(getActivity() == null){
            return;
        }
        // Clearing the flag lets the next footer click or scroll retry.
        mPullLoading = false;
        vLoadMoreTipTxt.setText(getResources().getString(R.string.loading_failure));
    }

    /**
     * 开始加载更多的商品
     */
    private void startLoadMore(){
        (new HttpTaskRequest.Builder(getActivity())).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... params) {
                // Requests the page after the latest response's page, using the same filters and
                // order as page 1.
                return ServerApiProvider.getProductService().getProductListByBrand(
                                (Map<String, String>) params[0]);
            }

            @Override
            public void onResultSuccess(RrtMsg rrtMsg) {
                // Without a first page there is nothing to append to, so the response is ignored.
                if(mActivity.isFinishing() || rrtMsg == null || TextUtils.isEmpty(rrtMsg.getmData()) || mProductList == null){
                    return;
                }
                ResultInfo<BrandProductList> dataList = new ResultInfo<BrandProductList>();
                if(!TextUtils.isEmpty(rrtMsg.getmData())){
                    try {
                        JSONObject jsonObject1 = new JSONObject(rrtMsg.getmData());
                        // Replaces mProductList with the new page only. A parse failure shows the
                        // load-more error and stops.
                        mProductList = new BrandProductList(jsonObject1);
                    }catch (JSONException e){
                        e.printStackTrace();
                        showLoadMoreExceptionView();
                        return;
                    }

                }
                // This compares the page numbers of the response just received.
                if(mProductList.getPage() == mProductList.getTotalPageNum() ){
                    vLoadMoreTipTxt.setText("");
                }
                dataList.setInfo(mProductList);
                dataList.setSuccess(true);
                dataList.setFailInfo(rrtMsg.getMessage());
                mPullLoading = false;
                if(mProductList != null && mProductList.getData().size() > 0){
                    // New items are appended to the existing adapter instead of replacing it.
                    mProductAdapter.addMoreData(mProductList.getData());
                }

            }

            @Override
            public void onResultNoData(RrtMsg rrtMsg) {
                // Ends the load and shows the "finished" text in the footer.
                mPullLoading = false;
                vLoadMoreTipTxt.setText(getResources().getString(R.string.loading_finish));
            }

            @Override
            public void onResultFail(RrtMsg rrtMsg) {
                showLoadMoreExceptionView();
            }

            @Override
            public void onResultExcepiton() {
                showLoadMoreExceptionView();
            }

            @Override
            public void onInvalidNetWork() {
                showLoadMoreExceptionView();
            }
        }).build().execute(getRequestParams(mProductList.getPage() + 1 + ""));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // The view is inflated and set up once, then reused when the fragment's view is recreated.
        // Setup order matters: setListener needs the footer from initView.
        if(mContentView == null){
            mInflater = inflater;
            mContentView = inflater.inflate(R.layout.fragment_brand_detail_list, container, false);
            initView();
            setListener();
            initBroadCast();
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if(parent != null){
            // A View can have only one parent, so it is detached from the old container before it
            // is returned again.
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onDestroy(){
        try {
            // Exceptions are swallowed, for example when onCreateView never ran and the manager is
            // still null.
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }catch (Exception e){
        }
        super.onDestroy();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount){
        // While a load is running, scrolling leaves the footer untouched.
        if(mPullLoading){
            // 判断是否正在加载
        }else{
            // The image appears only on the last page when the list is longer than the screen.
            // totalItemCount includes the footer row.
            if(mProductList != null && mProductList.getPage() == mProductList.getTotalPageNum() && visibleItemCount < totalItemCount){
                vLoadMoreTipTxt.setText("");
                vLoadMoreImg.setVisibility(View.VISIBLE);
            }else{
                vLoadMoreImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState){
        // With a footer, getAdapter returns the wrapping adapter, whose count includes the footer.
        // For example, 20 products give a count of 21, so the footer at position 20 must be
        // visible when scrolling stops.
        if(vbrandList.getLastVisiblePosition() == vbrandList.getAdapter().getCount() - 1
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !mPullLoading){

            // On the last page the prompt is cleared; otherwise the next page is requested and
            // further triggers are blocked.
            if(mProductList.getPage() == mProductList.getTotalPageNum()){
                vLoadMoreTipTxt.setText("");
            }else{
                vLoadMoreTipTxt.setText(getResources().getString(R.string.loading_more));
                startLoadMore();
                mPullLoading = true;

            }
        }
    }

    /**
     * Stores an explicit order that overrides the type default, marks the reload as a sort change,
     * and shows the loading view only if no list is on screen yet.
     */
    public void setOrder(String order){
        this.order = order;
        isOrderLoading = true;
        if(mProductAdapter == null){
            vStatusSwitchLayout.showRequestLayout();
        }
        getSearchBrandProList();

    }

    @Override
    public void setSortType(String type){
        this.type = type;
    }
}
