/*
 * Shows product sizes as a grid of single-choice labels and reports the chosen size through
 * SizeSelectListener. initView sets up the grid and attaches an empty SizeAdapter, and setSource
 * later hands that adapter the size list. A tap (while unlocked) or selectItem stores
 * selectedPosition, notifies the listener and calls notifyDataSetChanged. bindView then restyles
 * each visible cell from the shared selectedPosition, locked and highlighted fields. selectItem
 * sets locked, after which taps are ignored and cells use the locked styles.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.react.R;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse.ProductSize;

import java.util.List;

import unnamed.BaseListAdapter2;
import unnamed.SystemUtils;

/**
 * @todo 商品型的选择
 *
 */

public class LimitSizeSelectGridView extends YohoGridView {
    
    private Context context;
    
    private int selectedPosition = -1;
    private List<ProductSize> sizes = null;
    private SizeAdapter adapter = null;
    private SizeSelectListener itemSelectListener = null;
    
    private boolean locked = false;
    private boolean highlighted = false;
    
    public LimitSizeSelectGridView(Context context) {
        super(context);
        initView(context);
    }

    public LimitSizeSelectGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    /**
     * 初始化视图设置
     */
    private void initView(Context context) {
        // AUTO_FIT with a 66dp column width fits as many columns as the width allows, with 5dp
        // gaps in both directions.
        setNumColumns(AUTO_FIT);
        setHorizontalSpacing(SystemUtils.dip2px(context, 5));
        setVerticalSpacing(SystemUtils.dip2px(context, 5));
        setColumnWidth(SystemUtils.dip2px(context, 66));
        setChoiceMode(CHOICE_MODE_SINGLE);
        this.context = context;
        // The adapter starts with no items and gets them later through setSource. sizes stays null
        // until then.
        adapter = new SizeAdapter(this.context, null);
        setAdapter(adapter);
        setOnItemClickListener(itemClickListener);
    }
    
    /**
     * 填充数据源
     * @param sizes --数据源
     */
    public void setSource(List<ProductSize> sizes) {
        // Null or empty input returns early and keeps the current list.
        if (sizes == null || sizes.size() == 0) {
            return;
        }
        this.sizes = sizes;
        adapter.setItems(this.sizes);
    }
    
    private OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            // Taps are ignored once selectItem has locked the view.
            if (!locked)
                setSelectedPostion(position);
        }
    };
    
    /**
     * 选中子项
     * @param position --索引值
     */
    private void setSelectedPostion(int position) {
        selectedPosition = position;
        itemSelectListener.onSizeSelected(sizes.get(selectedPosition), position);
        // Rebinding every visible cell lets the old selection lose its selected style and the new
        // one gain it.
        adapter.notifyDataSetChanged();
    }
    
    /**
     * 选择子项
     * @param position --索引值
     * @param light --是否高亮显示
     */
    public void selectItem(int position, boolean light) {
        // Locking before the rebind makes bindView take the locked branch for every cell.
        locked = true;
        this.highlighted = light;
        selectedPosition = position;
        itemSelectListener.onSizeSelected(sizes.get(selectedPosition), position);
        adapter.notifyDataSetChanged();
    }
    
    /**
     * 选择监听器
     *
     */
    public interface SizeSelectListener {
        public void onSizeSelected(ProductSize size, int position);
    }

    public void setItemSelectListener(SizeSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }
    
    private class SizeAdapter extends BaseListAdapter2<ProductSize> {

        public SizeAdapter(Context context, List<ProductSize> beans) {
            super(context, beans);
        }

        @Override
        protected int getLayoutResId() {
            return 2130969637;
        }

        @Override
        public long getItemId(int position) {
            // The item's position doubles as its id.
            return position;
        }

        @Override
        protected void initViewHolder(View convertView) {
            SizeViewHolder holder = new SizeViewHolder();
            // The label id is taken from com.facebook.react.R, not from the app's own R class.
            holder.label = (TextView) convertView.findViewById(R.id.radio);
            convertView.setTag(holder);
        }

        @Override
        protected void bindView(View convertView, ProductSize bean, int position) {
            // Relies on the holder that initViewHolder attached to this convertView.
            SizeViewHolder holder = (SizeViewHolder) convertView.getTag();
            if (bean != null) {
                holder.label.setText(bean.getSize_name());
                // Unlocked cells share one text color, and only the background marks the selected
                // cell.
                if (!locked) {
                    holder.label.setTextColor(context.getResources().getColor(2131689493));
                    if (position == selectedPosition)
                        holder.label.setBackgroundResource(2130841101);
                    else
                        holder.label.setBackgroundResource(2130841099);
                }
                else {
                    // Locked: the selected cell is highlighted or shown as normally selected,
                    // depending on the flag passed to selectItem.
                    if (position == selectedPosition) {
                        if (highlighted) {
                            holder.label.setTextColor(context.getResources().getColor(2131689883));
                            holder.label.setBackgroundResource(2130839671);
                        }
                        else {
                            holder.label.setTextColor(context.getResources().getColor(2131689493));
                            holder.label.setBackgroundResource(2130841101);
                        }
                    }
                    else {
                        // Unselected cells in the locked state use a literal ARGB text color
                        // rather than a color resource.
                        holder.label.setTextColor(0xffd6d6d6);
                        holder.label.setBackgroundResource(2130841100);
                    }
                }
            }
        }
        
        private class SizeViewHolder {
            TextView label;
        }
    }

}
