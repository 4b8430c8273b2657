/*
 * Banner adapter over star ads. The unscaled URL asks ImageUrlUtil for a screen-wide image. The
 * scaled URL ignores the requested size. A click opens the ad's URL only when the position is
 * within the list.
 */
package com.prirator.yohobuy.widget.banner;

import android.content.Context;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.star.model.AdsData;
import com.prirator.yohobuy.utils.ImageUrlUtil;

import java.util.List;

import unnamed.ActionIntentUtil;

//明星banner适配器
public class StarBannerAdapter<T> extends AbstractBannerAdapter<AdsData> {
    List<AdsData> items;

    public StarBannerAdapter(Context context, List<AdsData> items) {
        super(context, items);
        this.items = items;
    }

    /** Screen width less 10 px, height from the image ratio, mode "4". */
    @Override
    public String getImageUrl(int position) {
        // For example, on a 1080 px wide screen the requested width is 1070 px.
        return ImageUrlUtil.getImageUrl(items.get(position).getSrc().toString(), YohoBuyApplicationLike.SCREEN_W - 10, 0, "4");
    }

    /** The source URL as given, whatever the size. */
    @Override
    String getScaledImageUrl(int position, int width, int height) {
        return items.get(position).getSrc().toString();
    }

    @Override
    public void onItemClick(int position) {
        // A null or empty list, or a position at or past its end, makes the click do nothing
        // instead of throwing.
        if (items != null && items.size() > 0 && position < items.size()) {
            ActionIntentUtil.getInstance().openAction(context, items.get(position).getUrl());
        }
    }
}
