/*
 * Provides the info-area part of YohoProductChangeView without the quantity row. It inflates
 * layout_productchange_button_container_nonum and forwards clicks on the skus_layout area to an
 * OnInfoClickListener. The handler reads the listener field at click time, so a listener set later
 * takes effect, and a null listener makes clicks do nothing.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;

/**
 * 不显示数量的商品操作控件
 */
public class YohoProductChangeViewNoNum extends RelativeLayout {

    private TextView changeInfoTv;

    private RelativeLayout infoLayout;

    private OnInfoClickListener listener;

    public void setListener(OnInfoClickListener listener) {
        this.listener = listener;
    }

    public YohoProductChangeViewNoNum(Context context) {
        super(context);
        initView(context);
    }

    public YohoProductChangeViewNoNum(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YohoProductChangeViewNoNum(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_productchange_button_container_nonum,
                this);

        changeInfoTv = (TextView) findViewById(R.id.tv_shopping_car_info);
        infoLayout = (RelativeLayout) findViewById(R.id.skus_layout);

        infoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInfoClick();
                }
            }
        });
    }

    // get和set方法
    
    public TextView getvChangeInfoTv() {
        return changeInfoTv;
    }

    /**
     * Replaces only the stored reference; the inflated text view stays in the layout and is not
     * changed.
     */
    public void setvChangeInfoTv(TextView vChangeInfoTv) {
        this.changeInfoTv = vChangeInfoTv;
    }

    public interface OnInfoClickListener {
        void onInfoClick();
    }
}
