/*
 * Displays a home channel's React root view owned by ReactViewHub. onCreateView asks the hub for
 * the view by fragment id and preload flag, then moves it out of any earlier parent into a new
 * FrameLayout. onResume and onPause pass host lifecycle calls to the hub's shared
 * ReactInstanceManager, and onDestroyView detaches the root view so the next container can take
 * it. When the hub returns null, the fragment shows an empty container.
 */
package com.prirator.react.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import unnamed.ReactViewHub;

/**
 * A home channel ("BoyHomeFragment", "GirlHomeFragment", "KidsHomeFragment",
 * "LifeStyleHomeFragment") as a fragment: shows the shared React root view ReactViewHub keeps for
 * that channel. Empty when the RN home switch is off.
 */
public class RNHomeFragment extends Fragment {

    private static final String ARG_FRAGMENT_ID = "fragmentId";
    private static final String ARG_PRELOAD = "isPreLoad";

    private ReactRootView reactRootView;

    /**
     * The arguments go in a Bundle so they survive the system re-creating the fragment.
     */
    public static RNHomeFragment newInstance(String fragmentId, boolean isPreLoad) {
        RNHomeFragment fragment = new RNHomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FRAGMENT_ID, fragmentId);
        args.putBoolean(ARG_PRELOAD, isPreLoad);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout reactContainer = new FrameLayout(inflater.getContext());
        Bundle args = getArguments();
        String fragmentId = args != null ? args.getString(ARG_FRAGMENT_ID) : null;
        // Missing arguments give a null id and no preload.
        boolean isPreLoad = args != null && args.getBoolean(ARG_PRELOAD);
        reactRootView = ReactViewHub.getInstance().getHomeRootView(inflater.getContext().getApplicationContext(), fragmentId, isPreLoad);
        if (reactRootView != null) {
            // The root view is shared; it leaves any earlier container before it is added here.
            detachRootView();
            reactContainer.addView(reactRootView);
        }
        return reactContainer;
    }

    @Override
    public void onResume() {
        super.onResume();
        ReactInstanceManager manager = ReactViewHub.getInstance().getReactInstanceManager();
        // Host resume is forwarded only when the activity can handle the hardware back button,
        // because onHostResume takes that handler.
        if (manager != null && getActivity() instanceof DefaultHardwareBackBtnHandler) {
            manager.onHostResume(getActivity(), (DefaultHardwareBackBtnHandler) getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ReactInstanceManager manager = ReactViewHub.getInstance().getReactInstanceManager();
        if (manager != null) {
            manager.onHostPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached so another fragment can show the same root view later.
        detachRootView();
    }

    private void detachRootView() {
        // The view is null when the hub gave none, so there is nothing to detach.
        if (reactRootView == null) {
            return;
        }
        ViewParent parent = reactRootView.getParent();
        // A view can have only one parent, so addView would throw if the shared view were still
        // inside another container.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(reactRootView);
        }
    }
}
