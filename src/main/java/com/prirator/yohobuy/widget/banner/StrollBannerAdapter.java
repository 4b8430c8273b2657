/*
 * Adapter over AdBannerItem data for the stroll banner. It sizes images to the screen width and a
 * height of five eighths of it, and on a tap it opens the item's url. It then reports a tracking
 * event chosen by keys found in the shared application map.
 */
package com.prirator.yohobuy.widget.banner;

import android.content.Context;
import android.view.WindowManager;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.AdBanner;
import com.prirator.yohobuy.utils.ImageUrlUtil;

import java.util.List;

import unnamed.ActionIntentUtil;
import unnamed.EventTracker;

public class StrollBannerAdapter<T> extends AbstractBannerAdapter<AdBanner.AdBannerItem> {
    /**
     * This list is filled from the base list only when an image URL is requested, so it stays null
     * until the first page is built.
     */
    private List<AdBanner.AdBannerItem> items;
    private int screenWidth;
    private int imageHeight;

    public StrollBannerAdapter(Context context, List<AdBanner.AdBannerItem> items) {
        super(context, items);

        //屏幕宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = YohoBuyApplicationLike.SCREEN_W;
        // Division runs first, so widths not divisible by 8 round down: 1080 gives 135 × 5 = 675,
        // and 1084 also gives 675.
        imageHeight = screenWidth / 8 * 5;
    }

    @Override
    public String getImageUrl(int position) {
        items = super.items;
        return ImageUrlUtil.getImageUrl(items.get(position).getSrc(), screenWidth, imageHeight);
    }

    @Override
    public void onItemClick(int position) {

        //to app detail
        if (items.size() > 0) {
            String url = items.get(position).getUrl();
            ActionIntentUtil.getInstance().openAction(context, url);
            // Tracking runs after the action is opened and reports the same url.
            trackBannerShow(position, url);
        }
    }

    @Override
    String getScaledImageUrl(int position, int width, int height) {
        items = super.items;
        //适配 url
        return ImageUrlUtil.getImageUrl(items.get(position).getSrc(), width, height);
    }

    //banner点击统计，按来源区分事件
    private void trackBannerShow(int position, String url) {
        // A "show_type" key sends YB_STROLL_SHOW_BAN with a 1-based banner number; otherwise a
        // "stroll_type" key hands off to trackBannerClick; with neither key nothing is reported.
        if (YohoBuyApplicationLike.mHashMap.containsKey("show_type")) {
            EventTracker.reportEventWithParams(
                    context,
                    "YB_STROLL_SHOW_BAN",
                    new String[]{"BAN_NUM", (position + 1) + "",
                            "ART_URL", url});
        } else if (YohoBuyApplicationLike.mHashMap.containsKey("stroll_type")) {
            trackBannerClick(position, url);
        }
    }

    private void trackBannerClick(int position, String url) {
        String strollType = (String) YohoBuyApplicationLike.mHashMap.get("stroll_type");
        String strollName = (String) YohoBuyApplicationLike.mHashMap.get("stroll_name");
        // Nothing is sent without a stroll name; position 0 is reported as BAN_NUM 1.
        if (null != strollName) {
            EventTracker.reportEventWithParams(
                    context,
                    "YB_STROLL_BAN",
                    new String[]{"CAT_NAM", strollName,
                            "CAT_NUM", strollType,
                            "BAN_NUM", position + 1 + "",
                            "ART_URL", url});
        }
    }
}
