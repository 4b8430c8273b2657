/*
 * Loads one tab of newly listed products into a list and reports the list's pixel height over
 * EventBus, so that a surrounding pager can size itself. getSearchProList fetches page 1 and
 * builds a new ProductAdapter. On its first success it also sends the parsed filter data as a
 * local broadcast. startLoadMore runs when a "newProPage" event matches this tab's index and
 * appends the next page to that same adapter. Request parameters merge fixed paging and sort
 * values with banner and filter maps taken from the hosting NewProductActivity, so the fragment
 * must be attached to that activity.
 */
package com.prirator.yohobuy.newproduct.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.basetask.widget.StateViewDisplayOptions;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseListFragment;
import com.prirator.yohobuy.newproduct.model.NewProductList;
import com.prirator.yohobuy.publicadapter.ProductAdapter;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.publicmodel.ScreenList;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ScreenParseUtil;
import com.prirator.yohobuy.widget.IndexViewPager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;
import unnamed.StringUtil;

/**
 * 新品专区
 *
 */
@SuppressLint("ValidFragment")
public class NewProductListFragment extends BaseListFragment {
    /**
     * Passes fragment_stroll_latest to BaseListFragment; when this constructor is used alone,
     * mCurrentIndex stays at its default of 0.
     */
    public NewProductListFragment() {
        super(R.layout.fragment_stroll_latest);
    }

    /**
     * The tips text comes from getResources, which needs the fragment to be attached to an
     * activity, so the display options are built in initPullToRefreshView.
     */
    public NewProductListFragment(int currentIndex,IndexViewPager vViewPager) {
        this();
        // The tab index is sent as "dayLimit", tags every height event as "index", and is compared
        // with the page numbers carried by incoming events.
        mCurrentIndex = currentIndex;
    }

    private ListView vbrandList;
    private LayoutInflater mInflater;
    /**
     * Page size sent as "limit"; it is kept as a string because every request parameter goes into
     * a String map.
     */
    private static final String OFFSET = "20";
    /**
     * Guards against overlapping load-more requests: startLoadMore sets it, and the success and
     * failure callbacks clear it.
     */
    private boolean mPullLoading;
    private ProductAdapter mProductAdapter;
    /**
     * Set only by setOrder and cleared on a successful first-page load or in showExceptionView,
     * which then sends "failure_action".
     */
    private boolean isOrderLoading; // 是否在加载数据
    private NewProductList mProductList;

    private int mCurrentIndex;
    private String mDateStr;
    private Map<String, String> screenMap = null;
    private HashMap<String, String> searchHashMap = null;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Makes the filter data go out once per fragment instance, on the first successful first-page
     * load; later refreshes do not broadcast it again.
     */
    private boolean isBroadCast;
    /**
     * True when the last parsed response reports more pages than its current page, e.g.
     * totalPageNum 3 and page 1 give true.
     */
    private boolean isLoadMore=false;
    /**
     * Last height reported to the host: itemHeight times the adapter count, or 1000 while nothing
     * is shown.
     */
    private int mViewPagerHeight;
    private int width;
    private int height;
    private int itemHeight;
    /**
     * One instance is cleared and refilled for each height event, so every post carries this same
     * object.
     */
    private HashMap<String, String> map = new HashMap<>();

    public Map<String, String> screen_params;

