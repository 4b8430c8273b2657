/*
 * RecyclerView adapter that shows one text label per sub-category and forwards each tap to a
 * listener with the tapped position. It keeps no selection or open state of its own; items are
 * shown only by their name. The listener must be set before any item is tapped, because the click
 * handler calls it without a null check.
 */
package com.prirator.yohobuy.category.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.publicmodel.SortProductList;

import java.util.ArrayList;
import java.util.List;

public class CategorySubLableRecyclerAdapter extends RecyclerView.Adapter<CategorySubLableRecyclerAdapter.ViewHolder> {
    /**
     * setmDatas swaps this reference without notifying, so the caller must trigger a refresh.
     */
    private List<SortProductList.CategorySub> mDatas = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;

    public CategorySubLableRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public CategorySubLableRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.category_sub_label_item, parent, false);
        CategorySubLableRecyclerAdapter.ViewHolder viewHolder = new CategorySubLableRecyclerAdapter.ViewHolder(view);
        viewHolder.vName = (TextView) view.findViewById(R.id.categry_sub_tv);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CategorySubLableRecyclerAdapter.ViewHolder holder, final int position) {
        holder.vName.setText(mDatas.get(position).getName());
        // The listener is rebuilt on each bind, so the captured position matches the current
        // binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws if setOnItemClickLitener was never called.
                mOnItemClickLitener.onItemClick(holder.itemView, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView vName;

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

    public void setmDatas(List<SortProductList.CategorySub> mDatas) {
        this.mDatas = mDatas;
    }
    /**
     * Returns the live list, not a copy.
     */
    public List<SortProductList.CategorySub> getmDatas() {
        return mDatas;
    }
}
