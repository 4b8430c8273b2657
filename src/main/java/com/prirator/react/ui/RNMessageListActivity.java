/*
 * Shows one message category by running the YH_Message component in "list" mode. onPageShown reads
 * listId and listName from the intent, sets the title, wires the edit button and registers with
 * EventBus; initReceivers then passes those values as props. The edit button stays hidden until
 * the static setDeleteShown posts an event, which onEventMainThread turns into a visible button.
 * Each click sends the current edit status to the script, then flips it between "0" and "1" and
 * swaps the label.
 */
package com.prirator.react.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirator.ApiConfig;
import com.prirator.R;

import unnamed.ReactEventBusDispatcher;
import unnamed.RnRequestData;
import de.greenrobot.event.EventBus;

public class RNMessageListActivity extends BaseRNActivity{
    /**
     * This default title is kept only when the intent has no extras.
     */
    private String listName = "消息中心";
    public RNMessageListActivity() {
        super(R.layout.activity_rnmessage);
    }

    private int listId;
    @Override
    protected void onPageShown() {
        try {
            if (getIntent() != null && getIntent().getExtras() != null) {
                // getInt yields 0 when listId is absent, and that 0 is then sent to the component
                // as "0".
                listId = getIntent().getExtras().getInt("listId");
                listName = getIntent().getExtras().getString("listName");
            }
            editButton = (TextView) findViewById(R.id.img_right_share2);
            TextView titleView = (TextView) findViewById(R.id.tv_title);
            titleView.setText(listName);
            bindEditButton();
            // Registration comes after the button is bound, so the show event never reaches a null
            // editButton; onDestroy unregisters it.
            EventBus.getDefault().register(this);
        } catch (Exception e) {

        }
    }

    @Override
    protected void initReceivers() {
        Bundle bundle = new Bundle();
        bundle.putString("host",ApiConfig.Endpoints.apiBase);
        bundle.putString("type","list");
        // The number is sent as text, so listId 5 becomes the prop "5".
        bundle.putString("listId", String.valueOf(listId));
        bundle.putString("categoryName",listName);

        reactRootView.startReactApplication(reactInstanceManager, "YH_Message", bundle);
        contentLayout.addView(reactRootView);
    }

    @Override
    protected boolean isShareEnabled() {
        return false;
    }

    private TextView editButton;
    private String editStatus = "0";//0:显示编辑 1：隐藏编辑
    private void bindEditButton() {
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is dispatched before it flips, so the script gets the value shown
                // before the click: the first click sends "0" and the label turns to finish.
                RnRequestData requestData = new RnRequestData();
                requestData.setModuleName("EditStatusChange");
                requestData.setStringArgs(new String[]{editStatus});
                ReactEventBusDispatcher.dispatchEvent(requestData);
                if(editStatus.equals("0")){
                    editStatus = "1";
                    editButton.setText(activityContext.getResources().getText(R.string.finish));
                }else{
                    editStatus = "0";
                    editButton.setText(activityContext.getResources().getText(R.string.edit));
                }
            }
        });
    }

    /**
     * Static so the React side can call it without holding the activity; it only ever shows the
     * button, and an empty list sends nothing.
     */
    public static void setDeleteShown(boolean isNoData) {
        //无消息时，不可进入编辑
        if (!isNoData) {
            EventBus.getDefault().post("RN_MESSAGE_DELETE_IS_SHOW");
        }
    }



    /**
     * EventBus calls this on the main thread for each posted String; strings other than the
     * delete-show key are ignored.
     */
    public void onEventMainThread(String msg) {
        if (msg.equals("RN_MESSAGE_DELETE_IS_SHOW")) {
            editButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super ensures no event reaches this instance once teardown begins.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
