/*
 * Hosts three channels, stroll, community and show, as child fragments stacked in one container
 * and switched with hide/show transactions. A SlidingTabLayout bound to a ViewPager of empty pages
 * draws the tab strip and reports taps. On each resume, handleIntent reads an optional tab index
 * from the host activity's "banner_map" extra, and refreshCurrentChannel shows the matching
 * channel. currentTab sets the header publish button's icon and what openChannelAction does when
 * it is tapped. The fragment registers with EventBus in its constructor and unregisters in
 * onDestroy; onEventMainThread handles message counts, gender changes, publish state, navigation
 * links and share requests.
 */
package com.prirator.yohobuy.stroll.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.app.community.home.ui.CommunityHomeFragment;
import com.prirator.app.community.release.ReleaseActivity;
import com.prirator.app.community.release.ReleaseProgressFloatService;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.MessageCountResponse;
import com.prirator.yohobuy.shareorder.ui.ShareOrderEvaluateListActivity;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.CategoryViewPager;
import com.prirator.yohobuy.widget.slidingtab.SlidingTabLayout;

import java.util.HashMap;

import unnamed.EventTracker;
import unnamed.CommunityController;
import unnamed.ActionIntentUtil;
import de.greenrobot.event.EventBus;
import unnamed.ForbiddenStatus;
import unnamed.LinkUrl;
import cn.cyretix.util.Logger;
import unnamed.ProductInfo;
import unnamed.ShareEntity;
import com.prirator.app.community.model.ShareInfo;
import unnamed.UnknownActionEvent;
import unnamed.UrlEvent;
import unnamed.H5Event;

/**
 * 逛频道
 */
