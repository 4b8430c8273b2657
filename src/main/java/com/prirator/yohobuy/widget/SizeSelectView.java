/*
 * Lays out a product's sizes as selectable labels and reports the chosen size to a listener.
 * setSource inflates one label per size and paints sold-out ones, those with storage number 0, in
 * the sold-out style. A click goes to setSizePos, which toggles the selection, notifies the
 * listener and restyles every label from selectedPos. The isOnly, isLimit and blockSoldOut flags
 * are read at click and restyle time, so they should be set before the user interacts, and a
 * listener must be set before any selection because setSizePos calls it without a null check.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;

import java.util.ArrayList;
import java.util.List;

public class SizeSelectView extends LabelContainer {
    /**
     * Holds -2 until a source is set, then -1 for no selection or the index last selected; it is
     * compared with the clicked index to decide whether a click selects or clears.
     */
    private int lastPos = -2;
    private List<ProductDetailResponse.ProductSize> sizes = null;
    private ItemSelectListener listener = null;
    View currentItemView;
    /**
     * When true, sold-out sizes cannot be selected, and a second click on the selected size does
     * nothing instead of clearing it.
     */
    private boolean blockSoldOut;
    /**
     * Index that refreshItemStyles paints as selected, or -1 for none; it survives setSource, so
     * the same index is reselected after a rebuild.
     */
    private int selectedPos = -1;
    private boolean initialized = false;
    private Context context;
    private boolean isOnly = false;
    private boolean isLimit = false;
    /**
     * One view per built size, in the same order as sizes, so refreshItemStyles can pair them by
     * index.
     */
    private ArrayList<View> itemViews = new ArrayList<>();

    public SizeSelectView(Context context) {
        super(context);
        this.context = context;
    }

    public SizeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SizeSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setIsOnly(boolean isOnly) {
        this.isOnly = isOnly;
    }

    public void setIsLimit(boolean isLimit) {
        this.isLimit = isLimit;
    }

    public void setSource(List<ProductDetailResponse.ProductSize> list) {
        // A null or empty list is ignored and the current labels stay.
        if (list == null || list.size() == 0)
            return;
        sizes = list;
        // Resetting to -1 before the rebuild makes the reselect in buildItems select selectedPos
        // rather than toggle it off.
        lastPos = -1;
        buildItems();
    }

    public void setBlockSoldOut(boolean block) {
        blockSoldOut = block;
    }

    public void setItemSelectListener(ItemSelectListener l) {
        listener = l;
    }

    private void buildItems() {
        removeAllViews();
        itemViews.clear();
        for (int i = 0; i < sizes.size(); i++) {
            final ProductDetailResponse.ProductSize size = sizes.get(i);
            // A null entry ends the build at that point, so later sizes get no label and the kept
            // selection is not reapplied.
            if (size == null)
                return;
            currentItemView = LayoutInflater.from(context).inflate(R.layout.size_select_item_layout, null);
            final TextView itemText = (TextView) currentItemView.findViewById(R.id.pop_product_detail_select_bar_item);
            itemText.setText(size.getSize_name());
            applySoldOutStyle(size, itemText);

            itemViews.add(currentItemView);

            final int position = i;
            currentItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The storage number must be a numeric string, since parseInt throws
                    // otherwise; for example, with blockSoldOut set, a size whose storage is "0"
                    // ignores clicks.
                    if (isOnly || isLimit || (blockSoldOut && (Integer.parseInt(size.getStorage_number()) == 0))) // 独占、限购或屏蔽售罄时的售罄尺码不可点击
                        return;
                    setSizePos(position);
                }
            });
            addView(currentItemView);
        }
        // Reapplying a kept selection after the rebuild also calls the listener again.
        if(selectedPos >= 0){
            setSizePos(selectedPos);
        }
    }


    //显示售罄效果
    private void applySoldOutStyle(ProductDetailResponse.ProductSize size, TextView itemText){
        if (Integer.parseInt(size.getStorage_number()) == 0) {
            itemText.setTextColor(0xffd6d6d6);
            itemText.setBackgroundResource(R.drawable.shape_size_select_sold_out);
        }
    }

    //点击item的时候的回调
    public void setSizePos(int position){
        // Direct callers skip the isOnly and isLimit checks made on click, but a sold-out size is
        // still refused when blockSoldOut is set.
        if (blockSoldOut && isSoldOut(sizes.get(position))){
            return;
        }
        if (blockSoldOut && lastPos == position)
            return;
        // Clicking the current selection clears it: select 2, click 2 again, and the listener gets
        // null and -1 while selectedPos and lastPos both become -1.
        if (lastPos == position) {
            selectedPos = -1;
            listener.onItemSelected(null, -1);
            lastPos = -1;
        } else {
            selectedPos = position;
            listener.onItemSelected(sizes.get(position), position);
            lastPos = position;
        }
        refreshItemStyles();
    }

    /**
     * A size counts as sold out only when its storage text is exactly "0"; a null size counts as
     * available.
     */
    private boolean isSoldOut( ProductDetailResponse.ProductSize size) {
        if (size == null)
            return false;
        return size == null || size.getStorage_number().equals("0");
    }

    //刷新颜色
    public void refreshItemStyles() {
        for (int i = 0; i < itemViews.size(); i++) {
            View view = itemViews.get(i);
            final TextView itemText = (TextView) view.findViewById(R.id.pop_product_detail_select_bar_item);
            // Relies on sizes and itemViews lining up index for index, which holds when buildItems
            // built every entry.
            ProductDetailResponse.ProductSize size = sizes.get(i);

            // Four looks result: sold-out selected, sold-out unselected, available selected, and
            // available unselected, which under isLimit is greyed like a sold-out label.
            if (Integer.parseInt(size.getStorage_number()) == 0) {
                if (i == selectedPos) {
                    itemText.setTextColor(-1);
                    itemText.setBackgroundResource(R.drawable.shape_size_select_sold_out_click);
                } else {
                    itemText.setTextColor(0xffd6d6d6);
                    itemText.setBackgroundResource(R.drawable.shape_size_select_sold_out);
                }
            } else {
                if (i == selectedPos) {
                    itemText.setBackgroundResource(R.drawable.shape_size_select_available_click);
                    itemText.setTextColor(context.getResources().getColor(R.color.text_color_ffffff));
                } else if(isLimit){
                    itemText.setTextColor(0xffd6d6d6);
                    itemText.setBackgroundResource(R.drawable.shape_size_select_sold_out);
                    // Only this branch changes the enabled flag, and no branch sets it back to
                    // enabled.
                    itemText.setEnabled(false);
                    }else {
                    itemText.setTextColor(Color.BLACK);
                    itemText.setBackgroundResource(R.drawable.shape_size_select_available);
                }
            }
        }
    }

    /**
     * Receives the chosen size and its index, or null and -1 when the selection is cleared.
     */
    public interface ItemSelectListener {
        void onItemSelected(ProductDetailResponse.ProductSize size, int pos);
    }
}
