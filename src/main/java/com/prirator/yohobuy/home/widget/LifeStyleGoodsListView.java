/*
 * Shows one goods grid on the home page and fetches the goods for it. The instance built with the
 * hot type runs the server request. On success it appends the top list to its own adapter, copies
 * the new-goods list into a static list shared by all instances, and posts UPDATE_INDEX2_VIEW on
 * the event bus. An instance built with the new type, registered on the bus in init(), then
 * redraws from that static list. Each update resizes the grid to its row count, resizes the
 * surrounding pager and puts the refresh view back into pull-from-start mode.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;
import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.adatper.MayLikeGoodsAdapter;
import com.prirator.yohobuy.home.model.GoodsParams;
import com.prirator.yohobuy.home.model.LifeStyle;
import com.prirator.yohobuy.home.ui.HomeFragment;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.widget.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class LifeStyleGoodsListView extends ABaseHomeWidgetView {
    public static final int GOODS_TYPE_HOT = 1;
    public static final int GOODS_TYPE_NEW = 2;
    //获取到新品商品数据，广播告知在home首页 准备刷新
    public static final String UPDATE_INDEX2_VIEW  = "updateIndex2View";
    private final int LIMIT_PAGE = 50;
    private int currentPage = 1;
    private int totalPage;
    private int goodsType = 0;
    private SwitchHomeStyleView switchHomeView;
    private GridView vGridView;
    private NormalStateView vNormalStateView;
    private MayLikeGoodsAdapter mAdatper;
    private int mGridViewWidth;
    private int mImageWidth;
    private int mImageHeight;
    private int mGridItemHeight;
    /**
     * Static, so it is shared by every instance and survives recycle(). It is set by the first
     * updateView() call and never reset in this class.
     */
    private static int mViewPagerHeightTemp = 0;
    private int mViewPagerHeight;
    /**
     * Static handoff list: the hot instance fills it in onResultSuccess(), and the new-type
     * instance reads it when the bus event arrives.
     */
    private static List<GoodsParams> mNewGoods = new ArrayList<>();
    private PullToRefreshScrollView vPullRefreshScrollView;
    private IndexViewPager vViewPager;
    private LinearLayout vRootContainer;

    public LifeStyleGoodsListView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public LifeStyleGoodsListView(Context context, int defStyle) {
        super(context, defStyle);
        init();
    }

    public LifeStyleGoodsListView(Context context) {
        super(context);
        init();
    }

    /**
     * Creates a goods list of the given type, bound to the home page's pull-to-refresh view and pager.
     */
    public LifeStyleGoodsListView(Context context,
                                  int goodsType, PullToRefreshScrollView mPullRefreshScrollView,
                                  IndexViewPager mViewPager, LinearLayout rootContainer) {
        super(context);
        this.goodsType = goodsType;
        // Fields must be assigned before init(), because init() reads goodsType and the refresh
        // view through executeGetHomeDataTask().
        this.currentPage = goodsType;
        this.vPullRefreshScrollView = mPullRefreshScrollView;
        this.vViewPager = mViewPager;
        this.vRootContainer = rootContainer;
        init();
    }
    /**
     * Item height in pixels: the image height, the state-tips height three times, the bottom
     * margin and the goods-state height, each read from dimension resources.
     */
    private int getItemHeight() {
        int height = (int) (
                (mImageHeight + getPiex(R.dimen.mayLike_goodsStateTips_height)) +
                getPiex(R.dimen.mayLike_goodsStateTips_height) * 2 +
                getPiex(R.dimen.margin_normal_bottom) +
                getPiex(R.dimen.mayLike_goods_state_height));
        return height;
    }
    private int getHorizontalSpacing() {
        return getResources().getDimensionPixelOffset(R.dimen.homeMayLike_margin);
    }
    private float getPiex(int id) {
        return getResources().getDimension(id);
    }
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        switchHomeView = new SwitchHomeStyleView(getContext());
        // Screen width minus three spacings (both edges and the gap), split into two columns. For
        // example, a width of 1080 and a spacing of 30 give (1080 - 90) / 2 = 495 per image, a
        // grid width of 2 * 495 + 30 = 1020, and an image height of 495 * 4 / 3 = 660.
        mImageWidth = (YohoBuyApplicationLike.SCREEN_W - (3 * getHorizontalSpacing())) / 2;
        mGridViewWidth = 2 * mImageWidth + getHorizontalSpacing();
        mImageHeight = mImageWidth * 4 / 3;
        mGridItemHeight = getItemHeight();
        inflate(getContext(), R.layout.view_home_lifestyle_goods_list, this);
        vGridView = (GridView) findViewById(R.id.homeLifeStyle_gridView_goods);
        vNormalStateView = (NormalStateView) findViewById(R.id.normalPublic_normalStateView);
        vGridView.setSelector(new ColorDrawable(getResources().getColor(R.color.transparent)));
        mAdatper = new MayLikeGoodsAdapter(getContext() , mImageWidth , mImageHeight);
        mAdatper.setShowSimilar(true , false);
        mAdatper.setRec_Code("100012");
        vGridView.setAdapter(mAdatper);
        // Registers for bus events; recycle() unregisters, so every instance that is built must be
        // recycled.
        EventBus.getDefault().register(this);
        // Every constructor ends here, but only the hot type actually sends a request.
        executeGetHomeDataTask();
    }
    private void updateView(List<GoodsParams> list) {
        // The new-type grid replaces its contents on each update, while the hot grid appends.
        if (goodsType == GOODS_TYPE_NEW) {
            mAdatper.clear();
            mAdatper.setRec_Code("100012");
        }
        mAdatper.appendToList(list);
        // Rows are rounded up, so an odd last item adds a row; 7 items of 400
        // px give 4 * 400 plus the margin.
        mViewPagerHeight = mGridItemHeight * ((mAdatper.getCount() + 1) / 2) + getResources().getDimensionPixelSize(R.dimen.homeMayLike_margin);
        // Because the hot instance calls updateView() before it posts the event, the first
        // recorded height is normally the hot grid's.
        if (mViewPagerHeightTemp == 0) { //记录 热卖商品高度
            mViewPagerHeightTemp = mViewPagerHeight;
        }
        LinearLayout.LayoutParams lyParams = new LinearLayout.LayoutParams(mGridViewWidth , mViewPagerHeight);
        vGridView.setLayoutParams(lyParams);
        // The pager is capped at the recorded height. For example, with a recorded 2000 px and a
        // new grid needing 2400 px, the pager stays at 2000.
        if (mViewPagerHeightTemp != 0 && mViewPagerHeightTemp < mViewPagerHeight) {
            vViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , mViewPagerHeightTemp));
        } else {
            vViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT , mViewPagerHeight));
        }
        vPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
    /**
     * Shared by the initial load and by retries through onAgainTask(). The locked checks stop the
     * callbacks from working on a view that has been recycled.
     */
    private AHttpTaskListener<RrtMsg> getHomeDataListener = new AHttpTaskListener<RrtMsg>() {
        @Override
        public void onAgainTask() {
            executeGetHomeDataTask();
        }
        @Override
        public RrtMsg onInBackground(Object... objects) {
            // Returning null skips the network call once recycle() has run.
            if(locked){
                return null;
            }
            return ServerApiProvider.getHomeService().getLifeStyle("aFP_DiscountProList");
        }
        @Override
        public void onInvalidNetWork() {
            // Unlike the other callbacks, this one does not check locked.
            vNormalStateView.showInvalidNetworkView();
        }
        @Override
        public void onResultExcepiton() {
            if(locked){
                return;
            }
            vPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        @Override
        public void onResultFail(RrtMsg result) {
            if(locked){
                return;
            }
            vPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        @Override
        public void onResultNoData(RrtMsg result) {
            super.onResultNoData(result);
            if(locked){
                return;
            }
            vPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        @Override
        public void onResultSuccess(RrtMsg result) {
            // Guards against a result arriving after recycle() has nulled the views.
            if(locked){
                return;
            }
            // The result is assumed to be a LifeStyle. A different type would throw
            // ClassCastException here.
            LifeStyle lifeStyle = (LifeStyle)result;
            LifeStyle.ProductList productlist = lifeStyle.getData().getProduct_list();
            List<GoodsParams> top = productlist.getTop();
            List<GoodsParams> news = productlist.getNewGoods();
            updateView(top);
            // The shared list must be filled before the post below, because the new-type instance
            // reads it as soon as the event reaches it.
            mNewGoods.clear();
            mNewGoods.addAll(news);
            EventBus.getDefault().post(UPDATE_INDEX2_VIEW);
            vPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    };
    public void executeGetHomeDataTask() {
        if (GOODS_TYPE_HOT == goodsType) { //热卖在加载 最新在热卖加载完成后加载
            final HttpTaskRequest request = new HttpTaskRequest.Builder(getContext())
                    .setTaskListener(getHomeDataListener)
                    .setComeIntoErrorNetwork(false)
                    .setPullToRefreshView(vPullRefreshScrollView)
                    .build();
            request.execute();
            // The hot instance overrides the recommend code set in init() after starting its
            // request.
            mAdatper.setRec_Code("100011");
        }
    }
    public int getViewPagerHeight() {
        return mViewPagerHeight;
    }
    /**
     * EventBus calls this on the main thread for every posted object. Only the UPDATE_INDEX2_VIEW
     * string matters here, and only to the instance whose type equals GOODS_TYPE_NEW (2).
     */
    public void onEventMainThread(Object o) {
        if (o != null && o instanceof String) {
            if (UPDATE_INDEX2_VIEW.equals(o.toString()) && 2 == goodsType) {
                updateView(mNewGoods);
            }
        }
    }

    /**
     * Posts showNavBar once the grid's top edge on screen has scrolled above the navigation bar
     * height, and hideNavBar otherwise, on every call.
     */
    public void onScroll() {
        int[] gridViewLocation = new int[2];
        vGridView.getLocationOnScreen(gridViewLocation);

        if(gridViewLocation[1] < HomeFragment.navHeight){
            EventBus.getDefault().post("showNavBar");
        } else{
            EventBus.getDefault().post("hideNavBar");
        }
    }

    @Override
    public void recycle() {
        // The lock is set first so that in-flight request callbacks return early. The views are
        // nulled and the view is unregistered from the bus, so this object must not be used
        // afterwards.
        locked = true;
        if (switchHomeView != null) {
            switchHomeView.recyle();
        }

        mAdatper.clear();

        vGridView = null;
        switchHomeView = null;
        vPullRefreshScrollView = null;
        mAdatper = null;
        EventBus.getDefault().unregister(this);
    }

    public void setRootContainer(LinearLayout layout) {
        this.vRootContainer = layout;
    }
}
