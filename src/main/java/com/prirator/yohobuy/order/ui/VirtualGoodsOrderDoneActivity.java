/*
 * Shows the order code, amount and payment platform of a paid ticket order, read once from the
 * starting intent's extras. Two buttons lead away, and each finishes this page so it does not stay
 * on the back stack. One opens the "go.new" action to keep shopping. The other opens
 * OrderDetailActivity for the same order code. initData writes into views found in initViews, so
 * the views must be looked up before the data is bound.
 */
package com.prirator.yohobuy.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.mine.ui.OrderDetailActivity;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import java.util.HashMap;

import unnamed.ActionIntentUtil;

/**
 * Result page of a paid virtual-goods (ticket) order. The payment screens start it instead of
 * PaymentDoneActivity when take_order_type is 2, with the extras order_code, order_amount and
 * Payment_platform; it shows them and offers to shop on or to open the order.
 */
public class VirtualGoodsOrderDoneActivity extends BaseActivity {

    private YohoBuyActionBar actionBar;
    private TextView orderCodeText;
    private TextView amountText;
    private TextView platformText;
    private Button continueButton;
    private Button orderDetailButton;

    /**
     * The three values below stay null when the intent carries no extras or lacks a key; the text
     * binding turns null into an empty string.
     */
    private String orderCode;
    private String orderAmount;
    private String paymentPlatform;

    /**
     * The layout resource is handed to BaseActivity, which inflates it; findViewById in initViews
     * depends on it.
     */
    public VirtualGoodsOrderDoneActivity() {
        super(R.layout.activity_virtual_goods_order_done);
    }

    @Override
    protected void initViews() {
        actionBar = (YohoBuyActionBar) findViewById(R.id.action_bar);
        orderCodeText = (TextView) findViewById(R.id.tv_order_no);
        amountText = (TextView) findViewById(R.id.tv_order_amount);
        platformText = (TextView) findViewById(R.id.tv_order_Payment_platform);
        continueButton = (Button) findViewById(R.id.btn_submit_continue);
        orderDetailButton = (Button) findViewById(R.id.btn_submit_order_detail);
        actionBar.setTitle(getString(R.string.virtual_goods_order_done_title));
    }

    @Override
    protected void bindListeners() {
        actionBar.setBackListener(new YohoBuyActionBar.BackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        // 继续购物
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the "go.new" action with an empty parameter map.
                ActionIntentUtil.getInstance().openActionWithParams(getApplicationContext(), "go.new",
                        new HashMap<String, String>(), false);
                // Finishing here keeps a back press from returning to this result page.
                finish();
            }
        });

        // 查看订单; without an order code there is nothing to open.
        orderDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a start without "order_code", which would otherwise open a detail
                // page with a null code.
                if (orderCode == null) {
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), OrderDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("order_code", orderCode);
                intent.putExtras(bundle);
                startActivity(intent);
                // The result page closes once the detail page is opened, so back returns past it.
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Both a null intent and an intent without extras leave all three fields null.
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras != null) {
            orderCode = extras.getString("order_code");
            orderAmount = extras.getString("order_amount");
            paymentPlatform = extras.getString("Payment_platform");
        }
        // Null is replaced by "" so the format string never prints the text "null".
        orderCodeText.setText(getString(R.string.virtual_goods_order_done_order_no, orderCode == null ? "" : orderCode));
        amountText.setText(getString(R.string.virtual_goods_order_done_amount, orderAmount == null ? "" : orderAmount));
        // The platform row is hidden entirely when no platform came in, instead of showing an
        // empty label.
        if (paymentPlatform != null) {
            platformText.setText(getString(R.string.virtual_goods_order_done_platform, paymentPlatform));
        } else {
            platformText.setVisibility(View.GONE);
        }
    }
}
