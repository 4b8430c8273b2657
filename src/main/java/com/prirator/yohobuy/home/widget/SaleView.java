/*
 * Builds a home-page sale floor with a banner one third of the screen width high, a countdown to
 * the sale end and five sized images, all scaled from the screen width at construction. Each
 * constructor runs initWidget, which computes the sizes, inflates and sizes the views, then sets
 * the first listeners. onDataBound copies the end time, banner list and image list out of the
 * bound HomeSaleData. onSizeChanged starts the countdown from that end time, and bindData pushes
 * both lists into the views once per loading cycle. Banner and image clicks share one 1-based
 * numbering, banner first, and are passed to handleClick.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.serverapi.model.home.HomeDetailData;
import com.prirator.yohobuy.serverapi.model.home.HomeSaleData;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.TimeUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.TimeTextViewWithBg;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;
import com.prirator.yohobuy.widget.banner.YohoBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Home floor with a banner, a countdown and five fixed images; the banner click listener set in
 * setListener is replaced once bindData runs.
 */
public class SaleView extends ABaseHomeWidgetView {
    private YohoBanner vBanner;
    private int mBannerImgWidth;
    private int mBannerImgHeight;
    private TimeTextViewWithBg vTimeTv;
    /**
     * Sale end in seconds from HomeSaleData.getEndTime; onSizeChanged multiplies it by 1000 to
     * compare with the wall clock, and it stays 0 until onDataBound runs.
     */
    private long endSeconds;
    private View vLeftContainer;
    private YohobuyImageView vLeftBigImg;
    private YohobuyImageView vRightTopLeftImg;
    private YohobuyImageView vRightTopCenterImg;
    private YohobuyImageView vRightTopRightImg;
    private YohobuyImageView vRightBottomLeftImg;
    private YohobuyImageView vRightBottomCenterImg;
    private YohobuyImageView vRightBottomRightImg;

    /**
     * Holds only the five sized images, in otherImgList order; the two centre views are left out,
     * so an otherImgList with more than five entries overruns this array in bindData.
     */
    private YohobuyImageView[] yohobuyImageViews = new YohobuyImageView[5];

    private int leftBigImgWidth;
    private int leftBigImgHeight;
    private int rightBigImgWidth;
    private int rightBigImgHeight;
    private int rightSmallImgWidth;
    private int rightSmallImgHeight;

    /**
     * Design-layout sizes of the three image kinds; only their ratios and their share of the
     * 740-unit design width affect the result.
     */
    private final int LEFT_BIG_IMG_UI_WIDTH = 310;
    private final int LEFT_BIG_IMG_UI_HEIGHT = 422;
    private final int RIGHT_BIG_IMG_UI_WIDTH = 330;
    private final int RIGHT_BIG_IMG_UI_HEIGHT = 210;
    private final int RIGHT_SMALL_IMG_UI_WIDTH = 100;
    private final int RIGHT_SMALL_IMG_UI_HEIGHT = 210;

    /**
     * Pixel size asked of the image server per slot, indexed like yohobuyImageViews: row 0 left
     * big, rows 1 and 3 right big, rows 2 and 4 right small; column 0 is width, column 1 height.
     */
    int[][] otherImgSrcParams = new int[5][2];

    private List<HomeDetailData> bannerImageList = new ArrayList<HomeDetailData>();
    private List<HomeDetailData> otherImgList = new ArrayList<HomeDetailData>();
    private HomeSaleData homeSaleData;
    /**
     * ImgClickListener adds this count so the image positions continue after the banner's
     * positions.
     */
    private int bannerImgCount;
    private int otherImgCount;
    /**
     * Read only in onDataBound for updateTitle, so setWhereFrom must be called before data is
     * bound to have any effect.
     */
    private int mWhereFrom = 0;

