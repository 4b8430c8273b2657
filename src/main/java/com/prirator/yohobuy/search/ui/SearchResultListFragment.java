/*
 * Shows a paged product search result list inside SearchResultActivity, requesting page 1 when the
 * view is first built and appending later pages when the user reaches the list footer or taps it.
 * Request parameters are rebuilt on every call from the activity's search map, the right
 * fragment's screen parameters and a sort order that is either set through setOrder or chosen from
 * the tab type. A first-page response replaces the adapter and, while the right fragment has not
 * flagged isReceivedBC, broadcasts the parsed filter list as "get_Screen_data". A local
 * "set_Screen_data" broadcast triggers a fresh first-page request. mPullLoading keeps load-more
 * requests from overlapping, and mProductList holds the paging state of the latest parsed page.
 */
package com.prirator.yohobuy.search.ui;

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
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import com.prirator.R;
import com.prirator.YohoBuyApplication;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicadapter.ProductAdapter;
import com.prirator.yohobuy.publicmodel.BrandProductList;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.publicmodel.ScreenList;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.utils.ScreenParseUtil;
import com.prirator.yohobuy.utils.Utils;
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

public class SearchResultListFragment extends BaseFragment implements
                OnScrollListener {
    /**
     * Built anew on each successful first-page response and null until then; showExceptionView and
     * setOrder use that null to tell whether any rows are on screen.
     */
    ProductAdapter mProductAdapter;
    StatusSwitchLayout vStatusSwitchLayout;
    TextView vLoadMoreTipTxt;
    /**
     * Replaced by every parsed response, first page and load-more alike, so getPage always
     * reflects the most recently loaded page and drives the next page number.
     */
    BrandProductList mProductList;
    /**
     * True while a load-more request is in flight; onScroll and both load-more triggers check it,
     * and the load-more callbacks clear it.
     */
    boolean mPullLoading;
    
    /**
     * Page size, sent as the "limit" parameter.
     */
    private static final String OFFSET = "20";
    /**
     * Tab type that picks the default sort order and tags the failure broadcast; left null by the
     * no-argument constructor, which then falls through to the default order.
     */
    private String type;
    /**
     * Re-read from the right fragment each time parameters are built, so filter changes apply to
     * the next request.
     */
    private Map<String, String> screenMap = null;
    private HashMap<String, String> searchHashMap = null;
    ListView vbrandList;
    private RelativeLayout vContentLayout;
    private RelativeLayout vFooterLayout;
    private ImageView vLoadMoreImg;
    /**
     * Thumbnail size sent as "productSize"; initView computes it before the first request.
     */
    private int width;
    private int height;
    private LayoutInflater mInflater;
    private BroadcastReceiver mBroadcastReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Set from the search query and tab name in getRequestParams and handed to each new
     * ProductAdapter.
     */
    String searchParameters = null;
    /**
     * When empty, getRequestParams derives the order from type instead.
     */
    private String order;//排序方式
    /**
     * Raised by setOrder so that a failed request after a sort change broadcasts "failure_action"
     * once.
     */
    private boolean isOrderLoading;
    
    public SearchResultListFragment() {
        super();
    }
    
    /**
     * Stores the tab type used for default ordering and failure broadcasts.
     */
    public SearchResultListFragment(String type) {
        super();
        this.type = type;
    }
    
    /**
     * @return 返回列表请求的参数
     */
    final Map<String, String> getRequestParams(String page) {
        // All values are strings because the map is passed straight to getProductListByLi.
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", page);
        params.put("limit", OFFSET);
        params.put("yh_channel", "");
        params.put("gender", "");
        
        params.put("productSize", width + "x" + height);
        // Casts the host to SearchResultActivity and reads its rightFragment, so callers check
        // that rightFragment is not null before calling this.
        screenMap = ((SearchResultActivity) getActivity()).rightFragment.screen_params;
        searchHashMap = ((SearchResultActivity) getActivity()).mHashMap;
        if (searchHashMap != null) {
            searchParameters = null;
            // For a query "shoes" this yields "search-shoes-" followed by the tab name for type.
            searchParameters = "search-" + (String) searchHashMap.get("query")+"-" + Utils.getTabName(type);
            // Added after the fixed keys, so a search-map entry with the same key replaces page,
            // limit, yh_channel, gender or productSize.
            params.putAll(searchHashMap);
        }
        
        if (screenMap != null) {
            // Screen parameters go in after the search map and win on any shared key.
            params.putAll(screenMap);
        }
        
        // The order is put last, so it overrides any "order" entry from either map; an explicit
        // order from setOrder wins over the tab default.
        if (TextUtils.isEmpty(order)) {
            if ("new".equals(type)) {
                // 按上架时间
                params.put("order", "s_t_desc");
            } else if ("price".equals(type)) {
                // 按价格升序
                params.put("order", "s_p_asc");
            } else if ("discount".equals(type)) {
                // 折扣
                params.put("order", "p_d_asc");
            } else {
                // 默认排序
                params.put("order", "s_n_desc");
            }
        } else {
            params.put("order", order);
        }
        
        return params;
    }
    
    /**
     * 查询品牌商品列表
     */
    final void getSearchBrandProList() {
        if (getActivity() == null || ((SearchResultActivity)getActivity()).rightFragment == null) {
            return;
        }
        HttpTaskRequest myRequest = new HttpTaskRequest.Builder(getActivity())
                        .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                            // Runs the blocking product-list call off the main thread using the
                            // parameter map passed to execute; returns null when no map was given.
                            @Override
                            public RrtMsg onInBackground(Object... params) {
                                RrtMsg rrtMsg = null;
                                Map<String, String> param = null;
                                if (params != null && params[0] != null) {
                                    param = (Map<String, String>) params[0];
                                    rrtMsg = ServerApiProvider
                                                    .getProductService()
                                                    .getProductListByLi(param);
                                    return rrtMsg;
                                }
                                return null;
                            }
                            
                            @Override
                            public void onResultSuccess(RrtMsg rrtMsg) {
                                // Results are dropped when the host activity is gone or finishing,
                                // so no views are touched after it leaves.
                                if (mActivity != null && !mActivity.isFinishing()) {
                                    try {
                                        if (rrtMsg != null
                                                        && !TextUtils
                                                                        .isEmpty(rrtMsg
                                                                                        .getmData())) {
                                            ResultInfo<BrandProductList> resultInfo = new ResultInfo<BrandProductList>();
                                            
                                            if (!TextUtils.isEmpty(rrtMsg
                                                            .getmData())) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(
                                                                    rrtMsg.getmData());
                                                    // On a JSONException mProductList keeps whatever
                                                    // page it held before.
                                                    mProductList = new BrandProductList(
                                                                    jsonObject);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            resultInfo.setInfo(mProductList);
                                            resultInfo.setSuccess(true);
                                            resultInfo.setFailInfo(rrtMsg
                                                            .getMessage());
                                            // A non-empty data list shows content; otherwise the
                                            // no-data layout is shown.
                                            if (mProductList != null
                                                            && mProductList
                                                                            .getData() != null
                                                            && mProductList
                                                                            .getData()
                                                                            .size() > 0) {
                                                // Logs the keyword with the flag 0 when results
                                                // exist; getRequestParams is rebuilt here only to
                                                // read the query.
                                                if(!TextUtils.isEmpty(getRequestParams("1").get("query")))
                                                    Tracker.onEvent(mContext, "YB_MAIN_S", new Object[] {"KW",getRequestParams("1").get("query"),"BK",0});
                                                vStatusSwitchLayout
                                                                .showContentLayout();
                                                // A fresh adapter replaces any earlier rows; the
                                                // total count falls back to 0 when it cannot be
                                                // parsed as an integer.
                                                mProductAdapter = new ProductAdapter(
                                                                getActivity(),
                                                                mProductList
                                                                                .getData(),
                                                                searchParameters,
                                                                true,
                                                                StringUtil.parseIntOrDefault(mProductList.getTotal(), 0));
                                                vbrandList.setAdapter(mProductAdapter);
                                                // The activity's brand banner is filled only when
                                                // the ad has both an icon and a name.
                                                if (mProductList.getSearchAdBrand() != null
                                                        && mProductList.getSearchAdBrand().getBrand_ico() != null
                                                        && mProductList.getSearchAdBrand().getBrand_name() != null) {
                                                    ((SearchResultActivity) getActivity()).setBrandAd(mProductList);
                                                }
                                                // When the first page is also the last, the
                                                // load-more tip is blanked.
                                                if (mProductList.getPage() == mProductList.getTotalPageNum()) {
                                                    vLoadMoreTipTxt.setText("");
                                                }
                                            } else {
                                                // Same keyword event as above, with the flag 1 for
                                                // an empty result.
                                                if(!TextUtils.isEmpty(getRequestParams("1").get("query")))
                                                    Tracker.onEvent(mContext, "YB_MAIN_S", new Object[] {"KW",getRequestParams("1").get("query"),"BK",1});
                                                vStatusSwitchLayout.showNoDataLayout();
                                            }
                                            // Forwards the parsed filter data to listeners of
                                            // "get_Screen_data" until the right fragment reports
                                            // it has received it.
                                            if(!((SearchResultActivity)getActivity()).rightFragment.isReceivedBC){
                                            	ScreenList sl = ScreenParseUtil.getScreenList(mProductList.getScreenData());
                                            	LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
                                                Intent filterIntent = new Intent("get_Screen_data");
                                                filterIntent.putExtra("screen_data", sl);
                                                localBroadcastManager.sendBroadcast(filterIntent);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            
                            @Override
                            public void onResultFail(RrtMsg rrtMsg) {
                                // Both failure callbacks go through showExceptionView, which keeps
                                // existing rows if there are any.
                                showExceptionView();
                            }
                            
                            @Override
                            public void onResultExcepiton() {
                                showExceptionView();
                            }
                        }).build();
        // Always requests page 1; later pages go through startLoadMore.
        myRequest.execute(getRequestParams("1"));
    }
    
    private void initBroadCast() {
        // Registered once from onCreateView and unregistered in onDestroy.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("set_Screen_data");
        mBroadcastReceiver = new BroadcastReceiver() {
            
            @Override
            public void onReceive(Context context, Intent intent) {
                // When the failure view is showing, switch back to the loading view before
                // re-requesting with the new filters.
                if (vStatusSwitchLayout.getFailureLayout().getVisibility() == View.VISIBLE) {
                    vStatusSwitchLayout.showRequestLayout();
                }
                // A filter change restarts from page 1 with freshly read screen parameters.
                getSearchBrandProList();
            }
        };
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }
    
    @SuppressLint("InflateParams")
    private void initView() {
        vStatusSwitchLayout = (StatusSwitchLayout) mContentView
                        .findViewById(R.id.searchResultFrame);
        vContentLayout = (RelativeLayout) mContentView
                        .findViewById(R.id.searchResultLayout);
        vbrandList = (ListView) mContentView
                        .findViewById(R.id.vbrandList);
        vStatusSwitchLayout.setContentView(vContentLayout);
        vStatusSwitchLayout.setNoDataImgRes(R.drawable.icon_nodata_all);
        
        // The footer is added only when the list has none yet; vLoadMoreTipTxt, vLoadMoreImg and
        // vFooterLayout are assigned only in this branch.
        if (vbrandList.getFooterViewsCount() == 0) {
            vFooterLayout = (RelativeLayout) mInflater.inflate(
                            R.layout.maincart_load_more, null);
            vLoadMoreTipTxt = (TextView) vFooterLayout
                            .findViewById(R.id.tv_load_tip);
            vLoadMoreImg = (ImageView) vFooterLayout
                            .findViewById(R.id.img_load_more);
            vbrandList.addFooterView(vFooterLayout);
        }
        // Pauses image loading while the list scrolls or flings and passes scroll events on to
        // this fragment's onScroll and onScrollStateChanged.
        vbrandList.setOnScrollListener(new PauseOnScrollListener(YohoImageLoader.getInstance().getImageLoader(), true, true, this));
        // Thumbnails are a third of the screen width at roughly 3:4; with SCREEN_W 1080, width is
        // 360 and height is (int)(360 * 1.333) = 479, sent as "360x479".
        width = (int) YohoBuyApplication.SCREEN_W / 3;
        
        height = (int) (width * 1.333);
        // The first request runs only after width and height are set, since they go into
        // productSize.
        getSearchBrandProList();
    }
	
    private void setListener() {
        vFooterLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Tapping the footer loads the next page unless a load is already running or the
                // last loaded page equals the total page count.
                if (!mPullLoading
                                && mProductList.getPage() != mProductList
                                                .getTotalPageNum()) {// 没有拉动
                    vLoadMoreTipTxt.setText(getResources().getString(
                                    R.string.maincart_loading_more));
                    startLoadMore();
                    // The flag is raised after the request is queued, so further taps and scroll
                    // triggers are ignored until a callback clears it.
                    mPullLoading = true;
                }
            }
        });
        vStatusSwitchLayout.getFailureLayout().setOnClickListener(
                        new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                // Retry from the failure view shows the loading state and repeats
                                // the first-page request.
                                vStatusSwitchLayout.showRequestLayout();
                                getSearchBrandProList();
                            }
                        });
    }
    
    /**
     * 请求出错后显示的界面
     */
    final void showExceptionView() {
        if(getActivity()!=null){
            // The full-screen failure view appears only when nothing has been loaded yet;
            // otherwise the current rows stay visible.
            if (mProductAdapter == null) {
                vStatusSwitchLayout.showFailureLayout();
            }
            // After a sort change, tells listeners of "failure_action" which tab failed, then
            // clears the flag so this happens once per setOrder.
            if (isOrderLoading) {
                isOrderLoading = false;
                LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
                Intent intent = new Intent("failure_action");
                intent.putExtra("type", type);
                mLocalBroadcastManager.sendBroadcast(intent);
            }
        }
    }
    
    /**
     * 加载更多请求失败
     */
    final void showLoadMoreExceptionView() {
        if(getActivity()!=null){
            // Clearing the flag and restoring the prompt text lets the user retry loading more.
            mPullLoading = false;
            vLoadMoreTipTxt.setText(getResources().getString(
                            R.string.maincart_load_more));
        }
    }
    
    /**
     * 上拉加载更多
     */
    final void startLoadMore() {
        if(getActivity()==null || ((SearchResultActivity)getActivity()).rightFragment == null){
            return;
        }
        HttpTaskRequest myRequest = new HttpTaskRequest.Builder(getActivity())
                        .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                            @Override
                            public RrtMsg onInBackground(Object... params) {
                                RrtMsg rrtMsg = null;
                                Map<String, String> param = null;
                                if (params != null && params[0] != null) {
                                    param = (Map<String, String>) params[0];
                                    rrtMsg = ServerApiProvider
                                                    .getProductService()
                                                    .getProductListByLi(param);
                                    return rrtMsg;
                                }
                                return null;
                            }
                            
                            @Override
                            public void onResultSuccess(RrtMsg rrtMsg) {
                                if (mActivity != null && !mActivity.isFinishing()) {
                                	// The flag is cleared before any parsing, so a bad response
                                	// still allows another load-more attempt.
                                	mPullLoading = false;
                                    if (rrtMsg != null
                                            && !TextUtils.isEmpty(rrtMsg
                                                    .getmData())
                                            && mProductList != null) {
                                        try {
                                        	vLoadMoreTipTxt.setText("");
                                            ResultInfo<BrandProductList> resultInfo = new ResultInfo<BrandProductList>();
                                            
                                            if (!TextUtils.isEmpty(rrtMsg.getmData())) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(
                                                            rrtMsg.getmData());
                                                    // Replacing mProductList advances getPage, so the
                                                    // next load-more asks for the following page.
                                                    mProductList = new BrandProductList(
                                                            jsonObject);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            resultInfo.setInfo(mProductList);
                                            resultInfo.setSuccess(true);
                                            resultInfo.setFailInfo(rrtMsg
                                                    .getMessage());
                                            if (mProductList != null
                                                    && mProductList.getData() != null
                                                    && mProductList.getData()
                                                            .size() > 0) {
                                                // New rows are appended to the current adapter
                                                // instead of replacing it.
                                                mProductAdapter.addMoreData(mProductList
                                                        .getData());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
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
                            public void onResultNoData(RrtMsg rrtMsg) {
                                showLoadMoreExceptionView();
                            }
                            
                            @Override
                            public void onInvalidNetWork() {
                                showLoadMoreExceptionView();
                            }
                        }).build();
        // Asks for the page after the one last loaded; with getPage 2 the page parameter is "3".
        myRequest.execute(getRequestParams("" + (mProductList.getPage() + 1)));
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so initialization, listeners and
        // receiver registration happen once per fragment instance.
        if (mContentView == null) {
            mInflater = inflater;
            mContentView = inflater.inflate(R.layout.fragment_bs_pro_list,
                            container, false);
            initView();
            setListener();
            initBroadCast();
        }
        // A cached view may still be attached to its old container, and it must be detached before
        // being returned to a new one.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }
    
    @Override
    public void onDestroy() {
        // Unregisters the receiver from initBroadCast so filter broadcasts stop reaching a
        // destroyed fragment.
        if (mLocalBroadcastManager != null) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
	    super.onDestroy();
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    	// The footer is left as it is while a page is loading.
    	if (mPullLoading) {
		    return;
	    }
        // The end-of-list image shows when the last page is loaded and the list holds more items
        // than fit on screen; otherwise it is hidden.
        if (mProductList != null && mProductList.getPage() == mProductList
                .getTotalPageNum() && visibleItemCount < totalItemCount) {
            vLoadMoreTipTxt.setText("");
            vLoadMoreImg.setVisibility(View.VISIBLE);
        } else {
            vLoadMoreImg.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 当不滚动时
        boolean lastBool = vbrandList.getLastVisiblePosition() == vbrandList.getAdapter().getCount()-1;
        // Loading is triggered only once scrolling has stopped with the footer visible, not during
        // a fling.
        if (lastBool && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            if (!mPullLoading) {// 没有拉动
                // On the last page the tip is blanked instead of starting another request.
                if (mProductList.getPage() == mProductList
                        .getTotalPageNum()) {
                    vLoadMoreTipTxt.setText("");
                } else {
                    vLoadMoreTipTxt.setText(getResources().getString(
                            R.string.maincart_loading_more));
                    startLoadMore();
                    mPullLoading = true;
                }
            }
        }
    }
    
    public void setOrder(String order){
        // Remembered so that later page and filter requests keep this order instead of the tab
        // default.
        this.order = order;
        isOrderLoading = true;
        // The loading view is shown only when there are no rows yet; otherwise the old rows stay
        // until the new adapter replaces them.
        if (mProductAdapter == null) {
            vStatusSwitchLayout.showRequestLayout();
        }
        // Reloads from page 1 with the new order; a failure then broadcasts "failure_action"
        // through showExceptionView.
        getSearchBrandProList();
    }
}
