/*
 * Wraps a product control made of a quantity row (add, subtract, amount) and an info area, and
 * forwards each click to one OnProductChangeListener. initView inflates the layout and wires the
 * three click handlers once. The handlers read the listener field at click time, so setListener
 * works whether called before or after. setLayoutState chooses which areas are visible and their
 * backgrounds, and setEnable toggles all three click targets together.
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
 * 商品操作控件：三种布局状态
 */
public class YohoProductChangeView extends RelativeLayout {

    private TextView addBtn;

    private TextView subBtn;

    private TextView changeNumTv;

    private RelativeLayout numberLayout;

    private RelativeLayout infoLayout;

    /**
     * This and infoLayout are both looked up with R.id.skus_layout, so they are the same view: the
     * info click target is also the area that setLayoutState shows or hides.
     */
    private View changeInfoLayout;

    private TextView changeInfoTv;

    private OnProductChangeListener listener;

    public void setListener(OnProductChangeListener listener) {
        this.listener = listener;
    }

    public YohoProductChangeView(Context context) {
        super(context);
        initView(context);
    }

    public YohoProductChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YohoProductChangeView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_productchange_button_container, this);

        subBtn = (TextView) findViewById(R.id.shopping_car_sub_btn);
        addBtn = (TextView) findViewById(R.id.shopping_car_add_btn);
        changeNumTv = (TextView) findViewById(R.id.shopping_car_amount);
        changeInfoLayout = findViewById(R.id.skus_layout);
        changeInfoTv = (TextView) findViewById(R.id.tv_shopping_car_info);
        numberLayout = (RelativeLayout) findViewById(R.id.number_layout);
        infoLayout = (RelativeLayout) findViewById(R.id.skus_layout);

        addBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click is ignored.
                if (listener != null) {
                    listener.onAddClick();
                }
            }
        });

        subBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSubClick();
                }
            }
        });

        changeInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInfoClick();
                }
            }
        });
    }

    // get和set方法
    public TextView getvSubBtn() {
        return subBtn;
    }

    /**
     * The setters replace only the stored reference. The click handlers stay on the views found in
     * initView, while setEnable acts on whatever is currently stored.
     */
    public void setvSubBtn(TextView vSubBtn) {
        this.subBtn = vSubBtn;
    }

    public TextView getvAddBtn() {
        return addBtn;
    }

    public void setvAddBtn(TextView vAddBtn) {
        this.addBtn = vAddBtn;
    }

    public TextView getvChangeNumTv() {
        return changeNumTv;
    }

    public void setvChangeNumTv(TextView vChangeNumTv) {
        this.changeNumTv = vChangeNumTv;
    }

    public View getvChangeInfoLayout() {
        return changeInfoLayout;
    }

    public void setvChangeInfoLayout(View vChangeInfoLayout) {
        this.changeInfoLayout = vChangeInfoLayout;
    }

    public TextView getvChangeInfoTv() {
        return changeInfoTv;
    }

    public void setvChangeInfoTv(TextView vChangeInfoTv) {
        this.changeInfoTv = vChangeInfoTv;
    }

    /**
     * 设置按钮是否可用
     * 
     * @param enable 是否可用
     */
    public void setEnable(boolean enable) {
        subBtn.setEnabled(enable);
        addBtn.setEnabled(enable);
        changeInfoLayout.setEnabled(enable);
    }

    /**
     * State 0 shows both areas in normal style, 1 shows only the quantity row, and 2 shows only
     * the info area in edit style; any other value changes nothing.
     */
    public void setLayoutState(int state) {

        switch (state) {
        case 0:
            setViewStyle(numberLayout, 0);
            setViewStyle(infoLayout, 0);
            break;
        case 1:
            setViewStyle(numberLayout, 1);
            hideView(infoLayout);
            break;
        case 2:
            hideView(numberLayout);
            setViewStyle(infoLayout, 2);
            break;
        }
    }

    /**
     * 设置View样式并显示
     * 
     * @param view
     * @param style
     *            2：编辑样式，其他：普通样式
     */
    private void setViewStyle(View view, int style) {
        // Only style 2 gets the edit background; 0 and 1 both get the normal one.
        if (2 == style) {
            view.setBackgroundResource(R.drawable.clearing_edit_button_selector);
        } else {
            view.setBackgroundResource(R.drawable.clearing_button_selector);
        }
        view.setVisibility(View.VISIBLE);
    }

    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public interface OnProductChangeListener {
        void onAddClick();

        void onSubClick();

        void onInfoClick();
    }
}
