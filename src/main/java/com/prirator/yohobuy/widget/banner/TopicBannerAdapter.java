/*
 * Banner adapter over topic floor items. It only supplies scaled image URLs, built at the caller's
 * size from each item's source. A click opens the item's URL.
 */
package com.prirator.yohobuy.widget.banner;

import android.content.Context;

import com.prirator.yohobuy.utils.ImageUrlUtil;

import java.util.List;

import unnamed.ActionIntentUtil;
import unnamed.FloorItem;

//潮品话题banner适配器
public class TopicBannerAdapter<T> extends AbstractBannerAdapter<FloorItem> {
    List<FloorItem> items;

    public TopicBannerAdapter(Context context, List<FloorItem> items) {
        super(context, items);
        this.items = items;
    }

    /**
     * Topic banners are always drawn at a fixed size (getScaledImageUrl), so there is no unscaled
     * URL.
     */
    @Override
    public String getImageUrl(int position) {
        return null;
    }

    @Override
    String getScaledImageUrl(int position, int width, int height) {
        // Each call asks ImageUrlUtil for the item's source at exactly the width and height passed
        // in.
        return ImageUrlUtil.getImageUrl(items.get(position).getSrc(), width, height);
    }

    @Override
    public void onItemClick(int position) {
        // The position is not range-checked here; it must index into items.
        ActionIntentUtil.getInstance().openAction(context, items.get(position).getUrl());
    }
}
