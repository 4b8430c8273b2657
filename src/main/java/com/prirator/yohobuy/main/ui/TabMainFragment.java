/*
 * Hosts the five bottom tabs of the main screen as child fragments, each made on its first
 * selection and afterwards only hidden and shown. selectTab is the single path that switches tabs:
 * clicks, the launch or new intent, the back key, EventBus events and onResume all go through it,
 * and it keeps currentTab, the radio group and the icons in step. A tab's number indexes
 * TAB_FRAGMENTS, TAB_BUTTON_IDS and tabFragments and matches the TAB_ constants, so these must
 * stay in the same order. The home page is built for a channel, and a channel change swaps it for
 * a new page.
 */
package com.prirator.yohobuy.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.react.ui.RNHomeFragment;
import com.prirator.react.ui.RNMineFragment;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartFragment;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.IconSwitcherUtil;
import com.prirator.yohobuy.utils.Utils;

import de.greenrobot.event.EventBus;
import unnamed.RnSwitchConfig;

/**
 * 主界面底部五个 tab: 首页、分类、逛、购物车、我的. 每个 tab 的页面在第一次选中时创建, 之后只做
 * show/hide. 其他页面通过 intent 的 "to_mine"、"to_guang"、"to_attention" 指定要打开的 tab.
 */
public class TabMainFragment extends Fragment {

    private static final String TAG = "TabMainFragment";

    public static final int TAB_HOME = 0;
    public static final int TAB_CATEGORY = 1;
    public static final int TAB_GUANG = 2;
    public static final int TAB_CART = 3;
    public static final int TAB_MINE = 4;

    /** 启动页拿到落地页地址后置位: 回到主界面时先回首页 */
    public static boolean landingPagePending = false;

    /** 各 tab 的页面类, 下标即 tab 序号 */
    private static final String[] TAB_FRAGMENTS = {
            "com.prirator.yohobuy.home.ui.HomeFragment",
            "com.prirator.yohobuy.main.ui.CategoryContainerFragment",
            "com.prirator.yohobuy.stroll.ui.StrollMainFragment",
            "com.prirator.yohobuy.shoppingcart.ui.ShoppingcartFragment",
            "com.prirator.yohobuy.main.ui.MineFragment"};

    /**
     * Same order as TAB_FRAGMENTS; selectTab indexes both with one tab number.
     */
    private static final int[] TAB_BUTTON_IDS = {
            R.id.tab_main_home, R.id.tab_main_category, R.id.tab_main_guang,
            R.id.tab_main_cart, R.id.tab_main_mine};

    private View rootView;
    private RadioGroup tabGroup;
    private RadioButton[] tabButtons = new RadioButton[TAB_BUTTON_IDS.length];
    private Fragment[] tabFragments = new Fragment[TAB_FRAGMENTS.length];
    private SlidingMenu slidingMenu;
    /**
     * -1 until the first selectTab; selectTab and currentFragment treat it as no tab shown.
     */
    private int currentTab = -1;
    /**
     * An intent that handleNewIntent received before the view existed; onActivityCreated reads it
     * in place of the activity's intent.
     */
    private Intent pendingIntent;
    /** 首页页面的频道 (频道换过之后) 与其页面名 */
    private String homeChannel;
    /**
     * Key of the home page that is currently added, for example "GirlHomeFragment";
     * showChannelHome compares against it to skip a swap to the same page.
     */
    private String homeKey;

