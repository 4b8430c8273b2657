/*
 * Shows a grid of colour options for a goods item. Each cell has the colour's name and a radio
 * image whose background shows both selection and stock. Callers load colours with setSource or
 * setSourceWithFlag, and the adapter rebinds every cell after each change. A tap, unless isOnly is
 * set, goes through setColorPos, which toggles the selection and reports it to the
 * ItemSelectListener. Cell styling uses the stock of the size passed to setSizeInfo when one is
 * set, and otherwise uses whether any size of the colour has stock. A listener must be set before
 * the first selection.
 */
package com.prirator.livevideo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.livevideo.R;

import java.util.List;

import unnamed.BaseListAdapter2;
import unnamed.GoodsColor;
import unnamed.SkuSize;
import unnamed.SystemUtils;

public class ColorGridViewForLive extends LiveGridView {

    private int initialPos = -1;
    private ColorAdapter adapter = null;
    private List<GoodsColor> goodsList = null;
    private ItemSelectListener itemSelectListener = null;
    private int selectedPos = -1;
    /**
     * Starting at -2 keeps this from matching any real position or the cleared value -1, so the
     * first tap always selects.
     */
    private int lastSelectedPos = -2;
    private Context context;
    private boolean isRefresh = false;
    private boolean isOnly = false;
    private boolean isVirtual = false;
    private SkuSize sizeInfo;

    public ColorGridViewForLive(Context context) {
        super(context);
        init(context, null);
    }

    public ColorGridViewForLive(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    public ColorGridViewForLive(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, null);
    }

    /**
     * Uses auto-fit columns with 5dp gaps. The transparent selector hides the list highlight, so
     * the radio background is the only selection cue. The adapter starts with no items.
     */
    private void init(Context context, Object dataSet) {
        setNumColumns(GridView.AUTO_FIT);
        setHorizontalSpacing(SystemUtils.dpToPx(context, 5));
        setVerticalSpacing(SystemUtils.dpToPx(context, 5));
        setSelector(new ColorDrawable(Color.TRANSPARENT));

        this.context = context;
        adapter = new ColorAdapter(this.context, null);
        setAdapter(adapter);

        setOnItemClickListener(itemClickListener);
    }

    /**
     * A null or empty list is ignored, so the previous colours and selection stay on screen.
     */
    public void setSource(final List<GoodsColor> goods) {
        if (goods == null || goods.size() == 0)
            return;
        goodsList = goods;
        if (this.adapter == null)
            this.adapter = new ColorAdapter(context, goodsList);
        else
            this.adapter.setItems(goodsList);
        this.adapter.notifyDataSetChanged();
    }

