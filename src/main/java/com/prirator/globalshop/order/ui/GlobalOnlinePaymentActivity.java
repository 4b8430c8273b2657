/*
 * Narrows the inherited online payment screen to a single pay option. onPageShown hides the other
 * pay items and shows the rl_vpadpay_item row. Clicking that row starts an Alipay payment through
 * AlipayManager and reports a tracking event. The payClicked flag links onClick, finish and the
 * EventBus string event. After a payment starts, the next finish call only clears the flag, and a
 * "changStatue" event clears it as well.
 */
package com.prirator.globalshop.order.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.order.ui.OnlinePaymentActivity;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import com.prirator.yohobuy.utils.zhifubao.AlipayManager;

public class GlobalOnlinePaymentActivity extends OnlinePaymentActivity {
    
    private RelativeLayout vpadPayLayout;
    /**
     * Read from the "fromTakeOrderPage" extra. When it is true, both the action-bar back button
     * and the system back key call finish directly.
     */
    private boolean fromTakeOrderPage = false;

    @Override
    public void onPageShown() {
        instalmentLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        instalmentItemView.setVisibility(View.GONE);
        bankPayItem.setVisibility(View.GONE);
        qqPayItem.setVisibility(View.GONE);
        yohoPayItem.setVisibility(View.GONE);
        wechatPayItem.setVisibility(View.GONE);
        vpadPayLayout = (RelativeLayout) findViewById(R.id.rl_vpadpay_item);
        // vpadPayLayout is assigned only here, so bindListeners relies on this method having run
        // first.
        vpadPayLayout.setVisibility(View.VISIBLE);
        setSuppressExit(true);
    }

    @Override
    protected void bindListeners() {
        vpadPayLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        stateView = (NormalStateView) findView(R.id.stateView);
        requestOptions = new StateOptions.Builder().setFullscreen(true).build();

        orderCode = getIntent().getStringExtra("order_code");
        orderAmount = getIntent().getStringExtra("order_amount");
        ((TextView) findView(R.id.pay_amount)).setText(FormatUtil.formatPriceDisplay(orderAmount));
        fromTakeOrderPage = getIntent().getBooleanExtra("fromTakeOrderPage", false);
        if (fromTakeOrderPage) {
            setupBackListener();
        }
        takeOrderType = getIntent().getIntExtra("take_order_type", 0);
        payExpire = getIntent().getStringExtra("pay_expire");
        // Registers this activity so that onEventMainThread receives posted string events.
        EventBus.getDefault().register(this);
    }
    
    private void setupBackListener() {
        actionBar.setBackListener(new YohoBuyActionBar.BackListener() {

            @Override
            public void onBackClick() {
                finish();
            }
        });
    }
    
    @Override
    public void onBackPressed() {
        // This call still goes through the finish override below, so after a payment has started,
        // the first back press only clears payClicked.
        if (fromTakeOrderPage) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_vpadpay_item:
                payClicked = true;
                // The order code is passed as both the second and the fourth argument, together
                // with "yoho", the amount, 1 and the pay expiry.
                AlipayManager.globalCallAlipay(this, orderCode, "yoho", orderCode, orderAmount,
                        1, payExpire);
                EventTracker.reportEventWithParams(activityContext, "YB_GLOBAL_SC_PAY", "ORD_NUM", orderCode, "PAY_TYPE", Integer.valueOf(1));
                if (takeOrderType == 2) {
                    // For take_order_type 2, the value "2" is also stored in the application's
                    // shared map.
                    YohoBuyApplicationLike.mHashMap.put("take_order_type", "2");
                }
                break;
        }
    }

    private boolean payClicked = false;

    @Override
    public void finish() {
        // Example: pay is tapped, then finish is called, so the flag resets and the page stays.
        // The next finish closes it.
        if (!payClicked) {
            super.finish();
        } else {
            // 发起支付后的第一次 finish 只重置标记
            payClicked = false;
        }
    }
    
    @Override
    public void onEventMainThread(String str) {
        // Only an exact "changStatue" string clears the flag, so the next finish closes the page.
        if (str.equals("changStatue")) {
            payClicked = false;
        }
    }
    


}
