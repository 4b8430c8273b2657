/*
 * Draws one day of a sign-in history row: a date, a coin count inside a circle and a connector
 * icon on each side, styled by whether the day is today and whether it was signed. The layout is
 * inflated into this view on construction and its child views are cached, and bindStatus then
 * sizes the cell from its column position and a scale factor and applies the day's data.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;

import com.prirator.yohobuy.SignIn.mode.SignListInfoItem;

/**
 * 签到状态
 * 每日的签到/漏签
 */
public class SignStatusView extends RelativeLayout {
    private Context context;
    /**
     * Same object as this view, because inflating with a non-null root attaches the layout to that
     * root and returns it, so layout params set on rootView size the whole cell.
     */
    private View rootView;

    private TextView dateText;// 日期
    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView coinCountText;// 签到数

    private RelativeLayout coinLayout;
    private View todayMark;
    private View todayIconView;

    /**
     * Last bound day, which may be null; with null the coin label reads "+0" and the date is
     * empty.
     */
    private SignListInfoItem signInfo;

    public SignStatusView(Context context) {
        this(context, null);
    }

    public SignStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.sign_history_item_layout, this);

        todayIconView = rootView.findViewById(R.id.today_icon_layout);

        todayMark = rootView.findViewById(R.id.today_mark_icon);
        coinLayout = (RelativeLayout) rootView.findViewById(R.id.coin_count_layout);
        leftIcon = (ImageView) rootView.findViewById(R.id.coins_left);
        rightIcon = (ImageView) rootView.findViewById(R.id.coins_right);
        coinCountText = (TextView) rootView.findViewById(R.id.coin_count_text);
        dateText = (TextView) rootView.findViewById(R.id.item_date_text);
    }

    /**
     * 每日的签到/漏签
     * @param columnCount 位置：0 为首个，2 为末个，其他为中间
     * @param scale density
     * @param signInfo 日期，是否签到，是否今日
     */
    public void bindStatus(int columnCount, float scale, SignListInfoItem signInfo) {
        this.signInfo = signInfo;
        // The casts truncate, so with scale 40.5 the values are q7 = 283, q8 = 324 and q9 = 364
        // pixels; q8 or q9 becomes the cell width and q7 both sides of the coin circle.
        final int q7 = (int) (7 * scale);
        final int q8 = (int) (8 * scale);
        final int q9 = (int) (9 * scale);

        // End columns 0 and 2 drop one connector icon and get the narrower 8-unit width, and any
        // other value is treated as a middle cell of 9 units. Nothing here makes an icon visible
        // again, so a cell once bound at an end keeps that icon hidden on later binds.
        if (columnCount == 0 || columnCount == 2) {
            if (columnCount == 0) {// 首个隐藏左侧图标
                leftIcon.setVisibility(View.GONE);
            } else {// 末个隐藏右侧图标
                rightIcon.setVisibility(View.GONE);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(q8, LinearLayout.LayoutParams.WRAP_CONTENT);
            rootView.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(q9, LinearLayout.LayoutParams.WRAP_CONTENT);
            rootView.setLayoutParams(lp);
        }

        RelativeLayout.LayoutParams coinLp = (RelativeLayout.LayoutParams) coinCountText.getLayoutParams();
        coinLp.width = q7;
        coinLp.height = q7;
        coinCountText.setLayoutParams(coinLp);

        // Each connector icon is a square of scale by scale pixels, for example 40 by 40 when
        // scale is 40.5.
        leftIcon.setLayoutParams(new LinearLayout.LayoutParams((int) scale, (int) scale));
        rightIcon.setLayoutParams(new LinearLayout.LayoutParams((int) scale, (int) scale));

        if(this.signInfo != null) {
            // The flags are strings, so only the exact text "true" counts; null or any other value
            // leaves the default look, and the today mark is only ever shown here, never hidden.
            if("true".equals(this.signInfo.getToday())) {
                // if 是今天
                todayMark.setVisibility(View.VISIBLE);
            }
            // A signed day gets filled circle backgrounds on both connectors and the coin label,
            // and switches the coin and date text color.
            if("true".equals(this.signInfo.getSigned())) {
                // if 是已签到
                leftIcon.setBackgroundResource(R.drawable.shape_sign_circle_solid);
                rightIcon.setBackgroundResource(R.drawable.shape_sign_circle_solid_icon_right);
                coinCountText.setBackgroundResource(R.drawable.shape_sign_circle_solid_icon);

                coinCountText.setTextColor(context.getResources().getColor(R.color.bg_while));
                dateText.setTextColor(context.getResources().getColor(R.color.bg_while));
            }
        }
        // The coin label is "+" followed by the coin number, or "+0" when no data was bound.
        coinCountText.setText("+" + (this.signInfo == null ? "0" : this.signInfo.getYohoCoinNum()));

        // The last column, when its data is known and not signed, shows an empty oval with no
        // number, replacing the text set just above.
        if (columnCount == 2 && this.signInfo != null && !"true".equals(this.signInfo.getSigned())) {// 没签到
            coinCountText.setBackgroundResource(R.drawable.shape_sign_oval_noshoudow);
            coinCountText.setText("");
        }

        dateText.setText(this.signInfo == null ? "" : this.signInfo.getDateKey());
    }
}
