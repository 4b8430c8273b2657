/*
 * Banner strategy for AdsData items. Each method reads mBannerData through banList, image URLs are
 * sized to the screen width less 10 px, and a click jumps to the ad's URL.
 */
package com.prirator.yohobuy.widget.banner;

import android.content.Context;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.star.model.AdsData;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;

import java.util.List;

public class BannerStrategyStar<T> extends BannerStrategy<AdsData> {

    private List<AdsData> banList;

    public BannerStrategyStar(Context context, List<AdsData> data) {
        super(context, data);
    }

    @Override
    public String getImageUrl(int position) {
        banList = mBannerData;
        // Passes height 0 with a width of SCREEN_W - 10, for example 1070 on a 1080 px screen.
        return ImageUrlUtil.getImageUrl(banList.get(position).getSrc().toString(), YohoBuyApplicationLike.SCREEN_W - 10, 0,"4");
    }

    @Override
    String getImageUrl(int position, int width, int height) {
        banList = mBannerData;
        // Width and height are not used; the source is returned as a string.
        return banList.get(position).getSrc().toString();
    }

    @Override
    public void onClick(int position) {
        banList = mBannerData;
        // Null lists and out-of-range positions are ignored.
        if(null != banList && banList.size()>0 && position < banList.size()){
            ActionIntentUtil.getInstance().jumpToTarget(this.mContext, banList.get(position).getUrl());
        }
    }
}
