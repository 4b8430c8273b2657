/*
 * Lets the user type a leave-message and send it: a non-blank entry is passed to
 * MessageSocketManager and the screen closes, while a blank one shows a centred toast and keeps
 * the screen open.
 */
package com.prirator.im.ui.activity;

import com.prirator.R;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prirator.im.ui.base.TTBaseActivity;

import unnamed.MessageSocketManager;
import unnamed.StringUtils;

public class LeaveMessageActivity extends TTBaseActivity implements View.OnClickListener{

    private EditText inputText;
    private Button sendButton;
    private Toast toast;
    private Context context;

    /**
     * Reuses one Toast, so repeated taps replace its text instead of queueing new toasts.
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
        // Cancels any visible toast first, so it does not stay on screen after the activity
        // closes.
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

        // The container, leftButton and setTitle used here come from TTBaseActivity.
        LayoutInflater.from(this).inflate(R.layout.tt_activity_leave_message, container);

        setTitle(R.string.leave_msg);
        leftButton.setOnClickListener(this);

        inputText = (EditText) findViewById(R.id.dtLeaveMessage);
        sendButton = (Button) findViewById(R.id.btnLeaveMessage);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btnLeaveMessage){
            // Entries that are empty or only whitespace stop here; for example, three spaces show
            // the prompt and nothing is sent.
            if(StringUtils.isBlankIgnoringWhitespace(inputText.getText().toString())){
                showToast(R.string.plz_input_something);
                return;
            }

            MessageSocketManager.getInstance().saveLeaveMessage(inputText.getText().toString(), context);

            // Closing goes through onBackPressed, so the toast is cancelled as well.
            onBackPressed();
        }else if(id == R.id.left_btn){
            //返回按钮
            onBackPressed();
        }
    }

}
