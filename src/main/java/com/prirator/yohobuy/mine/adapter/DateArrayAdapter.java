/*
 * Wheel adapter that shows either the given strings or month labels "1月".."12月", drawn at text
 * size 20 in a sans-serif typeface. Each constructor also stores a highlight index in
 * currentValue. getItem records the index being built in currentItem before delegating, so
 * configureTextView can compare the two while styling that row's text.
 */
package com.prirator.yohobuy.mine.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DateArrayAdapter extends ArrayWheelAdapter<String> {
    // Index of current item
    int currentItem;
    // Index of item to be highlighted
    int currentValue;

    public DateArrayAdapter(Context context, int count, int current) {
        super(context, count);
        this.currentValue = current;
        setTextSize(20);
    }

    public DateArrayAdapter(Context context, String[] items, int current) {
        super(context, items);
        this.currentValue = current;
        setTextSize(20);
    }

    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);
        if (currentItem == currentValue) {
        }

        view.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Set before the super call so that any styling done while building this row sees this
        // row's index.
        currentItem = index;
        return super.getItem(index, convertView, parent);
    }
}
