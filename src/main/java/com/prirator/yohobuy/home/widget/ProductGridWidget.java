/*
 * Shows a two-column product grid on the home page and sizes both the grid and the enclosing pager
 * to fit its rows. Two instances cooperate through static state and the event bus. The instance
 * built with whereFrom 1 fetches the discount list, shows the top products itself, stores the new
 * goods in the static cache and posts "updateIndex2View". An instance with whereFrom 2 receives
 * that event and replaces its grid with the cached goods. The first pager height computed in the
 * process is kept statically and caps later pager heights, and recycle sets locked, which the
 * fetch callbacks check, and unregisters from the bus.
 */
package com.prirator.yohobuy.home.widget;

import com.prirator.R;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;
import cn.cyretix.basetask.widget.NormalStateView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.ui.HomeFragment;
import com.prirator.yohobuy.widget.IndexViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProductGridAdapter2;
import unnamed.ProductInfo2;
import unnamed.HomeGoodsResponse;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;
import de.greenrobot.event.EventBus;

/**
 * Product grid widget
 */
public class ProductGridWidget extends ABaseHomeWidgetView {
    private IndexViewPager viewPager;
    private GridView gridView;
    private ProductGridAdapter2 adapter;
    private HomeGenderBannerWidget headerView;
    private PullToRefreshScrollView refreshView;
    private NormalStateView stateView;
    private LinearLayout rootContainer;
    /**
     * 屏幕宽度-边距总和
     */
    private int gridWidth;
    /**
     * 每个商品图片的宽度
     */
    private int itemWidth;
    /**
     * 每个商品图片的高度
     */
    private int imageHeight;
    /**
     * 每个商品的高度(含图片和文字)
     */
    private int cellHeight;
    /**
     * ViewPager高度
     */
    private int pagerHeight;
    /**
     * 刷新的商品列表
     */
    private static List<ProductInfo2> cachedGoods = new ArrayList<ProductInfo2>();
    /**
     * 首次计算出的ViewPager高度
     */
    private static int cachedPagerHeight = 0;
    private final int pageSize = 50;
    private int page = 1;
    /**
     * 为1时加载折扣列表，为2时显示缓存的商品
     */
    private int whereFrom = 0;

    public ProductGridWidget(Context context, int whereFrom, PullToRefreshScrollView refreshView,
                             IndexViewPager viewPager, LinearLayout rootContainer) {
        super(context);
        this.whereFrom = whereFrom;
        this.page = whereFrom;
        this.refreshView = refreshView;
        this.viewPager = viewPager;
        this.rootContainer = rootContainer;
        initView();
    }

    public void setRootContainer(LinearLayout rootContainer) {
        this.rootContainer = rootContainer;
    }

