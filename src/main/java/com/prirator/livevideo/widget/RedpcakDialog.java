/*
 * Centered dialog that shows the result of grabbing a red packet in a live room. It shows either a
 * coupon's name and validity dates or a no-coupon panel, with a share button whose image differs
 * between the two. Taps on share and look are passed to a RedpckDialogInterface as SHARE or
 * LOOKLIST. The close button logs a tracking event with the room set through setRoomInfo and then
 * dismisses. Views are looked up in onCreate, so setData must be called after the dialog has been
 * created.
 */
package com.prirator.livevideo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.livevideo.R;
import com.prirator.livevideo.model.RedpckGetEntity;
import unnamed.FormatUtils;

public class RedpcakDialog extends Dialog implements View.OnClickListener {

    private Context context;

    // 定义接口
    private RedpckDialogInterface redpckDialogInterface;

    private LayoutInflater inflate;

    // ---布局------------------
    // dialog信息
    public static final int LOOKLIST = 2;
    public static final int SHARE = 1;
    private LinearLayout hasLayout;
    private TextView nameTv;
    private TextView timeTv;
    private LinearLayout noLayout;
    private TextView lookTv;
    private ImageView shareButton;
    /**
     * Room data used only in the close tracking event; it is 0 and null until setRoomInfo is
     * called.
     */
    private int mRoomId;
    private String mRoomTitle;
    private ImageView closeImage;

    //--------------------------

    public RedpcakDialog(Context context) {
        super(context);
        this.context = context;
    }

    public RedpcakDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    private void initView() {
        inflate = LayoutInflater.from(context);
        // 根据id找到各种控件
        hasLayout = (LinearLayout) findViewById(R.id.live_red_dialog_has);
        nameTv = (TextView) findViewById(R.id.live_red_dialog_coup_name);
        timeTv = (TextView) findViewById(R.id.live_red_dialog_coup_time);
        noLayout = (LinearLayout) findViewById(R.id.live_red_dialog_no);
        lookTv = (TextView) findViewById(R.id.live_dialog_red_look);
        shareButton = (ImageView) findViewById(R.id.live_dialog_red_share);
        closeImage = (ImageView) findViewById(R.id.live_dialog_red_close);
        //添加点击监听
        shareButton.setOnClickListener(this);
        lookTv.setOnClickListener(this);
        closeImage.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Share and look only notify the listener and leave the dialog open; only close dismisses
        // here.
        if (v == shareButton) {
            if (redpckDialogInterface != null)
                redpckDialogInterface.dialogListener(SHARE);
        } else if (v == lookTv) {
            if (redpckDialogInterface != null)
                redpckDialogInterface.dialogListener(LOOKLIST);
        }else if(v == closeImage){
            // Event parameters are given as alternating key and value entries: ROOM_ID, then
            // ROOM_NAME.
            Tracker.onEvent(getContext(), "YB_LIVE_LIVE_LATER_GRAB_C",new Object[]{"ROOM_ID",mRoomId,"ROOM_NAME",mRoomTitle});
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setCanceledOnTouchOutside(true);

        // 然后添加我们对话框的样式资源
        this.setContentView(R.layout.view_live_dialog_redpack);

        // 获取对话框所在的窗体
        Window dialogWindow = this.getWindow();

        // 获取窗体的属性
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // 设置窗体的位置
        lp.gravity = Gravity.CENTER;

        // 将属性设置给窗体
        dialogWindow.setAttributes(lp);

        // Must follow setContentView so findViewById finds the layout's views.
        initView();

    }

    public void setData(RedpckGetEntity entity) {
        // A non-null entity shows the coupon panel and null shows the no-coupon panel. Both
        // branches set the share image and both panels' visibility, so a later call fully replaces
        // the earlier state.
        if (entity != null) {
            shareButton.setImageResource(R.drawable.zb_bt_ds2x);
            hasLayout.setVisibility(View.VISIBLE);
            noLayout.setVisibility(View.GONE);
            String couponName = entity.getCouponName();
            nameTv.setText(couponName + "");
            // 时间戳转化
            String beginStr = FormatUtils.formatTimestamp("yy.MM.dd", entity.getBeginTime());
            String endStr = FormatUtils.formatTimestamp("yy.MM.dd", entity.getEndTime());
            String time = "使用期限：" + beginStr + "～" + endStr;
            timeTv.setText(time);
        } else {
            shareButton.setImageResource(R.drawable.zb_bt_zq2x);
            hasLayout.setVisibility(View.GONE);
            noLayout.setVisibility(View.VISIBLE);
        }

    }

    // 定义接口
    public interface RedpckDialogInterface {
        /**
         * Receives SHARE or LOOKLIST from onClick.
         */
        void dialogListener(int action);
    }

    public void setRedpckDialogInterface(RedpckDialogInterface redpckDialogInterface) {
        this.redpckDialogInterface = redpckDialogInterface;
    }

    public void setRoomInfo(int roomId, String roomTitle){
        this.mRoomId = roomId;
        this.mRoomTitle = roomTitle;
    }

}
