/*
 * Banner strategy for BannerListInfo banners, sized to the full screen width and 150 dp high. A
 * click jumps to the banner's URL, or opens HotSaleActivity when the list is empty.
 */
package com.prirator.yohobuy.widget.banner;

import android.content.Context;
import android.content.Intent;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.sale.ui.HotSaleActivity;
import com.prirator.yohobuy.serverapi.model.BannerListInfo;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;

import java.util.List;

public class BannerStrategyNewProduct<T> extends BannerStrategy<BannerListInfo.Banner> {

    private int width, height;

    public BannerStrategyNewProduct(Context context, List<BannerListInfo.Banner> data) {
        super(context, data);
        width = YohoBuyApplicationLike.SCREEN_W;
        // The dp value is converted to device pixels, for example 450 px at density 3.
        height = DensityUtil.dip2px(context, 150);
    }

    @Override
    String getImageUrl(int position) {
        return ImageUrlUtil.getImageUrl(mBannerData.get(position).getSrc(), width, height);
    }

    @Override
    String getImageUrl(int position, int width, int height) {
        return ImageUrlUtil.getImageUrl(mBannerData.get(position).getSrc(), width, height);
    }

    @Override
    public void onClick(int position) {
        // With no banners a click still goes somewhere: the hot-sale screen instead of a jump. In
        // the non-empty branch the position's range is not checked.
        if (mBannerData.size() > 0) {
            ActionIntentUtil.getInstance().jumpToTarget(this.mContext, mBannerData.get(position).getUrl());
        } else {
            Intent intent = new Intent();
            intent.setClass(mContext, HotSaleActivity.class);
            mContext.startActivity(intent);
        }
    }
}
