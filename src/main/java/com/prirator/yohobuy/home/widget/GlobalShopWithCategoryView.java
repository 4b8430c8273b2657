/*
 * Shows a global-shop home floor as a tab strip over a pager that holds one goods-list view per
 * category. onDataBound only stores the group data and sets the title. The pages are built when
 * the GLOBAL_CATEGORY_LIST string arrives on EventBus, which calls loadGlobalTitleData. Registered
 * on the bus at construction, the view also handles PagerChange, scroll-sync and height-map
 * events, and onScroll posts strings to show or hide a sticky strip. vViewPager is static, so all
 * instances share it, and it is passed into each list view.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;
import cn.cyretix.basetask.widget.StateViewDisplayOptions;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.globalshop.serviceapi.model.HomeGlobalParamsDetailData;
import com.prirator.globalshop.serviceapi.model.HomeGlobalParamsGroupData;
import com.prirator.yohobuy.home.ui.HomeFragment;
import com.prirator.yohobuy.widget.IndexViewPager;
import com.prirator.yohobuy.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * [全球站列表视图]
 */
public class GlobalShopWithCategoryView extends ABaseHomeWidgetView implements PagerSlidingTabStrip.OnPageChangeListenerCallBack {

    /**
     * Posting this string on EventBus rebuilds the tabs and pages from the stored group data.
     */
    public static final String GLOBAL_CATEGORY_LIST = "globaCategoryList";
    public static final String PAGE_CHECK_POSITION = "";
    private StateViewDisplayOptions mOptions;
    private HomeGlobalParamsGroupData mHomeGlobalParamsGroupData;
    private List<HomeGlobalParamsDetailData> mGlobalParamsList=new ArrayList<>();
    /**
     * Page views are cached by tab position; rebuilding the tabs releases and clears the cached list views.
     */
    private SparseArray<GlobalShopGoodsListView> mGlobalListViewMap = new SparseArray<>();
    private PagerSlidingTabStrip vSlidingTab;
    /**
     * Static, so recycle on any instance clears it for all of them.
     */
    public static IndexViewPager vViewPager;
    private ViewPagerAdapter mGlobalGoodsListAdpater;
    private List<View> vViewsList;
    /**
     * Records the strip's last on-screen y while that y is above HomeFragment.topOffset.
     */
    private int originalY;
    /**
     * A reused two-element buffer for getLocationOnScreen, where index 0 is x and index 1 is y.
     */
    private int[] location = new int[2];
    private PullToRefreshScrollView vPullRefreshScrollView;
    private LinearLayout vRootContainer;

    //全球站分类
    public GlobalShopWithCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    public GlobalShopWithCategoryView(Context context, PullToRefreshScrollView vPullRefreshScrollView, LinearLayout vRootContainer) {
        super(context);
        this.vPullRefreshScrollView = vPullRefreshScrollView;
        this.vRootContainer = vRootContainer;
        initWidget();
    }

    /**
     * Returns the cached view for this position, or creates one from the category's msort, order
     * and yh_channel and caches it; each view shares the scroll view and the static pager.
     */
    private GlobalShopGoodsListView getGoodsListView(HomeGlobalParamsDetailData detailData, int position) {
        GlobalShopGoodsListView goodsListView = mGlobalListViewMap.get(position);
        if (null == goodsListView) {
            goodsListView = new GlobalShopGoodsListView(getContext(), detailData.getMsort(), detailData.getOrder(), detailData.getYh_channel(), vPullRefreshScrollView, vViewPager,position);
            mGlobalListViewMap.put(position, goodsListView);
        }
        return goodsListView;
    }

    private void initWidget() {
        setOrientation(LinearLayout.VERTICAL);
        int imageWidth = YohoBuyApplicationLike.SCREEN_W / 2;
        int imageHeight = YohoBuyApplicationLike.SCREEN_W / 2;
        mOptions = new StateViewDisplayOptions.Builder().showLoadingStyle(StateViewDisplayOptions.LoadingStyle.layoutInclude).build();
        View.inflate(getContext(), R.layout.view_home_global_shop_category, GlobalShopWithCategoryView.this);
        vSlidingTab = (PagerSlidingTabStrip) findViewById(R.id.globalShop_slidingTab);
        vViewPager = (IndexViewPager) findViewById(R.id.globalShop_viewPager_container);
        // The strip stays hidden until loadGlobalTitleData shows it.
        vSlidingTab.setVisibility(GONE);
        // unregisterEventBus undoes this registration.
        EventBus.getDefault().register(this);
    }

