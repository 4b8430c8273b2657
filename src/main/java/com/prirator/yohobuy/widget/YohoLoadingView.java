/*
 * Inflates layout_loading into itself and switches it among an empty state, a network-error state
 * and a load-error state. Each constructor inflates the layout, then initView looks up the child
 * views by id, and the attribute constructors then apply the YohoLoadingView styleable values
 * through initAttrs. The show methods only change the image, the refresh button and the tip text,
 * and they rely on initView having run.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;

public class YohoLoadingView extends LinearLayout {

    private ImageView vBlankImg;

    private RelativeLayout vContentLayout;

    private LinearLayout vLoadingLayout;

    private Button vRefreshBtn;

    private TextView vTipsTv;

    /**
     * @return the vBlankImg
     */
    public ImageView getvBlankImg() {
        return vBlankImg;
    }

    /**
     * @param vBlankImg the vBlankImg to set
     */
    public void setvBlankImg(ImageView vBlankImg) {
        this.vBlankImg = vBlankImg;
    }

    /**
     * @return the vRefreshBtn
     */
    public Button getvRefreshBtn() {
        return vRefreshBtn;
    }

    /**
     * @param vRefreshBtn the vRefreshBtn to set
     */
    public void setvRefreshBtn(Button vRefreshBtn) {
        this.vRefreshBtn = vRefreshBtn;
    }

    /**
     * Without attributes, the refresh button keeps whatever visibility the inflated layout gives
     * it.
     */
    public YohoLoadingView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_loading, this);
        initView();
    }

    public YohoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_loading, this);
        initView();
        initAttrs(context, attrs, 0);
    }

    public YohoLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_loading, this);
        initView();
        initAttrs(context, attrs, defStyle);
    }

    /**
     * init view.
     */
    private void initView() {
        vBlankImg = (ImageView)findViewById(R.id.ll_blank_img);
        vRefreshBtn = (Button)findViewById(R.id.ll_refresh_btn);
        vLoadingLayout = (LinearLayout)findViewById(R.id.ll_layout);
        vContentLayout = (RelativeLayout)findViewById(R.id.ll_content_layout);
        vTipsTv = (TextView)findViewById(R.id.ll_tips_text);
    }

    /**
     * init attrs.
     * @param context context
     * @param attrs attrs
     * @param defStyle style
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.YohoLoadingView, defStyle, 0);
        // Index 1 is read as a drawable resource; 0 means none was given, and the layout's image
        // is kept.
        int id = typedArray.getResourceId(1, 0);
        if (id != 0) {
            vBlankImg.setImageResource(id);
        }

        // Index 0 replaces the button text only when it is non-empty.
        String title = typedArray.getString(0);
        if (title != null && !title.equals("")) {
            vRefreshBtn.setText(title);
        }

        // Index 3 defaults to false, so the refresh button is hidden unless the attribute is set
        // true.
        boolean visibility = typedArray
                .getBoolean(3, false);
        if (visibility) {
            vRefreshBtn.setVisibility(View.VISIBLE);
        } else {
            vRefreshBtn.setVisibility(View.GONE);
        }

        // recycle returns the TypedArray to the framework, so every value must be read before this
        // line.
        typedArray.recycle();
    }

    /**
     * resId 0 selects the built-in no_result image. The empty state hides both the refresh button
     * and the tip.
     */
    public void showEmpty(int resId) {
        if (resId != 0) {
            vBlankImg.setImageResource(resId);
        } else {
            vBlankImg.setImageResource(R.drawable.no_result);
        }
        vRefreshBtn.setVisibility(View.GONE);
        vTipsTv.setVisibility(View.GONE);
    }

    /**
     * Both error states show the refresh button and a tip and fall back to no_net for resId 0;
     * they differ only in the tip text.
     */
    public void showNetworkError(int resId) {
        if (resId != 0) {
            vBlankImg.setImageResource(resId);
        } else {
            vBlankImg.setImageResource(R.drawable.no_net);
        }
        vRefreshBtn.setVisibility(View.VISIBLE);
        vTipsTv.setVisibility(View.VISIBLE);
        vTipsTv.setText("您的网络访问不给力哦！");
    }

    public void showLoadError(int resId) {
        if (resId != 0) {
            vBlankImg.setImageResource(resId);
        } else {
            vBlankImg.setImageResource(R.drawable.no_net);
        }
        vRefreshBtn.setVisibility(View.VISIBLE);
        vTipsTv.setVisibility(View.VISIBLE);
        vTipsTv.setText("加载数据失败");
    }
}
