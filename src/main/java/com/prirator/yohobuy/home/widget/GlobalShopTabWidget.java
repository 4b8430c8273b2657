/*
 * Builds the global-shop floor: a tab strip over one shared view pager whose pages are
 * GlobalGoodsListWidget instances, one per GlobalParam in the bound floor data. onDataBound only
 * sets the title; tabs and pages are built when the "globaCategoryList" string arrives on the
 * EventBus. A tab selection is rebroadcast as a map with "tabPos" that every list widget receives,
 * and maps with "Height" resize the pager. The static sharedViewPager is handed to each list
 * widget and set to null on recycle.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.ui.HomeFragment;
import com.prirator.yohobuy.widget.IndexViewPager;
import com.prirator.yohobuy.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import unnamed.GlobalParam;
import unnamed.GlobalParamFloor;

/**
 * 全球购
 */
public class GlobalShopTabWidget extends ABaseHomeWidgetView implements PagerSlidingTabStrip.PageChangeCallback {

    private int[] location = new int[2];
    private int tabScreenY;
    private List<GlobalParam> tabParams = new ArrayList<>();

    private TabPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private PullToRefreshScrollView scrollView;
    private LinearLayout container;
    /**
     * Page widgets and their key strings, both keyed by tab index. A changed key makes createPage
     * build a new widget for that index.
     */
    private SparseArray<GlobalGoodsListWidget> pageViews = new SparseArray<>();
    private SparseArray<String> pageKeys = new SparseArray<>();
    private StateOptions stateView;

    private GlobalParamFloor floorData;

    /**
     * Static, so a later instance's inflate replaces it for every reader of this field.
     */
    public static IndexViewPager sharedViewPager;

    public GlobalShopTabWidget(Context context, PullToRefreshScrollView scrollView, LinearLayout container) {
        super(context);
        this.scrollView = scrollView;
        this.container = container;
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        int height = YohoBuyApplicationLike.SCREEN_W / 2;
        int h = YohoBuyApplicationLike.SCREEN_W / 2;
        stateView = new StateOptions.Builder().setDisplayMode(StateOptions.DisplayMode.layoutInclude).build();
        View.inflate(getContext(), R.layout.v_global_tab, this);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        sharedViewPager = (IndexViewPager) findViewById(R.id.viewpager);
        tabStrip.setVisibility(View.GONE);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        floorData = (GlobalParamFloor) data;
        setHomeTitle(floorData.getTitle());
    }

    /**
     * Reads floorData, so it must run after onDataBound. Each call builds a new adapter from the
     * current list.
     */
    private void bindTabs() {
        tabStrip.setVisibility(View.VISIBLE);
        tabStrip.setmPageChangeListenerCallBack(this);
        List<GlobalParam> globalParams = floorData.getGlobalParamsList();
        tabParams = globalParams;
        List<View> views = new ArrayList<>();

        List<String> tabNames = new ArrayList<>();
        for (int i = 0; i < globalParams.size(); i++) {
            tabNames.add(globalParams.get(i).getTitle());
            views.add(createPage(globalParams.get(i), i));
        }
        pagerAdapter = new TabPagerAdapter();
        pagerAdapter.setTitles(tabNames);
        // The adapter is set before the views are added; addViews then notifies the pager of the
        // new count.
        sharedViewPager.setAdapter(pagerAdapter);
        pagerAdapter.addViews(views);
        tabStrip.setViewPager(sharedViewPager);
        // Tells other listeners that the strip's tabs changed.
        EventBus.getDefault().post("updateGlobalShopSlidingTab");
    }

    private GlobalGoodsListWidget createPage(final GlobalParam item, int index) {
        // Pages are cached by index, so binding again with the same category reuses an existing
        // list widget and does not reload or re-register it.
        String pageKey = item.getMsort() + "|" + item.getOrder() + "|" + item.getYh_channel();
        GlobalGoodsListWidget goodsListWidget = pageViews.get(index);
        if (goodsListWidget != null && !pageKey.equals(pageKeys.get(index))) {
            goodsListWidget.unregisterEventBus();
            goodsListWidget = null;
        }
        if (goodsListWidget == null) {
            // The three values fill the widget's channelCode, categoryId and sortKey parameters in
            // that order.
            goodsListWidget = new GlobalGoodsListWidget(getContext(), item.getMsort(), item.getOrder(), item.getYh_channel(), scrollView, sharedViewPager, index);
            pageViews.put(index, goodsListWidget);
            pageKeys.put(index, pageKey);
        }
        return goodsListWidget;
    }


