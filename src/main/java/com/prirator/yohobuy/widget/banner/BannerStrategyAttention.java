/*
 * Banner strategy for EventAttention image items: image URLs are built at a fixed 800 by 480 size,
 * and a click jumps to the item's URL.
 */
package com.prirator.yohobuy.widget.banner;

import android.content.Context;

import com.prirator.yohobuy.main.model.EventAttention;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;

import java.util.List;

public class BannerStrategyAttention<T> extends BannerStrategy<EventAttention.EventAttentionImg> {

    List<EventAttention.EventAttentionImg> foucsData;

    public BannerStrategyAttention(Context context, List<EventAttention.EventAttentionImg> data) {
        super(context, data);
        foucsData = data;
    }

    @Override
    public String getImageUrl(int position) {
        return ImageUrlUtil.getImageUrl(foucsData.get(position).getmSrc(),800, 480,"2");
    }

    /**
     * Always returns null, so this type serves images only through the single-argument overload.
     */
    @Override
    String getImageUrl(int position, int width, int height) {
        return null;
    }

    @Override
    public void onClick(int position) {
        // Out-of-range positions and a null list are ignored rather than throwing.
        if(null != foucsData && foucsData.size() > position){
            ActionIntentUtil.getInstance().jumpToTarget(this.mContext,  foucsData.get(position).getmUrl(),true);
        }
    }
}
