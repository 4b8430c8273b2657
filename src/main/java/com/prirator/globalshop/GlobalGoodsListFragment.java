/*
 * Shows a paged two-column grid of global-shop products. The launching intent's "fromChannel"
 * extra picks one of three service queries: by brand, by category, or a general sorted list.
 * initComponents reads the intent, sizes the grid cells from the screen width and starts the first
 * request. Each response is parsed in setGoodsList and appended to the adapter, and its filter
 * data is posted on EventBus. The paging state (mCurrentPage, totalPage, isRefresh) is inherited
 * from the base grid fragment, and refresh and filter events reset it to page 1 before reloading.
 */
package com.prirator.globalshop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.basetask.widget.StateViewDisplayOptions;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.globalshop.adapter.GlobalGoodsAdapter;
import com.prirator.globalshop.serviceapi.GlobalServerApiProvider;
import com.prirator.globalshop.serviceapi.definition.IGlobalGoodsService;
import unnamed.ProductNavigator;
import com.prirator.yohobuy.base.BaseGridViewFragment;
import com.prirator.yohobuy.home.model.GoodsParams;
import com.prirator.yohobuy.home.model.GoodsParamsRoot;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.publicmodel.ScreenList;
import com.prirator.yohobuy.utils.ScreenParseUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class GlobalGoodsListFragment extends BaseGridViewFragment {
    private GlobalGoodsAdapter mGlobalGoodsAdapter;

    /**
     * Filter parameters taken from EventBus maps; null until the first matching filter event, so
     * the first request passes null as params[0].
     */
    private Map<String, String> mScreenParams;
    /**
     * Holds only the latest parsed response; setGoodsList resets it to null on every call.
     */
    private GoodsParamsRoot.MayLikeData mProductList;

    private String sortName;//排序
    private String brandId;//品牌id
    /**
     * Selects the query in onInBackground and decides which filter events onEventMainThread
     * accepts.
     */
    private String whereFrom;
    private String mIsort;

    //spacing between grid items
    private int getHorizontalSpacing() {
        return getResources().getDimensionPixelOffset(R.dimen.homeMayLike_margin);
    }

    private int mImageWidth;//图片宽度
    private int mGridViewWidth;
    private int mImageHeight;//图片高度

    private StateViewDisplayOptions mOptions;
    private String sortType;
    private String mCategoryChannelId;

    public GlobalGoodsListFragment() {
        super(R.layout.fragment_global_goods_list);
    }

    /**
     * Reads only the extras for the given channel; with any other or missing "fromChannel" value
     * all four fields stay null and the general list query is used.
     */
    private void getIntentData() {
        Intent intent = getActivity().getIntent();

        whereFrom = intent.getStringExtra("fromChannel");

        if("fromCategory".equals(whereFrom)){
            sortName = intent.getStringExtra("sort_name");
            mIsort = intent.getStringExtra("category_relation_parameter");
            mCategoryChannelId = intent.getStringExtra("category_channel_id");
        }else if ("fromBrand".equals(whereFrom)) {
            brandId  =intent.getStringExtra("brandId");
        }

    }

    /**
     * 初始化各个组件
     */
    @Override
    protected void initComponents() {
        super.initComponents();
        getIntentData();
        mOptions = new StateViewDisplayOptions.Builder().showTipsOnNoData("没有此类商品").showImageResOnNoData(R.drawable.han).build();

        // Splits the screen into two cells with three spacings; for example, a width of 1080 and
        // spacing of 20 give (1080-60)/2 = 510 wide, a grid of 1040 and a height of 510*4/3 = 680,
        // all by integer division.
        mImageWidth = (YohoBuyApplicationLike.SCREEN_W - getHorizontalSpacing() * 3) / 2;
        mGridViewWidth = mImageWidth * 2 + getHorizontalSpacing();
        mImageHeight = (mImageWidth * 4) / 3;

        // This rebuilds the options with the no-data tip and image plus the dialog loading style.
        mOptions = new StateViewDisplayOptions.Builder().showTipsOnNoData("没有此类商品").showImageResOnNoData(R.drawable.han).showLoadingStyle(StateViewDisplayOptions.LoadingStyle.dialog).build();
        mGlobalGoodsAdapter = new GlobalGoodsAdapter(mContext, mImageWidth, mImageHeight);

        vActualGridView.setAdapter(mGlobalGoodsAdapter);
        // Only pull-up at the bottom is enabled at first, and it triggers onLoadMore for the next
        // page.
        vPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        vActualGridView.setHorizontalSpacing(getHorizontalSpacing());
        vActualGridView.setVerticalSpacing(getHorizontalSpacing());
        vActualGridView.setVerticalScrollBarEnabled(false);
        // Registering here lets filter maps arrive; onDestroyView unregisters to balance it.
        EventBus.getDefault().register(this);

        // mScreenParams is still null at this point, so the first load runs without filters.
        executeGlobalGoodsDataTask(mScreenParams);

    }

    /**
     * Wires the pull-to-refresh view and the state view into the task so they can show the loading
     * dialog and the no-data tip; params arrives in onInBackground as params[0].
     */
    private void executeGlobalGoodsDataTask(Map<String, String> params) {
        new HttpTaskRequest.Builder(mContext)
                .setTaskListener(getHomeDataListener)
                .setPullToRefreshView(vPullToRefreshGridView)
                .setDisplayOptions(mOptions)
                .setStateView(vStateView)
                .build()
                .execute(params);
    }

    private AHttpTaskListener<RrtMsg> getHomeDataListener = new AHttpTaskListener<RrtMsg>() {
        @Override
        public void onAgainTask() {
            // A retry repeats the request with the current filters and page.
            super.onAgainTask();
            executeGlobalGoodsDataTask(mScreenParams);
        }

        @Override
        public RrtMsg onInBackground(Object... params) {
            // Brand and category queries carry the page and a limit of 20 inside GoodsListParams,
            // while the general query gets mCurrentPage and 16 directly, so the page size differs
            // by channel.
            if ("fromBrand".equals(whereFrom)) {
                return GlobalServerApiProvider.getIGlobalGoodsService().getGoodsListByBrand(getGoodsListParamsByBrand(), (Map<String, String>) params[0], "", "", "aFP_GlobalProductList");
            }else if("fromCategory".equals(whereFrom)){
                return GlobalServerApiProvider.getIGlobalGoodsService().getGoodsListByCategory(getGoodsListParamsByCategory(), (Map<String, String>) params[0], "", "aFP_GlobalProductList");
            }
            return GlobalServerApiProvider.getIGlobalGoodsService().getGoodsList(sortType, mCurrentPage, 16, (Map<String, String>) params[0], "", "", "aFP_GlobalProductList");
        }

        @Override
        public void onResultFail(RrtMsg result) {

        }

        @Override
        public void onResultSuccess(RrtMsg result) {
            // A refresh clears the old items only when the new response arrives, so the grid keeps
            // its old contents while loading.
            if (isRefresh) {
                mGlobalGoodsAdapter.clear();
                isRefresh = false;
            }
            setGoodsList(result);
            // mProductList holds only this response's page, so an empty or unparsable response
            // appends nothing.
            if (mProductList != null) {
                ScreenList screenList = ScreenParseUtil.getScreenList(mProductList.getFilter());
                EventBus.getDefault().post(screenList);

                totalPage = mProductList.getPage_total();
                mGlobalGoodsAdapter.appendToList(mProductList.getProduct_list());
                // Fixes the grid width to two cells plus one spacing and centres it, so the outer
                // margins come from the leftover screen width.
                FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(mGridViewWidth, FrameLayout.LayoutParams.MATCH_PARENT);
                l.gravity = Gravity.CENTER_HORIZONTAL;
                vActualGridView.setLayoutParams(l);
                // When the last page has arrived (for example mCurrentPage 3 with page_total 3),
                // pull-up stops loading more and only pull-down, which calls onRefresh, remains.
                if (mCurrentPage >= totalPage) {
                    setPullMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // Advances only after a parsed response, so a failed or empty load asks for the
                // same page again.
                mCurrentPage++;
            }
        }
    };

    /**
     * Parses the data string of the result into mProductList; a null result, empty data or a JSON
     * error leave it null.
     */
    private void setGoodsList(RrtMsg result) {
        mProductList = null;
        if (result == null) {
            return;
        }
        ResultInfo mLastData = new ResultInfo<GoodsParamsRoot.MayLikeData>();
        // A parse failure leaves mProductList cleared.
        if (!TextUtils.isEmpty(result.getmData())) {
            try {
                JSONObject jsonObject = new JSONObject(result.getmData());
                mProductList = new GoodsParamsRoot.MayLikeData(jsonObject, null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mLastData.setInfo(mProductList);
        mLastData.setSuccess(true);
        mLastData.setFailInfo(result.getMessage());
    }

    @Override
    protected void onLoadMore(PullToRefreshBase<GridView> refreshView) {
        super.onLoadMore(refreshView);
        // Requests mCurrentPage, which onResultSuccess has already moved past the last loaded
        // page.
        executeGlobalGoodsDataTask(mScreenParams);
    }

    @Override
    protected void onRefresh(PullToRefreshBase<GridView> refreshView) {
        refersh();
    }

    /**
     * EventBus delivers events here on the main thread; anything that isn't a Map is ignored.
     */
    public void onEventMainThread(Object object){
        if(object instanceof Map){
            // Only filter maps tagged with this fragment's own channel are handled; whereFrom is
            // null when the intent has no "fromChannel", and then no map matches.
            if(((Map)object).containsKey("fromChannel")&& whereFrom != null && whereFrom.equals(((Map)object).get("fromChannel"))) {
                // Replaces the filters as a whole and reloads from page 1, the same steps as
                // refersh.
                mScreenParams = (Map)object;
                isRefresh = true;
                setPullMode(PullToRefreshBase.Mode.PULL_FROM_END);
                mCurrentPage = 1;
                executeGlobalGoodsDataTask(mScreenParams);
            }
        }
    }

    public int getListSize(){
        // Counts every item appended across all loaded pages since the last refresh.
        return mGlobalGoodsAdapter.getCount();
    }

    public void setSortType(String sortType){
        // Takes effect on the next request only; it does not reload by itself.
        this.sortType = sortType;
    }

    public static class GlobalGoodsListSortType {
        public static final String s_n_desc = "s_n_desc";//名称默认排序
        public static final String s_p_asc = "s_p_asc";//价格升序
        public static final String s_p_desc = "s_p_desc";//价格降序
        public static final String s_t_desc = "s_t_desc";//时间降序（新品）
    }

    private IGlobalGoodsService.GoodsListParams getGoodsListParamsByBrand() {
        IGlobalGoodsService.GoodsListParams goodsListParams = new IGlobalGoodsService.GoodsListParams();
        goodsListParams.setLimit(20);
        goodsListParams.setPage(mCurrentPage);
        goodsListParams.setOrder(sortType);
        goodsListParams.setBrand(brandId);
        goodsListParams.setImgSize(mImageWidth + "x" + mImageHeight);

        return goodsListParams;
    }
    private IGlobalGoodsService.GoodsListParams getGoodsListParamsByCategory() {
        IGlobalGoodsService.GoodsListParams goodsListParams = new IGlobalGoodsService.GoodsListParams();
        goodsListParams.setLimit(20);
        goodsListParams.setPage(mCurrentPage);
        goodsListParams.setOrder(sortType);
        goodsListParams.setSort(mIsort);
        // Sends "new" only for the time-descending sort; every other value, including null, sends
        // "price".
        goodsListParams.setType(GlobalGoodsListSortType.s_t_desc.equals(sortType)?"new":"price");
        goodsListParams.setImgSize(mImageWidth+"x"+mImageHeight);
        goodsListParams.setChannel(mCategoryChannelId);

        return goodsListParams;
    }

    public void refersh(){
        // isRefresh makes onResultSuccess clear the adapter before appending page 1, and resetting
        // the pull mode restores load-more after the last page turned it off.
        isRefresh = true;
        setPullMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mCurrentPage = 1;
        executeGlobalGoodsDataTask(mScreenParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBaseItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the adapter's list directly, and the product id is turned into a string
        // by concatenation before navigation.
        String product_id = mGlobalGoodsAdapter.getList().get(position).getProduct_id()+"";
        String product_skn = mGlobalGoodsAdapter.getList().get(position).getProduct_skn();

        ProductNavigator.openGlobalProductDetail(getActivity(), product_id, product_skn);

    }
}
