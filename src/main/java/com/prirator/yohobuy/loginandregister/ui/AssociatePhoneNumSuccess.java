/*
 * Confirms a finished phone link and decides what the done button does. initData registers for the
 * sticky login result, reads the password, open id, nick name, login type and mode from the intent
 * extras, and picks the tip text. The done button either posts a "certification" event or
 * completes the login with the stored result and extras, then closes the screen.
 */
package com.prirator.yohobuy.loginandregister.ui;

import com.prirator.R;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;

import de.greenrobot.event.EventBus;

/**
 * 关联手机成功
 */
public class AssociatePhoneNumSuccess extends BaseActivity {
    private Button nextButton;
    private TextView tipView;
    /**
     * Set only by the sticky event, so it stays null if none was posted.
     */
    private UserInfoResponse loginResult;
    private String password;
    private String openId;
    private String nickName;
    private String loginType;
    private String changeNumOrBind;
    private boolean certification;

    public AssociatePhoneNumSuccess() {
        super(R.layout.activity_associate_phone_number_success);
    }

    @Override
    protected void initViews() {
        nextButton = (Button) findView(R.id.done_bt);
        tipView = (TextView) findView(R.id.verify_tip);
    }

    @Override
    protected void bindListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In certification mode the login step is skipped and only the event is posted.
                if (certification) {
                    EventBus.getDefault().post("certification");
                } else {
                    LoginFragment.getInstance().onLoginSuccess(loginResult, mContext, null, password, openId, nickName);
                }
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Sticky registration delivers the latest UserInfoResponse at once, so loginResult is
        // filled before the button can be tapped whenever one was posted.
        EventBus.getDefault().registerSticky(this);
        if (null != getIntent()) {
            Bundle extras = getIntent().getExtras();
            if (null != extras) {
                // Each extra is read only if present, and missing ones stay null.
                if (extras.containsKey("password")) {
                    password = extras.getString("password");
                }
                if (extras.containsKey("openId")) {
                    openId = extras.getString("openId");
                }
                if (extras.containsKey("nickName")) {
                    nickName = extras.getString("nickName");
                }
                if (extras.containsKey("loginType")) {
                    loginType = extras.getString("loginType");
                }
                if (extras.containsKey("change_num_or_bind")) {
                    changeNumOrBind = extras.getString("change_num_or_bind");
                }
            }
        }
        // "certification" is the only mode value acted on; any other value, or none, puts the
        // login type in the tip.
        if (null != changeNumOrBind && changeNumOrBind.equals("certification")) {
            certification = true;
            tipView.setText(String.format(getString(R.string.associate_tip), getString(R.string.certification)));
        } else {
            tipView.setText(String.format(getString(R.string.associate_tip), loginType));
        }
    }

    public void onEventMainThread(UserInfoResponse response) {
        loginResult = response;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the sticky registration made in initData.
        EventBus.getDefault().unregister(this);
    }
}
