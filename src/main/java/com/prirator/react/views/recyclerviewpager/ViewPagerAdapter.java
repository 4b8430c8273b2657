/*
 * Holds the ordered list of page views for a pager and gives each one to RecyclerView as its own
 * item. Every position reports its index as its view type, so onCreateViewHolder receives the
 * position and wraps the view stored there. Holders are never recycled and binding does nothing,
 * and every list change calls notifyDataSetChanged.
 */
package com.prirator.react.views.recyclerviewpager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends RecyclerView.Adapter{
  private List<View> views = new ArrayList<>();

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
    bindViewHolder((PageViewHolder) viewHolder, i);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    return createPageViewHolder(viewGroup, i);
  }

  // The view type equals the position, so it selects the page view to wrap.
  public PageViewHolder createPageViewHolder(ViewGroup viewGroup, int i) {
    PageViewHolder vh = null;
    if (i < views.size()) {
      View v = views.get(i);
      vh = new PageViewHolder(v);
    } else {
      vh = new PageViewHolder(viewGroup);
    }
    // A holder is tied to one page view, so it is not kept for reuse at another position.
    vh.setIsRecyclable(false);

    return vh;
  }

  public void bindViewHolder(PageViewHolder viewHolder, int i) {
    // The holder already wraps its page view from creation, so there is nothing to bind.
    return;
  }

  @Override
  public int getItemViewType(int position) {
    return position;
  }

  @Override
  public int getItemCount() {
    return views.size();
  }

  public void addView(View v, int position) {
    // The insert shifts later pages; a position below 0 or above the size throws
    // IndexOutOfBoundsException.
    views.add(position, v);
    notifyDataSetChanged();
  }

  public void removeView(int position) {
    views.remove(position);
    notifyDataSetChanged();
  }

  public void replaceViews(List<View> v) {
    views.clear();
    views.addAll(v);
    notifyDataSetChanged();
  }

  public View getView(int position) {
    return views.get(position);
  }

  public static class PageViewHolder extends RecyclerView.ViewHolder {
    private View pageView;

    public PageViewHolder(View itemView) {
      super(itemView);
      pageView = itemView;
    }
  }
}
