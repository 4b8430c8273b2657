/*
 * Hosts the category section as a tabbed pager with classification, brands and, outside global
 * mode, followed brands. The inner adapter creates each page, choosing an RNClassifyFragment or a
 * native fragment per tab from the RnSwitchConfig flags. It keeps the native classification
 * fragment in categoryFragment, so isChildLoading, refreshCurrentTab and gender-change events can
 * reach its current gender child. initComponents finds the views before setting up the pager and
 * binding listeners. The fragment subscribes to EventBus during pager setup and unsubscribes in
 * onDetach. Application-wide flags choose the tab shown on resume and whether the brand-list
 * analytics are sent.
 */
package com.prirator.yohobuy.main.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import com.prirator.globalshop.category.ui.GlobalCategorySubFrament;
import com.prirator.yohobuy.category.ui.RNClassifyFragment;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.brand.ui.BrandSubFragment;
import com.prirator.yohobuy.category.ui.CategoryBoyFragment;
import com.prirator.yohobuy.category.ui.CategoryGirlFragment;
import com.prirator.yohobuy.category.ui.CategoryKidsFragment;
import com.prirator.yohobuy.category.ui.CategoryLifeStyleFragment;
import com.prirator.yohobuy.category.ui.CategorySubFragment;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.widget.CategoryViewPager;
import com.prirator.yohobuy.widget.slidingtab.SlidingTabLayout;

import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import cn.cyretix.util.Logger;
import unnamed.RnSwitchConfig;

public class CategoryContainerFragment extends BaseFragment {

    /**
     * Indexed by pager position in getPageTitle. In global mode only the first two entries are
     * used, because the adapter reports two pages.
     */
    private int[] titleIds = new int[] { R.string.nav_female_title, R.string.category_brand, R.string.category_follow };
    private SlidingTabLayout tabLayout;
    private CategoryViewPager viewPager;
    public ImageView backButton;
    private RelativeLayout container;
    private boolean isFirstLoad = true;
    /**
     * Set only when position 0 is built as a native fragment. It stays null when that tab uses
     * RNClassifyFragment, and isChildLoading and refreshCurrentTab then do nothing.
     */
    private CategorySubFragment categoryFragment;
    private Callback2 listener;

    /**
     * When true, the back button finishes the activity, the pager has two pages, global fragments
     * are used, and clicks on the classification and brand tabs send no analytics.
     */
    public boolean isGlobal = false;

    public static Fragment newInstance() {
        return new CategoryContainerFragment();
    }

    public CategoryContainerFragment() {
        super(R.layout.category_container_layout);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        initViews();
        setupViewPager();
        bindListeners();
    }

    public void initViews() {
        container = (RelativeLayout) findView(R.id.category_container_layout);
        backButton = (ImageView) findView(R.id.back_btn);
        tabLayout = (SlidingTabLayout) findView(R.id.tabs);
        viewPager = (CategoryViewPager) findView(R.id.view_pager);
    }

