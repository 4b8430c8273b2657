/*
 * Success screen shown after a share order is published. initData shows an evaluation prompt on
 * the first two visits and counts those visits in shared preferences. When the screen is opened
 * with isFromWeChat and a pending "qZoneShare" bundle exists, it shares that bundle to QZone after
 * a delay and removes it. Each button either finishes the screen or opens another share-order
 * screen.
 */
package com.prirator.yohobuy.shareorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.EvaluateView;

public class PublishSucActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private ImageButton backButton;
    private TextView backText;
    private Button myOrdersButton;
    private Button evaluateListButton;
    private EvaluateView evaluateView;
    /**
     * Carries the delayed QZone share, and onDestroy clears it.
     */
    private Handler handler = new Handler();

    public PublishSucActivity() {
        super(R.layout.activity_publish_suc);
    }

    @Override
    protected void initViews() {
        rootLayout = (RelativeLayout) findView(R.id.back_ground);
        backButton = (ImageButton) findView(R.id.back_b_button);
        backText = (TextView) findView(R.id.share_buy_pub_sc_back);
        myOrdersButton = (Button) findView(R.id.share_buy_pub_sc_top);
        evaluateListButton = (Button)findView(R.id.share_buy_pub_sc_neck);
        evaluateView = (EvaluateView)findView(R.id.evaluate_frame);
        rootLayout.setBackgroundResource(Utils.getChannelIconRes());
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(this);
        backText.setOnClickListener(this);
        myOrdersButton.setOnClickListener(this);
        evaluateListButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Uses the "user_config" preference file, where "evaluate_config" counts how many times
        // the prompt has been shown.
        SharedPrefUtil shopCartConfig = new SharedPrefUtil(activityContext, "user_config");
        int cur = shopCartConfig.getInt("evaluate_config", 0);
        // Worked case: a stored 0 shows the prompt and saves 1, a stored 1 shows it and saves 2,
        // and from 2 on the prompt stays hidden with no further writes.
        if(cur < 2){
            evaluateView.setVisibility(View.VISIBLE);
            cur ++;
            shopCartConfig.putIntAndCommit("evaluate_config",cur);
        }else{
            evaluateView.setVisibility(View.GONE);
        }

        boolean isFromWeChat = getIntent().getBooleanExtra("isFromWeChat", false);
        if(isFromWeChat && YohoBuyApplicationLike.mHashMap.containsKey("qZoneShare")){
            // The share runs 1000 ms after initData.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    YohoBuyApplicationLike.getTencent().shareToQzone(PublishSucActivity.this, (Bundle) YohoBuyApplicationLike.mHashMap.get("qZoneShare"), null);
                    // The bundle is removed after use, so a later launch does not share it again.
                    YohoBuyApplicationLike.mHashMap.remove("qZoneShare");
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Pending callbacks are dropped before destruction, so the delayed share never runs
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.share_buy_pub_sc_back:
                finishWithBroadcast();
                break;
            case R.id.back_b_button:
                finish();
                break;
            case R.id.share_buy_pub_sc_top:
                goToMyShareOrders();
                break;
            case R.id.share_buy_pub_sc_neck:
                Intent intent = new Intent();
                // Opens the evaluate list with "is_from_list" set to false.
                intent.putExtra("is_from_list", false);
                intent.setClass(activityContext, ShareOrderEvaluateListActivity.class);
                startActivity(intent);
                break;
        }
    }
    private void goToMyShareOrders() {
        Intent intent = new Intent(PublishSucActivity.this, MyShareOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("refresh", true);
        intent.putExtras(bundle);
        startActivity(intent);
        // The success screen closes after opening the list, so back does not return to it.
        finish();
    }

    private void finishWithBroadcast() {
            // Broadcasts the "ShareOrderEvaluateListActivityFinish" action before closing this
            // screen.
            Intent intent = new Intent("ShareOrderEvaluateListActivityFinish");
            sendBroadcast(intent);
            finish();
            // Called after finish: no enter animation, and share_order_publish_down as the exit
            // animation.
            overridePendingTransition(0, R.anim.share_order_publish_down);
    }
}
