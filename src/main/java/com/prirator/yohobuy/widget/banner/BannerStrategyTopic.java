/*
 * Banner strategy for topic HomeDetailData items: image URLs are offered only at a size given by
 * the caller, and a click jumps to the item's URL.
 */
package com.prirator.yohobuy.widget.banner;

import android.content.Context;

import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;

import java.util.List;

public class BannerStrategyTopic<T> extends BannerStrategy<HomeDetailData> {

    public BannerStrategyTopic(Context context, List<HomeDetailData> data) {
        super(context, data);
    }

    @Override
    public String getImageUrl(int position) {
        // Always null, so callers need the sized overload for this type.
        return null;
    }

    @Override
    String getImageUrl(int position, int width, int height) {
        return ImageUrlUtil.getImageUrl(mBannerData.get(position).getSrc(),width, height);
    }

    @Override
    public void onClick(int position) {
        // No bounds check, so the position must be within the list.
        ActionIntentUtil.getInstance().jumpToTarget(this.mContext, mBannerData.get(position).getUrl());
    }

}
