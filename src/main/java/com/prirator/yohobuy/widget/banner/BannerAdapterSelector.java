/*
 * Picks one concrete banner adapter from a BannerType and forwards count, image URL and click
 * calls to it. The data list goes through a raw cast, so its elements must really be the item type
 * the chosen adapter reads, such as FloorItem for home, or reading an item throws
 * ClassCastException.
 */
package com.prirator.yohobuy.widget.banner;

import android.content.Context;

import java.util.List;

public class BannerAdapterSelector<T> {
    private AbstractBannerAdapter<T> adapter;

    public BannerAdapterSelector(Context context, BannerType type, List<T> data) {
        // A null type, or one with no case here, leaves adapter null; getItemCount then reports 0,
        // while every other forwarding method needs an adapter.
        if (type != null) {
            switch (type) {
                case home:
                    adapter = (AbstractBannerAdapter<T>) new HomeBannerAdapter<T>(context, (List) data);
                    break;
                case guang:
                    adapter = (AbstractBannerAdapter<T>) new StrollBannerAdapter<T>(context, (List) data);
                    break;
                case topic:
                    adapter = (AbstractBannerAdapter<T>) new TopicBannerAdapter<T>(context, (List) data);
                    break;
                case costumeView:
                    adapter = (AbstractBannerAdapter<T>) new ItemBannerAdapter<T>(context, (List) data);
                    break;
                case star:
                    adapter = (AbstractBannerAdapter<T>) new StarBannerAdapter<T>(context, (List) data);
                    break;
                case attention:
                    adapter = (AbstractBannerAdapter<T>) new MainBannerAdapter<T>(context, (List) data);
                    break;
                case newproduct:
                    adapter = (AbstractBannerAdapter<T>) new NewProductBannerAdapter<T>(context, (List) data);
                    break;
                case newComer:
                    adapter = (AbstractBannerAdapter<T>) new NewComerBannerAdapter<T>(context, (List) data);
                    break;
            }
        }
    }

    public int getItemCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    public String getImageUrl(int position) {
        return adapter.getImageUrl(position);
    }

    public String getScaledImageUrl(int position, int width, int height) {
        return adapter.getScaledImageUrl(position, width, height);
    }

    public void onItemClick(int position) {
        adapter.onItemClick(position);
    }

    /**
     * The floor argument is not passed on; only the position reaches the adapter's onItemClick.
     */
    public void onItemClickWithSource(int position, int floor) {
        adapter.onItemClick(position);
    }
}
