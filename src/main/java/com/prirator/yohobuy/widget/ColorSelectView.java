/*
 * Shows one tappable label per product color inside a LabelContainer, keeps at most one selected
 * position, and styles each label from stock data. setSource builds the labels and gives each its
 * first style from the color's own stock. After that, setColorPos and setSizeInfo both call
 * refreshItems. refreshItems restyles every label, either by the stock of the size chosen through
 * setSizeInfo or, when no size is set, by the color's total stock. The flags set through isOnly,
 * isLimit, isRequired and useSkn change how taps, styling and event tracking behave. They take
 * effect from the next click or restyle.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse.ProductColor;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse.ProductSize;
import com.prirator.yohobuy.utils.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventTracker;

public class ColorSelectView extends LabelContainer {
    private Context context;
    /**
     * Holds the colors in the order their labels were added, so a position indexes both this list
     * and itemViews.
     */
    private List<ProductColor> sourceList = null;
    private ItemSelectListener itemSelectListener = null;
    /**
     * Holds -1 when nothing is selected and an index into sourceList otherwise.
     */
    private int selectedPos = -1;
    private boolean isOnly;
    /**
     * When set, a chosen color can't be cleared by tapping it again, unavailable colors can't be
     * chosen, and no click event is reported.
     */
    private boolean isRequired;

    private View itemView;
    /**
     * Parallel to sourceList by index; updateItemState and updateItemWithSize look up the label to
     * restyle at the same position.
     */
    private ArrayList<View> itemViews = new ArrayList<>();
    private ProductSize sizeInfo;
    private boolean isPreselect = false;
    private boolean isLimit = false;

    private boolean isSkn = false;

    public ColorSelectView(Context context) {
        super(context);
        this.context = context;
    }

    public ColorSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public ColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setSource(List<ProductColor> source) {
        if (source == null || source.size() == 0)
            return;
        this.sourceList = source;
        buildItemViews();
    }

    public void setPreselect(boolean preselect) {
        isPreselect = preselect;
    }
    public void setRequired(boolean required) {
        isRequired = required;
    }
    public void setIsOnly(boolean isOnly) {
        this.isOnly = isOnly;
    }
    public void setIsLimit(boolean isLimit) {
        this.isLimit = isLimit;
    }
    public void useSkn() {
        isSkn = true;
    }

    private void buildItemViews() {
        for (int i = 0; i < sourceList.size(); i++) {
            ProductColor colorItem = sourceList.get(i);
            // A null color stops the loop, so the colors after it get no label.
            if (colorItem == null)
                break;
            LayoutInflater inflater = LayoutInflater.from(context);
            itemView = inflater.inflate(R.layout.product_like_adapter_color, null);
            TextView tv = (TextView) itemView.findViewById(R.id.product_like_color_tv);
            // In SKN mode, or when the factory name is empty, the color name is written into the
            // ProductColor itself, so the caller's list objects change.
            if (isSkn || TextUtils.isEmpty(colorItem.getFactory_goods_name())) {  //SKN详情
                colorItem.setFactory_goods_name(colorItem.getColor_name());
            }
            // shorten overly long names and mark them with an ellipsis
            if (KeyboardUtil.getCharLength(colorItem.getFactory_goods_name()) > 40)
            {
                String temp = KeyboardUtil.cutString(colorItem.getFactory_goods_name(),40) + "\u2026";
                // The shortened name is stored back on the color, so later reads of the factory
                // name see the shortened text.
                colorItem.setFactory_goods_name(temp);
            }
            tv.setText(colorItem.getFactory_goods_name());
            // The view must be in itemViews before updateItemState runs, since that method fetches
            // it by index.
            itemViews.add(itemView);
            updateItemState(colorItem, i);

            // A final copy of the index, captured by the click listener.
            final int pos = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While isOnly or isLimit is set, taps neither change the selection nor report
                    // an event.
                    if (!isOnly && !isLimit) {
                        setColorPos(pos);
                        trackColorClick(pos);
                    }
                }
            });

            this.addView(itemView);
        }
    }

    private void trackColorClick(int pos) {
        // Reports the tap unless a color is required. SKN mode sends the app-wide PRD_SKN value
        // with type 2; otherwise it sends PRD_ID with type 1.
        if (!isRequired) {
            if (isSkn) {
                EventTracker.reportEventWithParams(context, "YB_GDS_COLOR_C", new Object[]{"PRD_ID", YohoBuyApplicationLike.mHashMap.get("PRD_SKN"), "COLOR", sourceList.get(pos).getColor_name(), "PRD_TYPE", 2});
            } else {
                EventTracker.reportEventWithParams(context, "YB_GDS_COLOR_C", new Object[]{"PRD_ID", YohoBuyApplicationLike.mHashMap.get("PRD_ID"), "COLOR", sourceList.get(pos).getColor_name(), "PRD_TYPE", 1});
            }
        }
    }

    /**
     * Toggles the selection and tells the listener, which must already be set because it is called
     * without a null check. Example with nothing required: selectedPos is 2, tapping 2 sets -1 and
     * sends (null, -1), then tapping 3 sets 3 and sends color 3. When a color is required, tapping
     * the chosen color again returns early, and so does tapping a color that isUnavailable
     * rejects, so neither restyles nor notifies.
     */
    public void setColorPos(int pos) {
        if (isRequired && isUnavailable(sourceList.get(pos))) {
            return;
        }
        if (selectedPos == pos) {
            if (isRequired) {
                return;
            } else {
                selectedPos = -1;
                itemSelectListener.onItemSelected(null, -1);
            }
        } else {
            selectedPos = pos;
            itemSelectListener.onItemSelected(sourceList.get(selectedPos), selectedPos);
        }
        refreshItems();
    }

    public int getColorPos() {
        return selectedPos;
    }

    private void refreshItems() {
        for (int i = 0; i < sourceList.size(); i++) {
            ProductColor curColor = sourceList.get(i);
            if (curColor == null)
                break;

            // Once a size is chosen, labels show stock for that size; otherwise they show the
            // color's total stock.
            if (sizeInfo != null)
                updateItemWithSize(curColor, sizeInfo, i);
            else
                updateItemState(curColor, i);
        }
    }

    /**
     * Passing null switches the labels back to whole-color stock styling.
     */
    public void setSizeInfo(ProductSize sizeInfo) {
        this.sizeInfo = sizeInfo;
        refreshItems();
    }

    /**
     * Styles the label at pos from the stock of the chosen size within this color. A color without
     * that size is styled like one whose stock is "0": white on the select background if selected,
     * otherwise the sold-out border.
     */
    private void updateItemWithSize(ProductColor curColor, ProductSize sizeItem, int pos) {
        ProductSize sizeWithSelectColor = findMatchingSize(curColor, sizeItem);

        View curColorView = itemViews.get(pos);
        TextView tv = (TextView) curColorView.findViewById(R.id.product_like_color_tv);
        if (sizeWithSelectColor == null) {
            if (selectedPos == pos) {
                tv.setTextColor(context.getResources().getColor(R.color.yoho_color_ffffff));
                tv.setBackgroundResource(R.drawable.drawable_product_detail_select);
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.yoho_color_333333));
                tv.setBackgroundResource(R.drawable.drawable_product_like_color_border_soldout);
            }
        }
        else if (!sizeWithSelectColor.getStorage_number().equals("0")) {
            if (selectedPos == pos) {
                tv.setBackgroundResource(R.drawable.drawable_product_sort_select);
                tv.setTextColor(context.getResources().getColor(R.color.yoho_color_ffffff));
            } else if (isLimit){
                tv.setTextColor(context.getResources().getColor(R.color.yoho_color_333333));
                tv.setBackgroundResource(R.drawable.drawable_product_like_color_border_soldout);
                // Only this branch disables the label, and only while isLimit is set.
                tv.setEnabled(false);
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.yoho_color_666666));
                tv.setBackgroundResource(R.drawable.drawable_product_like_color_border);
            }

        } else {
            if (selectedPos == pos) {
                tv.setTextColor(context.getResources().getColor(R.color.yoho_color_ffffff));
                tv.setBackgroundResource(R.drawable.drawable_product_detail_select);
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.yoho_color_333333));
                tv.setBackgroundResource(R.drawable.drawable_product_like_color_border_soldout);
            }
        }
    }

    /**
     * Same styling rules as updateItemWithSize, but decided by whether every size of the color is
     * out of stock.
     */
    private void updateItemState(ProductColor colorItem, int pos) {
        View curColorView = itemViews.get(pos);
        TextView tv = (TextView) curColorView.findViewById(R.id.product_like_color_tv);
        if (isSoldOut(colorItem)) {
            if (selectedPos == pos) {
                tv.setTextColor(context.getResources().getColor(R.color.yoho_color_ffffff));
                tv.setBackgroundResource(R.drawable.drawable_product_detail_select);
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.yoho_color_333333));
                tv.setBackgroundResource(R.drawable.drawable_product_like_color_border_soldout);
            }
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.yoho_color_666666));
            if (selectedPos == pos) {
                tv.setBackgroundResource(R.drawable.drawable_product_sort_select);
                tv.setTextColor(context.getResources().getColor(R.color.yoho_color_ffffff));
            } else if (isLimit) {
                tv.setTextColor(context.getResources().getColor(R.color.yoho_color_333333));
                tv.setBackgroundResource(R.drawable.drawable_product_like_color_border_soldout);
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.yoho_color_666666));
                tv.setBackgroundResource(R.drawable.drawable_product_like_color_border);
            }
        }
    }

    private boolean isSoldOut(ProductColor colorItem) {
        // An empty size list runs no iterations and returns true, so such a color counts as sold
        // out.
        for (ProductSize sizeItem : colorItem.getSize_list()) {
            if (!sizeItem.getStorage_number().equals("0")) {
                return false;
            }
        }
        return true;
    }

    // a color is unavailable when sold out or out of stock in the chosen size
    private boolean isUnavailable(ProductColor colorItem) {
        if (isSoldOut(colorItem))
            return true;
        if (sizeInfo != null) {
            ProductSize matchingSize = findMatchingSize(colorItem, sizeInfo);
            if (matchingSize == null || matchingSize.getStorage_number().equals("0")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first size in the color's own list that equals sizeInfo by ProductSize.equals,
     * or null when there is none.
     */
    private ProductSize findMatchingSize(ProductColor colorItem, ProductSize sizeInfo) {
        for (ProductSize size: colorItem.getSize_list()) {
            if (size.equals(sizeInfo)) {
                return size;
            }
        }
        return null;
    }

    public interface ItemSelectListener {
        /**
         * Receives the chosen color and its index, or null and -1 when the selection is cleared.
         */
        void onItemSelected(ProductColor productColor, int pos);
    }

    /**
     * Drops the color items and the selection, so the next setSource starts from an empty list.
     */
    public void reset() {
        removeAllViews();
        itemViews.clear();
        sourceList = null;
        selectedPos = -1;
    }
}
