/*
 * Shows an outlet home screen as a row of tabs over a swipeable pager, with one category page per
 * tab. initData reads the launch parameters, then onPageShown runs a state-view HTTP task. The
 * task's callback fetches the sort list in the background and, on success, picks the tab whose URL
 * channel matches the launch channel before building the pager. setupTabs parses each category URL
 * into the values its fragment is configured with. Its listeners keep tab scrolling, analytics
 * events and countdown updating in step with the visible page, while selectedIndex and
 * fragmentList are shared by the callback, setupTabs and the adapter.
 */
package com.prirator.yohobuy.outlet.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.widget.MyViewPager;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.SortCategory;
import unnamed.SortListResponse;

public class OutLetHomeActivity extends BaseActivity {
    private YohoBuyActionBar actionBar;
    private TabLayout tabLayout;
    private MyViewPager viewPager;

    private String categoryId;
    private String contentCode;
    private String channel;
    private NormalStateView stateView;
    private StateOptions stateConfig;
    private CategoryPagerAdapter pagerAdapter;
    /**
     * Holds every fragment added through the adapter, in tab order, so a pager position maps
     * directly to its fragment for reloading and countdown switching.
     */
    private List<OutletCategoryFragment> fragmentList = new ArrayList<>();
    /**
     * Lets only the first scroll callback activate a page; after that, pages are activated through
     * onPageSelected.
     */
    private boolean firstScroll = true;

    public OutLetHomeActivity() {
        super(R.layout.activity_outlet_home);
    }