    public void setSlidingMenu(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once and kept across onCreateView calls, so the tab pages and
        // click listeners already set up survive.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tab_main, container, false);
            tabGroup = (RadioGroup) rootView.findViewById(R.id.tab_main_group);
            for (int i = 0; i < TAB_BUTTON_IDS.length; i++) {
                tabButtons[i] = (RadioButton) rootView.findViewById(TAB_BUTTON_IDS[i]);
                final int index = i;
                tabButtons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTab(index);
                    }
                });
            }
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A kept view may still sit in its old container, and Android refuses to add a view that
        // already has a parent, so it is detached first.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView, so each view lifetime registers only once.
        EventBus.getDefault().register(this);
        Intent intent = pendingIntent != null ? pendingIntent : getActivity().getIntent();
        pendingIntent = null;
        // On a rebuilt view the tab already shown is the fallback; on first start it is home. An
        // intent carrying "to_mine" gives TAB_MINE whatever the fallback is.
        selectTab(tabFromIntent(intent, currentTab < 0 ? TAB_HOME : currentTab));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is static and outlives this fragment, so it is cleared here to act on it only
        // once.
        if (landingPagePending) {
            landingPagePending = false;
            selectTab(TAB_HOME);
        } else if (currentTab == TAB_CART) {
            // back on the cart tab (its checkout and payment screens closed after an order): the cart loads again
            EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("init"));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 图标开关更新后重新设置 tab 图标; 频道换了 ("action_gender_change", 侧边菜单等) 首页换成该频道的页面;
     * "action_return_home" (GoHomeAction 等) 回到首页
     */
    public void onEventMainThread(Object event) {
        if ("icon_switcher_update".equals(event)) {
            updateTabIcons();
        } else if ("action_gender_change".equals(event)) {
            updateTabIcons();
            showChannelHome(Utils.getChannelCode());
        } else if ("action_return_home".equals(event)) {
            selectTab(TAB_HOME);
        }
    }

    /** 当前选中的 tab 序号 */
    public int getTabState() {
        return currentTab;
    }

    public void handleNewIntent(Intent intent) {
        if (rootView == null) {
            pendingIntent = intent;
            return;
        }
        // A new intent without a tab extra goes home, unlike onActivityCreated, which keeps the
        // current tab.
        selectTab(tabFromIntent(intent, TAB_HOME));
    }

    /** 返回键: 不在首页时先回首页, 在首页时交给 Activity 默认处理 */
    public void handleBackPressed() {
        // Any tab other than home first returns to home; only a back press on home reaches the
        // activity.
        if (currentTab != TAB_HOME) {
            selectTab(TAB_HOME);
        } else if (getActivity() instanceof NewTabMainContainerActivity) {
            ((NewTabMainContainerActivity) getActivity()).invokeDefaultOnBackPressed();
        }
    }

    public void onMenuOpened() {
        Fragment current = currentFragment();
        if (current instanceof MenuStatusListener) {
            ((MenuStatusListener) current).onMenuOpen();
        }
    }

    public void onMenuClosed() {
        Fragment current = currentFragment();
        if (current instanceof MenuStatusListener) {
            ((MenuStatusListener) current).onMenuClose();
        }
        // A page may implement both interfaces, and it then gets both calls.
        if (current instanceof DismissShadow) {
            ((DismissShadow) current).disMissShadow();
        }
    }

    private Fragment currentFragment() {
        // Also null when the current tab's page could not be made.
        return currentTab >= 0 ? tabFragments[currentTab] : null;
    }

    /**
     * "to_mine" opens 我的, "to_guang" 逛 (the value is the guang channel, kept in goto_guang),
     * "to_attention" 分类 (the value picks its sub-tab, kept in goto_attention); else fallback.
     */
    private int tabFromIntent(Intent intent, int fallback) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras == null) {
            return fallback;
        }
        // The keys are checked in this order, so an intent with several of them opens the first
        // match.
        if (extras.containsKey("to_mine")) {
            // Each extra is removed once read, so when the same intent is read again, as the
            // activity's intent after the view is rebuilt, it does not switch tabs a second time.
            intent.removeExtra("to_mine");
            return TAB_MINE;
        }
        if (extras.containsKey("to_guang")) {
            YohoBuyApplicationLike.goto_guang = extras.getInt("to_guang", -1);
            intent.removeExtra("to_guang");
            return TAB_GUANG;
        }
        if (extras.containsKey("to_attention")) {
            YohoBuyApplicationLike.goto_attention = extras.getInt("to_attention", 0);
            intent.removeExtra("to_attention");
            return TAB_CATEGORY;
        }
        return fallback;
    }

    private void selectTab(int index) {
        // Out-of-range numbers and calls made while the fragment is not added are ignored, since
        // the child fragment manager is used below.
        if (index < 0 || index >= TAB_FRAGMENTS.length || !isAdded()) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Only a different, existing page is hidden; selecting the current tab again leaves it
        // shown.
        if (currentTab >= 0 && currentTab != index && tabFragments[currentTab] != null) {
            transaction.hide(tabFragments[currentTab]);
        }
        if (tabFragments[index] == null) {
            tabFragments[index] = createTabFragment(index);
            if (tabFragments[index] != null) {
                // The tag is the page's class name, the same string used to build it.
                transaction.add(R.id.tab_main_content, tabFragments[index], TAB_FRAGMENTS[index]);
            }
        }
        if (tabFragments[index] != null) {
            transaction.show(tabFragments[index]);
        }
        // Allowing state loss lets a switch from an event or a new intent go through after the
        // activity has saved its state; such a switch may not survive a restore.
        transaction.commitAllowingStateLoss();
        if (index == TAB_CART) {
            // the cart page loads again each time it is opened (a page made just now loads in its onInit)
            EventBus.getDefault().post(new ShoppingcartFragment.CartEvent("init"));
        }
        // Set even when the page could not be made, so the tab shows as selected over an empty
        // content area.
        currentTab = index;
        // Needed for switches that do not come from a tap, so the radio group follows currentTab.
        tabGroup.check(TAB_BUTTON_IDS[index]);
        // Runs after currentTab is set, because the icons are chosen from it.
        updateTabIcons();
    }

    /** 首页已建好且不是 channel 频道的页面时, 换成 channel 的页面 (首页选中时立即显示) */
    private void showChannelHome(String channel) {
        Fragment home = tabFragments[TAB_HOME];
        // Channel "2" gives "GirlHomeFragment"; if that is already homeKey, nothing changes.
        if (home == null || !isAdded() || TextUtils.equals(homeTabKey(channel), homeKey)) {
            return;
        }
        // commitNow removes the old page at once, before selectTab may add a new one under the
        // same tag.
        getChildFragmentManager().beginTransaction().remove(home).commitNowAllowingStateLoss();
        tabFragments[TAB_HOME] = null;
        // createTabFragment reads homeChannel first, so the next home page is built for this
        // channel even when home is not selected now.
        homeChannel = channel;
        if (currentTab == TAB_HOME) {
            // Cleared so that selectTab switches from no tab and shows the newly made home page.
            currentTab = -1;
            selectTab(TAB_HOME);
        }
    }

    /**
     * 首页的页面按上次选择的频道打开 (频道换过之后按换到的频道); 远程开关 rn_home / rn_mine 打开时, 首页和我的显示启动页预载的
     * React Native 页面 (ReactViewHub)
     */
    private Fragment createTabFragment(int index) {
        Bundle args = null;
        if (index == TAB_HOME) {
            // Without a saved choice the channel is "1", which homeTabKey maps to
            // "BoyHomeFragment".
            String channel = homeChannel != null ? homeChannel : SharedPrefUtil.getInstance(YohoBuyApplicationLike.getContext(), "share_home_lastgender").getString("home_channel_id", "1");
            // homeKey is set before the React Native branch, so showChannelHome compares keys for
            // either kind of page.
            homeKey = homeTabKey(channel);
            if (RnSwitchConfig.rnHome) {
                return RNHomeFragment.newInstance(homeKey, false);
            }
            args = new Bundle();
            args.putString("HomeFragment", homeKey);
        } else if (index == TAB_MINE && RnSwitchConfig.rnMine) {
            return new RNMineFragment();
        }
        try {
            // Only the home tab gets arguments; the other tabs are built with null.
            return Fragment.instantiate(getActivity(), TAB_FRAGMENTS[index], args);
        } catch (Exception e) {
            // A tab page that is not part of this build leaves its tab empty.
            Log.e(TAG, "tab " + index + ": " + e);
            return null;
        }
    }

    private static String homeTabKey(String channel) {
        // Any channel other than "2", "3" or "4", null included, gives the boy home page.
        if (TextUtils.equals("2", channel)) {
            return "GirlHomeFragment";
        } else if (TextUtils.equals("3", channel)) {
            return "KidsHomeFragment";
        } else if (TextUtils.equals("4", channel)) {
            return "LifeStyleHomeFragment";
        }
        return "BoyHomeFragment";
    }

    private void updateTabIcons() {
        // Returns until onCreateView has found the buttons.
        if (tabButtons[0] == null) {
            return;
        }
        IconSwitcherUtil.setHomeTabIcon(tabButtons[TAB_HOME], currentTab == TAB_HOME);
        IconSwitcherUtil.setCategoryTabIcon(tabButtons[TAB_CATEGORY], currentTab == TAB_CATEGORY);
        IconSwitcherUtil.setGuangTabIcon(tabButtons[TAB_GUANG], currentTab == TAB_GUANG);
        IconSwitcherUtil.setShoppingCartTabIcon(tabButtons[TAB_CART], currentTab == TAB_CART);
        IconSwitcherUtil.setProfileTabIcon(tabButtons[TAB_MINE], currentTab == TAB_MINE);
    }
}
