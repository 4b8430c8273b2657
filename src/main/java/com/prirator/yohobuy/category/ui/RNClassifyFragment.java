/*
 * Hosts the "YH_Classify" React Native screen inside a fragment by mounting a ReactRootView into
 * the layout's container. The view uses the instance manager and package shared through a
 * singleton. initComponents builds the launch props from request constants, the channel id and the
 * "type" argument, then registers on EventBus so that channel-change, login and logout strings
 * reach the package's helper module. Pause, resume, destroy and back presses go on to the shared
 * instance manager, and onDestroy also unmounts the view and unregisters.
 */
package com.prirator.yohobuy.category.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.prirator.ConfigManager;
import com.prirator.IYohoBuyConst;
import com.prirator.YohoBuyReactInstanceManager;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.rnmodule.YohoBuyReactPackage;

import de.greenrobot.event.EventBus;

/**
 * 分类
 */
public class RNClassifyFragment extends BaseFragment {

    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;
    private YohoBuyReactPackage mYohoBuyReactPackage;
    private String mType;

    private ViewGroup vClassifyRnContent;

    public RNClassifyFragment() {
        super(R.layout.activity_rnclassify_fragment);
    }

    @Override
    protected void initComponents() {
        vClassifyRnContent = (ViewGroup) findView(R.id.vClassifyRnContent);
        mReactRootView = new ReactRootView(getActivity());
        mReactInstanceManager = YohoBuyReactInstanceManager.getInstance().getReactInstanceManager();
        mYohoBuyReactPackage = YohoBuyReactInstanceManager.getInstance().getYohoBuyReactPackage();
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // Bundle before it is attached.
        mType = getArguments().getString("type");
        Bundle bundle = new Bundle();
        bundle.putString("host", IYohoBuyConst.IRequestConst.BASE_HOST);
        bundle.putString("serviceHost", IYohoBuyConst.IRequestConst.BASE_API);
        // A missing or empty "type" falls back to "0"; for example null gives "0", while "3"
        // passes through as "3".
        bundle.putString("type", TextUtils.isEmpty(mType) ? "0" : mType);
        bundle.putString("channelId", ConfigManager.getChannelId());
        mReactRootView.startReactApplication(mReactInstanceManager, "YH_Classify", bundle);

        vClassifyRnContent.addView(mReactRootView);
        // Paired with unregister in onDestroy; strings posted before this call are not delivered
        // to this fragment.
        EventBus.getDefault().register(this);
    }

    /**
     * Not an override, so the host activity has to call it; with a manager present, React decides
     * whether to consume the press.
     */
    public void onBackPressed() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers String posts here on the main thread; any string other than the three
     * below is ignored.
     */
    public void onEventMainThread(String event) {
        if (TextUtils.equals(event, "action_channel_change")) {
            if (mYohoBuyReactPackage != null) {
                mYohoBuyReactPackage.mCommonHelperModule.appChannelDidchanged();
            }
        } else if (TextUtils.equals(event, "login")) {
            if (mYohoBuyReactPackage != null) {
                mYohoBuyReactPackage.mCommonHelperModule.loginSuccess();
            }
        } else if (TextUtils.equals(event, "logout")) {
            if (mYohoBuyReactPackage != null) {
                mYohoBuyReactPackage.mCommonHelperModule.logoutSuccess();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            // The cast requires the host to be a NewTabMainContainerActivity, which serves as the
            // back-button handler React falls back to; any other host throws ClassCastException.
            mReactInstanceManager.onHostResume(getActivity(),
                    (NewTabMainContainerActivity) getActivity());
        }
    }
}
