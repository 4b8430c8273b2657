/*
 * Lists size names in a ListView and marks one selected row by text colour. Each row is inflated
 * once and keeps a ViewHolder in its tag for reuse. AbstractBaseAdapter holds the data list, which
 * getSizeList and setSizeList expose.
 */
package com.prirator.yohobuy.sale.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import java.util.List;

import unnamed.BreakingSizeInfo;

public class SizeAdapter  extends AbstractBaseAdapter<BreakingSizeInfo.SizeItem>{
    /**
     * Index of the highlighted row; it starts at 0, so the first size is highlighted until
     * setSelectedPosition changes it.
     */
    private int mSelPostion = 0;

    public SizeAdapter(Context context){
        super(context);
    }
    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView==null){
            holder = new ViewHolder();
            // Inflating with a null parent means the root layout params from the XML are not
            // applied to the row.
            convertView = mInflater.inflate(R.layout.simple_textview_list_item, null);
            holder.vTxt = (TextView)findView(convertView, R.id.text);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        BreakingSizeInfo.SizeItem item = mList.get(position);
        holder.vTxt.setText(item.getSize_name());

        // Only the row at mSelPostion gets the selected colour. Call notifyDataSetChanged after
        // setSelectedPosition for the change to show.
        if(position == mSelPostion){
            holder.vTxt.setTextColor(mContext.getResources().getColor(R.color.grey_background));
        }else {
            holder.vTxt.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
        }

        return convertView;
    }
    static class ViewHolder{
        private TextView vTxt;

        private ViewHolder() {}
    }
    /**
     * Has no bounds check; a position outside the list highlights no row.
     */
    public void setSelectedPosition(int position) {
        mSelPostion = position;
    }

    public List<BreakingSizeInfo.SizeItem> getSizeList() {
        return getList();
    }

    public void setSizeList(List<BreakingSizeInfo.SizeItem> sizeList) {
        setList(sizeList);
    }
}
