/*
 * Adapter over ActivityBrand images that asks for 800 by 480 image URLs and opens each image's url
 * through openActionWithFlag when tapped.
 */
package com.prirator.yohobuy.widget.banner;

import android.content.Context;

import com.prirator.yohobuy.main.model.ActivityBrand;
import com.prirator.yohobuy.utils.ImageUrlUtil;

import java.util.List;

import unnamed.ActionIntentUtil;

//关注banner适配器
public class MainBannerAdapter<T> extends AbstractBannerAdapter<ActivityBrand.ActivityImage> {
    List<ActivityBrand.ActivityImage> items;

    public MainBannerAdapter(Context context, List<ActivityBrand.ActivityImage> items) {
        super(context, items);
        this.items = items;
    }

    @Override
    public String getImageUrl(int position) {
        return ImageUrlUtil.getImageUrl(items.get(position).getmSrc(), 800, 480, "2");
    }

    @Override
    public void onItemClick(int position) {
        // A position past the end of the list, or a null list, is ignored rather than throwing.
        if (items != null && items.size() > position) {
            ActionIntentUtil.getInstance().openActionWithFlag(context, items.get(position).getmUrl(), true);
        }
    }

    @Override
    String getScaledImageUrl(int position, int width, int height) {
        // A fixed-size banner receives null here instead of a URL.
        return null;
    }
}
