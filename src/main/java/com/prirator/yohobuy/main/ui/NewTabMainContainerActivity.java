/*
 * Hosts the home screen: a main tab fragment with a secondary sliding menu fragment, whose open
 * and close events are forwarded to the main fragment. onCreate builds the fragments, schedules a
 * delayed push client-id sync, records whether the Crosswalk web runtime is ready in preferences,
 * and registers with EventBus; onDestroy cancels the pending sync and unregisters. Each onResume
 * shows a notification-permission dialog when a redirect flag is set, consumes a deep-link URL,
 * and may ask the server whether to show a coupon dialog. Back presses close the menu first, then
 * go to the main fragment, and bus events open login, config fetch or password update.
 */
package com.prirator.yohobuy.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.igexin.sdk.PushManager;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.forgetpassword.ui.UpdatePwdActivitiy;
import com.prirator.yohobuy.home.NoticeNewUserService;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.base.BaseSlidingActivity;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.AnalyticsUtil;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.XWalkUtil;

import org.apache.cordova.custom.XWalkActivityDelegateWrapper;
import org.xwalk.core.XWalkActivityDelegate;

import unnamed.ActionIntentUtil;
import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.ReminderResponse;
import com.prirator.yohobuy.serverapi.model.ProfilesInfo;
import unnamed.TokenResponse;

/**
 * 新首页容器,包含侧滑菜单与各功能入口显示
 *
 */
