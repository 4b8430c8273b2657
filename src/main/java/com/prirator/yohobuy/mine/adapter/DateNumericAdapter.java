package com.prirator.yohobuy.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Numeric Wheel adapter.
 */
public class DateNumericAdapter extends NumericWheelAdapter {
	// Index of current item
    int currentItem;
    // Index of item to be highlighted
    int currentValue;		// 当前值
    
    /**
     * Constructor
     * @param context the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param current the current value 
     * @param format the format string
     */
    public DateNumericAdapter(Context context, int minValue, int maxValue, int current, String format) {
        // The parent is handed the format string; currentValue is compared with a wheel index, not
        // a numeric value.
        super(context, minValue, maxValue, format);
        this.currentValue = current;
        setTextSize(20);        
    }
    
    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);
        // currentItem is set in getItem before the parent configures the view, so this check sees
        // the index being drawn.
        if (currentItem == currentValue) {
            view.setTextColor(Color.BLACK);
        }
        view.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        currentItem = index;
        return super.getItem(index, convertView, parent);
    }
    
    /**
     * Fires a data-change event so visible rows are redrawn with the new highlight.
     */
    public void setCurrentValue(int value) {
    	currentValue = value;
    	notifyDataChangedEvent();
    }
}
