/*
 * Shows the bound phone number passed in the intent, with a button that opens
 * AssociatePhoneActivity in change-number mode. The screen registers on the default EventBus in
 * initData and unregisters in onDestroy. When a "change_phone_num_success" string event arrives,
 * it finishes itself, so it closes once the change flow reports success.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.loginandregister.ui.AssociatePhoneActivity;
import com.prirator.yohobuy.utils.Utils;

import de.greenrobot.event.EventBus;

/**
 * 绑定手机号码的页面
 */
public class ModifyBoundPhoneActivity extends BaseActivity {

    private TextView phoneText;
    private Button changeButton;
    /**
     * Read from the launching intent, defaulting to false, and forwarded unchanged to the change
     * flow.
     */
    private boolean isBirthdayCouponBind;

    public ModifyBoundPhoneActivity(){
        super(2130968720);
    }

    @Override
    protected void initViews() {
        phoneText = (TextView) findView(R.id.tv_phone_number);
        changeButton = (Button) findView(R.id.change);
    }

    /**
     * EventBus calls this on the main thread for each posted String; any other string is ignored.
     */
    public void onEventMainThread(String event) {
        if ("change_phone_num_success".equals(event)) {
            finish();
        }
    }


    @Override
    protected void bindListeners() {
        changeButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setClass(activityContext, AssociatePhoneActivity.class);
                i.putExtra("change_num_or_bind", "change_num");
                i.putExtra("is_receive_birthday_coupon_bind_phone", isBirthdayCouponBind);
                startActivity(i);
                // Applies a custom enter and exit animation pair to the transition.
                overridePendingTransition(2131034188, 2131034196);
            }
        });
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        // This registration must be matched by the unregister in onDestroy, or the bus keeps a
        // reference to the destroyed activity.
        onPageShown();
    }


    private void onPageShown() {
        isBirthdayCouponBind = getIntent().getBooleanExtra("is_receive_birthday_coupon_bind_phone", false);
        String phonenum = getIntent().getStringExtra("phonenum");
        phoneText.setText(Utils.identity(phonenum));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
