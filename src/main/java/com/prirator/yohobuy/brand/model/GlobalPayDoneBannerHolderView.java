/*
 * Banner page holder for a carousel shown after a global payment: createView builds and stores one
 * image view, and UpdateUI, which needs that view, loads the banner image and sets a click that
 * logs an event and opens the banner's link.
 */
package com.prirator.yohobuy.brand.model;

import android.content.Context;
import android.view.View;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.serverapi.model.BrandListBanner;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohoview.convenientbanner.CBPageAdapter;

public class GlobalPayDoneBannerHolderView implements CBPageAdapter.Holder<BrandListBanner.BannerDetail> {
    private YohobuyImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new YohobuyImageView(context);
        return imageView;
    }

    @Override
    public void UpdateUI(final Context context, final int position, final BrandListBanner.BannerDetail data) {
        // The image is requested at full screen width and a third of screen height, e.g. 1080 by
        // 640 on a 1080x1920 screen.
        imageView.requestImageURI(ImageUrlUtil.getImageUrl(data.getSrc(),
                YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_H / 3));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onEvent(context, "YB_GLOBAL_PAY_SUCCESS_BANNER");
                ActionIntentUtil.getInstance().jumpToTarget(context, data.getUrl());
            }
        });
    }
}
