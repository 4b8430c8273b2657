/*
 * Shows a carousel of topic images with text tips under a floor title, and reports image and title
 * clicks to tracking. The banner size and click reporting are set up at construction. onDataBound
 * keeps the floor as a TrendgoodsTopicFloor, sets the title and links the title to the floor's
 * more URL. bindData then fills the banner once. whereFrom, globalFlag and the title info are read
 * when events are built, so they belong before data binding and before any click.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.widget.banner.BannerType;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;
import com.prirator.yohobuy.widget.banner.YohoBannerIncludeTxtTips;

import java.util.List;

import unnamed.EventTracker;
import unnamed.FloorItem;
import unnamed.TrendgoodsTopicFloor;

public class HomeTxtTipsBannerWidget extends ABaseHomeWidgetView {

    private YohoBannerIncludeTxtTips txtTipsBanner;

    private TrendgoodsTopicFloor bannerData;

    private int bannerWidth;

    private int whereFrom;

    private String titleCode;

    private String titleName;

    private boolean globalFlag;

    public HomeTxtTipsBannerWidget(Context context) {
        super(context);
        initView();
    }

    public HomeTxtTipsBannerWidget(Context context, String id, int floorIndex) {
        super(context, id, floorIndex);
        initView();
    }

    @Override
    public void setGlobalFlag(boolean globalFlag) {
        this.globalFlag = globalFlag;
    }

    public void setWhereFrom(int whereFrom) {
        this.whereFrom = whereFrom;
    }

    public void setTitleInfo(String titleCode, String titleName) {
        this.titleCode = titleCode;
        this.titleName = titleName;
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        // Width leaves the default margin on both sides; with a 1080 px screen and a 30 px margin,
        // 1080 - 60 = 1020.
        bannerWidth = YohoBuyApplicationLike.SCREEN_W -  getHorizontalPadding();
        View.inflate(getContext(), R.layout.home_txt_tips_banner_view, this);
        txtTipsBanner = (YohoBannerIncludeTxtTips) findViewById(R.id.txt_tips_banner);
        // Height keeps a 72:49 ratio, so a 1020 px width gives 1020 * 49 / 72 = 694 after integer
        // division.
        txtTipsBanner.setBannerSize(bannerWidth, bannerWidth * 49 / 72);
        txtTipsBanner.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener<FloorItem>() {
            @Override
            public void onImageClick(View view, List<FloorItem> pics, int position) {
                // Only reports the click. whereFrom 0 picks the global or main home event, 3 the
                // second channel event with title info, and other values report nothing. Item
                // indices are sent one-based.
                switch (whereFrom) {
                    case 0:
                        EventTracker.reportEventWithParams(getContext(), globalFlag ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT",
                                new Object[]{"F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", pics.get(position).getUrl(), "F_INDEX", floorIndex + 1, "I_INDEX", position + 1, "IMAGE_URL", pics.get(position).getSrc()});
                        break;
                    case 3:
                        EventTracker.reportEventWithParams(getContext(), "YB_SECOND_CHANNEL_HOME_FLR_C",
                                new Object[]{"TITLE_CODE", titleCode, "TITLE_NAME", titleName, "F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", pics.get(position).getUrl(), "F_INDEX", floorIndex + 1, "I_INDEX", position + 1, "IMAGE_URL", pics.get(position).getSrc()});
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private int getHorizontalPadding() {
        return 2 * getResources().getDimensionPixelSize(R.dimen.margin_width_default);
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // Cast assumes TrendgoodsTopicFloor; the title is set from it before its click listener is
        // attached below.
        bannerData = (TrendgoodsTopicFloor) super.data;
        setHomeTitle(bannerData.getTitle());
        String eventKey = null;
        Object[] event = null;
        switch (whereFrom) {
            case 0:
                eventKey = globalFlag ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                // Title clicks send I_INDEX 0, so they stand apart from image clicks, which start
                // at 1; the more name goes in the IMAGE_URL slot.
                event = new Object[]{"F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", bannerData.getMore_url(), "F_INDEX", floorIndex + 1, "I_INDEX", 0, "IMAGE_URL", bannerData.getMore_name()};
                break;
            case 3:
                eventKey = "YB_SECOND_CHANNEL_HOME_FLR_C";
                event = new Object[]{"TITLE_CODE", titleCode, "TITLE_NAME", titleName, "F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", bannerData.getMore_url(), "F_INDEX", floorIndex + 1, "I_INDEX", 0, "IMAGE_URL", bannerData.getMore_name()};
                break;
            default:
                break;
        }
        // The event is built from whereFrom at binding time, so a later setWhereFrom does not
        // change title tracking.
        titleView.setOnClickListener(new ImgClickJumpToTargetListener(getContext(), eventKey, bannerData.getMore_url(), event));
    }

    @Override
    public void bindData() {
        // Guarded by loading, so the banner is filled once until the flag is cleared.
        if (!loading) {
            txtTipsBanner.updateBanners(BannerType.topic, bannerData.getList(), getTemplate_id(), floorName, floorIndex);
            loading = true;
        }
    }

    @Override
    public void recycle() {
        locked = true;
        // Lets the banner release its own resources before the reference is dropped; the null
        // check makes a second recycle call do nothing.
        if (txtTipsBanner != null) {
            txtTipsBanner.recycle();
        }
        txtTipsBanner = null;
        bannerData = null;
    }
}
