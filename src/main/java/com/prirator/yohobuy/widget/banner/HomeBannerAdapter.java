/*
 * Adapter for home banners over FloorItem data: it returns each item's raw src as the image URL,
 * and on a tap it marks the click as a home-banner click in the shared map and opens the item's
 * url as an action.
 */
package com.prirator.yohobuy.widget.banner;

import android.content.Context;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.ImageUrlUtil;

import java.util.List;

import unnamed.ActionIntentUtil;
import unnamed.FloorItem;

public class HomeBannerAdapter<T> extends AbstractBannerAdapter<FloorItem> {
    List<FloorItem> items;

    public HomeBannerAdapter(Context context, List<FloorItem> items) {
        super(context, items);
        this.items = items;
    }

    @Override
    public String getImageUrl(int position) {
        // The raw src is returned unsized; BaseYohoBanner resizes it to the banner size when no
        // fixed size is set.
        return items.get(position).getSrc();
    }

    @Override
    public void onItemClick(int position) {
        //首页 banner统计
        YohoBuyApplicationLike.mHashMap.put("is_home_banner", true);
        ActionIntentUtil.getInstance().openAction(context, items.get(position).getUrl());
    }

    @Override
    String getScaledImageUrl(int position, int width, int height) {
        //适配 url
        return ImageUrlUtil.getImageUrl(items.get(position).getSrc(), width, height);
    }
}
