/*
 * Four-column grid for picking a size. Taps go through setSizePos, which toggles the selection and
 * reports it to an OnSizeSelectListener unless the grid is locked with setIsOnly. The adapter
 * colors each item by its stock and by whether it is selected. setSource resets the selection,
 * while setSourceList keeps it.
 */
package com.prirator.livevideo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prirator.livevideo.R;

import java.util.List;

import unnamed.BaseListAdapter2;
import unnamed.SystemUtils;
import unnamed.SkuSize;

public class SizeGridViewForLive extends LiveGridView {
	 private Context context;
     /**
      * -2 so that no position, not even -1, matches on the first selection.
      */
     private int lastSelectPos = -2;
     private SizeAdapter adapter = null;
     private List<SkuSize> sizeList = null;
     private OnSizeSelectListener itemSelectListener  = null;
     private int selectedPos = -1;
     private boolean isPreset = false;
     private boolean isOnly = false;

     public SizeGridViewForLive(Context context, AttributeSet attrs) {
         super(context, attrs);
         init(context);
     }

     public SizeGridViewForLive(Context context) {
         super(context);
         init(context);
     }

     private void init(Context mcontext) {
         //设置列数
         setNumColumns(4);
         //设置横向间距
         setHorizontalSpacing(SystemUtils.dip2px(mcontext, 5));
         //设置竖向间距
         setVerticalSpacing(SystemUtils.dip2px(mcontext, 5));
         setSelector(new ColorDrawable(Color.TRANSPARENT));
         
         setColumnWidth(GridView.AUTO_FIT);
         setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
         context = mcontext;
         adapter = new SizeAdapter(context, null);
         setAdapter(adapter);

		 setOnItemClickListener(itemClickListener);
     }
     
     public void setSource(List<SkuSize> sizeList){
    	 // Null or empty lists are ignored, and the previous list stays shown.
    	 if(sizeList==null || sizeList.size() ==0){
    		 return;
    	 }
    	 this.sizeList  = sizeList;
    	 this.selectedPos = -1;
    	 this.lastSelectPos = -2;
    	 if(adapter==null){
    		 adapter = new SizeAdapter(context, this.sizeList);
    	 }
    	adapter.setItems(this.sizeList);
    	adapter.notifyDataSetChanged();
     }
     
     /**
      * Unlike setSource, this keeps selectedPos and lastSelectPos, so the highlight survives a
      * refresh after a color change.
      */
     public void setSourceList(List<SkuSize> sizeList,boolean isPreset) {
         if(sizeList==null || sizeList.size() ==0){
             return;
         }
         this.isPreset = isPreset;
         this.sizeList  = sizeList;
         if(adapter==null)
         {
             adapter = new SizeAdapter(context, this.sizeList);
         }
         adapter.setItems(this.sizeList);
         adapter.notifyDataSetChanged();
     }

    public void setIsOnly(boolean isOnly){
        this.isOnly = isOnly;
    }
     
     /**
      * Choosing the same position twice deselects it. For example, tapping 2 selects 2; tapping 2
      * again reports (null, -1) and stores -1. A listener and a source list must be set before any
      * selection.
      */
     public void setSizePos(int pos){
    	 this.selectedPos = pos;
    	 if(lastSelectPos == pos){
    		 this.selectedPos = -1;
    		itemSelectListener.onSizeSelected(null, -1);
    	 }else{
    		 itemSelectListener.onSizeSelected(sizeList.get(this.selectedPos), this.selectedPos);
    	 }

    	 lastSelectPos = this.selectedPos;
    	 adapter.notifyDataSetChanged();
     }


	 private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // When isOnly is set, taps are ignored and the selection stays fixed.
            if(!isOnly){
				setSizePos(position);
            }
        }
    };
     
     /**
	 * adapter for the size items
	 */
	private class SizeAdapter extends BaseListAdapter2<SkuSize>{

        public SizeAdapter(Context context, List<SkuSize> list) {
			super(context, list);
		}

		@Override
		protected int getLayoutResId() {
			return R.layout.live_widget_sizeselect_item;
		}
		
		@Override
		protected void initViewHolder(View view) {
			final ViewHolder holder = new ViewHolder();
			holder.label = (TextView)view.findViewById(R.id.radio);
			view.setTag(holder);
		}

		@Override
		protected void bindView(View view, SkuSize obj, int position) {
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.label.setText(obj.getSize_name());
			// Sizes with "0" stock are drawn muted but remain selectable; a selected one gets
			// white text on an outline.
			if(obj.getStorage_number().equals("0")){
				if(selectedPos == position){
					holder.label.setTextColor(Color.WHITE);
					holder.label.setBackgroundResource(R.drawable.grey_outline_bg);
				}else{
					holder.label.setTextColor(0xffd6d6d6);
					holder.label.setBackgroundResource(R.drawable.shangpin_gray);
				}

			}else{
				holder.label.setTextColor(Color.BLACK);
				if(position == selectedPos){
					holder.label.setBackgroundResource(R.drawable.shangpin_red);
				}else{
					holder.label.setBackgroundResource(R.drawable.shangpin_black);
				}
			}
		}
		
		 /**
		 * ViewHolder
		 */
		private class ViewHolder {
			TextView label;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id.
			return position;
		}
	}
	
	
	
	public void setItemSelectListener(OnSizeSelectListener selectListener)
	{
		this.itemSelectListener = selectListener;
	}
	
	public interface OnSizeSelectListener
	{
		public void onSizeSelected(SkuSize SkuSize, int position);
	}
}
