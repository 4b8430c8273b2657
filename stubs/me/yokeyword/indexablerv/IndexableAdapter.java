// Stand-in for IndexableRecyclerView's me.yokeyword.indexablerv.IndexableAdapter (not served by any
// registry), with the view-holder methods that the app's adapter overrides:
// onCreateTitleViewHolder (the index title's holder), onCreateContentViewHolder (an item's holder),
// onBindTitleViewHolder binds a title, onBindContentViewHolder(holder, entity, isGroupTail) binds
// an item (isGroupTail: the last item of its group).
package me.yokeyword.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> {

    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    public interface OnItemTitleClickListener {
        void onItemClick(View v, int currentPosition, String indexTitle);
    }

    List<T> mDatas = new ArrayList<T>();
    OnItemContentClickListener<T> mContentClickListener;
    OnItemTitleClickListener mTitleClickListener;
    IndexableLayout mLayout;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity, boolean isGroupTail);

    public void setDatas(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        mContentClickListener = listener;
    }

    public void setOnItemTitleClickListener(OnItemTitleClickListener listener) {
        mTitleClickListener = listener;
    }

    public void notifyDataSetChanged() {
        if (mLayout != null) {
            mLayout.rebuild();
        }
    }
}
