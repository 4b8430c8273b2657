/*
 * Provides a filter panel that hosts a React Native view inside the content frame. initComponents
 * takes the shared ReactInstanceManager from ReactViewHub, starts the "YH_ProductListRNView"
 * module with the host, channel and screen type arguments, and then adds the root view. The
 * fragment's pause, resume and destroy callbacks are forwarded to the manager. Resume is passed on
 * only when the host activity can serve as the back button handler.
 */
package com.prirator.react.ui;

import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;

import de.greenrobot.event.EventBus;
import unnamed.ReactViewHub;

public class RNProductListRightFragment extends BaseFragment {
    private ViewGroup container;
    private ReactInstanceManager reactManager;
    private ReactRootView rootView;

    private SlidingMenu slidingMenu;

    public RNProductListRightFragment() {
        super(R.layout.fragment_rn_productlist_right);
    }

    @Override
    protected void initComponents() {
        container = (ViewGroup) findView(R.id.content_framelayout);
        // 准备react native
        reactManager = ReactViewHub.getInstance().getReactInstanceManager();
        rootView = new ReactRootView(getActivity());
        // 准备参数
        Bundle args = new Bundle();
        args.putString("host", ApiConfig.Endpoints.apiBase);
        args.putString("serviceHost", ApiConfig.Endpoints.serviceBase);
        args.putString("channel", AppConfig.getPlusChannel());
        //启动react页面
        args.putString("type", "YH_ScreenCategoryView");
        // The "type" argument selects the screen inside the shared module; the sub filter activity
        // starts the same module with a different type.
        rootView.startReactApplication(reactManager, "YH_ProductListRNView", args);

        container.addView(rootView);
        // Pairs with the unregister call at the end of onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (reactManager != null) {
            reactManager.onHostPause();
        }
    }

    @Override
    public void onDestroy() {
        // Unmounts the root view before telling the manager that its host is gone; setting
        // rootView to null stops a second unmount.
        super.onDestroy();
        if (reactManager != null) {
            if (rootView != null) {
                rootView.unmountReactApplication();
                rootView = null;
            }
            reactManager.onHostDestroy(getActivity());
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume is forwarded when hosted by NewTabMainContainerActivity or RNProductListActivity,
        // because each supplies the back button handler.
        if (reactManager != null && getActivity() instanceof NewTabMainContainerActivity) {
            reactManager.onHostResume(getActivity(), (NewTabMainContainerActivity)getActivity());
        } else if (reactManager != null && getActivity() instanceof RNProductListActivity) {
            reactManager.onHostResume(getActivity(), (RNProductListActivity)getActivity());
        }
    }

    /**
     * Set by the host activity before the fragment is added.
     */
    public void setSlidingMenu(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }
}
