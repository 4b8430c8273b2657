/*
 * Base for the per-type banner adapters: it holds the item list and its size, and each subclass
 * turns a position into an image URL and handles a tap on that position.
 */
package com.prirator.yohobuy.widget.banner;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBannerAdapter<T> {
    protected List<T> items = new ArrayList<T>();
    /**
     * Counted once in the constructor, so later changes to the list don't change it; a null list
     * gives 0 and also leaves items null.
     */
    protected int itemCount = 0;
    protected Context context;

    public AbstractBannerAdapter(Context context, List<T> items) {
        this.items = items;
        this.context = context;
        if (items != null) {
            itemCount = items.size();
        }
    }

    abstract String getImageUrl(int position);

    abstract String getScaledImageUrl(int position, int width, int height);

    protected int getItemCount() {
        return itemCount;
    }

    abstract void onItemClick(int position);

}
