/*
 * RecyclerView adapter that shows one label per category and styles each label from three inputs:
 * the item's selected flag, the item's open flag, and an adapter-wide isOpen flag. Items that are
 * selected take priority over items that are open. Clicking a label toggles that item's open flag,
 * clears the flag on every other item, redraws the whole list and then reports the click. A click
 * listener must be set through setOnItemClickLitener before any label is clicked.
 */
package com.prirator.yohobuy.category.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.publicmodel.SortProductList;

import java.util.ArrayList;
import java.util.List;

public class CategoryLableRecyclerAdapter extends RecyclerView.Adapter<CategoryLableRecyclerAdapter.ViewHolder> {
    /**
     * setmDatas replaces this reference and getmDatas returns the same list, so changes made by
     * callers show up on the next bind.
     */
    private List<SortProductList.Category> mDatas = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Adapter-wide flag that picks the "_s" drawable variants. setIsOpen does not notify, so a
     * change only shows on rebind.
     */
    private boolean isOpen;

    public CategoryLableRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    public List<SortProductList.Category> getmDatas() {
        return mDatas;
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // TextUtils.isEmpty treats both null and "" as empty, so the plain name is shown unless a
        // non-empty selected name exists.
        if (TextUtils.isEmpty(mDatas.get(position).getSelectedName())) {
            holder.vName.setText(mDatas.get(position).getName());
        } else {
            holder.vName.setText(mDatas.get(position).getSelectedName());
        }

        // Reset to gray first because holders are recycled; without this, a view last bound to a
        // selected or open item would stay black.
        holder.vName.setTextColor(mContext.getResources().getColor(R.color.gary));
        // Selected beats open: a selected item that is also open still gets the selected
        // background.
        if (mDatas.get(position).isSelected()) {
            if (isOpen) {
                holder.vBg.setBackgroundResource(R.drawable.category_sub_label_selected_s);
            } else {
                holder.vBg.setBackgroundResource(R.drawable.category_sub_label_selected);
            }
            holder.vName.setTextColor(mContext.getResources().getColor(R.color.black));
        } else if (mDatas.get(position).isOpen()) {
            holder.vBg.setBackgroundResource(R.drawable.category_label_selected);
            holder.vName.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            if (isOpen) {
                holder.vBg.setBackgroundResource(R.drawable.category_label_unselect_s);
            } else {
                holder.vBg.setBackgroundResource(R.drawable.category_label_unselect_n);
            }
        }
        // The listener is rebuilt on every bind, so the captured position matches the current
        // binding.
        holder.vName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击项切换展开状态，其余项收起
                for(int i=0;i<mDatas.size();i++){
                    if(i == position){
                        if(mDatas.get(i).isOpen()){
                            mDatas.get(i).setIsOpen(false);
                        }else {
                            mDatas.get(i).setIsOpen(true);
                        }
                    }else {
                        mDatas.get(i).setIsOpen(false);
                    }

                }

                // Redraw before the callback so every row reflects the new flags. For example, if
                // item 0 is open and item 2 is clicked, item 0 becomes closed and item 2 becomes
                // open.
                notifyDataSetChanged();
                // Throws if no listener has been set.
                mOnItemClickLitener.onItemClick(holder.itemView, position);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.category_label_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.vName = (TextView) view.findViewById(R.id.categry_tv);
        viewHolder.vBg = view.findViewById(R.id.categry_bg);
        return viewHolder;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView vName;
        View vBg;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        int type;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void setmDatas(List<SortProductList.Category> mDatas) {
        this.mDatas = mDatas;
    }
}
