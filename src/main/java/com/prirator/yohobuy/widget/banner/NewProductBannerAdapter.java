/*
 * Banner adapter for new-product banners. The image size is fixed once in the constructor at the
 * screen width by 150 dp, and that size is used for every unscaled URL. Scaled URLs use the
 * caller's size instead. A click opens the banner's URL, or the hot-sale activity when the list is
 * empty.
 */
package com.prirator.yohobuy.widget.banner;

import android.content.Context;
import android.content.Intent;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.sale.ui.HotSaleActivity;
import com.prirator.yohobuy.serverapi.model.BannerListInfo;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;

import java.util.List;

import unnamed.ActionIntentUtil;

//新品banner适配器
public class NewProductBannerAdapter<T> extends AbstractBannerAdapter<BannerListInfo.Banner> {
    List<BannerListInfo.Banner> items;
    private int width;
    private int height;

    public NewProductBannerAdapter(Context context, List<BannerListInfo.Banner> items) {
        super(context, items);
        this.items = items;
        // Read once at construction; a later change to SCREEN_W does not resize these banners.
        width = YohoBuyApplicationLike.SCREEN_W;
        // 150 dp is converted to pixels for this context's display by DensityUtil.
        height = DensityUtil.dip2px(context, 150);
    }

    /** Full screen width by 150 dp. */
    @Override
    public String getImageUrl(int position) {
        return ImageUrlUtil.getImageUrl(items.get(position).getSrc(), width, height);
    }

    @Override
    String getScaledImageUrl(int position, int width, int height) {
        // The width and height parameters hide the fields, so this uses the caller's size and not
        // the fixed one.
        return ImageUrlUtil.getImageUrl(items.get(position).getSrc(), width, height);
    }

    /** Opens the banner's own target, or the hot-sale screen when there is no banner. */
    @Override
    public void onItemClick(int position) {
        // When the list is empty, a click still leads somewhere: the hot-sale screen.
        if (items.size() > 0) {
            ActionIntentUtil.getInstance().openAction(context, items.get(position).getUrl());
        } else {
            Intent intent = new Intent();
            intent.setClass(context, HotSaleActivity.class);
            context.startActivity(intent);
        }
    }
}
