/*
 * Feeds an endless banner pager in which each page is an image view showing a resized advert
 * picture. Tapping a page records a tracking event and routes the advert's URL. The pager sees
 * Integer.MAX_VALUE pages, and when looping is on, wrapPosition folds each page position back onto
 * the advert list.
 */
package com.prirator.app.community.widget.adloopview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.List;

import unnamed.CommunityHomeResponse;
import unnamed.ActionRouter;
import unnamed.EventTracker;

/**
 * 无限轮播图适配器
 */
public class LoopPagerAdapter extends RecyclingPagerAdapter {
    List<CommunityHomeResponse.AdvertItem> items;//实体
    private Context context;//上下文

    private boolean looping;//是否连续滚动
    /**
     * Taken once from the list size in the constructor; wrapping uses this value even if the list
     * changes later.
     */
    private int count;//个数

    public LoopPagerAdapter(Context context, List<CommunityHomeResponse.AdvertItem> items) {
        this.context = context;
        this.items = items;

        if (items != null) {
            count = items.size();
        }
        looping = false;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    /**
     * 循环时把位置映射到数据范围内，出错时返回0
     */
    private int wrapPosition(int position) {
        try {
            // With count 4, position 10 maps to 2; with count 0 the modulo throws
            // ArithmeticException and the catch yields 0. When looping is off, the position passes
            // through unchanged.
            return looping ? position % count : position;
        } catch (Throwable e) {
            return 0;
        }
    }

    private static class ViewHolder {
        AutoLoadImager imager;
    }

    /**
     * 每个页面的Image
     */
    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;

        try {
            if (convertView != null) {
                // Recycled views carry their ViewHolder as a tag, set below when the view is first
                // inflated.
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                holder.imager = (AutoLoadImager) LayoutInflater.from(context).inflate(R.layout.view_ad_banner_loop_item, null);
                v = holder.imager;
                v.setTag(holder);
            }
            holder.imager.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            holder.imager.setImageUrl(ImageUrlUtil.getResizedImageUrl(items.get(wrapPosition(pos)).getSrc(), CommunityApplication.SCREEN_W, 300));
            holder.imager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // 广告埋点
                        EventTracker.reportEventWithParams(context, "YB_COMMUNITY_BANNER_C", new Object[]{"BAN_NUM", wrapPosition(pos) + 1, "PARAM", items.get(wrapPosition(pos)).getUrl()});
                        ActionRouter.getInstance().handleAction(context, items.get(wrapPosition(pos)).getUrl());
                    } catch (Throwable ignore) {

                    }
                }
            });

        } catch (Throwable e) {
            // 出错时返回已有的view
        }
        // On an error, v is whichever view existed at that point: the convertView, or the one
        // freshly inflated before the failure.
        return v;
    }

    public LoopPagerAdapter setLooping(boolean b) {
        looping = b;
        return this;
    }
}
