/*
 * Shows product sizes as a five-column grid and tracks a single selected size, which a second tap
 * on the same cell clears. A tap goes through mOnItemClickListener to setSizePos. That method
 * updates sizePos, reports the chosen Size or null to the registered listener and redraws the
 * grid. GirdAdapter reads the same sizePos while binding each cell, and colours every cell by two
 * things: whether its stock is "0" and whether it is the selected one. setSource and
 * setItemSelectListener must both be called before the first tap, because setSizePos reads the
 * list and the listener without null checks.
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

public class SizeGridViewForNotification extends YohoGridView {
    
    private Context mContext;
    /**
     * Starts at -2 so the first tap never matches it, not even a tap that could compare against
     * -1, the cleared value; it holds the previous selection for the toggle test.
     */
    private int mSelectIndex = -2;
    private GirdAdapter mAdapter = null;
    private List<Size> mSizeInfoList = null;
    private SizeOnItemClickListener mItemClickListener = null;
    /**
     * -1 means no cell is selected; bindView compares each position with this value.
     */
    private int sizePos = -1;
    private boolean isReplenish = false;
    private boolean isOnly = false;       //标记该商品是否只有ONESIZE
    public SizeGridViewForNotification(Context context) {
        super(context);
        init(context, null);
    }
    public SizeGridViewForNotification(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attrs are not passed on, so spacing and column settings always come from init.
        init(context, null);
    }
    public SizeGridViewForNotification(Context context, List<Size> dataSource) {
        super(context);
        init(context, dataSource);
    }
    private void init(Context context, List<Size> dataSource) {
        // With column width -1 and STRETCH_COLUMN_WIDTH, the five columns split the row width
        // evenly after the 10 dp horizontal gaps.
        setNumColumns(5);
        setHorizontalSpacing(SystemUtils.dpToPx(context,10.0F));
        setVerticalSpacing(SystemUtils.dpToPx(context,8.0F));
        setColumnWidth(-1);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        mContext = context;
        // The adapter starts with no list; cells appear only after setSource hands it data.
        mAdapter = new GirdAdapter(mContext, null);
        setAdapter(mAdapter);
        setOnItemClickListener(mOnItemClickListener);
    }

    public boolean isOnly() {
		return isOnly;
	}
	public void setIsOnly(boolean isOnly) {
		this.isOnly = isOnly;
	}
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        	// For a one-size product, taps are ignored so the single size cannot be toggled off.
        	if(!isOnly)
        	  setSizePos(pos);
        }
    };

    public void setItemSelectListener(SizeOnItemClickListener listener) {
        mItemClickListener = listener;
    }
    /**
     * 设置当前选择的尺码在list中的位置
     * @param pos
     */
    public void setSizePos(int pos) {
    	// Example: with nothing selected, a tap on cell 2 gives 2 != -2, so the listener gets item
    	// 2 and mSelectIndex becomes 2. A second tap on cell 2 matches, so sizePos becomes -1, the
    	// listener gets (null, -1) and mSelectIndex becomes -1.
    	sizePos = pos; 
        if (mSelectIndex == pos) {
        	sizePos = -1;
            mItemClickListener.itemSelected(null, -1);
        }else {
            mItemClickListener.itemSelected(mSizeInfoList.get(sizePos), sizePos);
        }
        mSelectIndex = sizePos;
        // A full rebind is needed because both the old and the new selected cells change colour.
        mAdapter.notifyDataSetChanged();
    }
    /**
     * 设置数据源，将尺码的数据源设置给GridView,供其Adapter使用
     * @param dataSourceList
     */
    public void setSource(List<Size> dataSourceList) {
    	// A null or empty list is ignored, so the grid keeps whatever data it showed before.
    	if (dataSourceList == null||dataSourceList.size()==0) {
    	    return;
        }
    	
        mSizeInfoList = dataSourceList;
        if (mAdapter == null) {
            mAdapter = new GirdAdapter(this.mContext, mSizeInfoList);
        }
        mAdapter.setDataSource(mSizeInfoList);
        mAdapter.notifyDataSetChanged();
    }
    /**
     * 设置数据源，将尺码的数据源设置给GridView,供其Adapter使用
     * @param dataSourceList
     * @param isReplenish
     */
    public void setSource(List<Size> dataSourceList,boolean isReplenish) {
    	// This overload behaves like setSource(List) but also records the replenish flag before
    	// applying the data.
    	if (dataSourceList == null||dataSourceList.size()==0) {
    	    return;
        }
    	
    	this.isReplenish=isReplenish;
        mSizeInfoList=dataSourceList;
        if(mAdapter==null){
        	mAdapter = new GirdAdapter(this.mContext, mSizeInfoList);
        }
        mAdapter.setDataSource(mSizeInfoList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 尺码的适配器，用此类对尺码GridView的适配进行控制
     *
     */
    class GirdAdapter extends EfficientAdapter<Size>{
        public GirdAdapter(Context context, List<Size> list) {
            super(context, list);
        }
        @Override
        protected int getItemLayout() {
            return R.layout.widget_sizeselect_item;
        }
        @Override
        protected void initView(View contentView) {
        	ViewHolder holder = new ViewHolder();
        	holder.vRadiotext = (TextView) contentView.findViewById(R.id.radio);
            contentView.setTag(holder);
        }
        @Override
        protected void bindView(View contentView, Size item, int pos) {
        	ViewHolder holder = (ViewHolder) contentView.getTag();
            holder.vRadiotext.setText(item.getSize_name());
            // Stock "0" cells are grey: light grey text on a grey background, or white text on a
            // grey outline when selected, so a sold-out size can still be picked.
            if(item.getStorage_number().equals("0")){
                if(sizePos!=pos){
                    holder.vRadiotext.setTextColor(0xffD6D6D6);
                    holder.vRadiotext.setBackgroundResource(R.drawable.shangpin_gray);
                }else{
                    holder.vRadiotext.setTextColor(0xffffffff);
                    holder.vRadiotext.setBackgroundResource(R.drawable.grey_outline_bg);
                }
            }else{
            	// In-stock cells use white text on a red selector when selected, otherwise black
            	// text on the black-outline background.
            	if(pos==sizePos){
                    holder.vRadiotext.setBackgroundResource(R.drawable.selector_button_red);
                    holder.vRadiotext.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            	else{
                holder.vRadiotext.setTextColor(0xff000000);
                holder.vRadiotext.setBackgroundResource(R.drawable.shangpin_black);
            }
           }
        }
        @Override
        public long getItemId(int position) {
            // The id is the position itself, matching the index that setSizePos uses in
            // mSizeInfoList.
            return position;
        }
        
        class ViewHolder {
            TextView vRadiotext;
        }
    }
    
    /**
     * 点击事件回调
     *
     */
    public interface SizeOnItemClickListener {
        public void itemSelected(Size sizeItem, int position);
    }
}
