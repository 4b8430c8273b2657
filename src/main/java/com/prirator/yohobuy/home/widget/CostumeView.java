/*
 * Lays out a floor with a top banner, one tall image and four square images, all sized from the
 * screen width in initWidget. bindData then fills them from the HomeRecommendContentOneData that
 * onDataBound casts from the base data. Each click target gets a tracker tag and payload chosen by
 * mWhereFrom (0 or 3), and each small image also gets exposure info carrying the same item index.
 * The big-image list feeds the banner, and its size shifts every small image's I_INDEX so the
 * numbering continues after the slides. setWhereFrom, setSecLvParams and the global flag must be
 * set before bindData so the payloads built there carry them, while recycle drops the views.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.prirator.analytics.core.YohoAppAgent;
import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeRecommendContentOneData;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.banner.BannerType;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;
import com.prirator.yohobuy.widget.banner.YohoBanner;

import java.util.List;

/**
 * 模板 搭配
 */
public class CostumeView extends ABaseHomeWidgetView {
    /**
     * Filled by onDataBound and cleared by recyle, so bindData must run between
     * the two.
     */
    private HomeRecommendContentOneData mRecommendContentOneData;

    /**
     * Shows the big-image list as slides, sized full width by 40/64 of the width in initWidget.
     */
    private YohoBanner mTopBanner;

    private YohobuyImageView mRecCategoryImg;
    private YohobuyImageView mCategoryFirstImg;
    private YohobuyImageView mCategorySecondImg;
    private YohobuyImageView mCategoryThirdImg;
    private YohobuyImageView mCategoryFourthImg;

    /**
     * Indexed by position in the small-image list: slot 0 is the tall image and slots 1 to 4 the
     * square ones. The second and third category views sit at slots 3 and 2, so data item 2 lands
     * on the third view and item 3 on the second.
     */
    private YohobuyImageView[] mCategoryImgs = new YohobuyImageView[5];

    /**
     * Base unit for all image sizes: 95/319 of the screen width, e.g. 1080 * 95 / 319 = 321 with
     * integer division.
     */
    private int mImageWidth;
    private int mRecCategoryImgWidth;
    private int mRecCategoryImgHeight;

    private int mOtherImgWidth;
    private int mOtherImgHeight;

    /**
     * Picks the tracker event family: 0 sends main-home events and 3 sends second-channel events
     * with title code and name. Any other value sends no banner event and leaves the small-image
     * tags and payloads null.
     */
    private int mWhereFrom;
    private String mTitleCode;
    private String mTitleName;
    private boolean mIsGlobalChannel;
    /**
     * Number of banner slides from the last bindData, added to each small image's I_INDEX.
     */
    private int bannerImgCount;
    private String mTitle;

    public CostumeView(Context context) {
        super(context);
        initWidget();
    }

    public CostumeView(Context context, int dataOptType) {
        super(context, dataOptType);
        initWidget();
    }

