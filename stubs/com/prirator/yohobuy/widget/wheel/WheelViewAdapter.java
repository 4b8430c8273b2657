package com.prirator.yohobuy.widget.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for WheelViewAdapter of the android-wheel library (kankan.wheel, copied into this
 * package): the items a WheelView shows.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
