/*
 * Base for banner data sources: it holds the item list and context, and each subclass supplies the
 * image URLs and the click action for a position.
 */
package com.prirator.yohobuy.widget.banner;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerStrategy<T> {

    protected List<T> mBannerData = new ArrayList<>();

    protected int mDataLength = 0;

    protected Context mContext;

    public BannerStrategy(Context context, List<T> data) {
        // Stored by reference and may be null, which replaces the empty default list.
        mBannerData = data;
        this.mContext = context;

        // The size is taken once here, so later changes to the list do not change getDataLength,
        // and a null list gives 0.
        if (data != null) {
            mDataLength = data.size();
        }
    }


    /**
     * Returns the data total length.
     */
    protected int getDataLength() {
        return mDataLength;
    }

    abstract String getImageUrl(int position);

    abstract String getImageUrl(int position, int width, int height);

    abstract void onClick(int position);

    /**
     * Does nothing by default, so only subclasses that override it react to the key.
     */
    public void onClick(int position, int key) {
    }

}
