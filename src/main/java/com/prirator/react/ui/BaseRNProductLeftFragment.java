/*
 * Abstract fragment that embeds the YH_ProductListRNView module under a native title bar, whose
 * action button toggles a sliding menu. initComponents sets up the title bar views, calls the
 * subclass's initSubViews, binds the click handlers, and then starts the module with the bundle
 * from getReactArguments. Pause, resume and destroy are passed to the shared instance manager from
 * ReactViewHub. setSlidingMenu must be called before the action button is tapped.
 */
package com.prirator.react.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.prirator.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.Utils;

import unnamed.ReactViewHub;

/**
 * @description 嵌入式的商品列表页基类
 */

public abstract class BaseRNProductLeftFragment extends BaseFragment {

    protected ImageButton backButton;
    protected TextView titleView;
    protected Button actionButton;
    protected View contentView;

    private ViewGroup reactContainer;

    private ReactRootView reactRootView;
    private ReactInstanceManager reactInstanceManager;

    private SlidingMenu slidingMenu;

    public BaseRNProductLeftFragment(int layoutResID) {
        super(layoutResID);
    }

    private void initViews(){
        // On API 21 and above, the root gets bottom padding equal to the navigation bar height.
        if (DensityUtil.getSdkVersion() > 20) {
            rootView.setPadding(0, 0, 0, DensityUtil.getNavigationBarHeight(getActivity().getApplicationContext()));
        }
        contentView = rootView.findViewById(R.id.title_bar);
        backButton = (ImageButton) rootView.findViewById(R.id.ibtn_back_title);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        actionButton = (Button) rootView.findViewById(R.id.btn_product_select);
        contentView.setBackgroundResource(Utils.getChannelIconRes());
        // Called after the title bar fields are assigned, so subclasses can use them.
        initSubViews();
    }

    private void bindEvents(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the menu handed in through setSlidingMenu.
                slidingMenu.toggle();
            }
        });
    }


    @Override
    protected void initComponents() {
        initViews();
        bindEvents();
        reactContainer = (ViewGroup) findView(R.id.product_list_container);
        reactInstanceManager = ReactViewHub.getInstance().getReactInstanceManager();
        reactRootView = new ReactRootView(getActivity());
        Bundle bundle = getReactArguments();
        // The subclass's bundle becomes the module's initial props.
        reactRootView.startReactApplication(reactInstanceManager, "YH_ProductListRNView", bundle);
        reactContainer.addView(reactRootView);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reactInstanceManager != null) {
            if (reactRootView != null) {
                // The shared manager stays alive; only this fragment's root view is unmounted.
                reactRootView.unmountReactApplication();
                reactRootView = null;
            }
            reactInstanceManager.onHostDestroy(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume is passed on only when the host is RNProductListActivity, which also acts as the
        // back-button handler; under any other host the manager is not resumed here.
        if (reactInstanceManager != null && getActivity() instanceof RNProductListActivity) {
            reactInstanceManager.onHostResume(getActivity(), (RNProductListActivity) getActivity());
        }
    }

    protected abstract Bundle getReactArguments();

    protected abstract void initSubViews();

    public void setSlidingMenu(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }
}
