/*
 * Abstract adapter that supplies one view per position of a list for a FlowLayout, keeps a set of
 * selected positions, and forwards notifyDataChanged to a single package-private listener, which
 * must be set before that call. A null list counts as zero items.
 */
package com.prirator.yohobuy.widget;

import android.view.View;

import java.util.HashSet;
import java.util.List;

public abstract class TagAdapter<T> {
    private List<T>        dataList;

    private HashSet<Integer> selectedPositions = new HashSet<Integer>();

    public TagAdapter(List<T> dataList) {
        this.dataList = dataList;

    }

    private DataChangeListener listener;

    void setDataChangeListener(DataChangeListener listener) {
        this.listener = listener;
    }

    HashSet<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void notifyDataChanged() {
        listener.onDataChanged();
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    interface DataChangeListener {
        void onDataChanged();
    }
}
