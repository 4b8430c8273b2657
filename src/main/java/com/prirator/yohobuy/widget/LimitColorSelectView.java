/*
 * Builds a row of tappable color labels from a list of ProductColor entries and reports the chosen
 * color through a ColorSelectListener. setSource stores the list and inflates one label per color.
 * A tap or a call to selectItem sets selectedPosition, passes the color and its index to the
 * listener, and then has refreshColors restyle every label. The locked and highlighted flags are
 * shared by the click handler and refreshColors: once selectItem has run, taps are ignored and
 * labels take their locked styles. Both selection paths call the listener without a null check, so
 * setItemSelectListener is called before any selection.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prirator.yohobuy.publicmodel.ProductDetailResponse.ProductColor;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @todo 商品颜色的选择
 *
 */
public class LimitColorSelectView extends LabelContainer {
    
    /**
     * Index of the chosen color. It stays -1 until a selection is made, so no label matches it in
     * refreshColors.
     */
    private int selectedPosition = -1;
    private List<ProductColor> colors = null;
    private ColorSelectListener itemSelectListener = null;
    /**
     * Inflated label views in the same order as colors; refreshColors looks them up by that index.
     */
    private ArrayList<View> itemViews = new ArrayList<View>();
    /**
     * Set by selectItem. Once true, taps no longer change the selection and refreshColors draws
     * the locked styles.
     */
    private boolean locked = false;
    /**
     * Read only while locked, where it picks the highlighted style for the selected label.
     */
    private boolean highlighted = false;
    private Context context;
    
    public LimitColorSelectView(Context context) {
        super(context);
        this.context = context;
    }

    public LimitColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    /**
     * 初始化颜色数据源
     */
    public void setSource(List<ProductColor> colors) {
        // Null or empty input returns early and leaves the previous list and views as they were.
        if (colors == null || colors.size() == 0) {
            return;
        }
        this.colors = colors;
        populateViews();
    }
    
    /**
     * 填充view
     */
    private void populateViews() {
        for (int i = 0; i < colors.size(); i++) {
            ProductColor color = colors.get(i);
            // A null entry stops the loop, so items after it get no view; refreshColors stops
            // at the end of itemViews.
            if (color == null) {
                break;
            }
            View colorView = LayoutInflater.from(context).inflate(2130969624, null);
            TextView colorText = (TextView) colorView.findViewById(2131757034);
            // Names longer than 19 characters are cut to their first 19 plus an ellipsis, so a
            // 25-character name becomes 20 characters. The shortened name is written back into the
            // ProductColor object itself, not only into the label.
            if (color.getFactory_goods_name().length() > 19) {
                color.setFactory_goods_name(color.getFactory_goods_name().substring(0, 19) + "…");
            }
            colorText.setText(color.getFactory_goods_name());
            this.itemViews.add(colorView);
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            colorView.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if (!locked)
                        setSelectedPostion(position);
                }
            });
            addView(colorView);
        }
    }
    
    /**
     * 选择子项
     * @param position 子项索引
     */
    private void setSelectedPostion(int position) {
        selectedPosition = position;
        itemSelectListener.onColorSelected(colors.get(selectedPosition), position);
        refreshColors();
    }
    
    /**
     * 选择子项
     * @param position 子项索引
     */
    public void selectItem(int position, boolean highlighted) {
        // Locking happens before the refresh so refreshColors takes the locked branch, and from
        // then on taps are ignored.
        locked = true;
        this.highlighted = highlighted;
        selectedPosition = position;
        itemSelectListener.onColorSelected(colors.get(selectedPosition), position);
        refreshColors();
    }
    
    /**
     * 统一设置颜色
     */
    private void refreshColors() {
        // Assumes itemViews holds the views of the colors in the same order, possibly fewer.
        for (int i = 0; i < colors.size() && i < itemViews.size(); i++) {
            TextView text = (TextView) (itemViews.get(i).findViewById(2131757034));
            // Unlocked labels share one text color, and only the background marks the selected
            // one.
            if (!locked) {
                text.setTextColor(context.getResources().getColor(2131689493));
                if (i == selectedPosition) {
                    text.setBackgroundResource(2130841101); 
                }
                else  {
                    text.setBackgroundResource(2130841099);
                }
            }
            else {
                // Locked: the selected label gets either the highlighted style or the normal
                // selected style, and every other label gets a separate text color and background.
                if (i == selectedPosition) {
                    if (highlighted) {
                        text.setTextColor(context.getResources().getColor(2131689883));
                        text.setBackgroundResource(2130839671);
                    }
                    else {
                        text.setTextColor(context.getResources().getColor(2131689493));
                        text.setBackgroundResource(2130841101);
                    }
                }
                else {
                    text.setTextColor(context.getResources().getColor(2131689831));
                    text.setBackgroundResource(2130841100);
                }
            }
        }
    }
    
    /**
     * 选择性监听器
     */
    public interface ColorSelectListener {
        /**
         * Receives the chosen color and its index in the list passed to setSource.
         */
        public void onColorSelected(ProductColor color, int position);
    }

    public void setItemSelectListener(ColorSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

}