    public CostumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }


    public CostumeView(Context context, String templateName, int floorIndex) {
        super(context, templateName, floorIndex);
        initWidget();
    }

    public CostumeView(Context context, String title, int dataOptType, boolean isTabFirst) {
        super(context, title, dataOptType, isTabFirst);
        initWidget();
    }

    private void initWidget() {
        setOrientation(VERTICAL);
        mImageWidth = YohoBuyApplicationLike.SCREEN_W * 95 / 319;
        inflate(getContext(), R.layout.costume_view, this);

        // With mImageWidth 321, the tall image is 321 * 129 / 95 = 435 wide and 642 high, while
        // the others stay 321 square.
        mRecCategoryImgWidth = mImageWidth * 129 / 95;
        mRecCategoryImgHeight = mImageWidth * 2;
        mOtherImgWidth = mImageWidth;
        mOtherImgHeight = mImageWidth;

        mTopBanner = (YohoBanner) findViewById(R.id.costume_view_imageView_banner);
        mRecCategoryImg = (YohobuyImageView) findViewById(R.id.costume_view_imageView_recommend_category);
        mCategoryFirstImg = (YohobuyImageView) findViewById(R.id.costume_view_imageView_category_1);
        mCategorySecondImg = (YohobuyImageView) findViewById(R.id.costume_view_imageView_category_2);
        mCategoryThirdImg = (YohobuyImageView) findViewById(R.id.costume_view_imageView_category_3);
        mCategoryFourthImg = (YohobuyImageView) findViewById(R.id.costume_view_imageView_category_4);


        mCategoryImgs[0] = mRecCategoryImg;
        mCategoryImgs[1] = mCategoryFirstImg;
        mCategoryImgs[3] = mCategorySecondImg;
        mCategoryImgs[2] = mCategoryThirdImg;
        mCategoryImgs[4] = mCategoryFourthImg;

        // One params object is shared by all four square images: two extra pixels of width plus a
        // one-pixel left and bottom margin, e.g. 323 by 321 when mImageWidth is 321.
        LinearLayout.LayoutParams itemLayoutParams = new LayoutParams(mOtherImgWidth + 2, mOtherImgHeight);
        itemLayoutParams.setMargins(1, 0, 0, 1);
        mCategoryFirstImg.setLayoutParams(itemLayoutParams);
        mCategorySecondImg.setLayoutParams(itemLayoutParams);
        mCategoryThirdImg.setLayoutParams(itemLayoutParams);
        mCategoryFourthImg.setLayoutParams(itemLayoutParams);

        //初始化banner
        mTopBanner.setLayoutParams(
                new LayoutParams(
                        YohoBuyApplicationLike.SCREEN_W,
                        YohoBuyApplicationLike.SCREEN_W * 40 / 64));
        // The banner gets the same size as its layout params, 1080 by 675 on a 1080-wide screen,
        // so both come from one formula.
        mTopBanner.setBannerSize(
                YohoBuyApplicationLike.SCREEN_W,
                YohoBuyApplicationLike.SCREEN_W * 40 / 64);

        // The image URL requested in bindData still uses mRecCategoryImgHeight, without this extra
        // pixel.
        mRecCategoryImg.setLayoutParams(new LayoutParams(
                mRecCategoryImgWidth,
                mRecCategoryImgHeight + 1));

        mTopBanner.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener<HomeDetailData>() {
            @Override
            public void onImageClick(View v, List<HomeDetailData> data, int position) {
                // mWhereFrom is read at click time, so a later setWhereFrom still changes which
                // event a banner click sends; I_INDEX counts slides from 1.
                switch (mWhereFrom) {
                    case 0:
                        Tracker.onEvent(getContext(), mIsGlobalChannel ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT", new Object[]{"F_ID",
                                getTemplate_id(), "F_NAME", floorName,
                                "F_URL", data.get(position).getUrl(), "F_INDEX", floorIndex + 1,
                                "I_INDEX", position + 1,
                                "IMAGE_URL", data.get(position).getSrc()});
                        break;
                    case 3:
                        Tracker.onEvent(getContext(), "YB_SECOND_CHANNEL_HOME_FLR_C", new Object[]{
                                "TITLE_CODE", mTitleCode,
                                "TITLE_NAME", mTitleName,
                                "F_ID", getTemplate_id(),
                                "F_NAME", floorName,
                                "F_URL", data.get(position).getUrl(),
                                "F_INDEX", floorIndex + 1,
                                "I_INDEX", position + 1,
                                "IMAGE_URL", data.get(position).getSrc()});
                        break;
                }
            }
        });
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // The cast assumes the base data is a HomeRecommendContentOneData; any other non-null type
        // throws ClassCastException here.
        mRecommendContentOneData = (HomeRecommendContentOneData) data;
    }

    @Override
    public void recycle() {
        // After this runs, the views and data are null, so bindData must not be called again
        // without reinflating.
        if (mTopBanner != null) {
            // The banner is released before its reference is nulled; the null check makes a second
            // recycle call skip this step.
            mTopBanner.recycle();
        }
        mRecCategoryImg = null;
        mCategoryFirstImg = null;
        mCategorySecondImg = null;
        mCategoryThirdImg = null;
        mCategoryFourthImg = null;
        mTopBanner = null;
        mRecommendContentOneData = null;

        locked = true;
    }

    @Override
    public void bindData() {
        // The whole binding runs only while loading is false, so repeated calls do not rebind
        // listeners or reload images.
        if (!loading) {
            setGlobalFlag(mIsGlobalChannel);

            setHomeTitle(mRecommendContentOneData.getTitle());
            updateTitle(mRecommendContentOneData.getMore_url(), mWhereFrom);


            List<HomeDetailData> bigImgList = mRecommendContentOneData.getBigImageList();
            List<HomeDetailData> databaseList = mRecommendContentOneData.getSmallImageList();
            // Stored before the loop so that each small image's I_INDEX starts after the banner
            // slides.
            bannerImgCount = bigImgList.size();
            mTopBanner.updateBanners(BannerType.costumeView, bigImgList, getTemplate_id(), floorName, floorIndex);

            // Runs over all five slots whatever the list size; slots past the end of the
            // small-image list take the else branch.
            for (int i = 0; i < mCategoryImgs.length; i++) {
                if (i < databaseList.size()) {
                    // Slot 0 asks for a URL built at the tall size, the rest at the square size.
                    if (i == 0) {
                        mCategoryImgs[i].requestImageURI(
                                ImageUrlUtil.getImageUrl(
                                        databaseList.get(i).getSrc(),
                                        mRecCategoryImgWidth, mRecCategoryImgHeight));
                    } else {
                        mCategoryImgs[i].requestImageURI(
                                ImageUrlUtil.getImageUrl(
                                        databaseList.get(i).getSrc(),
                                        mOtherImgWidth, mOtherImgHeight));
                    }
                    // One-element arrays hold the tag, click payload and exposure payload picked
                    // by the switch. For an mWhereFrom other than 0 or 3, all three stay null and
                    // are passed on as null.
                    final String[] tag = {null};
                    final Object[][] args = {null};
                    final Object[][] exposureInfoArr = {null};
                    switch (mWhereFrom) {
                        case 0:
                            tag[0] = mIsGlobalChannel ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                            // I_INDEX follows the banner slides: with 2 slides, small item 0 gets
                            // 0 + 1 + 2 = 3 and item 4 gets 7.
                            args[0] = new Object[]{
                                    "F_ID", getTemplate_id(),
                                    "F_NAME", floorName,
                                    "F_URL", databaseList.get(i).getUrl(),
                                    "F_INDEX", floorIndex + 1,
                                    "I_INDEX", i + 1 + bannerImgCount,
                                    "IMAGE_URL", databaseList.get(i).getSrc()
                            };
                            exposureInfoArr[0] = new Object[]{
                                    "P_NAME", "iFP_Home",
                                    "P_PARAM", YohoAppAgent.C_NAME,
                                    "F_ID", getTemplate_id(),
                                    "F_NAME", floorName,
                                    "ACTION_URL", databaseList.get(i).getUrl(),
                                    "F_INDEX", floorIndex + 1,
                                    "I_INDEX", i + 1 + bannerImgCount
                            };
                            break;
                        case 3:
                            tag[0] = "YB_SECOND_CHANNEL_HOME_FLR_C";
                            args[0] = new Object[]{
                                    "TITLE_CODE", mTitleCode,
                                    "TITLE_NAME", mTitleName,
                                    "F_ID", getTemplate_id(),
                                    "F_NAME", floorName,
                                    "F_URL", databaseList.get(i).getUrl(),
                                    "F_INDEX", floorIndex + 1,
                                    "I_INDEX", i + 1 + bannerImgCount,
                                    "IMAGE_URL", databaseList.get(i).getSrc()
                            };
                            exposureInfoArr[0] = new Object[]{
                                    "P_NAME", "iFP_Home",
                                    "P_PARAM", YohoAppAgent.C_NAME,
                                    "F_ID", getTemplate_id(),
                                    "F_NAME", floorName,
                                    "ACTION_URL", databaseList.get(i).getUrl(),
                                    "F_INDEX", floorIndex + 1,
                                    "I_INDEX", i + 1 + bannerImgCount
                            };
                            break;
                    }

                    // Exposure info and the click listener carry the same F_ID, F_INDEX and
                    // I_INDEX, so views and clicks of one image report matching indices.
                    mCategoryImgs[i].setExposureInfo(exposureInfoArr[0]);
                    mCategoryImgs[i].setOnClickListener(new ImgClickJumpToTargetListener(getContext(),
                            tag[0], databaseList.get(i).getUrl(), args[0]));
                } else {
                    // A slot with no data gets an empty string instead of a URL, and its earlier
                    // exposure info and click listener are not replaced here.
                    mCategoryImgs[i].requestImageURI("");
                }
            }

            // The title view serves as the floor's more link; its event uses I_INDEX 0 and the
            // more name in place of an image URL.
            final String[] moreTag = {null};
            final Object[][] moreArgs = {null};
            switch (mWhereFrom) {
                case 0:
                    moreTag[0] = mIsGlobalChannel ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                    moreArgs[0] = new Object[]{
                            "F_ID", getTemplate_id(),
                            "F_NAME", floorName,
                            "F_URL", mRecommendContentOneData.getMore_url(),
                            "F_INDEX", floorIndex + 1,
                            "I_INDEX", 0,
                            "IMAGE_URL", mRecommendContentOneData.getMore_name()
                    };
                    break;
                case 3:
                    moreTag[0] = "YB_SECOND_CHANNEL_HOME_FLR_C";
                    moreArgs[0] = new Object[]{
                            "TITLE_CODE", mTitleCode,
                            "TITLE_NAME", mTitleName,
                            "F_ID", getTemplate_id(),
                            "F_NAME", floorName,
                            "F_URL", mRecommendContentOneData.getMore_url(),
                            "F_INDEX", floorIndex + 1,
                            "I_INDEX", 0,
                            "IMAGE_URL", mRecommendContentOneData.getMore_name()
                    };
                    break;
            }
            titleView.setOnClickListener(new ImgClickJumpToTargetListener(getContext(),
                    moreTag[0], mRecommendContentOneData.getMore_url(), moreArgs[0]));

            // The base bindData runs last, after every view has its image and listener.
            super.bindData();
        }
    }

    @Override
    public void setGlobalFlag(boolean isGlobal) {
        this.mIsGlobalChannel = isGlobal;
    }

    /**
     * Only read by the mWhereFrom 3 payloads.
     */
    public void setSecLvParams(String titleCode, String titleName) {
        this.mTitleCode = titleCode;
        this.mTitleName = titleName;
    }

    /**
     * Must be set before bindData for the small images and the title, whose payloads are built
     * there; banner clicks read it when they happen.
     */
    public void setWhereFrom(int whereFrom) {
        this.mWhereFrom = whereFrom;
    }
}