    @Override
    public void onPageSelected(int position) {
        // Switches pages without animation.
        sharedViewPager.setCurrentItem(position, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Compares the strip's screen y with HomeFragment.topOffset and posts a show or hide message
     * for the sliding tab; tabScreenY is only updated when showing.
     */
    public void updateTabPosition() {
        tabStrip.getLocationOnScreen(location);
        int tabYLocation = location[1];
        if (tabYLocation < HomeFragment.topOffset) {
            tabScreenY = tabYLocation;
            EventBus.getDefault().post("showGlobalShopSlidingTab");
        } else {
            EventBus.getDefault().post("hideGlobalShopSlidingTab");
        }
    }

    /**
     * Posted to select a tab; the handler checks that tab on the strip and rebroadcasts the
     * position as a "tabPos" map.
     */
    public static class TabSelectEvent {
        public int position;

        public TabSelectEvent(int position) {
            this.position = position;
        }
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
        if (pageViews.size() > 0) {
            // get(i) looks up by key, and createPage stores widgets under tab indexes 0..n-1, so
            // each one is found.
            for (int i = 0; i < pageViews.size(); i++) {
                pageViews.get(i).unregisterEventBus();
            }
        }

    }

    public void onEventMainThread(Object event) {
        if (event instanceof GlobalShopTabWidget.TabSelectEvent) {
            GlobalShopTabWidget.TabSelectEvent change = (GlobalShopTabWidget.TabSelectEvent) event;
            tabStrip.setPagerChecked(change.position);
            Map<String, Object> params = new HashMap<>();
            params.put("tabPos", change.position);
            // The map reaches every list widget's handler and also this class's HashMap branch,
            // which leaves the pager alone because there is no "Height" key.
            EventBus.getDefault().post(params);
        } else if (event instanceof HomeFragment.TabPositionEvent) {
            HomeFragment.TabPositionEvent change = (HomeFragment.TabPositionEvent) event;
            tabStrip.smoothScrollTo(change.index, 0);
        } else if (event instanceof String) {
            if (event.equals("globaCategoryList")) {
                bindTabs();
            }
        } else if (event instanceof HashMap) {
            if (event instanceof HashMap) {
                HashMap<String, Object> params = (HashMap<String, Object>) event;
                int h = 0;
                // Height arrives as a string. For example, "1200" sets the pager to 1200 px, while
                // a missing or empty value keeps h at 0 and changes nothing.
                if (params.containsKey("Height")) {
                    if (!TextUtils.isEmpty((String) params.get("Height"))) {
                        h = Integer.parseInt((String) params.get("Height"));
                    }
                }
                if (params.containsKey("index")) {
                    if (!TextUtils.isEmpty((String) params.get("index"))) {
                        Integer.parseInt((String) params.get("index"));
                    }
                }
                if (h > 0) {
                    sharedViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h));
                }


            }
        }
    }

    @Override
    public void recycle() {
        locked = true;
        sharedViewPager = null;
    }

    /**
     * Serves a fixed list of page views. Each position indexes both views and titles, so titles
     * needs an entry for every view.
     */
    class TabPagerAdapter extends PagerAdapter {

        private List<View> views;
        private List<String> titles;

        public TabPagerAdapter() {
            views = new ArrayList<>();
            titles = new ArrayList<>();
        }

        public void setTitles(List<String> titles) {
            if (titles != null) {
                this.titles = titles;
                notifyDataSetChanged();
            }
        }

        public void addViews(List<View> views) {
            if (views != null) {
                // Views are appended, not replaced.
                this.views.addAll(views);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            int count = 0;
            count = views != null && views.size() > 0 ? views.size() : 0;
            return count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            title = titles.get(position);
            return title;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged.
            return POSITION_NONE;
        }
    }

}
