/*
 * Banner strategy for HomeDetailData items: image URLs use a fixed 800 by 480 size or a size given
 * by the caller, and both click overloads jump to the item's URL.
 */
package com.prirator.yohobuy.widget.banner;

import android.content.Context;

import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;

import java.util.List;

public class BannerStrategyCostume<T> extends BannerStrategy<HomeDetailData> {

    List<HomeDetailData> foucsData;

    public BannerStrategyCostume(Context context, List<HomeDetailData> data) {
        super(context, data);
        foucsData = data;
    }

    @Override
    public String getImageUrl(int position) {
        return ImageUrlUtil.getImageUrl(foucsData.get(position).getSrc(),800, 480,"2");
    }

    @Override
    String getImageUrl(int position, int width, int height) {
        return ImageUrlUtil.getImageUrl(foucsData.get(position).getSrc(),width, height);
    }

    @Override
    public void onClick(int position) {
        // No bounds check, so a position outside the list throws.
        ActionIntentUtil.getInstance().jumpToTarget(this.mContext, foucsData.get(position).getUrl());
    }

    @Override
    public void onClick(int position, int key) {
        // The base method does nothing, so the key has no effect and this behaves like
        // onClick(position).
        super.onClick(position, key);
        ActionIntentUtil.getInstance().jumpToTarget(this.mContext, foucsData.get(position).getUrl());
    }
}
