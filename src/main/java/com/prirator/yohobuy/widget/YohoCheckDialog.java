/*
 * A confirm/cancel dialog with a title and a message. The layout is inflated and set as content
 * inside the constructor, so its views exist as soon as the object is built and can be filled
 * before show(). Callers attach behaviour by getting the buttons through the getters and setting
 * their own listeners, because the dialog wires none itself.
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

public class YohoCheckDialog extends Dialog {

    private TextView vMessageTv, vTitleTv;
    private Button vCancelBtn, vConfirmBtn;
    private View view;

    public YohoCheckDialog(Context context) {
        super(context);
        initView(context);
    }



    public YohoCheckDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context) {
        // Inflated with no parent because setContentView below supplies the window as the
        // container, which is why the null-root lint warning is suppressed.
        view = LayoutInflater.from(context).inflate(R.layout.check_dialog_layout, null);
        vMessageTv = (TextView) view.findViewById(R.id.dialog_msg_tv);
        vTitleTv = (TextView) view.findViewById(R.id.dialog_title_tv);
        vCancelBtn = (Button) view.findViewById(R.id.dialog_cancel_btn);
        vConfirmBtn = (Button) view.findViewById(R.id.dialog_confirm_btn);
        setContentView(view);
    }

    public Button getvCancelBtn() {
        return vCancelBtn;
    }

    public Button getvConfirmBtn() {
        return vConfirmBtn;
    }

    public TextView getvTitleTv() {
        return vTitleTv;
    }

    public void setMessage(String msg) {
        vMessageTv.setText(msg);
    }

    public void setTilte(String title) {
        vTitleTv.setText(title);
    }

    /**
     * Replaces only the stored reference that getvCancelBtn returns; the button already in the
     * layout stays where it is.
     */
    public void setvCancelBtn(Button vCancelBtn) {
        this.vCancelBtn = vCancelBtn;
    }

    public void setvConfirmBtn(Button vConfirmBtn) {
        this.vConfirmBtn = vConfirmBtn;
    }

    public void setvTitleTv(TextView vTitleTv) {
        this.vTitleTv = vTitleTv;
    }
}
