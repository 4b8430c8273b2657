/*
 * Shows a stock tip dialog, for sold-out or low-stock items, built from a single layout. The
 * dialog exposes a title, a message, a bottom tip line and two buttons, so callers fill in text
 * and attach their own click listeners. Both constructors run initView, so every view field is set
 * before any setter or getter can be used. The button and title setters only swap the stored
 * reference. They do not change which view the dialog actually shows.
 */
package com.prirator.yohobuy.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirator.R;

public class SellOutOrLowStocksTipDialog extends Dialog {
    
    private TextView vTitleTv;
    private TextView vMessageTv;
    private TextView vBottomTv;
    private Button vConfirmBtn, vCancelBtn;
    private View view;
    
    public SellOutOrLowStocksTipDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }
    
    public SellOutOrLowStocksTipDialog(Context context) {
        super(context);
        initView(context);
    }
    
    @SuppressLint("InflateParams")
    private void initView(Context context) {
        // A null root is passed because setContentView below attaches the view to the dialog's
        // window; the SuppressLint annotation silences the lint warning for that.
        view = LayoutInflater.from(context).inflate(R.layout.sell_out_or_low_stocks_dialog, null);
        vTitleTv = (TextView) view.findViewById(R.id.title);
        vMessageTv = (TextView) view.findViewById(R.id.content);
        vBottomTv = (TextView) view.findViewById(R.id.bottom_line_tips);
        vCancelBtn = (Button) view.findViewById(R.id.cancel_btn);
        vConfirmBtn = (Button) view.findViewById(R.id.confirm_btn);
        // The child views are looked up before setContentView, so the fields already point into
        // the same view tree the dialog will show.
        setContentView(view);
    }
    
    /**
     * @return the vCancelBtn
     */
    public Button getvCancelBtn() {
        return vCancelBtn;
    }

    /**
     * @return the vConfirmBtn
     */
    public Button getvConfirmBtn() {
        return vConfirmBtn;
    }

    /**
     * @param vCancelBtn the vCancelBtn to set
     */
    public void setvCancelBtn(Button vCancelBtn) {
        // This only replaces the field, so later getvCancelBtn calls return the new button while
        // the dialog keeps showing the inflated one.
        this.vCancelBtn = vCancelBtn;
    }

    /**
     * @param vConfirmBtn the vConfirmBtn to set
     */
    public void setvConfirmBtn(Button vConfirmBtn) {
        this.vConfirmBtn = vConfirmBtn;
    }

    /**
     * @return the vTitleTv
     */
    public TextView getvTitleTv() {
        return vTitleTv;
    }
    
    /**
     * @param vTitleTv the vTitleTv to set
     */
    public void setvTitleTv(TextView vTitleTv) {
        this.vTitleTv = vTitleTv;
    }
    
    /**
     * 设置底栏信息
     * @param tips
     */
    public void setBottomTips(String tips) {
        vBottomTv.setText(tips);
    }
    /**
     * 设置底栏可见状态
     * @param visiable
     */
    public void setBottomViewVisiableState(boolean visiable) {
        // GONE, not INVISIBLE, so a hidden tip line takes no space and the layout closes up around
        // it.
        vBottomTv.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }
    
    /**
     * 设置提示内容显示
     * @param message
     */
    public void setMessage(String message) {
        // This writes into the content view found in initView; the message can be changed while
        // the dialog is showing.
        vMessageTv.setText(message);
    }
    
    /**
     * 设置标题
     * @param title
     */
    public void setTilte(String title) {
        vTitleTv.setText(title);
    }
}
