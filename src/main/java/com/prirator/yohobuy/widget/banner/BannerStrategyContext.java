/*
 * Picks a BannerStrategy from a BannerType and forwards data length, image and click requests to
 * it. Each enum value maps to one strategy class. A null type leaves the strategy null:
 * getDataLength then returns 0, but the image and click methods throw. setmBannerStartegy can
 * replace the chosen strategy at any time.
 */
package com.prirator.yohobuy.widget.banner;

import android.content.Context;

import java.util.List;

public class BannerStrategyContext<T> {

    private BannerStrategy<T> mBannerStartegy;

    public BannerStrategyContext(Context context, BannerType type, List<T> data) {
        if (type != null) {
            switch (type) {
                case attention:
                    // The raw constructors are used, so the element type of data is not checked at
                    // compile time. The list must hold the model type that the chosen strategy
                    // reads.
                    this.mBannerStartegy = new BannerStrategyAttention(context, data);
                    break;
                case home:
                    this.mBannerStartegy = new BannerStrategyHome(context, data);
                    break;
                case guang:
                    this.mBannerStartegy = new BannerStrategyGuang(context, data);
                    break;
                case topic:
                    this.mBannerStartegy = new BannerStrategyTopic(context, data);
                    break;
                case costumeView:
                    this.mBannerStartegy = new BannerStrategyCostume(context, data);
                    break;
                case star:
                    this.mBannerStartegy = new BannerStrategyStar(context, data);
                    break;
                case newproduct:
                    this.mBannerStartegy = new BannerStrategyNewProduct(context, data);
                    break;
                case newComer:
                    this.mBannerStartegy = new BannerStrategyNewcomer(context, data);
                    break;
            }
        }
    }

    public int getDataLength() {
        if (null != mBannerStartegy) {
            return mBannerStartegy.getDataLength();
        } else {
            return 0;
        }
    }

    public void setmBannerStartegy(BannerStrategy<T> mBannerStartegy) {
        this.mBannerStartegy = mBannerStartegy;
    }

    public BannerStrategy<T> getmBannerStartegy() {
        return mBannerStartegy;
    }

    public String getImageUrl(int i) {
        return mBannerStartegy.getImageUrl(i);
    }

    public String getImageUrl(int i, int width, int height){
        return mBannerStartegy.getImageUrl(i, width, height);
    }

    public void onClick(int i) {
        mBannerStartegy.onClick(i);
    }

    /**
     * Passes only the position to the one-argument onClick, so the key does not reach the
     * strategy.
     */
    public void onClick(int i, int key) {
        mBannerStartegy.onClick(i);
    }


}
