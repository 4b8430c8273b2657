/*
 * Fragment that runs the YH_BLK React Native module inside its container view, passing the API
 * hosts, a type argument and the plus channel id as props. The module starts in initComponents
 * using the shared instance manager from ReactViewHub. Pause and destroy are passed on
 * unconditionally, but resume is passed on only when the host activity is
 * NewTabMainContainerActivity.
 */
package com.prirator.react.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;

import unnamed.ReactViewHub;

public class RNBLKClassifyFragment extends BaseFragment {

    private ViewGroup containerView;
    private ReactRootView reactRootView;
    private ReactInstanceManager reactInstanceManager;

    private String type;

    public RNBLKClassifyFragment() {
        super(R.layout.fragment_react_categories);
    }

    @Override
    protected void initComponents() {
        containerView = (ViewGroup) findView(R.id.fl_disney_diversity);

        reactInstanceManager = ReactViewHub.getInstance().getReactInstanceManager();

        // Requires the fragment to be created with an arguments bundle; the type key itself may be
        // absent.
        type = getArguments().getString("type");

        reactRootView = new ReactRootView(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString("host", ApiConfig.Endpoints.apiBase);
        bundle.putString("serviceHost", ApiConfig.Endpoints.serviceBase);
        // A missing or empty type is sent as "0"; for example, a null type gives the prop "0",
        // while "3" stays "3".
        bundle.putString("type", TextUtils.isEmpty(type) ? "0" : type);
        bundle.putString("channelId", AppConfig.getPlusChannel());
        reactRootView.startReactApplication(reactInstanceManager, "YH_BLK", bundle);
        containerView.addView(reactRootView);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            // Uses the no-argument pause, which does not name the activity.
            reactInstanceManager.onHostPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reactInstanceManager != null) {
            if (reactRootView != null) {
                // Only this fragment's root view is unmounted; the shared manager itself is kept.
                reactRootView.unmountReactApplication();
                reactRootView = null;
            }
            reactInstanceManager.onHostDestroy(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // That activity is cast to the back-button handler, so resume is skipped under any other
        // host.
        if (reactInstanceManager != null && getActivity() instanceof NewTabMainContainerActivity) {
            reactInstanceManager.onHostResume(getActivity(), (NewTabMainContainerActivity) getActivity());
        }
    }
}