public class NewTabMainContainerActivity extends BaseSlidingActivity implements
        DefaultHardwareBackBtnHandler, MenuCloseCallback {
    //下次onResume时若通知未开启则弹出提示
    public static boolean isLoginRedirectPending = false;
    /**
     * Checked and cleared together with isLoginRedirectPending in onResume.
     */
    public static boolean isCouponRedirectPending = false;
    public static boolean isRestartPending = false;

    private View rootView;// 包含侧滑view的父view
    /**
     * Created with the activity, so clientIdRunnable runs on the main thread.
     */
    private Handler handler = new Handler();
    private SharedPrefUtil userConfigPref;

    private FragmentManager fragmentManager;
    private TabMainFragment mainFragment;
    private TabMainMenuFragment menuFragment;
    /**
     * Kept in a field so onDestroy can cancel it if the activity dies before the 15-second delay
     * ends.
     */
    private Runnable clientIdRunnable;

    public int selectedTab = 1;

    public SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logTag = "NewTabMainContainerActivity";
        rootView = LayoutInflater.from(this).inflate(R.layout.include_sliding_view, null);
        setContentView(rootView);
        // The same "user_config" preferences are passed to isCouponShownToday and receive the
        // "isshowcoupon" timestamp.
        userConfigPref = new SharedPrefUtil(activityContext, "user_config");

        fragmentManager = getSupportFragmentManager();
        // Must run before onNewIntent or onBackPressed can be called, since both use mainFragment
        // and menuFragment.
        setupFragments(fragmentManager.beginTransaction());
        scheduleClientIdInit();//延时初始化推送client_id
        // 初始化Crosswalk内核
        initXWalkRuntime();
        initAnalytics();
        // Needed for onEventMainThread to receive events; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        startNoticeServiceOnce();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The flags are cleared only when the dialog is shown. If notifications are enabled, the
        // flags stay set and the check repeats on the next resume.
        if((isLoginRedirectPending || isCouponRedirectPending) && !UiUtil.isNotificationEnabled(this)){
            isLoginRedirectPending = false;
            isCouponRedirectPending = false;
            UiUtil.showPermissionDialog(this);
        }

        // Returns the latest intent, because onNewIntent calls setIntent.
        Intent jumpIntent = getIntent();
        if(jumpIntent != null){
            String unionTaskType = jumpIntent.getStringExtra("UNION_TYPE");
            String referUrl = jumpIntent.getStringExtra("jump_url");
            String clientId = jumpIntent.getStringExtra("CLIENT_ID");
            // A jump_url extra takes priority over the application-wide mJumpUrl. Removing the
            // extras after use stops the same link reopening on every later resume.
            if(referUrl != null){
                Utils.setOriginH5Url(referUrl);
                ActionIntentUtil.getInstance().openAction(activityContext, referUrl);
                if(!TextUtils.isEmpty(unionTaskType)){
                    // The array alternates key and value, giving three pairs.
                    EventTracker.reportEventWithParams(activityContext,"YB_AWAKE_APP",new Object[]{"UNION_TYPE",unionTaskType,"REFER_URL",referUrl,"CLIENT_ID",clientId});
                    jumpIntent.removeExtra("UNION_TYPE");
                }
                jumpIntent.removeExtra("jump_url");
            }else if(!TextUtils.isEmpty(YohoBuyApplicationLike.mJumpUrl)){
                String jumpUrl = YohoBuyApplicationLike.mJumpUrl;
                if(!TextUtils.isEmpty(jumpUrl)) {
                    ActionIntentUtil.getInstance().openAction(activityContext, jumpUrl);
                }
                // Reset to an empty string so the global URL opens only once.
                YohoBuyApplicationLike.mJumpUrl = "";
            }
        }

        // Runs on every resume but does nothing once the first request has been made or a coupon
        // was shown today.
        fetchCouponStatus();
    }


    private void fetchCouponStatus(){
        if (MineFragment.firstLoad && !UiUtil.isCouponShownToday(userConfigPref)) {
            ProfilesInfo userProfile3 = AppConfig.getUserInfo();
            // The uid becomes a string by concatenation and is the only task parameter, read back
            // as params[0] in requestCoupon.
            if (userProfile3 != null && userProfile3.getData() != null && !TextUtils.isEmpty(userProfile3.getData().getUid() + "")) {
                // Cleared before the request starts, so a failed or slow request is not repeated
                // on later resumes.
                MineFragment.firstLoad = false;

                new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {
                    @Override
                    public ApiResult onInBackground(Object... params) {
                        return requestCoupon(params);
                    }

                    @Override
                    public void onResultFail(ApiResult result) {
                        handleCouponFailure(result);
                    }

                    @Override
                    public void onResultSuccess(ApiResult result) {
                        handleCouponResult(result);
                    }

                    private ApiResult requestCoupon(Object... params) {
                        return ApiServiceFactory.getGoodsApi().getGoodsBrand(params[0].toString());
                    }

                    private void handleCouponResult(ApiResult result) {
                        if (result != null) {
                            // The result is cast to ReminderResponse. The dialog appears only when
                            // its data flag is true, and only then is the time stored.
                            ReminderResponse couponResponse = (ReminderResponse) result;
                            if (couponResponse != null && couponResponse.getData() != null && couponResponse.getData().isFlag()) {
                                UiUtil.showCouponDialog(activityContext);
                                userConfigPref.putLongAndCommit("isshowcoupon", System.currentTimeMillis());
                            }
                        }
                    }

                    private void handleCouponFailure(ApiResult result) {
                    }
                }).build().execute(userProfile3.getData().getUid() + "");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // 不调用super，不保存实例状态
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the delayed client-id task from running against a destroyed activity.
        handler.removeCallbacks(clientIdRunnable);
        EventBus.getDefault().unregister(this);
    }

    private void initXWalkRuntime() {
        // The "xw" flag defaults to false, which takes the else branch.
        boolean isOpenXW = new SharedPrefUtil(getApplicationContext(),"user_config").getBoolean("xw",false);
        if(isOpenXW) {
            XWalkUtil xWalkUtil = XWalkUtil.getInstance(getApplication());
            if (xWalkUtil.shouldLoadXWalk()) {
                // The first callback records the runtime as not ready and the second as ready,
                // both under the same "yohobuy" key.
                XWalkActivityDelegate xWalkActiviDelegate = new XWalkActivityDelegateWrapper(this, new Runnable() {
                    @Override
                    public void run() {
                        new SharedPrefUtil(getApplicationContext(), "yohobuy").putBooleanAndCommit("yoho.prefs.xwalk.isready", false);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        new SharedPrefUtil(getApplicationContext(), "yohobuy").putBooleanAndCommit("yoho.prefs.xwalk.isready", true);
                    }
                });
                // The package URL includes the device CPU ABI so the matching native runtime build
                // is fetched.
                String apkPath = "https://cdn.shop.example/crosswalkpath/" + DeviceUtils.getCpuAbi() + "/XWalkRuntimeLib.apk";
                xWalkActiviDelegate.setXWalkApkUrl(apkPath);
                // Called directly so the delegate starts its check during onCreate.
                xWalkActiviDelegate.onResume();
            }
        }else{
            // Forces the ready flag to false so a true value stored on an earlier run does not
            // persist.
            new SharedPrefUtil(getApplicationContext(), "yohobuy").putBooleanAndCommit("yoho.prefs.xwalk.isready", false);
        }
    }
 

    private void setupFragments(FragmentTransaction transaction) {
        slidingMenu = getSlidingMenu();

        // Looking up by tag first keeps a second copy from being added when the fragment already
        // exists.
        mainFragment = (TabMainFragment) fragmentManager.findFragmentByTag("TabMainFragment");
        if (mainFragment == null) {
            mainFragment = new TabMainFragment();
            mainFragment.setSlidingMenu(getSlidingMenu());
            transaction.add(R.id.mainLayout, mainFragment, "TabMainFragment");
        }
        transaction.show(mainFragment);

        // The same SlidingMenu instance as slidingMenu.
        SlidingMenu sm = getSlidingMenu();
        sm.setMode(0);
        sm.setTouchModeAbove(2);
        sm.setSecondaryMenu(R.layout.menu_frame);

        menuFragment = (TabMainMenuFragment) fragmentManager.findFragmentByTag("TabMainMenuFragment");
        if (menuFragment == null) {
            menuFragment = new TabMainMenuFragment();
            menuFragment.setSlidingMenu(sm);
            // Forwards menu state to mainFragment, which is assigned earlier in this method.
            menuFragment.setMenuListener(new MenuStateListener() {
                @Override
                public void onMenuOpen() {
                    mainFragment.onMenuOpened();
                }

                @Override
                public void onMenuClosed() {
                    mainFragment.onMenuClosed();
                }
            });
            transaction.add(R.id.menu_frame, menuFragment, "TabMainMenuFragment");
        }
        transaction.show(menuFragment);
        // A single commit adds and shows both fragments.
        transaction.commit();

        sm.setSecondaryShadowDrawable(R.drawable.shadow_right);
        sm.setBehindScrollScale(0);
        sm.setShadowWidth(20);
        sm.invalidate();
        sm.setFadeEnabled(false);
        sm.setFadeDegree(0.6f);
        // The menu is offset by 20% of screen width, so a 1080-pixel screen leaves 216 pixels of
        // content visible beside it.
        sm.setBehindOffset((int) ((float) YohoBuyApplicationLike.SCREEN_W * 0.2f));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the next onResume reads this intent's jump extras.
        setIntent(intent);
        mainFragment.handleNewIntent(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish so the slide-out animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void onBackPressed() {
        // An open sub-menu closes first, then the menu itself; only with the menu hidden does the
        // main fragment handle back.
        if (slidingMenu.isMenuShowing()) {
            if (menuFragment.isSubMenuShown()) {
                menuFragment.closeSubMenus();
            } else slidingMenu.showContent();
        } else mainFragment.handleBackPressed();
    }

    @Override
    public void onMenuClose() {
        mainFragment.onMenuClosed();
    }

    // invoke onBackPressed() on activity
    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the superclass back handling directly, bypassing this class's menu-aware override.
        super.onBackPressed();
    }

    public int getMainTabState() {
        return mainFragment.getTabState();
    }

    /**
     * 15秒后若未登录，则获取（必要时初始化）个推client_id并上报
     */
    private void scheduleClientIdInit() {
        clientIdRunnable = new Runnable() {
            @Override
            public void run() {
                // Only logged-out users are synced here.
                if (AppConfig.getLoginUser() != null) return;
                String clientId = PushManager.getInstance().getClientid(activityContext);
                // If no client id exists yet, the push SDK is initialized and the id read again.
                // It may still be empty when reported.
                if (TextUtils.isEmpty(clientId)) {
                    PushManager.getInstance().initialize(activityContext);
                    clientId = PushManager.getInstance().getClientid(activityContext);
                }
                // Reports the client id with the fixed "0" argument.
                AppConfig.syncNotificationSwitch(NewTabMainContainerActivity.this, "0", clientId);
            }
        };
        // 15000 ms is the 15-second delay.
        handler.postDelayed(clientIdRunnable, 15000);
    }

    private void initAnalytics() {
        AnalyticsUtil.init(this);
    }

    private void startNoticeServiceOnce() {
        // The static flag becomes true after the first start, so the service starts once while the
        // flag stays set.
        if (!YohoBuyApplicationLike.isFirstEnterHome) {
            Intent intent = new Intent(this, NoticeNewUserService.class);
            startService(intent);
            YohoBuyApplicationLike.isFirstEnterHome = true;
        }
    }

    /**
     * The Object parameter makes EventBus deliver every posted event here, so each branch tests
     * the type or text.
     */
    public void onEventMainThread(Object params) {
        if (params instanceof NetHelper.UnauthorizedEvent) {
            startActivity(new Intent(this, LoginAndRegisterActivity.class));
        } else if (TextUtils.equals("RequestClientInitConfig", String.valueOf(params))) {
            if (activityContext != null) {
                NetHelper.fetchLaunchConfig(activityContext);
            }
        } else if (params instanceof TokenResponse.TokenData) {
            TokenResponse.TokenData data = (TokenResponse.TokenData) params;
            if (data != null) {
                Intent updatepwd_intent = new Intent();

                // The uid, token, tip text and skip flag travel under "weekpwd_" extras to the
                // password update screen.
                updatepwd_intent.putExtra("weekpwd_uid", data.getUid());
                updatepwd_intent.putExtra("weekpwd_token", data.getToken());
                updatepwd_intent.putExtra("weekpwd_tips", data.getPwdTip());
                updatepwd_intent.putExtra("weekpwd_is_skip", data.getCanSkip());
                updatepwd_intent.setClass(this, UpdatePwdActivitiy.class);
                startActivity(updatepwd_intent);
            }
        }
    }

}