    /**
     * The fixed keys go in first, then the banner map, then the filter params, so a later map
     * overrides an earlier key of the same name. With SCREEN_W 1080, productSize is "360x479",
     * since 360 × 1.333 = 479.88, truncated.
     */
    private Map<String, String> getRequestParams(String currentPage) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("fromPage", "aFP_ShopCart");
        map.put("page", currentPage);
        map.put("limit", OFFSET);
        map.put("productSize", width + "x" + height);
        map.put("order", "s_t_desc");
        map.put("dayLimit", mCurrentIndex + "");
        searchHashMap = ((NewProductActivity)getActivity()).bannerMap;
        if (searchHashMap!=null){
            map.putAll(searchHashMap);
        }
        // Reads rightFragment without a null check; getSearchProList returns before reaching this
        // when rightFragment is null.
        screenMap = ((NewProductActivity) getActivity()).rightFragment.filterParams;
        if (screenMap != null) {
            map.putAll(screenMap);
        }
        return map;
    }

    /**
     * 获取新品专区列表数据
     */
    private void getSearchProList() {
        // When this returns early, no request is sent and no height event is posted.
        if (getActivity()==null||((NewProductActivity)getActivity()).rightFragment==null)
            return;
        HttpTaskRequest request = new HttpTaskRequest.Builder(getActivity())
                .setStateView(vStateView)
                .setDisplayOptions(mOptions)
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {

                    @Override
                    public RrtMsg onInBackground(Object... params) {
                        // The response is checked here on the background thread; onResultSuccess
                        // parses it into mProductList on the main thread.
                        RrtMsg rrtMsg = ServerApiProvider.getProductService().getProductListByNew((Map<String, String>) params[0]);
                        // A null message or empty payload, or JSON that fails to parse, makes this
                        // method return null instead of the message.
                        if(rrtMsg!=null&&!TextUtils.isEmpty(rrtMsg.getmData())){
                            ResultInfo<NewProductList> resultInfo = new ResultInfo<>();
                            if (!TextUtils.isEmpty(rrtMsg.getmData())) {
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(rrtMsg.getmData());
                                    resultInfo.setInfo(new NewProductList(jsonObject));
                                }catch (JSONException e){
                                    e.printStackTrace();
                                    return null;
                                }
                            }
                            resultInfo.setSuccess(true);
                            resultInfo.setFailInfo(rrtMsg.getMessage());
                        }else
                        {
                            rrtMsg = null;
                        }
                        return rrtMsg;
                    }

                    @Override
                    public void onInvalidNetWork() {
                        showExceptionView();
                    }

                    @Override
                    public void onResultExcepiton() {
                        showExceptionView();
                    }

                    @Override
                    public void onResultFail(RrtMsg rrtMsg) {
                        if(getActivity()==null)
                            return;
                        // If no adapter exists yet, the fallback height of 1000 is still reported,
                        // so the host gets a height even though no list is shown.
                        showShortToast(rrtMsg.getMessage());
                        if (mProductAdapter==null) {
                            mViewPagerHeight = 1000;
                            sendHeight(mViewPagerHeight);
                        }

                    }

                    @Override
                    public void onResultNoData(RrtMsg rrtMsg) {
                        showExceptionView();
                    }

                    @Override
                    public void onResultSuccess(RrtMsg rrtMsg) {
                        if(getActivity()==null||rrtMsg==null||TextUtils.isEmpty(rrtMsg.getmData()))
                            return;
                        try {
                            // The payload is parsed again on the main thread; a parse error
                            // returns here and leaves isOrderLoading unchanged.
                            mProductList = new NewProductList(new JSONObject(rrtMsg.getmData()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        isOrderLoading = false;
                        // Only a non-empty page replaces the adapter; an empty one keeps any
                        // earlier adapter attached and reports 1000. With itemHeight 894 and 20
                        // products, the height is 17880.
                        if (mProductList != null && mProductList.getData().size()>0&& mContext != null) {
                            mProductAdapter = new ProductAdapter(mContext
                                    , mProductList.getData()
                                    , StringUtil.parseInt(mProductList.getTotal(), 0));
                            vbrandList.setAdapter(mProductAdapter);
                            mViewPagerHeight = itemHeight * mProductAdapter.getCount();
                            sendHeight(mViewPagerHeight);
                            // The list is given the full height of all its items, so it is laid
                            // out at full length inside the host instead of at a fixed size.
                            vbrandList.setLayoutParams(new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT, mViewPagerHeight));
                        } else{
                            mViewPagerHeight = 1000;
                            sendHeight(mViewPagerHeight);
                        }

                        // The total here defaults to 1 when it cannot be parsed, while the adapter
                        // above is built with a default of 0.
                        Tracker.onEvent(getActivity(), "YB_GDS_LIST", new Object[]{"ENT_ID",mCurrentIndex,"ENT_TYP",2,"TOTAL",StringUtil.parseInt(mProductList.getTotal(), 1)});

                        if (!isBroadCast) {
                            // The "get_Screen_data" broadcast carries the parsed filter list and
                            // this tab's index as a string.
                            ScreenList screenList = ScreenParseUtil.getScreenList(mProductList.getScreenData());
                            LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
                            Intent intent = new Intent("get_Screen_data");
                            intent.putExtra("screen_data",screenList);
                            intent.putExtra("current_page",mCurrentIndex+"");
                            mLocalBroadcastManager.sendBroadcast(intent);
                            isBroadCast = true;
                        }
                        isLoadMore = mProductList.getTotalPageNum() > mProductList.getPage();
                    }
                })
                .build();
        // Always asks for page 1, so every call replaces the list instead of extending it.
        request.execute(getRequestParams(1 + ""));
    }

    /**
     * 注册广播
     */
    private void initBroadCast() {
        // Any receiver from an earlier call is unregistered first, so repeated calls do not leave
        // two receivers registered.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        if (null != mBroadcastReceiver) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("set_Screen_data");
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int screenPager = ((NewArriveFragment)((NewProductActivity)getActivity()).leftFragment).mCurrentPage;
                if(mCurrentIndex==screenPager){

                }
            }
        };
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver,filter);
    }

    @SuppressLint("InflateParams")
    private void initView() {
        vbrandList = vActualListView;
        // Requested image size: a third of the screen wide and about 4:3 tall.
        width = YohoBuyApplicationLike.SCREEN_W / 3;
        height = (int)(width * 1.333);
        // Integer division happens before doubling. With SCREEN_W 1080 and DENSITY 3: (1080 − 90)
        // / 3 = 330, times 2 is 660, plus 78dp (234 px) gives 894.
        itemHeight = (YohoBuyApplicationLike.SCREEN_W - (int)(30 * YohoBuyApplicationLike.DENSITY)) / 3 * 2
                + DensityUtil.dip2px(mContext, 78.0F);
        // The first load starts as soon as the list view is in place.
        getSearchProList();
    }

    private void sendHeight(int height){
        map.clear();
        // Subscribers tell tabs apart by "index"; "Height" is the pixel value as a string.
        map.put("Height",height+"");
        map.put("index",mCurrentIndex + "");
        EventBus.getDefault().post(map);
    }

    /**
     * 显示异常信息
     */
    private void showExceptionView() {
        if(getActivity()==null)
            return;
        // The fallback height goes out only while no adapter exists, so a list that is already
        // shown keeps its reported height.
        if (mProductAdapter==null) {
            mViewPagerHeight = 1000;
            sendHeight(mViewPagerHeight);
        }
        // "failure_action" is broadcast only for a request started by setOrder, and only once,
        // because the flag is cleared first.
        if (isOrderLoading) {
            isOrderLoading = false;
            Intent intent = new Intent("failure_action");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }

    }

    private void showLoadMoreExceptionView() {
        if(getActivity()==null)
            return;
        // Clearing the flag is all this does, which lets a later load-more start.
        mPullLoading = false;
    }

    public int getViewPagerHeight() {
        return mViewPagerHeight;
    }

    @Override
    protected void initPullToRefreshView() {
        // Order matters here: the options are built first, then the base setup runs, then initView
        // reads vActualListView and sends the first request.
        mOptions = new StateViewDisplayOptions.Builder()
                .showTipsOnFail(getResources().getString(R.string.release_editing_loadFail))
                .showLoadingStyle(StateViewDisplayOptions.LoadingStyle.layoutInclude).setCustomDoSomethingByExceptionBtn(true).build();
        super.initPullToRefreshView();
        // Only pull-up from the end of the list is enabled; pull-down refresh comes through the
        // "refresh" event instead.
        vPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        initView();
        initBroadCast();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver from initBroadCast when the fragment is destroyed, not when its
        // view is.
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onDestroyView() {
        // Unregistered here to pair with the register call in initPullToRefreshView; events are no
        // longer delivered once the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Receives every object posted on the bus, including this fragment's own height maps, which
     * have no "newProPage" key and are ignored. A non-numeric "newProPage" value makes
     * Integer.parseInt throw.
     */
    public void onEventMainThread(Object obj) {
        if(obj instanceof HashMap){
            HashMap<String,String> map = (HashMap<String, String>) obj;
            if(map.containsKey("newProPage")&&Integer.parseInt(map.get("newProPage"))==mCurrentIndex){
                startLoadMore();
            }
        }
        // Only the tab matching the left fragment's current page reacts: it reports 1000, then
        // reloads page 1.
        if(obj instanceof String&& "refresh".equals(obj.toString())){
            int screenPager = ((NewArriveFragment)((NewProductActivity)getActivity()).leftFragment).mCurrentPage;
            if(mCurrentIndex==screenPager){
                mViewPagerHeight = 1000;
                sendHeight(mViewPagerHeight);
                getSearchProList();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Marks the reload as order-triggered, so that a failure broadcasts "failure_action", then
     * fetches page 1 again.
     */
    public void setOrder(String order) {
        isOrderLoading = true;
        if (mProductAdapter==null) {
            mViewPagerHeight = 1000;
            sendHeight(mViewPagerHeight);
        }
        getSearchProList();
    }

    public void startLoadMore() {
        // Refuses when no further page exists, a load-more is already running, or no first page
        // has produced an adapter.
        if (!isLoadMore || mPullLoading || mProductAdapter == null) {
            // Ends the host's pull-up, which waits for a height or "refreshComplete".
            EventBus.getDefault().post("refreshComplete");
            return;
        }
        mPullLoading = true;
        HttpTaskRequest request = new HttpTaskRequest.Builder(getActivity())
                .setStateView(vStateView)
                .setDisplayOptions(mOptions)
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {

                    @Override
                    public RrtMsg onInBackground(Object... params) {
                        // Unlike the first load, the raw message is returned here without checking
                        // its payload.
                        return ServerApiProvider.getProductService().getProductListByNew((Map<String, String>) params[0]);
                    }

                    @Override
                    public void onInvalidNetWork() {
                        // Runs the base handling first, then frees the guard so that a later pull
                        // can retry.
                        super.onInvalidNetWork();
                        mPullLoading = false;
                    }

                    @Override
                    public void onResultExcepiton() {
                        showLoadMoreExceptionView();
                    }

                    @Override
                    public void onResultFail(RrtMsg rrtMsg) {
                        showLoadMoreExceptionView();
                    }

                    @Override
                    public void onResultNoData(RrtMsg rrtMsg) {
                        showLoadMoreExceptionView();
                    }

                    @Override
                    public void onResultSuccess(RrtMsg rrtMsg) {
                        // Cleared before the early return, so a detached fragment or an empty
                        // payload still frees the guard.
                        mPullLoading = false;
                        if(getActivity()==null||rrtMsg==null||TextUtils.isEmpty(rrtMsg.getmData()))
                            return;
                        ResultInfo<NewProductList> resultInfo = new ResultInfo<>();
                        if (!TextUtils.isEmpty(rrtMsg.getmData())) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(rrtMsg.getmData());
                                mProductList = new NewProductList(jsonObject);
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                        resultInfo.setInfo(mProductList);
                        resultInfo.setSuccess(true);
                        resultInfo.setFailInfo(rrtMsg.getMessage());
                        // Recomputed from the page just loaded; e.g. page 3 of 3 gives false,
                        // which stops further requests.
                        isLoadMore = mProductList.getTotalPageNum() > mProductList.getPage();
                        mPullLoading = false;

                        // Adds to the adapter made by the first load; startLoadMore returns early
                        // when no adapter exists.
                        mProductAdapter.addMoreData(mProductList.getData());

                        // The height covers every item in the adapter after the append; with
                        // itemHeight 894 and 40 items, it is 35760.
                        mViewPagerHeight = itemHeight * mProductAdapter.getCount();
                        vbrandList.setLayoutParams(new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, mViewPagerHeight));
                        sendHeight(mViewPagerHeight);
                    }
                })
                .build();
        // The next page number comes from the last parsed response; the checks at the top of this
        // method make sure a first load has set mProductList and no other load-more is running.
        request.execute(getRequestParams(mProductList.getPage()+1+""));
    }
}
