/*
 * Shows a state dialog that either plays a looping loading animation or shows a result state and
 * then closes itself after 2500 ms. Two Handlers drive it: one keeps swapping the loading image by
 * a cycling scale value, and the other performs the delayed dismiss. Each show method calls show()
 * first, which on first use runs onCreate and binds vLoadingImage, and only then touches the image
 * view. dismiss, onStop and onContentChanged each cancel pending messages so that neither loop
 * outlives the window.
 */
package com.cyretix.basetask.widget;

import com.prirator.R;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyretix.util.LoadingImgUtil;
import com.cyretix.util.Logger;


public class StateDialog extends Dialog {
    private StateViewDisplayOptions options;
    //等待Loading显示完毕所需的时常
    private final int DIALOG_DISSMISS_TIME = 2500;

    /**
     * Dialog自动关闭
     */
    @SuppressLint("HandlerLeak")
    private Handler dissmissDialog = new Handler(){
        // Runs on the Looper of the thread that built the dialog, so a StateDialog must be created
        // on a thread that has a Looper, normally the main thread.
        public void handleMessage(android.os.Message msg) {
            try {
                dismiss();
            }catch (IllegalArgumentException e){
                cn.cyretix.util.Logger.i("StateDialog","当前Activity已经finish，dismiss dialog 发生错误");
            }
        }
    };

    public StateDialog(Context context) {
        super(context);
    }

    /**
     * options may be null; every lookup below then falls back to a built-in resource.
     */
    public StateDialog(Context context, int theme, StateViewDisplayOptions options) {
        super(context, theme);
        this.options = options;
    }

    /**
     * Returns the configured id when options exist and the id is non-zero, otherwise the default;
     * for example, an unset imageResOnFail of 0 yields R.drawable.failure_icon.
     */
    private int getFailImgTipsResId() {
        return options != null && options.getImageResOnFail() != 0 ? options.getImageResOnFail() : R.drawable.failure_icon;
    }
    private int getFailTxtTipsResId() {
        return options != null && options.getTipsResOnFail() != 0 ? options.getTipsResOnFail() : R.string.loading_fail;
    }
    /**
     * As a side effect this applies isCanDismissDialog to setCancelable, so calling it changes
     * whether the back key can cancel the dialog.
     */
    private int getLoadingTipsResId() {
        //因为是Dialog,所以在设置一些东西的时候可以对当前Dialog一些属性进行控制
        if(null!=options){
            setCancelable(options.isCanDismissDialog());
        }
        return options != null && options.getTipsResOnLoading() != 0 ? options.getTipsResOnLoading() : R.string.loading_normal_tips;
    }
    private int getSuccessTxtTipsResId() {
        return options != null && options.getTipsResOnSuccess() != 0 ? options.getTipsResOnSuccess() : R.string.loading_success;
    }

    @Override
    public void dismiss() {
        // Stops the animation chain before closing, since otherwise it would keep reposting every
        // 60 ms to a hidden view; any exception from closing is swallowed.
        try {
            mSwitchLoadingStyle.removeMessages(0);
            super.dismiss();
        }catch (Exception e){
        }
    }

    /**
     * 内容变化时移除延时关闭的Message并关闭弹框
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        dissmissDialog.removeMessages(0);
        this.dismiss();
    }

    //动画加载控件
    protected ImageView vLoadingImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_state);

        // vLoadingImage stays null until this runs, which is why every show method calls show()
        // before using it.
        this.vLoadingImage = (ImageView) findViewById(R.id.dialogState_ImageView_imageYohoBuy);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try{
            dissmissDialog.removeMessages(0);
            this.dismiss();
        }catch (Exception e){
        }
    }

    public void showErrorNetWork(){
        try{
            this.show();
            vLoadingImage.setVisibility(View.GONE);
            // Schedules the auto-close 2500 ms ahead; repeated calls each queue their own message,
            // and the first one to fire closes the dialog.
            dissmissDialog.sendEmptyMessageDelayed(0, DIALOG_DISSMISS_TIME);
        }catch (Exception e){
        }
    }

    public void showFailView(){
        try{
            this.show();
            vLoadingImage.setVisibility(View.GONE);
            dissmissDialog.sendEmptyMessageDelayed(0, DIALOG_DISSMISS_TIME);
        }catch (Exception e){
        }
    }


    public void showLoading() {
        try{
            this.show();
            vLoadingImage.setVisibility(View.VISIBLE);
            //动画显示
            mSwitchLoadingStyle.removeMessages(0);
            // The removeMessages call just before this keeps exactly one frame chain running, even
            // when showLoading is called again while already loading.
            mSwitchLoadingStyle.sendEmptyMessage(0);
        }catch (Exception e){
        }
    }

    public void showResultFailView(String resultMessage) {
        try{
            this.show();
            vLoadingImage.setVisibility(View.GONE);
            dissmissDialog.sendEmptyMessageDelayed(0, DIALOG_DISSMISS_TIME);
        }catch (Exception e){
        }
    }

    public void showSuccess() {
        try{
            this.show();
            vLoadingImage.setVisibility(View.GONE);
            dissmissDialog.sendEmptyMessageDelayed(0, DIALOG_DISSMISS_TIME);
        }catch (Exception e){
        }
    }

    /**
     * 切换动画效果
     */
    float mScaleOfLayout;
    /**
     * Each message advances mScaleOfLayout by 0.1 and reposts itself 60 ms later, so the loop runs
     * until something removes message 0. Starting from 0.0, it steps through 0.1, 0.2 and so on
     * until it passes 2.6, then resets, giving a cycle of about 27 frames, or roughly 1.6 seconds.
     */
    protected Handler mSwitchLoadingStyle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //递增缩放系数
            mScaleOfLayout += 0.1f;
            // The frame image for each step comes from LoadingImgUtil, keyed by the
            // PullToRefreshBase.mGender ordinal and the current scale.
            if (mScaleOfLayout > 2.6) {
                mScaleOfLayout = 0.0f;
            }
            //加载对应的缩放比例图片
            vLoadingImage.setImageResource(LoadingImgUtil.getImgResIdByScale(PullToRefreshBase.mGender.ordinal(), mScaleOfLayout));
            //延时60毫秒
            mSwitchLoadingStyle.sendEmptyMessageDelayed(0, 60);
        }
    };

}
