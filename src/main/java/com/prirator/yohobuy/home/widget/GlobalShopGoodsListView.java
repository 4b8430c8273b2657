/*
 * Shows a two-column grid of global-shop goods, loaded page by page, and sizes the grid and a
 * shared IndexViewPager to fit the rows loaded so far. Construction inflates the layout, works out
 * image and cell sizes from the screen width, starts the first request and registers on EventBus.
 * The HTTP listener fetches either a plain list (empty mSort) or a category list, parses it into
 * mProductList, sends list tracking and appends the items through updateView, which recomputes
 * heights and whether more pages exist. Tab switches, next-page requests and refresh resets arrive
 * as HashMap events, and after recycle sets locked, late callbacks do nothing.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;
import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateViewDisplayOptions;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.globalshop.adapter.GlobalGoodsAdapter;
import com.prirator.globalshop.serviceapi.GlobalServerApiProvider;
import com.prirator.globalshop.serviceapi.definition.IGlobalGoodsService;
import unnamed.ProductNavigator;
import com.prirator.yohobuy.home.model.GoodsParams;
import com.prirator.yohobuy.home.model.GoodsParamsRoot;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.utils.SystemUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.CustomToast;
import com.prirator.yohobuy.widget.IndexViewPager;
import com.prirator.yohobuy.widget.NoScrollGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class GlobalShopGoodsListView extends ABaseHomeWidgetView{

    private NoScrollGridView vGridView;
    private PullToRefreshScrollView vPullRefreshScrollView;
    private IndexViewPager vViewPager;
    private GlobalGoodsAdapter mAdatper;
    private final int LIMIT_PAGE = 50;
    private boolean isRefresh = false;
    /**
     * One-based page number read by both request paths; refresh events set it back to 1 and
     * matching load-more events raise it by one before fetching.
     */
    private int mCurrentPage=1;
    private Map<String, String> mParams = new HashMap<>();
    private StateViewDisplayOptions mOptions;
    private String mSort;
    private String mOrder;
    private String mChannel;
    /**
     * Tab index of this page, matched against the tabPos and globalLisCurrentPage event values;
     * when it is non-zero, init clears mIsFirstInit.
     */
    private int mPositon;
    private String globalTypeID;
    /**
     * True while the last successful load left mCurrentPage below mTotalPage; it picks the pull
     * mode when this tab is selected.
     */
    private boolean mIsCanLoadMore = false;
    private int mTotalPage;
    private GoodsParamsRoot.MayLikeData mProductList;
    private NormalStateView vNormalStateView;

    private int mImageWidth;
    private int mGridViewWidth;
    private int mImageHeight;
    private int mGridItemHeight;
    private int mViewPagerHeight;
    /**
     * Static, so all instances share it, and it keeps the first height any instance computes
     * because it is only written while still zero.
     */
    private static int mViewPagerHeightTemp = 0;

    public static final String UPDATE_INDEX2_VIEW = "updateIndex2View";

    /**
     * 非首个tab首次加载数据时不调整高度
     */
    private boolean mIsFirstInit = true;

    public GlobalShopGoodsListView(Context context) {
        super(context);
        init();
    }

    public GlobalShopGoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * globalTypeID is only used as the index value in sendHeight events; with this constructor
     * mSort stays null, so the plain list endpoint is used.
     */
    public GlobalShopGoodsListView(Context context,String globalTypeID,PullToRefreshScrollView vScrollView,IndexViewPager viewPager) {
        super(context);
        this.globalTypeID = globalTypeID;
        vPullRefreshScrollView = vScrollView;
        vViewPager = viewPager;
        init();
    }

    /**
     * A non-empty sort is sent as the sort value of a category request; order and channel go into
     * the same request parameters.
     */
    public GlobalShopGoodsListView(Context context, String sort, String order, String channel, PullToRefreshScrollView pullRefreshScrollView, IndexViewPager viewPager, int mPositon) {
        super(context);
        mSort = sort;
        mOrder = order;
        mChannel = channel;
        this.mPositon = mPositon;
        vPullRefreshScrollView =pullRefreshScrollView;
        vViewPager = viewPager;
        init();
    }

    private void init() {
        // Fields are already set by the constructor here, so only tab 0 keeps mIsFirstInit true
        // for its first load.
        if (mPositon != 0) {
            mIsFirstInit = false;
        }
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        // Three spacings cover the left, middle and right gaps. For example, screen 1080 and
        // spacing 20 give (1080 - 60) / 2 = 510, a grid width of 1040 and an image height of 510 *
        // 4 / 3 = 680.
        mImageWidth = (YohoBuyApplicationLike.SCREEN_W - getHorizontalSpacing() * 3) / 2;
        mGridViewWidth = mImageWidth * 2 + getHorizontalSpacing();
        mImageHeight = mImageWidth * 4 / 3;
        // This must come after mImageHeight is set, because getItemHeight starts from it.
        mGridItemHeight = getItemHeight();
        View.inflate(getContext(), R.layout.view_home_global_goods_list, this);
        vNormalStateView = (NormalStateView) findViewById(R.id.normalPublic_normalStateView);
        mOptions = new StateViewDisplayOptions.Builder().showTipsOnNoData("没有此类商品").showLoadingStyle(StateViewDisplayOptions.LoadingStyle.dialog).build();
        vGridView = (NoScrollGridView) findViewById(R.id.home_global_gridView_goods);
        vGridView.setSelector(R.drawable.transparentDrawable);
        vGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The null checks cover a cleared or nulled adapter after recycle and empty item
                // slots.
                if (mAdatper != null && mAdatper.getList() != null && mAdatper.getList().get(position) != null) {
                    String s = mAdatper.getList().get(position).getProduct_id() + "";
                    String skn = mAdatper.getList().get(position).getProduct_skn();

                    boolean is_global = mAdatper.getList().get(position).is_global();
                    ProductNavigator.openProductDetail(getContext(), is_global ? "Y" : "N", String.valueOf(s), skn, null, false, null);
                    // Tracking gets the zero-based grid position, which doProCollect reports as
                    // position + 1.
                    doProCollect(position , skn ,  mAdatper.getList().get(position).getRecId());
                }
            }
        });

        // The adapter gets the computed image size so each cell's image matches the heights used
        // in updateView.
        mAdatper = new GlobalGoodsAdapter(getContext(),mImageWidth, mImageHeight);
        vGridView.setAdapter(mAdatper);
        executeGetHomeDataTask();
        EventBus.getDefault().register(this);
    }

    private int getHorizontalSpacing(){
        return getResources().getDimensionPixelOffset(R.dimen.homeMayLike_margin);
    }

    /**
     * Returns the raw float dimension in pixels; getItemHeight sums these before a single
     * truncation to int.
     */
    private float getPiex(int id){
        return getResources().getDimension(id);
    }

    /**
     * Cell height is image + tips + twice the name margin + tips margin + state row; for example
     * 680 + 30 + 2 * 30 + 20 + 40 = 830.
     */
    private int getItemHeight() {
        int imgHeight = mImageHeight;
        float goodsTipsHeight = getPiex(R.dimen.mayLike_goodsStateTips_height);
        float imgToNameMargin = getPiex(R.dimen.mayLike_goodsStateTips_height);
        float goodsTipsMargin = getPiex(R.dimen.margin_normal_bottom);
        float goodsStateHeight = getPiex(R.dimen.mayLike_goods_state_height);
        return (int) (imgHeight + goodsTipsHeight + imgToNameMargin * 2.0F + goodsTipsMargin + goodsStateHeight);
    }

    /**
     * The listener reads mCurrentPage, mSort, mOrder and mChannel when its background step runs,
     * so callers set the page before calling this.
     */
    public void executeGetHomeDataTask(){
        HttpTaskRequest request = new HttpTaskRequest.Builder(getContext())
                .setTaskListener(getHomeDataListener)
                .setPullToRefreshView(vPullRefreshScrollView)
                .build();
        request.execute();
    }

    private void onLoadMore() {
        executeGetHomeDataTask();

    }

    /**
     * isRefresh makes the next successful result clear the adapter, so page 1 replaces the old
     * items instead of being appended.
     */
    private void onRefresh(PullToRefreshBase<GridView> bindData) {
        isRefresh = true;
        mCurrentPage = 1;
        executeGetHomeDataTask();
    }

    private AHttpTaskListener<RrtMsg> getHomeDataListener = new AHttpTaskListener<RrtMsg>() {

        @Override
        public void onAgainTask() {
            executeGetHomeDataTask();
        }

        @Override
        public RrtMsg onInBackground(Object... params) {
            /*不被回收时，请请求数据*/
            if (!locked) {
                // An empty or null mSort uses the plain list with 16 items per page; otherwise a
                // category request with a limit of 20 is built.
                if (TextUtils.isEmpty(mSort)) {
                    IGlobalGoodsService iGlobalGoodsService = GlobalServerApiProvider.getIGlobalGoodsService();
                    RrtMsg message = iGlobalGoodsService.getGoodsList(mOrder, mCurrentPage, 16, null, "", "", "aFP_GlobalProductList");
                    return message;
                } else {
                    IGlobalGoodsService iGlobalGoodsService = GlobalServerApiProvider.getIGlobalGoodsService();
                    RrtMsg message = iGlobalGoodsService.getGoodsListByCategory(getGoodsListParamsByCategory(mSort, mOrder, mChannel), null, "", "aFP_GlobalProductList");
                    return message;
                }
            }
            return null;
        }

        @Override
        public void onResultExcepiton() {
            // On any failure, pulling from the end is enabled again so the user can retry loading.
            if (!locked) vPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        }

        @Override
        public void onResultFail(RrtMsg resultInfo) {
            if (!locked) vPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }

        @Override
        public void onResultNoData(RrtMsg result) {
            super.onResultNoData(result);
           if (!locked) vPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }

        @Override
        public void onResultSuccess(RrtMsg result) {
            if(!locked){
                // Clearing happens before setGoodsList and updateView, so the refreshed first page
                // starts from an empty grid.
                if(isRefresh){
                    mAdatper.clear();
                    vPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    isRefresh = false;
                }
                // setGoodsList stores the parsed page in mProductList, which the next lines read
                // for items and the total page count.
                setGoodsList(result);
                List<GoodsParams> products = mProductList.getProduct_list();
                mTotalPage = mProductList.getPage_total();
                updateView(products);
            }
        }

        @Override
        public void onInvalidNetWork() {
            // Unlike the other callbacks, this one runs without checking locked.
            vNormalStateView.showInvalidNetworkView();
        }
    };

    /**
     * A null message returns at once; if the data is empty or the JSON fails to parse,
     * mProductList keeps its previous value.
     */
    private void setGoodsList(RrtMsg rrtMsg) {
        if (rrtMsg == null) {
            return;
        }
        ResultInfo<GoodsParamsRoot.MayLikeData> result = new ResultInfo<>();
        if (!TextUtils.isEmpty(rrtMsg.getmData())) {
            JSONObject dataJson;
            try {
                dataJson = new JSONObject(rrtMsg.getmData());
                // One rec id is passed to both the model and the list tracking, so the item rec
                // ids and the tracked list match.
                String recid = SystemUtil.getRecId();
                mProductList = new GoodsParamsRoot.MayLikeData(dataJson, recid);
                if (mProductList != null) {

                    String total = String.valueOf(mProductList.getTotal());
                    String product_skn = Utils.getGlobalProListSkn(mProductList.getProduct_list());
                    doListCollect(total, product_skn, recid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        result.setInfo(mProductList);
        result.setSuccess(true);
        result.setFailInfo(rrtMsg.getMessage());
    }

    /**
     * 短时间内显示Toast
     * @param toast
     */
    private void showShortToast(String toast){
        CustomToast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * catId becomes the sort value; an order of "s_t_desc" sets type "new" and any other order
     * sets "price". The image size is sent as, for example, "510x680".
     */
    private IGlobalGoodsService.GoodsListParams getGoodsListParamsByCategory(String catId, String mode, String channel) {
        IGlobalGoodsService.GoodsListParams params = new IGlobalGoodsService.GoodsListParams();
        params.setLimit(20);
        params.setPage(mCurrentPage);
        params.setOrder(mode);
        params.setSort(catId);
        params.setType("s_t_desc".equals(mode) ? "new" : "price");
        params.setImgSize(mImageWidth + "x" + mImageHeight);
        params.setChannel(channel);
        return params;
    }

    /**
     * Items are appended, so the grid height always covers every page loaded so far.
     */
    private void updateView(List<GoodsParams> products) {
        mAdatper.appendToList(products);
        int count = mAdatper.getCount();
        int gridViewHeight;

        int lineCount;
        // Rows are count / 2 rounded up; for example, 5 items give 3 rows.
        if (count % 2 == 0) {
            lineCount = count / 2;
        } else {
            lineCount = count / 2 + 1;
        }

        // At least two rows of height are kept, so 1 or 2 items still give 2 * 830 = 1660 pixels.
        if (lineCount < 2) {
            gridViewHeight = 2 * mGridItemHeight;
        } else {
            gridViewHeight = lineCount *  mGridItemHeight;
        }
        int bottomMarginHeight = getResources().getDimensionPixelSize(R.dimen.margin_normal_bottom);

        //增加底部空白间隔
        gridViewHeight = gridViewHeight + bottomMarginHeight;

        mViewPagerHeight = gridViewHeight;
        if (mViewPagerHeightTemp == 0) {
            mViewPagerHeightTemp = mViewPagerHeight;
        }
        // Only the grid and pager are resized here; a non-first tab skips this on its first load
        // because init cleared mIsFirstInit.
        if (mIsFirstInit) {
            LinearLayout.LayoutParams  layoutParams = (LinearLayout.LayoutParams) vGridView.getLayoutParams();

            layoutParams.height = gridViewHeight;
            vGridView.setLayoutParams(layoutParams);
            vViewPager.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,gridViewHeight));
        }

        // For example, page 2 of 3 leaves loading on; on the last page, pulling is disabled only
        // when this load also resized the views.
        if (mCurrentPage < mTotalPage) {
            mIsCanLoadMore =true;
        } else {
            mIsCanLoadMore = false;
            if (mIsFirstInit) {
                vPullRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }

        // From here on, every later load of this instance resizes the grid and pager.
        mIsFirstInit = true;

    }

    /**
     * The height and globalTypeID are posted as strings in a HashMap for other EventBus
     * subscribers.
     */
    private void sendHeight(int height){
        HashMap<String,String> map = new HashMap<>();
        map.put("Height",height+"");
        map.put("index", globalTypeID + "");
        EventBus.getDefault().post(map);
    }



    /**
     * EventBus calls this on the main thread for every posted object, and every registered
     * instance receives it, so each one filters by mPositon.
     */
    public void onEventMainThread(Object object) {
        if (!(object instanceof HashMap)) {
            return;
        }
        HashMap<String, Object> map = (HashMap<String, Object>) object;
        if (map.containsKey("tabPos")) {
            // The tabPos value must be an Integer, or the cast throws.
            int item = (int) map.get("tabPos");

            // Every instance moves the pager, but only the instance for the selected tab applies
            // its own height and pull mode.
            vViewPager.setCurrentItem(item, false);
            if (item == mPositon) {
                vViewPager.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, mViewPagerHeight));
                if (!mIsCanLoadMore) {
                    vPullRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                } else {
                    vPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
            }
        }

        if (map.containsKey("loadGlobalListMore")) {
            int mLoadMoreTag = (Integer)map.get("loadGlobalListMore");
            int current = (int) map.get("globalLisCurrentPage");
            // The page advances only when the tag is 1 and the target tab equals this instance's
            // position.
            if (mLoadMoreTag == 1 && current == mPositon) {
                mCurrentPage++;
                onLoadMore(); // 去加载下一页的数据
            }
        }
        // This only resets the page and re-enables pulling; no request is issued and the adapter
        // is not cleared here.
        if (map.containsKey("refreshGlobalMain")) {
            mCurrentPage = 1;
            vPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
    }

    /**
     * Setting locked makes callbacks that arrive later skip their work. Views and the adapter
     * are released here, and nothing in this method unregisters the view from the event bus.
     */
    @Override
    public void recycle() {
        locked = true;
        mAdatper.clear();
        vGridView = null;
        vPullRefreshScrollView = null;
        mAdatper = null;
    }

    /**
     * Height from the last updateView, or 0 before the first successful load.
     */
    public int getViewPagerHeight() {
        return mViewPagerHeight;
    }

    /**
     * A sort of "-10000" sends the choose-for-you event with ACTION_ID 1; any other sort sends the
     * list click event with a one-based position.
     */
    private void doProCollect(int position, String skn , String recid) {
        if(!TextUtils.isEmpty(mSort) && mSort.equals("-10000")){
            Tracker.onEvent(getContext(), "YB_CHOOSE_FOR_YOU", new Object[]{"REC_POSE", "100017", "PRD_NUM", (position + 1),"PRD_ID", skn, "REC_ID", recid, "ACTION_ID", 1});
        }else{
            Tracker.onEvent(getContext(), "YB_GLOBAL_GOODS_LIST_C", new Object[]{"PRD_NUM", (position + 1), "PRD_ID", skn, "REC_ID", recid});
        }
    }

    /**
     * count is the total item count from the response, and ACTION_ID 0 marks the list event,
     * unlike the click event.
     */
    private void doListCollect(String count, String skn, String recid) {
        if(!TextUtils.isEmpty(mSort) && mSort.equals("-10000")){
            Tracker.onEvent(getContext(), "YB_CHOOSE_FOR_YOU", new Object[]{"REC_POSE", "100017", "PRD_NUM", count,"PRD_ID", skn, "REC_ID", recid, "ACTION_ID", 0});
        }else{
            Tracker.onEvent(getContext(), "YB_GLOBAL_GOODS_LIST_L", new Object[]{"PRD_NUM", count,"PRD_ID", skn, "REC_ID", recid});
        }
    }

    /**
     * Counterpart to the registration in init; without it, the view keeps receiving the HashMap
     * events handled above.
     */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }
}
