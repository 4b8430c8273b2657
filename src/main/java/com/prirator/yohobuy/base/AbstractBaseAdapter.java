/*
 * Adapter base whose subclasses build rows in getExView, to which getView delegates. Items live in
 * the public mList. setList swaps in the caller's list itself rather than a copy, appendToList
 * adds to the current list, and clear empties it; each of them then calls notifyDataSetChanged.
 */
package com.prirator.yohobuy.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the adapters that build their rows in getExView; holds the list of items.
 */
public abstract class AbstractBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Public and replaceable through setList, so it may be the caller's own list object.
     */
    public List<T> mList = new ArrayList<T>();

    public AbstractBaseAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /** 生成列表项 */
    protected abstract View getExView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getExView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        // Guards against mList being set to null directly, since the field is public; setList
        // never stores null.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(View view, int id) {
        return (V) view.findViewById(id);
    }

    public List<T> getList() {
        return mList;
    }

    /** Replaces the list (null clears it) and refreshes. */
    public void setList(List<T> list) {
        // Keeps the caller's list reference, so later outside changes show after the next notify.
        this.mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void appendToList(List<T> list) {
        if (list != null) {
            // A null list adds nothing, but the adapter is still notified.
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }
}
