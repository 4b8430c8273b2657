/*
 * Shows a home floor with a full-width image banner above a grid of up to five small images, all
 * taken from a RecommendContentOneFloor. onDataBound only stores the floor. bindData fills the
 * banner from the big-image list, loads each grid slot from the small-image list, and sets
 * exposure info and click tracking for the slots and the title. Reporting depends on whereFrom: 0
 * sends the main or global main event, chosen by globalFlag8; 3 sends the second-channel event
 * with the title code and name. Grid item indexes continue on from the banner images.
 */
package com.prirator.yohobuy.home.widget;

import com.prirator.R;

import android.content.Context;
import android.view.View;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;
import com.prirator.yohobuy.widget.banner.BannerType;
import com.prirator.yohobuy.widget.banner.YohoBanner;

import java.util.List;

import unnamed.EventTracker;
import unnamed.ExposureConstants;
import unnamed.FloorItem;
import unnamed.RecommendContentOneFloor;
import unnamed.TrackingKeys;

public class BannerImageGridWidget extends ABaseHomeWidgetView {

    private YohoBanner banner;
    private YohobuyImageView imageView0, imageView1, imageView2, imageView3, imageView4;
    /**
     * Slots in small-image list order. Entries 2 and 3 hold img3 and img2, so list item 2 is shown
     * in the view with id img3.
     */
    private YohobuyImageView[] imageViews = new YohobuyImageView[5];

    /**
     * Pixel sizes derived from the screen width in initView.
     */
    private int unitWidth, firstHeight, firstWidth, cellWidth, cellHeight;
    private RecommendContentOneFloor homeData;
    /**
     * Number of banner images, used to offset the grid's item indexes.
     */
    private int bigCount;
    /**
     * setGlobalFlag stores into this field. It chooses between the global and the regular main
     * event name.
     */
    private boolean globalFlag8;
    private String titleCode;
    private String titleName;

    /**
     * Chooses which events are reported. Only 0 and 3 produce events.
     */
    private int whereFrom;

    public BannerImageGridWidget(Context context) {
        super(context);
        initView();
    }

    public BannerImageGridWidget(Context context, String template_id, int floorIndex, boolean globalFlag) {
        super(context, template_id, floorIndex, globalFlag);
        initView();
    }

    @Override
    public void setGlobalFlag(boolean globalFlag) {
        this.globalFlag8 = globalFlag;
    }

    public void setWhereFrom(int whereFrom) {
        this.whereFrom = whereFrom;
    }

