/*
 * Shows one of four brand-list child fragments (indices 0 to 3) under a row of four text tabs. It
 * keeps the tab colors, the visible child and the host activity's selectedTab in step.
 * initComponents runs initViews, then refreshGender, then bindClickListeners; refreshGender takes
 * the starting index from AppConfig's category. Both refreshGender and each tab click end in
 * updateTabs, which recolors the tabs and runs showBrandList to find or create the child, hide the
 * others, show it and commit one child-manager transaction. String messages from EventBus either
 * toggle the tab row or rerun refreshGender, and onDestroyView drops the EventBus registration.
 */
package com.prirator.yohobuy.brand.ui;

import com.prirator.R;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.AppConfig;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;

import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import cn.cyretix.util.Logger;

public class BrandSubFragment extends BaseFragment {
    private TextView boyTab, girlTab, kidsTab, lifeStyleTab;
    private FragmentManager childFragmentManager;
    private FragmentTransaction transaction;
    /**
     * Index of the tab in use, 0 to 3. The same number picks the colors in setTabTextColors and
     * the branch in showBrandList, where any value other than 0, 1 or 2 falls to the life-style
     * case.
     */
    public int selectedIndex;
    private LinearLayout tabContainer;

    /**
     * Set in showBrandList, either from the child manager by tag or newly created there. A field
     * stays null until its tab is first shown, and hideAllFragments skips null fields.
     */
    public Fragment boyFragment;
    public Fragment girlFragment;
    public Fragment kidsFragment;
    public Fragment lifeStyleFragment;

    public BrandSubFragment() {
        super(2130968935);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Views and the child manager must exist before refreshGender and bindClickListeners
        // dereference them, so initViews has to run first.
        initViews();
        refreshGender();
        bindClickListeners();
    }

    private void initViews() {
        // While registered, this fragment receives the strings posted on the default bus through
        // onEventMainThread below.
        if (getActivity() != null) {
            EventBus.getDefault().register(this);
        }
        boyTab = (TextView) findView(R.id.tv_boy);
        girlTab = (TextView) findView(R.id.tv_girl);
        kidsTab = (TextView) findView(R.id.tv_brand_kids);
        tabContainer = (LinearLayout) findView(R.id.ll_tab);
        lifeStyleTab = (TextView) findView(R.id.tv_brand_life_style);
        // The child manager hosts the four list fragments inside fl_content, separate from the
        // manager that holds this fragment.
        childFragmentManager = getChildFragmentManager();
        transaction = childFragmentManager.beginTransaction();
    }

    public void refreshGender() {
        try {
            selectedIndex = getGenderIndex();
            // The key is put before updateTabs, so even the first showBrandList call sees it. The
            // boy branch checks this key to choose between logging the stored flag and sending
            // tracking events.
            YohoBuyApplicationLike.mHashMap.put("brand_sub_fragment", true);
            updateTabs();
        } catch (Throwable e) {

        }
    }

    // Maps the current channel to a tab index; anything unknown falls back to the women's tab.
    private int getGenderIndex() {
        int index = 1;
        if (AppConfig.getCategory() == AppConfig.Category.MAN) {
            index = 0;
        } else if (AppConfig.getCategory() == AppConfig.Category.WOMAN) {
            index = 1;
        } else if (AppConfig.getCategory() == AppConfig.Category.KID) {
            index = 2;
        } else if (AppConfig.getCategory() == AppConfig.Category.LIFE_STYLE) {
            index = 3;
        }
        return index;
    }

