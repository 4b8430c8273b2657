/*
 * Top bar for the filter step of PublishActivity, with a back button and a filter button.
 * Attaching marks the activity's filter step as active and requires the activity to implement
 * FragmentLifecycleListener; detaching clears that flag. Back disables both buttons until the next
 * resume or setButtonsEnabled, notifies the listener and calls middleStepFour. The filter button
 * does anything only while showMiddle is set.
 */
package com.prirator.yohobuy.shareorder.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.utils.Utils;

import cn.cyretix.util.Logger;

/**
 * 咨询滤镜页面的顶部Fragment界面
 */

public class FilterTopFragment extends AbstractFragment {

    public FilterTopFragment() {
        super(R.layout.frag_filter_top);
    }

    private PublishActivity publishActivity;

    //顶部控制按钮栏
    private ImageButton backButton;
    private TextView filterButton;

    private FragmentLifecycleListener listener;

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the buttons that the back click disabled.
        filterButton.setEnabled(true);
        backButton.setEnabled(true);
    }

    @Override
    protected void initViews(View rootView) {
        this.getContentView().setBackgroundResource(Utils.getChannelIconRes());
        backButton = findViewById(rootView, R.id.top_bar_left_btn);
        filterButton = findViewById(rootView, R.id.top_bar_right_btn);

        backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backButton.setEnabled(false);
                        filterButton.setEnabled(false);
                        // The listener is assigned in onAttach, which runs before the view and its
                        // click handlers exist.
                        listener.onFragmentAttached(FilterTopFragment.this);
                        if (publishActivity != null) {
                            publishActivity.middleStepFour();
                        }
                        // Removes the framelableList entry from the shared AppConfig.extraParams
                        // map on leaving.
                        AppConfig.extraParams.remove("framelableList");
                    }
                }
        );
        filterButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug("top", "sd");
                        // Clearing showMiddle makes further taps do nothing until the activity
                        // sets it again. With a pending filter, the activity either runs noOp when
                        // the middle is shown or runs middleStepFive; with no pending filter, the
                        // listener is notified through reloadFilter.
                        if (publishActivity != null && publishActivity.showMiddle) {
                            publishActivity.showMiddle = false;
                            if (publishActivity.filterPending) {
                                if (publishActivity.isMiddleShown()) {
                                    publishActivity.noOp();
                                } else {
                                    publishActivity.middleStepFive();
                                }
                            } else {
                                reloadFilter();
                            }
                        }
                    }
                }
        );
    }

    public void setButtonsEnabled(boolean enabled) {
        backButton.setEnabled(enabled);
        filterButton.setEnabled(enabled);
    }

    public void reloadFilter() {
        listener.onFragmentDetached(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a PublishActivity that also implements FragmentLifecycleListener; the
        // cast happens here, before the interface check below.
        publishActivity = (PublishActivity) getActivity();
        publishActivity.setTopContainerBelow(true);
        publishActivity.filterStepActive = true;
        if (!(activity instanceof FragmentLifecycleListener)) {
            throw new RuntimeException("PublishActivity must implements the listener!");
        }
        listener = (FragmentLifecycleListener) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        publishActivity.filterStepActive = false;
    }

}
