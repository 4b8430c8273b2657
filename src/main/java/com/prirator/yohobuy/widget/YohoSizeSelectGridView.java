/*
 * Shows a product's sizes as a grid of text cells and tracks which one is selected. setSource or
 * setGlobalSource stores the list, feeds it to the adapter, sets updateData, and sends the
 * requested index through setSelectedPostion. Taps take the same path unless isOnly is set.
 * setSelectedPostion toggles mSelectIndex, reports the result to the SizeOnItemClickListener and
 * refreshes the adapter. bindView then colors each cell from its stock count and whether it is
 * selected. mIsGlobalProduct changes the in-stock test from greater than zero to nonzero.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.publicmodel.ProductDetailInfo.Size;

import java.util.List;

import cn.yohoutils.EfficientAdapter;
import unnamed.SystemUtils;

public class YohoSizeSelectGridView extends YohoGridView {

    private Context mContext;

    /**
     * -1 means nothing is selected. It is compared with adapter positions in bindView.
     */
    private int mSelectIndex = -1;

    private GirdAdapter mAdapter = null;

    private List<Size> mSizeInfoList = null;

    private SizeOnItemClickListener mItemClickListener = null;

    /**
     * Set after each new data source so that selecting the current index once more keeps it
     * selected instead of toggling it off.
     */
    private boolean updateData = false;

    /**
     * Once setGlobalSource sets this, setSource does not clear it.
     */
    private boolean mIsGlobalProduct = false;

    /**
     * When zero or more, setSelectedPostion refuses cells whose stock string is "0".
     */
    private int colorPos ;
    
    /**
     * Blocks only tap selection; setSelectedPostion still works when called directly.
     */
    private boolean isOnly = false;

    public YohoSizeSelectGridView(Context context) {
        super(context);
        init(context, null);
    }

    public YohoSizeSelectGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attrs constructor passes null data, so the adapter stays empty until a source is
        // set.
        init(context, null);
    }

    public YohoSizeSelectGridView(Context context, List<Size> data) {
        super(context);
        init(context, data);
    }

    private void init(Context context, List<Size> data) {
        setHorizontalSpacing(SystemUtils.dpToPx(context, 5.0F));
        setVerticalSpacing(SystemUtils.dpToPx(context, 5.0F));
        setColumnWidth(-1);
        setStretchMode(2);
        mContext = context;
        mSizeInfoList = data;
        mAdapter = new GirdAdapter(mContext, data);
        setAdapter(mAdapter);
        setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * 设置数据源
     * 
     * @param data
     * @param selectedIndex 要选中的位置，负数时通知监听器未选中
     */
    public void setSource(List<Size> data, int selectedIndex, int colorPos) {
        // Runs before the empty check, so even null or empty input resets the grid to four
        // columns.
        setNumColumns(4);
        // Null or empty input leaves the previous list, adapter contents and selection as they
        // were.
        if (data == null || data.size() == 0) {
            return;
        } else {
            this.colorPos = colorPos;
            mSizeInfoList = data;
            if (mAdapter == null) {
                mAdapter = new GirdAdapter(mContext, null);
                setAdapter(mAdapter);
            }
            mAdapter.setDataSource(data);
            updateData = true;
            setSelectedPostion(selectedIndex);
        }
    }

    public void setGlobalSource(List<Size> data, int selectedIndex, int colorPos) {
        if (data == null || data.size() == 0) {
            return;
        } else {
            // Only the first size name decides the layout. For example, 25 characters gives one
            // column, 15 gives two and 8 gives four.
            int len = data.get(0).getSize_name().length();
            if (len > 20) {
                setNumColumns(1);
            } else {
                if (len > 10) {
                    setNumColumns(2);
                } else {
                    setNumColumns(4);
                }
            }
            this.colorPos = colorPos;
            mIsGlobalProduct = true;
            mSizeInfoList = data;
            if (mAdapter == null) {
                mAdapter = new GirdAdapter(mContext, null);
                setAdapter(mAdapter);
            }
            mAdapter.setDataSource(data);
            updateData = true;
            setSelectedPostion(selectedIndex);
        }
    }

    /**
     * 添加、设置Item点击监听器
     */
    public void setItemSelectListener(SizeOnItemClickListener sListener) {
        mItemClickListener = sListener;
    }

    /**
     * 设置选中某个位置的尺码，如果已选中，再次调用该方法则取消选中
     * 
     * @param position
     */
    public void setSelectedPostion(int position) {
        // A negative index changes no state and does not refresh the adapter. The listener
        // receives null and the same negative value.
        if (position >= 0) {
            if (mSelectIndex != position) {
                if (colorPos >= 0) {
                    // The list must be set and the position in range here, because this lookup is
                    // outside the try below.
                    if (mSizeInfoList.get(position).getStorage_number().equals("0")) {
                        return;
                    }
                }
                updateData = false;
                mSelectIndex = position;
            } else {
                // Repeating the current index clears it after a tap. Right after a new source, the
                // first repeat only resets updateData, so setSource(data, 2, c) while 2 is
                // selected keeps 2.
                if (!updateData) {
                    mSelectIndex = -1;
                } else {
                    updateData = false;
                }
            }
            // The tapped Size is reported even on deselect; mSelectIndex is then -1.
            if (mItemClickListener != null && mSizeInfoList != null) {
                try {
                    Size sizeInfo = mSizeInfoList.get(position);
                    if (sizeInfo != null) {
                        mItemClickListener.itemSelected(sizeInfo, mSelectIndex);
                    }
                } catch (Exception e) {
                    // The catch covers both the list lookup and the listener call itself, and
                    // reports null with -1.
                    mItemClickListener.itemSelected(null, -1);
                }
            }
            // Without this refresh, cells would keep their old highlight after the selection
            // changes.
            mAdapter.notifyDataSetChanged();
        } else {
            if (mItemClickListener != null && mSizeInfoList != null) {
                mItemClickListener.itemSelected(null, position);
            }
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps are ignored while isOnly is true.
            if(!isOnly){
                setSelectedPostion(position);
            }
        }

    };

    /**
     * initView creates this holder and stores it as the cell's tag; bindView reads it back instead
     * of searching the view tree again.
     */
    class ViewHolder {
        TextView vRadiotext;

        private ViewHolder() {}
    }
    
    public void setIsOnly(boolean isOn){
        isOnly=isOn;
    }

    class GirdAdapter extends EfficientAdapter<Size> {

        public GirdAdapter(Context context, List<Size> data) {
            super(context, data);
        }

        @Override
        protected int getItemLayout() {
            return R.layout.widget_sizeselect_item;
        }

        @Override
        protected void initView(View convertView) {
            ViewHolder vHolder = new ViewHolder();
            vHolder.vRadiotext = (TextView) convertView.findViewById(R.id.radio);
            convertView.setTag(vHolder);
        }

        @Override
        protected void bindView(View convertView, Size bean, int position) {

            ViewHolder vHolder = (ViewHolder) convertView.getTag();
            if (null != bean) {
                int number = 0;
                try {
                    // A stock string that does not parse leaves number at 0, so that cell is drawn
                    // as out of stock.
                    number = Integer.parseInt(bean.getStorage_number());
                } catch (NumberFormatException e) {
                }
                // Text color is set in both branches on every bind, so a recycled cell does not
                // keep the white text of a previous selection.
                if (!mIsGlobalProduct) {
                    if (number > 0) {
                        vHolder.vRadiotext.setTextColor(0xff000000);
                    } else {
                        vHolder.vRadiotext.setTextColor(0xffd6d6d6);
                    }
                } else {
                    if (number != 0) {
                        vHolder.vRadiotext.setTextColor(0xff000000);
                    } else {
                        vHolder.vRadiotext.setTextColor(0xffd6d6d6);
                    }
                }
                vHolder.vRadiotext.setText(bean.getSize_name());
                if (!mIsGlobalProduct) {
                    // A selected cell turns red with white text only if it has stock; a selected
                    // cell without stock falls to the gray style.
                    if (position == mSelectIndex && number > 0) {
                        vHolder.vRadiotext.setBackgroundResource(R.drawable.selector_button_red);
                        vHolder.vRadiotext.setTextColor(mContext.getResources().getColor(R.color.white));
                    } else if (number > 0 || mSelectIndex == -2) {
                        vHolder.vRadiotext.setTextColor(0xff000000);
                        vHolder.vRadiotext.setBackgroundResource(R.drawable.shangpin_black);
                    } else {
                        vHolder.vRadiotext.setBackgroundResource(R.drawable.shangpin_gray);
                    }
                } else {
                    // Global products treat any nonzero count as available, so negative counts are
                    // drawn as in stock too.
                    if (position == mSelectIndex && number != 0) {
                        vHolder.vRadiotext.setBackgroundResource(R.drawable.selector_button_red);
                        vHolder.vRadiotext.setTextColor(mContext.getResources().getColor(R.color.white));
                    } else if (number != 0 || mSelectIndex == -2) {
                        vHolder.vRadiotext.setTextColor(0xff000000);
                        vHolder.vRadiotext.setBackgroundResource(R.drawable.shangpin_black);
                    } else {
                        vHolder.vRadiotext.setBackgroundResource(R.drawable.shangpin_gray);
                    }
                }
            }
        }

        @Override
        public long getItemId(int position) {
            // Item ids are the positions themselves, matching the indexes held in mSelectIndex.
            return position;
        }

    }

    /**
     * The position is the selected index, -1 on deselect or error, or the negative value that was
     * passed in.
     */
    public interface SizeOnItemClickListener {
        /**
         * 当尺码被点击时调用
         */
        void itemSelected(Size sizeinfo, int position);
    }
}