    private void bindClickListeners() {
        try {
            boyTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the tab that is already selected does nothing, so no transaction,
                    // tracking event or back-stack entry is made. The other three tabs have the
                    // same guard.
                    if (selectedIndex != 0) {
                        selectedIndex = 0;
                        updateTabs();
                    }
                }
            });
            girlTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedIndex != 1) {
                        selectedIndex = 1;
                        updateTabs();
                    }
                }
            });
            kidsTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedIndex != 2) {
                        selectedIndex = 2;
                        updateTabs();
                    }
                }
            });
            lifeStyleTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedIndex != 3) {
                        selectedIndex = 3;
                        updateTabs();
                    }
                }
            });
        } catch (Throwable e) {

        }
    }

    private void updateTabs() {
        setTabTextColors(selectedIndex);
        showBrandList(selectedIndex);
    }

    /**
     * Only queues hide operations on the given transaction, and the caller commits it. Children
     * that were never created are null and are left untouched.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (boyFragment != null) {
            transaction.hide(boyFragment);
        }
        if (girlFragment != null) {
            transaction.hide(girlFragment);
        }
        if (kidsFragment != null) {
            transaction.hide(kidsFragment);
        }
        if (lifeStyleFragment != null) {
            transaction.hide(lifeStyleFragment);
        }
    }

    /**
     * EventBus calls this on the main thread for each String posted while this fragment is
     * registered. isShown is false when the row or any ancestor is hidden, so in that case a
     * toggle message makes the row VISIBLE.
     */
    public void onEventMainThread(String msg) {
        if (TextUtils.equals(msg, "show_or_hide_brand_tab")) {
            if (tabContainer.isShown()) {
                tabContainer.setVisibility(View.GONE);
            }
            else {
                tabContainer.setVisibility(View.VISIBLE);
            }
        }
        // A gender change rereads the category, so the selection follows AppConfig even if the
        // user had picked another tab.
        if (TextUtils.equals(msg, "action_gender_change")) {
            refreshGender();
        }
    }

    private void showBrandList(int index) {
        try {
            // A new transaction is begun on every call because a committed FragmentTransaction
            // cannot be reused.
            transaction = childFragmentManager.beginTransaction();
            // Bound to the calling thread's looper, so each delayed tracking report runs on that
            // thread 100 ms after it is posted.
            final Handler handler = new Handler();
            switch (index) {
                case 0:
                    // Once refreshGender has put the brand_sub_fragment key, this branch only logs
                    // the stored flag. The CH event with CAT_NUM 1 and the delayed SG event are
                    // sent only while the key is absent, whereas the other three branches always
                    // report.
                    if (YohoBuyApplicationLike.mHashMap.containsKey("brand_sub_fragment")) {

                        Logger.debug("dev","YB_CATEGORY_BRAND_LIST_CH2///" + ((Boolean) YohoBuyApplicationLike.mHashMap.get("brand_sub_fragment")).booleanValue());
                    }
                    else {
                        EventTracker.reportEventWithParams(taskCallback,"YB_CATEGORY_BRAND_LIST_CH",new Object[]{"CAT_NUM", 1});
                    }
                    // Looking up by tag first reuses a child the manager already holds instead of
                    // adding a second copy under the same tag.
                    boyFragment = childFragmentManager.findFragmentByTag("BrandBoyFragment");
                    if (boyFragment == null) {
                        boyFragment = new BrandBoyListFragment();
                        if (!YohoBuyApplicationLike.mHashMap.containsKey("brand_sub_fragment")) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventTracker.reportEventWithParams(taskCallback, "YB_CATEGORY_BRAND_LIST_SG", new Object[]{"CAT_NUM", 1, "GDER", 1});
                                }
                            }, 100);
                        }
                        transaction.add(R.id.fl_content, boyFragment, "BrandBoyFragment");
                    }
                    // Hide runs after add and before show, so a just-added child is hidden and
                    // then shown in the same transaction. It ends visible while every other child
                    // ends hidden. The activity's selectedTab is set to index plus one, and
                    // taskCallback must be a NewTabMainContainerActivity or the cast throws into
                    // the catch below.
                    hideAllFragments(transaction);
                    ((NewTabMainContainerActivity) taskCallback).selectedTab = 1;
                    transaction.show(boyFragment);
                    break;
                // Example: a girl-tab click sets selectedIndex 1. CAT_NUM 2 is reported at once,
                // the SG event with GDER 0 follows 100 ms later if the child is new, and
                // selectedTab becomes 2.
                case 1:
                    EventTracker.reportEventWithParams(taskCallback,"YB_CATEGORY_BRAND_LIST_CH",new Object[]{"CAT_NUM",2});
                    girlFragment = childFragmentManager.findFragmentByTag("BrandGirlFragment");
                    if (girlFragment == null) {
                        girlFragment = new BrandGirlListFragment();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventTracker.reportEventWithParams(taskCallback, "YB_CATEGORY_BRAND_LIST_SG", new Object[]{"CAT_NUM", 1, "GDER", 0});
                            }
                        }, 100);
                        transaction.add(R.id.fl_content, girlFragment, "BrandGirlFragment");
                    }
                    hideAllFragments(transaction);
                    ((NewTabMainContainerActivity) taskCallback).selectedTab = 2;
                    transaction.show(girlFragment);
                    break;
                // The kids branch uses the same steps with CAT_NUM 3, GDER 2 and selectedTab 3.
                case 2:
                    EventTracker.reportEventWithParams(taskCallback,"YB_CATEGORY_BRAND_LIST_CH",new Object[]{"CAT_NUM",3});
                    kidsFragment = childFragmentManager.findFragmentByTag("BrandKidsFragment");
                    if (kidsFragment == null) {
                        kidsFragment = new BrandKidsListFragment();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventTracker.reportEventWithParams(taskCallback, "YB_CATEGORY_BRAND_LIST_SG", new Object[]{"CAT_NUM", 1, "GDER", 2});
                            }
                        }, 100);
                        transaction.add(R.id.fl_content, kidsFragment, "BrandKidsFragment");
                    }
                    hideAllFragments(transaction);
                    ((NewTabMainContainerActivity) taskCallback).selectedTab = 3;
                    transaction.show(kidsFragment);
                    break;
                // Index 3 and any other out-of-range value both land here and show the life-style
                // list. This branch uses CAT_NUM 4, GDER 3 and selectedTab 4.
                default:
                    EventTracker.reportEventWithParams(taskCallback,"YB_CATEGORY_BRAND_LIST_CH",new Object[]{"CAT_NUM",4});
                    lifeStyleFragment = childFragmentManager.findFragmentByTag("BrandLifeStyleFragment");
                    if (lifeStyleFragment == null) {
                        lifeStyleFragment = new BrandLifeStyleListFragment();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventTracker.reportEventWithParams(taskCallback, "YB_CATEGORY_BRAND_LIST_SG", new Object[]{"CAT_NUM", 1, "GDER", 3});
                            }
                        }, 100);
                        transaction.add(R.id.fl_content, lifeStyleFragment, "BrandLifeStyleFragment");
                    }
                    hideAllFragments(transaction);
                    ((NewTabMainContainerActivity) taskCallback).selectedTab = 4;
                    transaction.show(lifeStyleFragment);
                    break;
            }
            // Each switch is recorded on the child back stack with no name. commit schedules the
            // transaction rather than running it at once.
            transaction.addToBackStack(null);
            transaction.commit();
        }
        catch (Throwable e) {
            Logger.error("BrandSubFragment", "showBrandList error");
        }
    }

    /**
     * Gives the selected tab one color resource and the other three a second one. As in
     * showBrandList's default branch, index 3 and any value beyond 2 highlight the life-style tab.
     */
    private void setTabTextColors(int tabIndex) {
        try {
            switch (tabIndex) {
                case 0:
                    boyTab.setTextColor(getResources().getColor(2131689714));
                    girlTab.setTextColor(getResources().getColor(2131689636));
                    kidsTab.setTextColor(getResources().getColor(2131689636));
                    lifeStyleTab.setTextColor(getResources().getColor(2131689636));
                    break;
                case 1:
                    boyTab.setTextColor(getResources().getColor(2131689636));
                    girlTab.setTextColor(getResources().getColor(2131689714));
                    kidsTab.setTextColor(getResources().getColor(2131689636));
                    lifeStyleTab.setTextColor(getResources().getColor(2131689636));
                    break;
                case 2:
                    boyTab.setTextColor(getResources().getColor(2131689636));
                    girlTab.setTextColor(getResources().getColor(2131689636));
                    kidsTab.setTextColor(getResources().getColor(2131689714));
                    lifeStyleTab.setTextColor(getResources().getColor(2131689636));
                    break;
                default:
                    boyTab.setTextColor(getResources().getColor(2131689636));
                    girlTab.setTextColor(getResources().getColor(2131689636));
                    kidsTab.setTextColor(getResources().getColor(2131689636));
                    lifeStyleTab.setTextColor(getResources().getColor(2131689714));
                    break;
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops onEventMainThread from touching the tab row after the view is
        // gone.
        EventBus.getDefault().unregister(this);
    }
}
