package com.prirator.react.views.recyclerviewpager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.List;

public class RNPagerAdapter extends RecyclerView.Adapter<RNPagerAdapter.SimpleViewHolder> {

    private List<View> mViews = new ArrayList<>();

    public RNPagerAdapter() {
    }

    /**
     * Inserting at index shifts later pages, and the full refresh also rebuilds holders because
     * view types are positions.
     */
    public void addView(View view, int at) {
        mViews.add(at, view);
        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        return mViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so onCreateViewHolder receives the position and
        // can return the exact stored child view.
        return position;
    }

    public View getViewAt(int i) {
        return mViews.get(i);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {

    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Here i is the view type, which equals the position given by getItemViewType.
        View v = mViews.get(i);
        return new SimpleViewHolder(v);
    }

    public void removeAllViewsFromAdapter(RecyclerViewPager viewPager) {
        // No adapter notification is sent here; the pager's child views are removed directly
        // instead.
        mViews.clear();
        viewPager.removeAllViews();
    }

    public void removeViewAt(int position) {
        mViews.remove(position);
        notifyDataSetChanged();
    }

    public void setViews(List<View> views) {
        mViews.clear();
        mViews.addAll(views);
        notifyDataSetChanged();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        private View mView;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }

        public void bindViewHolder(SimpleViewHolder vh) {
        }
    }
}
