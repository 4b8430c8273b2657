/*
 * A grid of colour choices for a product. setSource or setGlobalSource loads the goods, and a tap
 * selects or clears one and reports it through ColorItemClickListener. The inner adapter draws
 * each cell from the shared selection index, the chosen Size and the global-purchase flag. A good
 * is drawn gray when it has no stock, lacks the chosen size, or holds that size at zero stock, and
 * out-of-stock goods cannot be selected. The size setters only store state and refresh the
 * adapter, so drawing follows the latest call.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.publicmodel.ProductDetailInfo.Good;
import com.prirator.yohobuy.publicmodel.ProductDetailInfo.Size;

import java.util.List;

import cn.yohoutils.EfficientAdapter;
import unnamed.SystemUtils;

public class YohoColorSelectGridView extends YohoGridView {
	private Context mContext;
	
	public void setIsOnly(boolean isOnly) {
        this.isOnly = isOnly;
    }

    /**
     * Index into mGoodsList of the selected good, or -1 when none is selected.
     */
    private int mSelectIndex = -1;
	private GirdAdapter mAdapter= null;
	private List<Good> mGoodsList = null;
	private ColorItemClickListener mItemClickListener = null;
	
	private Size mSizeInfo = null;
	private boolean mIsGlobalProduct = false;
	/**
	 * Set by setSizePos. It is -2 until then, and bindView checks only for -1.
	 */
	private int sizePos = -2;
	/**
	 * When true, taps are ignored and the selection stays as it is.
	 */
	private boolean isOnly = false;

	public YohoColorSelectGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,null);
		
	}

	public YohoColorSelectGridView(Context context) {
		super(context);
		init(context,null);
	}
	
	public YohoColorSelectGridView(Context context, List<Good> goodsList) {
		super(context);
		init(context,goodsList);
	}

	private void init(Context context, List<Good> goodsList){
		// Auto-fit columns 66dp wide with 5dp gaps, so the column count follows the view width.
		this.setNumColumns(GridView.AUTO_FIT);
		this.setHorizontalSpacing(SystemUtils.dp2px(context, 5.0f));
		this.setVerticalSpacing(SystemUtils.dp2px(context, 5.0f));
		this.setColumnWidth(SystemUtils.dp2px(context, 66.0f));
		
		mContext = context;
		mAdapter = new GirdAdapter(mContext, null);
		this.setAdapter(mAdapter);
		this.setOnItemClickListener(mOnItemClickListener);
	}
	
	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position,
				long id) {
			if (!isOnly) {
                setSelectedPostion(position);
            }
		}
	};
	
	/**
	 * A new in-stock position becomes the selection and is reported, and tapping the current
	 * position clears it and reports (null, -1). For example, with mSelectIndex 2, tapping 2 gives
	 * -1, while tapping 3 gives 3 unless good 3 has no stock, in which case it returns early
	 * without a refresh. A negative position reports (null, -1) but leaves mSelectIndex unchanged.
	 * The listener must be set before this runs.
	 */
	private void setSelectedPostion(int position) {
		if (position >= 0) {
            if (mSelectIndex != position) {
                boolean b = storageNull(mGoodsList.get(position));
                if (b) return;
                mSelectIndex = position;
                mItemClickListener.itemSelected(mGoodsList.get(mSelectIndex), position);
            } else {
                mItemClickListener.itemSelected(null, -1);
                mSelectIndex = -1;
            }
            mAdapter.notifyDataSetChanged();
        }else {
            mItemClickListener.itemSelected(null, -1);
        }
	}

	/**
	 * A null or empty list is ignored and the previous data is kept. A single good is selected at
	 * once if it has stock; with more goods the listener is told nothing is selected.
	 */
	public void setSource(List<Good> goodsList, int index){
		if (goodsList == null || goodsList.size() == 0) {
			return;
		}
	    mGoodsList = goodsList;
		if (mAdapter == null) {
			 mAdapter = new GirdAdapter(mContext, null);
			 this.setAdapter(mAdapter);
		}
		mAdapter.setDataSource(mGoodsList);
		
		if (mGoodsList.size() == 1) {
			setSelectedPostion(0);
		}else{
		    setSelectedPostion(-1);
		}
	}
	
	public void setItemSelectListener(ColorItemClickListener listener){
		mItemClickListener = listener;
	}
	
	public interface ColorItemClickListener{
		void itemSelected(final Good Info, final int position);
	}
	
	class GirdAdapter extends EfficientAdapter<Good>{

		public GirdAdapter(Context context, List<Good> datalist) {
			super(context, datalist);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		protected int getItemLayout() {
			return R.layout.widget_colorselect_item;
		}

		@Override
		protected void initView(View view) {
			ViewHolder holder = new ViewHolder();
			holder.vRadioButton = (ImageView)view.findViewById(R.id.radio);
			holder.vIxtView = (TextView)view.findViewById(R.id.txt);
			// Fixes the label at 66dp by 40dp, the same width as the grid columns.
			holder.vIxtView.setLayoutParams(new RelativeLayout.LayoutParams(SystemUtils.dp2px(mContext, 66f), 
					SystemUtils.dp2px(mContext, 40f)));
			view.setTag(holder);
		}

		@Override
		protected void bindView(View view, Good goodInfo, int position) {
			ViewHolder holder = (ViewHolder)view.getTag();
			if (goodInfo != null) {
				holder.vIxtView.setText(goodInfo.getFactory_goods_name());
				// Selection colours are applied first so that the stock checks below can override
				// them with gray.
				if (position == mSelectIndex) {//选中
					if (mIsGlobalProduct) {
						holder.vIxtView.setTextColor(mContext.getResources().getColor(R.color.red));
					}else{
						holder.vIxtView.setTextColor(Color.BLACK);
					}
					holder.vRadioButton.setBackgroundResource(R.drawable.shangpin_red);
				}else{//正常
					holder.vIxtView.setTextColor(Color.BLACK);
					holder.vRadioButton.setBackgroundResource(R.drawable.shangpin_black);
				}
				
				if (sizePos == -1 && position != mSelectIndex) {
					holder.vIxtView.setTextColor(Color.BLACK);
					holder.vRadioButton.setBackgroundResource(R.drawable.shangpin_black);
					
				}
				
				boolean result = storageNull(goodInfo);
				if (result) {
					holder.vIxtView.setTextColor(0xffd6d6d6);
					holder.vRadioButton.setBackgroundResource(R.drawable.shangpin_gray);
				}
				
				// With a size chosen, a good is grayed when its entry equal to that size has
				// storage "0", or when its size list has no equal entry at all.
				if (mSizeInfo != null && goodInfo.getSize_list() != null) {
					List<Size> sizeInfoList = goodInfo.getSize_list();
					for (Size size : sizeInfoList) {
						if (size.equals(mSizeInfo) && "0".equals(size.getStorage_number())) {
							holder.vIxtView.setTextColor(0xffd6d6d6);
							holder.vRadioButton.setBackgroundResource(R.drawable.shangpin_gray);
						}
					}
					if (!sizeInfoList.contains(mSizeInfo)) {
						holder.vIxtView.setTextColor(0xffd6d6d6);
						holder.vRadioButton.setBackgroundResource(R.drawable.shangpin_gray);
					}
				}
			}
			
		}
		
		class ViewHolder{
			ImageView vRadioButton;
			TextView vIxtView;
		}
	}
	
	public void checkSelect(Size size){
		mSizeInfo = size;
		mAdapter.notifyDataSetChanged();
	}
	
	//颜色下 鞋码 库存状态
	public void setSizePos(int pos, Size sizeInfo){
		sizePos = pos;
		mSizeInfo = sizeInfo;
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Returns false as soon as one size has a non-null storage number other than "0". A null good,
	 * a null or empty size list, or sizes that are all "0" or null give true. For example,
	 * storages "0","3" give false and "0","0" give true.
	 */
	private boolean storageNull(Good goodInfo){
		if (goodInfo == null || null == goodInfo.getSize_list() || goodInfo.getSize_list().size() == 0) {
			return true;
		}
		List<Size> sizeInfoList = goodInfo.getSize_list();
		for (Size size : sizeInfoList) {
			if (size != null && size.getStorage_number() != null 
					&& !"0".equals(size.getStorage_number())) {
				
				return false;
			}
		}
		return true;
	}

	public void setGlobalChannel(){//是否是全球购
		mIsGlobalProduct = true;
	}
	
	/**
	 * Same as setSource but also marks the grid as global, so a selected label turns red.
	 */
	public void setGlobalSource(List<Good> goodsList, int index){
		 if (goodsList == null || goodsList.size() == 0) {
			 return;
		 }
		 mIsGlobalProduct = true;
		 mGoodsList = goodsList;
		 if (mAdapter == null) {
			 mAdapter = new GirdAdapter(mContext, null);
             this.setAdapter(mAdapter);
		 }
		
		 mAdapter.setDataSource(mGoodsList);
		 
		 if (mGoodsList.size() == 1) {
             setSelectedPostion(0);
		 }else{
		     setSelectedPostion(-1);
		 }
	}
	
	public void checkGlobalSelect(Size size){
		mIsGlobalProduct = true;
		mSizeInfo = size;
		mAdapter.notifyDataSetChanged();
	}
	
	public void setGlobalSizePos(int pos, Size sizeInfo){
		mIsGlobalProduct = true;
		sizePos = pos;
		mSizeInfo = sizeInfo;
		mAdapter.notifyDataSetChanged();
	}
}