    private void initView() {
        // init views
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.color20));

        headerView = new HomeGenderBannerWidget(getContext());
        // Two columns with three gaps, both edges and the middle: with a 1080 px screen and 10 px
        // spacing, (1080 - 30) / 2 = 525.
        itemWidth = (YohoBuyApplicationLike.SCREEN_W - getHorizontalSpacing() * 3) / 2;
        // The grid width leaves out the two outer gaps: 525 * 2 + 10 = 1060.
        gridWidth = itemWidth * 2 + getHorizontalSpacing();
        // Product images are 3:4, so 525 wide gives 700 tall.
        imageHeight = itemWidth * 4 / 3;
        // Must follow the imageHeight line, since getItemHeight adds to imageHeight.
        cellHeight = getItemHeight();

        inflate(getContext(), R.layout.product_grid_view, this);
        gridView = (GridView) findViewById(R.id.mproduct_grid);
        stateView = (NormalStateView) findViewById(R.id.normal_state_view);
        gridView.setSelector(new ColorDrawable(getResources().getColor(R.color.color06)));
        // The adapter gets the same item size, so its cells match the row height used in
        // refreshGoods.
        adapter = new ProductGridAdapter2(getContext(), itemWidth, imageHeight);
        adapter.setSimilarEnabled(true);
        adapter.setRecCode("100012");
        gridView.setAdapter(adapter);

        // Registration lets onEventMainThread receive the cache update; recycle undoes it.
        EventBus.getDefault().register(this);
        // Only the whereFrom 1 instance fetches; the others wait for the update event.
        loadDiscountList();
    }

    public void loadDiscountList() {
        // Other instances do nothing here, including when onAgainTask calls back in.
        if (1 == whereFrom) {
            HttpStateTask discountTask = new HttpStateTask.Builder(getContext())
                    .setListener(discountCallback)
                    .setAutoLoad(false)
                    .setRefreshView(refreshView)
                    .build();
            // The task reports to discountCallback, whose onInBackground runs the fetch.
            discountTask.executeOnPool();
            adapter.setRecCode("100011");
        }
    }

    private void refreshGoods(List<ProductInfo2> dataList) {
        // The cached-goods instance clears before adding, so each event replaces the grid, while
        // the fetching instance appends.
        if (whereFrom == 2) {
            adapter.clearData();
            adapter.setRecCode("100012");
        }
        adapter.addData(dataList);

        // The row count rounds up so an odd last item still gets its own row; with 5 items 3 rows
        // of height are reserved.
        int rows = (adapter.getCount() + 1) / 2;
        // Example: with a 500 px cell, 5 items and 10 px spacing, 3 rows give 3 * 500 + 10 = 1510
        // px.
        int gridHeight = cellHeight * rows;
        int padding = getResources().getDimensionPixelSize(R.dimen.android_home_product_space);
        pagerHeight = padding + gridHeight;

        // Only the first call in the process stores its height, since the field is static and
        // nothing here resets it.
        if (cachedPagerHeight == 0) {
            cachedPagerHeight = pagerHeight;
        }

        LinearLayout.LayoutParams gridLayout = new LinearLayout.LayoutParams(gridWidth, pagerHeight);
        gridView.setLayoutParams(gridLayout);

        // The pager takes the smaller of the first and current heights: first 1510 and now 2010
        // gives 1510, while the grid itself keeps 2010.
        if (cachedPagerHeight != 0 && cachedPagerHeight < pagerHeight) {
            // ViewPager取首次高度和当前高度中较小的一个
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, cachedPagerHeight);
            viewPager.setLayoutParams(layoutParams);
        } else {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, pagerHeight);
            viewPager.setLayoutParams(layoutParams);
        }

        refreshView.setMode(Mode.PULL_FROM_START);
    }

    public int getViewPagerHeight() {
        return pagerHeight;
    }

    private int getHorizontalSpacing() {
        return getResources().getDimensionPixelOffset(R.dimen.android_home_product_space);
    }

    private int getItemHeight() {
        // The first dimension is added three times in all, once alone and twice through the
        // multiplier, and the float sum is truncated to int on return.
        float itemHeight = imageHeight + getDimensionValue(2131362057) + getDimensionValue(2131362057) * 2.0F
                + getDimensionValue(2131362040)
                + getDimensionValue(2131362058);
        return (int) itemHeight;
    }

    private float getDimensionValue(int resId) {
        return getResources().getDimension(resId);
    }

    /**
     * Bridges the task's generic hooks to typed handlers; each UI handler returns early once
     * locked is set, except the invalid-network one.
     */
    private AbstractTaskCallback<ApiResult> discountCallback = new AbstractTaskCallback() {
        @Override
        public Object onInBackground(Object[] objects) {
            return fetchDiscountList(objects);
        }

        @Override
        public void onResultFail(Object o) {
            onDiscountFailed((ApiResult) o);
        }

        @Override
        public void onResultNoData(Object o) {
            onDiscountEmpty((ApiResult) o);
        }

        @Override
        public void onResultSuccess(Object o) {
            onDiscountLoaded((ApiResult) o);
        }

        public ApiResult fetchDiscountList(Object... params) {
            // After recycle the request is skipped, and null is returned as the result.
            if (locked) {
                return null;
            }
            return ApiServiceFactory.getHomeApi().getDiscountProducts("aFP_DiscountProList");
        }

        /**获取数据成功，刷新界面*/
        public void onDiscountLoaded(ApiResult result) {
            if (locked) {
                return;
            }
            HomeGoodsResponse response = (HomeGoodsResponse) result;
            // Top goods fill this grid, and new goods are kept for the whereFrom 2 instance.
            HomeGoodsResponse.ProductGroups data = response.getData().getProduct_list();
            List<ProductInfo2> topList = data.getTop();
            List<ProductInfo2> newList = data.getNewGoods();
            refreshGoods(topList);
            // Clearing and then adding makes the static cache hold only the latest response.
            cachedGoods.clear();
            cachedGoods.addAll(newList);
            // Posted after the cache is filled, so receivers read the new goods.
            EventBus.getDefault().post("updateIndex2View");
            refreshView.setMode(Mode.PULL_FROM_START);

        }

        /**获取失败*/
        public void onDiscountFailed(ApiResult result) {
            if (locked) {
                return;
            }
            refreshView.setMode(Mode.PULL_FROM_START);
        }

        /**没有数据*/
        public void onDiscountEmpty(ApiResult result) {
            // Base handling runs before the locked check, so it still happens after recycle.
            super.onResultNoData(result);
            if (locked) {
                return;
            }
            refreshView.setMode(Mode.PULL_FROM_START);
        }

        /**网络连接*/
        @Override
        public void onInvalidNetWork() {
            stateView.showInvalidNetwork();
        }

        @Override
        public void onResultExcepiton() {
            if (locked) {
                return;
            }
            refreshView.setMode(Mode.PULL_FROM_START);
        }

        @Override
        public void onAgainTask() {
            // A retry re-enters loadDiscountList, which only fetches for whereFrom 1.
            loadDiscountList();
        }
    };

    /**释放视图并取消事件注册*/
    @Override
    public void recycle() {
        locked = true;
        if (headerView != null) {
            headerView.recycle();
        }
        adapter.clearData();
        // From here on gridView and adapter are null, so checkNavBarVisibility and refreshGoods
        // must not run after recycle.
        headerView = null;
        gridView = null;
        refreshView = null;
        adapter = null;
        EventBus.getDefault().unregister(this);
    }

    public void checkNavBarVisibility() {
        // getLocationOnScreen fills x then y, so index 1 is the grid's top edge on screen.
        int[] locations = new int[2];
        gridView.getLocationOnScreen(locations);
        // The bar is shown once the grid's top scrolls above the nav bar height, and hidden
        // otherwise.
        if (locations[1] < HomeFragment.navHeight) {
            EventBus.getDefault().post("showNavBar");
        } else {
            EventBus.getDefault().post("hideNavBar");
        }
    }

    /**收到更新事件时刷新缓存的商品*/
    public void onEventMainThread(Object event) {
        // Any other event object, or an instance with another whereFrom, is ignored.
        if (event != null && event instanceof String && "updateIndex2View".equals(event.toString())) {
            if (2 == whereFrom) {
                refreshGoods(cachedGoods);
            }
        }
    }
}
