/*
 * Centered, title-less dialog that shows coupon help: an optional title and a list of help texts
 * taken from a LiveCoupons object. It closes through the confirm button or a tap outside. onCreate
 * sets the layout and then looks up the views, so setContentToView works only once the dialog has
 * been created, for example after show().
 */
package com.prirator.livevideo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirator.livevideo.R;
import com.prirator.livevideo.model.LiveCoupons;
import com.prirator.livevideo.ui.LiveDialogAdapter;

public class LiveTickDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private LayoutInflater inflate;

    // ---布局------------------
    // dialog信息
    private FrameLayout frameLayout;
    private TextView titleTv;
    private CustomListView listView;
    private TextView confirmTv;

    //--------------------------
    private ScrollView scrollView;

    public LiveTickDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LiveTickDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private void initView() {
        inflate = LayoutInflater.from(context);
        // 根据id找到各种控件
        titleTv = (TextView) findViewById(R.id.live_dialog_title);
        confirmTv = (TextView) findViewById(R.id.live_dialog_ok);
        listView = (CustomListView)findViewById(R.id.live_dialog_list);
        // Only the confirm view is registered here, so onClick responds only to it and dismisses.
        confirmTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmTv) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(true);
        // 然后添加我们对话框的样式资源
        this.setContentView(R.layout.live_ticket_dialog);
        // 获取对话框所在的窗体
        Window dialogWindow = this.getWindow();
        // 获取窗体的属性
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置窗体的位置
        lp.gravity = Gravity.CENTER;
        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);
        // Must come after setContentView, since findViewById searches the content set there.
        initView();
    }

    public void setContentToView(LiveCoupons liveCoupons) {
        // A null LiveCoupons changes nothing. An empty or null title hides the title view, and a
        // null or empty help list hides the list.
        if(liveCoupons != null){
            String title = liveCoupons.getHelp_title();
            if(!TextUtils.isEmpty(title)){
                titleTv.setVisibility(View.VISIBLE);
                titleTv.setText(title);
            }else{
                titleTv.setVisibility(View.GONE);
            }

            if(liveCoupons.getHelp_txt() != null && liveCoupons.getHelp_txt().size() > 0){
                listView.setVisibility(View.VISIBLE);
                // The list height is fixed at 400 through CustomListView before the adapter is
                // attached, and a new adapter is built on each call.
                listView.setListViewHeight(400);
                LiveDialogAdapter adapter = new LiveDialogAdapter(getContext(),liveCoupons);
                listView.setAdapter(adapter);
            }else{
                listView.setVisibility(View.GONE);
            }

        }
    }

}
