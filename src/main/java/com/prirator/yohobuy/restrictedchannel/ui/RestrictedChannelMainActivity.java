/*
 * Shows the restricted-purchase channel as a three-page pager (hot, upcoming, already), plus two
 * tabs that open the reminder and restriction-code screens instead of moving the pager. Tab clicks
 * and pager swipes both end in one of three selection methods, which restyle the tab icons and
 * labels through a shared StyleFactory, so both paths leave the tabs in the same state. The
 * upcoming tab's red dot comes from UpcomingMd5Event posts on EventBus. The posted MD5 is compared
 * with the one saved in shared preferences, and the new value is saved once the user views that
 * page. bindListeners and initData use the views that initViews looks up, so initViews must run
 * first.
 */
package com.prirator.yohobuy.restrictedchannel.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.widget.CategoryViewPager;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import unnamed.EventTracker;
import de.greenrobot.event.EventBus;
import unnamed.HttpStateTask;
import unnamed.LimitCodeIndicator;
import unnamed.StyleFactory;
import unnamed.StyleFactoryImpl;
import unnamed.UpcomingMd5Event;

public class RestrictedChannelMainActivity extends BaseActivity {
    private CategoryViewPager viewPager;
    private LinearLayout tabContainer;
    private RelativeLayout hotTab;
    private RelativeLayout upcomingTab;
    private RelativeLayout alreadyTab;
    private RelativeLayout remindTab;
    private RelativeLayout codeTab;
    private YohoBuyActionBar actionBar;
    private FragmentManager fragmentManager;
    private Fragment hotListFragment;
    private Fragment upcomingListFragment;
    private Fragment alreadyListFragment;
    private ImageView hotTabIcon;
    private ImageView upcomingTabIcon;
    private ImageView alreadyTabIcon;
    private TextView hotTabLabel;
    private TextView upcomingTabLabel;
    private TextView alreadyTabLabel;
    private ImageView hotDot;
    private ImageView upcomingDot;
    private ImageView alreadyDot;
    private ImageView remindDot;
    private ImageView codeDot;
    /**
     * Shared by the three selection methods and the event handler. Each tab uses a fixed style
     * kind everywhere: alternate check for hot, full for upcoming, check for already. A change to
     * one tab's style must be made in every method that touches it.
     */
    private StyleFactory styleFactory = new StyleFactoryImpl();
    private SharedPrefUtil prefUtil;
    private boolean firstLoad = true;
    private int pageMargin;

    /**
     * Latest MD5 from an UpcomingMd5Event. It stays null until the upcoming fragment posts one,
     * and while it is null, selecting the upcoming page saves nothing.
     */
    private String upcomingMd5;

    public RestrictedChannelMainActivity() {
        super(R.layout.activity_limit_channel_main);
    }

    @Override
    protected void initViews() {
        // Holds the saved upcoming MD5 and the boolean recording whether upcoming products exist.
        prefUtil = new SharedPrefUtil(this, "yoho_sharedpreferences");
        // Registers the activity so onEventMainThread receives posts, and onDestroy unregisters
        // it. Registering before initData creates the pager lets the activity catch the MD5 event
        // from the upcoming fragment's first load.
        EventBus.getDefault().register(this);
        actionBar = (YohoBuyActionBar) findView(R.id.home_actionbar);
        tabContainer = (LinearLayout) findView(R.id.ll_limit_channel_tab_wrap);
        hotTab = (RelativeLayout) findView(R.id.rl_limit_channel_tab_hot);
        upcomingTab = (RelativeLayout) findView(R.id.rl_limit_channel_tab_upcoming);
        alreadyTab = (RelativeLayout) findView(R.id.rl_limit_channel_tab_already);
        remindTab = (RelativeLayout) findView(R.id.rl_limit_channel_remind);
        codeTab = (RelativeLayout) findView(R.id.rl_limit_channel_code);
        viewPager = (CategoryViewPager) findView(R.id.vp_limit_channel_pager);
        fragmentManager = getSupportFragmentManager();
        // Each page fragment is created once here. The pager adapter returns these same instances
        // rather than building new ones.
        hotListFragment = new RestrictedChannelHotListFragment();
        upcomingListFragment = new RestrictedChannelUpcomingListFragment();
        alreadyListFragment = new RestrictedChannelAlreadyListFragment();
        hotTabIcon = (ImageView) findView(R.id.imgv_limit_channel_tab_hot_icon);
        upcomingTabIcon = (ImageView) findView(R.id.imgv_limit_channel_tab_upcoming_icon);
        alreadyTabIcon = (ImageView) findView(R.id.imgv_limit_channel_tab_already_icon);
        hotTabLabel = (TextView) findView(R.id.tv_limit_channel_tab_hot_label);
        upcomingTabLabel = (TextView) findView(R.id.tv_limit_channel_tab_upcoming_label);
        alreadyTabLabel = (TextView) findView(R.id.tv_limit_channel_tab_already_label);
        hotDot = (ImageView) findView(R.id.iv_limit_channel_tab_hot_red_dot);
        upcomingDot = (ImageView) findView(R.id.iv_limit_channel_tab_upcoming_red_dot);
        alreadyDot = (ImageView) findView(R.id.iv_limit_channel_tab_already_red_dot);
        remindDot = (ImageView) findView(R.id.iv_limit_channel_tab_remind_red_dot);
        codeDot = (ImageView) findView(R.id.iv_limit_channel_tab_code_red_dot);
    }