    private void bindListeners() {
        tabLayout.setOnTabClickListener(new SlidingTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(SlidingTabLayout slidingTabLayout, int tabPosition) {
                switch (tabPosition) {
                case 0:
                    // Tab clicks only report analytics; the tab layout handles the page switch
                    // itself.
                    if (!isGlobal)
                        EventTracker.reportEvent(activity, "YB_CATEGORY_CLS_TAB");
                    break;
                case 1:
                    if (!isGlobal) {
                        EventTracker.reportEvent(activity, "YB_CATEGORY_BRAND_TAB");
                        // The flag is read once and removed, so the two brand-list reports below
                        // are sent at most once each time the flag is put in the map.
                        if (YohoBuyApplicationLike.mHashMap.containsKey("brand_sub_fragment")) {
                            boolean firstIntoBrand = (Boolean) YohoBuyApplicationLike.mHashMap.get("brand_sub_fragment");
                            YohoBuyApplicationLike.mHashMap.remove("brand_sub_fragment");
                            if (firstIntoBrand) {
                                // The reports are posted 100 ms and 200 ms after the click to a
                                // handler on the calling thread, so the channel report comes
                                // before the gender report.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventTracker.reportEventWithParams(activity, "YB_CATEGORY_BRAND_LIST_CH", new Object[] { "CAT_NUM", 1 });
                                    }
                                }, 100);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventTracker.reportEventWithParams(activity, "YB_CATEGORY_BRAND_LIST_SG", new Object[] { "CAT_NUM", 1, "GDER", 1 });
                                    }
                                }, 200);
                            }
                        }
                    }
                    break;
                case 2:
                    // into attention
                    EventTracker.reportEvent(activity, "YB_CATEGORY_ATT_TAB");

                    break;
                }
            }
        });
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Hides the soft keyboard on every page change. getCurrentFocus can return null,
                // and the catch ignores that and any other error.
                try {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Throwable t) {
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isGlobal) {
                    getActivity().finish();
                } else {
                    // Outside global mode the host is cast to NewTabMainContainerActivity, and its
                    // sliding menu is toggled only when present.
                    if (getActivity() != null && ((NewTabMainContainerActivity) getActivity()).slidingMenu != null) {
                        ((NewTabMainContainerActivity) getActivity()).slidingMenu.toggle();
                    }
                }
            }
        });
    }

    public void setupViewPager() {

        EventBus.getDefault().register(this);
        // A limit of 2 keeps all three pages alive, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new CategoryPagerAdapter(getChildFragmentManager()));

        tabLayout.setCustomTabView(R.layout.tab_text_ll_layout, R.id.attention_left);
        tabLayout.setViewPager(viewPager);
        // Colours the bar for the current gender; the same call runs again on each gender-change
        // event.
        UiUtil.setBarByGender(container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // goto_attention is a one-shot request from elsewhere in the app. A value of 0, 1 or 2
        // jumps to that tab without animation, then it is reset to -1 so later resumes keep the
        // user's tab.
        if (YohoBuyApplicationLike.goto_attention == 0) {
            viewPager.setCurrentItem(0, false);
        } else if (YohoBuyApplicationLike.goto_attention == 1) {
            viewPager.setCurrentItem(1, false);
        } else if (YohoBuyApplicationLike.goto_attention == 2) {
            viewPager.setCurrentItem(2, false);
        }
        YohoBuyApplicationLike.goto_attention = -1;
    }

    public int getCurrentTab() {
        return tabLayout.getCurrentItem();
    }

    public void setCurrentTab(int index) {
        // Skips the call when the tab is already selected.
        if (tabLayout.getCurrentItem() != index)
            tabLayout.setCurrentItem(index);
    }

    public boolean isChildLoading() {
        boolean isLoading = false;
        if (categoryFragment != null) {
            // genderIndex 0 is boys, 1 girls, 2 kids and anything else lifestyle. The matching
            // child's isLoading flag is returned, or false when categoryFragment is null.
            switch (categoryFragment.genderIndex) {
            case 0:
                isLoading = ((CategoryBoyFragment) categoryFragment.boyFragment).isLoading;
                break;
            case 1:
                isLoading = ((CategoryGirlFragment) categoryFragment.girlFragment).isLoading;
                break;
            case 2:
                isLoading = ((CategoryKidsFragment) categoryFragment.kidsFragment).isLoading;
                break;
            default:
                isLoading = ((CategoryLifeStyleFragment) categoryFragment.lifeStyleFragment).isLoading;
                break;
            }
        }
        return isLoading;
    }

    public void refreshCurrentTab() {
        if (categoryFragment != null) {
            // Uses the same genderIndex mapping as isChildLoading to reload only the visible
            // child.
            switch (categoryFragment.genderIndex) {
            case 0:
                ((CategoryBoyFragment) categoryFragment.boyFragment).refreshData();
                break;
            case 1:
                ((CategoryGirlFragment) categoryFragment.girlFragment).refreshData();
                break;
            case 2:
                ((CategoryKidsFragment) categoryFragment.kidsFragment).refreshData();
                break;
            default:
                ((CategoryLifeStyleFragment) categoryFragment.lifeStyleFragment).refreshData();
                break;
            }
        }
    }

    public void setListener(Callback2 listener) {
        this.listener = listener;
    }

    /**
     * Empty implementation handed to the native classification fragment through
     * setContainerListener.
     */
    Callback2 callback = new Callback2() {
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the register call in setupViewPager; the catch logs the error instead of
        // letting it escape onDetach.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable t) {
            Logger.error("CategoryContainerFragment", "onDestroyView error");
        }
    }

    public void onEventMainThread(String event) {
        try {
            // On a gender change the bar colour and classification data are refreshed. If
            // categoryFragment is null, the resulting exception is caught and logged.
            if (TextUtils.equals(event, "action_gender_change")) {
                UiUtil.setBarByGender(container);
                categoryFragment.initData();
            }
        } catch (Throwable t) {
            Logger.error("CategoryContainerFragment", "onEventMainThread error");
        }
    }

    class CategoryPagerAdapter extends FragmentPagerAdapter {

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public int getCount() {
            // With two pages in global mode, the followed-brands tab at position 2 is never
            // created.
            return isGlobal ? 2 : 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titleIds[position]);
        }

        private Fragment createFragment(int position) {
            Fragment fragment = null;
            switch (position) {
            case 0:
                // Each tab has its own switch flag, and the RN page receives its tab index as the
                // type argument, 0 here.
                if (RnSwitchConfig.rnPl) {
                    fragment = new RNClassifyFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "0");
                    fragment.setArguments(bundle);
                } else {
                    if (isGlobal) {
                        fragment = new GlobalCategorySubFrament();
                    } else {
                        fragment = new CategorySubFragment();
                    }
                    // Keeps a reference so this container can query and refresh the visible gender
                    // child.
                    categoryFragment = (CategorySubFragment) fragment;
                    if (categoryFragment != null) {
                        categoryFragment.setContainerListener(callback);
                    }
                }
                break;
            case 1:
                if (RnSwitchConfig.rnPp) {
                    fragment = new RNClassifyFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    fragment.setArguments(bundle);
                } else {
                    if (isGlobal) {
                        fragment = new GlobalBrandListFragment();
                    } else {
                        fragment = new BrandSubFragment();
                    }
                }
                break;
            case 2:
                // The followed-brands tab has no global variant; it is either an
                // RNClassifyFragment or an AttentionFragment.
                if (RnSwitchConfig.rnGz) {
                    fragment = new RNClassifyFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "2");
                    fragment.setArguments(bundle);
                } else {
                    fragment = new AttentionFragment();
                }
                break;
            // Positions outside 0 to 2 produce null.
            default:
                break;
            }
            return fragment;
        }
    }

    public interface Callback2 {
    }
}
