/*
 * Base list adapter that reuses row views. A row is inflated from getItemLayout and handed to
 * initView only when the list offers no recycled view; bindView then fills it for every position,
 * new or reused. The data list is held by reference and replaced through setDataSource, which
 * redraws. A null list counts as empty.
 */
package cn.yohoutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter that inflates getItemLayout() once per row, lets initView set up the new row
 * (usually a holder in its tag) and bindView fill it.
 */
public abstract class EfficientAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDataList;

    public EfficientAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    public EfficientAdapter(Context context) {
        this(context, null);
    }

    /**
     * Replaces the list shown and redraws.
     */
    public void setDataSource(List<T> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    protected abstract int getItemLayout();

    protected abstract void initView(View v);

    protected abstract void bindView(View v, T data, int pos);

    @Override
    public int getCount() {
        // A null list, as the one-argument constructor leaves, reports zero rows, so the list asks
        // for none.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public T getItem(int position) {
        // Unlike getCount this has no null check: the position must be below getCount.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, so ids move when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // Passing the parent with attachToRoot false gives the row layout params from the
            // parent without adding it; the list adds the row itself.
            v = LayoutInflater.from(mContext).inflate(getItemLayout(), parent, false);
            initView(v);
        }
        bindView(v, getItem(position), position);
        return v;
    }

    public List<T> getDataSource() {
        return mDataList;
    }
}