    @Override
    protected void bindListeners() {
        // Each tab click moves the pager and reports two tracking events. CAT_NUM is the
        // zero-based page index and TAB_ID is one-based, so the hot tab sends 0 and 1.
        hotTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
                EventTracker.reportEventWithParams(YohoBuyApplicationLike.getContext(), "YB_LP_TAB", "CAT_NUM", 0);
                EventTracker.reportEventWithParams(activityContext, "YB_LP_HOME_PAGE_L", "TAB_ID", 1);
                // onPageSelected also runs this when the page changes. Both calls set the same
                // state, so their order does not matter.
                onPageShown();
            }
        });

        upcomingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
                EventTracker.reportEventWithParams(YohoBuyApplicationLike.getContext(), "YB_LP_TAB", "CAT_NUM", 1);
                EventTracker.reportEventWithParams(activityContext, "YB_LP_HOME_PAGE_L", "TAB_ID", 2);
                initReceivers();
            }
        });

        alreadyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                viewPager.setCurrentItem(2);
                EventTracker.reportEventWithParams(YohoBuyApplicationLike.getContext(), "YB_LP_TAB", "CAT_NUM", 2);
                EventTracker.reportEventWithParams(activityContext, "YB_LP_HOME_PAGE_L", "TAB_ID", 3);
                selectAlreadyTab();
            }
        });

        // The reminder and code tabs leave the pager alone and open their own screens. For a
        // signed-out user, the target intent goes through gotoLogin instead.
        remindTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEvent(YohoBuyApplicationLike.getContext(), "YB_LP_ALERT");
                if (AppConfig.isLoggedIn()) {
                    Intent intent = new Intent(RestrictedChannelMainActivity.this, MyRemindActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(RestrictedChannelMainActivity.this, MyRemindActivity.class);
                    gotoLogin(intent, null);
                }
            }
        });

        codeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEvent(YohoBuyApplicationLike.getContext(), "YB_LP_CODE");
                // Hidden as soon as the tab is tapped, before the login check. It stays hidden
                // until loadRestrictionStatus runs again in a later initData.
                codeDot.setVisibility(View.GONE);
                if (AppConfig.isLoggedIn()) {
                    Intent intent = new Intent(RestrictedChannelMainActivity.this, MineRestrictionCodeActivity.class);
                    RestrictedChannelMainActivity.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(RestrictedChannelMainActivity.this, MineRestrictionCodeActivity.class);
                    gotoLogin(intent, null);
                }
            }
        });
    }

    /**
     * Marks the hot page as selected and the other two as not. Only the booleans differ between
     * the three selection methods.
     */
    private void onPageShown(){
        styleFactory.createAltCheckStyle().updateCheckState(hotTabIcon, hotTabLabel, true);
        styleFactory.createFullStyle().updateFullState(upcomingTabIcon, upcomingTabLabel, false);
        styleFactory.createCheckStyle().updateCheckState(alreadyTabIcon, alreadyTabLabel, false);
    }

    /**
     * Marks the upcoming page as selected. Saving upcomingMd5 here is what later stops the red dot
     * from reappearing for the same list; if no event has arrived yet, the stored value is kept.
     */
    private void initReceivers() {
        styleFactory.createAltCheckStyle().updateCheckState(hotTabIcon, hotTabLabel, false);
        styleFactory.createFullStyle().updateFullState(upcomingTabIcon, upcomingTabLabel, true);
        styleFactory.createCheckStyle().updateCheckState(alreadyTabIcon, alreadyTabLabel, false);
        styleFactory.createFullStyle().setIconVisible(upcomingDot, false);
        if (upcomingMd5 != null) {
            prefUtil.putStringAndCommit("rescricted_upcoming_md5", upcomingMd5);
        }
    }

    /**
     * Marks the already page as selected. Unlike initReceivers, it leaves the upcoming dot and the
     * saved MD5 as they are.
     */
    private void selectAlreadyTab() {
        styleFactory.createAltCheckStyle().updateCheckState(hotTabIcon, hotTabLabel, false);
        styleFactory.createFullStyle().updateFullState(upcomingTabIcon, upcomingTabLabel, false);
        styleFactory.createCheckStyle().updateCheckState(alreadyTabIcon, alreadyTabLabel, true);
    }

    /**
     * Stores the destination under "intentLogin" in the application-wide map, where it can be read
     * back after login. It then opens the login screen with a bottom slide-in animation.
     */
    private void gotoLogin(Intent intent, Intent registerIntent) {
        YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
        Intent loginIntent = new Intent(this, LoginAndRegisterActivity.class);
        startActivity(loginIntent);
        overridePendingTransition(R.anim.zm_in_from_buttom, R.anim.zm_out_to_buttom);
    }

    @Override
    protected void initData() {
        pageMargin = getResources().getDimensionPixelSize(R.dimen.default_item_div);
        setupViewPager();
        // Runs after the pager is set up. When the user is signed out, no request is made and the
        // code dot keeps its layout state.
        loadRestrictionStatus();
    }

    private void setupViewPager() {
        // A limit of 2 keeps all three pages alive from any position. The upcoming fragment
        // therefore loads and posts its MD5 event before the user opens that page, so the dot can
        // show early.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setGestureScrollble(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int postition) {
                // Positions follow the adapter's order: 0 hot, 1 upcoming, 2 already. Any other
                // position changes nothing.
                switch (postition) {
                    case 0:
                        onPageShown();
                        break;
                    case 1:
                        initReceivers();
                        break;
                    case 2:
                        selectAlreadyTab();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Set after the listener is added, so page changes from here on reach it.
        viewPager.setAdapter(new ChannelPagerAdapter(fragmentManager));
    }

    /**
     * EventBus delivers posts here on the main thread. The parameter is Object and filtered by
     * type, so other events are ignored. Example: saved MD5 "a" and posted "b" shows the dot and
     * sets the flag true. Selecting the upcoming page then saves "b", and the next event carrying
     * "b" hides the dot.
     */
    public void onEventMainThread(Object arg) {
        if (arg instanceof UpcomingMd5Event) {
            upcomingMd5 = ((UpcomingMd5Event) arg).getMd5();
            if (!TextUtils.equals(prefUtil.getString("rescricted_upcoming_md5", ""), upcomingMd5)) {
                styleFactory.createFullStyle().setIconVisible(upcomingDot, true);
                // Records the dot state in preferences as well as on screen.
                prefUtil.putBooleanAndCommit("rescricted_exist_upcoming_product", true);
            }else {
                styleFactory.createFullStyle().setIconVisible(upcomingDot, false);
                prefUtil.putBooleanAndCommit("rescricted_exist_upcoming_product", false);
            }
        }
    }

    /**
     * Asks the search API whether the restriction-code dot should show. The call runs through
     * onInBackground on a pool thread, and the result handlers update codeDot. A failed request
     * leaves the dot as it is.
     */
    private void loadRestrictionStatus() {
        if (AppConfig.isLoggedIn()) {
            HttpStateTask task = new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback() {
                // Untyped task callbacks forward to the typed handlers below.
                @Override
                public Object onInBackground(Object[] params) {
                    return fetchData(params);
                }

                @Override
                public void onResultFail(Object result) {
                    handleFail((ApiResult) result);
                }

                @Override
                public void onResultSuccess(Object result) {
                    handleSuccess((ApiResult) result);
                }

                public ApiResult fetchData(Object... params) {
                    return ApiServiceFactory.getSearchApi().getLimitCodeIndicator("aFP_LimitPurchaseHome");
                }

                public void handleSuccess(ApiResult result) {
                    // The cast assumes this API call returns a LimitCodeIndicator.
                    LimitCodeIndicator bean = (LimitCodeIndicator) result;
                    String dotShow = bean.getData();
                    // Any value other than "false", compared without case, shows the dot; a null
                    // value hides it.
                    if (dotShow == null || TextUtils.equals(dotShow.toLowerCase(), "false")) {
                        codeDot.setVisibility(View.GONE);
                    } else {
                        codeDot.setVisibility(View.VISIBLE);
                    }
                }

                public void handleFail(ApiResult result) {

                }
            }).build();
            task.executeOnPool();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no MD5 event reaches the activity while it is
        // being torn down. The action bar's own bus registration is released afterwards.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (actionBar != null) actionBar.unregisterBus();
    }

    /**
     * Serves the three prebuilt fragments by position. The count of 3 must match the cases in
     * getFragmentAt and onPageSelected.
     */
    class ChannelPagerAdapter extends FragmentPagerAdapter {

        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return getFragmentAt(i);
        }

        @Override
        public int getCount() {
            return 3;
        }

        private Fragment getFragmentAt(int position) {
            // Positions outside 0 to 2 return null. With a count of 3, the pager does not ask for
            // them.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = hotListFragment;
                    break;
                case 1:
                    fragment = upcomingListFragment;
                    break;
                case 2:
                    fragment = alreadyListFragment;
                    break;
            }

            return fragment;
        }

    }
}