    @Override
    protected void initViews() {
        actionBar = (YohoBuyActionBar)findView(R.id.em_actionbar);
        tabLayout = (TabLayout) findView(R.id.bottom_tab_layout);
        viewPager = (MyViewPager) findView(R.id.my_view_pager);
        stateView = (NormalStateView) findView(R.id.empty_state_view);
        StateOptions.Builder builder = new StateOptions.Builder();
        builder.setFullscreen(true);
        // Built once with the fullscreen flag on and reused by every task that onPageShown
        // creates.
        stateConfig = builder.build();
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // The extras carry a string map under "params_map", and only its category, content
            // code and channel entries are kept. With no extras, all three stay null.
            HashMap<String, String> params = (HashMap<String, String>) bundle.get("params_map");
            categoryId = params.get("category_id");
            contentCode = params.get("content_code");
            channel = params.get("yh_channel");

        }
        // Runs even without extras; categoryId is then null, and the background step returns null
        // instead of calling the API.
        onPageShown();
    }

    public void onPageShown() {
        // A new task is built on each call, so onAgainTask can rerun the whole load simply by
        // calling this method.
        HttpStateTask task = new HttpStateTask.Builder(activityContext)
                .setOptions(stateConfig)
                .setStateView(stateView)
                .setListener(taskCallback).build();
        task.execute();
    }

    private AbstractTaskCallback<ApiResult> taskCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... objects) {
            if (null == categoryId) {
                return null;
            }
            return ApiServiceFactory.getSubjectApi().getSortList(categoryId, "aFP_OutLetHome");
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            SortListResponse response = (SortListResponse) result;
            List<SortCategory> categories = new ArrayList<>();
            // Missing or empty data leaves categories empty, so setupTabs builds a pager with no
            // pages.
            if (null != response && null != response.getData() && response.getData().size() > 0) {
                categories.addAll(response.getData());
                int size = response.getData().size();
                // Scans all categories, so when several URLs carry the launch channel the last
                // match wins; for example, matches at 1 and 3 give selectedIndex 3. With no match,
                // selectedIndex keeps its previous value, which is 0 on the first load.
                for(int i = 0; i < size; i++) {
                    String url = response.getData().get(i).getSort_url();
                    if (!FormatUtils.isBlank(url)) {
                        HashMap<String, String> urlParams = ActionIntentUtil.getInstance().parseParams(url);
                        if (urlParams.containsKey("yh_channel")) {
                            String tmp = urlParams.get("yh_channel");
                            // A blank channel on either side never selects a tab.
                            if (!FormatUtils.isBlank(tmp) && !FormatUtils.isBlank(channel)) {
                                if (channel.equals(tmp)) {
                                    selectedIndex = i;
                                }
                            }
                        }
                    }
                }
            }

            setupTabs(categories);
        }

        @Override
        public void onResultFail(ApiResult result) {
            showShortToast(result.getMessage());
        }

        @Override
        public void onResultExcepiton() {
            super.onResultExcepiton();
        }

        @Override
        public void onResultNoData(ApiResult result) {
            super.onResultNoData(result);
            showShortToast(result.getMessage());
        }

        @Override
        public void onAgainTask() {
            onPageShown();
        }

        @Override
        public void onInvalidNetWork() {
            showLongToastRes(R.string.mall_invalid_net);
        }
    };

    /**
     * Index of the tab shown first. The success callback writes it before calling setupTabs, and
     * addFragment hands it to each fragment.
     */
    private int selectedIndex;
    private void setupTabs(final List<SortCategory> categories){
        pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), activityContext);

        ActionIntentUtil actionUtil = ActionIntentUtil.getInstance();
        for(int i = 0; i < categories.size(); i++){
            SortCategory category = categories.get(i);
            // Defaults used when a category has no URL or its URL lacks a key; type falls back to
            // "0".
            String cc = "";
            String cate = "";
            String ch = "";
            String type = "0";
            if (!FormatUtils.isBlank(category.getSort_url())) {
                HashMap<String, String> map = actionUtil.parseParams(category.getSort_url());
                if (map.containsKey("content_code")) {
                    cc = map.get("content_code");
                }
                if (map.containsKey("category_id")) {
                    cate = map.get("category_id");
                }
                if (map.containsKey("yh_channel")) {
                    ch = map.get("yh_channel");
                }
                if (map.containsKey("type")) {
                    type = map.get("type");
                }
            }
            // Passing i as the position keeps each fragment's tab index equal to its index in
            // fragmentList.
            pagerAdapter.addFragment(new OutletCategoryFragment(), category.getSort_name(), cc,cate, ch, i, type, category.getId());
        }

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Comes after setAdapter so the pages already exist when the initial one is selected.
        viewPager.setCurrentItem(selectedIndex);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                // The tab position indexes the same categories list the tabs were built from, so
                // the reported id belongs to the tapped tab.
                EventTracker.reportEventWithParams(activityContext, "YB_OUTLET_TAB_C", "TAB_ID", categories.get(index).getId());
                EventTracker.reportEventWithParams(activityContext, "YB_OUTLET_HOME_PAGE_L", "TAB_ID", categories.get(index).getId());
                viewPager.setCurrentItem(index);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Makes the tab indicator follow the drag; for example, position 2 with offset 0.5
                // places it halfway between tabs 2 and 3.
                tabLayout.setScrollPosition(position, positionOffset, true);
                // The first scroll event marks the initially shown page as active
                if (firstScroll) {
                    firstScroll = false;
                    selectFragment(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The newly shown page reloads first if needed, and then its countdown is switched
                // on.
                fragmentList.get(position).reloadIfNeeded();
                selectFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void selectFragment(int position) {
        // Afterwards exactly one fragment, the one at position, has countdown updating on, and all
        // the others have it off.
        for (int i = 0; i < fragmentList.size(); i++) {
            if (position == i) {
                fragmentList.get(i).setCountdownUpdating(true);
            } else {
                fragmentList.get(i).setCountdownUpdating(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // actionBar is only set once initViews has run, hence the null check before unregistering.
        if (null != actionBar) {
            actionBar.unregisterBus();
        }

    }

    /**
     * Serves pages from a list that addFragment fills before the adapter is attached, and getItem
     * returns those same instances rather than creating new ones.
     */
    class CategoryPagerAdapter extends FragmentPagerAdapter {
        private Context context;

        List<Fragment> fragments = new ArrayList<>();
        private List<CharSequence> titles = new ArrayList<>();

        public CategoryPagerAdapter( FragmentManager fm, Context context) {

            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(OutletCategoryFragment fragment, CharSequence title,String contentCode, String categoryId, String channel, int position, String type, String tabId) {
            // Each fragment receives selectedIndex at configure time, so it must already hold its
            // final value when setupTabs runs.
            fragment.configure(title.toString(), contentCode, categoryId, channel, position, type, tabId, selectedIndex);
            fragments.add(fragment);
            fragmentList.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            SpannableString spannableString = new SpannableString(String.valueOf(titles.get(position)+"  "));
            // The tab label is the stored title exactly as it was added.
            return titles.get(position);
        }

    }

}
