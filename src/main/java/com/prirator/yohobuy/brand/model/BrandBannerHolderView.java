/*
 * Banner page holder for a brand-list carousel: createView makes one image view and keeps it, then
 * UpdateUI loads the banner image into it and wires a click that records an analytics event and
 * opens the banner's link. createView must run before UpdateUI, which uses the stored view.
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

public class BrandBannerHolderView implements CBPageAdapter.Holder<BrandListBanner.BannerDetail> {
    private YohobuyImageView imageView;
    private int gender;

    /**
     * Keeps gender 0, 1 or 2 as given and maps every other value to 3, so -1 and 7 are both logged
     * as 3.
     */
    public BrandBannerHolderView(int gender) {
        if (gender == 1) {
            this.gender = 1;
        } else if (gender == 0) {
            this.gender = 0;
        } else if (gender == 2) {
            this.gender = 2;
        } else {
            this.gender = 3;
        }
    }

    @Override
    public View createView(Context context) {
        imageView = new YohobuyImageView(context);
        return imageView;
    }

    @Override
    public void UpdateUI(final Context context, final int position, final BrandListBanner.BannerDetail data) {
        imageView.requestImageURI(ImageUrlUtil.getImageUrl(data.getSrc(),
                YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_H / 3));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position is zero-based, so the first banner is reported as number 1.
                Tracker.onEvent(context, "YB_CATEGORY_BRAND_LIST_BAN", "BAN_NUM", position + 1, "TOURL", data.getUrl(),
                        "GDER", gender);
                ActionIntentUtil.getInstance().jumpToTarget(context, data.getUrl());
            }
        });
    }

}
