/*
 * Runs the "YH_Recorder" React module for one of three lists chosen by the "rnrecordertype" extra:
 * "product", "brand" or "browse". For each kind, initReceivers sets the title and configures a
 * second title button, titleView6. For "product" the button toggles edit mode and sends the state
 * to React through ReactEventBusDispatcher; for "browse" it confirms and then sends a
 * clear-history request; for "brand" it stays hidden. The button starts hidden, and the static
 * post methods show or hide it through EventBus maps that onEventMainThread handles. Registration
 * happens in onPageShown and is undone in onDestroy.
 */
package com.prirator.react.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirator.ApiConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.widget.ConfirmDialog5;

import java.util.HashMap;

import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.ReactEventBusDispatcher;
import unnamed.RnRequestData;

public class RNRecorderActivity extends BaseRNActivity {
    protected TextView titleView6;
    /**
     * Starts false, so the first tap switches to edit mode and sends "1".
     */
    private boolean editChecked;

    public RNRecorderActivity() {
        super(R.layout.activity_rnrecordershop_index);
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleView6 = (TextView) findViewById(R.id.top_title6_textview);
        // Hidden from the start; it becomes visible only after a visibility event arrives.
        titleView6.setVisibility(View.GONE);
    }

    @Override
    protected void onPageShown() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initReceivers() {
        // The default of "" matches no branch, so the button is left unwired while the module
        // still starts, with an empty type.
        String type = this.getIntent().getExtras().getString("rnrecordertype", "");
        if (TextUtils.equals("product", type)) {
            titleView.setText(YohoBuyApplicationLike.getContext().getText(R.string.product_list));
            titleView6.setText(YohoBuyApplicationLike.getContext().getText(R.string.label_util_edit));
            titleView6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editChecked) {
                        titleView6.setText(YohoBuyApplicationLike.getContext().getText(R.string.label_util_edit));
                        editChecked = false;
                    } else {
                        titleView6.setText(YohoBuyApplicationLike.getContext().getText(R.string.label_util_complete));
                        editChecked = true;
                    }
                    // For example, on the first tap editChecked becomes true, the label changes to
                    // "complete" and the args array holds "1"; the next tap sends "0".
                    String[] args = {editChecked?"1":"0"};
                    RnRequestData rnRequestData = new RnRequestData();
                    rnRequestData.setModuleName("EditProductEvent");
                    rnRequestData.setStringArgs(args);
                    ReactEventBusDispatcher.dispatch(rnRequestData);
                }
            });
        } else if (TextUtils.equals("brand", type)) {
            titleView.setText(YohoBuyApplicationLike.getContext().getText(R.string.brand_list));
            titleView6.setVisibility(View.GONE);
        } else if (TextUtils.equals("browse", type)) {
            titleView.setText(YohoBuyApplicationLike.getContext().getText(R.string.my_browses));
            titleView6.setText(YohoBuyApplicationLike.getContext().getText(R.string.clear_list));
            titleView6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the helper module is not available, the tap does nothing, including the
                    // tracking report.
                    if (null != reactHelper && null != reactHelper.recorderHelperModule) {
                        EventTracker.reportEvent(activityContext, "YB_MY_BROWSE_CLEAR");
                        final ConfirmDialog5 confirmDialog = new ConfirmDialog5(RNRecorderActivity.this, getResources().getString(R.string
                                .yes_clear_list), getResources().getString(R.string.yes), getResources().getString(R.string.no));
                        // The right button only closes the dialog; the left button below sends
                        // ClearHistoryEvent and then closes it.
                        confirmDialog.setRightClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });

                        confirmDialog.setLeftClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                RnRequestData rnRequestData = new RnRequestData();
                                rnRequestData.setModuleName("ClearHistoryEvent");
                                ReactEventBusDispatcher.dispatch(rnRequestData);
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.show();
                        confirmDialog.setButtonTextColors(getResources().getColor(R.color.black), 0);
                    }
                }
            });
        }
        // Unlike the other React screens here, this Bundle also carries globalHost, and it passes
        // the list type through as given.
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("host", ApiConfig.Endpoints.apiBase);
        args.putString("serviceHost", ApiConfig.Endpoints.serviceBase);
        args.putString("globalHost", ApiConfig.Endpoints.globalApiBase);
        reactRootView.startReactApplication(reactInstanceManager, "YH_Recorder", args);
        contentLayout.addView(reactRootView);
    }

    @Override
    protected boolean isShareEnabled() {
        return false;
    }

    public static void postBrowseVisible(boolean isVisible) {
        // Each event is a map with a single key that tells which button state it is about; the
        // capacity of 0 only sets the initial size.
        HashMap<String, Boolean> eventMap = new HashMap<String, Boolean>(0);
        eventMap.put("rnrecorderbrowsevisible", isVisible);
        EventBus.getDefault().post(eventMap);
    }

    public static void postEditVisible(boolean isVisible) {
        HashMap<String, Boolean> eventMap = new HashMap<String, Boolean>(0);
        eventMap.put("rnrecordereditvisible", isVisible);
        EventBus.getDefault().post(eventMap);
    }

    public void onEventMainThread(Object obj) {
        // Only HashMap events are handled, and the browse key is checked before the edit key; both
        // set titleView6 visible for true and hide it for false.
        if (obj instanceof HashMap) {
            HashMap map = (HashMap) obj;
            if (map.containsKey("rnrecorderbrowsevisible")) {
                if ((Boolean)map.get("rnrecorderbrowsevisible")) {
                    titleView6.setVisibility(View.VISIBLE);
                } else {
                    titleView6.setVisibility(View.GONE);
                }
            } else if (map.containsKey("rnrecordereditvisible")) {
                if ((Boolean)map.get("rnrecordereditvisible")) {
                    titleView6.setVisibility(View.VISIBLE);
                } else {
                    titleView6.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no visibility event reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