    public SaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();
    }

    public SaleView(Context context) {
        super(context);
        initWidget();
    }

    public SaleView(Context context, String template_id, int position) {
        super(context, template_id, position);
        initWidget();
    }

    /**
     * Computes every view size from YohoBuyApplicationLike.SCREEN_W before any view exists; each
     * height keeps its design ratio by scaling the already truncated width.
     */
    private void initData() {
        mBannerImgWidth = YohoBuyApplicationLike.SCREEN_W;
        mBannerImgHeight = mBannerImgWidth * 1 / 3;

        // Widths are scaled from a 740-unit wide design layout
        leftBigImgWidth = YohoBuyApplicationLike.SCREEN_W * LEFT_BIG_IMG_UI_WIDTH / 740;
        rightBigImgWidth = YohoBuyApplicationLike.SCREEN_W * RIGHT_BIG_IMG_UI_WIDTH / 740;
        rightSmallImgWidth = YohoBuyApplicationLike.SCREEN_W * RIGHT_SMALL_IMG_UI_WIDTH / 740;
        // Integer division truncates at every step: with SCREEN_W 1080 the banner is 1080 by 360,
        // the left image 452 wide and 452*422/310 = 615 high, right big 481 by 306, right small
        // 145 by 304.
        leftBigImgHeight = leftBigImgWidth * LEFT_BIG_IMG_UI_HEIGHT / LEFT_BIG_IMG_UI_WIDTH;
        rightBigImgHeight = rightBigImgWidth * RIGHT_BIG_IMG_UI_HEIGHT / RIGHT_BIG_IMG_UI_WIDTH;
        rightSmallImgHeight = rightSmallImgWidth * RIGHT_SMALL_IMG_UI_HEIGHT / RIGHT_SMALL_IMG_UI_WIDTH;

        // Each requested size is the computed size passed through DensityUtil.dip2px; the row
        // order must match the order in which initView fills yohobuyImageViews.
        otherImgSrcParams[0][0] = DensityUtil.dip2px(getContext(), leftBigImgWidth);
        otherImgSrcParams[0][1] = DensityUtil.dip2px(getContext(), leftBigImgHeight);
        otherImgSrcParams[1][0] = DensityUtil.dip2px(getContext(), rightBigImgWidth);
        otherImgSrcParams[1][1] = DensityUtil.dip2px(getContext(), rightBigImgHeight);
        otherImgSrcParams[2][0] = DensityUtil.dip2px(getContext(), rightSmallImgWidth);
        otherImgSrcParams[2][1] = DensityUtil.dip2px(getContext(), rightSmallImgHeight);
        otherImgSrcParams[3][0] = DensityUtil.dip2px(getContext(), rightBigImgWidth);
        otherImgSrcParams[3][1] = DensityUtil.dip2px(getContext(), rightBigImgHeight);
        otherImgSrcParams[4][0] = DensityUtil.dip2px(getContext(), rightSmallImgWidth);
        otherImgSrcParams[4][1] = DensityUtil.dip2px(getContext(), rightSmallImgHeight);
    }

    /**
     * Inflates the layout into this view and applies the sizes from initData, so it must run after
     * initData; the two centre-line views are looked up but get no params and no image.
     */
    private void initView() {
        inflate(getContext(), R.layout.home_sale_view, this);
        vBanner = (YohoBanner) findViewById(R.id.saleView_YohoBanner_banner);
        vBanner.setAutoScroll(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mBannerImgWidth, mBannerImgHeight);
        vBanner.setLayoutParams(lp);
        vTimeTv = (TimeTextViewWithBg) findViewById(R.id.saleView_timetext);
        vLeftContainer = findViewById(R.id.saleView_left_container);
        vLeftBigImg = (YohobuyImageView) findViewById(R.id.saleView_leftBigImg);
        vRightTopLeftImg = (YohobuyImageView) findViewById(R.id.saleView_imageView_rightTopLeft);
        vRightTopCenterImg = (YohobuyImageView) findViewById(R.id.saleView_imageView_rightTopCenterLine);
        vRightTopRightImg = (YohobuyImageView) findViewById(R.id.saleView_imageView_rightTopRight);
        vRightBottomLeftImg = (YohobuyImageView) findViewById(R.id.saleView_imageView_rightBottomLeft);
        vRightBottomCenterImg = (YohobuyImageView) findViewById(R.id.saleView_imageView_rightBottomCenterLine);
        vRightBottomRightImg = (YohobuyImageView) findViewById(R.id.saleView_imageView_rightBottomRight);
        // The params class differs per view, RelativeLayout for the left image and LinearLayout
        // for the right ones, to suit the parent each sits in.
        android.widget.RelativeLayout.LayoutParams leftBigImglp = new android.widget.RelativeLayout.LayoutParams(leftBigImgWidth, leftBigImgHeight);
        vLeftBigImg.setLayoutParams(leftBigImglp);
        android.widget.LinearLayout.LayoutParams rightTopLeftImglp = new android.widget.LinearLayout.LayoutParams(rightBigImgWidth, rightBigImgHeight);
        vRightTopLeftImg.setLayoutParams(rightTopLeftImglp);
        android.widget.LinearLayout.LayoutParams rightTopRightImglp = new android.widget.LinearLayout.LayoutParams(rightSmallImgWidth, rightSmallImgHeight);
        vRightTopRightImg.setLayoutParams(rightTopRightImglp);
        android.widget.LinearLayout.LayoutParams rightBottomLeftImglp = new android.widget.LinearLayout.LayoutParams(rightBigImgWidth, rightBigImgHeight);
        vRightBottomLeftImg.setLayoutParams(rightBottomLeftImglp);
        android.widget.LinearLayout.LayoutParams rightBottomRightImglp = new android.widget.LinearLayout.LayoutParams(rightSmallImgWidth, rightSmallImgHeight);
        vRightBottomRightImg.setLayoutParams(rightBottomRightImglp);
        yohobuyImageViews[0] = vLeftBigImg;
        yohobuyImageViews[1] = vRightTopLeftImg;
        yohobuyImageViews[2] = vRightTopRightImg;
        yohobuyImageViews[3] = vRightBottomLeftImg;
        yohobuyImageViews[4] = vRightBottomRightImg;
    }

    /**
     * initData must run first because it fills the sizes initView reads, and setListener needs the
     * views that initView looks up.
     */
    private void initWidget() {
        this.setBackgroundColor(getResources().getColor(R.color.white));
        this.setOrientation(LinearLayout.VERTICAL);
        initData();
        initView();
        setListener();
    }

    /**
     * Sets listeners that work before any data is bound; when the countdown ends, the timer gets
     * setShowFinished(false), the same call onSizeChanged makes for an end time already past.
     */
    private void setListener() {
        vBanner.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener() {
            @Override
            public void onImageClick(View view, List list, int position) {
                // bannerImageList is read at click time, so it points at whatever list the last
                // onDataBound stored.
                ActionIntentUtil.getInstance().jumpToTarget(
                        getContext(),
                        bannerImageList.get(position).getUrl());
            }
        });
        vTimeTv.setCountdownDoneListener(new TimeTextViewWithBg.CountdownDoneListener() {
            @Override
            public void onCountdownFinished() {
                vTimeTv.setShowFinished(false);
            }
        });
    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // Casts the base-class data field, so bound data of any other type throws
        // ClassCastException here.
        homeSaleData = (HomeSaleData) data;
        endSeconds = homeSaleData.getEndTime();
        bannerImageList = homeSaleData.getBannerImageList();
        otherImgList = homeSaleData.getOtherImgList();
        // Either list may be null; the counts fall back to 0 so that bindData's loop is
        // skipped.
        bannerImgCount = bannerImageList == null ? 0 : bannerImageList.size();
        otherImgCount = otherImgList == null ? 0 : otherImgList.size();
        setHomeTitle(homeSaleData.getTitle());
        updateTitle(homeSaleData.getMore_url(), mWhereFrom);
    }

    /**
     * Restarts the countdown on every resize, using the time left at that moment. Example: an end
     * 100 s after now gives resMill 100000, which TimeUtil splits into the array passed to
     * setTimes before run. Before onDataBound endSeconds is 0, so the result is negative and the
     * finished branch is taken.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        long resMill = endSeconds * 1000 - System.currentTimeMillis();
        if (resMill <= 0) {
            vTimeTv.setShowFinished(false);
        } else {
            long[] nt = TimeUtil.getTimeArrayByMillisecond(resMill);
            vTimeTv.setTimes(nt);
            vTimeTv.run();
        }
    }

    /**
     * Only the banner reference is released; the image views and both lists stay held.
     */
    @Override
    public void recycle() {
        locked = true;
        vBanner = null;
    }

    @Override
    public void bindData() {
        // loading is set before the work, so repeat calls do nothing until loading is reset to
        // false.
        if (loading) {
            return;
        }

        loading = true;
        vBanner.setBannerListWithExposure(bannerImageList, getTemplate_id(), floorName, floorIndex);
        // Reports the banner position 1-based, so banner image 0 becomes 1, and passes the image
        // source along with the link.
        vBanner.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener() {
            @Override
            public void onImageClick(View view, List list, int position) {
                handleClick(bannerImageList.get(position).getUrl(), bannerImageList.get(position).getSrc(), position + 1);
            }
        });
        // Slot i gets entry i at size row i; slots at or beyond otherImgCount keep whatever they
        // showed before.
        for (int i = 0; i < otherImgCount; i++) {
            yohobuyImageViews[i].requestImageURI(ImageUrlUtil.getImageUrl(otherImgList.get(i).getSrc(), otherImgSrcParams[i][0], otherImgSrcParams[i][1]));
            yohobuyImageViews[i].setOnClickListener(new ImgClickListener(i,otherImgList.get(i).getUrl(),otherImgList.get(i).getSrc()));
        }
    }

    public void setWhereFrom(int homeType) {
        mWhereFrom = homeType;
    }

    /**
     * Click listener for one of the five images, holding the position, link and image URL captured
     * at bind time.
     */
    class ImgClickListener implements OnClickListener{
        private String url;
        private int position;
        private String imageUrl;
        public ImgClickListener(int position,String url,String imageUrl) {
            this.url = url;
            this.position = position;
            this.imageUrl = imageUrl;
        }

        @Override
        public void onClick(View v) {
            // Continues the banner numbering: with 3 banner images, image 0 reports 0 + 1 + 3 = 4.
            handleClick(url, imageUrl, position + 1 + bannerImgCount);
        }
    }
}
