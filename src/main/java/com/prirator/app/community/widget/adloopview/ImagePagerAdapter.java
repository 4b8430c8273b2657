/*
 * Supplies banner pages to a recycling pager from a list of advert items. Each page loads the
 * item's image, resized to the screen width, and on tap logs an analytics event and follows the
 * item's URL. The page count is reported as Integer.MAX_VALUE. When infinite looping is enabled,
 * getPosition folds pager positions back onto the list by modulo so the banner wraps around. Views
 * are reused through a ViewHolder stored in the view tag, and any exception thrown while binding
 * or handling a click is swallowed.
 */
package com.prirator.app.community.widget.adloopview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.prirator.analytics.trackers.Tracker;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import unnamed.CommunityHomeResponse;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.jumpRule.ActionIntentUtil;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {
    private Context context;
    private boolean isInfiniteLoop;
    /**
     * Read once in the constructor, so it stays 0 for a null list and does not follow later
     * changes to the list.
     */
    private int size;
    List<CommunityHomeResponse.AdvertItem> mAdvertList;

    public ImagePagerAdapter(Context context, List<CommunityHomeResponse.AdvertItem> list) {
        this.context = context;
        this.mAdvertList = list;
        if(list != null) {
            this.size = this.mAdvertList.size();
        }
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return Integer.MAX_VALUE;
    }

    /**
     * get really position
     */
    private int getPosition(int position) {
        try {
            // With size 3, position 7 maps to 1; with size 0, the modulo throws
            // ArithmeticException and the method returns 0.
            return isInfiniteLoop ? position % size : position;
        } catch (Throwable e) {
            return 0;
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        try {
            if (view == null) {
                holder = new ViewHolder();
                // The root of the inflated layout is the AutoLoadImager itself, so the holder and
                // the recycled view are the same object.
                holder.imageView = (AutoLoadImager) LayoutInflater.from(context).inflate(R.layout.view_ad_banner_loop_item, null);
                view = holder.imageView;
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.imageView.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            holder.imageView.setImageUrl(ImageUrlUtil.getResizedImageUrl(mAdvertList.get(getPosition(position)).getSrc(), CommunityApplication.SCREEN_W, 300));
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // BAN_NUM is one-based, so with 3 items pager position 7 is logged as 2.
                        Tracker.onEvent(context, "YB_COMMUNITY_BANNER_C", new Object[]{"BAN_NUM", getPosition(position) + 1, "PARAM", mAdvertList.get(getPosition(position)).getUrl()});
                        ActionIntentUtil.getInstance().jumpToTarget(context, mAdvertList.get(getPosition(position)).getUrl());
                    } catch (Throwable e) {
                    }
                }
            });
        } catch (Throwable e) {
        }
        return view;
    }

    private static class ViewHolder {
        AutoLoadImager imageView;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * Returns this so the call can be chained right after construction.
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

}
