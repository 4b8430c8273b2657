/*
 * Hosts the category screen as a pager of tabs: category, brand list, and (only when embedded)
 * attention. initComponents runs findViews, setupViewPager and setListeners in that order, because
 * the adapter and listeners need the views. The standalone flag decides the tab count, whether tab
 * clicks are tracked, and whether back finishes the activity or closes the main container's
 * sliding menu. setupViewPager registers with EventBus and onDestroyView or onDetach unregisters,
 * so that gender-change events can restyle the bar while the view exists. onResume reads a
 * one-shot global page request and then clears it.
 */
package com.prirator.globalshop.home.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.globalshop.category.ui.GlobalBrandListFragment;
import com.prirator.globalshop.category.ui.GlobalCategorySubFragment;
import com.prirator.globalshop.category.ui.GlobalCategorySubFrament;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.main.ui.AttentionFragment;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.widget.CategoryViewPager;
import com.prirator.yohobuy.widget.slidingtab.SlidingTabLayout;

import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import cn.cyretix.util.Logger;

public class GlobalBaseCategoryContainerFragment extends BaseFragment {
    private RelativeLayout contentLayout;
    public ImageView backButton;
    private SlidingTabLayout tabLayout;
    private CategoryViewPager viewPager;
    private GlobalCategorySubFragment categoryFragment;
    /**
     * Page titles by position; in standalone mode only the first two are read, because getCount
     * returns 2.
     */
    private int[] titleResIds = {
            R.string.category_tab_sort,
            R.string.category_tab_brand,
            R.string.category_tab_att
    };

    private boolean visible = true;

    public interface CategoryListener {
    }

    // true when shown in its own activity instead of the main tab container
    public boolean standalone = false;


    /**
     * Passed to the category page as its container callback; the interface declares no methods.
     */
    CategoryListener categoryListener = new CategoryListener() {
    };

    public GlobalBaseCategoryContainerFragment() {
        super(R.layout.category_fragment);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        findViews();
        setupViewPager();
        setListeners();
    }

    public void findViews() {
        contentLayout = (RelativeLayout) findView(R.id.rl_category_content);
        backButton = (ImageView) findView(R.id.category_back_button);
        tabLayout = (SlidingTabLayout) findView(R.id.category_tab);
        viewPager = (CategoryViewPager) findView(R.id.category_view_pager);
    }

    private void setListeners() {
        tabLayout.setOnTabClickListener(new SlidingTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(SlidingTabLayout tabLayout, int index) {
                switch (index) {
                    case 0:
                        // Tabs 0 and 1 report only when embedded in the main container, while tab
                        // 2 reports whenever it exists, which is only in that case.
                        if (!standalone) {
                            EventTracker.reportEvent(activity, "YB_CATEGORY_CLS_TAB");
                        }
                        break;
                    case 1:
                        if (!standalone) {
                            EventTracker.reportEvent(activity, "YB_CATEGORY_BRAND_TAB");
                        }
                        break;
                    case 2:
                        EventTracker.reportEvent(activity, "YB_CATEGORY_ATT_TAB");
                        break;
                    default:
                        break;
                }
            }
        });
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Hides the keyboard on every page change. When nothing has focus, getCurrentFocus
                // returns null and the resulting exception is swallowed here.
                try {
                    ((InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(activity.getCurrentFocus()
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Throwable e) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (standalone) {
                    getActivity().finish();
                    return;
                }
                // When embedded, the host is assumed to be NewTabMainContainerActivity, and back
                // closes its sliding menu instead of leaving.
                if (getActivity() != null && ((NewTabMainContainerActivity) getActivity()).slidingMenu != null) {
                    ((NewTabMainContainerActivity) getActivity()).slidingMenu.onMenuClose();
                }
            }
        });
    }

    public void setupViewPager() {
        // The registration is undone in onDestroyView, so a recreated view can register again.
        EventBus.getDefault().register(this);
        // A limit of 2 with at most three pages keeps every page alive, so switching tabs never
        // rebuilds a fragment.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new ContainerPagerAdapter(getChildFragmentManager()));
        tabLayout.setTabStyle(R.layout.tabview_indicator_product_detail,
                R.id.global_tab_title);
        tabLayout.setViewPager(viewPager);
        UiUtil.setBarByGender(contentLayout);
    }

    class ContainerPagerAdapter extends FragmentPagerAdapter {
        public ContainerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public int getCount() {
            return standalone ? 2 : 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titleResIds[position]);
        }

        private Fragment createFragment(int index) {
            BaseFragment fragment = null;
            switch (index) {
                case 0:
                    fragment = new GlobalCategorySubFrament();
                    // The category page is kept so that gender-change events can reach it. It
                    // stays null until this page is first created, and the catch in
                    // onEventMainThread covers that case.
                    categoryFragment = (GlobalCategorySubFragment) fragment;
                    if (categoryFragment != null) {
                        categoryFragment.setContainerCallback(categoryListener);
                    }
                    break;
                case 1:
                    fragment = new GlobalBrandListFragment();
                    break;
                case 2:
                    fragment = new AttentionFragment();
                    break;
                default:
                    break;
            }
            return fragment;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Values 0, 1 and 2 jump to that page without animation; any other value keeps the current
        // page. Resetting to -1 makes the request apply to one resume only.
        if (YohoBuyApplicationLike.goto_attention == 0) {
            viewPager.setCurrentItem(0, false);
        } else if(YohoBuyApplicationLike.goto_attention == 1) {
            viewPager.setCurrentItem(1, false);
        } else if(YohoBuyApplicationLike.goto_attention ==2) {
            viewPager.setCurrentItem(2, false);
        }
        YohoBuyApplicationLike.goto_attention = -1;
    }

    public void selectTab(int index) {
        // Skips the call when the tab is already selected, so no extra page change or keyboard
        // hiding is triggered.
        if (tabLayout.getCurrentItem() != index) {
            tabLayout.setCurrentItem(index);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The registration is undone here and again in onDetach. The catch keeps a repeated or
            // failed unregister from crashing teardown.
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
            Logger.logError("CategoryContainerFragment", "onDestroyView error");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
            Logger.logError("CategoryContainerFragment", "onDestroyView error");
        }
    }

    public void onEventMainThread(String action) {
        try {
            // Only "action_gender_change" is handled: it recolors the bar and has the category
            // page reload for the new gender. Other string events on the bus are ignored.
            if (TextUtils.equals(action, "action_gender_change")) {
                UiUtil.setBarByGender(contentLayout);
                categoryFragment.initGender();
            }
        } catch (Throwable e) {
            Logger.logError("CategoryContainerFragment", "onEventMainThread error");
        }
    }
}