    private void loadGlobalTitleData() {
        vSlidingTab.setVisibility(VISIBLE);
        vSlidingTab.setmPageChangeListenerCallBack(this);
        List<HomeGlobalParamsDetailData> globalParamsList = mHomeGlobalParamsGroupData.getGlobalParamsList();
        mGlobalParamsList = globalParamsList;
        // The old page views stop listening to the bus before the cache is cleared, so the new
        // views are the only ones left handling events.
        for (int i = 0; i < mGlobalListViewMap.size(); i++) {
            mGlobalListViewMap.valueAt(i).unregisterEventBus();
        }
        mGlobalListViewMap.clear();
        GlobalShopGoodsListView goodsListView;
        List<View> vihiews=new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        // Titles and pages are added in the same order, so tab i labels page i.
        for (int i = 0; i < globalParamsList.size(); i++) {
            titleList.add(globalParamsList.get(i).getTitle());
            goodsListView = getGoodsListView(globalParamsList.get(i),i);
            vihiews.add(goodsListView);
        }
        // Each rebuild uses a new adapter, so setList's addAll starts from an empty list.
        mGlobalGoodsListAdpater = new ViewPagerAdapter();
        mGlobalGoodsListAdpater.setTitles(titleList);
        vViewPager.setAdapter(mGlobalGoodsListAdpater);
        mGlobalGoodsListAdpater.setList(vihiews);
        // The strip is attached after the pager has its titles and pages.
        vSlidingTab.setViewPager(vViewPager);
        EventBus.getDefault().post("updateGlobalShopSlidingTab");
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        mHomeGlobalParamsGroupData = (HomeGlobalParamsGroupData) data;
        // The pager is not touched here; it waits for the GLOBAL_CATEGORY_LIST event.
        setHomeTitle(mHomeGlobalParamsGroupData.getTitle());
    }

    @Override
    public void onClickTab(int index) {
    }

    @Override
    public void recycle() {
        locked = true;
        vViewPager = null;
    }

    @Override
    public void onPagePositionChange(int position) {
        //由SlidingTab回调
        vViewPager.setCurrentItem(position, false);
    }

    static class ViewPagerAdapter extends PagerAdapter {
        private List<View> goodsList = new ArrayList<>();
        private List<String> titleList = new ArrayList<>();

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Returns 0 when the list is null or empty.
            return (null == goodsList || goodsList.size() <= 0) ? 0 : goodsList.size();
        }

        @Override
        public int getItemPosition(Object object) {

            // POSITION_NONE makes the pager drop and re-instantiate every page on each
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        /**
         * Appends the views to the current list instead of replacing it.
         */
        public void setList(List<View> viewList) {

            if (null != viewList) {
                goodsList.addAll(viewList);
                notifyDataSetChanged();
            }
        }

        public void setTitles(List<String> pagerTitlesList) {
            if (null != pagerTitlesList) {
                this.titleList = pagerTitlesList;
                notifyDataSetChanged();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title list must have at least as many entries as there are pages.
            return titleList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same cached view is added each time, and destroyItem removes it, so each page
            // keeps its state.
            container.addView(goodsList.get(position));
            return goodsList.get(position);
        }
    }

    public void onScroll() {
        vSlidingTab.getLocationOnScreen(location);
        // Despite its name, this is the strip's y position on screen.
        int statusBarHeight = location[1];
        // Example: with topOffset 200, a y of 150 posts show and a y of 250 posts hide.
        if (statusBarHeight < HomeFragment.topOffset) {
            originalY = statusBarHeight;
            EventBus.getDefault().post("showGlobalShopSlidingTab");
        } else {
            EventBus.getDefault().post("hideGlobalShopSlidingTab");
        }

    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final Object event) {
        if (event instanceof PagerChange) {
            PagerChange change = (PagerChange) event;
            // Checks the strip's tab, then reposts the position in a map under tabPos.
            vSlidingTab.setPagerChecked(change.position);
            Map<String, Integer> param = new HashMap<>();
            param.put("tabPos", change.position);
            EventBus.getDefault().post(param);
        } else if (event instanceof HomeFragment.SlidScrollSynchronized) {

            HomeFragment.SlidScrollSynchronized y = (HomeFragment.SlidScrollSynchronized) event;
            // Scrolls the strip horizontally to the synced x and keeps y at 0.
            vSlidingTab.smoothScrollTo(y.x, 0);

        } else if (event instanceof String) {
            if (event.equals(GLOBAL_CATEGORY_LIST)) {

                loadGlobalTitleData();
            }
        } else if (event instanceof HashMap) {
            if (event instanceof HashMap) {
                HashMap hashMap = (HashMap) event;
                int heightMax=0, indexPosition=0;
                // Values are read as strings, and Integer.parseInt throws NumberFormatException on
                // non-numeric text; a map without these keys, such as the tabPos map, changes
                // nothing.
                if (hashMap.containsKey("Height") && !TextUtils.isEmpty((CharSequence) hashMap.get("Height")))
                    heightMax=Integer.parseInt((String) hashMap.get("Height"));
                if (hashMap.containsKey("index") && !TextUtils.isEmpty((CharSequence) hashMap.get("index")))
                    indexPosition= Integer.parseInt((String) hashMap.get("index"));
                if (heightMax > 0)
                    vViewPager.setLayoutParams(new LinearLayout.LayoutParams(-1, heightMax));
            }
        }
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);

        // Reading keys 0 to size-1 relies on loadGlobalTitleData storing the positions
        // contiguously from 0.
        if (mGlobalListViewMap.size() > 0) {
            for (int position = 0; position < mGlobalListViewMap.size(); position++) {
                mGlobalListViewMap.get(position).unregisterEventBus();
            }
        }
    }

    /**
     * Carries the selected tab position across EventBus; the handler above checks that tab and
     * reposts it.
     */
    public static class PagerChange {
        public int position;
        public PagerChange(int posi) {
            this.position = posi;
        }
    }
}
