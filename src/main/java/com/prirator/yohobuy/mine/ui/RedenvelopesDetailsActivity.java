/*
 * Screen that loads the user's red packet total once when opened, then shows the count and the
 * usable time. initData shows the loading indicator and starts one background request through
 * HttpStateTask on the pool. The success, failure and exception callbacks each dismiss the
 * indicator before handling the outcome.
 */
package com.prirator.yohobuy.mine.ui;

import com.prirator.R;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirator.yohobuy.base.BaseActivity;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.RedPacketOpenResponse;

/**
 * @ function:红包明细
 */

public class RedenvelopesDetailsActivity extends BaseActivity {
    private TextView redpacketNumView;
    private TextView useableTimeView;
    private TextView useableTimeTipView;

    public RedenvelopesDetailsActivity(){
        super(R.layout.activity_redenvelopes_details);
    }

    @Override
    protected void initViews() {
        redpacketNumView = (TextView)findViewById(R.id.redpacket_num);
        useableTimeView = (TextView)findViewById(R.id.useable_time);
        useableTimeTipView = (TextView)findViewById(R.id.remains_time);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {
        showLoading();
        onPageShown();
    }

    private void onPageShown(){
        new HttpStateTask.Builder(activityContext)
                .setListener(new AbstractTaskCallback<ApiResult>() {
                    @Override
                    public ApiResult onInBackground(Object... args) {
                        return ApiServiceFactory.getMessageApi().getRedPacketTotal();
                    }
                    @Override
                    public void onResultSuccess(ApiResult result) {
                        dismissLoading();
                        handleSuccess(result);
                    }

                    protected void handleSuccess(ApiResult result) {
                        // The cast expects the message API to return a RedPacketOpenResponse; with
                        // a null response or null data, no view changes.
                        RedPacketOpenResponse redpacketResult = (RedPacketOpenResponse)result;
                        if(redpacketResult != null && redpacketResult.getData() != null){
                            redpacketNumView.setText(redpacketResult.getData().getRedpacket_num());
                            // With no usable time, the value view keeps its layout text and the
                            // tip view becomes INVISIBLE, which hides it but keeps its space in
                            // the layout.
                            if(!TextUtils.isEmpty(redpacketResult.getData().getUseable_time())){
                                useableTimeView.setText(redpacketResult.getData().getUseable_time());
                            }
                            else {
                                useableTimeTipView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    @Override
                    public void onResultFail(ApiResult result) {
                        dismissLoading();
                        handleFailure(result);
                    }


                    protected void handleFailure(ApiResult result) {
                        // Shows the server's message as a long toast; the views keep their layout
                        // defaults.
                        showLongToast(result.getMessage());
                    }
                    @Override
                    public void onResultExcepiton() {
                        super.onResultExcepiton();
                        dismissLoading();
                    }
                }).build().executeOnPool();
    }
}
