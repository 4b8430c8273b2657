/*
 * Pages through a list of banners, creating one image view per page that loads the banner picture
 * and, on tap, records a tracking event and may open the banner's link. Data arrives through
 * setData, which swaps in the list and refreshes the pager. The view itself is the key object
 * returned to the pager, so destroyItem removes it directly and isViewFromObject compares by
 * identity.
 */
package com.prirator.yohobuy.sale.adpter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.serverapi.model.BannerListInfo;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

import cn.cyretix.util.Logger;

public class HotSaleBrandAdapter extends PagerAdapter {

    private List<BannerListInfo.Banner> mDatas;
    private Context context;
    private String mType;
    private int heigth;
    private int postion;

    public HotSaleBrandAdapter(Context context, String mType) {
        super();
        this.context = context;
        this.mType = mType;
        // Keeps a 640:310 ratio to the screen width using integer math: a 1080-pixel width gives
        // 1080 * 310 / 640 = 523.
        heigth = (YohoBuyApplicationLike.SCREEN_W * 310 / 640);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero pages, so no page is built before
        // setData supplies items.
        if (mDatas != null && mDatas.size() != 0) {
            return mDatas.size();
        }
        return 0;
    }

    public int getPostion() {
        return postion;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final int itemPosition = position % mDatas.size();
        YohobuyImageView img = new YohobuyImageView(context);
        String brandInfo = mDatas.get(position).getSrc();
        final String jumpUrl = mDatas.get(position).getUrl();
        // The picture is requested at 640 by 200 whatever the view's size.
        final String url = ImageUrlUtil.getImageUrl(brandInfo, 640, 200);
        img.requestImageURI(url);
        Logger.log("TideBrandAdapter", jumpUrl + "/==/" + itemPosition + "==" + position + "==" + url);
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reported id is one-based, so the first banner is sent as 1.
                Tracker.onEvent(context,"YB_CATEGORY_BRAND_LIST_BAN","BR_ID",position+1);
                // Navigation happens only when the banner has a link and the adapter was created
                // with type "Y"; otherwise the tap is only tracked.
                if (!TextUtils.isEmpty(jumpUrl) && mType.equals("Y")) {
                    ActionIntentUtil.getInstance().jumpToTarget(context, jumpUrl);
                }
            }
        });
        container.addView(img, 0);
        return img;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setData(List<BannerListInfo.Banner> bTideBrands) {
        mDatas = bTideBrands;
        notifyDataSetChanged();
    }

}
