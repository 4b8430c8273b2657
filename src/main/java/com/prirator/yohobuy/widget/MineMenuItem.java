/*
 * A menu row with an icon, a title, a sub tip, a badge, an arrow and a right icon. It is
 * configured from XML attributes or, when there are none, from built-in defaults. Each constructor
 * calls initAttrs, which fills the fields and then calls initViews to inflate the layout and apply
 * those values to the child views. The public setters change the child views afterwards and rely
 * on initViews having looked them up, which every constructor guarantees.
 */
package com.prirator.yohobuy.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.R;

public class MineMenuItem extends FrameLayout {
    private int iconRes;
    private String titleText;
    private String subTipsText;
    private boolean badgeVisible;
    private boolean rightIconVisible;
    private float titleSize;
    private int titleColor;
    private float subTipsSize;
    private int subTipsColor;

    private ImageView tipsImg, arrowView, rightIcon;
    private TextView titleView;
    private TextView subTipsView;
    private View badgeView;

    public MineMenuItem(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public MineMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public MineMenuItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Defaults for rows built in code: a fixed icon, empty texts, badge hidden, right icon
        // shown, title size 16 and sub tip size 12.
        if (attrs == null) {
            iconRes = 2130840537;
            titleText = "";
            subTipsText = "";
            badgeVisible = false;
            rightIconVisible = true;
            titleSize = 16;
            titleColor = getResources().getColor(2131689493);
            subTipsSize = 12;
            subTipsColor = getResources().getColor(2131689852);
        } else {
            // Attributes are read by plain index into R.styleable.mineMenuItem, so each index must
            // match that attribute's position in the array.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.mineMenuItem, 0, 0);
            // Yields 0 when no icon is given, which initViews treats as a request to hide the
            // icon.
            iconRes = a.getResourceId(0,0);
            // getString returns null for an unset attribute, and initViews skips null or empty
            // titles, leaving the layout's own text in place.
            titleText = a.getString(1);
            subTipsText = a.getString(2);
            badgeVisible = a.getBoolean(7,
                    false);
            rightIconVisible = a.getBoolean(
                    8, true);
            // Read as an integer and later passed to setTextSize(float), which treats the value as
            // scaled pixels.
            titleSize = a.getInteger(3, 16);
            titleColor = a.getColor(4,
                    getResources().getColor(2131689493));
            subTipsSize = a.getInteger(5,
                    12);
            subTipsColor = a.getColor(6,
                    getResources().getColor(2131689852));
            // Recycled only after every value has been read out of it.
            a.recycle();
        }
        initViews();
    }

    private void initViews() {
        inflate(getContext(), 2130969633, this);

        tipsImg = (ImageView) findViewById(2131759696);
        titleView = (TextView) findViewById(2131758976);
        subTipsView = (TextView) findViewById(2131759697);
        badgeView = findViewById(2131758028);
        arrowView = (ImageView) findViewById(2131759698);
        rightIcon = (ImageView) findViewById(2131756524);

        // An icon id of 0 hides the icon with GONE, so the title moves into its space.
        if(iconRes == 0){
            tipsImg.setVisibility(View.GONE);
        }else{
            tipsImg.setImageResource(iconRes);
        }
        titleView.setTextSize(titleSize);
        titleView.setTextColor(titleColor);
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        subTipsView.setTextSize(subTipsSize);
        subTipsView.setTextColor(subTipsColor);
        // 设置子提示信息，并打开显示该功能
        if (!TextUtils.isEmpty(subTipsText)) {
            subTipsView.setText(subTipsText);
            setSubTipsVisible(true);
        }

        // Badge and right icon visibility follow the flags read above.
        badgeView.setVisibility(badgeVisible ? View.VISIBLE : View.GONE);
        rightIcon.setVisibility(rightIconVisible ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 设置子提示信息，并打开显示该功能
     * 
     * @param text
     *      文本信息
     */
    public void setSubTips(String text) {
        // Shows the sub tip only when the new text is not empty.
        if (!TextUtils.isEmpty(text)) {
            subTipsView.setText(text);
            setSubTipsVisible(true);
        }
    }

    /**
     * 设置徽标的可视性
     * 
     * @param visible
     *      是否显示
     */
    public void setBadgeVisible(boolean visible) {
        this.badgeVisible = visible;
        badgeView.setVisibility(this.badgeVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 获得信息
     * 
     * @return 
     *  信息值
     */
    public String getSubTips() {
        return subTipsView.getText().toString();
    }

    public void setSubTips(int subTips) {
        // Hides the sub tip for zero or negative values but still sets the text: 0 writes "0" into
        // a hidden view, while 3 shows "3".
        subTipsView.setVisibility(subTips > 0 ? VISIBLE : GONE);
        subTipsView.setText(subTips + "");
    }

    public void setTipColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * 设置信息项文本，并设置显示该项
     * 
     * @param tipsString
     *      子项信息值
     */
    public void setSubTipsByTxt(String tipsString){
        setSubTipsVisible(true);
        subTipsView.setText(tipsString);
    }

    /**
     * 设置子项的显示
     * 
     * @param visible
     *      是否显示
     */
    public void setSubTipsVisible(boolean visible) {
        subTipsView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 显示信息项
     * 
     * @param visible
     *      是否可视
     * @param tipsString
     *      信息值
     */
    public void showSubTips(boolean visible, String tipsString) {
        // Unlike setSubTipsByTxt, this also switches the sub tip to a fixed text color and
        // background. These remain after later calls that change only the text.
        setSubTipsVisible(visible);
        subTipsView.setText(tipsString);
        subTipsView.setTextColor(getResources().getColor(2131689883));
        subTipsView.setBackgroundResource(2130840550);
    }

    /**
     * 设置标题
     * 
     * @param title
     *      标题文字内容
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置显示图片
     * 
     * @param res
     *      显示图片的资源文件id
     */
    public void setImg(int res) {
        tipsImg.setImageResource(res);
    }

    public ImageView getTipsImg() {
        return tipsImg;
    }

    /**
     * 设置右侧箭头图标为可见
     */
    public void showArrow() {
        arrowView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏右侧箭头图标，不保留其占位
     */
    public void hideArrow() {
        arrowView.setVisibility(View.GONE);
    }

    /**
     * 显示徽标
     */
    public void showBadge() {
        // Changes only the view, not the badgeVisible field, unlike setBadgeVisible.
        badgeView.setVisibility(View.VISIBLE);
    }

    /** Shows the "new" mark (the badge) of the item. */
    public void showNewTag() {
        setBadgeVisible(true);
    }

    public void hideNewTag() {
        setBadgeVisible(false);
    }

    /** Shows the divider line under the item. */
    public void showDivider() {
        setDividerVisible(true);
    }

    public void setDividerVisible(boolean visible) {
        // The divider is looked up on every call. If the inflated layout has no view with this id,
        // nothing happens.
        View divider = findViewById(com.prirator.R.id.mine_menu_item_divider);
        if (divider != null) {
            divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