public class StrollMainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set when the favorites button is tapped with no logged-in user; onResume opens
     * StrollSaveActivity once a user exists and clears the flag either way, so favorites open only
     * after a login started from here.
     */
    private boolean isLoginPending = false; // 是否稍后执行登录
    /**
     * Last intent passed to handleIntent; it is only stored here.
     */
    private Intent intent;

    private StrollFragment strollFragment;
    /** 社区频道 */
    private CommunityHomeFragment communityFragment;
    private ShowFragment showFragment;

    private View headerView;
    private TextView newContentText;

    /**
     * Updated from ReleaseProgressFloatService.SendPostsStatus events; updatePublishButton applies
     * it only while the community tab (1) is current.
     */
    private boolean publishEnabled = true; // 社区发帖能否点击
    private ImageView leftButton, publishButton;
    private View tipPanel;

    private Animation showAnimation;
    private Animation hideAnimation;


    /**
     * Set true at the end of onResume and not reset in this class; MessageCountResponse events
     * that arrive before then are ignored.
     */
    private boolean isResumed = false;

    /**
     * Tab requested by the intent or by events; refreshCurrentChannel maps 0 to stroll, 1 to
     * community and any other value to show.
     */
    private int tabIndex = 0;

    private StateOptions loadingConfig;// 加载状态的配置
    private boolean isSharing = false;

    /**
     * Channel actually shown: 0 stroll, 1 community, 2 show, set by the matching show*Channel
     * method.
     */
    private int currentTab = 0;

    /**
     * One row per tab position, each holding the normal and the active icon, passed to tabLayout
     * in setupTabs.
     */
    private int[][] tabIcons = {
            {R.drawable.channel_tab3, R.drawable.channel_tab3_active},
            {R.drawable.channel_tab1, R.drawable.channel_tab1_active},
            {R.drawable.channel_tab2, R.drawable.channel_tab2_active}
    };

    private int[] tabFlagIcons = {R.drawable.channel_tab_flag3,
            R.drawable.channel_tab_flag,
            R.drawable.channel_tab_flag_2};

    private boolean isEditing = false;

    private SharedPrefUtil prefs;
    /**
     * True when publishing was triggered by a "publish_tips" event, so openChannelAction skips the
     * YB_COMMUNITY_EDIT_C report; the publish click handler clears it after each run.
     */
    private boolean publishTipShown;
    private View publishTipView;

    /**
     * 关闭部分活动入口
     */
    private boolean eventsEnabled = true;
    @Override
    protected void initComponents() {
        super.initComponents();
        Logger.debug("hjy", "StrollMainFragment initComponents");
        loadingConfig = new StateOptions.Builder().setTipsTextRes(R.string.strolling_error).setBtnTextRes(R.string.strolling_retest).setShowButton(true).build();
        strollFragment = new StrollFragment();
        showFragment = new ShowFragment();
        communityFragment = new CommunityHomeFragment();
        // Views must be found before bindListeners and setupTabs run, because both dereference the
        // found views and tab widgets.
        bindViews();
        bindListeners();
        setupTabs();
    }

    /**
     * A "banner_map" extra whose "index" entry parses to an int selects the tab, e.g. "2" gives
     * tabIndex 2 and the show channel. A missing map or key, a failed cast or a non-numeric value
     * falls back to currentTab so the visible channel stays. A null intent leaves tabIndex
     * unchanged.
     */
    private void handleIntent(Intent intent) {
        this.intent = intent;

        if(intent != null){
            Bundle extras = intent.getExtras();
            if(extras != null){
                try
                {
                    HashMap<String,String> map = (HashMap<String,String>)extras.getSerializable("banner_map");
                    if(map!=null&&map.containsKey("index")){
                        tabIndex = Integer.parseInt(map.get("index"));
                    }else{
                        tabIndex = currentTab;
                    }
                }catch (Exception ex){
                    Logger.debug("StrollMainFragment","error:"+ex.getMessage());
                    tabIndex = currentTab;
                }
                Logger.debug("hjy", "//index:" +tabIndex );
                // Extras are replaced with an empty bundle so the same banner index is not applied
                // again; later resumes find no map and keep currentTab.
                intent.replaceExtras(new Bundle());
            }else{
                tabIndex = currentTab;
            }
        }
    }
    /**
     * 工厂方法
     */
    public static Fragment newInstance() {
        return new StrollMainFragment();
    }

    public StrollMainFragment() {
        super(R.layout.fragment_stroll_main);
        // Registering in the constructor lets events arrive before the view exists; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化控件
     */
    private void bindViews() {
        // Without a context no views are bound.
        if (context == null)
            return;
        publishTipView = findView(R.id.scollview_tip_publish);
        tipPanel = findView(R.id.public_tip_panel);
        leftButton = (ImageView) findView(R.id.btn_left);
        publishButton = (ImageView) findView(R.id.btn_publish);
        headerView = findView(R.id.headerbar);
        newContentText = (TextView) findView(R.id.new_content);
        headerView.setBackgroundResource(Utils.getChannelIconRes());
        //guang
        getChildFragmentManager().beginTransaction().add(R.id.tab_content, strollFragment).commit();
        viewPager = (CategoryViewPager) findView(R.id.id_viewPager);
        tabLayout = (SlidingTabLayout) findView(R.id.indicator);
        //show
        getChildFragmentManager().beginTransaction().add(R.id.tab_content, showFragment).commit();
        getChildFragmentManager().beginTransaction().add(R.id.tab_content, communityFragment).commit();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tipPanel.getLayoutParams();
        int w = YohoBuyApplicationLike.SCREEN_W;
        int h = YohoBuyApplicationLike.SCREEN_H;
        lp.width = w;
        // The tip panel gets the full screen width and the screen height minus 100 pixels, e.g.
        // 1080x1920 becomes 1080x1820.
        lp.height = h - 100;
        tipPanel.setLayoutParams(lp);
        prefs = SharedPrefUtil.getInstance(context, "yoho_sharedpreferences");
    }

    /**
     * 绑定监听事件
     */
    private void bindListeners() {
        leftButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);

        tabLayout.setOnTabClickListener(new SlidingTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(SlidingTabLayout slidingTabLayout, int tab) {
                // Acts only when the tab strip's current item differs from currentTab; the
                // reported TAB_NUM is 1-based, so tapping community (1) reports 2.
                if (tabLayout.getCurrentItem() != currentTab) {
                    String tab_name = null;
                    switch (tab) {
                        case 0:
                            showStrollChannel();
                            tab_name = "逛";
                            break;
                        case 1:
                            hideNewContentTip();
                            showCommunityChannel();
                            tab_name = "社区";
                            break;
                        case 2:
                            hideNewContentTip();
                            showShowChannel();
                            tab_name = "show";
                            break;
                    }
                    EventTracker.reportEventWithParams(context, "YB_STROLL_CHANNEL_C", "TAB_NUM", tab + 1, "TAB_NAME", tab_name);
                }
            }
        });

        tipPanel.setOnClickListener(this);
        publishTipView.setOnClickListener(this);
    }

    private void hideNewContentTip() {
        newContentText.clearAnimation();
        newContentText.setVisibility(View.GONE);
    }

    /**
     * The first-use tip appears only when both share-order preferences are true (default true), a
     * user is logged in and "isFirstShow" is still true; "isFirstShow" is then stored as false, so
     * the tip shows at most once while that preference stays false.
     */
    private void showShowChannel() {
        currentTab = 2;
        boolean b = prefs.getBoolean("is_mine_num_to_share_order_num", true);
        boolean b1 = prefs.getBoolean("is_mine_num_show_order_num", true);
        boolean isFirstShow = prefs.getBoolean("isFirstShow", true);
        if (b && b1 && AppConfig.isLoggedIn() && isFirstShow) {
            tipPanel.setVisibility(View.VISIBLE);
            publishTipView.setVisibility(View.VISIBLE);
            prefs.putBooleanAndCommit("isFirstShow", false);
            prefs.commitChanges();
        } else {
            tipPanel.setVisibility(View.GONE);
            publishTipView.setVisibility(View.GONE);
        }
        getChildFragmentManager().beginTransaction()
                .hide(strollFragment)
                .hide(communityFragment)
                .show(showFragment)
                .commit();
        // "show_type" is present in the shared map only while the show channel is selected; the
        // stroll and community paths remove it.
        YohoBuyApplicationLike.mHashMap.put("show_type", "0");
        EventTracker.reportEvent(context, "YB_STROLL_SHOW");
        updatePublishButton();
        // The channel name is posted as a String event; this fragment receives it too, but it
        // matches none of its String cases.
        EventBus.getDefault().post("show_chanel");
    }

    private void showStrollChannel() {
        currentTab = 0;
        tipPanel.setVisibility(View.GONE);
        getChildFragmentManager().beginTransaction()
                .hide(showFragment)
                .hide(communityFragment)
                .show(strollFragment)
                .commit();
        YohoBuyApplicationLike.mHashMap.remove("show_type");
        updatePublishButton();
        EventBus.getDefault().post("stroll_chanel");
    }

    private void showCommunityChannel() {
        currentTab = 1;
        tipPanel.setVisibility(View.GONE);
        getChildFragmentManager().beginTransaction()
                .hide(showFragment)
                .hide(strollFragment)
                .show(communityFragment)
                .commit();
        YohoBuyApplicationLike.mHashMap.remove("show_type");
        updatePublishButton();
        EventBus.getDefault().post("community_chanel");
    }


    /**
     * Only the community tab uses publishEnabled, so a disabled state set by a running post upload
     * does not block the stroll favorites or show actions.
     */
    private void updatePublishButton() {
        switch (currentTab) {
            case 0:
                // 只显示收藏
                publishButton.setImageResource(R.drawable.grey_star);
                publishButton.setEnabled(true);
                break;
            case 1:
                publishButton.setImageResource(R.drawable.btn_publish_gray);
                publishButton.setEnabled(publishEnabled);
                break;
            case 2:
                publishButton.setImageResource(R.drawable.publish_tip);
                publishButton.setEnabled(true);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:

                // The host activity is cast to NewTabMainContainerActivity, and its sliding menu
                // is closed only when one exists.
                if (getActivity()!=null&&((NewTabMainContainerActivity)getActivity()).slidingMenu!=null) {
                    ((NewTabMainContainerActivity)getActivity()).slidingMenu.onMenuClose();
                }
                break;


            case R.id.btn_publish:
                openChannelAction();
                publishTipShown = false;
                break;

            case R.id.public_tip_panel:
                tipPanel.setVisibility(View.GONE);
                publishTipView.setVisibility(View.GONE);
                break;
            case R.id.scollview_tip_publish:
                // Tapping the tip forwards to the publish button, which runs openChannelAction for
                // the current tab.
                publishButton.callOnClick();
                publishTipView.setVisibility(View.GONE);
                tipPanel.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Tab 0 opens favorites or, with no user, starts login with isLoginPending set; tab 1 opens
     * the post editor or login; tab 2 opens the share-order list or login.
     */
    private void openChannelAction() {
        switch (currentTab) {
            case 0:
                EventTracker.reportEvent(context, "YB_STROLL_VIEWFAV");
                if (AppConfig.getLoginUser() == null) {
                    isLoginPending = true;
                    showShortToastRes(R.string.login_first);
                    Intent i = new Intent(getActivity(), LoginAndRegisterActivity.class);
                    startActivity(i);
                } else {
                    Intent intent = new Intent(getActivity(), StrollSaveActivity.class);
                    startActivity(intent);
                }
                break;
            case 1:
                if (publishTipShown == false) {
                    EventTracker.reportEvent(context, "YB_COMMUNITY_EDIT_C");
                }
                if (!AppConfig.isLoggedIn()) { //如果未登录
                    Intent intent = new Intent(context, ReleaseActivity.class);
                    // Before login starts, the ReleaseActivity intent is kept in the shared map
                    // under "intentLogin".
                    YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
                    Intent intent2 = new Intent(context, LoginAndRegisterActivity.class);
                    startActivity(intent2);
                    getActivity().overridePendingTransition(R.anim.yoho_sroll_fragment_push_left_in, R.anim.yoho_sroll_fragment_push_left_out);
                } else {
                    // 禁言判断
                    if (CommunityController.getInstance().getSessionManager().getSession().isForbiddenSpeaking()) {
                        showLongToastRes(R.string.forbidden_speaking);
                        return;
                    }
                    Intent intent = new Intent(context, ReleaseActivity.class);
                    startActivity(intent);
                }
                break;
            case 2:
                // The same intent carries "is_from_list" false whether it ends at the order list
                // or at the login screen.
                Intent intent = new Intent();
                intent.putExtra("is_from_list", false);
                if (AppConfig.getLoginUser() != null) {
                    intent.setClass(context, ShareOrderEvaluateListActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(context, LoginAndRegisterActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.yoho_sroll_fragment_push_left_in, R.anim.yoho_sroll_fragment_push_left_out);
                }
                break;
            default:
                break;
        }
    }

    private CategoryViewPager viewPager;

    private SlidingTabLayout tabLayout;
    /**
     * Three pages, each a new empty Fragment with an empty title; channel content comes from the
     * children of tab_content, so the pager only supplies positions for the tab strip.
     */
    class ChannelPagerAdapter extends FragmentPagerAdapter {

        public ChannelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        private Fragment createFragment(int pos) {
            return new Fragment();
        }
    }

    /**
     * The adapter is set before the current item is selected; tabIndex is used as it stands here,
     * and onResume selects again after handleIntent.
     */
    private void setupTabs() {
        viewPager.setAdapter(new ChannelPagerAdapter(getChildFragmentManager()));
        tabLayout.setTabs(R.layout.view_tab_item_channel, R.id.title_tv, R.id.flag_iv);
        tabLayout.setTabIcons(tabIcons);
        tabLayout.setTabFlagIcons(tabFlagIcons);
        tabLayout.setCurrentItem(tabIndex);
        viewPager.setCurrentItem(tabIndex);
        tabLayout.setViewPager(viewPager);
        /*隐藏社区标签，其余两个标签加宽*/
        if(!eventsEnabled){
            tabLayout.getSlidingTabStrip().getChildAt(1).setVisibility(View.GONE);
            LinearLayout.LayoutParams tab0Layoutparams = (LinearLayout.LayoutParams) tabLayout.getSlidingTabStrip()
                    .getChildAt(0).getLayoutParams();
            tab0Layoutparams.weight = 1.5f;
            tabLayout.getSlidingTabStrip().getChildAt(0).setLayoutParams(tab0Layoutparams);
            LinearLayout.LayoutParams tab1Layoutparams = (LinearLayout.LayoutParams) tabLayout.getSlidingTabStrip()
                    .getChildAt(2).getLayoutParams();
            tab1Layoutparams.weight = 1.5f;
            tabLayout.getSlidingTabStrip().getChildAt(2).setLayoutParams(tab1Layoutparams);
        }
    }


    /**
     * EventBus main-thread callback for every posted object. The first chain handles message
     * counts, gender change and refresh; the second, gated by eventsEnabled, handles community
     * events. A String passes through both chains.
     */
    public void onEventMainThread(Object event) {
        if(null!=event) {
            if (event instanceof MessageCountResponse && isResumed) {
                String total = ((MessageCountResponse) event).getData().getTotal();
                // The tip is shown only on the stroll tab with a positive count, e.g. total "5"
                // gives the text "5 条新内容"; otherwise any running tip animation is cleared.
                if (null != total && Integer.valueOf(total) > 0 && currentTab == 0) {

                    newContentText.setText(total + " 条新内容");
                    showNewContentTip();
                }else{
                    newContentText.clearAnimation();
                }
            }else if(event instanceof String && "action_gender_change".equals(event.toString())){
                if(headerView!=null){
                    headerView.setBackgroundResource(Utils.getChannelIconRes());
                }
            }else if (event instanceof String && "refreshbygender".equals(event.toString())){
                // Resets to the stroll channel; refreshCurrentChannel acts only once the fragment
                // is resumed.
                tabIndex = 0;

                refreshCurrentChannel();
            }
            if(eventsEnabled) {
                if (event instanceof ReleaseProgressFloatService.SendPostsStatus) {
                    // The flag is always recorded; the icon changes at once only on the community
                    // tab, and otherwise updatePublishButton applies the flag on the next switch
                    // to that tab.
                    publishEnabled = ((ReleaseProgressFloatService.SendPostsStatus) event).isEnable;
                    if (currentTab == 1) { // 只在社区频道更改状态
                        publishButton.setImageResource(publishEnabled ? R.drawable.greypublic : R.drawable.normal_public);
                        publishButton.setEnabled(publishEnabled);
                    }
                } else if (event instanceof LinkUrl) {
                    LinkUrl linkUrl = (LinkUrl) event;
                    ActionIntentUtil.getInstance().openAction(context, linkUrl.getUrl());
                } else if (event instanceof String && "community_need_login".equals(event.toString())) {
                    startActivity(new Intent(context, LoginAndRegisterActivity.class));
                    getActivity().overridePendingTransition(R.anim.yoho_sroll_fragment_push_left_in, R.anim.yoho_sroll_fragment_push_left_out);
                } else if (event instanceof UnknownActionEvent) {
                    ActionIntentUtil.getInstance().openAction(context, ((UnknownActionEvent) event).getActionUrl());
                } else if (event instanceof UrlEvent) {
                    ActionIntentUtil.getInstance().openAction(context, ((UrlEvent) event).getTotalurl());
                } else if (event instanceof H5Event) {
                    ActionIntentUtil.getInstance().openAction(context, ((H5Event) event).getUrl());
                } else if (event instanceof ShareInfo) {
                    shareItem((ShareInfo) event);
                } else if (event instanceof ProductInfo) {
                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ProductID", ((ProductInfo) event).getProductId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (event instanceof ForbiddenStatus) {
                    boolean forbiddenSpeaking = ((ForbiddenStatus) event).isForbiddenSpeaking();
                    if (forbiddenSpeaking) {
                        publishButton.setImageResource(R.drawable.normal_public);
                    } else {
                        publishButton.setImageResource(R.drawable.greypublic);
                    }
                } else if (event instanceof String && "publish_tips".equals(event.toString())) {
                    // Marks the publish as coming from the tip, reports an event for tab 1 or 2,
                    // then simulates a publish tap; openChannelAction skips the edit report and
                    // the click handler clears the flag.
                    publishTipShown = true;
                    switch (currentTab) {
                        case 1:
                            EventTracker.reportEvent(context, "YB_COMMUNITY_PUBLISH_C");
                            break;
                        case 2:
                            EventTracker.reportEvent(context, "YB_SHOW_PUBLISH_C");
                            break;

                    }
                    publishButton.callOnClick();
                }
            }
        }
    }
    /**
     * Copies title, subtitle as short title, url and both image sources into a ShareEntity marked
     * with where-from "gl", and shows the share dialog with the ShareInfo's own context; a null
     * ShareInfo is ignored.
     */
    private void shareItem(ShareInfo shareHelper) {
        if (null != shareHelper) {
            String mShareTitle = shareHelper.getTitle();
            String mShareDesc = shareHelper.getSubtitle();
            String mShareLink = shareHelper.getUrl();
            ShareEntity mShareData = new ShareEntity();
            ShareEntity.ShareContent content = new ShareEntity.ShareContent();
            content.setTitle(mShareTitle);
            content.setShort_title(mShareDesc);
            content.setUrl(mShareLink);
            content.setImg(shareHelper.getImgurl());
            content.setLocalImgUrl(shareHelper.getImgLocalPath());
            content.setWhre_from("gl");
            mShareData.setData(content);

            ShareUtil.showShareDialogWithCallback(shareHelper.getContext(), mShareData, null, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("hjy", "StrollMainFragment onResume");

        // The host activity's intent is read again on every resume; because handleIntent empties
        // the extras it reads, a banner index applies only once.
        handleIntent(getActivity().getIntent());

        refreshCurrentChannel();
        // refreshCurrentChannel checks Fragment.isResumed(), not this field; the field only gates
        // MessageCountResponse events.
        isResumed = true;
        // Completes a favorites request that was waiting on login; without a user the pending
        // request is dropped.
        if (AppConfig.getLoginUser() != null) {
            if (isLoginPending) {
                isLoginPending = false;
                Intent intent = new Intent(getActivity(), StrollSaveActivity.class);
                startActivity(intent);
            }
        } else {
            isLoginPending = false;
        }
    }

    private void refreshCurrentChannel() {
        // Fragment.isResumed() is already true here during onResume because super.onResume ran
        // first.
        if(isResumed()){
            if(tabIndex==0){
                showStrollChannel();
            }else if(1==tabIndex){
                showCommunityChannel();
            }else{
                showShowChannel();
            }
            tabLayout.setCurrentItem(tabIndex);
            viewPager.setCurrentItem(tabIndex);
        }
    }

    /**
     * Animations are reloaded with fill-after so their end state holds; message 0 shows the text
     * and fades it in now, and message 1 fades it out and hides it 2000 ms later.
     */
    private void showNewContentTip() {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.showparent_show);
        showAnimation.setFillEnabled(true);
        showAnimation.setFillAfter(true);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.showparent_hide);
        hideAnimation.setFillEnabled(true);
        hideAnimation.setFillAfter(true);
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessageDelayed(1,1000 * 2);
    }


    /**
     * The no-argument Handler uses the looper of the thread that constructs the fragment; both
     * messages touch newContentText.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    newContentText.setVisibility(View.VISIBLE);
                    newContentText.startAnimation(showAnimation);
                    break;

                case 1:
                    newContentText.startAnimation(hideAnimation);
                    newContentText.setVisibility(View.GONE);
                    break;
            }
        }

    };
    @Override
    public void onDestroy() {
        // Unregistering first stops event callbacks from running against the references cleared
        // below.
        EventBus.getDefault().unregister(this);
        handler = null;
        if(null!=viewPager){
            viewPager.removeAllViews();
        }
        if(null!=tabLayout){
            tabLayout.removeAllViews();
        }
        strollFragment = null;
        communityFragment = null;
        showFragment = null;
        super.onDestroy();
    }
}
