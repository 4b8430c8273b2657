/*
 * Centered dialog that shows either a coupon panel (name and validity dates) or a no-coupon panel,
 * and swaps the share button image to match. bindCoupon chooses the panel from whether it gets a
 * coupon, and it relies on initViews having run in onCreate. Taps on share and look are passed to
 * the listener as action codes 1 and 2 and do not close the dialog. The close button sends a
 * tracking event with the room id and name and then dismisses.
 */
package com.prirator.livevideo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.livevideo.R;

import unnamed.EventTracker;
import unnamed.FormatUtils;
import com.prirator.livevideo.model.RedpckGetEntity;

/**
 *  红包Dialog
 */
public class RedPackDialog extends Dialog implements View.OnClickListener {

    private Context            context;

    /**
     * Sent as parameters in the close-button tracking event.
     */
    private int                roomId;
    private String             roomName;

    private LinearLayout       hasCouponLayout;
    private TextView           couponNameView;
    private TextView           couponTimeView;

    private ImageView          shareView;
    private ImageView          closeView;

    private LinearLayout       noCouponLayout;
    private TextView           lookView;

    private LayoutInflater     inflater;

    private OnRedPackActionListener listener;

    /**
     * actionType is 1 for share and 2 for look, as sent from onClick.
     */
    public interface OnRedPackActionListener {
        void onRedPackAction(int actionType);
    }

    public RedPackDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which comes next.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(true);

        this.setContentView(R.layout.view_live_dialog_redpack);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        initViews();
    }

    private void initViews() {
        inflater        = LayoutInflater.from(context);

        hasCouponLayout = (LinearLayout) findViewById(R.id.live_red_dialog_has);
        couponNameView  = (TextView) findViewById(R.id.live_red_dialog_coup_name);
        couponTimeView  = (TextView) findViewById(R.id.live_red_dialog_coup_time);

        noCouponLayout  = (LinearLayout) findViewById(R.id.live_red_dialog_no);

        lookView        = (TextView) findViewById(R.id.live_dialog_red_look);
        shareView       = (ImageView) findViewById(R.id.live_dialog_red_share);
        closeView       = (ImageView) findViewById(R.id.live_dialog_red_close);

        // Only these three views react to taps; the coupon and no-coupon panels themselves do not.
        shareView.setOnClickListener(this);
        lookView.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    public void setListener(OnRedPackActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Share and look leave the dialog open, so the listener decides whether to dismiss; only
        // close dismisses here.
        if (v == shareView) {
            if (listener != null) {
                // 1: 分享
                listener.onRedPackAction(1);
            }
        } else if (v == lookView) {
            if (listener != null) {
                // 2: 查看
                listener.onRedPackAction(2);
            }
        } else if (v == closeView) {
            // The parameters are a flat array of alternating keys and values: ROOM_ID, roomId,
            // ROOM_NAME, roomName.
            EventTracker.reportEventWithParams(getContext(), "YB_LIVE_LIVE_LATER_GRAB_C",
                            new Object[]{"ROOM_ID", roomId, "ROOM_NAME", roomName});
            dismiss();
        }
    }

    /**
     * 绑定优惠券
     */
    public void bindCoupon(RedpckGetEntity coupon) {
        // The panels are mutually exclusive: each branch shows one and hides the other, so calling
        // this again switches cleanly.
        if (coupon != null) {
            shareView.setImageResource(R.drawable.zb_bt_ds2x);

            hasCouponLayout.setVisibility(View.VISIBLE);
            noCouponLayout.setVisibility(View.GONE);

            String name = coupon.getCouponName();
            couponNameView.setText("" + name);

            // Both timestamps use the same yy.MM.dd pattern, so the line reads as a prefix, begin
            // date, a tilde and end date, each as two-digit year, month and day separated by dots.
            String beginTime  = FormatUtils.formatTimestamp("yy.MM.dd", coupon.getBeginTime());
            String endTime    = FormatUtils.formatTimestamp("yy.MM.dd", coupon.getEndTime());
            couponTimeView.setText("使用期限：" + beginTime + "～" + endTime);
        } else {
            // Without a coupon, the share button gets the other image and only the no-coupon panel
            // is shown.
            shareView.setImageResource(R.drawable.zb_bt_zq2x);

            hasCouponLayout.setVisibility(View.GONE);
            noCouponLayout.setVisibility(View.VISIBLE);
        }

    }

}
