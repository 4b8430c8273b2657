/*
 * About page that runs the YH_Setting React Native module with type 2. The activity keeps a static
 * reference to itself and subscribes to EventBus. The static requestCheckUpdate posts a string
 * event that the live instance receives on the main thread, and it starts an update check only on
 * Wi-Fi.
 */
package com.prirator.react.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.prirator.ApiConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.AnalyticsUtil;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.XWalkUtil;

import de.greenrobot.event.EventBus;

/**
 * @description 关于我们页面，内容由RN的YH_Setting模块显示
 */


public class RNAboutUsActivity extends BaseRNActivity{
    /**
     * Set in onPageShown and cleared in onDestroy.
     */
    public static RNAboutUsActivity instance;

    public RNAboutUsActivity() {
        super(R.layout.activity_rn_about_us);
    }

    @Override
    protected void onPageShown() {
        // Set here and cleared in onDestroy, so it points to the page only while the page is
        // alive.
        instance = this;
        titleView.setText(YohoBuyApplicationLike.getContext().getResources().getString(R.string.setting_aboutus));
        // Registered here and unregistered in onDestroy, so the pair spans the page's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cleared only if it still points to this page, so a newer page keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    public void onEventMainThread(Object event) {
        // Matches on String.valueOf, so any posted object whose string form is "check_app_update"
        // triggers the check.
        if (TextUtils.equals("check_app_update", String.valueOf(event))) {
            handleCheckUpdate();
        }
    }
    @Override
    protected void initReceivers() {
        Bundle bundle = new Bundle();
        bundle.putString("host", ApiConfig.Endpoints.apiBase);
        bundle.putString("serviceHost", ApiConfig.Endpoints.serviceBase);
        bundle.putInt("type", 2);
        reactRootView.startReactApplication(reactInstanceManager, "YH_Setting", bundle);
        contentLayout.addView(reactRootView);
    }

    @Override
    protected boolean isShareEnabled() {
        return false;
    }

    /**
     * Has an effect only while a registered page exists; with none, the post reaches no handler of
     * this class.
     */
    public static void requestCheckUpdate() {
        EventBus.getDefault().post("check_app_update");
    }

    private void handleCheckUpdate(){
        // Any error from the Wi-Fi check or the update call is swallowed.
        try {
            if (XWalkUtil.getInstance(getApplication()).isWifi()) {

                startCheckUpdate();
            } else {
                UiUtil.showToast(R.string.not_wifi);
            }
        } catch (Throwable e) {

        }
    }

    private void startCheckUpdate(){
        AnalyticsUtil.checkUpdate(this);
    }
}
