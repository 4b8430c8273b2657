package com.prirator.yohobuy.mine.adapter;

import android.content.Context;

/**
 * Wheel adapter whose labels come from the items array when one is given, otherwise from the
 * count: with a count of 12, indexes 0..11 read "1月".."12月".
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
        // This constructor sets mCount from the array length, so the wheel shows one entry per
        // item.
        super(context);
        
        this.items = items;
        mCount = items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes give null instead of throwing.
        if (index >= 0 && index < mCount) {
            if (items != null) {
                return String.valueOf(items[index]);
            }
            return String.valueOf(index+1) + "月";
        }
        return null;        
    }
    
    @Override
    public int getItemsCount() {
        return mCount;
    }
}
