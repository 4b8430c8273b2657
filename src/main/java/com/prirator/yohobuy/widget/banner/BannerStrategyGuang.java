/*
 * Banner strategy for StrollBanner items that sizes images to the screen width. After each click's
 * jump it records an analytics event, chosen from flags in the shared
 * YohoBuyApplicationLike.mHashMap. getImageUrl fills banList, which onClick reads, so onClick
 * needs an image request first.
 */
package com.prirator.yohobuy.widget.banner;

import android.content.Context;
import android.view.WindowManager;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.StrollBanner;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;

import java.util.List;

public class BannerStrategyGuang<T> extends BannerStrategy<StrollBanner.BannerModel> {

    private int width, height;
    private List<StrollBanner.BannerModel> banList;
    private int type = 0;

    public BannerStrategyGuang(Context context, List<StrollBanner.BannerModel> data) {
        super(context, data);
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        width = YohoBuyApplicationLike.SCREEN_W;
        // The height is 5/8 of the width in integer steps: a width of 1080 gives 1080 / 8 * 5 =
        // 675.
        height = width / 8 * 5;

    }

    private void doCollect(int position, String url) {
        // "show_type" wins over "stroll_type", and with neither key present no event is sent.
        if(YohoBuyApplicationLike.mHashMap.containsKey("show_type")){
            // Banner numbers are sent 1-based, so position 0 is reported as "1".
            Tracker.onEvent(mContext, "YB_STROLL_SHOW_BAN", new String[]{"BAN_NUM", "" + (position + 1), "ART_URL", url});
        }else if (YohoBuyApplicationLike.mHashMap.containsKey("stroll_type")){
            // The stored value must be an Integer. It is kept in the type field for
            // doStrollCollect.
            type = (Integer) YohoBuyApplicationLike.mHashMap.get("stroll_type");
            doStrollCollect(position, url);
        }
    }

    private void doStrollCollect(int position, String url) {
        String typeName = initType(type);
        // Codes outside 0 to 5 give a null name, and then no event is sent.
        if (null != typeName) {
            Tracker.onEvent(mContext, "YB_STROLL_BAN", new String[]{"CAT_NAM", typeName, "CAT_NUM", type + "", "BAN_NUM", (position + 1) + "",
                    "ART_URL", url});
        }
    }

    /**
     * Maps stroll category codes 0 to 5 to their display labels.
     */
    private String initType(int type) {
        String typeName = null;
        switch (type) {
            case 0:
                typeName = "最新";
                break;
            case 1:
                typeName = "话题";
                break;
            case 2:
                typeName = "搭配";
                break;
            case 3:
                typeName = "潮人";
                break;
            case 4:
                typeName = "潮品";
                break;
            case 5:
                typeName = "小贴士";
                break;
            default:
                break;
        }
        return typeName;
    }

    @Override
    public String getImageUrl(int position) {
        // Assigning banList here is what lets onClick find the list later.
        banList = mBannerData;
        return ImageUrlUtil.getImageUrl(banList.get(position).getSrc(), width, height);
    }

    @Override
    String getImageUrl(int position, int width, int height) {
        banList = mBannerData;
        return ImageUrlUtil.getImageUrl(banList.get(position).getSrc(), width, height);
    }

    @Override
    public void onClick(int position) {
        // Only emptiness is checked, not whether the position is in range.
        if (banList.size() > 0) {
            String url = banList.get(position).getUrl();
            ActionIntentUtil.getInstance().jumpToTarget(this.mContext, url);
            // 统计数据收集
            doCollect(position, url);
        }
    }
}
