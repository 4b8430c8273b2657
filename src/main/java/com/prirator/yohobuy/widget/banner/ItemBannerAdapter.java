/*
 * Adapter over FloorItem data that asks for 800 by 480 image URLs and opens each item's url as an
 * action when tapped.
 */
package com.prirator.yohobuy.widget.banner;

import android.content.Context;

import com.prirator.yohobuy.utils.ImageUrlUtil;

import java.util.List;

import unnamed.ActionIntentUtil;
import unnamed.FloorItem;

public class ItemBannerAdapter<T> extends AbstractBannerAdapter<FloorItem> {
    List<FloorItem> items;

    public ItemBannerAdapter(Context context, List<FloorItem> items) {
        super(context, items);
        this.items = items;
    }

    @Override
    public String getImageUrl(int position) {
        // Without a fixed banner size, BaseYohoBanner passes this already sized URL through
        // ImageUrlUtil again with the banner's own width and height.
        return ImageUrlUtil.getImageUrl(items.get(position).getSrc(), 800, 480, "2");
    }

    @Override
    public void onItemClick(int position) {
        ActionIntentUtil.getInstance().openAction(context, items.get(position).getUrl());
    }

    @Override
    String getScaledImageUrl(int position, int width, int height) {
        return ImageUrlUtil.getImageUrl(items.get(position).getSrc(), width, height);
    }
}
