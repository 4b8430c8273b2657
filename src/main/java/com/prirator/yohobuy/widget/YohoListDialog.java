/*
 * A centred dialog with no title bar, holding a heading, a list and a confirm action that closes
 * it. onCreate inflates the layout and binds the views, and setContent fills them afterwards;
 * before the dialog is created those view fields are still unset. setCanceledOnTouchOutside lets a
 * tap outside the dialog dismiss it as well.
 */
package com.prirator.yohobuy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.cyretix.entry.RrtMsg;

import com.prirator.R;
import com.prirator.livevideo.widget.CustomListView;
import com.prirator.yohobuy.order.adapter.ListConiRuleDialogAdapter;
import com.prirator.yohobuy.order.adapter.ListDialogAdapter;
import com.prirator.yohobuy.publicmodel.YohoCoinRuleBean;

import java.util.ArrayList;

public class YohoListDialog extends Dialog implements View.OnClickListener{
    private TextView titleTv, confirmTv;
    private CustomListView listView;
    private LayoutInflater inflate;
    private Context context;

    public YohoListDialog(Context context) {
        super(context);
        this.context = context;
    }

    public YohoListDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private void initView() {
        inflate = LayoutInflater.from(context);
        titleTv = (TextView) this.findViewById(R.id.live_dialog_title);
        confirmTv = (TextView) this.findViewById(R.id.live_dialog_ok);
        listView = (CustomListView) this.findViewById(R.id.live_dialog_list);
        confirmTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmTv) {
            this.dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.live_ticket_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        initView();
    }

    /**
     * 设置提示的内容
     */
    public void setContent(RrtMsg info, ArrayList<YohoCoinRuleBean> ruleList) {
        // Only a YohoCoinRuleBean argument fills the dialog, with the coin rule title, the confirm
        // text and ruleList as rows. Any other RrtMsg leaves it unchanged. The info object only
        // chooses the mode; none of its fields are read.
        if (info instanceof YohoCoinRuleBean) {
            String title = context.getString(R.string.takerorder_coin_dialog_title);
            titleTv.setText(title);
            confirmTv.setText(R.string.takerorder_coin_dialog_confirm);
            listView.setListViewHeight(400);
            ListDialogAdapter<YohoCoinRuleBean> listAdapter = new ListConiRuleDialogAdapter(context);
            listAdapter.addAll(ruleList);
            listView.setAdapter(listAdapter);
        }
    }
}
