/*
 * Shows a full-width, auto-scrolling image carousel for one home floor and reports clicks on it.
 * onDataBound keeps the floor data as a SingleImageFloor. bindData later pushes the floor's image
 * list, size and exposure fields into the banner, once. The click listener picks a tracking event
 * from whereFrom, reports it, then routes the clicked item's URL. recycle locks the widget and
 * drops the banner and data, so binding is expected to happen before it.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;
import com.prirator.yohobuy.widget.banner.YohoBanner;

import java.util.List;

import unnamed.ActionRouter;
import unnamed.SingleImageFloor;
import unnamed.EventTracker;
import unnamed.FloorItem;

public class HomeBannerWidget extends ABaseHomeWidgetView {

    private YohoBanner banner;

    private SingleImageFloor bannerData;

    private LinearLayout.LayoutParams bannerLayoutParams;

    private int bannerWidth;
    private int bannerHeight;

    /**
     * Selects which tracking event a click reports: 0 for the home page, 1 for the outlet tab and
     * 3 for the second channel; other values pick no event key.
     */
    private int whereFrom;

    /**
     * Read only when whereFrom is 0, to choose the global home event key instead of the main one.
     */
    private boolean globalFlag;

    private String tabId;

    public HomeBannerWidget(Context context) {
        super(context);
        initView();
    }

    public HomeBannerWidget(Context context, boolean globalFlag) {
        super(context);
        this.globalFlag = globalFlag;
        initView();
    }

    public HomeBannerWidget(Context context, String id, int floorIndex, boolean globalFlag) {
        super(context, id, floorIndex);
        this.globalFlag = globalFlag;
        initView();
    }

    public void setWhereFrom(int whereFrom) {
        this.whereFrom = whereFrom;
    }

    /**
     * Overwrites the inherited floorIndex, so later clicks report this index rather than the one
     * given at construction.
     */
    public void setTabInfo(String tabId, int floorIndex) {
        this.tabId = tabId;
        this.floorIndex = floorIndex;
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(getContext(), R.layout.home_banner_view, this);
        banner = (YohoBanner) findViewById(R.id.home_banner);
        bannerWidth = YohoBuyApplicationLike.SCREEN_W;
        // Height keeps a 64:20 ratio to the screen width; for a 1080 px screen, 1080 * 20 / 64 =
        // 337 after integer division.
        bannerHeight = YohoBuyApplicationLike.SCREEN_W * 20 / 64;
        bannerLayoutParams = new LinearLayout.LayoutParams(bannerWidth, bannerHeight);
        banner.setLayoutParams(bannerLayoutParams);
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // Cast assumes the bound floor data is a SingleImageFloor; any other type throws
        // ClassCastException here.
        bannerData = (SingleImageFloor) super.data;
    }

    @Override
    public void bindData() {
        // The loading flag makes the binding run once; later calls do nothing until the flag is
        // reset, so repeated binds do not rebuild the banner or its listener.
        if (!loading) {
            // Captured as final so the click listener checks positions against the list bound
            // here.
            final List<FloorItem> imgList = bannerData.getImgList();
            banner.setBannerSize(bannerWidth, bannerHeight);
            banner.setAutoScroll(true);
            banner.setBannerListWithExposure(imgList, getTemplate_id(), floorName, floorIndex);
            banner.exposureChannel = getTemplate_id();
            banner.exposureTopic = floorName;
            banner.exposureSection = floorIndex;
            banner.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener() {
                @Override
                public void onImageClick(View view, List pics, int position) {
                    // A position past the end of the bound list neither reports nor routes.
                    if (position < imgList.size()) {
                        String url = imgList.get(position).getUrl();
                        String imageUrl = imgList.get(position).getSrc();
                        String eventKey = null;
                        Object[] event = null;
                        switch (whereFrom) {
                            case 0:
                                eventKey = globalFlag ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                                // Reported indices are one-based: floorIndex 0 and position 2 go
                                // out as F_INDEX 1 and I_INDEX 3.
                                event = new Object[]{"F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", url, "F_INDEX", floorIndex + 1, "I_INDEX", position + 1, "IMAGE_URL", imageUrl};
                                break;
                            case 1:
                                eventKey = "YB_OUTLET_FLR_C";
                                // Outlet clicks also carry the tab id set through setTabInfo.
                                event = new Object[]{"TAB_ID", tabId, "F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", url, "F_INDEX", floorIndex + 1, "I_INDEX", position + 1, "IMAGE_URL", imageUrl};
                                break;
                            case 3:
                                eventKey = "YB_SECOND_CHANNEL_HOME_FLR_C";
                                event = new Object[]{"F_ID", getTemplate_id(), "F_NAME", floorName, "F_URL", url, "F_INDEX", floorIndex + 1, "I_INDEX", position + 1, "IMAGE_URL", imageUrl};
                                break;
                            default:
                                break;
                        }
                        // Tracking is sent before the URL is handed to the router.
                        EventTracker.reportEventWithParams(getContext(), eventKey, event);
                        ActionRouter.getInstance().handleAction(getContext(), url);
                    }
                }
            });
            loading = true;
        }
    }

    @Override
    public void clearLoading() {
        super.clearLoading();
    }

    @Override
    public void recycle() {
        // Marks the widget locked and releases the banner and floor data references.
        locked = true;
        banner = null;
        bannerData = null;
    }
}
