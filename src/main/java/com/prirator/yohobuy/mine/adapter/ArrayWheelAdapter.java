package com.prirator.yohobuy.mine.adapter;

import android.content.Context;

/**
 * Wheel adapter whose labels come from the count alone: with a count of 12, indexes 0..11 read
 * "1月".."12月"; the items array is never read.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private T[] items;
    private int mCount;
    
    public ArrayWheelAdapter(Context context, int count) {
        super(context);
        mCount = count;
    }
    
    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, T[] items) {
        // This constructor leaves mCount at 0, so the wheel shows no entries whatever the array
        // holds.
        super(context);
        
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes give null instead of throwing.
        if (index >= 0 && index < mCount) {
            return String.valueOf(index+1) + "月";
        }
        return null;        
    }
    
    @Override
    public int getItemsCount() {
        return mCount;
    }
}
