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
     * Inserting at index shifts later pages; holders follow their page because each stored view
     * has its own view type.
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
        // Each stored view gets its own view type, so onCreateViewHolder can find and return the
        // exact stored child view.
        return System.identityHashCode(mViews.get(position));
    }

    public View getViewAt(int i) {
        return mViews.get(i);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {

    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Here i is the view type given by getItemViewType for the stored view.
        View v = null;
        for (View candidate : mViews) {
            if (System.identityHashCode(candidate) == i) {
                v = candidate;
                break;
            }
        }
        return new SimpleViewHolder(v);
    }

    public void removeAllViewsFromAdapter(RecyclerViewPager viewPager) {
        // The adapter is notified, and the pager's child views are also removed directly.
        mViews.clear();
        notifyDataSetChanged();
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
