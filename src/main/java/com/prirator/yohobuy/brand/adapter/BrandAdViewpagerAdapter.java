/*
 * ViewPager adapter for brand banner ads that scrolls in a loop. With two or more banners the page
 * count is Integer.MAX_VALUE, and each position is mapped back to a banner by modulo. A tap sends
 * a tracking event with the banner's 1-based index and opens the banner's URL through
 * ActionIntentUtil.
 */
package com.prirator.yohobuy.brand.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.serverapi.model.BrandListBanner;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

/**
 * @Description: 品牌广告位viewpager
 * @ClassName: BrandAdViewpagerAdapter
 */
public class BrandAdViewpagerAdapter extends PagerAdapter {
    private List<BrandListBanner.BannerDetail> brandAdInfos;// 广告信息
    private Context context;
    private int postion;

    public BrandAdViewpagerAdapter(Context context, List<BrandListBanner.BannerDetail> brandAdInfos) {
        this.brandAdInfos = brandAdInfos;
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public List<BrandListBanner.BannerDetail> getBrandAdInfos() {
        return brandAdInfos;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 pages, a single banner gives exactly 1 (no looping), and
        // anything more gives Integer.MAX_VALUE.
        return (brandAdInfos == null || brandAdInfos.size() == 0) ? 0 : (brandAdInfos.size() == 1 ? 1
                : Integer.MAX_VALUE);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        YohobuyImageView view = new YohobuyImageView(context);
        // Example: with 3 banners, position 7 maps to 7 % 3 = 1, the second banner, and its taps
        // are tracked as BR_ID 2.
        final int pos = position % brandAdInfos.size();
        final BrandListBanner.BannerDetail brandAdInfo = brandAdInfos.get(pos);
        view.requestImageURI(ImageUrlUtil.getImageUrl(brandAdInfo.getSrc(),
                YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_H / 3));

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tracker.onEvent(context, "YB_CATEGORY_BRAND_LIST_BAN",
                        new Object[]{"BR_ID", pos + 1});
                ActionIntentUtil.getInstance().jumpToTarget(context, brandAdInfo.getUrl());
            }
        });
        // The view returned here is the page key, so destroyItem removes this same object and
        // isViewFromObject matches it by identity.
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setBrandAdInfos(List<BrandListBanner.BannerDetail> brandAdInfos) {
        this.brandAdInfos = brandAdInfos;
    }

    // 将viewpager中的数据替换成传递进来的数据
    public void setDataSource(List<BrandListBanner.BannerDetail> list) {
        if (list != null) {
            brandAdInfos.clear();
            brandAdInfos.addAll(list);
            notifyDataSetChanged();
        }
    }
}
