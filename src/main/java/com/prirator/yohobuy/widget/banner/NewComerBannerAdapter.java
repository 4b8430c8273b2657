/*
 * Banner adapter over floor items. Each page's image URL, scaled image URL and click target come
 * from the FloorItem at the same position in the list given to the constructor.
 */
package com.prirator.yohobuy.widget.banner;

import android.content.Context;

import com.prirator.yohobuy.utils.ImageUrlUtil;

import java.util.List;

import unnamed.ActionIntentUtil;
import unnamed.FloorItem;

//新人banner适配器
public class NewComerBannerAdapter<T> extends AbstractBannerAdapter<FloorItem> {
    /**
     * Holds the same list the base adapter receives, so positions here match the base class's
     * positions.
     */
    List<FloorItem> items;

    public NewComerBannerAdapter(Context context, List<FloorItem> items) {
        super(context, items);
        this.items = items;
    }

    @Override
    public String getImageUrl(int position) {
        return items.get(position).getSrc();
    }

    @Override
    String getScaledImageUrl(int position, int width, int height) {
        // Sizes the image to whatever width and height the caller asks for.
        return ImageUrlUtil.getImageUrl(items.get(position).getSrc(), width, height);
    }

    @Override
    public void onItemClick(int position) {
        ActionIntentUtil.getInstance().openAction(context, items.get(position).getUrl());
    }
}