    public void setSourceWithFlag(final List<GoodsColor> goods, boolean isRefresh) {
        if (goods == null || goods.size() == 0)
            return;
        this.isRefresh = isRefresh;
        goodsList = goods;
        if (this.adapter == null)
            this.adapter = new ColorAdapter(context, goodsList);
        else
            this.adapter.setItems(goodsList);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Non-virtual grids use 66dp columns to match the fixed cell width. Virtual grids switch to
     * one column only when the first colour's name is over 20 characters, so call this after
     * setSource for that check to see the list.
     */
    public void setIsVirtual(boolean isVirtual) {
        this.isVirtual = isVirtual;
        if (!this.isVirtual)
            setColumnWidth(SystemUtils.dpToPx(context, 66));
        else if (null != goodsList && goodsList.size() > 0
                && goodsList.get(0).getFactory_goods_name().length() > 20)
            setNumColumns(1);
        adapter.notifyDataSetChanged();
    }

    public void setIsOnly(boolean isOnly) {
        this.isOnly = isOnly;
    }

    private OnItemClickListener itemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!isOnly) {
                setColorPos(position);
            }
        }
    };

    /**
     * Tapping the selected cell again clears the selection. For example, tap 3 gives (colour 3, 3)
     * and stores 3; tapping 3 again gives (null, -1) and stores -1. The position must index
     * goodsList.
     */
    public void setColorPos(int position) {
        selectedPos = position;

        if (lastSelectedPos == selectedPos) {
            selectedPos = -1;
            itemSelectListener.onItemSelected(null, -1);
        } else
            itemSelectListener.onItemSelected(goodsList.get(selectedPos), selectedPos);

        // Storing the cleared -1 means the next tap on that cell selects it again instead of
        // toggling it off.
        lastSelectedPos = selectedPos;
        adapter.notifyDataSetChanged();
    }

    public void setSizeInfo(SkuSize sizeInfo) {
        this.sizeInfo = sizeInfo;
        adapter.notifyDataSetChanged();
    }

    public void setItemSelectListener(ItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    private class ColorAdapter extends BaseListAdapter2<GoodsColor> {
        public ColorAdapter(Context context, List<GoodsColor> items) {
            super(context, items);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.live_widget_colorselect_item;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        protected void initViewHolder(View convertView) {
            ViewHolder hd = new ViewHolder();
            hd.radioImage = (ImageView) convertView.findViewById(R.id.radio);
            hd.nameText = (TextView) convertView.findViewById(R.id.txt);

            // Virtual cells keep a wrap-content name width at 40dp high. Other cells are fixed at
            // 66x40dp, the column width set in setIsVirtual.
            if (isVirtual)
                hd.nameText.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        SystemUtils.dpToPx(ColorGridViewForLive.this.context, 40)));
            else {
                convertView.setLayoutParams(
                        new AbsListView.LayoutParams(SystemUtils.dpToPx(ColorGridViewForLive.this.context, 66),
                                SystemUtils.dpToPx(ColorGridViewForLive.this.context, 40)));
                hd.nameText.setLayoutParams(new RelativeLayout.LayoutParams(
                        SystemUtils.dpToPx(ColorGridViewForLive.this.context, 66),
                        SystemUtils.dpToPx(ColorGridViewForLive.this.context, 40)));
            }

            convertView.setTag(hd);
        }

        @Override
        protected void bindView(View convertView, final GoodsColor info, final int position) {
            ViewHolder hd = (ViewHolder) convertView.getTag();
            if (null == info)
                return;

            hd.nameText.setText(info.getFactory_goods_name());

            // With a size chosen, a colour is judged by that size's stock alone; without one, by
            // all of its sizes.
            if (null != sizeInfo)
                styleAvailableItem(info, sizeInfo, hd.nameText, hd.radioImage, position);
            else
                styleStockItem(info, sizeInfo, hd.nameText, hd.radioImage, position);
        }

        private class ViewHolder {
            ImageView radioImage;
            TextView nameText;
        }
    }

    /**
     * A colour lacking the chosen size is drawn the same as one whose stock string is "0": grey
     * text and a grey image, or white text on the outlined background when selected. Stocked
     * colours get black text and a red image when selected, black otherwise.
     */
    private void styleAvailableItem(GoodsColor goods, SkuSize size, TextView nameTxt, ImageView radioImg,
            int position) {
        SkuSize s = findMatchingSize(goods, size);

        if (null == s) {
            if (selectedPos == position) {
                nameTxt.setTextColor(Color.WHITE);
                radioImg.setBackgroundResource(R.drawable.grey_outline_bg);
            } else {
                nameTxt.setTextColor(0xffD6D6D6);
                radioImg.setBackgroundResource(R.drawable.shangpin_gray);
            }
        } else if (!s.getStorage_number().equals("0")) {
            nameTxt.setTextColor(Color.BLACK);
            if (selectedPos == position)
                radioImg.setBackgroundResource(R.drawable.shangpin_red);
            else
                radioImg.setBackgroundResource(R.drawable.shangpin_black);
        } else {
            if (selectedPos == position) {
                nameTxt.setTextColor(Color.WHITE);
                radioImg.setBackgroundResource(R.drawable.grey_outline_bg);
            } else {
                nameTxt.setTextColor(0xffD6D6D6);
                radioImg.setBackgroundResource(R.drawable.shangpin_gray);
            }
        }
    }

    private void styleStockItem(GoodsColor goods, SkuSize size, TextView nameTxt, ImageView radioImg,
            int position) {
        // Sold-out colours are greyed with no selected look, even when they sit at selectedPos.
        if (isSoldOut(goods)) {
            nameTxt.setTextColor(0xffD6D6D6);
            radioImg.setBackgroundResource(R.drawable.shangpin_gray);
        } else {
            nameTxt.setTextColor(Color.BLACK);
            if (selectedPos == position)
                radioImg.setBackgroundResource(R.drawable.shangpin_red);
            else
                radioImg.setBackgroundResource(R.drawable.shangpin_black);

        }
    }

    /**
     * Returns true only when every size's storage string equals "0". An empty size list also
     * counts as sold out.
     */
    private boolean isSoldOut(GoodsColor goods) {
        boolean spreadOut = true;

        for (SkuSize sizeInfo : goods.getSize_list())
            if (!sizeInfo.getStorage_number().equals("0")) {
                spreadOut = false;
                break;
            }

        return spreadOut;
    }

    /**
     * Matches with SkuSize.equals and returns the first match, or null.
     */
    private SkuSize findMatchingSize(GoodsColor goods, SkuSize size) {
        for (SkuSize s : goods.getSize_list())
            if (s.equals(size))
                return s;

        return null;
    }

    public interface ItemSelectListener {
        void onItemSelected(GoodsColor info, int position);
    }
}
