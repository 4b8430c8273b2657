package com.prirator.im.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prirator.im.ui.base.TTBaseActivity;

import unnamed.AppResources.Id;
import unnamed.AppResources.Layout;
import unnamed.AppResources.StringResources;
import unnamed.MessageSocketManager;
import unnamed.StringUtils;

/**
 * Single text box whose content is handed to MessageSocketManager, after which the screen closes.
 */
public class LeaveMessageActivity extends TTBaseActivity implements View.OnClickListener{

    private EditText inputText;
    private Button sendButton;
    private Toast toast;
    private Context context;

    /**
     * Reuses one Toast so repeated taps replace the text instead of queuing toasts. Duration and
     * gravity are reapplied each call.
     */
    public void showToast(int id) {
        String text = getResources().getString(id);
        if (toast == null) {
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }
    
    @Override
    public void onBackPressed() {
        // Cancel so a pending toast does not stay on screen after this activity closes.
        cancelToast();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.context = this;
        initViews();
    }

    private void initViews() {

        // Inflates into the base activity's container, so the title bar and leftButton come from
        // TTBaseActivity.
        LayoutInflater.from(this).inflate(Layout.tt_activity_leave_message, container);

        setTitle(StringResources.leave_msg);
        leftButton.setOnClickListener(this);

        inputText = (EditText) findViewById(Id.dtLeaveMessage);
        sendButton = (Button) findViewById(Id.btnLeaveMessage);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == Id.btnLeaveMessage){
            // Input made only of whitespace counts as blank and is never saved.
            if(StringUtils.isBlankIgnoringWhitespace(inputText.getText().toString())){
                showToast(StringResources.plz_input_something);
                return;
            }

            // Sends the untrimmed text, so surrounding whitespace is kept as typed.
            MessageSocketManager.getInstance().saveLeaveMessage(inputText.getText().toString(), context);

            onBackPressed();
        }else if(id == Id.left_btn){
            //返回按钮
            onBackPressed();
        }
    }

}