    public void setTitleCodes(String titleCode, String titleName) {
        this.titleCode = titleCode;
        this.titleName = titleName;
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Worked at 1080 px screen width: unitWidth = 1080*95/319 = 321 (integer division),
        // firstWidth = 321*129/95 = 435, firstHeight = 642, and each small cell is 321 x 321.
        unitWidth = YohoBuyApplicationLike.SCREEN_W * 95 / 319;
        inflate(getContext(), R.layout.component_banner_image_grid, this);

        firstWidth = unitWidth * 129 / 95;
        firstHeight = unitWidth * 2;
        cellWidth = unitWidth;
        cellHeight = unitWidth;

        banner = (YohoBanner) findViewById(R.id.banner_image_grid_banner);
        imageView0 = (YohobuyImageView) findViewById(R.id.banner_image_grid_img0);
        imageView1 = (YohobuyImageView) findViewById(R.id.banner_image_grid_img1);
        imageView2 = (YohobuyImageView) findViewById(R.id.banner_image_grid_img2);
        imageView3 = (YohobuyImageView) findViewById(R.id.banner_image_grid_img3);
        imageView4 = (YohobuyImageView) findViewById(R.id.banner_image_grid_img4);

        imageViews[0] = imageView0;
        imageViews[1] = imageView1;
        imageViews[2] = imageView3;
        imageViews[3] = imageView2;
        imageViews[4] = imageView4;

        // One LayoutParams object is shared by the four small cells: two pixels wider than
        // cellWidth, with 1 px left and bottom margins.
        LayoutParams cellParams = new LayoutParams(cellWidth + 2, cellHeight);
        cellParams.setMargins(1, 0, 0, 1);
        imageView1.setLayoutParams(cellParams);
        imageView2.setLayoutParams(cellParams);
        imageView3.setLayoutParams(cellParams);
        imageView4.setLayoutParams(cellParams);

        // The banner is full width and SCREEN_W*40/64 tall, e.g. 1080 x 675; setBannerSize gets
        // the same two numbers.
        banner.setLayoutParams(new LayoutParams(YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_W * 40 /64));
        banner.setBannerSize(YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_W * 40 /64);
        // The first image is one pixel taller than two units, e.g. 643 px at 1080 px screen width.
        imageView0.setLayoutParams(new LayoutParams(firstWidth, firstHeight + 1));

        banner.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener<FloorItem>() {
            @Override
            public void onImageClick(View v, List<FloorItem> list, int index) {
                // The banner index is 0-based and is reported as index + 1. For whereFrom other
                // than 0 or 3, nothing is reported.
                switch(whereFrom) {
                    case 0:
                        EventTracker.reportEventWithParams(getContext(),
                                globalFlag8 ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT",
                        new Object[]{"F_ID", getTemplate_id(),
                                "F_NAME", floorName,
                                "F_URL", list.get(index).getUrl(),
                                "F_INDEX", floorIndex + 1,
                                "I_INDEX", index + 1,
                                "IMAGE_URL", list.get(index).getSrc()
                        });
                        break;
                    case 3:
                        EventTracker.reportEventWithParams(getContext(),
                                "YB_SECOND_CHANNEL_HOME_FLR_C", new Object[]{
                                "TITLE_CODE", titleCode,
                                "TITLE_NAME", titleName,
                                "F_ID", getTemplate_id(),
                                "F_NAME", floorName,
                                "F_URL", list.get(index).getUrl(),
                                "F_INDEX", floorIndex + 1,
                                "I_INDEX", index + 1,
                                "IMAGE_URL", list.get(index).getSrc()
                        });
                        break;
                }
            }
        });

    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // Only stores the floor; the views are filled in bindData.
        homeData = (RecommendContentOneFloor) data;
    }

    @Override
    public void bindData() {
        // Skips all work while loading is true. super.bindData() runs last, after the grid and the
        // title have been wired.
        if(!loading) {
            setGlobalFlag(globalFlag8);
            setHomeTitle(homeData.getTitle());
            updateTitle(homeData.getMore_url(), whereFrom);

            List<FloorItem> bannerList = homeData.getBigImageList();
            List<FloorItem> list = homeData.getSmallImageList();
            // bigCount is set before the grid loop so that every slot's I_INDEX is offset by the
            // banner count; e.g. with 3 banners, slot 0 is reported as 4.
            bigCount = bannerList.size();

            banner.updateBanners(BannerType.costumeView, bannerList, getTemplate_id(), floorName, floorIndex);
            for (int i = 0; i < imageViews.length; i++) {
                // Slots without data get an empty URL and no listener or exposure info.
                if (i < list.size()) {
                    // Slot 0 is requested at the tall first-image size and the other slots at the
                    // square cell size.
                    if (i==0) {
                        imageViews[i].loadImage(ImageUrlUtil.getImageUrl(list.get(i).getSrc(),
                                firstWidth, firstHeight));
                    } else {
                        imageViews[i].loadImage(ImageUrlUtil.getImageUrl(list.get(i).getSrc(),
                                cellWidth, cellHeight));
                    }
                    String eventId = null;
                    Object[] objs = null;
                    Object[] paramObjs = null;
                    // For whereFrom other than 0 or 3, eventId, objs and paramObjs stay null. The
                    // slot then gets null exposure info and a click listener built with a null
                    // event id and null params.
                    switch (whereFrom) {
                        case 0:
                            eventId = globalFlag8 ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                            paramObjs = new Object[]{
                                    "F_ID", getTemplate_id(),
                                    "F_NAME", floorName,
                                    "F_URL", list.get(i).getUrl(),
                                    "F_INDEX", floorIndex+1,
                                    "I_INDEX", i+1+bigCount,
                                    "IMAGE_URL", list.get(i).getSrc()
                            };
                            objs = new Object[]{
                                    TrackingKeys.productNameKey, Utils.getPageName(getContext()),
                                    TrackingKeys.productParamKey, ExposureConstants.exposureParam,
                                    TrackingKeys.filterIdKey, getTemplate_id(),
                                    TrackingKeys.filterNameKey, floorName,
                                    TrackingKeys.actionUrlKey, list.get(i).getUrl(),
                                    TrackingKeys.filterIndexKey, floorIndex+1,
                                    TrackingKeys.itemIndexKey, i+1+bigCount
                            };
                            break;
                        case 3:
                            paramObjs = new Object[]{
                                    "TITLE_CODE", titleCode,
                                    "TITLE_NAME", titleName,
                                    "F_ID", getTemplate_id(),
                                    "F_NAME", floorName,
                                    "F_URL", list.get(i).getUrl(),
                                    "F_INDEX", floorIndex + 1,
                                    "I_INDEX", i + 1 + bigCount,
                                    "IMAGE_URL", list.get(i).getSrc()
                            };
                            objs = new Object[]{
                                    TrackingKeys.productNameKey, Utils.getPageName(getContext()),
                                    TrackingKeys.productParamKey, ExposureConstants.exposureParam,
                                    TrackingKeys.filterIdKey, getTemplate_id(),
                                    TrackingKeys.filterNameKey, floorName,
                                    TrackingKeys.actionUrlKey, list.get(i).getUrl(),
                                    TrackingKeys.filterIndexKey, floorIndex+1,
                                    TrackingKeys.itemIndexKey, i+1+bigCount
                            };
                            eventId = "YB_SECOND_CHANNEL_HOME_FLR_C";
                            break;
                    }

                    // These calls replace whatever exposure info and listener the slot held from
                    // an earlier bind.
                    imageViews[i].setExposureInfo(objs);
                    imageViews[i].setOnClickListener(new ImgClickJumpToTargetListener(getContext(),
                            eventId, list.get(i).getUrl(), paramObjs
                    ));

                } else {
                    imageViews[i].loadImage("");
                    imageViews[i].setExposureInfo((Object[]) null);
                    imageViews[i].setOnClickListener(null);
                }

            }
            // The title gets its own click tracking to the floor's more URL, with I_INDEX 0 and
            // the more name sent as IMAGE_URL.
            String eventId = null;
            Object[] paramObjs = null;
            switch (whereFrom) {
                case 0:
                    eventId = globalFlag8 ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                    paramObjs = new Object[]{
                            "F_ID", getTemplate_id(),
                            "F_NAME", floorName,
                            "F_URL", homeData.getMore_url(),
                            "F_INDEX", floorIndex + 1,
                            "I_INDEX", 0,
                            "IMAGE_URL", homeData.getMore_name()
                    };
                    break;
                case 3:
                    eventId = "YB_SECOND_CHANNEL_HOME_FLR_C";
                    paramObjs = new Object[]{
                            "TITLE_CODE", titleCode,
                            "TITLE_NAME", titleName,
                            "F_ID", getTemplate_id(),
                            "F_NAME", floorName,
                            "F_URL", homeData.getMore_url(),
                            "F_INDEX", floorIndex + 1,
                            "I_INDEX", 0,
                            "IMAGE_URL", homeData.getMore_name()
                    };
                    break;
            }
            titleView.setOnClickListener(new ImgClickJumpToTargetListener(getContext(),
                    eventId, homeData.getMore_url(), paramObjs));

            super.bindData();
        }
    }

    @Override
    public void recycle() {
        // The banner is recycled before its reference is dropped, and locked is set last.
        if (banner != null) {
            banner.recycle();
        }
        imageView0 = null;
        imageView1 = null;
        imageView2 = null;
        imageView3 = null;
        imageView4 = null;
        banner = null;
        homeData = null;
        locked = true;
    }
}
