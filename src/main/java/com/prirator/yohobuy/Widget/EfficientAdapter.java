package com.prirator.yohobuy.Widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter of the old screens: a subclass names its item layout, sets up a new item view once
 * in initView (its holder goes into the view's tag) and fills it for each position in bindView.
 */
public abstract class EfficientAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<T> dataSource;
    private int currentPosition;

    public EfficientAdapter(Context context) {
        this(context, null);
    }

    public EfficientAdapter(Context context, List<T> dataSource) {
        this.inflater = LayoutInflater.from(context);
        this.dataSource = dataSource != null ? dataSource : new ArrayList<T>();
    }

    protected abstract int getItemLayout();

    protected abstract void initView(View v);

    protected abstract void bindView(View v, T data, int pos);

    /** Replaces the items and redraws the list. */
    public void setDataSource(List<T> dataSource) {
        this.dataSource = dataSource != null ? dataSource : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /** The position bound last. */
    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public T getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(getItemLayout(), parent, false);
            initView(convertView);
        }
        currentPosition = position;
        bindView(convertView, getItem(position), position);
        return convertView;
    }
}
